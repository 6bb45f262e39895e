package valriza.message;

/**
 * One message: its payload bytes
 */
public class Message {
    private final byte[] data;

    public Message(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
