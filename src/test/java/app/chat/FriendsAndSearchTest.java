/*
 * Robolectric tests that run the member search and friends/blocks screens against a local stub
 * server. Each test taps rows, the chat dialog and confirm alerts, then waits with
 * TestStub.waitUntil for the asynchronous replies before checking both the screen and the stub's
 * store. setUp signs in a member with 3 points and staggers the others' lastLogin values, which
 * fixes the row order the asserts expect.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import chatstub.Member;
import chatstub.StubServer;

import com.ellerex.R;
import com.ellerex.TestStub;
import com.ellerex.chat.B1lock2Ac;
import com.ellerex.chat.S1earch2Ac;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Member search (S1earch2Ac) and the friends / blocks screen (B1lock2Ac). */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndSearchTest {
    StubServer s;
    Member me, mina, sora, jin;
    FragmentActivity screen;

    @Before
    public void setUp() throws Exception {
        s = TestStub.server();
        me = TestStub.signIn(s, "나", "M");
        me.point = 3;
        // Offsets are me −120 s, sora −60 s, mina −30 s and jin 0, so the search lists jin, mina,
        // then later me, with the most recent login first.
        me.lastLogin -= 120000;
        sora = TestStub.member(s, "소라", "F");
        sora.lastLogin -= 60000;
        mina = TestStub.member(s, "미나", "F");
        mina.lastLogin -= 30000;
        jin = TestStub.member(s, "진", "M");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * Looked up on every call, because tab switches and reloads change what the list holds; it is
     * null until the layout has one, which the waits check.
     */
    ListView list() {
        return (ListView) screen.findViewById(R.id.list);
    }

    /**
     * Builds a fresh row from the adapter instead of reading a laid-out child, so it works even
     * when Robolectric has drawn no rows.
     */
    String name(int i) {
        return ((TextView) list().getAdapter().getView(i, null, list()).findViewById(R.id.txtName)).getText().toString();
    }

    /**
     * Relies on getView attaching the button listeners to the row view it builds.
     */
    void click(int i, int id) {
        list().getAdapter().getView(i, null, list()).findViewById(id).performClick();
    }

    Dialog chat(int i) {
        click(i, R.id.btnChat);
        // The dialog the chat button opened is taken as the latest dialog shown.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Types into the dialog's message field, then clicks bt_right, the button these tests send
     * with.
     */
    void send(Dialog d, String text) {
        ((EditText) d.findViewById(R.id.edtMessage)).setText(text);
        d.findViewById(R.id.bt_right).performClick();
    }

    /**
     * After the positive button, settle lets the work it started finish before the next assertion.
     */
    static void ok() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestStub.settle();
    }

    @Test
    public void searchPagesAndMessages() {
        // userPage = 2 serves two members per page: the first load shows 2 rows, and one more page
        // brings 4.
        s.store.userPage = 2;
        screen = Robolectric.buildActivity(S1earch2Ac.class).setup().get();
        TestStub.waitUntil(() -> list().getCount() == 2);
        assertEquals("진 (남 30세)", name(0));
        assertEquals("미나 (여 30세)", name(1));
        // The list's scroll listener is read by reflection and called directly. First visible 1
        // plus 1 visible reaching a total of 2 stands for scrolling to the bottom.
        AbsListView.OnScrollListener more = ReflectionHelpers.getField(list(), "mOnScrollListener");
        more.onScroll(list(), 1, 1, 2);
        TestStub.waitUntil(() -> list().getCount() == 4);
        assertEquals("나 (남 30세)", name(3));

        Dialog d = chat(1);
        send(d, "");
        assertEquals(screen.getString(R.string.info_no_message),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        send(d, "검색해서 찾았어요");
        TestStub.waitUntil(() -> "메시지를 보냈습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // One message opens a room joining me and mina and costs a point: 3 becomes 2.
        assertTrue(s.store.rooms.get(0).joins(me.sno, mina.sno));
        assertEquals(2, me.point);

        // With 0 points the send ends in the not-enough-coins alert, whose confirm starts the coin
        // purchase screen.
        me.point = 0;
        send(chat(0), "안녕");
        TestStub.waitUntil(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
                && shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString().startsWith("코인이 부족합니다."));
        ok();
        assertEquals("com.ellerex.chat.C1oin2Buy3",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void friendsAndBlocks() {
        // Two friends and one blocked member: the friends list shows 2 rows, and the blocks tab
        // (tab_1) shows 1.
        s.store.friends(me.sno).add(mina.sno);
        s.store.friends(me.sno).add(jin.sno);
        s.store.blocked(me.sno).add(sora.sno);
        screen = Robolectric.buildActivity(B1lock2Ac.class).setup().get();
        TestStub.waitUntil(() -> list() != null && list().getCount() == 2);
        assertEquals("미나", name(0));

        send(chat(1), "친구야 안녕");
        TestStub.waitUntil(() -> "메시지를 보냈습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(s.store.rooms.get(0).joins(me.sno, jin.sno));

        // btnEx on a friend row asks first; after ok() mina leaves the friends set and the
        // reloaded list shows jin alone.
        click(0, R.id.btnEx);
        ok();
        TestStub.waitUntil(() -> list().getCount() == 1 && name(0).startsWith("진"));
        assertFalse(s.store.friends(me.sno).contains(mina.sno));

        screen.findViewById(R.id.tab_1).performClick();
        // tab_1 lists the blocked member; btnEx plus confirm there unblocks sora and empties both
        // the list and the stub's set.
        TestStub.waitUntil(() -> list().getCount() == 1 && name(0).startsWith("소라"));
        click(0, R.id.btnEx);
        ok();
        TestStub.waitUntil(() -> list().getCount() == 0);
        assertTrue(s.store.blocked(me.sno).isEmpty());
    }

    @Test
    public void friendsServerFailureAndStaleUnblock() {
        s.store.blocked(me.sno).add(sora.sno);
        // Port 1 on localhost refuses the connection, so the first load ends in the
        // internet_nogood toast; the real base URL is restored before tab_1 reloads.
        RuntimeEnvironment.getApplication().getSharedPreferences("chat_url", 0).edit().putString("app1", "http://127.0.0.1:1").commit();
        screen = Robolectric.buildActivity(B1lock2Ac.class).setup().get();
        TestStub.waitUntil(() -> screen.getString(R.string.internet_nogood).equals(ShadowToast.getTextOfLatestToast()));

        screen.getSharedPreferences("chat_url", 0).edit().putString("app1", s.baseUrl()).commit();
        screen.findViewById(R.id.tab_1).performClick();
        TestStub.waitUntil(() -> list() != null && list().getCount() == 1);
        // Clearing the store after the row loaded makes it stale: the server's refusal to unblock
        // is shown as an alert with its message.
        s.store.blocked(me.sno).clear();
        click(0, R.id.btnEx);
        ok();
        TestStub.waitUntil(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
                && "차단 목록에 없는 회원입니다.".equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString()));

        // an unblock the server accepts without a message reloads the list
        s.handle("/chat/block_ex.php", r -> StubServer.obj("success", 1));
        // The same stale row, now answered with success and no message, reloads the list to empty.
        click(0, R.id.btnEx);
        ok();
        TestStub.waitUntil(() -> list().getCount() == 0);
    }
}
