/*
 * Receives the outcome of the purchase query started after the billing service binds. Each error
 * path first closes the activity's query dialog; a and c then show a fixed message, b shows the
 * result's message, and d opens the update or install prompt. On success the purchase continues
 * through PreOrderTask with the activity's pendingProduct.
 */
package com.ellerex.chat;

import android.util.Log;

import java.util.List;

import billing.PurchaseClient;
import billing.BillingResult;
import billing.Purchase;

public final class QueryListener implements PurchaseClient.QueryCallback {
	public final CoinBuyOne activity;

	public QueryListener(CoinBuyOne activity) {
		this.activity = activity;
	}
	public final void a() {
		Log.e("paylog", "queryPurchasesAsync onError, 비정상 앱에서 결제가 요청되었습니다");
		this.activity.dismissQueryDialog();
		this.activity.showMessage("비정상 앱에서 결제가 요청되었습니다");
	}
	public final void b(BillingResult result) {
		Log.e("paylog", "queryPurchasesAsync onError, " + result.toString());
		this.activity.dismissQueryDialog();
		this.activity.showMessage(result.message);
	}

	public final void c() {
		Log.e("paylog", "queryPurchasesAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
		this.activity.dismissQueryDialog();
		this.activity.showMessage("원스토어 서비스와 연결을 할 수 없습니다");
	}

	/**
	 * Update-needed case: the shared prompt picks update or install wording from the billing
	 * check.
	 */
	public final void d() {
		Log.e("paylog", "queryPurchasesAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
		this.activity.dismissQueryDialog();
		CoinBuyOne.promptUpdateOrInstall(this.activity);
	}

	// The store answered: the order for the chosen product is registered on the server, which then starts
	// the purchase.
	public final void e(List<Purchase> purchases) {
		this.activity.dismissQueryDialog();
		this.activity.new PreOrderTask(this.activity.pendingProduct).execute();
	}
}
