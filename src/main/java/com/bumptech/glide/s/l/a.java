package com.bumptech.glide.s.l;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of commonly used {@link Pools.Pool} implementations using {@link d}.
 */
public final class a {
  /**
   * One shared no-op resetter serves every type. The cast in emptyResetter holds for any T because
   * a() ignores its argument.
   */
  private static final g_2<Object> EMPTY_RESETTER =
      new g_2<Object>() {
        @Override
        public void a(Object object) {
          // Do nothing.
        }
      };

  /**
   * Pools built here never reset contents. Only the f_2 flags change on acquire and release.
   */
  public static <T extends f_2> Pools.Pool<T> d(int size, d<T> factory) {
    return build(new Pools.SynchronizedPool<T>(size), factory);
  }

  public static <T> Pools.Pool<List<T>> e() {
    // Default capacity is 20 lists.
    return f(20);
  }

  public static <T> Pools.Pool<List<T>> f(int size) {
    return build(
        new Pools.SynchronizedPool<List<T>>(size),
        new d<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        new g_2<List<T>>() {
          @Override
          public void a(List<T> object) {
            // Lists are cleared on release, so an acquired list is always empty.
            object.clear();
          }
        });
  }

  private static <T extends f_2> Pools.Pool<T> build(
      Pools.Pool<T> pool, d<T> factory) {
    return build(pool, factory, emptyResetter());
  }

  private static <T> Pools.Pool<T> build(
      Pools.Pool<T> pool,
      d<T> factory,
      g_2<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  private static <T> g_2<T> emptyResetter() {
    @SuppressWarnings("unchecked")
    g_2<T> result = (g_2<T>) EMPTY_RESETTER;
    return result;
  }

  /**
   * A pool that creates missing instances with its {@link d} and resets instances with its {@link
   * g_2} before returning them to the wrapped pool.
   *
   * @param <T> The type of object the pool will return by {@link #acquire()}.
   */
  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final d<T> factory;
    private final g_2<T> resetter;
    private final Pools.Pool<T> pool;

    FactoryPool(
        Pools.Pool<T> pool,
        d<T> factory,
        g_2<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T instance = pool.acquire();
      // An empty pool falls back to the factory, so acquire returns null only if create does.
      if (instance == null) {
        instance = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + instance.getClass());
        }
      }
      // Runs for new and reused instances alike, so every handed-out instance gets b(false).
      if (instance instanceof f_2) {
        ((f_2) instance)
            .g()
            .b(false);
      }
      return instance;
    }

    @Override
    public boolean release(T instance) {
      // b(true) is set before the resetter runs and before the wrapped pool sees the instance.
      if (instance instanceof f_2) {
        ((f_2) instance)
            .g()
            .b(true);
      }
      resetter.a(instance);
      // Returns false when the wrapped pool is full, and the instance is then dropped.
      return pool.release(instance);
    }
  }

  /**
   * An interface that creates new instances to populate the pools.
   *
   * @param <T> The type to create.
   */
  public interface d<T> {
    T create();
  }

  /**
   * An interface to reset state before instances can be reused.
   *
   * @param <T> The type to reset.
   */
  public interface g_2<T> {
    void a(T object);
  }

  /**
   * An interface that allows individual objects to verify that they are correctly returned to the
   * pool and are not accidentally used after being returned.
   */
  public interface f_2 {
    c g();
  }
}
