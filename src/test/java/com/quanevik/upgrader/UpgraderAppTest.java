/*
 * Runs the upgrader and the related entry points and checks what they print and the files they
 * write. Each run happens either in-process, with standard output captured, or in a child JVM
 * through JavaChild. The in-process test passes its settings as jwrapper system properties and
 * clears them afterwards. The child runs steer where files go through java.io.tmpdir. The update
 * URL always points at a local file, so no network is needed.
 */
package com.quanevik.upgrader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testsupport.JavaChild;

public class UpgraderAppTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Its file URI serves as the update URL, and its text is compared with what ends up
     * downloaded.
     */
    private File updateFile() throws Exception {
        File update = tmp.newFile("update.bin");
        Files.writeString(update.toPath(), "new version");
        return update;
    }

    @Test
    public void downloadsVerifiesAndHandsOnLaunchPropertiesWithoutTheVirtualApp() throws Exception {
        File launch = tmp.newFile("launch.properties");
        // gu_virt_app is expected to be dropped from what is handed on, while other keys must pass
        // through unchanged.
        Files.writeString(launch.toPath(), "gu_virt_app=Upgrader\nother=kept\n");
        System.setProperty("jwrapper.launch_properties", launch.getPath());
        System.setProperty("jwrapper.app_bundle_name", "MyApp");
        System.setProperty("jwrapper.update_url", updateFile().toURI().toString());
        // Starting the window two seconds early lets an arguments file whose stored modification
        // time is rounded down still pass the lastModified check below.
        long start = System.currentTimeMillis() - 2000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        // The PrintStream flushes automatically, so everything printed reaches the buffer. The
        // finally block restores the console and clears the properties even if main throws, so
        // other tests do not inherit them.
        System.setOut(new PrintStream(out, true));
        try {
            UpgraderApp.main(new String[]{"arg"});
        } finally {
            System.setOut(console);
            System.clearProperty("jwrapper.launch_properties");
            System.clearProperty("jwrapper.app_bundle_name");
            System.clearProperty("jwrapper.update_url");
        }
        String printed = out.toString();
        assertTrue(printed, printed.contains("Requested virtual app is: Upgrader"));
        // The download path is taken up to the first whitespace in the printed line, so the match
        // only holds for a path without spaces.
        Matcher launched = Pattern.compile("Would launch MyApp from (\\S+) with \\{arguments=").matcher(printed);
        assertTrue(printed, launched.find());
        File downloaded = new File(launched.group(1));
        downloaded.deleteOnExit();
        assertEquals("new version", Files.readString(downloaded.toPath()));

        // the launch arguments file lies in the same launch folder
        File argumentsFile = null;
        for (File f : downloaded.getParentFile().listFiles()) {
            // Files older than the run are skipped, so leftovers from earlier runs are not picked
            // up; if several files match, the last one listed wins.
            if (f.getName().startsWith("upgrader") && f.getName().endsWith(".properties") && f.lastModified() >= start) {
                argumentsFile = f;
            }
        }
        assertNotNull(argumentsFile);
        Properties handedOn = new Properties();
        try (FileInputStream in = new FileInputStream(argumentsFile)) {
            handedOn.load(in);
        }
        assertEquals("kept", handedOn.getProperty("other"));
        assertFalse(handedOn.containsKey("gu_virt_app"));
    }

    @Test
    public void upgradesIntoTheTempFolderWithoutLaunchProperties() throws Exception {
        File temp = tmp.newFolder("temp");
        // A separate JVM lets java.io.tmpdir point at the test's own folder with no launch
        // properties set.
        String printed = JavaChild.run(0, "-Djava.io.tmpdir=" + temp, "-Djwrapper.update_url=" + updateFile().toURI(),
                UpgraderApp.class.getName());
        assertTrue(printed, printed.contains("Arguments: {show_no_ui=true}"));
        // Exactly one file with the update- prefix must appear directly in the temp folder.
        File[] downloaded = temp.listFiles((dir, name) -> name.startsWith("update-"));
        assertEquals(printed, 1, downloaded.length);
        assertEquals("new version", Files.readString(downloaded[0].toPath()));
    }

    @Test
    public void jreVerifierPrintsTheJreAndReportsItSupported() throws Exception {
        String printed = JavaChild.run(0, JreVerifier.class.getName());
        // The version must be the first line and the verdict the last, each ending in a newline,
        // so any extra output before or after fails the test.
        assertTrue(printed, printed.startsWith("[SH JRE Verifier] Version: " + System.getProperty("java.version") + "\n"));
        assertTrue(printed, printed.contains("[SH JRE Verifier] VM Name: " + System.getProperty("java.vm.name") + "\n"));
        assertTrue(printed, printed.endsWith("JRE verdict: supported\n"));
    }

    @Test
    public void postInstallUpgraderSkipsTheStandardSetup() throws Exception {
        String printed = JavaChild.run(0, PostInstallUpgrader.class.getName());
        // The comparison is exact, so any other output at all fails the test.
        assertEquals("[Host stand-in] Post-install verdict: continue, skip standard setup\n", printed);
    }
}
