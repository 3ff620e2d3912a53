// Stand-in for the One Store service's in-app purchase interface (the One Store SDK is not served here).
// Nothing here implements it: without the One Store service app nothing binds, and the shop stays unpaid.
package billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IapService extends IInterface {
    String ACTION = "com.onestore.ipc.iap.IapService.ACTION";

    /** responseCode and the unconsumed purchases (purchaseDataList, purchaseSignatureList). */
    Bundle queryPurchases(String packageName, String productType) throws RemoteException;

    /** responseCode and the store's payment screen (purchaseIntent), answered with request code 2021. */
    Bundle getPurchaseIntent(String packageName, String productId, String productType, String payload) throws RemoteException;

    /** responseCode of consuming the purchase. */
    Bundle consumePurchase(String packageName, String purchaseData) throws RemoteException;

    /**
     * Remote binder gives null; AIDL asInterface would return a proxy.
     */
    static IapService from(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(ACTION);
        return local instanceof IapService ? (IapService) local : null;
    }
}
