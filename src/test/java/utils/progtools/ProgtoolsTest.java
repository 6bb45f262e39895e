/*
 * Exercises small utilities one per test: an LRU Cache with removal listeners, a summing Counter,
 * a HistogramTracker, an OnDemandThreadPool, ThreadManager scheduling, nested TimeHierarchy
 * timers, ClearableBufferedInputStream and DataUtil.compare. The thread tests coordinate through
 * CountDownLatch and wait with a timeout wherever a job might never run, so a broken pool fails
 * the test instead of hanging it.
 */
package utils.progtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import utils.progtools.counter.Counter;
import utils.progtools.streams.ClearableBufferedInputStream;
import utils.progtools.threads.ThreadManager;
import utils.progtools.threads.ThreadUtils;
import utils.progtools.time.TimeHierarchy;

public class ProgtoolsTest {
    @Test
    public void cacheEvictsTheLeastRecentlyUsedAndTellsListeners() {
        // Capacity 2: reading "a" marks it recently used, so adding "c" evicts "b", and the
        // listener gets the key, the value and true for a trim.
        Cache<String, Integer> cache = new Cache<>("test", 2);
        List<String> removed = new ArrayList<>();
        cache.addListener((key, value, trimmed) -> removed.add(key + "=" + value + ":" + trimmed));
        cache.add("a", 1);
        cache.add("b", 2);
        assertEquals(Integer.valueOf(1), cache.get("a"));
        cache.add("c", 3);
        assertEquals(List.of("b=2:true"), removed);
        assertTrue(cache.containsKey("a"));
        assertFalse(cache.containsKey("b"));
        // After the eviction the order is a then c, so removing the first entry returns 1, and the
        // false argument reaches the listener as its third value.
        assertEquals(Integer.valueOf(1), cache.removeFirstFromCache(false));
        assertEquals(List.of("b=2:true", "a=1:false"), removed);
    }

    @Test
    public void counterSumsAndPrintsSortedKeys() {
        Counter<String> counter = new Counter<>();
        counter.add("b", 2);
        counter.add("a", 1);
        counter.add("b", 3.5);
        // Values add as doubles, so b is 2 + 3.5 = 5.5, and toString prints one line per key in
        // sorted order.
        assertEquals("key=[a] value=[1.0]\nkey=[b] value=[5.5]\n", counter.toString());
        // getInt gives 5 for 5.5, and a missing key gives the supplied default.
        assertEquals(5, counter.getInt("b", -1));
        assertEquals(-1, counter.getInt("missing", -1));
    }

    @Test
    public void histogramCountsIntoBandsAndReadsOutPercentages() {
        // Three bands starting at 10 and doubling, 10, 20 and 40, plus an overflow band shown as
        // >>>.
        HistogramTracker tracker = new HistogramTracker(" ", 3, 10, 2.0, "Vals");
        assertEquals("  Bands:010|020|040|>>>\n", tracker.getReadout("", true, false));
        assertEquals("  Vals :\n", tracker.getReadout("", false, true));
        tracker.measured(10);
        tracker.measured(11);
        tracker.measured(500);
        tracker.measured(2);
        // Of four values, 10 and 2 land in the first band (50%), 11 in the second (25%), 500 in
        // the overflow band (25%), and the 40 band stays blank.
        assertEquals("  Vals :50% 25%     25% \n", tracker.getReadout("", false, true));
    }

