// Stand-in for the launcher host's JWInstallApp (the host is not part of this build): prints the
// verdict it would hand to the host and ends the JVM.
package jwrapper.jwutils;

public class JWInstallApp {
    public static void exitJvm_ContinueAndSkipStandardSetup() {
        System.out.println("[Host stand-in] Post-install verdict: continue, skip standard setup");
        System.exit(0);
    }
}
