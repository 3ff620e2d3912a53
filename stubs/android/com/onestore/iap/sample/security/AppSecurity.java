// Stand-in for the One Store sample's key holder (the One Store SDK is not served here).
package com.onestore.iap.sample.security;

import billing.PurchaseVerifier;

public final class AppSecurity {
    /**
     * The app's One Store licence key (Base64 X.509 RSA public key). It is not in this repository,
     * so it is empty and no purchase verifies.
     */
    public static String publicKey = "";

    private AppSecurity() {
    }

    public static String getPublicKey() {
        return publicKey;
    }

    /** True when the signature is the store key's signature of the purchase data. */
    public static boolean a(String signedData, String signature) {
        return PurchaseVerifier.verify(publicKey, signedData, signature);
    }
}
