/*
 * Holds the process-wide state behind Profiler and bridges it to the native library loaded in the
 * static block. initialize checks the Context, calls native initialization, and only then stores
 * the Context that the collector tasks read. setListener stores the listener under lock before
 * passing it to native code. Every native call returns an int status, which checkResult turns into
 * either a normal return or a ProfilerException.
 */
package com.sytalor.library.internal;

import android.app.Application;
import android.content.Context;

import com.sytalor.library.Listener;
import com.sytalor.library.ProfilerException;
import com.sytalor.library.ProfilerOptions;

// CHECKSTYLE:OFF
// THIS FILE IMPLEMENTS JNI BINDINGS
// WE ENFORCE A SINGLETON BASED INTERFACE WITH in-memory STORE
@SuppressWarnings("all")
public class Impl {
  /**
   * Set only after native initialization succeeds, and null until then.
   */
  public static Context context = null;
  public static Listener listener = null;

  /**
   * Monitor held while the listener is replaced.
   */
  public static final Object lock = new Object();

  private static native int nativeInitialize(int version);

  private static native int nativeSetLogLevel(int log_level);

  private static native int nativeOnListenerSet(Listener listener);

  private static native int nativeOnListenerUnset();

  private static native int nativeBegin();

  private static native int nativeFinish();

  private static native int nativeCancel();

  public static void initialize(final int version, final Context context)
      throws ProfilerException {
    if (context == null) {
      throw new ProfilerException(new IllegalArgumentException("Context cannot be null."));
    }
    // we require application context, not activity context
    if (!(context instanceof Application)) {
      throw new ProfilerException(new IllegalArgumentException(
          "Context must be an application context."));
    }

    // If native initialization fails, checkResult throws and context is left unchanged.
    checkResult(nativeInitialize(version));
    Impl.context = context;
  }

  public static void setListener(final Listener listener)
      throws ProfilerException {
    if (listener == null) {
      throw new ProfilerException(new IllegalArgumentException("Listener cannot be null."));
    }
    synchronized (lock) {
      Impl.listener = listener;
    }
    // The listener is stored before the native call, so it stays set even if that call fails.
    checkResult(nativeOnListenerSet(listener));
  }

  public static void begin(final ProfilerOptions profilerOptions)
      throws ProfilerException {
    // The options object is only null-checked; none of its content is passed to nativeBegin.
    if (profilerOptions == null) {
      throw new ProfilerException(new IllegalArgumentException("ProfilerOptions cannot be null."));
    }
    checkResult(nativeBegin());
  }

  public static void finish()
      throws ProfilerException {
    checkResult(nativeFinish());
  }

  public static void cancel()
      throws ProfilerException {
    // cancel does not clear Listener!!!
    checkResult(nativeCancel());
  }


  public static void checkResult(final int nativeStatus)
      throws ProfilerException {
    // Callers can tell failures apart only by the cause: null for status 1 and for unknown codes,
    // IllegalArgumentException for 2, and IllegalStateException for 3.
    switch (nativeStatus) {
      case 0:
        return;
      case 1:
        // native err
        throw new ProfilerException(null);
      case 2: // invalid argument
        throw new ProfilerException(new IllegalArgumentException());
      case 3: // illegal state
        throw new ProfilerException(new IllegalStateException());
      default:
        throw new ProfilerException();
    }
  }

  static {
    // Runs the first time Impl is used, before any native method is bound; a missing library makes
    // this fail with UnsatisfiedLinkError.
    System.loadLibrary("daredevil");
  }
}
// CHECKSTYLE:ON
