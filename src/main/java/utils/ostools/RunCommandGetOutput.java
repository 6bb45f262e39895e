package utils.ostools;

import java.io.ByteArrayOutputStream;
import java.io.File;

import valriza.progtools.ProcessPrinter;

import utils.progtools.threads.ThreadManager;
import utils.switches.SimulationSwitches;

/**
 * Used to run a single OS command line and collect its output
 * @see #runCommand(String[])
 */
public class RunCommandGetOutput {
	/**
	 * Reports the command being run, if OS command reporting is switched on
	 * @param cmd what command line will run
	 */
	private static void checkUsage(String[] cmd) {
		// With reporting switched off, the command text is not even built.
		if (!SimulationSwitches.REPORT_OS_COMMANDS) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (String s : cmd) {
			sb.append(s).append(' ');
		}
		SimulationSwitches.reportSimulationError("OS level command being run: " + sb.toString().trim());
	}
	
	/**
	 * Run a command from the OS command line
	 * @param cmd the command line to run
	 * @param wdir what the working directory must be. NULL if dont care
	 * @param getOutput if to get the output after the command has ran
	 * @param throwErrors if to throw any error up the chain if throws
	 * @return the {@link CommandResponse} instance related to this,
	 * with the error set if it failed and {@code throwErrors} is false
	 * @throws Exception if {@code throwErrors} is true and running the command fails
	 */
	public static CommandResponse runCommand(String[] cmd, File wdir, boolean getOutput, boolean throwErrors) throws Exception {
		return runCommand(cmd, wdir, getOutput, throwErrors, 0);
	}
	/**
	 * Run a command from the OS command line
	 * @param cmd the command line to run
	 * @param wdir what the working directory must be. NULL if dont care
	 * @param getOutput if to get the output after the command has ran
	 * @param throwErrors if to throw any error up the chain if throws
	 * @param maxWaitMS Max time to wait before destroying
	 * @return the {@link CommandResponse} instance related to this,
	 * with the error set if it failed and {@code throwErrors} is false
	 * @throws Exception if {@code throwErrors} is true and running the command fails
	 */
	public static CommandResponse runCommand(String[] cmd, File wdir, boolean getOutput, boolean throwErrors, long maxWaitMS) throws Exception {
		try {
			checkUsage(cmd);
			Process p = Runtime.getRuntime().exec(cmd, null, wdir);
			// Nothing is ever written to the process, so its input is closed at once. A command
			// that reads input sees end of stream instead of waiting.
			p.getOutputStream().close();
			
			ByteArrayOutputStream sout = null;
			ByteArrayOutputStream eout = null;
			ProcessPrinter pp;
			if (getOutput) {
				sout = new ByteArrayOutputStream();
				eout = new ByteArrayOutputStream();
				pp = new ProcessPrinter(p, sout, eout);
			} else {
				// Without getOutput the process output goes straight to the console, and stdout
				// and stderr of the response stay null.
				pp = new ProcessPrinter(p, System.out, System.err);
			}
			// A maxWaitMS of zero or less waits without limit. Otherwise a one-shot timer destroys
			// a still running process, which lets waitFor return, and closes the printer.
			if (maxWaitMS > 0) {
				(new ThreadManager("RunCommand",1)).runAfterMillisecondsDelay(() -> {
					if (p.isAlive()) {
						p.destroy();
					}
					pp.closeAll();
				}, maxWaitMS);
			}
			int ret = p.waitFor();
			// Waiting for the printer after the exit ensures the buffers hold all output before
			// they are turned into strings.
			pp.waitForAllOutput();
			CommandResponse r = new CommandResponse();
			r.setCommand(cmd);
			r.returnCode = ret;
			if (getOutput) {
				r.stdout =  sout.toString();
				r.stderr = eout.toString();
			}
			return r;
		}
		catch (Exception e) {
			if (throwErrors) {
				throw e;
			}
			// returnCode stays -1 here, so callers should check error rather than the code.
			CommandResponse r = new CommandResponse();
			r.setCommand(cmd);
			r.error = e;
			return r;
		}
	}
	/**
	 * Access to other method, preferable
	 * @param cmd command args to run
	 * @return The response, or null if throws
	 */
	public static CommandResponse runCommand(String[] cmd) {
		try {
			// Failures come back in the error field of the response, since throwErrors is false.
			return runCommand(cmd, null, true, false);
		}
		catch (Exception e) { e.printStackTrace(); }
		return null;
	}
	
	/**
	 * Data the command line returned
	 */
	public static class CommandResponse {
		/** The data from {@link Process#getInputStream()}*/
		public String stdout = null;
		/** The data from {@link Process#getErrorStream()}*/
		public String stderr = null;
		/** The command being ran in full as a string*/
		public String command;
		/**
		 * Sets the correctly formatted string representation of the command to be ran
		 * @param cmd The command line to form a representation for
		 */
		public void setCommand(String[] cmd) {
			// Example: {"ls", "-l"} gives "ls -l".
			command = "";
			for (String s : cmd) {
				command += s + " ";
			}
			command = command.trim();
		}
		/** The data from {@link Process#exitValue()}*/
		public int returnCode = -1;
		/** If an error occurred*/
		public Exception error = null;
		
		/**
		 * The string representation of this data
		 * @return A formatted string representation of this
		 */
		@Override
		public String toString() {
			return "Command Output (retcode:" + returnCode + ") [" + command + "] [Stdout:" + stdout + "] [Stderr:" + stderr + "]";
		}
	}
}
