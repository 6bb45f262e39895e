package utils.ostools.osx;

import java.awt.GraphicsEnvironment;

import valriza.ostools.OSType;

import utils.ostools.OS;

/**
 * A macOS host, named from os.name and os.version
 */
public class OSMac extends OS {
	public OSMac() {
		base_type = OSType.MAC;
	}

	/**
	 * @return true only on macOS with a default screen scaled 2x or more; false when headless
	 */
	public static boolean isOSXRetina() {
		if (!OS.isMacOS() || GraphicsEnvironment.isHeadless()) {
			return false;
		}
		try {
			return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
					.getDefaultConfiguration().getDefaultTransform().getScaleX() >= 2;
		} catch (Throwable t) {
			return false;
		}
	}

	@Override
	public String getNameWithVariant() {
		return System.getProperty("os.name");
	}

	@Override
	public String getVariantVersion() {
		return System.getProperty("os.version");
	}

	@Override
	public String getBuild() {
		return null;
	}
}
