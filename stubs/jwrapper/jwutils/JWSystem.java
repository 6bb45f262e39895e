// Stand-in for the launcher host's JWSystem (the host is not part of this build): the values the
// host would hand to the app are read from system properties.
package jwrapper.jwutils;

public class JWSystem {
    /** The app bundle name, from -Djwrapper.app_bundle_name; null when unset. */
    public static String getAppBundleName() {
        return System.getProperty("jwrapper.app_bundle_name");
    }

    /** The update URL, from -Djwrapper.update_url; null when unset. */
    public static String getUpdateURL() {
        return System.getProperty("jwrapper.update_url");
    }
}
