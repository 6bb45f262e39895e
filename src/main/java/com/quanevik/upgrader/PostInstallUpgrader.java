package com.quanevik.upgrader;

import jwrapper.jwutils.JWInstallApp;

public class PostInstallUpgrader {
    /*
    Bypasses the standard post-install routine in the system.
     */
    public static void main(String[] args) {
        // Exits the JVM, continuing without the standard setup steps.
        JWInstallApp.exitJvm_ContinueAndSkipStandardSetup();
    }
}
