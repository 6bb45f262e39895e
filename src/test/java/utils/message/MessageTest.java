/*
 * Checks that messages written by MessageWriter come back in order from MessageReader, first read
 * directly off the stream and then in a background mode where the reader runs as a thread. Both
 * tests share one two-message byte image built by written(), and each expects an EOFException once
 * the messages run out.
 */
package utils.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;

import org.junit.Test;

import valriza.message.Message;

public class MessageTest {
    /**
     * Builds one stream holding a short text message followed by a 300-byte message of zeros, so
     * the reader must split two messages of different lengths.
     */
    private static byte[] written() throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        MessageWriter writer = new MessageWriter(bout);
        writer.write(new Message("first".getBytes()));
        writer.write(new Message(new byte[300]));
        return bout.toByteArray();
    }

    private static void assertEOF(MessageReader reader) throws Exception {
        try {
            reader.read();
            fail("read past the end");
        } catch (EOFException expected) {
        }
    }

    @Test
    public void blockingReadsEachMessageThenFailsAtTheEnd() throws Exception {
        MessageReader reader = new MessageReader(new ByteArrayInputStream(written()));
        assertEquals("first", new String(reader.read().getData()));
        assertEquals(300, reader.read().getData().length);
        assertEOF(reader);
    }

    @Test
    public void backgroundModeQueuesMessagesAndTheError() throws Exception {
        MessageReader reader = new MessageReader(new ByteArrayInputStream(written()));
        // With blocking off, read returns null before the reader thread has started, because
        // nothing has been queued yet.
        reader.setBlocking(false);
        assertNull(reader.read());
        reader.start();
        // Waits up to five seconds for the thread to consume the whole stream, so both messages
        // and the end-of-stream error are queued before the reads below.
        reader.join(5000);
        assertEquals("first", new String(reader.read().getData()));
        assertEquals(300, reader.read().getData().length);
        assertEOF(reader);
        // A second read still throws EOFException, so the queued end-of-stream error is kept
        // rather than handed out once.
        assertEOF(reader);
        reader.close();
        try {
            reader.read();
            fail("read after close");
        } catch (java.io.IOException expected) {
            assertEquals("Input already closed", expected.getMessage());
        }
    }
}
