/*
 * Measures the system root partition with StatFs and stores the total bytes, the bytes available
 * to apps and all free bytes, each as block count times block size. From API 18 the long getters
 * are used. Before that, the int results are widened first so the product cannot overflow int; for
 * example, 4,000,000 blocks of 4096 bytes is larger than an int can hold.
 */
package com.sytalor.library.internal;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

@SuppressWarnings("all")
public class DiskTask {
  public Long total_space = null;
  public String total_space_exc = null;

  public Long free_space = null;
  public String free_space_exc = null;

  public Long free_space_root = null;
  public String free_space_root_exc = null;

  public void run() {
    final boolean jellyBeanMr2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    // Only the system root directory is measured, not data or external storage.
    final String path = Environment.getRootDirectory().getAbsolutePath();

    try {
      final StatFs fs = new StatFs(path);
      this.total_space = jellyBeanMr2 ?
          fs.getBlockCountLong() * fs.getBlockSizeLong() :
          fs.getBlockCount() * (long) fs.getBlockSize();
    } catch (final Exception e) {
      this.total_space_exc = e.getMessage();
    }

    try {
      final StatFs fs = new StatFs(path);
      this.free_space = jellyBeanMr2 ?
          fs.getAvailableBlocksLong() * fs.getBlockSizeLong() :
          fs.getAvailableBlocks() * (long) fs.getBlockSize();
    } catch (final Exception e) {
      this.free_space_exc = e.getMessage();
    }

    try {
      final StatFs fs = new StatFs(path);
      this.free_space_root = jellyBeanMr2 ?
          fs.getFreeBlocksLong() * fs.getBlockSizeLong() :
          fs.getFreeBlocks() * (long) fs.getBlockSize();
    } catch (final Exception e) {
      this.free_space_root_exc = e.getMessage();
    }
  }
}
// CHECKSTYLE:ON
