/*
 * Drives the second tab of the main screen against a stub server. setUp seeds two rooms: in one
 * the other member sent two messages, in the other the signed-in member wrote last, and that
 * room's partner is marked a friend. Each test presses the list or the header buttons, or swaps a
 * server handler, and then waits on the adapter count, the badge, a toast or a dialog, because
 * replies arrive off the main thread. tearDown stops the server after each test so no handler
 * carries over to the next one.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import chatstub.ChatEndpoints;
import chatstub.Member;
import chatstub.Room;
import chatstub.StubServer;

import com.ellerex.M1ainActivity;
import com.ellerex.R;
import com.ellerex.TestStub;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rooms tab (BangListFragment) of the main screen against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BangListFragmentTest {
    StubServer s;
    /**
     * Members created in setUp; me is signed in, so every request the screen makes is made on its
     * behalf.
     */
    Member me, her, him;
    Room withHer, withHim;
    M1ainActivity main;
    ListView list;

    @Before
    public void setUp() throws Exception {
        s = TestStub.server();
        me = TestStub.signIn(s, "민수", "M");
        her = TestStub.member(s, "지연", "F");
        him = TestStub.member(s, "철수", "M");
        // The two rooms are created with the signed-in member on opposite sides, so the list is
        // checked with it as either party.
        withHer = ChatEndpoints.room(s.store, her.sno, me.sno);
        // Two messages from her are never read by the signed-in member, which is what the unread
        // count of 2 asserted below comes from.
        ChatEndpoints.add(s, withHer, her.sno, "안녕하세요", "");
        ChatEndpoints.add(s, withHer, her.sno, "반가워요", "");
        withHim = ChatEndpoints.room(s.store, me.sno, him.sno);
        ChatEndpoints.add(s, withHim, me.sno, "내일 봐요", "");
        // The friend entry is what the friends-only filter in showsFriendsOnly keeps.
        s.store.friends(me.sno).add(him.sno);
        main = Robolectric.buildActivity(M1ainActivity.class).setup().get();
        // Tab 2 is opened by clicking it, so the fragment is created exactly as a user would reach
        // it.
        main.findViewById(R.id.mainTab2).performClick();
        // The condition assigns list as a side effect, so list stays null until the tab's view
        // exists and every test starts with both rooms loaded.
        TestStub.waitUntil(() -> (list = main.findViewById(R.id.list)) != null && list.getAdapter().getCount() == 2);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /**
     * Builds a fresh row from the adapter instead of reading on-screen children, so it works
     * before the ListView has laid out; id must name a TextView in that row.
     */
    String text(int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Presses OK on whichever AlertDialog was shown last, so callers must have just triggered one.
     */
    void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsRoomsAndOpensOne() {
        // Position 0 holds the room created and written to last; the room with the older messages
        // comes second.
        assertEquals("내일 봐요", text(0, R.id.txtMemo));
        assertEquals("반가워요", text(1, R.id.txtMemo));
        assertEquals("2", text(1, R.id.txtNoread));
        // The unread view is hidden in the room where the signed-in member wrote last and nothing
        // is unread.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.txtNoread).getVisibility());
        // Clicking the row with unread messages opens the chat room for that room.
        shadowOf(list).performItemClick(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(C1hat2Ac.class.getName(), intent.getComponent().getClassName());
        // The room and partner name travel in an INFO bundle, the same shape ChatRoomTest's launch
        // builds.
        assertEquals(withHer.sno, intent.getBundleExtra("INFO").getString("gcm_bang_sno"));
        assertEquals("지연", intent.getBundleExtra("INFO").getString("gcm_fuser_name"));
    }

    @Test
    public void deletesOneRoomAndTheBadgeFollows() {
        // One new message from the friend gives each room unread messages; long-pressing row 1 and
        // confirming deletes the room that had two, so the badge should drop to 1.
        ChatEndpoints.add(s, withHim, him.sno, "좋아요", "");
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        confirm();
        // The badge is a static field of M1ainActivity, so it is read through the class and not
        // the activity instance.
        TestStub.waitUntil(() -> list.getAdapter().getCount() == 1 && M1ainActivity.badge.shown);
        assertEquals("1", M1ainActivity.badge.getText().toString());
        // Deleting is expected to close the room on the server, not only to remove the row.
        assertTrue(withHer.closed);
    }

    @Test
    public void readsAllThenDeletesAll() {
        main.findViewById(R.id.layReadAll).performClick();
        confirm();
        // The toast marks the read-all reply, and settle lets the list and badge redraw before
        // they are checked.
        TestStub.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        TestStub.settle();
        assertEquals(View.GONE, M1ainActivity.badge.getVisibility());
        // Row 1 is the room that had two unread messages, so its count must now be hidden.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.txtNoread).getVisibility());
        main.findViewById(R.id.layDelAll).performClick();
        confirm();
        // Delete-all also goes through a confirm dialog, and an empty adapter shows it reached the
        // server.
        TestStub.waitUntil(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void showsFriendsOnly() {
        // The button toggles: the first press keeps only rooms with friends (one row), the second
        // brings both rooms back.
        main.findViewById(R.id.layReadFriend).performClick();
        TestStub.waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("철수", text(0, R.id.txtName));
        main.findViewById(R.id.layReadFriend).performClick();
        TestStub.waitUntil(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void noticeWithoutALinkOrAColour() {
        // With a white backColor and no linkUrl field, the notice is expected to stay hidden.
        s.handle("/chat/bang_notice2.php", r -> StubServer.obj("success", 1, "message", "공지", "backColor", "#FFFFFF", "viewOk", true, "title", ""));
        // Selecting tab 2 again makes the screen ask for the notice with the swapped handler.
        M1ainActivity.selectTab(2);
        TestStub.settle();
        assertEquals(View.GONE, main.findViewById(R.id.layNotice).getVisibility());
        // With an empty backColor and an empty linkUrl, the same notice is expected to show.
        s.handle("/chat/bang_notice2.php", r -> StubServer.obj("success", 1, "message", "공지", "backColor", "", "linkUrl", "", "viewOk", true, "title", ""));
        M1ainActivity.selectTab(2);
        TestStub.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layNotice).getVisibility());
    }

    @Test
    public void leavingWhileTheListLoadsAndFails() throws Exception {
        // Two latches hold the list request open. asked proves it reached the server, and answer
        // holds it until the user has moved to the third tab. The handler then returns null, which
        // makes the request fail.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        s.handle("/chat/bang_list.php", r -> {
            asked.countDown();
            answer.await(5, TimeUnit.SECONDS);
            return null;
        });
        M1ainActivity.selectTab(2);
        // Idling runs the tab switch on the main looper so the request actually starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        main.findViewById(R.id.mainTab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure is released only after the tab switch, so it lands on a fragment that is no
        // longer shown.
        answer.countDown();
        TestStub.settle();
        // The late failure must not replace the fragment now shown in layMain.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layMain) instanceof app.chat.MoreFragment);
    }

    @Test
    public void refusalsOfTheServer() {
        // A changed uuid makes the server refuse the next request; confirming the resulting dialog
        // finishes the activity and clears the stored user_name.
        me.uuid = "other";
        main.findViewById(R.id.layReadFriend).performClick();
        TestStub.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        confirm();
        TestStub.settle();
        assertTrue(main.isFinishing());
        assertEquals("", main.getSharedPreferences("chat_member", 0).getString("user_name", ""));
        // With the server stopped, a room delete ends in the no-connection toast instead.
        s.stop();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        confirm();
        TestStub.waitUntil(() -> main.getString(R.string.internet_nogood).equals(ShadowToast.getTextOfLatestToast()));
    }
}
