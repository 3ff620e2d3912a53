// Stand-in for the One Store IAP SDK's signature check (the One Store SDK is not served here).
package billing;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class PurchaseVerifier {
    private PurchaseVerifier() {
    }

    /** True only when the signature is the store key's RSA signature of the data; an empty key verifies nothing. */
    public static boolean verify(String publicKey, String signedData, String signature) {
        if (publicKey == null || publicKey.isEmpty() || signedData == null || signature == null) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature check = Signature.getInstance("SHA512withRSA");
            check.initVerify(key);
            check.update(signedData.getBytes("UTF-8"));
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
