// Stand-in for the launcher host's DownloadVerifier (the host is not part of this build): it only
// checks that the downloaded file is there and not empty.
package jwrapper.updater;

import java.io.File;
import java.io.IOException;

public class DownloadVerifier {
    public static void verify(String updateURL, File file) throws IOException {
        if (file == null || !file.isFile() || file.length() == 0) {
            throw new IOException("Download from " + updateURL + " is missing or empty: " + file);
        }
    }
}
