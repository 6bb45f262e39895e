package valriza.files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Writes to a file beside the target and moves it over the target on close, so the target is
 * never seen half written.
 */
public class AtomicFileOutputStreamJW extends FilterOutputStream {
    private final File target;
    private final File temp;
    private boolean closed = false;
    private boolean failed = false;

    public AtomicFileOutputStreamJW(File target) throws IOException {
        this(target, new File(target.getAbsoluteFile().getParentFile(), target.getName() + ".tmp"));
    }

    private AtomicFileOutputStreamJW(File target, File temp) throws IOException {
        super(new FileOutputStream(temp));
        this.target = target;
        this.temp = temp;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            out.write(b, off, len);
        } catch (IOException e) {
            failed = true;
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        super.close();
        if (failed) {
            // A failed write leaves the target as it was
            Files.delete(temp.toPath());
        } else {
            Files.move(temp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }
    }
}
