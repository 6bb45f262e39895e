/*
 * Reads a whole stream into memory through StreamPiper with a 16 KB buffer. The bytes can then be
 * decoded as UTF-8 or as ISO-8859-1 text.
 */
package valriza.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtils {
    /**
     * Reads the stream to its end; the stream is not closed.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // The stream is neither closed nor flushed, so the caller keeps ownership of it.
        StreamPiper.pipe(in, bout, 16384, false, false, false);
        return bout.toByteArray();
    }

    public static String readAllAsStringUTF8(InputStream in) throws IOException {
        return new String(readAll(in), StandardCharsets.UTF_8);
    }

    public static String readAllAsStringISO88951(InputStream in) throws IOException {
        // ISO-8859-1 maps each byte to exactly one char, so any byte sequence decodes without
        // loss.
        return new String(readAll(in), StandardCharsets.ISO_8859_1);
    }
}
