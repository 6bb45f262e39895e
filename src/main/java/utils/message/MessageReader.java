package utils.message;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import valriza.message.Message;
import valriza.message.MessageConstants;
import valriza.message.MessageUtils;

import utils.progtools.streams.CountingInputStream;

public class MessageReader extends Thread implements AutoCloseable,MessageConstants{
    
    /** Whether or not the read() method blocks until a message is received */
    private boolean blocking=true;
	private final Object mutex = new Object();
    private ArrayList messages=new ArrayList();
	
    private CountingInputStream in; 
    
    //The length of the last read message (bytes)
    private long lastReadLength		= 0;

    /**
     * MessageReader on the specified inputstream.  Note that the inputStream is
     * always wrapped in a BufferedInputStream before being used.    
     */
    public MessageReader(InputStream in){
        this.in=new CountingInputStream(new BufferedInputStream(in));
    }

    /**
     * Chooses the background mode (false): start() this thread, and read() returns queued messages
     * or null while nothing has arrived.
     */
    public void setBlocking(boolean blocking){
        this.blocking=blocking;
    }

    public Message read() throws IOException{
        // die is set only by close(), so reads after closing fail here.
        if(die) throw new IOException("Input already closed");
        // In blocking mode the queue is bypassed and the caller reads straight from the stream.
        if(blocking)
            return readMessage(in);
        else{
            synchronized(mutex){
                if(messages.size()==0)
                    return null; 
                else{
                    Message m=null;
                    Object o = messages.get(0);
                    try{
                        // A queued IOException is rethrown but never removed, so every later read
                        // keeps failing with it.
                        IOException x=(IOException)o;
                        throw x;
                    }catch(ClassCastException e){
                        m=(Message)messages.remove(0);
                    }
                    return m;
                }
            }
        }
    }

    protected Message readMessage(CountingInputStream in) throws IOException{
        return MessageUtils.readMessage(in);
    }

    boolean die=false;
    public void run(){
        while(!die){
            try{
                // The stream count before and after gives the message size, e.g. 100 then 140
                // gives 40 bytes.
                long size		= in.getSize();
            	Message m       = readMessage(in);
            	lastReadLength	= in.getSize() - size;
                synchronized(mutex){
                    messages.add(m);
                }
            } catch (IOException e){
            	// The failure is queued for read() to report, then the thread stops.
            	lastReadLength=0;
                synchronized(mutex){
                    messages.add(e);
                }
                return;
            }
        }
    }

    public void close() throws Exception{
        in.close();
        die=true;
    }
}
