/*
 * Wraps an input stream so that reaching the end before the expected byte count raises an
 * IOException instead of returning -1. The factory h builds the wrapper, and each read forwards to
 * the wrapped stream and then passes its count to checkReadSoFarOrThrow, which keeps a running
 * total.
 */
package com.bumptech.glide.s;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This stream will throw an {@link IOException} if its underlying stream ends before the given
 * length has been read.
 */
public final class c extends FilterInputStream {
  private final long contentLength;
  private int readSoFar;

  private c(InputStream in, long length) {
    super(in);
    this.contentLength = length;
  }

  /**
   * Non-negative counts are added to readSoFar, and a -1 throws only while fewer than
   * contentLength bytes have been counted. For example, with a length of 10 and 6 bytes read it
   * throws, and with 10 bytes read it returns -1.
   */
  private int checkReadSoFarOrThrow(int read) throws IOException {
    if (read >= 0) {
      readSoFar += read;
    } else if (contentLength - readSoFar > 0) {
      throw new IOException(
          "Failed to read all expected data,"
              + " expected: "
              + contentLength
              + ", but read: "
              + readSoFar);
    }
    return read;
  }

  public static InputStream h(InputStream in, long length) {
    return new c(in, length);
  }

  @Override
  public synchronized int available() throws IOException {
    // Reports at least the number of bytes still expected, even when the wrapped stream has fewer
    // ready.
    return (int) Math.max(contentLength - readSoFar, in.available());
  }

  @Override
  public synchronized int read() throws IOException {
    int read = super.read();
    checkReadSoFarOrThrow(read >= 0 ? 1 : -1);
    return read;
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    return this.read(buffer, 0, buffer.length);
  }

  @Override
  public synchronized int read(byte[] buffer, int off, int len) throws IOException {
    int read = super.read(buffer, off, len);
    checkReadSoFarOrThrow(read);
    return read;
  }
}
