package utils.switches;

public class SimulationSwitches {
	/** If to report every OS command that is run */
	public static boolean REPORT_OS_COMMANDS = false;

	public static void reportSimulationError(String message) {
		System.out.println("[Simulation] " + message);
	}
}
