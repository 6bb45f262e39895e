package valriza.stream;

import java.io.ByteArrayOutputStream;

/**
 * A ByteArrayOutputStream whose internal array can be read without a copy
 */
public class OpenByteArrayOutputStream extends ByteArrayOutputStream {
    /**
     * The internal array; only its first size() bytes are written data.
     */
    public byte[] getByteArray() {
        return buf;
    }
}
