/*
 * Wraps an InputStream so that reads and skips never throw: an IOException is caught and stored,
 * reads then return -1 and skips return 0, and callers check a() afterwards. Wrappers are pooled
 * in a shared queue. h takes one from the queue or creates one and attaches the stream, and j
 * clears the stream and the stored exception and puts the wrapper back, so a wrapper must not be
 * used after j. available, close, mark and reset still forward directly and may throw.
 */
package com.bumptech.glide.s;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * A pooled wrapper around an InputStream that stores IOExceptions from reads and skips instead of
 * throwing them.
 */
public class d extends InputStream {
  /**
   * Shared by every thread, so each poll and offer is done inside a block synchronized on the
   * queue.
   */
  private static final Queue<d> QUEUE = k_2.f(0);
  private InputStream wrapped;
  /**
   * Holds the most recently caught exception: a later failure overwrites an earlier one, and a
   * successful read does not clear it.
   */
  private IOException exception;

  d() {}

  public static d h(InputStream inputStream) {
    d result;
    synchronized (QUEUE) {
      result = QUEUE.poll();
    }
    if (result == null) {
      result = new d();
    }
    result.m(inputStream);
    return result;
  }

  public IOException a() {
    return exception;
  }

  @Override
  public int available() throws IOException {
    return wrapped.available();
  }

  @Override
  public void close() throws IOException {
    wrapped.close();
  }

  public void j() {
    exception = null;
    wrapped = null;
    synchronized (QUEUE) {
      QUEUE.offer(this);
    }
  }

  void m(InputStream inputStream) {
    this.wrapped = inputStream;
  }

  @Override
  public void mark(int readlimit) {
    wrapped.mark(readlimit);
  }

  @Override
  public boolean markSupported() {
    return wrapped.markSupported();
  }

  @Override
  public int read(byte[] buffer) {
    int result;
    try {
      result = wrapped.read(buffer);
    } catch (IOException e) {
      result = -1;
      this.exception = e;
    }

    return result;
  }

  @Override
  public synchronized void reset() throws IOException {
    wrapped.reset();
  }

  @Override
  public long skip(long byteCount) {
    long result;
    try {
      result = wrapped.skip(byteCount);
    } catch (IOException e) {
      this.exception = e;
      result = 0;
    }

    return result;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) {
    int result;
    try {
      result = wrapped.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      result = -1;
      this.exception = e;
    }
    return result;
  }

  @Override
  public int read() {
    int result;
    try {
      result = wrapped.read();
    } catch (IOException e) {
      result = -1;
      this.exception = e;
    }
    return result;
  }
}
