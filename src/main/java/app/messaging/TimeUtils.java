package app.messaging;

/**
 * Clock of the trigger code.
 */
public final class TimeUtils {

  private TimeUtils() {
    throw new UnsupportedOperationException();
  }

  /**
   * Wall-clock time in milliseconds since the epoch.
   */
  public static long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}
