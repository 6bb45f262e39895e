package com.quanevik.upgrader;

import com.jw.AuxConfig;
import com.jwrapper.StandaloneUpgrader;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import valriza.updater.GenericUpdateListener;

import jwrapper.AsyncAuxDownloader;
import jwrapper.jwutils.JWSystem;
import jwrapper.updater.DownloadVerifier;
import jwrapper.updater.JWLaunchProperties;

/**
 * Standalone upgrader process: fetches the auxiliary archive, prepares the launch arguments and runs the upgrade
 * without showing a UI.
 */
public class UpgraderApp {
    /**
     * Order matters: the auxiliary download must finish and the launch properties must be settled
     * before the upgrade starts.
     */
    public static void main(String[] args) {
        System.out.println("[UpgraderApp] Standalone upgrader running...");

        String appName = JWSystem.getAppBundleName();
        String updateURL = JWSystem.getUpdateURL();

        // start the auxillary archive fetch in the background
        AuxConfig.initAuxDownload(new AsyncAuxDownloader.AsyncAuxDownloaderListener[] {
                new AsyncAuxDownloader.AsyncAuxDownloaderListener() {
                    @Override
                    public void auxDownloadComplete() {
                        System.out.println("[UpgraderApp] Auxillary downloads complete.");
                    }
                }
        });

        // wait until the auxillary download has finished
        AuxConfig.blockUntilAuxDownloaded();

        // if this properties specifies the Upgrader as the virtual host, we want to switch it to the actual parent host
        String virtualAppName = JWLaunchProperties.getProperty("gu_virt_app");
        // Null means no virtual app was requested. Only "Upgrader", in any case, is removed; other
        // names stay.
        if (virtualAppName != null) {
            System.out.println("[UpgraderApp] Requested virtual app is: " + virtualAppName);

            if (virtualAppName.equalsIgnoreCase("Upgrader")) {
                // drop the virtual app property so the parent application is used
                JWLaunchProperties.deleteProperty("gu_virt_app");
            }
        }

        // generate launch arguments, if relevant arguments are present
        File arguments = JWLaunchProperties.createLaunchArguments("upgrader", true, null);

        // With a launch arguments file only its absolute path is passed on; without one every
        // launch property is copied.
        Properties propArguments;
        if (arguments != null) {
            // overwrite all properties with JUST our existing arguments
            propArguments = new Properties();
            propArguments.setProperty("arguments", arguments.getAbsolutePath());
        } else {
            propArguments = JWLaunchProperties.getAsProperties();
        }

        // don't show a launch window
        propArguments.setProperty("show_no_ui", "true");

        System.out.println("[UpgraderApp] App: " + appName);
        System.out.println("[UpgraderApp] Update URL: " + updateURL);
        System.out.println("[UpgraderApp] Arguments: " + StandaloneUpgrader.toTruncatedString(propArguments));

        // Runs before the upgrade so the JRE helpers are executable by then.
        makeSureExistingJRECanExecuteRuntimeRequests();

        // Progress callbacks do nothing; only download verification does work.
        GenericUpdateListener listener = new GenericUpdateListener() {
            // no progress UI for the upgrader
            @Override
            public void downloadProgressed(double percent) {
            }

            @Override
            public void showInfiniteProgress() {
            }

            @Override
            public void hideProgressFrame() {
            }

            @Override
            public void verifyDownload(String updateURL, File extractedInstallationFileOrDotApp) throws IOException {
                // use framework default download verifier
                DownloadVerifier.verify(updateURL, extractedInstallationFileOrDotApp);
            }
        };

        StandaloneUpgrader.upgradeNow(arguments == null ? null : arguments.getParentFile(), updateURL, appName, listener, propArguments, args, true);
    }

    // makes sure the JRE's process-launch helpers in lib are executable
    private static void makeSureExistingJRECanExecuteRuntimeRequests() {
        for (String filename : new String[]{"jspawnhelper", "jexec"}) {
            File target = new File(System.getProperty("java.home"), "lib");
            target = new File(target, filename);
            // Missing helpers are skipped, e.g. on a JRE that ships neither.
            if (target.exists()) {
                System.out.println("[Executor] " + target + " (exists:" + target.exists() + ")");
                try {
                    if (!target.canExecute()) {
                        // apply perms now
                        System.out.println("[Executor] Setting executable now...");
                        // The false argument grants execute to all users, not only the owner; the
                        // result is not checked.
                        target.setExecutable(true, false);
                    }
                } catch (Throwable t) {
                    // Failures are printed and the loop goes on to the next helper.
                    t.printStackTrace();
                }
            }

        }
    }
}
