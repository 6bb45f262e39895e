// Stand-in for the launcher host's JWLaunchProperties (the host is not part of this build): the
// launch properties are loaded from the file named by -Djwrapper.launch_properties.
package jwrapper.updater;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class JWLaunchProperties {
    private static Properties properties;

    private static synchronized Properties load() {
        if (properties == null) {
            properties = new Properties();
            String path = System.getProperty("jwrapper.launch_properties");
            if (path != null) {
                try (InputStream in = new FileInputStream(path)) {
                    properties.load(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    public static String getProperty(String key) {
        return load().getProperty(key);
    }

    public static void deleteProperty(String key) {
        load().remove(key);
    }

    /** A copy of the current launch properties. */
    public static Properties getAsProperties() {
        Properties copy = new Properties();
        copy.putAll(load());
        return copy;
    }

    /**
     * Writes the current launch properties to a file in folder (the system temp folder when null)
     * and returns it; null when there are no launch properties.
     */
    public static File createLaunchArguments(String name, boolean deleteOnExit, File folder) {
        Properties current = getAsProperties();
        if (current.isEmpty()) {
            return null;
        }
        try {
            File file = File.createTempFile(name, ".properties", folder);
            if (deleteOnExit) {
                file.deleteOnExit();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                current.store(out, name + " launch arguments");
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
