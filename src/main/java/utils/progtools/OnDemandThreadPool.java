/*
 * Runs submitted Runnables on worker threads started on demand, up to maxThreads, from a FIFO
 * queue bounded by maxBuffered. runAsync wraps each job to time its queue wait and enqueues it
 * under jobs_LOCK, then launchThreadForNext wakes an idle worker or starts a new one if a slot is
 * free. Workers drain the queue, then wait up to workerTimeout for a wake before exiting and
 * releasing their slot under inside_LOCK. inside counts reserved slots, while workers lists
 * running threads. Wait times and worker lifetimes are printed each minute when PRINT_STATS is
 * set.
 */
package utils.progtools;

import java.util.Iterator;
import java.util.LinkedList;

import utils.progtools.clock.TimingClock;

/**
 * A thread pool like class which creates threads upon request FIFO subject to maximum bounds.
 *
 */
public class OnDemandThreadPool
{

	public static boolean PRINT_STATS = false;
	private final long workerTimeout = 20000;
	private final int maxThreads;
	private int maxBuffered;
	private final Object inside_LOCK = new Object();
	private final LinkedList<Worker> workers = new LinkedList<Worker>();
	private int inside = 0;
	private final Object jobs_LOCK = new Object();
	private final LinkedList<TimedJob> jobs = new LinkedList<TimedJob>();
	private final Object completionNotifier = new Object();
	private String name;
	private final int pri;
	private boolean dumpOldJobsFirst = false;
	private boolean showPoolFullAlerts = true;
	private boolean showPoolThreadingAlerts = true;
	private boolean canAcceptNew = true;

	// A maxBuffered of -1 means the job buffer is unbounded
	public OnDemandThreadPool(String name, int maxThreads, int maxBuffered, int priority)
	{
		this.name = name;
		this.maxThreads = maxThreads;
		// Zero and negative values other than -1 become 1, so -5 gives a buffer of one job.
		this.maxBuffered = Math.max(1, maxBuffered);
		if (maxBuffered == -1)
			this.maxBuffered = -1;
		this.pri = priority;
	}

	private long lastAlertPrint = 0;
	private long poolAlertCount = 0;

	public boolean runAsync(final Runnable r)
	{
		return runAsync(r, false);
	}

	public boolean runAsync(final Runnable r, boolean block)
	{
		if (!canAcceptNew)
			throw new RuntimeException("Can no longer accept requests");
		synchronized (jobs_LOCK)
		{
			// The full check repeats after each wake, because the notify in getNextJob frees only
			// one slot. When dumpOldJobsFirst is set, the oldest queued jobs are discarded to make
			// room.
			while (jobs.size() >= maxBuffered && maxBuffered != -1)
			{
				if (dumpOldJobsFirst)
					jobs.removeFirst();
				else
				{
					poolAlertCount++;
					// Prints at most once per 60 s, reporting how many full-queue attempts
					// occurred since the last print.
					if (System.currentTimeMillis() > lastAlertPrint + 60000)
					{
						lastAlertPrint = System.currentTimeMillis();
						if (showPoolFullAlerts)
							System.out.println("[Pool Alert] " + name + " was unable to process " + poolAlertCount + " jobs");
						poolAlertCount = 0;
					}
					if (!block)
						return false;
					else
						try
						{
							// Woken when a worker takes a job; an interrupt only causes the loop
							// to recheck.
							jobs_LOCK.wait();
						} catch (InterruptedException e1)
						{
						}
				}
			}
			jobs.add(new TimedJob(r));
		}
		// Called after releasing jobs_LOCK, so the queue is not held while waking or starting
		// threads.
		launchThreadForNext();
		return true;
	}

	private long threadCreates = 0;
	private long threadWakes = 0;
	private long threadExecutes = 0;

	// Wakes an idle worker if there is one, otherwise starts a new worker while under maxThreads
	private void launchThreadForNext()
	{
		threadExecutes++;
		boolean mustLaunch = false;
		synchronized (inside_LOCK)
		{
			for (Worker worker : workers)
			{
				if (worker.wakeIfWaiting())
				{
					threadWakes++;
					return;
				}
			}
			if (inside < maxThreads)
			{
				mustLaunch = true;
				// The slot is reserved before the thread starts, so concurrent callers cannot
				// exceed maxThreads; the catch releases it if the start fails.
				inside++;
			}
		}
		if (mustLaunch)
		{
			// Restarts the stall timer so the no-progress alert measures from this launch.
			lastProcessed = TimingClock.currentTimeMillis();
			try
			{
				threadCreates++;
				Worker worker = new Worker("ODThreadPool-" + name, pri);
				worker.start();
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				synchronized (inside_LOCK)
				{
					inside--;
				}
			}
		} else
		{
			long timeSinceLastProcessed = TimingClock.currentTimeMillis() - lastProcessed;
			// Fires only when all slots are taken and no job has started or finished for a minute.
			if (timeSinceLastProcessed > 60000)
			{
				if (System.currentTimeMillis() > lastProcessingWarning + 60000)
				{
					int buffered;
					synchronized (jobs_LOCK)
					{
						buffered = jobs.size();
					}
					if (showPoolThreadingAlerts)
						System.out.println("[Pool Alert] " + name + " has maxed threads (" + inside + "/" + maxThreads + " thr " + buffered + "/"
								+ maxBuffered + " buf) and has not processed anything for " + (timeSinceLastProcessed / 1000) + "s");
					lastProcessingWarning = System.currentTimeMillis();
				}
			}
		}
	}

