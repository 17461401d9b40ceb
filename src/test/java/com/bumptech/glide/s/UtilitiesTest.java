/*
 * Exercises small helpers under Robolectric: a stream wrapper that checks an expected length, a
 * stream wrapper that records read and skip errors instead of throwing them and is reused after
 * release, executors that run tasks on the calling thread or on the main looper, a shutdown
 * helper, and factory-backed object pools. Each test builds its own inputs and checks results
 * through the public calls only.
 */
package com.bumptech.glide.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.util.Pools;

import com.bumptech.glide.s.l.a;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
  /**
   * Both overridden methods rethrow the same exception instance, so a test can compare it by
   * identity with what the wrapper stored.
   */
  private static InputStream failing(IOException e) {
    return new InputStream() {
      @Override
      public int read() throws IOException {
        throw e;
      }

      @Override
      public long skip(long n) throws IOException {
        throw e;
      }
    };
  }

  @Test
  public void lengthCheckingStreamThrowsWhenSourceEndsEarly() throws IOException {
    // With all four declared bytes present, a bulk read into a larger buffer returns 4 and the
    // next read reports end of stream as usual.
    InputStream full = c.h(new ByteArrayInputStream(new byte[4]), 4);
    assertEquals(4, full.read(new byte[8]));
    assertEquals(-1, full.read());

    // Four bytes are declared but only three exist, so the first read returns the three and the
    // next read must throw IOException rather than return -1.
    InputStream shorter = c.h(new ByteArrayInputStream(new byte[3]), 4);
    assertEquals(3, shorter.read(new byte[8]));
    try {
      shorter.read();
      fail();
    } catch (IOException expected) {
    }
  }

  @Test
  public void exceptionCatchingStreamKeepsReadAndSkipErrors() {
    IOException readError = new IOException("read");
    d stream = d.h(failing(readError));
    // The test expects the wrapper to swallow the failure, return -1 and keep the exception for
    // a().
    assertEquals(-1, stream.read());
    assertSame(readError, stream.a());

    IOException skipError = new IOException("skip");
    // m points the same wrapper at a new source, and the skip error then replaces the stored read
    // error.
    stream.m(failing(skipError));
    assertEquals(0, stream.skip(10));
    assertSame(skipError, stream.a());

    // After j(), the next d.h call is expected to return this same object with its stored error
    // cleared.
    stream.j();
    d again = d.h(new ByteArrayInputStream(new byte[] {7}));
    assertSame(stream, again);
    assertNull(again.a());
    assertEquals(7, again.read());
  }

  @Test
  public void executorsRunOnCallingAndMainThread() throws Exception {
    List<Thread> ran = new ArrayList<>();
    e_2.a().execute(() -> ran.add(Thread.currentThread()));
    assertEquals(1, ran.size());
    assertSame(Thread.currentThread(), ran.get(0));

    // The task only reaches the list once the main looper is idled, so the size stays 1 until
    // then.
    e_2.b().execute(() -> ran.add(Looper.myLooper().getThread()));
    assertEquals(1, ran.size());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, ran.size());
    assertSame(Looper.getMainLooper().getThread(), ran.get(1));

    ExecutorService pool = Executors.newSingleThreadExecutor();
    pool.execute(() -> {});
    // c is expected to leave the executor fully terminated by the time it returns.
    e_2.c(pool);
    assertTrue(pool.isTerminated());
  }

  /**
   * Records every state its verifier receives, in order, so the test can check the pool's hand-out
   * and take-back calls.
   */
  static class Pooled implements a.f_2 {
    final List<Boolean> states = new ArrayList<>();
    final com.bumptech.glide.s.l.c verifier = new com.bumptech.glide.s.l.c() {
      @Override
      public void b(boolean isRecycled) {
        states.add(isRecycled);
      }
    };

    @Override
    public com.bumptech.glide.s.l.c g() {
      return verifier;
    }
  }

  @Test
  public void factoryPoolsCreateReuseAndReset() {
    List<Pooled> created = new ArrayList<>();
    Pools.Pool<Pooled> pool = a.d(2, () -> {
      Pooled p = new Pooled();
      created.add(p);
      return p;
    });
    Pooled first = pool.acquire();
    assertEquals(1, created.size());
    assertTrue(pool.release(first));
    assertSame(first, pool.acquire());
    assertEquals(1, created.size());
    // The expected sequence is false on the first acquire, true on release, and false again on the
    // reacquire.
    assertEquals(List.of(false, true, false), first.states);

    // This list pool is expected to empty a list on release, so the same object comes back with no
    // elements.
    Pools.Pool<List<String>> lists = a.f(1);
    List<String> list = lists.acquire();
    list.add("x");
    lists.release(list);
    List<String> back = lists.acquire();
    assertSame(list, back);
    assertTrue(back.isEmpty());
  }
}
