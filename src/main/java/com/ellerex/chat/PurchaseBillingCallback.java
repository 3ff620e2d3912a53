/*
 * Handles the end of billing setup for the C1oin2Buy3 coin screen. When the result's a field is 0,
 * it collects every product code, queries the store for in-app details through
 * queryToGooglePlayStore, and hands each purchase whose mapped state is 1 to
 * C1oin2Buy3.handlePurchase. Details that arrive are attached to the ProductItem with the same
 * code, and PurchaseUiUpdateTask then shows them on the UI thread. Any other setup result, or a
 * failed detail query, only dismisses the activity's progress dialog when one exists.
 */
package com.ellerex.chat;

import android.text.TextUtils;

import app.billing.task.DispatchRunnable;
import billing.PurchasesCallback;
import billing.SetupFinishedListener;
import billing.SkuDetailsCallback;
import billing.SkuDetailsQuery;
import events.BillingLogEvents;
import logging.BillingLogger;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * All callbacks here read and write the products, billingClient and progressDialog of this one
 * coin screen.
 */
public final class PurchaseBillingCallback implements SetupFinishedListener {
    public final C1oin2Buy3 activity;

    public PurchaseBillingCallback(final C1oin2Buy3 c1oin2Buy3) {
        this.activity = c1oin2Buy3;
    }
    @Override
    public void onSetupFinished(final com.android.billingclient.api.c_2 billingResult) {

        // Any value of a other than 0 goes to the else branch, which only dismisses the progress
        // dialog.
        if (billingResult.a == 0) {
            // 설정한 id들로 스토어에서 제품 정보를 요청하는 비동기 작업
            List<String> skuList = new ArrayList<>();
            // Codes are collected in list order; the order is not relied on later, because replies
            // are matched back by productId.
            for (C1oin2Buy3.ProductItem product : activity.products) {
                skuList.add(product.productCode);
            }
            queryToGooglePlayStore(new ArrayList<>(skuList));

            // 모든 상품에 대해 아직 처리되지 않은 구매 요청 처리
            if (activity.billingClient != null) {
                // Any exception raised while registering the purchases callback is swallowed, so
                // product details are still requested but no purchase is handled.
                try {
                    activity.billingClient.r(new PurchasesCallback() {
                        @Override
                        public void onPurchases(List purchases) {

                            for (int i = 0; i < purchases.size(); i++) {
                                // The state comes from optInt on c with 1 as the default when the
                                // key is missing.
                                int pStatus = ((Purchase) purchases.get(i)).c.optInt("purchaseState", 1);
                                // Any state other than 4 becomes 1 and 4 becomes 2; e.g. 0 or a
                                // missing key become 1 and are handled, while 4 becomes 2 and is
                                // skipped.
                                if(pStatus != 4) {
                                    pStatus = 1;
                                } else {
                                    pStatus = 2;
                                }

                                if (pStatus == 1) { // 결제가 이루어진 상태
                                    // Each qualifying purchase is handed over on its own, in list
                                    // order.
                                    C1oin2Buy3.handlePurchase(activity, (Purchase) purchases.get(i));
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        } else {
            // billing setup failed
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
        }
    }

    // 스토어에서 제품 정보를 받아서 처리하는 비동기 처리
    void queryToGooglePlayStore(List<String> skuList) {

        // 담겨진 id들로 스토어에 요청을 보내고 받은 정보 처리
        final SkuDetailsCallback skuDetailsResponseListener = new SkuDetailsCallback() {
            // Called with the store reply or, by the checks below, directly with an error result
            // and a null list.
            @Override
            public void onSkuDetails(com.android.billingclient.api.c_2 billingResult, ArrayList skuDetailsList) {

                // A nonzero a or a null list ends in the else branch, which dismisses the progress
                // dialog and leaves every product's details unchanged.
                if (billingResult.a == 0 && skuDetailsList != null) {

                    // 받은 데이터를 연관된 상품에 대입한다
                    for (SkuDetails skuDetails : (ArrayList<SkuDetails>) skuDetailsList) {
                        // optString gives the empty string when the key is missing, rather than
                        // null, so equals below never receives null.
                        String id = skuDetails.b.optString("productId");

                        // Linear search by code; break keeps only the first product with a given
                        // code, so a duplicate code later in the list gets no details.
                        for (int i = 0; i < activity.products.size(); i++) {
                            if (activity.products.get(i).productCode.equals(id)) {
                                activity.products.get(i).skuDetails = skuDetails;
                                break;
                            }
                        }
                    }

                    // 데이터가 달라졌으니 화면을 새로고침
                    activity.runOnUiThread(new PurchaseUiUpdateTask(PurchaseBillingCallback.this));

                } else {
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                }
            }
        };

        // 비동기 작업 - 응답 리스너를 통해 작업 완료 보고
        if (!activity.billingClient.q()) { // 결제 클라이언트 준비 상태 확인
            // When q returns false, the result d_2.i is logged and passed at once with a null
            // list, so the screen ends in the dismiss branch.
            BillingLogger billingLogger = activity.billingClient.g;
            com.android.billingclient.api.c_2 result = com.android.billingclient.api.d_2.i;

            billingLogger.log(BillingLogEvents.create(2, 8, result));
            skuDetailsResponseListener.onSkuDetails(result, null);

        } else if (TextUtils.isEmpty("inapp")) {
            com.google.android.gms.internal.play_billing.u_2.e("BillingClient", "Please fix the input params. SKU type can't be empty.");

            BillingLogger billingLogger = activity.billingClient.g;
            com.android.billingclient.api.c_2 result = com.android.billingclient.api.d_2.d;

            billingLogger.log(BillingLogEvents.create(49, 8, result));
            skuDetailsResponseListener.onSkuDetails(result, null);

        } else {
            // The query carries the type "inapp", the code list and the listener, plus a
            // DispatchRunnable on the same listener; a null return from v is handled like a
            // failure, logging the result of t and passing it with a null list.
            if (activity.billingClient.v(new SkuDetailsQuery(activity.billingClient, "inapp", skuList, skuDetailsResponseListener), 30000L, new DispatchRunnable(activity.billingClient, skuDetailsResponseListener, 0), activity.billingClient.s()) == null) {

                com.android.billingclient.api.c_2 result = activity.billingClient.t();
                BillingLogger billingLogger = activity.billingClient.g;

                billingLogger.log(BillingLogEvents.create(25, 8, result));
                skuDetailsResponseListener.onSkuDetails(result, null);
            }
        }

    }


}
