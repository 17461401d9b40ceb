package com.bumptech.glide.s.l;

/**
 * Verifies that a pooled object is not used after it has been returned to its pool; the pool
 * calls {@link #b(boolean)} when it hands the object out and when it takes it back.
 */
public abstract class c {
  /**
   * Receives true when the object goes back to the pool, false when handed out.
   */
  public abstract void b(boolean isRecycled);
}
