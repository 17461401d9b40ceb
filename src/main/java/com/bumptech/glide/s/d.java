package com.bumptech.glide.s;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * A pooled wrapper around an InputStream that stores IOExceptions from reads and skips instead of
 * throwing them.
 */
public class d extends InputStream {
  private static final Queue<d> d = k_2.f(0);
  private InputStream b;
  private IOException c;

  d() {}

  public static d h(InputStream inputStream) {
    d result;
    synchronized (d) {
      result = d.poll();
    }
    if (result == null) {
      result = new d();
    }
    result.m(inputStream);
    return result;
  }

  public IOException a() {
    return c;
  }

  @Override
  public int available() throws IOException {
    return b.available();
  }

  @Override
  public void close() throws IOException {
    b.close();
  }

  public void j() {
    c = null;
    b = null;
    synchronized (d) {
      d.offer(this);
    }
  }

  void m(InputStream inputStream) {
    this.b = inputStream;
  }

  @Override
  public void mark(int readlimit) {
    b.mark(readlimit);
  }

  @Override
  public boolean markSupported() {
    return b.markSupported();
  }

  @Override
  public int read(byte[] buffer) {
    int result;
    try {
      result = b.read(buffer);
    } catch (IOException e) {
      result = -1;
      this.c = e;
    }

    return result;
  }

  @Override
  public synchronized void reset() throws IOException {
    b.reset();
  }

  @Override
  public long skip(long byteCount) {
    long result;
    try {
      result = b.skip(byteCount);
    } catch (IOException e) {
      this.c = e;
      result = 0;
    }

    return result;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) {
    int result;
    try {
      result = b.read(buffer, byteOffset, byteCount);
    } catch (IOException e) {
      result = -1;
      this.c = e;
    }
    return result;
  }

  @Override
  public int read() {
    int result;
    try {
      result = b.read();
    } catch (IOException e) {
      result = -1;
      this.c = e;
    }
    return result;
  }
}
