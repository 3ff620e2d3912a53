/*
 * Reacts to a billing result for one product purchase. When the result's a field is 0, it starts a
 * PaymentTask with the six values captured at construction; otherwise it only closes the purchase
 * screen's progress dialog.
 */
package com.ellerex.chat;

import billing.BillingResultListener;

public final class BillingResultHandler implements BillingResultListener {
    public final C1oin2Buy3 buy;
    public final C1oin2Buy3.ProductItem task;
    public final String value1;
    public final String value2;
    public final String value3;
    public final String value4;
    public final String value5;
    public final String value6;

    /**
     * The arguments are kept in order as value1 to value6, so sno_num through sno reach
     * PaymentTask in the same order.
     */
    public BillingResultHandler(C1oin2Buy3 buy, C1oin2Buy3.ProductItem task, String sno_num, String coins, String price, String roomSno,
                         String url, String sno) {
        this.buy = buy;
        this.task = task;
        this.value1 = sno_num;
        this.value2 = coins;
        this.value3 = price;
        this.value4 = roomSno;
        this.value5 = url;
        this.value6 = sno;
    }

    @Override
    public void onResult(com.android.billingclient.api.c_2 result) {
        if (result.a == 0) {
            // PaymentTask is an inner class of C1oin2Buy3, so it is created through the buy
            // instance and works on that activity.
            C1oin2Buy3.PaymentTask paymentTask = buy.new PaymentTask(task);
            paymentTask.execute(value1, value2, value3, value4, value5, value6, "");
        } else {
            // The dialog may be null, so it is checked before dismissing.
            if (buy.progressDialog != null) {
                buy.progressDialog.dismiss();
            }
        }
    }
}
