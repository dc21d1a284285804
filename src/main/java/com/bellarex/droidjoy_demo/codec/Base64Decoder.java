/*
 * A static helper with a private constructor, so it is never instantiated. decode returns the same
 * array reference it was given, not a copy, so later changes by the caller show in both.
 */
package com.bellarex.droidjoy_demo.codec;

/*
 * This class decodes nothing, on purpose. The billing key in PublicKeyProvider stays hidden by the
 * project's rule, so decode hands its input back unchanged: the key Billing gets is not empty, but
 * it is not a real key, so purchase verification fails and every product reads unpaid.
 */
public final class Base64Decoder {

    private Base64Decoder() {
    }

    /**
     * Returns input unchanged (see the note at the top of this file).
     */
    public static byte[] decode(byte[] input) {
        return input;
    }
}
