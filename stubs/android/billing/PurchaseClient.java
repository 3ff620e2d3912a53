// Stand-in for the One Store IAP SDK's PurchaseClient (the One Store SDK is not served here).
package billing;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class PurchaseClient {
    public final Context context;
    public final String publicKey;
    public ServiceConnection serviceConnection;
    public QueryCallback queryCallback;
    public PurchaseCallback purchaseCallback;
    public LoginCallback loginCallback;
    /** The bound One Store service, null until BillingServiceConnection connects. */
    public volatile IapService service;

    public PurchaseClient(Context context, String publicKey) {
        this.context = context;
        this.publicKey = publicKey;
    }

    /** The intent that binds the One Store service; throws when the service app is not installed. */
    public Intent getServiceIntent() throws ClassNotFoundException {
        Intent intent = new Intent(IapService.ACTION);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty() || services.get(0).serviceInfo == null) {
            throw new ClassNotFoundException("no One Store service");
        }
        intent.setPackage(services.get(0).serviceInfo.packageName);
        return intent;
    }

    public void setQueryListener(QueryCallback callback) {
        queryCallback = callback;
    }

    /** a: connected; b: security error; c: cannot connect; d: the service needs an update. */
    public interface ServiceBindCallback {
        void a();

        void b();

        void c();

        void d();
    }

    /** e: the unconsumed purchases. */
    public interface QueryCallback extends BillingCallback {
        void e(List<Purchase> purchases);
    }

    /** e: the purchase made. */
    public interface PurchaseCallback extends BillingCallback {
        void e(Purchase purchase);
    }

    /** e: the purchase consumed. */
    public interface ConsumeCallback extends BillingCallback {
        void e(Purchase purchase);
    }

    public interface LoginCallback extends BillingCallback {
    }

    /** a: security error; b: failed; c: cannot connect; d: needs update. */
    public interface BillingCallback {
        void a();

        void b(BillingResult result);

        void c();

        void d();
    }

    public static final class ParseDataException extends Exception {
        public ParseDataException(String message) {
            super(message);
        }
    }

    public static final class SignatureFailureException extends Exception {
        public SignatureFailureException(String message) {
            super(message);
        }
    }

    public static final class PurchaseException extends Exception {
        public final BillingResult result;

        public PurchaseException(BillingResult result) {
            super(result.message);
            this.result = result;
        }
    }
}
