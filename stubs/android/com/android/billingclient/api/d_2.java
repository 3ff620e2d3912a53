// Stand-in for Play Billing's table of fixed results (Play Billing is not served here).
package com.android.billingclient.api;

public final class d_2 {
    public static final BillingResult b = new BillingResult(3, "Billing service unavailable on device.");
    public static final BillingResult c = new BillingResult(5, "Client is already in the process of connecting to billing service.");
    public static final BillingResult d = new BillingResult(5, "Invalid product type.");
    public static final BillingResult f = new BillingResult(-2, "Client does not support extra params.");
    public static final BillingResult h = new BillingResult(0, "");
    public static final BillingResult i = new BillingResult(-1, "Service connection is disconnected.");
    public static final BillingResult j = new BillingResult(-3, "Timeout communicating with service.");
    public static final BillingResult k = new BillingResult(-2, "Client does not support subscriptions.");
    public static final BillingResult l = new BillingResult(-2, "Client does not support multi-item purchases.");
    public static final BillingResult m = new BillingResult(-2, "Client does not support offer_id_token.");
    public static final BillingResult n = new BillingResult(-2, "Client does not support ProductDetails.");

    private d_2() {
    }
}
