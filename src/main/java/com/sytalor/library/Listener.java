/*
 * Callback interface passed to the native layer by Profiler.setListener.
 */
package com.sytalor.library;

// CHECKSTYLE:OFF
public interface Listener {
  void onSuccess(String output);

  void onError(String type, String details);

  void onBegin(String token);

  void onCancel();
}
// CHECKSTYLE:ON
