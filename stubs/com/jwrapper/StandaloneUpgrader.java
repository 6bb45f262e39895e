// Stand-in for the launcher host's StandaloneUpgrader (the host is not part of this build): it
// downloads and verifies the update, then prints what the host would launch instead of launching.
package com.jwrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeMap;

import valriza.files.FileUtilJW;
import valriza.updater.GenericUpdateListener;

public class StandaloneUpgrader {
    private static final int MAX_VALUE_LENGTH = 40;

    /** The properties with each value cut to MAX_VALUE_LENGTH characters. */
    public static String toTruncatedString(Properties properties) {
        TreeMap<String, String> cut = new TreeMap<String, String>();
        for (String key : properties.stringPropertyNames()) {
            String value = properties.getProperty(key);
            cut.put(key, value.length() > MAX_VALUE_LENGTH ? value.substring(0, MAX_VALUE_LENGTH) + "..." : value);
        }
        return cut.toString();
    }

    public static void upgradeNow(File folder, String updateURL, String appName, GenericUpdateListener listener,
                                  Properties launchProperties, String[] args, boolean waitForUpgrade) {
        try {
            if (updateURL == null) {
                throw new IllegalArgumentException("No update URL");
            }
            if (folder == null) {
                folder = new File(System.getProperty("java.io.tmpdir"));
            }
            URL url = new URL(updateURL);
            // a new file, so a download from the same folder does not overwrite its own source
            File file = File.createTempFile("update-", "-" + new File(url.getPath()).getName(), folder);
            try (OutputStream out = new FileOutputStream(file)) {
                FileUtilJW.downloadFile(url, out, 0, listener);
            }
            listener.verifyDownload(updateURL, file);
            listener.hideProgressFrame();
            System.out.println("[Host stand-in] Would launch " + appName + " from " + file + " with "
                    + toTruncatedString(launchProperties) + " and args " + Arrays.toString(args));
        } catch (Exception e) {
            System.out.println("[Host stand-in] Upgrade failed: " + e);
        }
    }
}
