package valriza.updater;

import java.io.File;
import java.io.IOException;

import valriza.files.FileUtilJW;

/**
 * Told of an update's download progress, and verifies what was downloaded
 */
public interface GenericUpdateListener extends FileUtilJW.DownloadProgressListener {
    void showInfiniteProgress();

    void hideProgressFrame();

    void verifyDownload(String updateURL, File extractedInstallationFileOrDotApp) throws IOException;
}
