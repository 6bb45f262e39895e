package utils.swing.browser;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import utils.ostools.OS;
import utils.ostools.RunCommandGetOutput;

public class Browser {
    // NON SWING METHODS

    /**
     * Opens a file browser to a specific path
     * @param dir the dir to open
     */
    public static void openFileExplorer(File dir) {
        // Without desktop support this returns without doing anything or reporting it.
        if(!Desktop.isDesktopSupported()) {// hopefully won't happen, but if it does we'll just silently fail
            return;
        }
        try {
            Desktop.getDesktop().open(dir);
        } catch(IOException x) {
            x.printStackTrace();
        }
    }

    /**
     * On macOS and Windows the folder opens with the file selected; on other systems only the
     * parent folder opens. Failures are printed, never thrown.
     */
    public static void openFileExplorerAndSelectFile(File file) {
        try {
            if(OS.isMacOS()) {
                RunCommandGetOutput.runCommand(new String[]{"open", "-R", file.getAbsolutePath()}, null, false, false);
            } else if(OS.isWindows()) {
                // The path is quoted inside the select argument so a path containing spaces stays
                // whole.
                RunCommandGetOutput.runCommand(new String[]{"explorer.exe", "/select,\"" + file.getAbsolutePath() + "\""}, null, false, false);
            } else {
                openFileExplorer(file.getParentFile());
            }
        } catch(Exception x) {
            x.printStackTrace();
        }
    }

}
