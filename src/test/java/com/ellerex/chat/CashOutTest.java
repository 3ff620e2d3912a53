/*
 * Exercises the cash-out flow: the info screen with its policy text and paged history, the request
 * form that checks each field before sending, a saved bank account, and the SMS code that confirms
 * a request. setUp signs in a female member and takes the billing state of the stub server. Tests
 * fill that state directly (cash requests, accounts, points) or override single endpoints with
 * s.handle to feed replies the app must cope with. Dialogs are read through the latest
 * AlertDialog, and press and settle wait for whatever background work a button starts.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import chatstub.BillingEndpoints;
import chatstub.Member;
import chatstub.StubServer;

import com.ellerex.R;
import com.ellerex.TestStub;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CashOutTest {
    StubServer s;
    Member me;
    /**
     * Billing side of the stub server; its cash list and accounts map are what the app's requests
     * read and write, and nextCash numbers new requests.
     */
    BillingEndpoints.State st;

    @Before
    public void setUp() throws Exception {
        s = TestStub.server();
        me = TestStub.signIn(s, "지영", "F");
        st = BillingEndpoints.state(s);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message() {
        // Gives an empty string, never null, when no dialog has been shown yet, so it can sit
        // inside waitUntil conditions and equals checks.
        return dialog() == null ? "" : String.valueOf(shadowOf(dialog()).getMessage());
    }

    /** Clicks a button of the latest dialog and waits for the background work to end. */
    static void press(int button) {
        dialog().getButton(button).performClick();
        TestStub.settle();
    }

    static String string(int id) {
        // Resolves string resources through the application, so helpers need no activity.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    void request(int point, boolean confirmed) {
        BillingEndpoints.CashRequest c = new BillingEndpoints.CashRequest();
        // nextCash is post-incremented, so each request gets the next number in the order it was
        // added.
        c.cashSno = Integer.toString(st.nextCash++);
        c.sno = me.sno;
        c.name = me.name;
        c.point = point;
        c.date = "2026-12-01 10:00";
        // confirmed marks a request that has passed the SMS check.
        c.confirmed = confirmed;
        st.cash.add(c);
    }

    @Test
    public void policyAndHistoryPageByPage() {
        // Twelve requests of 1,000 to 12,000 points, each confirmed except the last, so the first
        // page of ten and a second page of two can be checked.
        for (int i = 1; i <= 12; i++) {
            request(i * 1000, i < 12);
        }
        C1ash2Info info = Robolectric.buildActivity(C1ash2Info.class).setup().get();
        ListView list = info.findViewById(R.id.list);
        TestStub.waitUntil(() -> list.getAdapter().getCount() == 10);
        assertTrue(((TextView) info.findViewById(R.id.txtInfo)).getText().toString().contains("현금 신청 안내"));
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 is the last request added: 12 × 1000 = 12000 points shown as 120,000원, ten won per
        // point. It is unconfirmed because 12 < 12 is false, hence the waiting label.
        assertEquals("120,000원", ((TextView) row.findViewById(R.id.txtPoint)).getText().toString());
        assertEquals("인증 대기", ((TextView) row.findViewById(R.id.txtOut)).getText().toString());

        // A scroll where first visible 5 plus 5 visible reaches the 10 loaded rows asks for the
        // next page; once the last page is in, the scroll listener is removed.
        shadowOf(list).getOnScrollListener().onScroll(list, 5, 5, 10);
        TestStub.waitUntil(() -> list.getAdapter().getCount() == 12);
        assertNull(shadowOf(list).getOnScrollListener());

        // Saving without ticking the agreement only shows the not-agreed message; once it is
        // ticked the same button opens the form.
        info.findViewById(R.id.btnSave).performClick();
        assertEquals(string(R.string.str_agree_not), message());
        ((CheckBox) info.findViewById(R.id.tog_never)).setChecked(true);
        info.findViewById(R.id.btnSave).performClick();
        assertEquals(C1ashForm2Jumin.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsBeforeARowMissingAFieldAreListed() {
        // The second row lacks user_name, so only the row before it is listed, and with this reply
        // lay_info is expected to stay hidden.
        s.handle("/chat/cash_intro.php", r -> StubServer.obj("success", 1, "message", "", "pageEnd", 1, "cash_info", "안내",
                "data_list", Arrays.asList(
                        StubServer.obj("cash_point", 30000, "cash_out", "신청 완료", "cash_wdate", "2026-12-01 10:00", "cash_adate", "", "user_name", "지영"),
                        StubServer.obj("cash_point", 50000, "cash_out", "인증 대기", "cash_wdate", "2026-12-02 10:00", "cash_adate", ""))));
        C1ash2Info info = Robolectric.buildActivity(C1ash2Info.class).setup().get();
        ListView list = info.findViewById(R.id.list);
        TestStub.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, info.findViewById(R.id.lay_info).getVisibility());
    }

    @Test
    public void unknownMemberSeesTheMessageAndLeaves() {
        // With no members stored the server answers with its member-not-found message, and
        // confirming that dialog finishes the screen.
        s.store.members.clear();
        C1ash2Info info = Robolectric.buildActivity(C1ash2Info.class).setup().get();
        TestStub.waitUntil(() -> dialog() != null && dialog().isShowing());
        assertEquals("회원 정보가 없습니다.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(info.isFinishing());
    }

    void pick(C1ashForm2Jumin form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // A spinner selection reaches its listener through the main looper, so the looper is idled
        // before fees or checks are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void type(C1ashForm2Jumin form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Presses the form's request button and returns the dialog's message; closes that dialog. */
    String submit(C1ashForm2Jumin form) {
        form.findViewById(R.id.btnCall).performClick();
        String message = message();
        // Dismissing leaves no dialog over the form for the next step.
        dialog().dismiss();
        return message;
    }

    @Test
    public void formChecksEachFieldThenRecordsTheRequest() {
        // 5000 points: spinner option 3 exceeds that, while option 1 fits. The balance after
        // sending (2000) and the stored request (3000) show option 1 is 3000 points.
        me.point = 5000;
        C1ashForm2Jumin form = Robolectric.buildActivity(C1ashForm2Jumin.class).setup().get();
        Spinner banks = form.findViewById(R.id.spnBank);
        // Six bank entries show that the form's info reply has arrived.
        TestStub.waitUntil(() -> banks.getAdapter().getCount() == 6);
        assertEquals("5,000", ((TextView) form.findViewById(R.id.txtPoint)).getText().toString());
        // The female radio is preselected, matching the member signed in as F.
        assertTrue(((RadioButton) form.findViewById(R.id.radioSexF)).isChecked());

        // Each submit stops at the first missing field, in the order money, bank, account, owner,
        // birth number, address; filling one moves the message to the next.
        assertEquals(string(R.string.str_money_not), submit(form));
        pick(form, R.id.spnMoney, 3);
        assertEquals(string(R.string.str_money_over), submit(form));
        pick(form, R.id.spnMoney, 1);
        // The fee line updates as soon as an amount is picked, before any submit.
        assertTrue(((TextView) form.findViewById(R.id.txtFee)).getText().toString().startsWith("28,510원"));
        assertEquals(string(R.string.str_bank_not), submit(form));
        // Bank position 2 is the name later found in the stored account.
        pick(form, R.id.spnBank, 2);
        assertEquals(string(R.string.str_account_not), submit(form));
        type(form, R.id.edtAccount, "1002123456789");
        assertEquals(string(R.string.str_owner_not), submit(form));
        type(form, R.id.edtOwner, "김지영");
        assertEquals(string(R.string.str_real_jumin), submit(form));
        type(form, R.id.edtBirth1, "950101");
        type(form, R.id.edtBirth2, "2345678");
        assertEquals(string(R.string.str_real_address), submit(form));
        type(form, R.id.edtAddress, "서울시 중구");

        // With every field filled the form first asks for confirmation, and only the positive
        // button sends the request.
        form.findViewById(R.id.btnCall).performClick();
        assertEquals(string(R.string.cash_go_ok), message());
        press(DialogInterface.BUTTON_POSITIVE);
        TestStub.waitUntil(() -> message().startsWith("신청이 접수되었습니다"));
        // The server deducted 3000 of the 5000 points and recorded both the request and the
        // account.
        assertEquals(2000, me.point);
        assertEquals(3000, st.cash.get(0).point);
        assertEquals("신한은행", st.accounts.get(me.sno)[0]);
        press(DialogInterface.BUTTON_POSITIVE);
        // Closing the success dialog moves on to the SMS screen, with the new request's number as
        // cash_sno.
        Intent sms = shadowOf(form).getNextStartedActivity();
        assertEquals(C1ashForm2KoreaSms.class.getName(), sms.getComponent().getClassName());
        assertEquals(st.cash.get(0).cashSno, sms.getStringExtra("cash_sno"));
    }

    /** The cash-out form for a member with a registered account, once its info has loaded. */
    C1ashForm2Jumin formWithAccount() {
        // A saved account makes the form show layCancel instead of asking for bank details;
        // waiting on it means the info reply arrived.
        st.accounts.put(me.sno, new String[] { "국민은행", "123-456", "김지영" });
        C1ashForm2Jumin form = Robolectric.buildActivity(C1ashForm2Jumin.class).setup().get();
        TestStub.waitUntil(() -> form.findViewById(R.id.layCancel).getVisibility() == View.VISIBLE);
        return form;
    }

    @Test
    public void registeredAccountIsShownAndDeleted() {
        C1ashForm2Jumin form = formWithAccount();
        assertTrue(((TextView) form.findViewById(R.id.txtBank)).getText().toString().startsWith("국민은행 123-456"));

        // Deleting needs a confirmation, then shows the server's reply. After that dialog closes,
        // the form falls back to bank entry with all six banks.
        form.findViewById(R.id.btnCancel).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        TestStub.waitUntil(() -> message().equals("계좌가 삭제되었습니다."));
        assertNull(st.accounts.get(me.sno));
        press(DialogInterface.BUTTON_POSITIVE);
        TestStub.waitUntil(() -> form.findViewById(R.id.layId).getVisibility() == View.VISIBLE);
        assertEquals(6, ((Spinner) form.findViewById(R.id.spnBank)).getAdapter().getCount());
    }

    /** The SMS check screen of a new cash request, once its code has been sent and the notice closed. */
    C1ashForm2KoreaSms smsWithCodeSent() {
        // The request is added unconfirmed, and cash_sno 1 below is expected to be the number it
        // received.
        request(3000, false);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), C1ashForm2KoreaSms.class).putExtra("cash_sno", "1");
        C1ashForm2KoreaSms sms = Robolectric.buildActivity(C1ashForm2KoreaSms.class, start).setup().get();
        ((EditText) sms.findViewById(R.id.edtCall)).setText("01012345678");
        sms.findViewById(R.id.btnCall).performClick();
        // Sending the phone number shows a code-sent notice, and closing it leaves layAuth visible
        // for the code.
        TestStub.waitUntil(() -> message().equals("인증번호를 보냈습니다."));
        press(DialogInterface.BUTTON_POSITIVE);
        return sms;
    }

    @Test
    public void smsCodeConfirmsTheRequest() {
        C1ashForm2KoreaSms sms = smsWithCodeSent();
        assertEquals(View.VISIBLE, sms.findViewById(R.id.layAuth).getVisibility());
        // The stub logs each sent code as the third space-separated word of its latest log entry.
        String code = s.store.log.get(s.store.log.size() - 1).split(" ")[2];

        ((EditText) sms.findViewById(R.id.edtAuth)).setText("000000".equals(code) ? "111111" : "000000");
        sms.findViewById(R.id.btnAuth).performClick();
        TestStub.waitUntil(() -> message().equals("인증번호가 맞지 않습니다."));
        // A wrong code is shown under the cash-fail title, and the request stays unconfirmed.
        assertEquals(string(R.string.str_cash_fail), shadowOf(dialog()).getTitle().toString());
        dialog().dismiss();

        ((EditText) sms.findViewById(R.id.edtAuth)).setText(code);
        sms.findViewById(R.id.btnAuth).performClick();
        TestStub.waitUntil(() -> message().equals("현금 신청이 완료되었습니다."));
        // Only the right code marks the request confirmed. Closing the success dialog then offers
        // a store review, and declining it finishes the screen.
        assertTrue(st.cash.get(0).confirmed);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.store_review), shadowOf(dialog()).getTitle().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(sms.isFinishing());
    }

    @Test
    public void anAuthReplyWithoutItsResultAfterTheCodeWasSentIsNoSuccess() {
        C1ashForm2KoreaSms sms = smsWithCodeSent();
        // A reply with only a message and no result field must not count as success: no dialog is
        // left showing and the no-connection toast appears.
        s.handle("/chat/cash_form_korea_auth.php", r -> StubServer.obj("message", "오류"));
        ((EditText) sms.findViewById(R.id.edtAuth)).setText("123456");
        sms.findViewById(R.id.btnAuth).performClick();
        // Waiting for either outcome lets the assertions below tell which one happened.
        TestStub.waitUntil(() -> dialog().isShowing() || ShadowToast.getTextOfLatestToast() != null);
        assertFalse(dialog().isShowing());
        assertEquals(string(R.string.internet_nogood), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRequestReplyWithoutItsResultIsNoSuccess() {
        me.point = 5000;
        C1ashForm2Jumin form = formWithAccount();
        // The same result-less reply, this time to the request itself after its confirmation.
        s.handle("/chat/cash_form_korea.php", r -> StubServer.obj("message", "오류"));
        pick(form, R.id.spnMoney, 1);
        form.findViewById(R.id.btnCall).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        TestStub.waitUntil(() -> dialog().isShowing() || ShadowToast.getTextOfLatestToast() != null);
        assertFalse(dialog().isShowing());
        assertEquals(string(R.string.internet_nogood), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverRefusalAndNoConnection() {
        // The form loads with 5000 points, but the balance drops to 1000 before sending. The
        // form's own check passes, and the server refuses 3000 with its not-enough-coins message,
        // storing no request.
        me.point = 5000;
        C1ashForm2Jumin form = formWithAccount();
        me.point = 1000;
        pick(form, R.id.spnMoney, 1);
        form.findViewById(R.id.btnCall).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        TestStub.waitUntil(() -> message().equals("보유한 코인이 부족합니다."));
        assertEquals(string(R.string.fail), String.valueOf(shadowOf(dialog()).getTitle()));
        assertTrue(st.cash.isEmpty());

        // With the server stopped the info screen shows the no-connection toast, and the form
        // still opens and its radio buttons still respond.
        s.stop();
        Robolectric.buildActivity(C1ash2Info.class).setup();
        TestStub.waitUntil(() -> string(R.string.internet_nogood).equals(ShadowToast.getTextOfLatestToast()));

        C1ashForm2Jumin offline = Robolectric.buildActivity(C1ashForm2Jumin.class).setup().get();
        offline.findViewById(R.id.radioSexF).performClick();
        assertTrue(((RadioButton) offline.findViewById(R.id.radioSexF)).isChecked());
    }
}
