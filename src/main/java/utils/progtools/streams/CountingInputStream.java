/*
 * Wraps a stream and adds up the number of bytes each read returns, so getSize tells how many
 * bytes have passed through so far.
 */
package utils.progtools.streams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read through it
 */
public class CountingInputStream extends FilterInputStream {
  private long size = 0;

  public CountingInputStream(InputStream in) {
    super(in);
  }

  @Override
  public int read() throws IOException {
    int read = super.read();
    // A result of -1 marks the end of the stream and is not counted.
    if (read > -1)
      size++;
    return read;
  }

  /**
   * FilterInputStream.read(byte[]) routes through this method, so whole-array reads are counted
   * too.
   */
  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    int read = super.read(b, off, len);
    if (read > -1)
      size += read;
    return read;
  }

  /**
   * @return the bytes read so far
   */
  public long getSize() {
    return size;
  }
}
