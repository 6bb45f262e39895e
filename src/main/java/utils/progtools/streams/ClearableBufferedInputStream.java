/*
 * A BufferedInputStream that counts the bytes its reads return and can throw away whatever it has
 * buffered. clearBuffer zeroes pos and count, so unread buffered bytes are lost and the next read
 * refills from the inner stream; it also resets the counter. Marking is refused.
 */
package utils.progtools.streams;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ClearableBufferedInputStream extends BufferedInputStream {

  private long totalRead = 0;

  public ClearableBufferedInputStream(InputStream in, int size) {
    super(in, size);
  }

  public synchronized void clearBuffer() {
    this.pos   = 0;
    this.count = 0;
    totalRead  = 0;
  }

  @Override
  public synchronized int read() throws IOException {
    int read = super.read();
    if (read > -1)
      totalRead ++;
    return read;
  }

  @Override
  public synchronized int read(byte[] b, int off, int len) throws IOException {
    int read = super.read(b, off, len);
    // A -1 end-of-stream result is not added to the count.
    if (read > -1)
      totalRead += read;
    return read;
  }
  
  public InputStream getInnerStream() {
    return in;
  }

  @Override
  public synchronized void mark(int readlimit) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean markSupported() {
    return false;
  }

}
