package valriza.progtools.time;

import utils.progtools.clock.TimingClock;

/**
 * Times of one timer: the running stopwatch, the last interval, the sum of all, and their count
 */
public class TimeValue {
	public final TimingClock time = new TimingClock();
	public long lastTime = 0;
	public long totalTime = 0;
	public int calls = 0;
}
