/*
 * Runs an in-app point purchase screen: it lists six fixed products, shows the user's point
 * balance and a server notice, and takes each purchase through a chain of store callbacks and
 * server calls. A product tap binds the billing service in startPurchase. The bind callback
 * queries purchases, and QueryListener then starts PreOrderTask, which registers an order on the
 * server and launches the purchase with the order number as payload. The result arrives in
 * onActivityResult, purchaseListener checks payload and signature, consumePurchase consumes it,
 * and consumeListener starts PaymentVerifyTask to report it. pendingProduct, orderNo and response
 * are shared by these steps, so each step relies on an earlier one having set them.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellerex.M1ainActivity;
import com.ellerex.R;
import com.onestore.iap.sample.security.AppSecurity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;
import app.chat.util.ProgressDialog2;
import api.ApiClient;
import base.BaseActivity;
import ui.LoginFlowDialog;
import ui.ShowLoginFlowRunnable;
import ui.ShowPurchaseProgressRunnable;
import ui.ShowMessageRunnable;
import billing.BillingResult;
import billing.BillingServiceConnection;
import billing.BillingUtil;
import billing.CancelDialogClick;
import billing.ConsumeTask;
import billing.PurchaseClient;
import billing.PurchaseData;
import billing.Purchase;
import billing.PurchaseTask;
import billing.PurchaseVerifier;
import billing.QueryTask;
import billing.UpdateDialogClick;

public class CoinBuyOne extends BaseActivity {
	public Button freeButton;
	/**
	 * Set in onCreate; static helpers, the tasks and OpenHistoryClickListener use it as context
	 * and dialog owner, so it refers to the most recently created screen.
	 */
	public static CoinBuyOne instance;
	public LinearLayout noticeLayout;
	public TextView noticeText;
	/**
	 * Filled by NoticeTask in the background from the notice reply and read in its onPostExecute.
	 */
	public String noticeMessage, noticeColor, noticeLink;
	public TextView pointText;
	public ProgressDialog2 pointDialog;
	/**
	 * Shared reply slot written in the background by PointLoadTask, PreOrderTask and
	 * PaymentVerifyTask and read in their onPostExecute; null is treated as no connection.
	 */
	public JSONObject response = null;
	/**
	 * Success code of the point-list reply; the balance is shown only when it equals 1.
	 */
	public int pointStatus;
	public ProgressDialog payDialog;
	/**
	 * Boxed flag read in onBackPressed; onCreate sets it to false before any back press can unbox
	 * it, and PaymentVerifyTask clears it again once the server replies.
	 */
	public Boolean payPending;
	/**
	 * Order number from PreOrderTask; it serves as the purchase payload and is sent again with the
	 * verification request.
	 */
	public String orderNo = "";

	/**
	 * Closes the payment progress dialog if one is open, then shows the message on the main
	 * thread; runOnUiThread runs it at once on that thread and posts it from any other.
	 */
	public void showMessage(String message) {
		if (this.payDialog != null) {
			this.payDialog.dismiss();
			this.payDialog = null;
		}
		this.runOnUiThread(new ShowMessageRunnable(CoinBuyOne.this, message));
	}

	/**
	 * The login check and the refusal dialog use the static instance, not the activity argument.
	 * The product is kept in pendingProduct so later callbacks know what is being bought, and each
	 * tap creates a new PurchaseClient whose connection sends bind events to serviceBindListener.
	 */
	public static void startPurchase(CoinBuyOne activity, ProductItem product) {
		if (ChatHelper.isLoggedIn(instance)) {
			activity.pendingProduct = product;
			PurchaseClient client = new PurchaseClient(activity, AppSecurity.getPublicKey());
			activity.purchaseClient = client;
			PurchaseClient.ServiceBindCallback listener = activity.serviceBindListener;
			client.serviceConnection = new BillingServiceConnection(client, listener);
			try {
				// BIND_AUTO_CREATE starts the service if it is not running; a
				// ClassNotFoundException while building the service intent leads to the update or
				// install prompt instead.
				client.context.bindService(client.getServiceIntent(), client.serviceConnection, Context.BIND_AUTO_CREATE);
			} catch (ClassNotFoundException e) {
				promptUpdateOrInstall(activity);
			}
		} else {
			(new AlertDialog.Builder(CoinBuyOne.instance)).setTitle(R.string.infor).setMessage(R.string.info_join).setPositiveButton(R.string.confirm, new NoOpDialogClickE()).show();
		}

	}

	/**
	 * Shows a non-cancelable dialog based on the billing check: state 1 shows nothing, state 3
	 * uses the update wording and any other value uses the install wording. The positive button
	 * goes to UpdateDialogClick and the negative one to CancelDialogClick.
	 */
	public static void promptUpdateOrInstall(CoinBuyOne activity) {
		int state = BillingUtil.checkBillingSupported(activity);

		if (state != 1) {
			String buttonText;
			String message;
			if (state == 3) {
				message = "원스토어 서비스 업데이트 후 구매가 가능합니다.\n원스토어 서비스를 업데이트하시겠습니까?";
				buttonText = "업데이트";
			} else {
				message = "원스토어 서비스 설치 후 구매가 가능합니다.\n원스토어 서비스를 설치하시겠습니까?";
				buttonText = "확인";
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(message);
			builder.setPositiveButton(buttonText, new UpdateDialogClick(activity));
			builder.setNegativeButton("취소", new CancelDialogClick());
			builder.setCancelable(false);
			builder.show();
		}
	}

	/**
	 * a runs once the service is connected: it registers queryListener, shows the purchase
	 * progress dialog and starts the purchase query on a new single-thread executor. b and c show
	 * a fixed message, and d opens the update or install prompt.
	 */
	public final PurchaseClient.ServiceBindCallback serviceBindListener = new PurchaseClient.ServiceBindCallback() {
		public final void a() {
			Log.d("paylog", "bindService onConnected");
			CoinBuyOne.this.purchaseClient.setQueryListener(CoinBuyOne.this.queryListener);
			CoinBuyOne.this.runOnUiThread(new ShowPurchaseProgressRunnable(CoinBuyOne.this, CoinBuyOne.this));
			PurchaseClient client = CoinBuyOne.this.purchaseClient;
			// No query starts when the client holds no query callback; the purchase only continues
			// through queryListener's success path.
			if (client.queryCallback != null) {
				Handler handler = new Handler();
				Executors.newSingleThreadExecutor().execute(new QueryTask(client, handler));
			}

		}

		public final void b() {
			Log.e("paylog", "bindService onDisconnected, 비정상 앱에서 결제가 요청되었습니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.this.showMessage("비정상 앱에서 결제가 요청되었습니다");
		}

		public final void c() {
			Log.e("paylog", "bindService onDisconnected, 원스토어 서비스와 연결을 할 수 없습니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.this.showMessage("원스토어 서비스와 연결을 할 수 없습니다");
		}

		public final void d() {
			Log.e("paylog", "bindService onDisconnected, 원스토어 서비스앱의 업데이트가 필요합니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.promptUpdateOrInstall(CoinBuyOne.this);
		}
	};

	/**
	 * The other listeners follow the same pattern: a and c show a fixed message, b shows the
	 * message carried by the BillingResult, d opens the update or install prompt, and e, where
	 * present, moves the purchase on. Each path first closes the query dialog.
	 */
	public final PurchaseClient.LoginCallback loginListener = new PurchaseClient.LoginCallback() {
		public final void a() {
			Log.e("paylog", "launchLoginFlowAsync onError, 비정상 앱에서 결제가 요청되었습니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.this.showMessage("비정상 앱에서 결제가 요청되었습니다");
		}

		public final void b(BillingResult result) {
			Log.e("paylog", "launchLoginFlowAsync onError, " + result.toString());
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.this.showMessage(result.message);
		}

		public final void c() {
			Log.e("paylog", "launchLoginFlowAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.this.showMessage("원스토어 서비스와 연결을 할 수 없습니다");
		}

		public final void d() {
			Log.e("paylog", "launchLoginFlowAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.promptUpdateOrInstall(CoinBuyOne.this);
		}
	};

	/**
	 * Consumes a verified purchase on a background executor and sends the outcome to
	 * consumeListener. With no client it only logs, so the purchase is neither consumed nor
	 * reported to the server.
	 */
	public void consumePurchase(Purchase purchase) {
		Log.e("paylog", "consumeItem() :: getProductId - " + purchase.productId + " getPurchaseId -" + purchase.purchaseId);
		PurchaseClient client = this.purchaseClient;
		if (client == null) {
			Log.d("paylog", "PurchaseClient is not initialized");
		} else {
			Handler handler = new Handler();
			PurchaseClient.ConsumeCallback callback = this.consumeListener;
			Executors.newSingleThreadExecutor().execute(new ConsumeTask(client, purchase, handler, callback));
		}
	}

	public final PurchaseClient.ConsumeCallback consumeListener = new PurchaseClient.ConsumeCallback() {
		public final void a() {
			Log.e("paylog", "consumeAsync onError, 비정상 앱에서 결제가 요청되었습니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.this.showMessage("비정상 앱에서 결제가 요청되었습니다");
		}

		public final void b(BillingResult result) {
			Log.e("paylog", "consumeAsync onError, " + result.toString());
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.this.showMessage(result.message);
		}

		public final void c() {
			Log.e("paylog", "consumeAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.this.showMessage("원스토어 서비스와 연결을 할 수 없습니다");
		}

		public final void d() {
			Log.e("paylog", "consumeAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.promptUpdateOrInstall(CoinBuyOne.this);
		}

		// The consumed purchase is sent to the server, which credits its points.
		public final void e(Purchase purchase) {
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.this.new PaymentVerifyTask(CoinBuyOne.this.pendingProduct).execute(purchase.productId, purchase.purchaseId, purchase.signedData, purchase.signature, CoinBuyOne.this.orderNo);
		}
	};

	/**
	 * Called on each callback outcome and at the start of onActivityResult, so the query progress
	 * dialog closes however a step ends.
	 */
	public void dismissQueryDialog() {
		this.queryDialog.dismiss();
	}

	/**
	 * Keeps the expected payload in this activity's private preferences. commit writes
	 * synchronously, so the value is stored before the purchase flow starts and can be compared
	 * when the result returns.
	 */
	private void savePayload(String payload) {
		SharedPreferences pref = CoinBuyOne.this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("PAYLOAD", payload);
		editor.commit();
	}

	/**
	 * Compares the returned payload with the one savePayload stored; a null payload never matches
	 * because equals(null) is false. Example: order A100 saved and A100 returned gives true, and
	 * A101 returned gives false.
	 */
	private boolean isValidPayload(String payload) {
		SharedPreferences pref = CoinBuyOne.this.getPreferences(MODE_PRIVATE);
		String savedPayload = pref.getString("PAYLOAD", "");
		Log.d("paylog", "isValidPayload saved payload ::" + savedPayload);
		Log.d("paylog", "isValidPayload server payload ::" + payload);
		return savedPayload.equals(payload);
	}

	/**
	 * e runs two checks in order before consuming: the payload must equal the saved order number,
	 * then the signed data must pass AppSecurity.a. If either check fails, the user sees an error
	 * and the purchase is neither consumed nor reported.
	 */
	public final PurchaseClient.PurchaseCallback purchaseListener = new PurchaseClient.PurchaseCallback() {
		public final void a() {
			Log.e("paylog", "launchPurchaseFlowAsync onError, 비정상 앱에서 결제가 요청되었습니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.this.showMessage("비정상 앱에서 결제가 요청되었습니다");
		}

		public final void b(BillingResult result) {
			Log.e("paylog", "launchPurchaseFlowAsync onError, " + result.toString());
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.this.showMessage(result.message);
		}

		public final void c() {
			Log.e("paylog", "launchPurchaseFlowAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.this.showMessage("원스토어 서비스와 연결을 할 수 없습니다");
		}

		public final void d() {
			Log.e("paylog", "launchPurchaseFlowAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.promptUpdateOrInstall(CoinBuyOne.this);
		}

		public final void e(Purchase purchase) {
			Log.d("paylog", "launchPurchaseFlowAsync onSuccess, " + purchase.toString());
			CoinBuyOne.this.dismissQueryDialog();
			String payload = purchase.payload;
			boolean payloadValid = CoinBuyOne.this.isValidPayload(payload);
			if (!payloadValid) {
				Log.d("paylog", "onSuccess() :: payload is not valid.");
				CoinBuyOne.this.showMessage(CoinBuyOne.this.getString(R.string.msg_alert_dev_payload_invalid));
			} else {
				// This app-side signature check follows the one in onActivityResult, and only a
				// purchase that passes both is consumed.
				boolean verified = AppSecurity.a(purchase.signedData, purchase.signature);
				Log.d("paylog", "onSuccess() :: verifyPurchase " + verified);
				if (verified) {
					CoinBuyOne.this.consumePurchase(purchase);
				} else {
					CoinBuyOne.this.showMessage(CoinBuyOne.this.getString(R.string.msg_alert_signature_invalid));
				}
			}

		}
	};

	/**
	 * Only b acts on a specific result: RESULT_NEED_LOGIN opens the login flow dialog when a
	 * client exists. Any other result passed to b is only logged, and the query dialog is closed.
	 */
	public final PurchaseClient.BillingCallback billingListener = new PurchaseClient.BillingCallback() {
		public final void a() {
			Log.e("paylog", "isBillingSupportedAsync onError, 비정상 앱에서 결제가 요청되었습니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.this.showMessage("비정상 앱에서 결제가 요청되었습니다");
		}

		public final void b(BillingResult result) {
			Log.e("paylog", "isBillingSupportedAsync onError, " + result.toString());
			CoinBuyOne.this.dismissQueryDialog();
			// The comparison is by identity, so only the shared RESULT_NEED_LOGIN instance
			// matches.
			if (BillingResult.RESULT_NEED_LOGIN == result) {
				Log.d("paylog", "loadLoginFlow()");
				if (CoinBuyOne.this.purchaseClient == null) {
					Log.d("paylog", "PurchaseClient is not initialized");
				} else {
					LoginFlowDialog loginFlowDialog = new LoginFlowDialog(CoinBuyOne.this);
					CoinBuyOne.this.runOnUiThread(new ShowLoginFlowRunnable(CoinBuyOne.this, loginFlowDialog));
				}
			}

		}

		public final void c() {
			Log.e("paylog", "isBillingSupportedAsync onError, 원스토어 서비스와 연결을 할 수 없습니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.this.showMessage("원스토어 서비스와 연결을 할 수 없습니다");
		}

		public final void d() {
			Log.e("paylog", "isBillingSupportedAsync onError, 원스토어 서비스앱의 업데이트가 필요합니다");
			CoinBuyOne.this.dismissQueryDialog();
			CoinBuyOne.promptUpdateOrInstall(CoinBuyOne.this);
		}
	};

	/**
	 * Gets this activity so it can close dialogs and start PreOrderTask with pendingProduct.
	 */
	public final PurchaseClient.QueryCallback queryListener = new QueryListener(this);
	public PurchaseClient purchaseClient;
	public ProductItem lastProduct;
	public ProgressDialog queryDialog;
	public ProductItem pendingProduct;

	// request code 1021 returns from the login flow, 2021 from the purchase flow
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A matching request code with any result other than RESULT_OK falls through to the cancel
		// log line at the end; any other request code returns without a log.
		this.dismissQueryDialog();
		Log.e("paylog", "onActivityResult resultCode " + resultCode);
		boolean handled;
		switch(requestCode) {
			case 2021:
				if (resultCode == RESULT_OK) {
					PurchaseClient client = this.purchaseClient;
					PurchaseClient.PurchaseCallback purchaseCallback = client.purchaseCallback;
					// Nothing is parsed when no purchase callback is registered or the intent is
					// null; that case is treated as unhandled and only logged.
					if (purchaseCallback != null && data != null) {
						try {
							PurchaseData purchaseData = new PurchaseData(data);
							// The signature is checked against the client's public key before the
							// callback sees the purchase. A mismatch reports
							// IAP_ERROR_SIGNATURE_VERIFICATION through b. Parse failures go to a,
							// signature failures to d, purchase errors to b with their result, and
							// JSON errors to b with IAP_ERROR_DATA_PARSING.
							if (PurchaseVerifier.verify(client.publicKey, purchaseData.signedData, purchaseData.signature)) {
								client.purchaseCallback.e(purchaseData.toPurchase());
								handled = true;
							} else {
								client.purchaseCallback.b(BillingResult.IAP_ERROR_SIGNATURE_VERIFICATION);
								handled = true;
							}
						} catch (PurchaseClient.ParseDataException e) {
							client.purchaseCallback.a();
							handled = true;
						} catch (PurchaseClient.SignatureFailureException e) {
							client.purchaseCallback.d();
							handled = true;
						} catch (PurchaseClient.PurchaseException e) {
							client.purchaseCallback.b(e.result);
							handled = true;
						} catch (JSONException e) {
							client.purchaseCallback.b(BillingResult.IAP_ERROR_DATA_PARSING);
							handled = true;
						}
					} else {
						handled = false;
					}

					if (handled) {
						return;
					}

					Log.e("paylog", "onActivityResult handlePurchaseData false ");
					return;
				}
				break;
			case 1021:
				if (resultCode == RESULT_OK) {
					PurchaseClient client = this.purchaseClient;
					PurchaseClient.LoginCallback loginCallback = client.loginCallback;
					if (loginCallback != null && data != null) {
						int responseCode = data.getIntExtra("responseCode", -1);
						// A successful login does not resume the purchase; it only shows a
						// message, and the user has to tap the product again. Security and update
						// codes go to a and d, and any other code goes to b with the BillingResult
						// built from it.
						if (BillingResult.RESULT_OK.matches(responseCode)) {
							Log.d("paylog", "launchLoginFlowAsync onSuccess");
							this.dismissQueryDialog();
							this.showMessage("로그인 되었습니다. 결제 상품을 다시 선택하여 결제를 진행해 주십시오.");
						} else if (BillingResult.RESULT_SECURITY_ERROR.matches(responseCode)) {
							client.loginCallback.a();
						} else if (BillingResult.RESULT_NEED_UPDATE.matches(responseCode)) {
							client.loginCallback.d();
						} else {
							loginCallback.b(BillingResult.fromCode(responseCode));
						}

						handled = true;
					} else {
						handled = false;
					}

					if (handled) {
						return;
					}

					Log.e("paylog", "onActivityResult handleLoginData false ");
					return;
				}
				break;
			default:
				return;
		}

		Log.e("paylog", "onActivityResult user canceled");
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.coin_buy_one);
		// Set before any listener or task can run, because they all read the static instance.
		instance = this;
		this.lastProduct = null;
		this.noticeLayout = (LinearLayout)this.findViewById(R.id.layNotice);
		this.noticeText = (TextView)this.findViewById(R.id.txtNotice);
		Button rightButton = (Button)this.findViewById(R.id.btnRight);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.coin_history);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rightButton.getLayoutParams();
		layoutParams.width = (int)this.getResources().getDimension(R.dimen.button_width);
		rightButton.setLayoutParams(layoutParams);
		rightButton.setOnClickListener(new OpenHistoryClickListener());
		this.payPending = Boolean.valueOf(false);
		((TextView)this.findViewById(R.id.txt_page_title)).setText(R.string.honey_point_bill);
		((RelativeLayout)this.findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CoinBuyOne.this.onBackPressed();
			}
		});
		this.pointText = (TextView)this.findViewById(R.id.txtPoint);
		this.freeButton = (Button)this.findViewById(R.id.btnFree);
		((Button)this.findViewById(R.id.btnQna)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Opens the chat screen with a fixed contact bundle under INFO; apart from the id
				// and name, every profile field is an empty string.
				Bundle bundle = new Bundle();
				bundle.putString("gcm_fuser_sno", "88");
				bundle.putString("gcm_fuser_name", "고객센터");
				bundle.putString("gcm_fuser_age", "");
				bundle.putString("gcm_fuser_sex", "");
				bundle.putString("gcm_fuser_mind", "");
				bundle.putString("gcm_fuser_asset", "");
				bundle.putString("gcm_fuser_distance", "");
				bundle.putString("gcm_bang_sno", "");
				Intent intent = new Intent(CoinBuyOne.this, C1hat2Ac.class);
				intent.putExtra("INFO", bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				CoinBuyOne.this.startActivity(intent);
			}
		});
		this.freeButton.setOnClickListener(new View.OnClickListener() {
			// Shows three numbered free-point entries; the item listener does nothing, so picking
			// one only closes the list.
			public void onClick(View view) {
				((new AlertDialog.Builder(CoinBuyOne.this)).setCancelable(true).
					setItems(new String[]{CoinBuyOne.this.getString(R.string.free_point) + " 1", CoinBuyOne.this.getString(R.string.free_point) + " 2", CoinBuyOne.this.getString(R.string.free_point) + " 3"},
						new EmptyItemClickListener())).show();
			}
		});
		// Product catalogue built inline as JSON. Each entry has a title (point count followed by
		// the localized honey string), code, money, point and method. Example: the first entry has
		// code ff1, money 1800 and point 80, and its title is "80" joined to that string.
		String productJson = "[{\"title\":\"80" + this.getString(R.string.honey)
			+ "\",\"code\":\"ff1\",\"money\":1800,\"point\":80, \"method\":\"one\"},{\"title\":\"200"
			+ this.getString(R.string.honey)
			+ "\",\"code\":\"ff4\",\"money\":4500,\"point\":200, \"method\":\"one\"},{\"title\":\"400"
			+ this.getString(R.string.honey)
			+ "\",\"code\":\"ff5\",\"money\":9000,\"point\":400, \"method\":\"one\"},{\"title\":\"800"
			+ this.getString(R.string.honey)
			+ "\",\"code\":\"ff10\",\"money\":18000,\"point\":800, \"method\":\"one\"},{\"title\":\"1,340"
			+ this.getString(R.string.honey)
			+ "\",\"code\":\"ff30\",\"money\":30000,\"point\":1340, \"method\":\"one\"},{\"title\":\"4,000"
			+ this.getString(R.string.honey)
			+ "\",\"code\":\"ff100\",\"money\":90000,\"point\":4000, \"method\":\"one\"},]";

		JSONArray jsonArray = null;

		try {
			jsonArray = new JSONArray(productJson);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// The empty catch skips entries that fail to parse, so the buttons below, which use
		// indices 0 to 5, depend on all six entries parsing in order.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject car = null;

			try {
				car = jsonArray.getJSONObject(i);
				ProductItem car1 = new ProductItem();
				car1.title = car.getString("title");
				car1.money = car.getInt("money");
				car.getString("method");
				car1.point = car.getInt("point");
				car1.code = car.getString("code");
				this.products.add(car1);
			} catch (JSONException e) {
			}
		}

		// Each product view starts the purchase for a fixed index: buy3000 uses 0 (ff1), buy4500
		// uses 1 (ff4), buy5000 uses 2 (ff5), buy10000 uses 3 (ff10), buy30000 uses 4 (ff30) and
		// buy100000 uses 5 (ff100).
		Object product1 = this.findViewById(R.id.buy3000);
		((TextView)this.findViewById(R.id.txt3000)).setText(Html.fromHtml(this.getString(R.string.buy3000one)));
		((LinearLayout)product1).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CoinBuyOne.startPurchase(CoinBuyOne.this, (ProductItem)CoinBuyOne.this.products.get(0));
			}
		});
		View product2 = this.findViewById(R.id.buy4500);
		((TextView)this.findViewById(R.id.txt4500)).setText(Html.fromHtml(this.getString(R.string.buy4500one)));
		((LinearLayout)product2).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CoinBuyOne.startPurchase(CoinBuyOne.this, (ProductItem)CoinBuyOne.this.products.get(1));
			}
		});
		View product3 = this.findViewById(R.id.buy5000);
		((TextView)this.findViewById(R.id.txt5000)).setText(Html.fromHtml(this.getString(R.string.buy5000one)));
		((LinearLayout)product3).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CoinBuyOne.startPurchase(CoinBuyOne.this, (ProductItem)CoinBuyOne.this.products.get(2));
			}
		});
		View product4 = this.findViewById(R.id.buy10000);
		((TextView)this.findViewById(R.id.txt10000)).setText(Html.fromHtml(this.getString(R.string.buy10000one)));
		((LinearLayout)product4).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CoinBuyOne.startPurchase(CoinBuyOne.this, (ProductItem)CoinBuyOne.this.products.get(3));
			}
		});
		View product5 = this.findViewById(R.id.buy30000);
		((TextView)this.findViewById(R.id.txt30000)).setText(Html.fromHtml(this.getString(R.string.buy30000one)));
		((LinearLayout)product5).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CoinBuyOne.startPurchase(CoinBuyOne.this, (ProductItem)CoinBuyOne.this.products.get(4));
			}
		});
		View product6 = this.findViewById(R.id.buy100000);
		((TextView)this.findViewById(R.id.txt100000)).setText(Html.fromHtml(this.getString(R.string.buy100000one)));
		((LinearLayout)product6).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				CoinBuyOne.startPurchase(CoinBuyOne.this, (ProductItem)CoinBuyOne.this.products.get(5));
			}
		});
		(new CoinBuyOne.NoticeTask()).execute(new String[0]);
	}

	public void onPause() {
		super.onPause();
		M1ainActivity.resumePending = false;
	}

	public void onResume() {
		// The balance is reloaded each time the screen comes back to the foreground, for example
		// after returning from the history screen.
		super.onResume();
		(new CoinBuyOne.PointLoadTask()).execute(new String[0]);
		// resumePending is true only between this screen's onResume and onPause.
		M1ainActivity.resumePending = true;
	}

	public void onBackPressed() {
		// While payPending is true, back asks for confirmation: the exit button finishes the
		// screen, and the other button's handler does nothing, so the user stays here.
		if (this.payPending) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.confirm);
			builder.setMessage(R.string.exit_bill);
			builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					CoinBuyOne.this.finish();
				}
			}).setNegativeButton(R.string.bill_ahead, new CancelExitClickListener());
			builder.show();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Filled in onCreate in catalogue order; it is a raw list, so readers cast its entries to
	 * ProductItem.
	 */
	public final ArrayList products = new ArrayList();
	public Boolean noticeViewOk;

	/**
	 * Fetches the billing notice. The reply keys are read one after another, so a missing key
	 * stops every later field from being set; otherStore is read last.
	 */
	public final class NoticeTask extends AsyncTask<String, Integer, Object> {
		public String otherStore;
		public JSONObject response = null;
		public final CoinBuyOne one = CoinBuyOne.this;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Object doInBackground(String... args) {
			HashMap params = new HashMap();
			params.put("user_sno", ChatHelper.getMemberString(CoinBuyOne.instance, "user_sno"));
			params.put("user_uuid", ChatHelper.getMemberString(CoinBuyOne.instance, "user_uuid"));
			params.put("user_sex", ChatHelper.getMemberString(CoinBuyOne.instance, "user_sex"));
			params.put("user_market", ChatHelper.getStoreData(CoinBuyOne.instance));
			params.put("user_device", "A");
			StringBuilder urlBuilder = ApiClient.buildUrl(params, "user_app_code", "IS5");
			urlBuilder.append(ChatHelper.getUrl(CoinBuyOne.instance, "app1"));
			urlBuilder.append("/chat/bill_notice.php");
			this.response = HttpUtil.requestJson(urlBuilder.toString(), params);
			if (this.response != null) {
				try {
					this.response.getInt("success");
					CoinBuyOne.this.noticeMessage = this.response.getString("message");
					CoinBuyOne.this.noticeColor = this.response.getString("backColor");
					CoinBuyOne.this.noticeLink = this.response.getString("linkUrl");
					CoinBuyOne.this.noticeViewOk = Boolean.valueOf(this.response.getBoolean("viewOk"));
					this.response.getString("title");
					this.otherStore = this.response.getString("otherStore");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		protected void onPostExecute(Object result) {
			if (this.response != null) {
				// When otherStore equals the literal checked here, this screen hands over to
				// C1oin2Buy3 and closes. Otherwise the notice is shown only when viewOk is true.
				if (this.otherStore.equals("google")) {
					CoinBuyOne.this.startActivity(new Intent(CoinBuyOne.instance, C1oin2Buy3.class));
					CoinBuyOne.this.finish();
				} else if (CoinBuyOne.this.noticeViewOk.booleanValue()) {
					// parseColor accepts #RRGGBB or #AARRGGBB and a few color names, and throws
					// IllegalArgumentException on anything else, so backColor must be in one of
					// those forms.
					CoinBuyOne.this.noticeLayout.setBackgroundColor(Color.parseColor(CoinBuyOne.this.noticeColor));
					CoinBuyOne.this.noticeText.setText(Html.fromHtml(CoinBuyOne.this.noticeMessage));
					// An empty link leaves the notice without a click handler.
					if (!CoinBuyOne.this.noticeLink.equals("")) {
						CoinBuyOne.this.noticeLayout.setOnClickListener(new OpenOneTargetClick(this));
					}
				}
			}

		}
	}

	/**
	 * Loads the balance with a progress dialog shown during the request. A null reply shows the
	 * connection toast. A success code of 1 shows point_all with US grouping and saves it; for
	 * example, 12345 is shown as 12,345.
	 */
	public final class PointLoadTask extends AsyncTask<String, Integer, Object> {
		protected void onPreExecute() {
			super.onPreExecute();
			CoinBuyOne.this.pointDialog = ProgressDialog2.show(CoinBuyOne.this);
		}

		protected Object doInBackground(String... args) {
			HashMap params = new HashMap();
			params.put("user_sno", ChatHelper.getMemberString(CoinBuyOne.instance, "user_sno"));
			params.put("user_uuid", ChatHelper.getMemberString(CoinBuyOne.instance, "user_uuid"));
			params.put("user_device", "A");
			StringBuilder urlBuilder = ApiClient.buildUrl(params, "user_app_code", "IS5");
			urlBuilder.append(ChatHelper.getUrl(CoinBuyOne.instance, "app1"));
			urlBuilder.append("/chat/point_list.php");
			CoinBuyOne.this.response = HttpUtil.requestJson(urlBuilder.toString(), params);
			if (CoinBuyOne.this.response != null) {
				try {
					CoinBuyOne.this.pointStatus = CoinBuyOne.this.response.getInt("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		protected void onPostExecute(Object result) {
			if (CoinBuyOne.this.pointDialog != null) {
				CoinBuyOne.this.pointDialog.dismiss();
			}

			int point;

			if (CoinBuyOne.this.response == null) {
				ChatHelper.showToastMessage(CoinBuyOne.this, CoinBuyOne.this.getString(R.string.internet_nogood));
			} else if (CoinBuyOne.this.pointStatus == 1) {
				try {
					point = CoinBuyOne.this.response.getInt("point_all");
					CoinBuyOne.this.pointText.setText(NumberFormat.getNumberInstance(Locale.US).format((long)point));
					ChatHelper.saveUserPoint(point, CoinBuyOne.instance);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * One catalogue entry: money is the price sent to the server, point is the amount it carries,
	 * and code is the product id passed to PurchaseTask.
	 */
	public final class ProductItem {
		public String title;
		public String code;
		public int money;
		public int point;

		ProductItem() {
		}
	}

	/**
	 * Registers the order on the server before the store purchase starts, with pay_method fixed to
	 * G; order_no from the reply becomes orderNo.
	 */
	public final class PreOrderTask extends AsyncTask<String, Integer, Object> {
		public final ProductItem product;
		public String message;
		public int success;

		protected void onPreExecute() {
			super.onPreExecute();
		}

		public PreOrderTask(ProductItem product){
			this.product = product;
		}

		protected Object doInBackground(String... args) {
			String userSno = ChatHelper.getMemberString(CoinBuyOne.instance, "user_sno");
			String userUuid = ChatHelper.getMemberString(CoinBuyOne.instance, "user_uuid");
			String productMoney = Integer.toString(this.product.money);
			String productPoint = Integer.toString(this.product.point);
			String productName = this.product.title;
			String productCode = this.product.code;
			HashMap params = new HashMap();
			params.put("product_code", productCode);
			params.put("product_money", productMoney);
			params.put("product_point", productPoint);
			params.put("product_name", productName);
			params.put("user_sno", userSno);
			params.put("user_uuid", userUuid);
			params.put("pay_method", "G");
			StringBuilder urlBuilder = ApiClient.buildUrlForDevice(params, "user_device", "A", "user_app_code", "IS5");
			urlBuilder.append(ChatHelper.getUrl(CoinBuyOne.instance, "app1"));
			urlBuilder.append("/chat/payment_one_pre.php");
			CoinBuyOne.this.response = HttpUtil.requestJson(urlBuilder.toString(), params);
			if (CoinBuyOne.this.response != null) {
				try {
					this.success = CoinBuyOne.this.response.getInt("success");
					this.message = CoinBuyOne.this.response.getString("message");
					CoinBuyOne.this.orderNo = CoinBuyOne.this.response.getString("order_no");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		protected void onPostExecute(Object result) {
			if (CoinBuyOne.this.response == null) {
				ChatHelper.showToastMessage(CoinBuyOne.this, CoinBuyOne.this.getString(R.string.internet_nogood));
			} else if (this.success == 1 && !CoinBuyOne.this.orderNo.equals("")) {
				String productId = product.code;
				Log.d("paylog", "buyProduct() - productId:" + productId + " productType: inapp");
				if (CoinBuyOne.this.purchaseClient == null) {
					// With no client the purchase never starts, and only this log line records it.
					Log.d("paylog", "PurchaseClient is not initialized");
				} else {
					String payload = CoinBuyOne.this.orderNo;
					CoinBuyOne.this.savePayload(payload);
					CoinBuyOne.this.runOnUiThread(new ShowPurchaseProgressRunnable(CoinBuyOne.this, CoinBuyOne.this));
					PurchaseClient client = CoinBuyOne.this.purchaseClient;
					PurchaseClient.PurchaseCallback callback = CoinBuyOne.this.purchaseListener;
					if (callback != null) {
						Handler handler = new Handler();
						Executors.newSingleThreadExecutor().execute(new PurchaseTask(client, CoinBuyOne.this, productId, "inapp", payload, callback, handler));
					}
				}

			} else {
				// On failure or a missing order number, the server message is shown, or http_error
				// when that message is empty.
				String dialogMessage = this.message;
				if (dialogMessage.equals("")) {
					dialogMessage = CoinBuyOne.this.getString(R.string.http_error);
				}

				(new AlertDialog.Builder(CoinBuyOne.instance)).setTitle(R.string.infor).setMessage(dialogMessage).setPositiveButton(R.string.confirm, new NoOpDialogClickF()).show();
			}
		}
	}

	/**
	 * Reports a consumed purchase to the server. Its arguments by position are 0 product id, 1
	 * purchase id, 2 signed data, 3 signature and 4 order number, matching consumeListener's call;
	 * price, points and name come from the product passed in.
	 */
	public final class PaymentVerifyTask extends AsyncTask<String, Integer, Object> {
		public final ProductItem product;
		public String message;
		public int success;
		public final CoinBuyOne one = CoinBuyOne.this;

		protected void onPreExecute() {
			super.onPreExecute();
			// Non-cancelable progress dialog; showMessage also closes it if an error message
			// arrives first.
			CoinBuyOne.this.payDialog = ProgressDialog.show(CoinBuyOne.this, "", CoinBuyOne.this.getString(R.string.pay_ing), false, false);
		}

		public  PaymentVerifyTask(ProductItem product){
			this.product = product;
		}
		protected Object doInBackground(String... args) {
			String userSno = ChatHelper.getMemberString(CoinBuyOne.instance, "user_sno");
			String userUuid = ChatHelper.getMemberString(CoinBuyOne.instance, "user_uuid");
			String productMoney = Integer.toString(this.product.money);
			String productPoint = Integer.toString(this.product.point);
			String productName = this.product.title;
			HashMap params = new HashMap();
			params.put("product_code", args[0]);
			params.put("product_order", args[1]);
			params.put("product_json", args[2]);
			params.put("product_signature", args[3]);
			params.put("order_no", args[4]);
			params.put("product_money", productMoney);
			params.put("product_point", productPoint);
			params.put("product_name", productName);
			params.put("user_sno", userSno);
			params.put("user_uuid", userUuid);
			StringBuilder urlBuilder = ApiClient.buildUrlForDevice(params, "user_device", "A", "user_app_code", "IS5");
			urlBuilder.append(ChatHelper.getUrl(CoinBuyOne.instance, "app1"));
			urlBuilder.append("/chat/payment_one_new.php");
			CoinBuyOne.this.response = HttpUtil.requestJson(urlBuilder.toString(), params);
			if (CoinBuyOne.this.response != null) {
				try {
					this.success = CoinBuyOne.this.response.getInt("success");
					this.message = CoinBuyOne.this.response.getString("message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		protected void onPostExecute(Object result) {
			if (CoinBuyOne.this.payDialog != null) {
				CoinBuyOne.this.payDialog.dismiss();
			}

			if (CoinBuyOne.this.response == null) {
				ChatHelper.showToastMessage(CoinBuyOne.this, CoinBuyOne.this.getString(R.string.internet_nogood));
			} else {
				// Any reply clears payPending. On success a non-cancelable dialog opens whose
				// confirm button goes to StartRefreshTaskClick with this task; otherwise the
				// server message is shown.
				CoinBuyOne.this.payPending = Boolean.valueOf(false);
				if (this.success == 1) {
					(new AlertDialog.Builder(CoinBuyOne.instance)).setTitle(R.string.pay_ok).setCancelable(false).setMessage(this.message).setPositiveButton(R.string.confirm, new StartRefreshTaskClick(this)).show();
				} else {
					(new AlertDialog.Builder(CoinBuyOne.instance)).setTitle(R.string.pay_fail).setMessage(this.message).setPositiveButton(R.string.confirm, new NoOpDialogClickF()).show();
				}
			}
		}
	}
}
