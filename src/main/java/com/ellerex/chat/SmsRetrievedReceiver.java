package com.ellerex.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the code SMS that the SMS Retriever started by A1uthSMS picks up, and hands its text
 * to the SMS screen as the local "SMS" broadcast (extra "sms_content"), which fills the code field.
 */
public final class SmsRetrievedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Other actions, and intents without extras, are ignored.
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null) {
            return;
        }
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // Only SUCCESS carries the message; a timeout or any other status sends nothing. The extra
        // can still be null, in which case null is forwarded.
        if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("SMS")
                    .putExtra("sms_content", extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)));
        }
    }
}
