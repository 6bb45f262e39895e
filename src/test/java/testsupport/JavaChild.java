package testsupport;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs a main in a child java process with the test class path.
 */
public class JavaChild {
    /** javaArgs: JVM options, then the main class and its arguments */
    public static List<String> command(String... javaArgs) {
        List<String> cmd = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path")));
        cmd.addAll(Arrays.asList(javaArgs));
        return cmd;
    }

    public static Process start(String... javaArgs) throws IOException {
        return new ProcessBuilder(command(javaArgs)).redirectErrorStream(true).start();
    }

    /** Runs to the end, checks the exit status and returns what it printed */
    public static String run(int expectedExit, String... javaArgs) throws Exception {
        Process p = start(javaArgs);
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, expectedExit, p.waitFor());
        return out;
    }
}
