/*
 * Extends the inherited file helpers with creating a new, uniquely named temporary directory in
 * the system default location.
 */
package utils.files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import valriza.files.FileUtilJW;

public class FileUtil extends FileUtilJW{
	public static File createTempDirectory(String prefix) throws IOException{
		// With a null prefix, the new directory's name still starts with a recognisable default.
		if (prefix==null) prefix="fileutil";
	    return Files.createTempDirectory(prefix).toFile();
	}
}
