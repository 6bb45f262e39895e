/*
 * Checks ArrayUtils.printByteArray formatting and round trips a range of ints through
 * VariableLengthStreamUtils, including both int limits, then expects an EOFException once the
 * stream is drained.
 */
package utils.progtools.arrays;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;

import org.junit.Test;

import valriza.stream.VariableLengthStreamUtils;

public class ArrayUtilsTest {
    @Test
    public void printsPrintableBytesWithTheirCharacter() {
        // Each byte fills seven characters, and a printable one is preceded by its character in
        // parentheses, as 65 shows (A); 32, a space, is shown with no character.
        assertEquals("[  (A)65,      7,    -12,     32]", ArrayUtils.printByteArray(new byte[]{65, 7, -12, 32}));
        assertEquals("[]", ArrayUtils.printByteArray(new byte[0]));
    }

    @Test
    public void variableLengthIntsRoundTrip() throws Exception {
        // Covers zero, small values of both signs, values around 64 and both int limits; -64 also
        // fits in one byte, as checked below.
        int[] values = {0, 1, -1, 63, -64, 64, 300, Integer.MAX_VALUE, -2147483647, Integer.MIN_VALUE};
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        for (int v : values) {
            VariableLengthStreamUtils.writeInt(bout, v);
        }
        // small values take one byte
        ByteArrayOutputStream one = new ByteArrayOutputStream();
        VariableLengthStreamUtils.writeInt(one, -64);
        assertEquals(1, one.size());

        ByteArrayInputStream in = new ByteArrayInputStream(bout.toByteArray());
        for (int v : values) {
            assertEquals(v, VariableLengthStreamUtils.readInt(in));
        }
        // Once every value has been read back, one more read must fail with EOFException instead
        // of returning a value.
        try {
            VariableLengthStreamUtils.readInt(in);
            throw new AssertionError("read past the end");
        } catch (EOFException expected) {
        }
    }
}
