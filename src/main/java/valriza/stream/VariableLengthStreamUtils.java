package valriza.stream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Ints written in as few bytes as their size needs: zigzag encoded so small negatives stay short,
 * then 7 bits a byte, the high bit set on every byte but the last.
 */
public class VariableLengthStreamUtils {
    public static void writeInt(OutputStream out, int value) throws IOException {
        int v = (value << 1) ^ (value >> 31);
        while ((v & ~0x7F) != 0) {
            out.write((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        out.write(v);
    }

    /**
     * @throws EOFException at the end of the stream
     */
    public static int readInt(InputStream in) throws IOException {
        int v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = in.read();
            if (b == -1) {
                throw new EOFException();
            }
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return (v >>> 1) ^ -(v & 1);
            }
        }
        throw new IOException("Malformed variable length int");
    }
}
