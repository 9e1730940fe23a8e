/*
 * Counts down a retry budget and keeps a stepped wait interval. Each errorOccured call spends one
 * retry. It then either raises the wait by addTimeToWait, snapped to a step by setTimeToWait, or
 * throws once no retries remain. Callers read the interval through getTimeToWait.
 */
package com.daldavel.module.manager;

public class NetworkTimeChecker {

  public static final int DEFAULT_RETRIES = 3;
  public static final long NORMAL_TIME_TO_WAIT = 10000;
  /**
   * Not final and shared by all instances, so setMinTime changes the floor that later clamping
   * uses everywhere.
   */
  public static long MIN_TIME_TO_WAIT = 5000;
  public static final long MAX_TIME_TO_WAIT = 15000;

  private static String TAG = "NetworkTimeChecker";

  private int retryCountTotal;
  private int retryCountLeft;
  private long timeToWait;
  private long addTimeToWait = 5000;

  public NetworkTimeChecker(int retries, long timeToWait) {

    retryCountTotal = retries;
    retryCountLeft = retries;
    setTimeToWait(timeToWait);
  }

  public NetworkTimeChecker() {
    this(DEFAULT_RETRIES, MIN_TIME_TO_WAIT);
  }

  public boolean shouldRetry() {
    return retryCountLeft > 0;
  }

  public void stopRetry() {
    retryCountLeft = 0;
  }

  /**
   * With the defaults of 3 retries at 5000: the first error leaves 2 and moves the wait to 10000,
   * the second leaves 1 and moves it to 15000, and the third reaches 0 and throws.
   */
  public void errorOccured() throws Exception {
    retryCountLeft--;
    if(shouldRetry())
      waitUntilNextTry();
    else
      throw new Exception("Retry Failed: Total " + retryCountTotal
          + " attempts made at interval " + getTimeToWait() + "ms");
  }

  public long getTimeToWait() {
    return timeToWait;
  }

  public void setTimeToWait(long timeToWait) {
    // Result is always one of three steps: MIN, MIN plus addTimeToWait (up to and including that
    // sum), or MAX above it; with MIN at 5000 that is 5000, 10000 or 15000.
    long range = MIN_TIME_TO_WAIT + addTimeToWait;
    if(timeToWait <= MIN_TIME_TO_WAIT)
      this.timeToWait = MIN_TIME_TO_WAIT;

    else if(timeToWait > range)
      this.timeToWait = MAX_TIME_TO_WAIT;

    else
      this.timeToWait = MIN_TIME_TO_WAIT + addTimeToWait;
  }

  private void waitUntilNextTry() {
    timeToWait += addTimeToWait;
    setTimeToWait(timeToWait);
  }

  public static void setMinTime(long time) {

    // Keeps the minimum within 5000 to 15000 inclusive.
    if(time <= 5000) {
      MIN_TIME_TO_WAIT = 5000;
    } else if(time >= 15000) {
      MIN_TIME_TO_WAIT = 15000;
    } else {
      MIN_TIME_TO_WAIT = time;
    }
  }
}
