/*
 * Counts measured values into bands whose limits grow by a fixed factor, then renders them as
 * text. The constructors build the limits from min, and measured increments the first band whose
 * limit is at least the value. Values above every limit also go to the last band. getReadout
 * prints the band labels and each band's share as a percentage, and clear zeroes the counts.
 * Counts are updated under LOCK.
 */
package utils.progtools;

import java.text.DecimalFormat;
import java.util.Arrays;

public class HistogramTracker
{

	public static final DecimalFormat dfMs = new DecimalFormat("000");
	public static final DecimalFormat df = new DecimalFormat("#.0");
	public static final DecimalFormat dfZero = new DecimalFormat("0");

	public final long[] vals;
	final Object LOCK = new Object();
	private final int[] limits;
	private final String basePrefix;
	private final String valsName;

	public HistogramTracker(String basePrefix, int steps, int min, double exponent, String valsName)
	{
		this.basePrefix = basePrefix;
		this.valsName = " " + valsName + " :";
		// There are steps + 1 limits, with one count slot per limit.
		limits = new int[steps + 1];
		vals = new long[steps + 1];
		double val = min;
		for (int i = 0; i < steps + 1; i++)
		{
			limits[i] = (int) val;
			// With min 50, exponent 2 and steps 3, the limits are 50, 100, 200 and 400, each
			// truncated to int.
			val *= exponent;
		}
	}

	public HistogramTracker(String basePrefix, int steps, int min, int max, String valsName)
	{
		// The factor makes limit index steps - 1 reach max; for example, steps 3, min 50 and max
		// 200 give factor 2. The final limit lies one step beyond max.
		this(basePrefix, steps, min, Math.pow((float) max / min, 1.0 / (steps - 1)), valsName);
	}

	public HistogramTracker(int steps, int min, int max)
	{
		this("   ", steps, min, max, "Vals");
	}

	public void clear()
	{
		synchronized (LOCK)
		{
			Arrays.fill(vals, 0);
		}
	}

	/**
	 * Labels look like 050| below 1000, 2.5| for 2500, and 180s| for 180000. The last band always
	 * shows >>>.
	 */
	protected void processBand(int idx, int num, StringBuilder sb)
	{
		if (idx == limits.length - 1)
			sb.append(">>>");
		else
			if (num < 1000)
				sb.append(dfMs.format(num)).append("|");
			else
				if (num < 10000)
					sb.append(df.format(num / 1000.0)).append("|");
				else
					sb.append(num / 1000).append("s|");
	}

	public String getReadout(String prefix, boolean header, boolean data)
	{
		final StringBuilder sb = new StringBuilder();
		if (header)
		{
			sb.append(basePrefix).append(prefix).append(" Bands:");
			for (int i = 0; i < limits.length; i++)
				processBand(i, limits[i], sb);
			sb.append("\n");
		}
		if (data)
		{
			double total = 0;
			for (long l : vals)
				total += l;
			// When the total is zero this is infinite, so only the prefix and name are printed.
			double frac = (100.0 / total);
			sb.append(basePrefix).append(prefix).append(valsName);
			if (!Double.isNaN(frac) && !Double.isInfinite(frac))
			{
				for (long val : vals)
				{
					double pc = frac * val;
					if (pc == 0)
						sb.append("    ");
					else
					{
						// Capped at 99 so every cell stays four characters wide; for example, 1 of
						// 20 prints " 5% ".
						String str = dfZero.format(Math.min(99, pc));
						if (str.length() == 1)
							sb.append(" ").append(str).append("% ");
						else
							sb.append(str).append("% ");
					}
				}
			}
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Subclasses can override this to skip values; by default every value is counted.
	 */
	protected boolean disableMeasure(long rtt)
	{
		return false;
	}

	public void measured(long rtt)
	{
		if (disableMeasure(rtt))
			return;
		for (int i = 0; i < limits.length; i++)
		{
			// A value equal to a limit falls into that limit's band, so 100 lands in band 100, not
			// 200.
			if (rtt <= limits[i])
			{
				synchronized (LOCK)
				{
					vals[i]++;
					return;
				}
			}
		}
		synchronized (LOCK)
		{
			vals[vals.length - 1]++;
		}
	}

}
