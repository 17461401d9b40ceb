/*
 * Runs the shell command "which su" and stores its output in which_su, with lines joined and no
 * line breaks. Empty output means no su was found on the PATH.
 */
package com.sytalor.library.internal;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@SuppressWarnings("all")
public class RootTask {
  public String which_su = null;
  public String which_su_exc = null;

  public void run() {
    Process process = null;
    try {
      process = Runtime.getRuntime().exec("which su");
      final StringBuilder commandOutput = new StringBuilder();
      final BufferedReader commandReader =
          new BufferedReader(new InputStreamReader(process.getInputStream()));
      String inputLine;
      while ((inputLine = commandReader.readLine()) != null) {
        commandOutput.append(inputLine);
      }
      commandReader.close();
      this.which_su = commandOutput.toString();
    } catch (final Exception e) {
      this.which_su_exc = e.getMessage();
    }

    try {
      // If exec threw, process is null and this step fails silently; otherwise it waits for the
      // command to exit before destroying it.
      process.waitFor();
      process.destroy();
    } catch (final Exception e) {
      // pass
    }
  }
}
// CHECKSTYLE:ON
