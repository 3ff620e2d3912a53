/*
 * Exercises C1hat2Group, which sends one text to the members picked by sex, scope and age range.
 * The stub server holds a signed-in male sender and three others: a female member, a second female
 * raised to age 50, and a male member. The submit helper picks female and the area scope, types
 * the text and presses send. confirm answers the newest dialog and drains the looper, and roomText
 * finds the first message in the room the sender shares with a given member. Point counts before
 * and after each send show what the send cost.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import chatstub.Member;
import chatstub.Room;
import chatstub.StubServer;

import com.appyvet.rangebar.RangeBar;
import com.ellerex.M1ainActivity;
import com.ellerex.R;
import com.ellerex.TestStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The group message (C1hat2Group): sex, scope and age range pick the members who get it. */
@RunWith(RobolectricTestRunner.class)
public class GroupMessageTest {
    StubServer s;
    Member me, her, older, him;
    C1hat2Group group;

    @Before
    public void setUp() throws Exception {
        s = TestStub.server();
        me = TestStub.signIn(s, "민수", "M");
        her = TestStub.member(s, "지연", "F");
        older = TestStub.member(s, "영희", "F");
        // Age 50 keeps this member out of the starting age range, so she is reached only after the
        // range is widened.
        older.age = "50";
        him = TestStub.member(s, "철수", "M");
        group = Robolectric.buildActivity(C1hat2Group.class).setup().get();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    void submit(String text) {
        group.findViewById(R.id.radioSexF).performClick();
        group.findViewById(R.id.radioArea).performClick();
        ((EditText) group.findViewById(R.id.txt_contents)).setText(text);
        group.findViewById(R.id.bt_submit).performClick();
    }

    void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String shownTitle() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** The text of the room between me and m, or "" when they have none. */
    String roomText(Member m) {
        for (Room room : s.store.rooms) {
            if (room.joins(me.sno, m.sno)) {
                return room.messages.get(0).text;
            }
        }
        return "";
    }

    @Test
    public void sendsToTheMatchingMembers() {
        // With 100 points and one matching member, the sender ends at 90. The widened-range test
        // ends at 80 with two matches.
        me.point = 100;
        submit("주말에 만나요");
        // The first confirm answers the send question. The second confirm, given after the
        // info_send_ok title appears, closes the activity.
        confirm();
        TestStub.waitUntil(() -> group.getString(R.string.info_send_ok).equals(shownTitle()));
        confirm();
        assertTrue(group.isFinishing());
        assertEquals("주말에 만나요", roomText(her));
        assertEquals("", roomText(older));
        assertEquals("", roomText(him));
        assertEquals(90, me.point);
        assertEquals("주말에 만나요", group.getSharedPreferences("chat_talk", 0).getString("last_talk", ""));
    }

    @Test
    public void theTypedTextIsKeptNotTheServersAnswer() {
        // The handler replaces the server's answer with its own message. The preference must still
        // hold the text that was typed, not that message.
        s.handle("/chat/chat_group.php", r -> StubServer.obj("success", 1, "message", "전송했습니다.", "user_point", 90));
        submit("주말에 만나요");
        confirm();
        TestStub.waitUntil(() -> group.getString(R.string.info_send_ok).equals(shownTitle()));
        assertEquals("주말에 만나요", group.getSharedPreferences("chat_talk", 0).getString("last_talk", ""));
    }

    @Test
    public void theAgeRangeWidensAndShortTextOrPointsStopIt() {
        // A one-character text is refused with the send_2 dialog.
        submit("안");
        assertEquals(group.getString(R.string.send_2), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ((RangeBar) group.findViewById(R.id.rangeBar)).setRangePinsByIndices(12, 42);
        assertEquals("30 ~ 60세 까지", ((TextView) group.findViewById(R.id.textMin1)).getText().toString());
        // With no points given yet, the send ends in the infor dialog, and confirming that dialog
        // opens C1oin2Buy3.
        submit("주말에 만나요");
        confirm();
        TestStub.waitUntil(() -> group.getString(R.string.infor).equals(shownTitle()));
        confirm();
        assertEquals(C1oin2Buy3.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
        me.point = 100;
        // Send is pressed again with the same text and filters still set, now that the sender has
        // 100 points.
        group.findViewById(R.id.bt_submit).performClick();
        confirm();
        TestStub.waitUntil(() -> group.getString(R.string.info_send_ok).equals(shownTitle()));
        assertEquals("주말에 만나요", roomText(older));
        assertEquals(80, me.point);
    }

    @Test
    public void theMainScreenOpensIt() {
        // The main screen's btnGroup starts C1hat2Group.
        M1ainActivity main = Robolectric.buildActivity(M1ainActivity.class).setup().get();
        main.findViewById(R.id.btnGroup).performClick();
        assertEquals(C1hat2Group.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
