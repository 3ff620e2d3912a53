/*
 * Robolectric tests for the push service M1SGService2FCM, using pushes produced by the stub
 * server's chat endpoints. Each test signs in 민수, creates a room with 지연, clears the static
 * resumed flags of the chat and main screens, and sets the service up. herMessage() adds her
 * message through the stub and passes the push the stub recorded for it to deliver(), so the
 * service sees the data the server sent. The tests then check which notification is posted, if
 * any, or how an open screen takes the push instead.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.chat.util.DeviceId;

import chatstub.ChatEndpoints;
import chatstub.Member;
import chatstub.Room;
import chatstub.StubServer;

import com.ellerex.M1ainActivity;
import com.ellerex.S1tartActivity;
import com.ellerex.TestStub;
import com.ellerex.ut.M1SGService2FCM;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push service (M1SGService2FCM) on the Firebase Messaging stand-in, with the stub server's pushes. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    StubServer s;
    Member me, her;
    Room room;
    M1SGService2FCM service;

    @Before
    public void setUp() throws Exception {
        s = TestStub.server();
        me = TestStub.signIn(s, "민수", "M");
        her = TestStub.member(s, "지연", "F");
        room = ChatEndpoints.room(s.store, her.sno, me.sno);
        // These flags are static, so they are reset here to keep a screen resumed in an earlier
        // test from suppressing notifications in this one.
        C1hat2Ac.resumed = M1ainActivity.resumed = M1ainActivity.resumePending = false;
        service = Robolectric.setupService(M1SGService2FCM.class);
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** Delivers a message as the SDK would: its data under "data". */
    void deliver(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "stub");
        bundle.putString("data", data);
        // Only "from" and "data" are set, so the service must read its payload from the data
        // entry.
        service.onMessageReceived(new RemoteMessage(bundle));
    }

    /** Her message, delivered by the push the stub sent for it. */
    void herMessage(String text) {
        ChatEndpoints.add(s, room, her.sno, text, "");
        // The newest entry in the stub's push log is the push for the message just added.
        deliver(s.store.chat.pushes.get(s.store.chat.pushes.size() - 1).get("data"));
    }

    List<Notification> shown() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    @Test
    public void storesAndSendsANewToken() {
        service.onNewToken("token-1");
        // The token is saved locally under reg2Id in ah_firebase. The stub must later record it
        // keyed by this device's id.
        assertEquals("token-1", service.getSharedPreferences("ah_firebase", 0).getString("reg2Id", ""));
        TestStub.waitUntil(() -> s.store.chat.tokens.containsValue("token-1"));
        new DeviceId(service);
        assertEquals("token-1", s.store.chat.tokens.get(DeviceId.deviceId));
    }

    @Test
    public void aChatPushNotifiesOnTheChatChannel() {
        herMessage("안녕하세요");
        Notification n = shown().get(0);
        assertEquals("alarm_chat", n.getChannelId());
        // The PendingIntent is checked through its saved intent, which must open the chat screen
        // with the room and sender in the INFO bundle.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(C1hat2Ac.class.getName(), open.getComponent().getClassName());
        assertEquals(room.sno, open.getBundleExtra("INFO").getString("gcm_bang_sno"));
        assertEquals(her.sno, open.getBundleExtra("INFO").getString("gcm_fuser_sno"));
    }

    @Test
    public void theOpenRoomTakesItsPushItself() {
        Bundle info = new Bundle();
        info.putString("gcm_fuser_sno", her.sno);
        info.putString("gcm_fuser_name", her.name);
        info.putString("gcm_bang_sno", room.sno);
        // The chat screen gets the same INFO bundle that a chat notification carries.
        C1hat2Ac chat = Robolectric.buildActivity(C1hat2Ac.class,
                new Intent(RuntimeEnvironment.getApplication(), C1hat2Ac.class).putExtra("INFO", info)).setup().get();
        TestStub.waitUntil(() -> !chat.isLoading);
        herMessage("지금 봐요?");
        // With the room open, the service posts nothing. The screen itself must add the text as
        // the second message in its list.
        assertTrue(shown().isEmpty());
        TestStub.waitUntil(() -> chat.messages.size() == 2 && chat.messages.get(1).text.equals("지금 봐요?"));
    }

    @Test
    public void anEventPushOpensTheSplash() {
        // An event push is raw JSON with gcm_gubun "event". Its msg and sno must come back as the
        // gcmMessage and gcmSno extras on the splash intent.
        deliver("{\"gcm_gubun\":\"event\",\"til\":\"이벤트\",\"msg\":\"오늘 포인트 두 배\",\"img\":\"\",\"sno\":\"7\"}");
        Notification n = shown().get(0);
        assertEquals("alarm_event", n.getChannelId());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(S1tartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("event", open.getStringExtra("gcmGubun"));
        assertEquals("오늘 포인트 두 배", open.getStringExtra("gcmMessage"));
        assertEquals("7", open.getStringExtra("gcmSno"));

        // A second event, with sno 8, must post a second notification. The first PendingIntent
        // must stay active and still carry sno 7, so events do not overwrite each other.
        deliver("{\"gcm_gubun\":\"event\",\"til\":\"이벤트\",\"msg\":\"출석 보너스\",\"img\":\"\",\"sno\":\"8\"}");
        assertEquals(2, shown().size());
        assertFalse(shadowOf(n.contentIntent).isCanceled());
        assertEquals("7", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("gcmSno"));
    }

    @Test
    public void withTheMainScreenOnTheBadgeCountsInstead() {
        // With the main screen set up, chat pushes are expected to go to its badge instead of a
        // notification.
        Robolectric.buildActivity(M1ainActivity.class).setup();
        // Ninety-nine messages are added without delivering their pushes, and only the hundredth
        // is delivered. A count of 100 must show on the badge as "99+".
        for (int i = 0; i < 99; i++) {
            ChatEndpoints.add(s, room, her.sno, "m" + i, "");
        }
        herMessage("백 번째");
        assertTrue(shown().isEmpty());
        TestStub.waitUntil(() -> M1ainActivity.badge.shown && M1ainActivity.badge.getText().toString().equals("99+"));
    }
}
