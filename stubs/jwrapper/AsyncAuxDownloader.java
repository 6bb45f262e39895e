// Stand-in for the launcher host's AsyncAuxDownloader (the host is not part of this build): a
// fetch has nothing to download, it completes on a background thread and tells its listeners.
package jwrapper;

import java.util.HashMap;

public class AsyncAuxDownloader {
    public interface AsyncAuxDownloaderListener {
        void auxDownloadComplete();
    }

    public static class NoSuchDownloaderException extends Exception {
        public NoSuchDownloaderException(String name) {
            super("No downloader started for " + name);
        }
    }

    private static final HashMap<String, Thread> downloaders = new HashMap<String, Thread>();

    public static void startAuxiliaryArchiveFetch(String name, AsyncAuxDownloaderListener[] listeners) {
        Thread thread = new Thread(() -> {
            System.out.println("[Host stand-in] Auxiliary archive " + name + " fetched");
            for (AsyncAuxDownloaderListener listener : listeners) {
                listener.auxDownloadComplete();
            }
        }, "AuxDownloader-" + name);
        synchronized (downloaders) {
            downloaders.put(name, thread);
        }
        thread.start();
    }

    public static void blockUntilDownloaderFinishes(String name) throws NoSuchDownloaderException {
        Thread thread;
        synchronized (downloaders) {
            thread = downloaders.get(name);
        }
        if (thread == null) {
            throw new NoSuchDownloaderException(name);
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
