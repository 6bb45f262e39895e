package valriza.progtools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

import utils.progtools.threads.ThreadUtils;

/**
 * Copies a process's output and error streams to the given streams on background threads
 */
public class ProcessPrinter {
	private final Process process;
	// Counted down as each stream is copied to its end, and all at once by closeAll
	private final CountDownLatch copying = new CountDownLatch(2);

	public ProcessPrinter(Process process, OutputStream out, OutputStream err) {
		this.process = process;
		ThreadUtils.runInDaemonThread("ProcessPrinter-out", () -> copy(process.getInputStream(), out));
		ThreadUtils.runInDaemonThread("ProcessPrinter-err", () -> copy(process.getErrorStream(), err));
	}

	// Ends at the end of the stream, or when closeAll closes it
	private void copy(InputStream in, OutputStream out) {
		byte[] buffer = new byte[8192];
		try {
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException e) {
		} finally {
			copying.countDown();
		}
	}

	/**
	 * Waits until both streams are copied to their end, or until closeAll
	 */
	public void waitForAllOutput() throws InterruptedException {
		copying.await();
	}

	/**
	 * Closes the process's streams, which ends the copying; the target streams stay open
	 */
	public void closeAll() {
		try {
			process.getInputStream().close();
		} catch (IOException e) {
		}
		try {
			process.getErrorStream().close();
		} catch (IOException e) {
		}
		// Closing does not wake a read that is already blocked, as when a child of the process
		// still holds the pipe, so the wait for the output ends here with what was copied so far
		while (copying.getCount() > 0) {
			copying.countDown();
		}
	}
}
