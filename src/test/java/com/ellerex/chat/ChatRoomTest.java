/*
 * Opens the chat room between the signed-in member and one other member on the stub server, and
 * checks paging, sending, polling and push, photos, gifts, coin chats, the room menu and refusals.
 * setUp gives the signed-in member 1000 points, because the point assertions count down from that.
 * Each test goes through open or launch, which start C1hat2Ac with the room in an INFO bundle and
 * wait on its loading flags. Assertions read both the activity's message list and the stub's room
 * and member records, since every send goes through the server.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import chatstub.ChatEndpoints;
import chatstub.Member;
import chatstub.Room;
import chatstub.StubServer;

import com.ellerex.M1ainActivity;
import com.ellerex.R;
import com.ellerex.TestStub;

import java.io.File;
import java.io.FileOutputStream;

import model.ChatMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat room (C1hat2Ac) between two members on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest {
    StubServer s;
    Member me, her;
    Room room;
    C1hat2Ac chat;

    @Before
    public void setUp() throws Exception {
        s = TestStub.server();
        me = TestStub.signIn(s, "민수", "M");
        me.point = 1000;
        her = TestStub.member(s, "지연", "F");
        // The room starts empty; tests add messages to it straight through ChatEndpoints.
        room = ChatEndpoints.room(s.store, her.sno, me.sno);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    void open() {
        // Waits for firstLoad to clear as well as isLoading, so the first page is already in
        // chat.messages.
        launch();
        TestStub.waitUntil(() -> !chat.isLoading && !chat.firstLoad);
    }

    /** The texts of the message rows (day headers left out). */
    String texts() {
        StringBuilder sb = new StringBuilder();
        for (ChatMessage m : chat.messages) {
            // Header rows have an empty date and add nothing; every other row adds its text and a
            // bar, so two messages a and b give "a|b|".
            sb.append(m.date.isEmpty() ? "" : m.text + "|");
        }
        return sb.toString();
    }

    void send(String text) {
        ((EditText) chat.findViewById(R.id.chat_msg)).setText(text);
        chat.findViewById(R.id.sendbtn).performClick();
    }

    AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void showsPagesAndLoadsEarlierOnes() {
        // Twenty-five messages with alternating senders: the first page is the last twenty (m6 to
        // m25), and reaching the top loads m1 to m5.
        for (int i = 1; i <= 25; i++) {
            ChatEndpoints.add(s, room, i % 2 == 0 ? me.sno : her.sno, "m" + i, "");
        }
        open();
        assertTrue(texts().startsWith("m6|m7|"));
        assertTrue(texts().endsWith("m25|"));
        ListView list = chat.findViewById(R.id.messagesContainer);
        // Moving the selection to row 0 reaches the top of the list, which asks for the earlier
        // page.
        list.setSelection(0);
        TestStub.waitUntil(() -> texts().startsWith("m1|m2|"));
        // Splitting on bars gives 25 pieces, one per message, so no message was lost or doubled
        // when the pages joined.
        assertEquals(25, texts().split("\\|").length);
    }

    @Test
    public void sendsTextAndReceivesByPollAndPush() {
        open();
        send("안녕하세요");
        TestStub.waitUntil(() -> texts().equals("안녕하세요|"));
        assertEquals("안녕하세요", room.messages.get(0).text);
        // Sending a text costs 10 points here: 1000 becomes 990.
        assertEquals(990, me.point);
        // This message arrives by the room's polling alone; the next one is fetched once a Msg
        // broadcast names this room.
        ChatEndpoints.add(s, room, her.sno, "반가워요", "");
        TestStub.waitUntil(() -> texts().equals("안녕하세요|반가워요|"));
        ChatEndpoints.add(s, room, her.sno, "뭐 해요?", "");
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("Msg").putExtra("gcm_bang_sno", room.sno));
        TestStub.waitUntil(() -> texts().endsWith("뭐 해요?|"));
    }

    void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets whatever the button starts, such as an activity or a finish, happen before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String started() {
        Intent next = shadowOf(chat).getNextStartedActivity();
        // Empty string when nothing was started, so comparisons need no null check.
        return next == null ? "" : next.getComponent().getClassName();
    }

    @Test
    public void sendsAPhotoFromTheGallery() throws Exception {
        open();
        // The add button opens chat.dialog and the gallery entry starts a picker; the test answers
        // that request with a 40×30 PNG written to the cache dir.
        chat.findViewById(R.id.imgAdd).performClick();
        chat.dialog.findViewById(R.id.layGallery).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        File file = new File(chat.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The picked photo shows in layPhoto until it is sent.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layPhoto).getVisibility());
        chat.findViewById(R.id.sendbtn).performClick();
        // After sending, the preview hides and a second entry of kind M appears, whose text is the
        // uploaded file's name under files/chat/<sno>/.
        TestStub.waitUntil(() -> chat.messages.size() == 2 && chat.photoLayout.getVisibility() == View.GONE);
        assertEquals("M", chat.messages.get(1).kind);
        assertTrue(s.store.files.containsKey("files/chat/" + me.sno + "/" + chat.messages.get(1).text));
    }

    @Test
    public void giftsPointsOrPromptsTheShop() {
        open();
        // The amount built by these buttons is more than the 1000-point balance can cover, so
        // confirming the resulting dialog opens C1oin2Buy3.
        chat.findViewById(R.id.imgGift).performClick();
        chat.dialog.findViewById(R.id.btnChon).performClick();
        chat.dialog.findViewById(R.id.btnBaek).performClick();
        chat.dialog.findViewById(R.id.bt_right).performClick();
        TestStub.waitUntil(() -> dialog() != null && dialog().isShowing());
        confirm();
        assertEquals(C1oin2Buy3.class.getName(), started());
        // After a reset, 500 is typed and sent: 500 of the 1000 points move to her, and a G
        // message is stored.
        chat.dialog.findViewById(R.id.btnReset2).performClick();
        ((EditText) chat.dialog.findViewById(R.id.edtMessage)).setText("500");
        chat.dialog.findViewById(R.id.bt_right).performClick();
        TestStub.waitUntil(() -> texts().contains("500"));
        assertEquals("G", room.messages.get(0).kind);
        assertEquals(500, her.point);
        assertEquals(500, me.point);
    }

    @Test
    public void requestsACoinChat() {
        open();
        chat.findViewById(R.id.imgAdd).performClick();
        // The coin entry of the add menu sends a coin-chat request, stored as a Coin keyed by the
        // message's extra1, from the signed-in member, for 10 coins.
        chat.dialog.findViewById(R.id.layCoin).performClick();
        chat.dialog.findViewById(R.id.btnCoinSend).performClick();
        TestStub.waitUntil(() -> chat.messages.size() == 2);
        assertEquals("C", chat.messages.get(1).kind);
        ChatEndpoints.Coin coin = s.store.chat.coins.get(chat.messages.get(1).extra1);
        assertEquals(me.sno, coin.from);
        assertEquals(10, coin.coin);
    }

    @Test
    public void acceptsACoinChat() {
        // A pending 20-coin chat from her, linked to a C message through add1, is seeded before
        // opening so its row at position 1 carries the accept button.
        ChatEndpoints.Coin coin = new ChatEndpoints.Coin();
        coin.sno = "c1";
        coin.room = room.sno;
        coin.from = her.sno;
        coin.to = me.sno;
        coin.coin = 20;
        s.store.chat.coins.put(coin.sno, coin);
        ChatEndpoints.add(s, room, her.sno, "코인채팅 요청", "C").add1 = coin.sno;
        open();
        ListView list = chat.findViewById(R.id.messagesContainer);
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnYes).performClick();
        // Accepting sets the coin's ok and the request message's add3 to Y, adds a second message
        // and shows layGraph.
        TestStub.waitUntil(() -> chat.findViewById(R.id.layGraph).getVisibility() == View.VISIBLE && room.messages.size() == 2);
        assertEquals("Y", coin.ok);
        assertEquals("Y", room.messages.get(0).add3);
        send("상담해 주세요");
        TestStub.waitUntil(() -> room.messages.size() == 3);
        // In the accepted coin chat a message costs 20: 1000 becomes 980, and the 20 go to her.
        assertEquals(980, me.point);
        assertEquals(20, her.point);
    }

    @Test
    public void togglesFriendAndBlockAndReports() {
        open();
        // Friend and block each toggle on press; the activity's flags change only once the server
        // has replied, so the test waits on them.
        chat.findViewById(R.id.layFriend).performClick();
        TestStub.waitUntil(() -> chat.isFriend);
        assertTrue(s.store.friends(me.sno).contains(her.sno));
        chat.findViewById(R.id.layBlock).performClick();
        TestStub.waitUntil(() -> chat.isBlocked);
        chat.findViewById(R.id.layBlock).performClick();
        TestStub.waitUntil(() -> !chat.isBlocked);
        assertFalse(s.store.blocked(me.sno).contains(her.sno));
        // Reporting passes the room and partner to PoliceReportActivity and finishes the room.
        chat.findViewById(R.id.layPolice).performClick();
        Intent report = shadowOf(chat).getNextStartedActivity();
        assertEquals(PoliceReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(room.sno, report.getStringExtra("bang_sno"));
        assertEquals(her.sno, report.getStringExtra("user_sno2"));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void deletesTheRoomAndLeaves() {
        open();
        // Deleting asks first; after confirming, the room is closed on the server and the main
        // screen is started as the room finishes.
        chat.findViewById(R.id.layDelBang).performClick();
        confirm();
        TestStub.waitUntil(chat::isFinishing);
        assertTrue(room.closed);
        assertEquals(M1ainActivity.class.getName(), started());
    }

    @Test
    public void refusalsOfTheServer() {
        open();
        // With zero points the send is refused, and the dialog's confirm opens the shop.
        me.point = 0;
        send("포인트 없이");
        TestStub.waitUntil(() -> dialog() != null);
        confirm();
        assertEquals(C1oin2Buy3.class.getName(), started());
        me.point = 100;
        // Once she has blocked the signed-in member, a send fails under the fail title and nothing
        // is stored.
        s.store.blocked(her.sno).add(me.sno);
        send("차단됨");
        TestStub.waitUntil(() -> chat.getString(R.string.fail).equals(String.valueOf(shadowOf(dialog()).getTitle())));
        assertTrue(room.messages.isEmpty());
        // The closed flag is picked up by polling, which shows the room alert, and confirming it
        // leaves the room.
        room.closed = true;
        TestStub.waitUntil(() -> chat.getString(R.string.str_bang_alert).equals(String.valueOf(shadowOf(dialog()).getTitle())));
        confirm();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void rejectedLoginAndNoConnection() {
        // A different uuid fails the member check at launch; confirming finishes the room and
        // clears the stored user_sno.
        me.uuid = "other";
        launch();
        confirm();
        assertTrue(chat.isFinishing());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("chat_member", 0).getString("user_sno", ""));
        // A second launch with the server stopped ends in the no-connection toast.
        s.stop();
        launch();
        assertEquals(chat.getString(R.string.internet_nogood), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the room with her and waits while it is loading. */
    void launch() {
        Bundle info = new Bundle();
        info.putString("gcm_fuser_sno", her.sno);
        info.putString("gcm_fuser_name", her.name);
        info.putString("gcm_bang_sno", room.sno);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), C1hat2Ac.class).putExtra("INFO", info);
        chat = Robolectric.buildActivity(C1hat2Ac.class, intent).setup().get();
        // Waits only for isLoading; callers that need the first page use open.
        TestStub.waitUntil(() -> !chat.isLoading);
    }
}
