// Stand-in for Play Billing's BillingResult under its renamed name (Play Billing is not served here).
package com.android.billingclient.api;

/** The outcome of a billing call: a response code (0 = OK) and a debug message. */
public class c_2 {
    public int a;
    public String b = "";

    @Override
    public String toString() {
        return a + " " + b;
    }
}
