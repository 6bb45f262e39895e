package valriza.files;

import java.io.File;

public class PermissionsUtilJW {
    /**
     * Makes the file, or the folder and all below it, readable, writable and executable by all
     */
    public static void setRecursiveFullPermissions(String path) {
        File file = new File(path);
        file.setReadable(true, false);
        file.setWritable(true, false);
        file.setExecutable(true, false);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                setRecursiveFullPermissions(child.getPath());
            }
        }
    }
}
