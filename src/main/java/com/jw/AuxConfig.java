/*
 * Picks an auxiliary archive name from the operating system and the JVM's os.arch, then hands that
 * name to AsyncAuxDownloader to start a background fetch or to wait for one. Both public methods
 * compute the name again, so within one JVM they always use the same name.
 */
package com.jw;

import jwrapper.AsyncAuxDownloader;

import utils.ostools.OS;

public class AuxConfig {
    private static String getAuxDownloadName() {
        // Any architecture string containing "64" counts as 64-bit, e.g. "amd64" or "aarch64".
        boolean _64bit = (System.getProperty("os.arch").contains("64"));

        if (OS.isMacOS()) {
            // check for arm
            boolean arm = System.getProperty("os.arch").contains("aarch64");

            // "aarch64" also sets _64bit, so this test must come first or ARM Macs would get
            // macutils64.
            if (arm) {
                return "macutilsarm";
            } else if (_64bit) {
                return "macutils64";
            } else {
                return "macutils32";
            }
        }
        else if (OS.isWindows()) {
            if (_64bit) {
                return "winutils64";
            } else {
                return "winutils32";
            }
        }
        else if (OS.detect().isARMJRE()) {
            if (!_64bit) {
                return "linarmutils32";
            } else {
                return "linarmutils64";
            }
        }
        else if (OS.isLinux()) {
            if (_64bit) {
                return "linutils64";
            } else {
                return "linutils32";
            }
        }
        // Returned when no branch matched.
        return null;
    }

    /*
    Starts fetching the auxiliary archive for the current platform in the background.

    This function does not feature 'blocking' operation.
     */
    public static void initAuxDownload(AsyncAuxDownloader.AsyncAuxDownloaderListener[] listeners)
    {
        AsyncAuxDownloader.startAuxiliaryArchiveFetch(getAuxDownloadName(), listeners);
    }

    public static void blockUntilAuxDownloaded() {
        try {
            AsyncAuxDownloader.blockUntilDownloaderFinishes(getAuxDownloadName());
        } catch (AsyncAuxDownloader.NoSuchDownloaderException e) {
            // The exception is only printed and the method returns normally, so callers cannot
            // tell whether waiting happened.
            e.printStackTrace();
        }
    }
}
