/*
 * Delegates to URL.openConnection, which creates the connection object without connecting yet.
 */
package valriza.networking;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class URLUtilJW {
    public static URLConnection getURLConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
