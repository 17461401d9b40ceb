/*
 * Forwards error log calls to the native library, which is loaded when the class is first used.
 */
package com.sytalor.library.internal;

// CHECKSTYLE:OFF
@SuppressWarnings("all")
public class JniLogger {
  private static native void nativeLogError(String fn, String tag, String msg, String err);

  public static void logError(String fn, String tag, String msg, String err) {
    nativeLogError(fn, tag, msg, err);
  }

  static {
    System.loadLibrary("daredevil");
  }
}
// CHECKSTYLE:ON
