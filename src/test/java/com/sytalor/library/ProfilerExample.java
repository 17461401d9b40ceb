/*
 * Runs the library the way an app would: initialize with version 1 and the application, set a
 * listener that prints each callback, then begin with default options and finish. The printed
 * lines show the token from onBegin followed by either the profile from onSuccess or the error
 * from onError.
 */
package com.sytalor.library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library used as an app uses it; run with: mvn -q test -Dtest=ProfilerExample */
@RunWith(RobolectricTestRunner.class)
public class ProfilerExample {
  @Test
  public void profile() throws ProfilerException {
    Profiler.initialize(1, RuntimeEnvironment.getApplication());
    Profiler.setListener(new Listener() {
      @Override
      public void onSuccess(String output) {
        System.out.println("onSuccess: " + output);
      }

      @Override
      public void onError(String type, String details) {
        System.out.println("onError: " + type + ": " + details);
      }

      @Override
      public void onBegin(String token) {
        System.out.println("onBegin: " + token);
      }

      @Override
      public void onCancel() {
        System.out.println("onCancel");
      }
    });
    Profiler.begin(new ProfilerOptions());
    Profiler.finish();
  }
}
