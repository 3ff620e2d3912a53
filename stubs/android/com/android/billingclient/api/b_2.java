// Stand-in for Play Billing's BillingFlowParams under its renamed name (Play Billing is not served here).
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.e4_2;

import java.util.ArrayList;

public final class b_2 {
    public boolean a;
    public String b;
    public String c;
    public b_3 d;
    public e4_2 e;
    public ArrayList f;
    public boolean g;

    /** The subscription-update part of the flow parameters. */
    public static final class b_3 {
        public String a;
        public String b;
        public int c;
        public int d;
    }

    /** One product's parameters (ProductDetailsParams). */
    public static final class a_2 {
    }
}
