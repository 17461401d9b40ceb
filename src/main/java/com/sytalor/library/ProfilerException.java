/*
 * Checked exception for every profiler failure; the cause, when there is one, tells what kind of
 * failure it was.
 */
package com.sytalor.library;

// CHECKSTYLE:OFF
public class ProfilerException extends Exception {
  public ProfilerException(final Throwable causedBy) {
    super(causedBy);
  }

  public ProfilerException() {
    super();
  }
}
// CHECKSTYLE:ON
