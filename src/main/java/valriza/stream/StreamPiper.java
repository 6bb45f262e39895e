package valriza.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamPiper {
    /**
     * Copies everything from in to out until the end of in.
     *
     * @param closeInput  close the input when done
     * @param closeOutput close the output when done
     * @param flushOutput flush the output when done
     */
    public static void pipe(InputStream in, OutputStream out, int bufferSize, boolean closeInput, boolean closeOutput,
                            boolean flushOutput) throws IOException {
        try {
            byte[] buffer = new byte[bufferSize];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            if (flushOutput) {
                out.flush();
            }
        } finally {
            if (closeInput) {
                in.close();
            }
            if (closeOutput) {
                out.close();
            }
        }
    }
}
