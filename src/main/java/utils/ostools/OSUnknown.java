package utils.ostools;

import valriza.ostools.OSArch;
import valriza.ostools.OSType;

/**
 * Unknown OS type, or is not applicable to differentiate what sub platform it is
 */
public class OSUnknown extends OS {
	/** default instance to use*/
	public static final OS INSTANCE = new OSUnknown();
	
	/**
	 * All architectures are UNKNOWN and version and build are null, so the FULL name is just the
	 * base name.
	 */
	public OSUnknown() {
		super(OSType.UNKNOWN, -1, OSArch.UNKNOWN, OSArch.UNKNOWN);
	}
	
	@Override
	public String getNameWithVariant() {
		return getBaseName();
	}
	
	@Override
	public String getVariantVersion() {
		return null;
	}
	
	@Override
	public String getBuild() {
		return null;
	}
}
