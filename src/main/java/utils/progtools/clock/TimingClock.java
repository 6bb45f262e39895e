package utils.progtools.clock;

/**
 * A monotonic clock in milliseconds, and a stopwatch on it
 */
public class TimingClock {
	private long start = currentTimeMillis();

	/**
	 * Milliseconds from a fixed but arbitrary origin; unlike the wall clock it never goes back
	 */
	public static long currentTimeMillis() {
		return System.nanoTime() / 1000000L;
	}

	public void reset() {
		start = currentTimeMillis();
	}

	/**
	 * @return the milliseconds since the last reset
	 */
	public long lap() {
		return currentTimeMillis() - start;
	}
}
