package com.weldabex.cloudcheck.sdk.basictests;

import cloudcheck.CloudStandIn;

import java.io.File;
import java.io.FileInputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Starts the cloud stand-in for a test class on 127.0.3.1 (HTTPS 443, HTTP 80), where the hosts
 * file given to the JVM (stubs/cloudcheck/hosts) sends the SDK's host names, and makes HTTPS
 * connections trust its certificate as well as the JVM's own trust store until release().
 */
public final class CloudStandInHarness {
    public static final String PASSWORD = "standin";
    private static CloudStandIn standIn;
    private static boolean running;
    private static SSLSocketFactory previousFactory;

    private CloudStandInHarness() {
    }

    public static synchronized CloudStandIn start() throws Exception {
        File dir = new File("target/cloud-standin");
        if (standIn == null) {
            // One stand-in (and its state: the tokens the SDK keeps) for the JVM; only its servers
            // stop between test classes.
            CloudStandIn.makeCertificate(dir, PASSWORD, "prod.sdk-service.example", "dev.sdk-service.example",
                    "connectivity.example");
            standIn = new CloudStandIn("https://prod.sdk-service.example/api/",
                    Arrays.asList("node1.speedtest.example" + CloudStandIn.NODE_PATH,
                            "node2.speedtest.example" + CloudStandIn.NODE_PATH));
        }
        if (!running) {
            InetAddress address = InetAddress.getByName("prod.sdk-service.example");
            // The hosts file fixes the address, so a test run that holds it (in another JVM) is
            // waited for.
            long end = System.currentTimeMillis() + 300000;
            while (true) {
                try {
                    standIn.start(address, 443, 80, new File(dir, "cloud.p12"), PASSWORD.toCharArray());
                    break;
                } catch (BindException busy) {
                    standIn.stop();
                    if (System.currentTimeMillis() > end) {
                        throw busy;
                    }
                    Thread.sleep(1000);
                }
            }
            running = true;
        }
        if (previousFactory == null) {
            previousFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(trusting(new File(dir, "cloud-trust.p12")));
        }
        return standIn;
    }

    /** Stops the stand-in and gives HTTPS connections back the socket factory they had before start(). */
    public static synchronized void release() {
        if (running) {
            standIn.stop();
            running = false;
        }
        if (previousFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(previousFactory);
            previousFactory = null;
        }
    }

    private static SSLSocketFactory trusting(File trustStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(trustStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        final X509TrustManager standInTrust = x509(ks);
        final X509TrustManager jvmTrust = x509(null);
        X509TrustManager both = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                jvmTrust.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    standInTrust.checkServerTrusted(chain, authType);
                } catch (CertificateException notTheStandIn) {
                    jvmTrust.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return jvmTrust.getAcceptedIssuers();
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{both}, null);
        return context.getSocketFactory();
    }

    private static X509TrustManager x509(KeyStore ks) throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("no X509TrustManager");
    }
}
