// Stand-in for the One Store IAP SDK's IapResult (the One Store SDK is not served here).
package billing;

public enum BillingResult {
    RESULT_OK(0, "성공"),
    RESULT_ERROR(6, "결제 중 오류가 발생했습니다"),
    RESULT_NEED_LOGIN(10, "원스토어 로그인이 필요합니다"),
    RESULT_NEED_UPDATE(11, "원스토어 서비스 업데이트가 필요합니다"),
    RESULT_SECURITY_ERROR(12, "비정상 앱에서 결제가 요청되었습니다"),
    IAP_ERROR_DATA_PARSING(1002, "구매 정보를 읽을 수 없습니다"),
    IAP_ERROR_SIGNATURE_VERIFICATION(1003, "구매 정보의 서명이 맞지 않습니다"),
    IAP_ERROR_UNDEFINED_CODE(99999, "알 수 없는 오류입니다");

    public final int code;
    public final String message;

    BillingResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean matches(int responseCode) {
        return code == responseCode;
    }

    /**
     * Codes this stub lacks, such as 1 for a cancelled purchase, become IAP_ERROR_UNDEFINED_CODE;
     * IapResult defines them.
     */
    public static BillingResult fromCode(int responseCode) {
        for (BillingResult result : values()) {
            if (result.code == responseCode) {
                return result;
            }
        }
        return IAP_ERROR_UNDEFINED_CODE;
    }

    /** Answers a failed call: no reply is "cannot connect" (c), then security error (a), needs update (d), else b. */
    public static void reportFailure(BillingResult result, PurchaseClient.BillingCallback callback) {
        if (result == null) {
            callback.c();
        } else if (result == RESULT_SECURITY_ERROR) {
            callback.a();
        } else if (result == RESULT_NEED_UPDATE) {
            callback.d();
        } else {
            callback.b(result);
        }
    }
}