	private long lastProcessingWarning = 0;
	private long lastProcessed = TimingClock.currentTimeMillis();

	private Runnable getNextJob()
	{
		synchronized (jobs_LOCK)
		{
			if (jobs.size() == 0)
				return null;
			TimedJob timedJob = jobs.removeFirst();
			// Lets one submitter blocked on a full queue in runAsync retry.
			jobs_LOCK.notify();
			return timedJob;
		}
	}

	private long lastPrint = System.currentTimeMillis();
	/**
	 * Uses 15 bands from 50 ms to 3 minutes, for queue wait times and worker lifetimes
	 * respectively.
	 */
	private final HistogramTracker requests = new HistogramTracker(15, 50, 3 * 60000);
	private final HistogramTracker runs = new HistogramTracker(15, 50, 3 * 60000);

	private void doStatsPrint()
	{
		if (!PRINT_STATS)
			return;
		if (System.currentTimeMillis() > lastPrint + 60000)
		{
			lastPrint = System.currentTimeMillis();
			System.out.print(requests.getReadout("ODTP " + name, true, true));
			System.out.print(runs.getReadout("ODTP " + name, false, true));
			// Resetting after printing makes each readout cover roughly the last minute.
			requests.clear();
			runs.clear();
		}
	}

	// Records how long a job waited in the queue before it started running
	private class TimedJob implements Runnable
	{
		/**
		 * Set to the enqueue time here and replaced with the elapsed wait when the job runs;
		 * enqueued at 1000 and run at 1250 records 250.
		 */
		long request_T = System.currentTimeMillis();
		final Runnable r;

		TimedJob(Runnable r)
		{
			this.r = r;
		}

		public void run()
		{
			request_T = System.currentTimeMillis() - request_T;
			requests.measured(request_T);
			r.run();
		}
	}

	private class Worker extends Thread
	{
		final Object NOTIFY = new Object();
		public Runnable currentJob;
		volatile boolean waiting = false;
		boolean woken = false;
		boolean forceQuit = false;

		boolean wakeIfWaiting()
		{
			// The worker holds NOTIFY from its empty-queue check until wait releases it. A caller
			// arriving in between therefore blocks here, then sees waiting true, and the wake is
			// not lost.
			synchronized (NOTIFY)
			{
				if (waiting)
				{
					woken = true;
					NOTIFY.notifyAll();
					return true;
				}
				return false;
			}
		}

		Worker(String name, int priority)
		{
			super(name);
			setPriority(priority);
		}

		// Keeps taking jobs until the queue is empty and no wake-up arrives within workerTimeout
		@Override
		public void run()
		{
			long T_run = System.currentTimeMillis();
			try
			{
				synchronized (inside_LOCK)
				{
					workers.add(this);
				}
				doStatsPrint();
				Runnable r = getNextJob();
				lastProcessed = TimingClock.currentTimeMillis();
				currentJob = r;
				doStatsPrint();
				while (true)
				{
					// Exits when no job was found and no wake arrived; woken is set only by
					// wakeIfWaiting.
					if (r == null && !woken)
						break;
					if (forceQuit)
						return;
					try
					{
						if (r != null)
							try
							{
								r.run();
							} finally
							{
								lastProcessed = TimingClock.currentTimeMillis();
							}
					} catch (Throwable x)
					{
						x.printStackTrace();
					}
					doStatsPrint();
					synchronized (NOTIFY)
					{
						r = getNextJob();
						if (r == null)
						{
							synchronized (completionNotifier)
							{
								// Signals that this worker found the queue empty.
								completionNotifier.notifyAll();
							}
							woken = false;
							waiting = true;
							try
							{
								// On timeout woken stays false, so if no job turns up the next
								// loop check exits.
								NOTIFY.wait(workerTimeout);
							} catch (InterruptedException x)
							{
							}
							if (forceQuit)
								return;
							waiting = false;
						}
					}
					// After a wake the job is fetched outside NOTIFY. Another worker may already
					// have taken it, leaving r null with woken true, which sends this worker back
					// to wait.
					if (r == null)
						r = getNextJob();
				}
			} finally
			{
				currentJob = null;
				lastProcessed = TimingClock.currentTimeMillis();
				boolean queued;
				synchronized (inside_LOCK)
				{
					// Releasing the slot and leaving workers together under inside_LOCK keeps
					// launchThreadForNext from waking a worker that is exiting.
					inside--;
					workers.remove(this);
					synchronized (jobs_LOCK)
					{
						queued = !jobs.isEmpty();
					}
				}
				// A job queued while this worker was leaving found it neither waiting nor gone, so
				// the freed slot starts a worker for it.
				if (queued && !forceQuit)
					launchThreadForNext();
				T_run = System.currentTimeMillis() - T_run;
				// Records how long this worker thread lived, from start to exit.
				runs.measured(T_run);
			}
			synchronized (completionNotifier)
			{
				completionNotifier.notifyAll();
			}
		}
	}

}
