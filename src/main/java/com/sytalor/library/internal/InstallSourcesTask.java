/*
 * Lists, without duplicates, the installer package names of every installed non-system app, using
 * "(empty)" for apps with no known installer. getInstallSources walks the installed packages and
 * chooses the installer API by SDK level. run calls it with Impl.context and converts the result
 * to a String array. If listing the packages fails, install_sources stays null and the message is
 * recorded; if one package's installer lookup fails, the error is swallowed and that app counts as
 * "(empty)".
 */
package com.sytalor.library.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("all")
public class InstallSourcesTask {
  public String[] install_sources = null;
  public String install_sources_exc = null;

  public final List<String> getInstallSources(final Context context) {
    // A HashSet drops duplicates, so the order of the returned list is not defined.
    final Set<String> install_sources = new HashSet<>();

    final PackageManager packageManager = context.getPackageManager();
    final Enumeration<PackageInfo> packages =
        Collections.enumeration(packageManager.getInstalledPackages(0));

    while (packages.hasMoreElements()) {
      final PackageInfo packageInfo = packages.nextElement();

      String installer = null;
      try {
        // Before API 30 getInstallerPackageName is used; from API 30 the installing package comes
        // from InstallSourceInfo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
          installer = packageManager.getInstallerPackageName(packageInfo.packageName);
        } else {
          final InstallSourceInfo installSrc =
              packageManager.getInstallSourceInfo(packageInfo.packageName);
          if (installSrc != null) {
            installer = installSrc.getInstallingPackageName();
          }
        }
      } catch (final Exception ignored) {
      }

      final boolean isSystemPackage =
          (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
      // only non-system packages are reported; a missing installer is reported as "(empty)"
      if ((!isSystemPackage && (installer != null))) {
        install_sources.add(installer);
      } else if (!isSystemPackage) {
        install_sources.add("(empty)");
      }
    }

    return new ArrayList<>(install_sources);
  }

  public void run() {
    List<String> list = null;
    try {
      list = getInstallSources(Impl.context);
    } catch (final Exception e) {
      this.install_sources_exc = e.getMessage();
      return;
    }

    try {
      final Object[] arr = list.toArray();
      // copyOf with String[].class produces a typed String array, which toArray() alone would not.
      this.install_sources = Arrays.copyOf(arr, arr.length, String[].class);
    } catch (final Exception e) {
      this.install_sources_exc = e.getMessage();
    }
  }
}
// CHECKSTYLE:ON
