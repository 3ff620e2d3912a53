/*
 * Tests A1uthSMS, the phone-code screen that S1tartActivity hands over to when only the permit
 * pref is set. Tests send a number through call, read the code from the stub's last log line, and
 * check three paths: a correct code, a wrong code, and a reply without a result. They also cover
 * code delivery by SmsRetrievedReceiver or by a local "SMS" broadcast, and the countdown that
 * locks the phone field. setUp runs the start screen first and builds A1uthSMS from the intent it
 * started, so the screen gets that intent's extras.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import chatstub.Member;
import chatstub.StubServer;
import com.ellerex.R;
import com.ellerex.S1tartActivity;
import com.ellerex.TestStub;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthSmsTest {
    StubServer s;
    A1uthSMS a;

    @Before public void setUp() throws Exception {
        s = TestStub.server();
        // Sets only the permit pref and no member prefs, and the assertion below expects the start
        // screen to open A1uthSMS.
        RuntimeEnvironment.getApplication().getSharedPreferences("chat_permit", 0).edit().putString("permit", "Y").commit();
        S1tartActivity start = Robolectric.buildActivity(S1tartActivity.class).setup().get();
        TestStub.waitUntil(start::isFinishing);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(A1uthSMS.class.getName(), next.getComponent().getClassName());
        a = Robolectric.buildActivity(A1uthSMS.class, next).setup().get();
    }

    @After public void tearDown() { s.stop(); }

    /**
     * Null until some dialog has been created, which the waits below account for.
     */
    static AlertDialog dialog() { return ShadowAlertDialog.getLatestAlertDialog(); }

    String message() { return shadowOf(dialog()).getMessage().toString(); }

    void ok() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void call(String phone) {
        ((EditText) a.findViewById(R.id.edtCall)).setText(phone);
        a.findViewById(R.id.btnCall).performClick();
        // The wait ends on codeSent or on a showing dialog, because a refused number never sets
        // codeSent.
        TestStub.waitUntil(() -> a.codeSent || (dialog() != null && dialog().isShowing()));
    }

    String sentCode() {
        // Takes the text between the last '[' and the last ']' of the newest log line. A line
        // ending "[483920] ..." gives "483920", so this only works right after a send.
        String line = s.store.log.get(s.store.log.size() - 1);
        return line.substring(line.lastIndexOf('[') + 1, line.lastIndexOf(']'));
    }

    @Test public void phoneCodeIsCheckedAndTheStartRunsAgain() {
        call("01012345678");
        // Dismisses the dialog shown after sending, which reveals layAuth.
        ok();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layAuth).getVisibility());
        // Passes everything after the first ": " of the log line to the receiver as the SMS body,
        // with a SUCCESS status, as a retrieved SMS would arrive.
        String sms = s.store.log.get(s.store.log.size() - 1);
        Bundle retrieved = new Bundle();
        retrieved.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        retrieved.putString(SmsRetriever.EXTRA_SMS_MESSAGE, sms.substring(sms.indexOf(": ") + 2));
        new SmsRetrievedReceiver().onReceive(a, new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(retrieved));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver fills edtAuth with exactly the sent code, and that enables btnAuth.
        assertEquals(sentCode(), ((EditText) a.findViewById(R.id.edtAuth)).getText().toString());
        assertTrue(a.findViewById(R.id.btnAuth).isEnabled());
        a.findViewById(R.id.btnAuth).performClick();
        TestStub.waitUntil(() -> message().equals("인증되었습니다."));
        ok();
        // On success the screen restarts S1tartActivity and finishes. The stub's member now has
        // authAge "Y" and the given phone.
        assertEquals(S1tartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        Member m = s.store.members.values().iterator().next();
        assertEquals("Y", m.authAge);
        assertEquals("01012345678", m.phone);
    }

    @Test public void emptyPhoneAndWrongCodeGiveTheirMessages() {
        // btnQna opens C1hat2Ac with an INFO bundle whose gcm_fuser_sno is "88", before any number
        // is sent.
        a.findViewById(R.id.btnQna).performClick();
        Intent qna = shadowOf(a).getNextStartedActivity();
        assertEquals(C1hat2Ac.class.getName(), qna.getComponent().getClassName());
        assertEquals("88", qna.getBundleExtra("INFO").getString("gcm_fuser_sno"));
        // A blank number shows str_real_phone, and codeSent stays false.
        call(" ");
        assertEquals(a.getString(R.string.str_real_phone), message());
        assertFalse(a.codeSent);
        ok();
        call("01012345678");
        ok();
        String code = sentCode();
        ((EditText) a.findViewById(R.id.edtAuth)).setText(code.equals("111111") ? "222222" : "111111");
        a.findViewById(R.id.btnAuth).performClick();
        TestStub.waitUntil(() -> message().equals("인증번호가 맞지 않습니다."));
        assertEquals(a.getString(R.string.str_cash_fail), shadowOf(dialog()).getTitle().toString());
        // A wrong code shows the str_cash_fail title and leaves the stub member's authAge at "N".
        assertEquals("N", s.store.members.values().iterator().next().authAge);
        s.stop();
        a.findViewById(R.id.btnAuth).performClick();
        TestStub.waitUntil(() -> a.getString(R.string.internet_nogood).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test public void aReplyWithoutItsResultAfterTheCodeWasSentIsNoSuccess() {
        call("01012345678");
        ok();
        // After the code was sent, auth_sms_auth answers with only a message and no success field.
        // The screen treats this as a failed request: there is no dialog, the toast is
        // internet_nogood, and user_auth_age stays "N".
        s.handle("/chat/auth_sms_auth.php", r -> StubServer.obj("message", "오류"));
        ((EditText) a.findViewById(R.id.edtAuth)).setText(sentCode());
        a.findViewById(R.id.btnAuth).performClick();
        TestStub.waitUntil(() -> dialog().isShowing() || ShadowToast.getTextOfLatestToast() != null);
        assertFalse(dialog().isShowing());
        assertEquals(a.getString(R.string.internet_nogood), ShadowToast.getTextOfLatestToast());
        assertEquals("N", a.getSharedPreferences("chat_member", 0).getString("user_auth_age", ""));
    }

    @Test public void aRetrievedCodeReachesTheShownScreenOnceAndNotAClosedOne() {
        // A second screen is built directly, and the watcher counts how often its auth_input text
        // changes.
        ActivityController<A1uthSMS> c = Robolectric.buildActivity(A1uthSMS.class).setup();
        int[] fills = { 0 };
        c.get().auth_input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence t, int start, int count, int after) { }
            public void onTextChanged(CharSequence t, int start, int before, int count) { }
            public void afterTextChanged(Editable e) { fills[0]++; }
        });
        // Two pause and resume rounds must not leave two receivers, which is why one broadcast
        // fills the field exactly once.
        c.pause().resume().pause().resume();
        // The code is taken from the brackets in the message, so "[4821]" fills the field with
        // 4821.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("SMS").putExtra("sms_content", "[채팅]\n인증번호 [4821] 입니다"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4821", c.get().auth_input.getText().toString());
        assertEquals(1, fills[0]);
        // After the screen is destroyed, a later broadcast must leave its field unchanged.
        c.pause().stop().destroy();
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("SMS").putExtra("sms_content", "[채팅]\n인증번호 [1234] 입니다"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4821", c.get().auth_input.getText().toString());
    }

    @Test public void timerLocksThePhoneUntilExpiryAndRetryResets() {
        call("01012345678");
        ok();
        // Sixty seconds into the countdown, the call button is hidden, the number cannot be
        // edited, and the countdown text is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.GONE, a.findViewById(R.id.btnCall).getVisibility());
        assertFalse(a.findViewById(R.id.edtCall).isEnabled());
        assertTrue(a.progress_time.getText().toString().endsWith("\n0분 59초"));
        // Another 61 seconds passes the expiry, which shows the call button again and hides the
        // code layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnCall).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layAuth).getVisibility());
        call("01012345678");
        ok();
        ((EditText) a.findViewById(R.id.edtAuth)).setText(sentCode());
        // txtRetry resets the attempt: codeSent turns false, the number unlocks and the countdown
        // text is emptied.
        a.findViewById(R.id.txtRetry).performClick();
        assertFalse(a.codeSent);
        assertTrue(a.findViewById(R.id.edtCall).isEnabled());
        assertEquals("", a.progress_time.getText().toString());
        ((EditText) a.findViewById(R.id.edtAuth)).setText(sentCode() + "0");
        assertFalse(a.findViewById(R.id.btnAuth).isEnabled());
    }
}
