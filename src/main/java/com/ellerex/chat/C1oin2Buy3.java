/*
 * Shows six fixed point packages, the user's point balance and a store notice, and runs a Google
 * Play purchase for a chosen package. onCreate builds the product list, starts BillNoticeTask,
 * creates the client in billingClient and begins its service bind inline. A button tap calls
 * purchaseItem, which runs PaymentPreTask: it registers an order on the server and, if that
 * succeeds, builds flow parameters from the product's SkuDetails and starts ProxyBillingActivity
 * with the buy intent the client returns. Purchase results arrive in purchaseListener, which
 * passes each purchase to handlePurchase to be consumed or reported as pending. The static
 * instance, the purchasing flag and progressDialog are shared by all of these steps, and onDestroy
 * tears the client down.
 */
package com.ellerex.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.google.android.gms.internal.play_billing.c4_2;
import com.google.android.gms.internal.play_billing.e3_2;
import com.google.android.gms.internal.play_billing.e4_2;
import com.google.android.gms.internal.play_billing.u_2;
import com.ellerex.M1ainActivity;
import com.ellerex.R;

import base.BaseActivity;
import billing.BroadcastHelper;
import app.billing.task.BuyIntentCallable;
import app.billing.task.ConsumePurchaseCallable;
import app.billing.task.ErrorNotifyRunnable;
import app.billing.task.PurchaseQueryCallable;
import billing.PurchaseReceiver;
import billing.PurchaseUpdateListener;
import app.billing.task.ResultNotifyRunnable;
import billing.ServiceConnectionListener;
import compat.ReceiverCompat;
import events.BillingEvents;
import logging.BillingLogger;
import api.ApiClient;
import params.ConsumeParamsBuilder;
import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;
import app.chat.util.ProgressDialog2;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the static instance and the activity field are set to the newest screen in onCreate. The
 * tasks, dialogs and HistoryClickListener use instance as their context, so a second screen
 * replaces it for all of them.
 */
public class C1oin2Buy3 extends BaseActivity {

    public LinearLayout noticeLayout;
    public TextView noticeText;
    public String noticeBackColor;
    public String noticeMessage;
    public String noticeLinkUrl;
    /**
     * Stays null until onCreate assigns it. handlePurchase and PaymentPreTask dereference it, so
     * both depend on onCreate having run first.
     */
    public com.android.billingclient.api.a_2 billingClient = null;
    /**
     * Set to true by purchaseItem. It is reset to false by the pending branch of handlePurchase
     * and by PaymentTask after a server reply. While it is true, onBackPressed asks for
     * confirmation instead of leaving. It is boxed, so it is initialised to false in onCreate
     * before any read unboxes it.
     */
    public Boolean purchasing;
    public C1oin2Buy3 activity;
    public static C1oin2Buy3 instance;
    public TextView pointText;
    public TextView bonus3000Text;
    public TextView bonus4500Text;
    public TextView bonus5000Text;
    public TextView bonus10000Text;
    public TextView bonus30000Text;
    public TextView bonus100000Text;
    public Boolean viewOk;
    /**
     * One dialog is shared by the purchase steps. PaymentPreTask shows it. The listener's error
     * paths, the pending branch, PaymentTask and onDestroy dismiss it, so it can stay visible
     * across several asynchronous steps.
     */
    public ProgressDialog progressDialog;
    public ProgressDialog2 loadingDialog;
    /**
     * Written on the background thread of PointListTask and read in its onPostExecute. If a reply
     * lacks "success", the value from an earlier run is kept.
     */
    public int pointListSuccess;

