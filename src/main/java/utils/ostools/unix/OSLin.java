/*
 * Describes a Linux host by reading the distribution's release files once, at construction. The
 * constructor fixes the base type, copies the JRE architecture as the system architecture, then
 * fills productName, distributionName and version from /etc/os-release, /etc/lsb-release or the
 * lsb_release command, stopping at the first source that yields a product name. The getters only
 * return these stored values, and no build string is ever reported.
 */
package utils.ostools.unix;

import java.io.File;
import java.io.IOException;

import valriza.ostools.OSType;

import utils.files.FileUtil;
import utils.ostools.OS;
import utils.ostools.RunCommandGetOutput;

public class OSLin extends OS {
	/**
	 * Stays null when all three sources fail, so getNameWithVariant can return null.
	 */
	private String productName;
	
	// holder vals
	private String distributionName;
	private String version;
	
	public OSLin() {
		// base type is always linux, the details are read from /etc/
		base_type = OSType.LINUX;
		// variable based on os.arch
		architectureSystem = architectureJRE;
		updateProductName();
	}
	
	private void updateProductName() {
		// string format: PRETTY_NAME="Linux Mint 19 Serena"
		if (productName == null) {
			File target = new File("/etc/os-release");
			if (target.exists()) {
				try {
					String data = FileUtil.readFileAsStringUTF8(target);
					String[] lines = data.split("\n");
					for (String line : lines) {
						// A later line with the same key overwrites an earlier value.
						if (line.startsWith("NAME=")) {
							distributionName = stripQuotes(line.substring(line.indexOf('=')+1));
						}
						else if (line.startsWith("VERSION=")) {
							version =stripQuotes(line.substring(line.indexOf('=')+1));
						}
						else if (line.startsWith("PRETTY_NAME=")) {
							productName =stripQuotes(line.substring(line.indexOf('=')+1));
						}
					}
	
					// a version like "18.3 (Sylvia)" is reduced to "Sylvia"
					// when the product name already contains the "18.3" part
					if (version != null && version.contains("(")) {
						int start = version.indexOf('(');
						int end = version.lastIndexOf(')');
						if (start != -1 && end != -1) {
							// contained within parens
							String prefix = version.substring(0, start).trim();
							String inner = version.substring(start+1, end).trim();
							
							// An empty prefix, as in "(Sylvia)", is contained in any product name,
							// so the version becomes "Sylvia".
							if (productName != null && productName.contains(prefix)) {
								version = inner;
							}
						}
					}
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Runs only when os-release is absent or lacks PRETTY_NAME, and its values replace any
		// name or version read there.
		if (productName == null) {
			File target = new File("/etc/lsb-release");
			if (target.exists()) {
				try {
					String data = FileUtil.readFileAsStringUTF8(target);
					String[] lines = data.split("\n");
					for (String line : lines) {
						if (line.startsWith("DISTRIB_DESCRIPTION=")) {
							productName = stripQuotes(line.substring(line.indexOf('=')+1));
						}
						else if (line.startsWith("DISTRIB_ID=")) {
							distributionName = stripQuotes(line.substring(line.indexOf('=')+1));
						}
						else if (line.startsWith("DISTRIB_RELEASE=")) {
							version = stripQuotes(line.substring(line.indexOf('=')+1));
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// This command runs only when neither release file supplied a product name.
		if (productName == null) {
			// lsb_release -d prints "Description:" followed by the product name
			RunCommandGetOutput.CommandResponse commandResponse = RunCommandGetOutput.runCommand(new String[] {"lsb_release", "-d"});
			if (commandResponse != null) {
				String stdout = commandResponse.stdout;
				if (stdout != null) {
					int colon = stdout.indexOf(':');
					if (colon != -1) {
						// For stdout "Description:\tUbuntu 18.04\n" everything after the first
						// colon, trimmed, gives "Ubuntu 18.04".
						productName = stdout.substring(colon+1).trim();
					}
				}
			}
		}
	}
	/**
	 * Strips at most one leading and one trailing double quote, independently, so a lone quote
	 * becomes "".
	 */
	private static String stripQuotes(String s) {
		if (s == null) {
			return null;
		}
		if (s.startsWith("\"")) {
			s = s.substring(1);
		}
		if (s.endsWith("\"")) {
			s = s.substring(0, s.length()-1);
		}
		return s;
	}
	
	@Override
	public String getNameWithVariant() {
		return productName;
	}
	
	@Override
	public String getVariantVersion() {
		return version;
	}
	
	@Override
	public String getBuild() {
		// no build info avaliable
		return null;
	}
}
