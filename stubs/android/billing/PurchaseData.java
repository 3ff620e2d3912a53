// Stand-in for the One Store IAP SDK's reading of the payment screen's answer (the One Store SDK is not served here).
package billing;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseData {
    public final String signedData;
    public final String signature;

    public PurchaseData(Intent data) throws JSONException, PurchaseClient.ParseDataException,
            PurchaseClient.SignatureFailureException, PurchaseClient.PurchaseException {
        int code = data.getIntExtra("responseCode", BillingResult.RESULT_ERROR.code);
        if (code != BillingResult.RESULT_OK.code) {
            throw new PurchaseClient.PurchaseException(BillingResult.fromCode(code));
        }
        signedData = data.getStringExtra("purchaseData");
        signature = data.getStringExtra("purchaseSignature");
        if (signedData == null) {
            throw new PurchaseClient.ParseDataException("no purchase data");
        }
        if (signature == null || signature.isEmpty()) {
            throw new PurchaseClient.SignatureFailureException("no signature");
        }
        new JSONObject(signedData);
    }

    public Purchase toPurchase() throws JSONException {
        return parse(signedData, signature);
    }

    static Purchase parse(String signedData, String signature) throws JSONException {
        JSONObject json = new JSONObject(signedData);
        // Only productId, purchaseId and developerPayload are read here, while One Store's
        // PurchaseData also exposes fields such as orderId and purchaseTime.
        return new Purchase(json.optString("productId"), json.optString("purchaseId"),
                json.optString("developerPayload"), signedData, signature);
    }
}
