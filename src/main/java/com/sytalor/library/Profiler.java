/*
 * Public entry point. Each method forwards to the static Impl, which checks arguments and turns
 * native status codes into ProfilerException. initialize must run first with an Application
 * context, since it stores the Context that the collector tasks read.
 */
package com.sytalor.library;

import android.content.Context;

import com.sytalor.library.internal.Impl;

// CHECKSTYLE:OFF
public class Profiler {
  public static void initialize(final int version, final Context context)
      throws ProfilerException {
    Impl.initialize(version, context);
  }

  public static void setListener(final Listener listener) throws ProfilerException {
    Impl.setListener(listener);
  }

  public static void begin(final ProfilerOptions profilerOptions) throws ProfilerException {
    Impl.begin(profilerOptions);
  }

  public static void finish() throws ProfilerException {
    Impl.finish();
  }

  public static void cancel() throws ProfilerException {
    Impl.cancel();
  }
}
// CHECKSTYLE:ON
