/*
 * Drives OS.detect with faked os.name, os.version and os.arch system properties and checks which
 * OS subclass it picks and the names it builds in each OSNameFormat. The helper detect sets all
 * three properties and calls OS.detect(true, true) to detect again; restore puts back the values
 * captured when the test instance was made, so later tests see the real platform. The Windows
 * checks also feed version data through OSWin's native interface. A second test reads the download
 * name AuxConfig derives from the detected platform, reaching its private method by reflection.
 */
package utils.ostools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;

import com.jw.AuxConfig;

import valriza.ostools.win32.OSNativeWinInterface;

import utils.ostools.OS.OSNameFormat;
import utils.ostools.osx.OSMac;
import utils.ostools.unix.OSLin;
import utils.ostools.win32.OSWin;

public class OSTest {
    /**
     * Captured before any test changes them; JUnit 4 makes a new instance for each test method, so
     * these always hold the real values.
     */
    private final String name = System.getProperty("os.name");
    private final String version = System.getProperty("os.version");
    private final String arch = System.getProperty("os.arch");

    @After
    public void restore() {
        System.setProperty("os.name", name);
        System.setProperty("os.version", version);
        System.setProperty("os.arch", arch);
        // Detects again with the real properties so later callers get this machine's platform
        // back.
        OS.detect(true, true);
    }

    private static OS detect(String name, String version, String arch) {
        System.setProperty("os.name", name);
        System.setProperty("os.version", version);
        System.setProperty("os.arch", arch);
        return OS.detect(true, true);
    }

    /** Native Windows data handed in by a caller */
    static class NativeData implements OSNativeWinInterface {
        /**
         * Set directly by the test and changed between detections, which shows each detection
         * reads them again.
         */
        int major, minor, build;
        byte productType;

        /**
         * Returns the build number as text; the suite mask is always zero here.
         */
        public String getOSBuild() { return "" + build; }
        public int getMajorVersion() { return major; }
        public int getMinorVersion() { return minor; }
        public byte getProductType() { return productType; }
        public short getSuiteMask() { return 0; }
        public int getBuildNumber() { return build; }
    }

    // one test, since the native interface, once handed in, stays for the JVM
    @Test
    public void detectsAndNamesEachOS() {
        OS lin = detect("Linux", "6.1.0", "amd64");
        assertTrue(lin instanceof OSLin);
        assertTrue(OS.isLinux());
        assertEquals("Linux", lin.getName(OSNameFormat.BASE));

        // no ProgramFiles(x86) here, so a 32 bit Windows
        OS win7 = detect("Windows 7", "6.1", "x86");
        assertTrue(OS.isWindows());
        assertEquals("Windows", win7.getName(OSNameFormat.BASE));
        assertEquals("Windows 7", win7.getName(OSNameFormat.SHORT));
        assertEquals("Windows 7 (6.1) 32bit", win7.getName(OSNameFormat.MEDIUM));
        // toString adds the architecture family, Intel for x86.
        assertEquals("Windows 7 (6.1) Intel 32bit", win7.toString());
        // With amd64 the runtime is 64 bit while the system is still reported as 32 bit, hence the
        // "(64 runtime)" suffix.
        OS win10 = detect("Windows 10", "10.0", "amd64");
        assertEquals("Windows 10 or above", win10.getName(OSNameFormat.SHORT));
        assertEquals("Windows 10 or above (10.0) Intel 32bit (64 runtime)", win10.toString());
        // A version that does not parse falls back to the XP name.
        assertEquals("Windows XP", detect("Windows", "abc", "x86").getName(OSNameFormat.SHORT));

        OS mac = detect("Mac OS X", "14.2", "aarch64");
        assertTrue(mac instanceof OSMac);
        assertTrue(OS.isMacOS());
        assertEquals("macOS", mac.getName(OSNameFormat.BASE));
        assertEquals("Mac OS X (14.2) ARM 64bit", mac.getName(OSNameFormat.FULL));

        // An os.name matching none of the known families gives OSUnknown, whose toString is just
        // "Unknown".
        OS unknown = detect("Plan 9", "4", "mips");
        assertTrue(unknown instanceof OSUnknown);
        assertEquals("Unknown", unknown.toString());

        // The properties are set before the native interface is handed in; the plain detect()
        // after it must then show the native build 22631 in the FULL name.
        detect("Windows 11", "10.0", "x86");
        NativeData data = new NativeData();
        data.major = 10;
        data.build = 22631;
        data.productType = 1;
        OSWin.setOSNativeWinInterface(data);
        OS win11 = OS.detect();
        assertEquals("Windows 11 (10.0, 22631) Intel 32bit", win11.getName(OSNameFormat.FULL));
        assertEquals("Windows 11 (10.0) 32bit", win11.getName(OSNameFormat.MEDIUM));
        // Major 10 with build 19045 is named Windows 10 instead of 11, so the build number
        // separates the two.
        data.build = 19045;
        assertEquals("Windows 10", OS.detect(true, true).getName(OSNameFormat.SHORT));
        // Product type 3 with version 6.1 gives a server name instead of a client one.
        data.productType = 3;
        data.major = 6;
        data.minor = 1;
        assertEquals("Windows Server 2008 R2", OS.detect(true, true).getName(OSNameFormat.SHORT));
    }

    /**
     * Sets the platform and calls the private static getAuxDownloadName by reflection.
     */
    private static String auxName(String osName, String arch) throws Exception {
        detect(osName, "1.0", arch);
        Method m = AuxConfig.class.getDeclaredMethod("getAuxDownloadName");
        m.setAccessible(true);
        return (String) m.invoke(null);
    }

    @Test
    public void auxDownloadNameForEachPlatform() throws Exception {
        // Names split by OS and by ARM, 64 bit and 32 bit; an unknown OS gets null.
        assertEquals("macutilsarm", auxName("Mac OS X", "aarch64"));
        assertEquals("macutils64", auxName("Mac OS X", "x86_64"));
        assertEquals("macutils32", auxName("Mac OS X", "x86"));
        assertEquals("winutils64", auxName("Windows 10", "amd64"));
        assertEquals("winutils32", auxName("Windows 10", "x86"));
        assertEquals("linarmutils64", auxName("Linux", "aarch64"));
        assertEquals("linarmutils32", auxName("Linux", "arm"));
        assertEquals("linutils64", auxName("Linux", "amd64"));
        assertEquals("linutils32", auxName("Linux", "i386"));
        assertNull(auxName("Plan 9", "amd64"));
    }
}