    /**
     * Listener to the updates that happen when purchases list was updated or
     * canceledd
     */
    public final PurchaseUpdateListener purchaseListener = new PurchaseUpdateListener() {
        @Override
        public void onPurchasesUpdated(c_2 responseCode, List<Purchase> purchases) {
            if (responseCode.a == 0
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(C1oin2Buy3.this, purchase);
                }
            // Handle an error caused by a user cancelling the purchase flow.
            } else if (responseCode
                   .a == 1) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ChatHelper.showToastMessage(activity,"사용자에 의해 결제가 취소 되었습니다.");

            } else {
                // Handle any other error codes.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ChatHelper.showToastMessage(activity, "결제 처리중 오류가 발생 하였습니다.");
            }
        }
    };

    /**
     * For a purchased item, it collects the product ids, order id, raw JSON, signature, payload
     * and token. It then finds the matching ProductItem and submits a consume request whose
     * outcome goes to a BillingResultHandler. A pending item only resets purchasing and shows an
     * explanatory dialog. Example: raw purchaseState 4 maps to 2 and takes the pending branch,
     * while a raw 0 or a missing key maps to 1 and is consumed.
     */
    public static void handlePurchase(C1oin2Buy3 activity, Purchase purchase) {
        // a raw state of 4 means pending (2), every other value counts as purchased (1)
        int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
        if (purchaseState == 1) {
            // Ids come from the "productIds" array when that key exists, otherwise from the single
            // "productId". Only the first id is used to choose the product.
            List<String> productIds = new ArrayList<>();
            JSONObject jsonObject = purchase.c;
            if (jsonObject.has("productIds")) {
                JSONArray jsonArray = jsonObject.optJSONArray("productIds");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        productIds.add(jsonArray.optString(i));
                    }
                }
            } else if (jsonObject.has("productId")) {
                productIds.add(jsonObject.optString("productId"));
            }

            String productCode = productIds.get(0);
            String orderId = jsonObject.optString("orderId");
            // An empty order id is passed on as null, not as an empty string.
            if (TextUtils.isEmpty(orderId)) {
                orderId = null;
            }
            final String originalJson = purchase.a;
            final String signature = purchase.b;
            final String developerPayload = jsonObject.optString("developerPayload");

            // Prefers the "token" key and falls back to "purchaseToken". Example: JSON holding
            // only purchaseToken "abc" gives "abc". If neither key is present, the result is an
            // empty string.
            String token = jsonObject.optString("token", jsonObject.optString("purchaseToken"));

            // Linear search by productCode over the list built in onCreate. A purchase whose code
            // matches no product returns here without being consumed, and the progress dialog is
            // left as it is.
            ProductItem product = null;
            for (ProductItem item: activity.products) {
                if (item.productCode.equals(productCode)) {
                    product = item;
                    break;
                }
            }
            if (product == null) {
                return;
            }

            String purchaseTokennn = jsonObject.optString("token", jsonObject.optString("purchaseToken"));
            if (purchaseTokennn == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParamsBuilder consumeParamsBuilder = new ConsumeParamsBuilder();
            // The consume request carries the same token value that is passed to the handler.
            consumeParamsBuilder.purchaseToken = purchaseTokennn;

            final ProductItem finalProduct = product;
            // The handler receives every purchase field. Each failure path below reports to it
            // through onConsumed, so it is the single place where the consume outcome is handled.
            BillingResultHandler onConsumeListener = new BillingResultHandler(activity, finalProduct, productCode, orderId, originalJson, signature, token, developerPayload);

            com.android.billingclient.api.a_2 billingClient = activity.billingClient;
            // When q() is false, no work is submitted: a failure is logged and d_2.i is delivered
            // straight to the handler.
            if (!billingClient.q()) {
                billingClient.g.logFailure(BillingEvents.failure(2, 4, d_2.i));
                onConsumeListener.onConsumed(d_2.i);
                return;
            }

            // The consume callable is submitted through v() with 30000L, an ErrorNotifyRunnable
            // built from the same request and handler, and the result of s(). If v() returns null,
            // the result of t() is logged and delivered to the handler instead.
            Callable callable =
                    new ConsumePurchaseCallable(billingClient, consumeParamsBuilder, onConsumeListener);
            Future future =
                    billingClient.v(
                            callable,
                            30000L,
                            new ErrorNotifyRunnable(billingClient, consumeParamsBuilder, onConsumeListener),
                            billingClient.s());
            if (future == null) {
                c_2 failure = billingClient.t();
                billingClient.g.logFailure(
                        BillingEvents.failure(25, 4, failure));
                onConsumeListener.onConsumed(failure);
            }
        } else  if (purchaseState == 2) {
            // Pending branch: purchasing is reset and the dialog is dismissed, because no consume
            // step follows. The dialog tells the user that Google has put the purchase on hold and
            // will approve or refund it later, and asks them to check the points history. It is
            // built on the static instance.
            activity.purchasing = false;
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(instance);
            builder.setTitle(R.string.infor);
            builder.setMessage("구매가 즉시 승인되지 못하고 구글에 의해 보류 상태로 처리 되었습니다.\n구글에서 추가 검토후 승인 또는 환불 처리되니 잠시후 포인트 내역을 확인해 주세요.");
            builder.setPositiveButton(R.string.confirm, new NoOpDialogClickC());
            builder.show();
        }
    }

    /**
     * Filled in onCreate in the order of the JSON array. The six buy buttons read it by index 0 to
     * 5, so that order must match the buttons.
     */
    public final ArrayList<ProductItem> products = new ArrayList<>();

    /**
     * money and point are kept as the strings read from the JSON, and PaymentPreTask and
     * PaymentTask send them to the server unchanged. skuDetails is checked before a purchase is
     * launched.
     */
    public final class ProductItem {
        public String title;
        public String productCode;
        public String money;
        public String point;
        public SkuDetails skuDetails;
    }

    /**
     * Runs on every onResume. It posts user_sno, user_uuid and device "A" to point_list.php, shows
     * loadingDialog while waiting, and on success shows and saves the total points.
     */
    public final class PointListTask extends AsyncTask {
        public JSONObject json = null;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = ProgressDialog2.show(C1oin2Buy3.this);
        }
        @Override
        public Object doInBackground(Object[] params) {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("user_sno", ChatHelper.getMemberString(C1oin2Buy3.instance, "user_sno"));
            postData.put("user_uuid", ChatHelper.getMemberString(C1oin2Buy3.instance, "user_uuid"));
            postData.put("user_device", "A");
            // The builder returned by ApiClient.urlBuilder is extended with the "app1" base URL
            // and the script path. postData is sent as the form body.
            String url = ApiClient.urlBuilder(postData, "user_app_code", "IS5")
                    .append(ChatHelper.getUrl(C1oin2Buy3.instance, "app1"))
                    .append("/chat/point_list.php")
                    .toString();
            json = HttpUtil.postForm(url, postData);
            if (json != null) {
                try {
                    pointListSuccess = json.getInt("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            if (loadingDialog != null){
                loadingDialog.dismiss();
            }
            if (json == null) {
                ChatHelper.showToastMessage(C1oin2Buy3.this, getString(R.string.internet_nogood));
            } else {
                // The display is updated only when success equals 1. The total is formatted with
                // US grouping, for example 12345 becomes "12,345", and then saved through
                // saveUserPoint. Any other success value leaves the shown points unchanged and
                // gives no message.
                if (pointListSuccess == 1) {
                    try {
                        int point = json.getInt("point_all");
                        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
                        pointText.setText(nf.format(point));
                        ChatHelper.saveUserPoint(point, C1oin2Buy3.instance);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: instance and activity are set before anything uses them, products
        // are built before the buttons that index them, and the client is created and bound last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coin_3buy);

        instance = this;
        activity = this;

        noticeLayout = (LinearLayout) findViewById(R.id.layNotice);
        noticeText = (TextView) findViewById(R.id.txtNotice);

        Button historyButton = (Button) findViewById(R.id.btnRight);
        historyButton.setVisibility(View.VISIBLE);
        historyButton.setText(R.string.coin_history);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) historyButton.getLayoutParams();
        params.width = (int)getResources().getDimension(R.dimen.button_width);
        historyButton.setLayoutParams(params);
        historyButton.setOnClickListener(new HistoryClickListener());

        // The SIM state is read and discarded. Any exception from the service lookup or call is
        // caught and printed, so it cannot stop onCreate.
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
            telephonyManager.getSimState();
        } catch (Exception e) {
            e.printStackTrace();
        }

        purchasing = false;

        TextView titleView = (TextView) findViewById(R.id.txt_page_title);
        titleView.setText(R.string.honey_point_bill);

        RelativeLayout top = (RelativeLayout) findViewById(R.id.lay_back);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        pointText = (TextView) findViewById(R.id.txtPoint);

        // Opens C1hat2Ac with an INFO bundle that holds fixed sender fields, sno "88" and a
        // customer-centre name, with every other field empty. FLAG_ACTIVITY_CLEAR_TOP is set on
        // the intent.
        Button qnaButton = (Button)findViewById(R.id.btnQna);
        qnaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle info = new Bundle();
                info.putString("gcm_fuser_sno","88");
                info.putString("gcm_fuser_name","고객센터");
                info.putString("gcm_fuser_age","");
                info.putString("gcm_fuser_sex","");
                info.putString("gcm_fuser_mind","");
                info.putString("gcm_fuser_asset","");
                info.putString("gcm_fuser_distance","");
                info.putString("gcm_bang_sno","");
                Intent intent = new Intent(C1oin2Buy3.this, C1hat2Ac.class);
                intent.putExtra("INFO", info);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                C1oin2Buy3.this.startActivity(intent);
            }
        });

        // Six packages, each with a title made from a count plus the honey string, a store code, a
        // price and a point amount. Example: the first is code "ff1", money 1800, point 60.
        String payItemsJSon = "[{\"title\":\"60"+getString(R.string.honey)+"\",\"code\":\"ff1\",\"money\":1800,\"point\":60, \"method\":\"Google\"},{\"title\":\"150"+getString(R.string.honey)+"\",\"code\":\"ff4\",\"money\":4500,\"point\":150, \"method\":\"Google\"},{\"title\":\"300"+getString(R.string.honey)+"\",\"code\":\"ff5\",\"money\":9000,\"point\":300, \"method\":\"Google\"},{\"title\":\"600"+getString(R.string.honey)+"\",\"code\":\"ff10\",\"money\":18000,\"point\":600, \"method\":\"Google\"},{\"title\":\"1,000"+getString(R.string.honey)+"\",\"code\":\"ff30\",\"money\":30000,\"point\":1000, \"method\":\"Google\"},{\"title\":\"3,000"+getString(R.string.honey)+"\",\"code\":\"ff100\",\"money\":90000,\"point\":3000, \"method\":\"Google\"},]";
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(payItemsJSon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each object becomes a ProductItem. getString turns the numeric fields into text, so
        // money 1800 is stored as "1800".
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject payItem = jsonArray.getJSONObject(i);
                ProductItem item = new ProductItem();
                item.productCode = payItem.getString("code");
                item.title = payItem.getString("title");
                item.money = payItem.getString("money");
                item.point = payItem.getString("point");
                products.add(item);
            } catch (JSONException e) {
                // entries that are not complete products are skipped
            }
        }

        // Each layout is wired to a fixed index in products. The ids buy3000 to buy100000 map to
        // indexes 0 to 5 in order, so buy3000 buys the "ff1" package.
        LinearLayout buyBt = (LinearLayout) findViewById(R.id.buy3000);
        TextView textBt = (TextView) findViewById(R.id.txt3000);
        bonus3000Text = (TextView) findViewById(R.id.txt3000vv);
        textBt.setText(Html.fromHtml(getString(R.string.buy3000v4)));
        buyBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                purchaseItem(C1oin2Buy3.this, products.get(0));
            }
        });

        buyBt = (LinearLayout) findViewById(R.id.buy4500);
        textBt = (TextView) findViewById(R.id.txt4500);
        bonus4500Text = (TextView) findViewById(R.id.txt4500vv);
        textBt.setText(Html.fromHtml(getString(R.string.buy4500v4)));
        buyBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                purchaseItem(C1oin2Buy3.this, products.get(1));
            }
        });

        buyBt = (LinearLayout) findViewById(R.id.buy5000);
        textBt = (TextView) findViewById(R.id.txt5000);
        bonus5000Text = (TextView) findViewById(R.id.txt5000vv);
        textBt.setText(Html.fromHtml(getString(R.string.buy5000v4)));
        buyBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                purchaseItem(C1oin2Buy3.this, products.get(2));
            }
        });

        buyBt = (LinearLayout) findViewById(R.id.buy10000);
        textBt = (TextView) findViewById(R.id.txt10000);
        bonus10000Text = (TextView) findViewById(R.id.txt10000vv);
        textBt.setText(Html.fromHtml(getString(R.string.buy10000v4)));
        buyBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                purchaseItem(C1oin2Buy3.this, products.get(3));
            }
        });

        buyBt = (LinearLayout) findViewById(R.id.buy30000);
        textBt = (TextView) findViewById(R.id.txt30000);
        bonus30000Text = (TextView) findViewById(R.id.txt30000vv);
        textBt.setText(Html.fromHtml(getString(R.string.buy30000v4)));
        buyBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                purchaseItem(C1oin2Buy3.this, products.get(4));
            }
        });

        buyBt = (LinearLayout) findViewById(R.id.buy100000);
        textBt = (TextView) findViewById(R.id.txt100000);
        bonus100000Text = (TextView) findViewById(R.id.txt100000vv);
        textBt.setText(Html.fromHtml(getString(R.string.buy100000v4)));
        buyBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                purchaseItem(C1oin2Buy3.this, products.get(5));
            }
        });

        // load the store notice
        BillNoticeTask noticeTask = new BillNoticeTask();
        // The notice loads in the background. If the server answers with otherStore "one", this
        // screen is replaced, as handled in BillNoticeTask.
        noticeTask.execute(new String[0]);

        // Build a new billingClient instance
        C1oin2Buy3 clientContext = activity;
        PurchaseUpdateListener updateListener = purchaseListener;
        // activity is set above and purchaseListener is a field initialiser, so in this order
        // neither check fails.
        if (clientContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (updateListener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        com.android.billingclient.api.a_2 client = new com.android.billingclient.api.a_2(clientContext, updateListener);
        billingClient = client;

        // Start setup; the callback receives the result of the connection attempt.
        PurchaseBillingCallback setupCallback = new PurchaseBillingCallback(this);
        // Setup has three outcomes. If q() is already true, the callback gets d_2.h at once. If b
        // is 1 or 3, the callback gets an error. Otherwise a bind is attempted, and the callback
        // is only called here if that bind cannot start.
        if (client.q()) {
            u_2.d("BillingClient", "Service connection is valid. No need to re-initialize.");
            client.g.logEvent(BillingEvents.event(6));
            setupCallback.onSetupFinished(d_2.h);
        } else {
            int errorCode = 1;
            BillingLogger logger;
            c_2 setupResult;
            e3_2 logEntry;
            // State 1 reports d_2.c as already connecting. State 3 is set by onDestroy and reports
            // d_2.i, because a closed client is not reused. Any other state proceeds to connect.
            if (client.b == 1) {
                u_2.e("BillingClient", "Client is already in the process of connecting to billing service.");
                logger = client.g;
                setupResult = d_2.c;
                logEntry = BillingEvents.failure(37, 6, setupResult);
            } else if (client.b != 3) {
                // Marks the client as connecting before the bind, so a second setup call during
                // the bind takes the state-1 branch.
                client.b = 1;
                BroadcastHelper broadcastHelper = client.e;
                // One filter covers both broadcast actions. The registered flag keeps the receiver
                // from being registered twice, and on SDK 33 or later registration goes through
                // ReceiverCompat.
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                filter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                PurchaseReceiver receiver = (PurchaseReceiver) broadcastHelper.receiver;
                Context receiverContext = (Context) broadcastHelper.context;
                if (!receiver.registered) {
                    BroadcastHelper receiverHelper = receiver.helper;
                    if (Build.VERSION.SDK_INT >= 33) {
                        ReceiverCompat.register(receiverContext, (PurchaseReceiver) receiverHelper.receiver, filter);
                    } else {
                        receiverContext.registerReceiver((PurchaseReceiver) receiverHelper.receiver, filter);
                    }
                    receiver.registered = true;
                }
                u_2.d("BillingClient", "Starting in-app billing setup.");
                // The connection listener is stored in client.i before binding. bindService
                // receives that same object, and onDestroy later unbinds it.
                client.i = new ServiceConnectionListener(client, setupCallback);
                Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                serviceIntent.setPackage("com.android.vending");
                // Only the first matching service is used. It must belong to com.android.vending
                // and have a name, and the bind uses flag 1, Context.BIND_AUTO_CREATE. A
                // successful bind returns from onCreate without calling the callback here.
                List<ResolveInfo> services = client.f.getPackageManager().queryIntentServices(serviceIntent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String serviceName = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && serviceName != null) {
                            ComponentName component = new ComponentName(packageName, serviceName);
                            Intent bindIntent = new Intent(serviceIntent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", client.c);
                            if (client.f.bindService(bindIntent, client.i, 1)) {
                                u_2.d("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            u_2.e("BillingClient", "Connection to Billing service is blocked.");
                            // The error code records why the bind did not start: 39 when
                            // bindService returned false, 40 for a service from another package or
                            // with no name, and 41 when no service was found. If serviceInfo is
                            // null, the code stays 1.
                            errorCode = 39;
                        } else {
                            u_2.e("BillingClient", "The device doesn't have valid Play Store.");
                            errorCode = 40;
                        }
                    }
                } else {
                    errorCode = 41;
                }
                // Every failed bind resets the state to 0, so a later setup attempt can try again,
                // and reports d_2.b.
                client.b = 0;
                u_2.d("BillingClient", "Billing service unavailable on device.");
                logger = client.g;
                setupResult = d_2.b;
                logEntry = BillingEvents.failure(errorCode, 6, setupResult);
            } else {
                u_2.e("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                logger = client.g;
                setupResult = d_2.i;
                logEntry = BillingEvents.failure(38, 6, setupResult);
            }
            // All setup paths that did not return after a bind log once and call onSetupFinished
            // exactly once.
            logger.logFailure(logEntry);
            setupCallback.onSetupFinished(setupResult);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        com.android.billingclient.api.a_2 client = billingClient;
        if (client != null) {
            client.g.logEvent(BillingEvents.event(12));
            try {
                client.e.unregister();
                if (client.i != null) {
                    ServiceConnectionListener connection = client.i;
                    // Under the connection's lock, its callback is dropped and it is marked
                    // finished, so the connection keeps no reference to the setup callback after
                    // this screen is gone.
                    synchronized (connection.lock) {
                        connection.listener = null;
                        connection.finished = true;
                    }
                }
                // Unbinding happens only when both the connection and h are set. h is cleared
                // either way.
                if (client.i != null && client.h != null) {
                    u_2.d("BillingClient", "Unbinding from service.");
                    client.f.unbindService(client.i);
                    client.i = null;
                }
                client.h = null;
                ExecutorService executor = client.u;
                if (executor != null) {
                    // shutdownNow stops the executor that runs the billing tasks, and the field is
                    // cleared.
                    executor.shutdownNow();
                    client.u = null;
                }
            } catch (Exception e) {
                u_2.f("BillingClient", "There was an exception while ending connection!", e);
            } finally {
                client.b = 3;
            }
        }
    }

    @Override
    public void onResume() {
        // The balance is refreshed each time the screen returns to the foreground. resumePending
        // is set true here and false in onPause.
        super.onResume();
        PointListTask pointListTask = new PointListTask();
        pointListTask.execute(new String[0]);
        M1ainActivity.resumePending = true;
    }

    @Override
    public void onBackPressed() {
        // While a purchase is in progress, leaving needs confirmation. The exit button finishes
        // the screen. The bill_ahead button uses CancelClickListener, which does nothing, so the
        // dialog just closes.
        if (purchasing) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.confirm);
            builder.setMessage(R.string.exit_bill);
            builder.setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            })
                    .setNegativeButton(R.string.bill_ahead, new CancelClickListener());
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause () {
        super.onPause();
        M1ainActivity.resumePending = false;
    }

    // registers the order on the server, then starts the Google purchase
    public final class PaymentPreTask extends AsyncTask {
        public JSONObject json = null;
        public int success;
        public String orderNo;
        public String message;
        /**
         * The product comes from purchaseItem and supplies both the order fields and the
         * SkuDetails for the launch.
         */
        public final ProductItem product;
        public final C1oin2Buy3 buy = C1oin2Buy3.this;

        public PaymentPreTask(ProductItem item) {
            product = item;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, since the last argument is false. It stays on screen until a
            // listener, the pending branch, PaymentTask or onDestroy dismisses it.
            progressDialog = ProgressDialog.show(C1oin2Buy3.this, "", getString(R.string.pay_ing), false, false);
        }

        @Override
        public Object doInBackground(Object[] params) {
            String userUnq = ChatHelper.getMemberString(C1oin2Buy3.instance, "user_sno");
            String userUuid = ChatHelper.getMemberString(C1oin2Buy3.instance,"user_uuid");
            String amount = product.money;
            String point = product.point;
            String itemName = product.title;

            String url;
            HashMap<String, String> postData = new HashMap<>();
            postData.put("product_code", product.productCode);
            postData.put("product_money", amount);
            postData.put("product_point", point);
            postData.put("product_name", itemName);
            postData.put("user_sno", userUnq);
            postData.put("user_uuid", userUuid);
            // The product fields are sent together with the user identity and pay_method "G".
            postData.put("pay_method", "G");
            url = ApiClient.urlBuilderWith(postData, "user_device", "A", "user_app_code", "IS5")
                    .append(ChatHelper.getUrl(C1oin2Buy3.instance, "app1"))
                    .append("/chat/payment_google_pre.php")
                    .toString();
            json = HttpUtil.postForm(url, postData);
            if (json != null) {
                try {
                    // Keys are read in order: success, then message, then order_no. A
                    // JSONException at one key leaves the later fields unset.
                    success = json.getInt("success");
                    message = json.getString("message");
                    orderNo = json.getString("order_no");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // Three outcomes: no reply gives a network toast and dismisses the dialog, a success
            // with an order number launches the purchase, and anything else shows the server
            // message.
            if (json == null) {
                ChatHelper.showToastMessage(C1oin2Buy3.this, getString(R.string.internet_nogood));
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else if (success == 1 && !orderNo.equals("")) {
                SkuDetails productSku = product.skuDetails;
                // A product without SkuDetails cannot be launched, so an error dialog is shown and
                // the flow stops here.
                if (productSku == null) {
                    new AlertDialog.Builder(C1oin2Buy3.instance).setTitle(R.string.infor)
                            .setMessage("결제 처리중 오류가 발생 하였습니다.")
                            .setPositiveButton(R.string.confirm, new DismissDialogClick(this)).show();
                    return;
                }

                // purchase setting
                ArrayList skuListApi1 = new ArrayList();
                skuListApi1.add(productSku);

                boolean hasSkus = !skuListApi1.isEmpty();
                if (!hasSkus) throw new IllegalArgumentException("Details of the products must be provided.");
                if (!hasSkus) throw null;

                if (skuListApi1.contains(null)) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
                if (skuListApi1.size() > 1) {
                    SkuDetails skuDetails1 = (SkuDetails) skuListApi1.get(0);
                    String skuType1 = skuDetails1.b();
                    int i = 0;

                    for (int size = skuListApi1.size(); i < size; ++i) {
                        SkuDetails skuDetails2 = (SkuDetails) skuListApi1.get(i);
                        if (!skuType1.equals("play_pass_subs") && !skuDetails2.b().equals("play_pass_subs") &&
                                !skuType1.equals(skuDetails2.b())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }

                    String skuPackageName1 = skuDetails1.b.optString("packageName");
                    i = 0;

                    for (int size = skuListApi1.size(); i < size; ++i) {
                        SkuDetails skuDetails3 = (SkuDetails) skuListApi1.get(i);
                        if (!skuType1.equals("play_pass_subs") && !skuDetails3.b().equals("play_pass_subs") &&
                                !skuPackageName1.equals(skuDetails3.b.optString("packageName"))) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }

                com.android.billingclient.api.b_2 flowParams = new com.android.billingclient.api.b_2();
                // a is true when the SKU's JSON has a non-empty packageName. b, c and the fields
                // of the update params are left null or 0, f is a copy of the SKU list, g is false
                // and e is set from b_2.f.
                flowParams.a = hasSkus && !((SkuDetails) skuListApi1.get(0)).b.optString("packageName").isEmpty();
                flowParams.b = null;
                flowParams.c = null;
                // Both values are computed from null literals, so both are false and this check
                // never throws.
                boolean hasOldSku = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
                boolean hasExternalTransaction = !TextUtils.isEmpty(null);
                if (hasOldSku && hasExternalTransaction) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                com.android.billingclient.api.b_2.b_3 updateParams = new com.android.billingclient.api.b_2.b_3();
                updateParams.a = null;
                updateParams.c = 0;
                updateParams.d = 0;
                updateParams.b = null;
                flowParams.d = updateParams;
                flowParams.f = new ArrayList(skuListApi1);
                flowParams.g = false;
                c4_2 emptyProducts = e4_2.c;
                flowParams.e = com.google.android.gms.internal.play_billing.b_2.f;

                com.android.billingclient.api.a_2 client = billingClient;
                Activity launchActivity = activity;
                boolean ready = client.q();
                Handler handler = client.d;
                c_2 response;
                // Every path in this labelled block sets response. Failures fall through to the
                // logging and posting at the end. A launched intent breaks out with d_2.h and
                // posts nothing, and a non-zero response code posts its own result and breaks out.
                launch:
                {
                    BillingLogger logger;
                    e3_2 logEntry;
                    // When q() is false, the result is d_2.i with failure code 2, and nothing is
                    // submitted.
                    if (!ready) {
                        logger = client.g;
                        response = d_2.i;
                        logEntry = BillingEvents.failure(2, 2, response);
                    } else {
                        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                        skuDetailsList.addAll(flowParams.f);
                        e4_2 productParamsList = flowParams.e;
                        Iterator skuIterator = skuDetailsList.iterator();
                        // Only the first SKU and the first entry of e are used for the checks that
                        // follow.
                        SkuDetails skuDetails = (SkuDetails) (skuIterator.hasNext() ? skuIterator.next() : null);
                        Iterator productIterator = productParamsList.iterator();
                        com.android.billingclient.api.b_2.a_2 productParams = (com.android.billingclient.api.b_2.a_2)
                                (productIterator.hasNext() ? productIterator.next() : null);
                        if (skuDetails == null) {
                            throw null;
                        }
                        JSONObject skuJson = skuDetails.b;
                        final String skuName = skuJson.optString("productId");
                        final String type = skuDetails.b();
                        // A "subs" SKU needs client.j. Otherwise the result is d_2.k.
                        if (type.equals("subs") && !client.j) {
                            u_2.e("BillingClient", "Current client doesn't support subscriptions.");
                            logger = client.g;
                            response = d_2.k;
                            logEntry = BillingEvents.failure(9, 2, response);
                        } else {
                            // True when any of the listed flow fields is set. Example: because a
                            // is set when the SKU has a packageName, such a SKU makes this true
                            // and then needs client.l, otherwise the result is d_2.f.
                            boolean hasExtraParams = !(flowParams.b == null && flowParams.c == null
                                    && flowParams.d.b == null && flowParams.d.c == 0 && flowParams.d.d == 0
                                    && !flowParams.a && !flowParams.g);

                            if (hasExtraParams && !client.l) {
                                u_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                                logger = client.g;
                                response = d_2.f;
                                logEntry = BillingEvents.failure(18, 2, response);
                            } else if (skuDetailsList.size() > 1 && !client.q) {
                                u_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                                logger = client.g;
                                response = d_2.l;
                                logEntry = BillingEvents.failure(19, 2, response);
                            } else if (productParamsList.isEmpty() || client.r) {
                                int failureCode;
                                failure:
                                {
                                    Callable callable;
                                    // client.l selects BuyIntentCallable, which gets the extra
                                    // parameters built below. Otherwise PurchaseQueryCallable is
                                    // used with only the SKU name and type.
                                    if (client.l) {
                                        boolean isPendingPurchaseEnabled = client.m;
                                        boolean alternativeBillingEnabled = client.t;
                                        Bundle extraParams = new Bundle();
                                        extraParams.putString("playBillingLibraryVersion", client.c);
                                        com.android.billingclient.api.b_2.b_3 subscriptionParams = flowParams.d;
                                        int replaceMode = subscriptionParams.d;
                                        // d takes precedence over c for "prorationMode". Both are
                                        // 0 in the params built above, so the key is not added.
                                        if (replaceMode != 0) {
                                            extraParams.putInt("prorationMode", replaceMode);
                                        } else {
                                            int prorationMode = subscriptionParams.c;
                                            if (prorationMode != 0) {
                                                extraParams.putInt("prorationMode", prorationMode);
                                            }
                                        }

                                        if (!TextUtils.isEmpty(flowParams.b)) {
                                            extraParams.putString("accountId", flowParams.b);
                                        }

                                        if (!TextUtils.isEmpty(flowParams.c)) {
                                            extraParams.putString("obfuscatedProfileId", flowParams.c);
                                        }

                                        if (flowParams.g) {
                                            extraParams.putBoolean("isOfferPersonalizedByDeveloper", true);
                                        }

                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putStringArrayList("skusToReplace",
                                                    new ArrayList<>(Arrays.asList(new String[]{null})));
                                        }

                                        if (!TextUtils.isEmpty(flowParams.d.a)) {
                                            extraParams.putString("oldSkuPurchaseToken", flowParams.d.a);
                                        }

                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putString("oldSkuPurchaseId", null);
                                        }

                                        if (!TextUtils.isEmpty(flowParams.d.b)) {
                                            extraParams.putString("originalExternalTransactionId", flowParams.d.b);
                                        }

                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putString("paymentsPurchaseParams", null);
                                        }

                                        // The m and t flags each add their boolean key only when
                                        // they are set.
                                        if (isPendingPurchaseEnabled) {
                                            extraParams.putBoolean("enablePendingPurchases", true);
                                        }

                                        if (alternativeBillingEnabled) {
                                            extraParams.putBoolean("enableAlternativeBilling", true);
                                        }

                                        List productList;
                                        // For every SKU, an entry is added to the offer-token,
                                        // offer-id, offer-type and docid lists, even when the
                                        // value is empty. Each list is put only when at least one
                                        // entry is non-empty or non-zero. Example: one SKU with
                                        // skuDetailsToken "x" and no offers adds only
                                        // skuDetailsTokens.
                                        if (!skuDetailsList.isEmpty()) {
                                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                            ArrayList<String> offerIdTokens = new ArrayList<>();
                                            ArrayList<String> offerIds = new ArrayList<>();
                                            ArrayList<Integer> offerTypes = new ArrayList<>();
                                            ArrayList<String> serializedDocids = new ArrayList<>();
                                            boolean hasOfferIdTokens = false;
                                            boolean hasOfferIds = false;
                                            boolean hasOfferTypes = false;
                                            boolean hasSerializedDocids = false;

                                            for (SkuDetails skuDetails2 : skuDetailsList) {
                                                boolean noDetailsToken = skuDetails2.b.optString("skuDetailsToken").isEmpty();
                                                JSONObject detailsJson = skuDetails2.b;
                                                if (!noDetailsToken) {
                                                    skuDetailsTokens.add(detailsJson.optString("skuDetailsToken"));
                                                }
                                                String offerIdToken = detailsJson.optString("offerIdToken");
                                                if (offerIdToken.isEmpty()) {
                                                    // Uses the "offer_id_token" key when "offerIdToken"
                                                    // is missing or empty.
                                                    offerIdToken = detailsJson.optString("offer_id_token");
                                                }
                                                String offerId = detailsJson.optString("offer_id");
                                                int offerType = detailsJson.optInt("offer_type");
                                                String serializedDocid = detailsJson.optString("serializedDocid");
                                                offerIdTokens.add(offerIdToken);
                                                hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                                                offerIds.add(offerId);
                                                hasOfferIds |= !TextUtils.isEmpty(offerId);
                                                offerTypes.add(Integer.valueOf(offerType));
                                                hasOfferTypes |= offerType != 0;
                                                hasSerializedDocids |= !TextUtils.isEmpty(serializedDocid);
                                                serializedDocids.add(serializedDocid);
                                            }
                                            productList = productParamsList;

                                            if (!skuDetailsTokens.isEmpty()) {
                                                extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                            }

                                            if (hasOfferIdTokens) {
                                                extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                            }

                                            if (hasOfferIds) {
                                                extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                            }

                                            if (hasOfferTypes) {
                                                extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                            }

                                            if (hasSerializedDocids) {
                                                extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                            }

                                            // The first SKU is sent separately as skuName. SKUs
                                            // from index 1 onward go into additionalSkus with
                                            // their types, in the same order.
                                            if (skuDetailsList.size() > 1) {
                                                ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                                ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);

                                                for (int i3 = 1; i3 < skuDetailsList.size(); i3++) {
                                                    additionalSkus.add(skuDetailsList.get(i3).b.optString("productId"));
                                                    additionalSkuTypes.add(skuDetailsList.get(i3).b());
                                                }

                                                extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                                extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                            }
                                        } else {
                                            // With no SKUs, a non-empty product list throws.
                                            // Otherwise the offer-token list is always put, empty,
                                            // and the other lists stay empty and are skipped.
                                            productList = productParamsList;
                                            ArrayList<String> additionalSkus = new ArrayList<>(productList.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(productList.size() - 1);
                                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                            ArrayList<String> offerIdTokens = new ArrayList<>();
                                            ArrayList<String> serializedDocids = new ArrayList<>();

                                            if (productList.size() > 0) {
                                                throw null;
                                            }

                                            extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);

                                            if (!skuDetailsTokens.isEmpty()) {
                                                extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                            }

                                            if (!serializedDocids.isEmpty()) {
                                                extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                            }

                                            if (!additionalSkus.isEmpty()) {
                                                extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                                extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                            }
                                        }

                                        // The presence of the offer-token key requires client.o.
                                        // Otherwise the flow stops with d_2.m and failure code 21.
                                        if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.o) {
                                            logger = client.g;
                                            response = d_2.m;
                                            failureCode = 21;
                                            break failure;
                                        }

                                        boolean hasSkuPackage;
                                        // The SKU's packageName is passed on as skuPackageName,
                                        // and hasSkuPackage later feeds the choice of version.
                                        if (!TextUtils.isEmpty(skuJson.optString("packageName"))) {
                                            extraParams.putString("skuPackageName", skuJson.optString("packageName"));
                                            hasSkuPackage = true;
                                        } else {
                                            if (productParams != null) {
                                                throw null;
                                            }
                                            hasSkuPackage = false;
                                        }

                                        if (!TextUtils.isEmpty(null)) {
                                            extraParams.putString("accountName", null);
                                        }

                                        // When the launching intent has a PROXY_PACKAGE extra,
                                        // that package and its versionName are passed on. A
                                        // package that is not installed is recorded as "package
                                        // not found".
                                        Intent intentFromActivity = launchActivity.getIntent();

                                        if (intentFromActivity == null) {
                                            u_2.e("BillingClient", "Activity's intent is null.");
                                        } else if (!TextUtils.isEmpty(intentFromActivity.getStringExtra("PROXY_PACKAGE"))) {
                                            String proxyPackage = intentFromActivity.getStringExtra("PROXY_PACKAGE");
                                            extraParams.putString("proxyPackage", proxyPackage);

                                            try {
                                                extraParams.putString("proxyPackageVersion",
                                                        client.f.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                            } catch (PackageManager.NameNotFoundException noSuchPackage) {
                                                extraParams.putString("proxyPackageVersion", "package not found");
                                            }
                                        }

                                        int billingVersion;
                                        // Example: with r false, p true and a packageName set, the
                                        // version is 15. With r and p both false, it is 9 when m
                                        // is set and 6 otherwise. It is 17 only with r set and a
                                        // non-empty product list.
                                        if (client.r && !productList.isEmpty()) {
                                            billingVersion = 17;
                                        } else if (client.p && hasSkuPackage) {
                                            billingVersion = 15;
                                        } else {
                                            billingVersion = client.m ? 9 : 6;
                                        }

                                        callable = new BuyIntentCallable(client, billingVersion, skuName, type, flowParams, extraParams);
                                    } else {
                                        callable = new PurchaseQueryCallable(client, skuName, type);
                                    }

                                    // The callable is submitted with 5000L and the client's
                                    // handler, and the result is then awaited for at most 5000 ms.
                                    Future future = client.v(callable, 5000L, null, handler);
                                    Exception timeoutError;
                                    timeout:
                                    {
                                        try {
                                            try {
                                                Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                int responseCode = u_2.a("BillingClient", buyIntentBundle);
                                                String debugMessage = u_2.c("BillingClient", buyIntentBundle);
                                                // A non-zero code becomes a new result that carries
                                                // the code and debug message. It is logged with
                                                // failure code 3 and posted unless the thread was
                                                // interrupted, and breaking out of launch keeps it
                                                // from being posted a second time at the end.
                                                if (responseCode != 0) {
                                                    u_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                                    response = new c_2();
                                                    response.a = responseCode;
                                                    response.b = debugMessage;
                                                    client.g.logFailure(BillingEvents.failure(3, 2, response));
                                                    if (Thread.interrupted()) {
                                                        break launch;
                                                    }
                                                    handler.post(new ResultNotifyRunnable(0, client, response));
                                                    break launch;
                                                }
                                                // On code 0, the returned BUY_INTENT PendingIntent
                                                // is handed to ProxyBillingActivity. From there the
                                                // outcome reaches purchaseListener, not this method.
                                                Intent intent = new Intent(launchActivity, ProxyBillingActivity.class);
                                                intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                                launchActivity.startActivity(intent);
                                            } catch (TimeoutException e) {
                                                timeoutError = e;
                                                break timeout;
                                            } catch (CancellationException e) {
                                                timeoutError = e;
                                                break timeout;
                                            }
                                        } catch (Exception e) {
                                            u_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                            logger = client.g;
                                            response = d_2.i;
                                            failureCode = 5;
                                            break failure;
                                        }
                                        response = d_2.h;
                                        break launch;
                                    }
                                    u_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", timeoutError);
                                    logger = client.g;
                                    response = d_2.j;
                                    failureCode = 4;
                                }
                                logEntry = BillingEvents.failure(failureCode, 2, response);
                            } else {
                                u_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                logger = client.g;
                                response = d_2.n;
                                logEntry = BillingEvents.failure(20, 2, response);
                            }
                        }
                    }
                    // Shared ending for every failure that did not post its own result: log once,
                    // then post the response to the handler unless the thread was interrupted.
                    logger.logFailure(logEntry);
                    if (!Thread.interrupted()) {
                        handler.post(new ResultNotifyRunnable(0, client, response));
                    }
                }
            } else {
                // An empty server message is replaced by the generic http_error text before it is
                // shown.
                if (message.equals("")) {
                    message = getString(R.string.http_error);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(C1oin2Buy3.instance);
                builder.setTitle(R.string.infor);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.confirm, new DismissDialogClick(this));
                builder.show();
            }
        }
    }

    /**
     * server notice getting
     */
    public final class BillNoticeTask extends AsyncTask {
        public String otherStore;
        public JSONObject json = null;
        public final C1oin2Buy3 buy = C1oin2Buy3.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] params) {
            String url;
            HashMap<String, String> postData = new HashMap<>();
            postData.put("user_sno", ChatHelper.getMemberString(C1oin2Buy3.instance, "user_sno"));
            postData.put("user_uuid", ChatHelper.getMemberString(C1oin2Buy3.instance, "user_uuid"));
            postData.put("user_sex", ChatHelper.getMemberString(C1oin2Buy3.instance, "user_sex"));
            postData.put("user_market", ChatHelper.getStoreData(C1oin2Buy3.instance));
            postData.put("user_device", "A");
            url = ApiClient.urlBuilder(postData, "user_app_code", "IS5")
                    .append(ChatHelper.getUrl(C1oin2Buy3.instance, "app1"))
                    .append("/chat/bill_notice.php")
                    .toString();
            json = HttpUtil.postForm(url, postData);
            if (json != null) {
                try {
                    // Keys are read in order, so a missing key leaves every field after it at its
                    // previous value. otherStore is read last.
                    int success = json.getInt("success");
                    noticeMessage = json.getString("message");
                    noticeBackColor = json.getString("backColor");
                    noticeLinkUrl = json.getString("linkUrl");
                    viewOk = json.getBoolean("viewOk");
                    String title = json.getString("title");
                    otherStore = json.getString("otherStore");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            if (json != null) {
                // A reply with otherStore "one" opens CoinBuyOne and finishes this screen, so the
                // notice is not shown.
                if (otherStore.equals("one")) {
                    Intent chatPage = new Intent(C1oin2Buy3.instance, CoinBuyOne.class);
                    startActivity(chatPage);
                    finish();
                } else {
                    if (viewOk) {
                        // Color.parseColor needs a form such as "#FFEEDD", and throws
                        // IllegalArgumentException for text it cannot parse. The message is shown
                        // as HTML, and the notice becomes clickable only when linkUrl is
                        // non-empty.
                        noticeLayout.setBackgroundColor(Color.parseColor(noticeBackColor));
                        noticeText.setText(Html.fromHtml(noticeMessage));
                        if (!noticeLinkUrl.equals("")) {
                            OpenTargetClick targetClick = new OpenTargetClick(this);
                            noticeLayout.setOnClickListener(targetClick);
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point for every buy button. purchasing is set before the null check, so it is true
     * after either outcome. A null product shows a toast and starts no task.
     */
    public static void purchaseItem(C1oin2Buy3 activity, ProductItem product) {
        activity.purchasing = true;
        if (product == null) {
            ChatHelper.showToast(activity, activity.getString(R.string.not_product));
            return;
        }

        // PaymentPreTask is an inner class, so it is created through the activity instance.
        PaymentPreTask getPriceTask = activity.new PaymentPreTask(product);
        getPriceTask.execute(new String[0]);
    }

    /**
     * Sends a completed purchase to payment_google_new.php. It reports the server's success or
     * failure message, and only a reply clears purchasing.
     */
    public final class PaymentTask extends AsyncTask {
        public JSONObject json = null;
        public int success;
        public String message;
        public final ProductItem product;
        public final C1oin2Buy3 buy = C1oin2Buy3.this;

        public PaymentTask(ProductItem item) {
            product = item;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] params) {
            String userUnq = ChatHelper.getMemberString(C1oin2Buy3.instance, "user_sno");
            String userUuid = ChatHelper.getMemberString(C1oin2Buy3.instance,"user_uuid");
            String amount = product.money;
            String point = product.point;
            String itemName = product.title;

            String url;
            HashMap<String, String> postData = new HashMap<>();
            // execute must be given at least seven strings, in this order: code, order id, JSON,
            // signature, token, payload, debug mode. Fewer elements throw at the first missing
            // index. order_no is always sent empty.
            postData.put("product_code", (String) params[0]);
            postData.put("product_order", (String) params[1]);
            postData.put("product_json", (String) params[2]);
            postData.put("product_signature", (String) params[3]);
            postData.put("order_no", "");
            postData.put("pay_token", (String) params[4]);
            postData.put("pay_payolad", (String) params[5]);
            postData.put("debug_mode", (String) params[6]);
            postData.put("product_money", amount);
            postData.put("product_point", point);
            postData.put("product_name", itemName);
            postData.put("user_sno", userUnq);
            postData.put("user_uuid", userUuid);
            url = ApiClient.urlBuilderWith(postData, "user_device", "A", "user_app_code", "IS5")
                    .append(ChatHelper.getUrl(C1oin2Buy3.instance, "app1"))
                    .append("/chat/payment_google_new.php")
                    .toString();
            json = HttpUtil.postForm(url, postData);
            if (json != null) {
                try {
                    success = json.getInt("success");
                    message = json.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (json == null) {
                ChatHelper.showToastMessage(C1oin2Buy3.this, getString(R.string.internet_nogood));
            } else {
                // purchasing is reset only when a reply arrived, so after a network failure
                // onBackPressed still asks for confirmation.
                purchasing = false;
                if (success == 1) {
                    // A successful payment shows a dialog that cannot be cancelled, so the user
                    // has to press its confirm button, which uses FinishOnClick.
                    AlertDialog.Builder builder = new AlertDialog.Builder(C1oin2Buy3.instance)
                            .setTitle(R.string.pay_ok)
                            .setCancelable(false)
                            .setMessage(message);
                    builder.setPositiveButton(R.string.confirm, new FinishOnClick(this));
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(C1oin2Buy3.instance)
                            .setTitle(R.string.pay_fail)
                            .setMessage(message);
                    builder.setPositiveButton(R.string.confirm, new NoOpDialogClickB());
                    builder.show();
                }
            }
        }
    }
}
