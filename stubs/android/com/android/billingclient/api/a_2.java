// Stand-in for Play Billing's BillingClientImpl under its renamed name (Play Billing is not served here).
package com.android.billingclient.api;

import android.content.Context;

import billing.PurchaseUpdateListener;

public final class a_2 extends BillingClientImpl {
    public a_2(Context context, PurchaseUpdateListener listener) {
        super(context, listener);
    }
}
