/*
 * A Date that also keeps an epoch timestamp in nanoseconds, with its millisecond value derived by
 * truncation. The nested clock supplies the current time in nanoseconds for the no-argument
 * constructor.
 */
package com.daltavex.analytics.internal;

import java.util.Date;

public class NanoDate extends Date {
  private long nanos;

  public NanoDate(long nanos) {
    // Integer division drops the sub-millisecond part, e.g. 1500000123 nanos gives the Date 1500
    // ms, while the full 1500000123 stays in nanos.
    super(nanos / 1000000);
    this.nanos = nanos;
  }

  public NanoDate() {
    this(NanoClock.nowNanos());
  }

  /**
   * Another NanoDate matches only on identical nanos. A plain Date matches only when the
   * milliseconds agree and nanos has no sub-millisecond remainder. For example, 1500000123 nanos
   * never equals Date(1500), because 1500000123 % 1000000 is 123.
   */
  @Override public boolean equals(Object o) {
    if (o instanceof NanoDate) {
      return ((NanoDate) o).getNanos() == this.getNanos();
    } else if (o instanceof Date) {
      return super.equals(o) && nanos % 1000000 == 0;
    }
    return false;
  }

  public long getNanos() {
    return nanos;
  }

  /** Wall-clock time in nanoseconds, anchored once to currentTimeMillis and advanced by nanoTime. */
  public static final class NanoClock {
    private static final long epochNanos = System.currentTimeMillis() * 1000000L;
    private static final long baseNanoTime = System.nanoTime();
    /**
     * Fixed when the class initialises, so every later reading is that anchor plus the nanoTime
     * elapsed since then.
     */
    private static final long offsetNanos = epochNanos - baseNanoTime;

    public static long nowNanos() {
      return new NanoClock().readNanos();
    }

    private long readNanos() {
      return offsetNanos + System.nanoTime();
    }
  }
}
