/*
 * Supplies two shared executors, one that runs tasks inline on the caller's thread and one that
 * posts them to the Android main looper, plus a helper that stops an ExecutorService.
 */
package com.bumptech.glide.s;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public final class e_2 {

  private static final Executor MAIN_THREAD_EXECUTOR =
      new Executor() {

        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
          handler.post(command);
        }
      };

  private static final Executor DIRECT_EXECUTOR =
      new Executor() {

        @Override
        public void execute(Runnable command) {
          command.run();
        }
      };

  /** An executor which executes the task on the calling thread. */
  public static Executor a() {
    return DIRECT_EXECUTOR;
  }

  /** An executor which executes the task on the main thread. */
  public static Executor b() {
    return MAIN_THREAD_EXECUTOR;
  }

  /**
   * Interrupts running tasks and waits up to 5 seconds, then retries once with another 5 seconds,
   * and throws if the pool is still running. An interruption while waiting is flagged again on the
   * current thread before the exception is rethrown.
   */
  public static void c(ExecutorService pool) {
    pool.shutdownNow();
    try {
      if (!pool.awaitTermination(5, TimeUnit.SECONDS)) {
        pool.shutdownNow();
        if (!pool.awaitTermination(5, TimeUnit.SECONDS)) {
          throw new RuntimeException("Failed to shutdown");
        }
      }
    } catch (InterruptedException ie) {
      pool.shutdownNow();
      Thread.currentThread().interrupt();
      throw new RuntimeException(ie);
    }
  }
}
