package utils.message;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import valriza.message.Message;
import valriza.message.MessageConstants;
import valriza.message.MessageUtils;
import valriza.stream.OpenByteArrayOutputStream;

/**
 * A class for writing messages
 */
public class MessageWriter implements MessageConstants{
    private static boolean BUFFER_FIRST = false;

    private OpenByteArrayOutputStream bout = new OpenByteArrayOutputStream();

    protected final Object LOCK = new Object();
    protected OutputStream out;
    
    /**
     * constructor of MessageWriter defined on the specified OutputStream.
     * Note that the specified OutputStream is wrapped in a BufferedOutputStream
     * before being used.
     */
    public MessageWriter(OutputStream out){
        // With BUFFER_FIRST each message is assembled in bout and written in one call, so no extra
        // buffer wraps the stream.
        if (BUFFER_FIRST)
            this.out = out;
        else
            this.out=new BufferedOutputStream(out);
    }

    /**
     * Shouldn't be used by outside classes, but is thread safe anyway
     */
    protected void write(Message m, boolean flush) throws IOException{
        // Holding LOCK keeps concurrent messages from interleaving and guards the shared bout.
        synchronized(LOCK){
            if (BUFFER_FIRST){
                bout.reset(); //reset for next message
                MessageUtils.writeMessage(bout, m);
                // Only the first bout.size() bytes of the array belong to this message.
                out.write(bout.getByteArray(), 0, bout.size());
                if (flush) out.flush();
            } else if (flush){
                MessageUtils.writeMessage(out, m);
            } else {
                MessageUtils.writeMessageNoFlush(out, m);
            }

        }
    }

    /**
     * Writes the specified Message to the OutputStream specified in the
     * MessageWriter's constructor.
     */
    public void write(Message m) throws IOException{
            // Public writes always flush.
            write(m, true);
    }
}
