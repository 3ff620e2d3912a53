// Stand-in for Play Billing's table of fixed results (Play Billing is not served here).
package com.android.billingclient.api;

public final class d_2 {
    public static final BillingResult b = new BillingResult(3, "no billing service here");
    public static final BillingResult c = new BillingResult(5, "a connection is under way");
    public static final BillingResult d = new BillingResult(5, "unknown product type");
    public static final BillingResult f = new BillingResult(-2, "no extra params here");
    public static final BillingResult h = new BillingResult(0, "");
    public static final BillingResult i = new BillingResult(-1, "not connected");
    public static final BillingResult j = new BillingResult(-3, "no answer in time");
    public static final BillingResult k = new BillingResult(-2, "no subscriptions here");
    public static final BillingResult l = new BillingResult(-2, "one product per purchase here");
    public static final BillingResult m = new BillingResult(-2, "no offer tokens here");
    public static final BillingResult n = new BillingResult(-2, "no product details here");

    private d_2() {
    }
}
