// Stand-in for the Play Store's in-app billing service interface under its renamed name (Play Billing is not served here).
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Play Store's billing service as seen over its binder. Nothing here implements it: without
 * the Play Store no service binds, and the shop stays unpaid.
 */
public interface h2_2 extends IInterface {
    String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    /** Buy intent with extra parameters. */
    Bundle d(int apiVersion, String packageName, String sku, String type, Bundle extras) throws RemoteException;

    /** Buy intent. */
    Bundle x(String packageName, String sku, String type) throws RemoteException;

    /** Consume with extra parameters. */
    Bundle D(String packageName, String purchaseToken, Bundle params) throws RemoteException;

    /** Consume; returns the response code. */
    int i(String packageName, String purchaseToken) throws RemoteException;

    /** Product details for the skus in ITEM_ID_LIST (DETAILS_LIST of JSON strings). */
    Bundle k(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;

    /** Purchases not yet consumed (INAPP_PURCHASE_DATA_LIST, INAPP_DATA_SIGNATURE_LIST). */
    Bundle p(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    /** The service behind a bound binder, or null when the binder is not a billing service. */
    static h2_2 from(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // A remote binder gives null here, while an AIDL stub's asInterface would wrap it in a
        // proxy.
        return local instanceof h2_2 ? (h2_2) local : null;
    }
}
