// Stand-in for the launcher host's JWJreVerifierApp (the host is not part of this build): prints
// the verdict it would hand to the host and ends the JVM.
package jwrapper.jwutils;

public class JWJreVerifierApp {
    public static void exitJvm_JreIsSupported() {
        System.out.println("[Host stand-in] JRE verdict: supported");
        System.exit(0);
    }
}
