/*
 * Wraps a ScheduledThreadPoolExecutor for one-shot and fixed-rate tasks, run on daemon threads
 * named after the manager. Each scheduling method first calls isFull. When the queue has reached
 * maxQueueLength, isFull passes the task to the executor's rejection handler and the method
 * returns null instead of a future. With the default of -1 the limit check is off.
 */
package utils.progtools.threads;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

  private final ScheduledThreadPoolExecutor delayingExecutor;
  private final String name;
  private int maxQueueLength = -1;

  private ThreadGroup targetThreadGroup = null;

  public ThreadManager(final String name, int maxPoolSize)
  {
    // targetThreadGroup is read each time a thread is created; when it is null, the thread joins
    // the creating thread's group. Daemon threads do not keep the JVM alive.
    this.delayingExecutor = new ScheduledThreadPoolExecutor(maxPoolSize, r -> {
      Thread t;
      if (targetThreadGroup == null)
        t = new Thread(r);
      else
        t = new Thread(targetThreadGroup, r);
      t.setName(name + "-WorkerThread");
      t.setDaemon(true);
      return t;
    });
    this.name = name;
  }

  public void shutdownNow()
  {
    this.delayingExecutor.shutdownNow();
  }

  private boolean isFull(Runnable proposedAction)
  {
    if (this.maxQueueLength > 0 && this.delayingExecutor.getQueue().size() >= this.maxQueueLength)
    {
      // Under the executor's default AbortPolicy this throws RejectedExecutionException, so the
      // caller sees null only if the handler returns normally.
      this.delayingExecutor.getRejectedExecutionHandler().rejectedExecution(proposedAction, this.delayingExecutor);
      return true;
    }
    return false;
  }

  public ScheduledFuture<?> runAfterDelay(Runnable action, long delay, TimeUnit unit)
  {
    if (this.isFull(action))
      return null;
    return this.delayingExecutor.schedule(action, delay, unit);
  }

  public ScheduledFuture<?> runAfterMillisecondsDelay(Runnable action, long delayMs)
  {
    return this.runAfterDelay(action, delayMs, TimeUnit.MILLISECONDS);
  }

  public ScheduledFuture<?> runRepeatedly(Runnable action, long initialDelay, long period, TimeUnit unit)
  {
    if (this.isFull(action))
      return null;
    return this.delayingExecutor.scheduleAtFixedRate(action, initialDelay, period, unit);
  }

  public ScheduledFuture<?> runRepeatedly(Runnable action, long recurrance, TimeUnit unit)
  {
    // The same value serves as initial delay and period, so the first run waits one full period.
    return this.runRepeatedly(action, recurrance, recurrance, unit);
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("ThreadManager-");
    sb.append(this.name);
    sb.append("/");
    // The identity-based hash tells apart managers that share a name.
    sb.append(Integer.toHexString(hashCode()));
    return sb.toString();
  }
}
