// Stand-in for Play Billing's BillingResult (Play Billing is not served here); the same thing as c_2.
package com.android.billingclient.api;

public class BillingResult extends c_2 {
    public BillingResult() {
    }

    public BillingResult(int code, String message) {
        a = code;
        b = message;
    }
}
