/*
 * Starts a Runnable on a new named thread, optionally a daemon, and returns the already started
 * thread; runInDaemonThread fixes daemon to true.
 */
package utils.progtools.threads;

public class ThreadUtils {

  public static Thread runInThread(final String name, final boolean daemon, final Runnable r)
  {
    Thread thread = new Thread(r, name);
    thread.setDaemon(daemon);
    thread.start();
    return thread;
  }

  public static Thread runInDaemonThread(final String name, final Runnable r)
  {
    return runInThread(name, true, r);
  }
}
