// Stand-in for the One Store IAP SDK's PurchaseData (the One Store SDK is not served here).
package billing;

public final class Purchase {
    public final String productId;
    public final String purchaseId;
    public final String payload;
    public final String signedData;
    public final String signature;

    public Purchase(String productId, String purchaseId, String payload, String signedData, String signature) {
        this.productId = productId;
        this.purchaseId = purchaseId;
        this.payload = payload;
        this.signedData = signedData;
        this.signature = signature;
    }

    @Override
    public String toString() {
        return "productId " + productId + ", purchaseId " + purchaseId + ", payload " + payload;
    }
}