    @Test
    public void poolRunsJobsAndRefusesWhenFullWithoutBlocking() throws Exception {
        // With these sizes the pool takes one running job and one waiting job; a third call is
        // refused with false instead of blocking.
        OnDemandThreadPool pool = new OnDemandThreadPool("test", 1, 1, Thread.NORM_PRIORITY);
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(2);
        assertTrue(pool.runAsync(() -> {
            started.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
            }
            done.countDown();
        }));
        // Waits until the first job occupies the thread, so the next two calls find it busy.
        started.await();
        assertTrue(pool.runAsync(done::countDown));
        assertFalse(pool.runAsync(() -> fail("ran a refused job")));
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void threadsRunDelayedAndRepeatedTasks() throws Exception {
        ThreadManager manager = new ThreadManager("test", 1);
        CountDownLatch delayed = new CountDownLatch(1);
        CountDownLatch repeated = new CountDownLatch(3);
        long start = System.nanoTime();
        manager.runAfterMillisecondsDelay(delayed::countDown, 100);
        manager.runRepeatedly(repeated::countDown, 10, TimeUnit.MILLISECONDS);
        assertTrue(delayed.await(5, TimeUnit.SECONDS));
        // The delayed task must not run before its 100 ms delay, which is 100000000 ns.
        assertTrue(System.nanoTime() - start >= 100000000L);
        // Three counts from the 10 ms repeat show the task runs again rather than once.
        assertTrue(repeated.await(5, TimeUnit.SECONDS));
        manager.shutdownNow();

        CountDownLatch ran = new CountDownLatch(1);
        Thread thread = ThreadUtils.runInDaemonThread("test", ran::countDown);
        assertTrue(thread.isDaemon());
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void timeHierarchyNestsTimersAndGivesParentPercentages() throws Exception {
        TimeHierarchy timers = new TimeHierarchy();
        timers.start("outer");
        timers.start("inner");
        Thread.sleep(30);
        timers.stop("inner");
        Thread.sleep(30);
        timers.stop("outer");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            // Stopping a timer that was never started prints a warning to System.out instead of
            // throwing; the output is captured here and restored in finally.
            timers.stop("unknown");
        } finally {
            System.setOut(console);
        }
        assertTrue(out.toString().contains("without previously starting it (unknown)"));

        String[] lines = timers.dumpStats().split("\n");
        // A header row and then one row per timer.
        assertEquals(3, lines.length);
        assertTrue(lines[0].startsWith("Title"));
        // Captures the indent with arrow, the name, the first time value and its percentage in
        // parentheses or "-"; the other columns only need their shape, with a literal 1 after the
        // second percentage.
        Pattern row = Pattern.compile("(\\s*\\|-> )(\\w+)\\s+(\\d+)\\s+(\\(\\d+ %\\)|-)\\s+\\d+\\s+(\\(\\d+ %\\)|-)\\s+1\\s+\\d+\\s+(\\(\\d+ %\\)|-)");
        Matcher outer = row.matcher(lines[1]);
        Matcher inner = row.matcher(lines[2]);
        assertTrue(lines[1], outer.matches());
        assertTrue(lines[2], inner.matches());
        assertEquals(" |-> outer", outer.group(1) + outer.group(2));
        assertEquals("     |-> inner", inner.group(1) + inner.group(2));
        // The top timer has no parent, so its share is shown as "-".
        assertEquals("-", outer.group(4));
        long innerMs = Long.parseLong(inner.group(3));
        long outerMs = Long.parseLong(outer.group(3));
        assertTrue(innerMs >= 30 && outerMs >= innerMs + 30);
        // The inner share is an integer percentage of the outer time, e.g. 30 ms of 60 ms gives
        // "(50 %)".
        assertEquals("(" + (100 * innerMs / outerMs) + " %)", inner.group(4));
    }

    @Test
    public void clearBufferDropsBufferedBytesAndMarkIsRefused() throws Exception {
        ClearableBufferedInputStream in = new ClearableBufferedInputStream(new ByteArrayInputStream("abcdefgh".getBytes()), 4);
        assertEquals('a', in.read());
        // With a 4 byte buffer the first read fills a to d; clearing drops b to d, so the next
        // read refills from e.
        in.clearBuffer();
        assertEquals('e', in.read());
        // guessContentTypeFromStream returns null on a stream without mark support and reads
        // nothing, so f still follows.
        assertNull(URLConnection.guessContentTypeFromStream(in));
        assertEquals('f', in.read());
        try {
            in.mark(10);
            fail("mark accepted");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void compareNeverOverflows() {
        // compare gives -1 where MIN_VALUE - MAX_VALUE would wrap to 1.
        assertEquals(-1, DataUtil.compare(Integer.MIN_VALUE, Integer.MAX_VALUE));
        assertEquals(0, DataUtil.compare(5, 5));
        assertEquals(1, DataUtil.compare(Integer.MAX_VALUE, Integer.MIN_VALUE));
    }
}
