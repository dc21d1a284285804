/*
 * Supplies the Billing library's default configuration with this app's public key by overriding
 * only getPublicKey. The key is kept as Base64 text and decoded each time it is asked for.
 */
package com.bellarex.droidjoy_demo.application;

import com.bellarex.droidjoy_demo.codec.Base64Decoder;

import org.solovyev.android.checkout.Billing;

class PublicKeyProvider extends Billing.DefaultConfiguration {

    final DroidJoyApplication app;

    PublicKeyProvider(DroidJoyApplication app) {
        this.app = app;
    }

    @Override
    public String getPublicKey() {
        // Base64 text split into lines by newline characters; the lines are joined into a single
        // string before decoding.
        final String encoded = "TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFvNHpwUWtaK0VCSjJH\n" +
                "UnFEOWpUdEd1NGdudlpuaEFPNmJMTDE3eVhOcFBtT3pESzZYNU1IbXNlVTVucXkxb3hublpNWUtO\n" +
                "OWJVL1Q5MnFaYkk0bHV4TDcySk4yMHRuOUZXNjZzKzBoVThKRTFWVjhUMFNPaTBNaFoxbk1OUXhw\n" +
                "SEo1MVZTdE1WOFlEVVIvNFB0c2pnNS92Yll1V01kbkF3OGJWUG4wbFNLWExZQ2RPYkhVdzRtZGdF\n" +
                "MUhPaWd5WmZmcmIwMG1SdXVXMGpEQXVQUmtRTFB4RzZBNURNTU9yS3VBM1J1NVlCZGU3blVna1Bt\n" +
                "dWRrbFVQdkR1L3d0eXdHaFB2bDU1VUZOWmVYeFVHbjNneS9VZmU2Z3QwdG9BM3U4bStmakQ0S1Ns\n" +
                "MlUrOG94NWlyOW9hL3FRSzdSVjVjdE9CeGNnZUpvYVZ1ZzBmVWlyOGVPendJREFRQUI=\n";
        // new String(byte[]) uses the platform default charset, and each call decodes again, so a
        // new String is returned every time.
        return new String(Base64Decoder.decode(encoded.getBytes()));
    }
}
