/*
 * Reads six JVM system properties, prints each to standard output with a fixed prefix, then exits
 * through the framework call that reports the JRE as supported. No property value changes the
 * outcome.
 */
package com.quanevik.upgrader;

import jwrapper.jwutils.JWJreVerifierApp;

public class JreVerifier {
    /*
    Logs details of the running JRE and reports it as supported.
     */
    public static void main(String[] args) {
        String version = System.getProperty("java.version");
        String vendor = System.getProperty("java.vendor");
        String vendorurl = System.getProperty("java.vendor.url");
        String vminfo = System.getProperty("java.vm.info");
        String vmname = System.getProperty("java.vm.name");
        String sunarch = System.getProperty("sun.arch.data.model");

        // An unset property prints as "null", since string concatenation turns null into that
        // text.
        System.out.println("[SH JRE Verifier] Version: " + version);
        System.out.println("[SH JRE Verifier] Vendor: " + vendor);
        System.out.println("[SH JRE Verifier] Vendor URL: " + vendorurl);
        System.out.println("[SH JRE Verifier] VM Info: " + vminfo);
        System.out.println("[SH JRE Verifier] VM Name: " + vmname);
        System.out.println("[SH JRE Verifier] Sun Arch: " + sunarch);

        // of course, we're great, lets exit
        System.out.println("[JreVerifier] Upgrader will always exist the current JRE");
        JWJreVerifierApp.exitJvm_JreIsSupported();
    }
}
