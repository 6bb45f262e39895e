/*
 * Runs real shell commands through RunCommandGetOutput.runCommand and checks what its
 * CommandResponse carries: separate stdout and stderr text, the exit code, any launch error and
 * the command line joined with spaces. Two tests bound a long command with a time limit in
 * milliseconds and check that it ends early with a nonzero code.
 */
package utils.ostools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

import utils.ostools.RunCommandGetOutput.CommandResponse;

public class RunCommandGetOutputTest {
    @Test
    public void capturesOutputAndReturnCode() {
        CommandResponse r = RunCommandGetOutput.runCommand(new String[]{"sh", "-c", "echo out; echo err >&2; exit 3"});
        assertEquals("out\n", r.stdout);
        assertEquals("err\n", r.stderr);
        assertEquals(3, r.returnCode);
        assertNull(r.error);
        assertEquals("sh -c echo out; echo err >&2; exit 3", r.command);
    }

    @Test
    public void aMissingProgramSetsTheError() {
        // A program that cannot start leaves returnCode at -1 and puts the IOException in error
        // instead of throwing.
        CommandResponse r = RunCommandGetOutput.runCommand(new String[]{"/no/such/program"});
        assertTrue(r.error instanceof IOException);
        assertEquals(-1, r.returnCode);
    }

    @Test
    public void theTimeLimitEndsALongCommand() throws Exception {
        long start = System.nanoTime();
        // The ten second bound is far below the 30 second sleep, so passing proves the 300 ms
        // limit cut it short.
        CommandResponse r = RunCommandGetOutput.runCommand(new String[]{"sleep", "30"}, null, true, false, 300);
        assertTrue((System.nanoTime() - start) / 1000000 < 10000);
        assertNotEquals(0, r.returnCode);
    }

    @Test
    public void theTimeLimitHoldsWhileAChildKeepsTheOutputOpen() throws Exception {
        long start = System.nanoTime();
        // The shell's sleep inherits stdout and keeps it open after "started" is printed, so
        // collecting output must not wait for end of stream beyond the 600 ms limit.
        CommandResponse r = RunCommandGetOutput.runCommand(new String[]{"sh", "-c", "echo started; sleep 10"}, null, true, false, 600);
        assertTrue((System.nanoTime() - start) / 1000000 < 5000);
        assertEquals("started\n", r.stdout);
        assertNotEquals(0, r.returnCode);
    }
}
