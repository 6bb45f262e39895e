package valriza.message;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import valriza.stream.VariableLengthStreamUtils;

/**
 * A message on a stream is its payload length, as a variable length int, then the payload.
 */
public class MessageUtils {
    /**
     * @throws java.io.EOFException at the end of the stream
     */
    public static Message readMessage(InputStream in) throws IOException {
        byte[] data = new byte[VariableLengthStreamUtils.readInt(in)];
        new DataInputStream(in).readFully(data);
        return new Message(data);
    }

    public static void writeMessage(OutputStream out, Message m) throws IOException {
        writeMessageNoFlush(out, m);
        out.flush();
    }

    public static void writeMessageNoFlush(OutputStream out, Message m) throws IOException {
        VariableLengthStreamUtils.writeInt(out, m.getData().length);
        out.write(m.getData());
    }
}
