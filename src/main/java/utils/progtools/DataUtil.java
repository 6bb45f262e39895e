/*
 * Extends the inherited data utilities with a three-way int comparison and two shared number
 * formats.
 */
package utils.progtools;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import valriza.progtools.DataUtilJW;

public class DataUtil extends DataUtilJW
{

	private static final DecimalFormat spdf = new DecimalFormat("###,###,###,###,###,##0.#");
	private static final NumberFormat percentageFormat = NumberFormat.getPercentInstance();

	
	public static int compare(int x, int y) {
        // Compares directly instead of subtracting, so extreme inputs such as MIN_VALUE and 1
        // still give -1.
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
	
}
