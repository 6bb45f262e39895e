package valriza.progtools;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import utils.progtools.threads.ThreadUtils;

/**
 * Copies a process's output and error streams to the given streams on background threads
 */
public class ProcessPrinter {
	private final Process process;
	private final Thread outThread;
	private final Thread errThread;

	public ProcessPrinter(Process process, OutputStream out, OutputStream err) {
		this.process = process;
		outThread = ThreadUtils.runInDaemonThread("ProcessPrinter-out", () -> copy(process.getInputStream(), out));
		errThread = ThreadUtils.runInDaemonThread("ProcessPrinter-err", () -> copy(process.getErrorStream(), err));
	}

	// Ends at the end of the stream, or when closeAll closes it
	private static void copy(InputStream in, OutputStream out) {
		byte[] buffer = new byte[8192];
		try {
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Waits until both streams are copied to their end
	 */
	public void waitForAllOutput() throws InterruptedException {
		outThread.join();
		errThread.join();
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
	}
}
