package com.bumptech.glide.s;

import java.util.ArrayDeque;
import java.util.Queue;

public final class k_2 {

  /** Creates a new empty queue with the given initial size. */
  public static <T> Queue<T> f(int size) {
    // The size is only a starting capacity; the deque grows past it.
    return new ArrayDeque<>(size);
  }
}
