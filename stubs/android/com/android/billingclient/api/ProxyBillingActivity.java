// Stand-in for Play Billing's ProxyBillingActivity (Play Billing is not served here): opens the Play
// Store's buy screen and passes its answer on as the PURCHASES_UPDATED broadcast.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.u_2;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), 100, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            u_2.f("ProxyBillingActivity", "the buy screen did not open", e);
            Intent reply = new Intent();
            reply.putExtra("RESPONSE_CODE", 6);
            reply.putExtra("DEBUG_MESSAGE", "");
            onActivityResult(100, RESULT_CANCELED, reply);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
            update.setPackage(getPackageName());
            if (data != null && data.getExtras() != null) {
                update.putExtras(data.getExtras());
            } else {
                update.putExtra("RESPONSE_CODE", resultCode == RESULT_CANCELED ? 1 : 6);
            }
            sendBroadcast(update);
        }
        finish();
    }
}
