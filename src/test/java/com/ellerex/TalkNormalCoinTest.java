/*
 * Drives the normal talk writer and the coin talk writer against the stub server's talk-write
 * endpoints. setUp turns talk mode on, signs a member in and gives them one approved photo.
 * Greetings and templates are set straight in the endpoint lists. Each test then clicks through
 * the writer, answers the dialogs the stub's replies bring up, and reads the stored talk back with
 * talkOf. tearDown stops the server.
 */
package com.ellerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import chatstub.AccountEndpoints;
import chatstub.Member;
import chatstub.StubServer;
import chatstub.Talk;
import chatstub.TalkWriteEndpoints;
import com.ellerex.chat.T1alkWriteCoin;
import com.ellerex.chat.T1alkWriteNormal;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The normal talk (templates and approved greetings) and the coin talk against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TalkNormalCoinTest {
    StubServer s;
    Member me;

    @Before
    public void setUp() throws Exception {
        s = TestStub.server();
        s.store.talkMode = "Y";
        me = TestStub.signIn(s, "지훈", "M");
        // One approved photo owned by the member, so the picker in the normal test has a.jpg to
        // choose.
        AccountEndpoints.Photo p = new AccountEndpoints.Photo();
        p.sno = p.only = "a.jpg";
        p.owner = me.sno;
        p.ok = "Y";
        AccountEndpoints.of(s).photos.add(p);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * The key is "s" plus the memo's length, so the 9-character approved memo gets s9 and the
     * 7-character one gets s7. Two memos of equal length would share a key.
     */
    void greeting(String memo, String ok) {
        TalkWriteEndpoints.Greeting g = new TalkWriteEndpoints.Greeting();
        g.sno = "s" + memo.length();
        g.memberSno = me.sno;
        g.memo = memo;
        g.ok = ok;
        TalkWriteEndpoints.of(s).greetings.add(g);
    }

    /**
     * TextView.findViewsWithText matches any text that contains the word, ignoring case, and fills
     * the list in view-tree order, so index 0 is the topmost delete button.
     */
    static ArrayList<View> deleteButtons(View list) {
        ArrayList<View> out = new ArrayList<>();
        list.findViewsWithText(out, "삭제", View.FIND_VIEWS_WITH_TEXT);
        return out;
    }

    /** Waits for the stub's answer dialog, checks its text and presses OK. */
    static void answer(String text) {
        // The dialog appears only after the stub replies, so the wait is for one that is showing,
        // not just one that was created.
        TestStub.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(text, TalkWriteTest.dialogText());
        TalkWriteTest.ok();
    }

    @Test
    public void normalTalkGreetingsRequestDeletePost() {
        greeting("반가워요 친구해요", "Y");
        greeting("심사중 인사말", "N");
        T1alkWriteNormal a = Robolectric.buildActivity(T1alkWriteNormal.class).setup().get();
        TestStub.waitUntil(() -> a.radioGroup != null);
        // There are two templates by default. The approved greeting (Y) gets an enabled radio
        // button, and the one still under review (N) a disabled one.
        assertEquals(2, a.subjectSpinner.getCount());
        assertTrue(a.radioButtons[1].isEnabled());
        assertFalse(a.radioButtons[2].isEnabled());

        a.findViewById(R.id.btnPermit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtMessage)).setText("새 인사말이에요");
        // Sending a greeting request answers with a dialog and then adds the new memo as entry 3.
        d.findViewById(R.id.bt_right).performClick();
        answer("인사말 승인을 신청했습니다.\n승인되면 목록에서 고를 수 있습니다.");
        TestStub.waitUntil(() -> a.radioButtons[3] != null);
        assertEquals("새 인사말이에요", a.talkMemos.get(3));

        // Deleting through the second delete button and confirming leaves three memos, with the
        // new greeting shifted from index 3 to 2.
        deleteButtons(a.listLayout).get(1).performClick();
        TalkWriteTest.ok();
        TestStub.waitUntil(() -> a.talkMemos.size() == 3 && a.radioButtons[2] != null);
        assertEquals("새 인사말이에요", a.talkMemos.get(2));

        a.findViewById(R.id.btnEdit).performClick();
        TalkWriteTest.pick(a, "a.jpg");
        a.radioButtons[1].setChecked(true);
        // Submitting with the photo picked and the approved greeting checked stores that memo, and
        // the image under the photo/ prefix.
        a.findViewById(R.id.bt_submit).performClick();
        TestStub.waitUntil(a::isFinishing);
        Talk t = TalkWriteEndpoints.talkOf(s.store, me);
        assertEquals("반가워요 친구해요", t.memo);
        assertEquals(List.of("photo/a.jpg"), t.images);
    }

    @Test
    public void theOnlyTemplateIsOfferedAndPosted() {
        // retainAll leaves a single template in the stub, so the spinner holds one item and a
        // plain submit posts it.
        TalkWriteEndpoints.of(s).basicMents.retainAll(List.of("같이 이야기 나눠요."));
        T1alkWriteNormal a = Robolectric.buildActivity(T1alkWriteNormal.class).setup().get();
        TestStub.waitUntil(() -> a.radioGroup != null);
        assertEquals(1, a.subjectSpinner.getCount());
        a.findViewById(R.id.bt_submit).performClick();
        TestStub.waitUntil(a::isFinishing);
        assertEquals("같이 이야기 나눠요.", TalkWriteEndpoints.talkOf(s.store, me).memo);
    }

    @Test
    public void coinTalkPostReloadDelete() {
        T1alkWriteCoin a = Robolectric.buildActivity(T1alkWriteCoin.class).setup().get();
        TestStub.waitUntil(() -> a.listLayout.getChildCount() == 1);
        // The coin writer's list starts with one child, the price radio group. Checking its second
        // button is what later stores a coin of 300.
        RadioGroup prices = (RadioGroup) a.listLayout.getChildAt(0);
        ((RadioButton) prices.getChildAt(1)).setChecked(true);
        ((EditText) a.findViewById(R.id.txt_contents)).setText("가");
        // A one-character text is refused with the send_2 message, and its dialog is dismissed
        // before the next try.
        a.findViewById(R.id.bt_submit).performClick();
        assertEquals(a.getString(R.string.send_2), TalkWriteTest.dialogText());
        TalkWriteTest.ok();
        ((EditText) a.findViewById(R.id.txt_contents)).setText("고민 상담해 드려요");
        a.findViewById(R.id.bt_submit).performClick();
        // A long enough text without the agreement box ticked is refused by the stub's answer, and
        // nothing is stored.
        answer("코인 토크 이용 약관에 동의해 주세요.");
        assertNull(TalkWriteEndpoints.talkOf(s.store, me));

        ((CheckBox) a.findViewById(R.id.chkAgree)).setChecked(true);
        a.findViewById(R.id.bt_submit).performClick();
        answer("코인 토크를 올렸습니다.");
        // A posted talk adds a second child to the list. Deleting it through its button brings the
        // list back to one child and removes the talk from the store.
        TestStub.waitUntil(() -> a.listLayout.getChildCount() == 2);
        assertEquals("300", TalkWriteEndpoints.talkOf(s.store, me).coin);

        deleteButtons(a.listLayout).get(0).performClick();
        TalkWriteTest.ok();
        TestStub.waitUntil(() -> a.listLayout.getChildCount() == 1);
        assertNull(TalkWriteEndpoints.talkOf(s.store, me));
    }

    @Test
    public void tabsSwapNormalAndCoin() {
        T1alkWriteNormal a = Robolectric.buildActivity(T1alkWriteNormal.class).setup().get();
        a.findViewById(R.id.tab_1).performClick();
        // The first tab switches writers by starting the coin writer and finishing itself.
        assertEquals(T1alkWriteCoin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
