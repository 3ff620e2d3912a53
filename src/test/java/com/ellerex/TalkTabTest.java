/*
 * Exercises the main screen's talk tab against a stub server seeded with three members: the
 * signed-in one holding 5 points, and two others with one talk each, the first with two images.
 * Most tests open M1ainActivity, wait until the list adapter reaches an expected row count, click
 * filters or row buttons, and check both the screen and the stub's store. hook wraps an endpoint's
 * own reply and hold delays it on a latch, so a test can act while a request is still open. Every
 * controller from start() is kept so that tearDown can destroy it before stopping the server.
 */
package com.ellerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.TalkListFragment;
import app.chat.TalkListFragment2;
import app.chat.util.ProgressDialog2;
import chatstub.ChatEndpoints;
import chatstub.Member;
import chatstub.Room;
import chatstub.StubServer;
import chatstub.TalkEndpoints;
import com.ellerex.chat.C1oin2Buy3;
import com.ellerex.chat.ConfigActivity;
import com.ellerex.chat.PhotoViewPagerActivity;
import com.ellerex.chat.S1earch2Ac;
import com.ellerex.chat.T1alk2Write;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's talk tab (list and grid) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TalkTabTest {
    StubServer s;
    Member me, she, he;
    M1ainActivity main;
    Application app = RuntimeEnvironment.getApplication();

    @Before public void setUp() throws Exception {
        s = TestStub.server();
        me = TestStub.signIn(s, "민수", "M");
        // Five points are enough to pay for messages; messageOpensTheRoom expects 4 after one
        // message.
        me.point = 5;
        she = TestStub.member(s, "지은", "F");
        he = TestStub.member(s, "철수", "M");
        // The coin tests pass "10" in this position and later check a room coin of 10. The
        // trailing names are the talk's images, which the photo and grid tests count on.
        TalkEndpoints.talk(s, she, "안녕하세요 지은이에요", "0", "a.png", "b.png");
        TalkEndpoints.talk(s, he, "철수의 토크", "0");
    }

    /**
     * Every screen built by start() is collected here, including the second one opened in
     * gpsBarStates, so each can be taken down after the test.
     */
    final List<ActivityController<M1ainActivity>> opened = new ArrayList<>();

    /** Closes the main screens opened here, so no later test finds one still "created". */
    @After public void tearDown() {
        for (ActivityController<M1ainActivity> c : opened) {
            // pause, stop and destroy is the order in which a resumed activity is ended.
            c.pause().stop().destroy();
        }
        s.stop();
    }

    /**
     * The list is a GridView in grid mode and a different view otherwise, so it is read as their
     * common AbsListView.
     */
    AbsListView list() { return (AbsListView) main.findViewById(R.id.list); }

    /**
     * Returns -1 while the list or its adapter is missing. Waiting for 0 therefore means the list
     * loaded empty, not that it has not appeared yet.
     */
    int count() { return list() == null || list().getAdapter() == null ? -1 : list().getAdapter().getCount(); }

    /**
     * Takes the activity's first fragment, which these tests treat as the talk tab.
     */
    TalkListFragment tab() { return (TalkListFragment) main.getSupportFragmentManager().getFragments().get(0); }

    /**
     * Asks the adapter for a row with no convert view, so the row can be inspected and clicked
     * whether or not it is on screen.
     */
    View row(int i) { return list().getAdapter().getView(i, null, list()); }

    M1ainActivity start() {
        opened.add(Robolectric.buildActivity(M1ainActivity.class).setup().visible());
        return opened.get(opened.size() - 1).get();
    }

    void open(int rows) {
        main = start();
        // Waits for the first page. setUp's two talks plus any the test adds give the count; for
        // example, open(3) follows one extra talk.
        TestStub.waitUntil(() -> count() == rows);
    }

    void click(int id, int rows) {
        main.findViewById(id).performClick();
        TestStub.waitUntil(() -> count() == rows);
    }

    /** Lets the app find the member at the given place (network location allowed and known). */
    void placeMe(double lat, double lng) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        // A network fix needs all three steps: the coarse permission, an enabled network provider
        // and a last known location.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
    }

    Dialog chatDialog(int row) {
        // The chat button is on a freshly built row, and the dialog it opens is read back as the
        // latest dialog.
        row(row).findViewById(R.id.btnChat).performClick();
        return ShadowDialog.getLatestDialog();
    }

    void send(Dialog d, String text) {
        ((EditText) d.findViewById(R.id.edtMessage)).setText(text);
        d.findViewById(R.id.bt_right).performClick();
        TestStub.settle();
    }

    /** The stub answers path as it does, after hook(request, reply), which may change the reply or hold it back. */
    void hook(String path, BiConsumer<StubServer.Req, Map<String, Object>> hook) {
        // The endpoint's own handler is read before handle replaces it. Read afterwards, it would
        // be the wrapper itself and would call itself.
        StubServer.Endpoint own = s.endpoint(path);
        s.handle(path, r -> {
            // The reply is cast to a map so the hook can change it before it is returned.
            @SuppressWarnings("unchecked")
            Map<String, Object> reply = (Map<String, Object>) own.reply(r);
            hook.accept(r, reply);
            return reply;
        });
    }

    /** Holds a reply back until the test lets it go (at most 10 s). */
    static void hold(AtomicBoolean asked, CountDownLatch letGo) {
        // asked is set before waiting so the test can see that the request reached the stub. If
        // the latch is not released within 10 s, await returns false and the reply goes out
        // anyway.
        asked.set(true);
        try {
            letGo.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError so the failure is not lost.
            throw new AssertionError(e);
        }
    }

    @Test public void mainShowsTalksTabsAndBadge() {
        // Three messages from the second member in one room produce the badge text 3.
        Room room = ChatEndpoints.room(s.store, she.sno, me.sno);
        for (String text : new String[] { "안녕", "뭐 해요", "답장 주세요" }) {
            ChatEndpoints.add(s, room, she.sno, text, "");
        }
        open(2);
        TestStub.waitUntil(() -> M1ainActivity.badge.shown);
        assertEquals("3", M1ainActivity.badge.getText().toString());
        assertEquals(View.VISIBLE, M1ainActivity.badge.getVisibility());
        // Rows are newest first, so the third member's talk, added last in setUp, is row 0.
        assertEquals("철수의 토크", ((TextView) row(0).findViewById(R.id.txtMemo)).getText().toString());
        // no location permission: the GPS bar offers the app's settings
        assertEquals("권한설정하기", ((TextView) main.findViewById(R.id.txtGo)).getText().toString());
        main.findViewById(R.id.txtGo).performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainTab0).getVisibility());
        assertTrue(main.findViewById(R.id.mainTab0).isSelected());
        // selectTab is static and acts on the current main screen. After settling, the tab states
        // and the fragment in layMain are read.
        M1ainActivity.selectTab(2);
        TestStub.settle();
        assertTrue(main.findViewById(R.id.mainTab2).isSelected());
        assertFalse(main.findViewById(R.id.mainTab0).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layMain) instanceof app.chat.BangListFragment);
    }

    @Test public void distanceSexAndKeywordFilters() {
        // The member is at 37.50, 127.00. The second member is 0.05° off in each direction, about
        // 5.6 km north and 4.4 km east, so roughly 7 km away. The third is 0.40° off, about 44.5
        // km and 35.3 km, so roughly 57 km away. tab2 keeps only the near talk, tab3 none, tab1
        // both.
        placeMe(37.50, 127.00);
        she.lat = 37.55; she.lng = 127.05;
        he.lat = 37.90; he.lng = 127.40;
        open(2);
        assertEquals(View.GONE, main.findViewById(R.id.layGps).getVisibility());
        // The location found on the device is sent to the stub, which stores it on the member.
        assertEquals(37.50, me.lat, 0.001);
        click(R.id.tab2, 1);
        assertTrue(((TextView) row(0).findViewById(R.id.txtWdate)).getText().toString().endsWith("Km"));
        click(R.id.tab3, 0);
        click(R.id.tab1, 2);
        // bot2 keeps only the second member's talk, and bot0 shows both again.
        click(R.id.bot2, 1);
        assertEquals("안녕하세요 지은이에요", ((TextView) row(0).findViewById(R.id.txtMemo)).getText().toString());
        click(R.id.bot0, 2);
        ((EditText) main.findViewById(R.id.edtKeyword)).setText("철수");
        // A two-character keyword filters the list to one row. A one-character keyword is refused
        // with an alert and loads nothing new.
        click(R.id.btnSearch, 1);
        ((EditText) main.findViewById(R.id.edtKeyword)).setText("철");
        main.findViewById(R.id.btnSearch).performClick();
        assertEquals("검색어는 최소 2글자 이상 입력하셔야 합니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) main.findViewById(R.id.edtKeyword)).setText("");
        TalkEndpoints.talk(s, me, "내 토크", "0");
        // With the keyword cleared, tab4 lists only the member's own talk, which was just posted.
        click(R.id.tab4, 1);
    }

    @Test public void pagingAndPullToRefresh() {
        // The 23 extra talks plus setUp's 2 make 25. The first page holds 20, scrolling to its
        // last row (19) loads the other 5, and a refresh reloads page 1 alone, 20 rows, with the
        // newest talk first.
        for (int i = 0; i < 23; i++) {
            TalkEndpoints.talk(s, she, "토크 " + i, "0");
        }
        open(20);
        list().setSelection(19);
        TestStub.waitUntil(() -> count() == 25);
        TalkEndpoints.talk(s, he, "새 토크", "0");
        TalkListFragment2 f = (TalkListFragment2) tab().getChildFragmentManager().findFragmentById(R.id.ll_fragment333);
        assertTrue(main.findViewById(R.id.swipe_container) instanceof SwipeRefreshLayout);
        // onRefresh is called directly on the inner fragment, in place of a pull on the swipe
        // layout.
        f.onRefresh();
        TestStub.waitUntil(() -> count() == 20);
        assertEquals("새 토크", ((TextView) row(0).findViewById(R.id.txtMemo)).getText().toString());
    }

    @Test public void noticeBarAndAdBanner() {
        // The notice's HTML is shown without its tags, and clicking the bar opens its link.
        // Clicking the ad opens its link with &usno= and the member's number added after the
        // existing query.
        s.store.notices.put("talk", new String[] { "<b>오늘의 공지</b>", "#FFEEAA", "https://example.org/n", "공지" });
        s.store.more.ads.put("talk", new String[] { "/files/ad.png", "https://example.org/ad?x=1", "#112233" });
        open(2);
        // Waits until the ad layout has a click listener, because clicking it any earlier would
        // start nothing.
        TestStub.waitUntil(() -> tab().adLayout.hasOnClickListeners());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layNotice).getVisibility());
        assertEquals("오늘의 공지", ((TextView) main.findViewById(R.id.txtNotice)).getText().toString());
        main.findViewById(R.id.layNotice).performClick();
        assertEquals("https://example.org/n", shadowOf(app).getNextStartedActivity().getDataString());
        tab().adLayout.performClick();
        assertEquals("https://example.org/ad?x=1&usno=" + me.sno, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test public void messageOpensTheRoom() {
        open(2);
        // Row 1 is the second member's talk. A plain message creates a room holding both members,
        // costs one point (5 to 4) and is kept as last_talk.
        send(chatDialog(1), "반가워요");
        assertEquals("메시지를 보냈습니다.", ShadowToast.getTextOfLatestToast());
        Room room = s.store.rooms.get(0);
        assertTrue(room.joins(me.sno, she.sno));
        assertEquals("반가워요", room.messages.get(0).text);
        assertEquals(4, me.point);
        assertEquals("반가워요", app.getSharedPreferences("chat_talk", 0).getString("last_talk", ""));
    }

    @Test public void coinConsultWithoutPointsOffersCoins() {
        me.point = 0;
        // A talk priced at 10 against a member with 0 points: the coin chat dialog refuses to
        // send, no room is made, and OK on the prompt opens C1oin2Buy3.
        TalkEndpoints.talk(s, she, "코인 상담해요", "10");
        open(3);
        Dialog d = chatDialog(0);
        assertEquals("코인채팅", ((TextView) d.findViewById(R.id.txtTitle)).getText().toString());
        send(d, "상담 부탁해요");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().startsWith("코인이 부족합니다."));
        assertTrue(s.store.rooms.isEmpty());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestStub.settle();
        assertEquals(C1oin2Buy3.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void reportAndBlock() {
        open(2);
        Dialog d = chatDialog(1);
        d.findViewById(R.id.txtSingo).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.laySingo).getVisibility());
        // rdo2 picks the reason that the stub records as poli_code B against the second member.
        d.findViewById(R.id.rdo2).performClick();
        d.findViewById(R.id.bt_right2).performClick();
        TestStub.settle();
        assertEquals("신고가 접수되었습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("B", s.store.reports.get(0).get("poli_code"));
        assertEquals(she.sno, s.store.reports.get(0).get("user_sno2"));
        // Blocking the same member removes their talk and leaves only the third member's.
        d = chatDialog(1);
        d.findViewById(R.id.txtBlock).performClick();
        d.findViewById(R.id.bt_right3).performClick();
        TestStub.waitUntil(() -> count() == 1);
        assertEquals("철수의 토크", ((TextView) row(0).findViewById(R.id.txtMemo)).getText().toString());
    }

    @Test public void deleteOwnTalkAndOpenPhotos() {
        TalkEndpoints.talk(s, me, "내 토크", "0");
        open(3);
        // The member's own talk, row 0, has no chat button. Row 2 is the second member's talk, and
        // its two images are passed to the photo viewer.
        View mine = row(0);
        assertEquals(View.GONE, mine.findViewById(R.id.btnChat).getVisibility());
        row(2).findViewById(R.id.imgFile).performClick();
        Intent photos = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoViewPagerActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(2, photos.getStringArrayListExtra("imgArray").size());
        mine.findViewById(R.id.btnDel).performClick();
        // Confirming the delete removes the talk from both the list and the store, which goes from
        // 3 talks to 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestStub.waitUntil(() -> count() == 2);
        assertEquals(2, s.store.talks.size());
    }

    @Test public void gpsBarStates() {
        // With a location known but user_gps unset, the bar offers the location source settings.
        // After user_gps Y is stored, reopening offers the config screen. The second open adds a
        // second controller to opened.
        placeMe(0, 0);
        open(2);
        assertEquals("설정하기", ((TextView) main.findViewById(R.id.txtGo)).getText().toString());
        main.findViewById(R.id.txtGo).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        app.getSharedPreferences("chat_member", 0).edit().putString("user_gps", "Y").commit();
        open(2);
        assertEquals("설정변경하기", ((TextView) main.findViewById(R.id.txtGo)).getText().toString());
        main.findViewById(R.id.txtGo).performClick();
        assertEquals(ConfigActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test public void gridToggleAndCoinConsultFromTheGrid() {
        // The grid shows 2 of the 3 talks. Blocking the second member later empties it, so both
        // grid items are that member's talks, which are the ones with images.
        TalkEndpoints.talk(s, she, "코인 상담해요", "10", "c.png");
        open(3);
        main.findViewById(R.id.imgView).performClick();
        TestStub.waitUntil(() -> list() instanceof GridView && count() == 2);
        assertEquals("Y", app.getSharedPreferences("chat_order", 0).getString("view_grid", ""));
        Dialog d = chatDialog(0);
        assertEquals("코인채팅", ((TextView) d.findViewById(R.id.txtTitle)).getText().toString());
        // With 5 points the coin chat goes through, and the room records the coin of 10. No report
        // is made.
        send(d, "상담 부탁해요");
        assertEquals("10", s.store.rooms.get(0).coin);
        assertTrue(s.store.reports.isEmpty());
        d = chatDialog(1);
        d.findViewById(R.id.txtBlock).performClick();
        d.findViewById(R.id.bt_right3).performClick();
        // Blocking the second member empties the grid, and turning the grid off shows the third
        // member's talk alone.
        TestStub.waitUntil(() -> count() == 0);
        main.findViewById(R.id.imgView).performClick();
        TestStub.waitUntil(() -> !(list() instanceof GridView) && count() == 1);
    }

    /** A pull to refresh while the next page loads starts the list again from page 1 alone, and closes both loading dialogs. */
    @Test public void refreshWhileThePageLoads() {
        for (int i = 0; i < 23; i++) {
            TalkEndpoints.talk(s, she, "토크 " + i, "0");
        }
        AtomicBoolean asked = new AtomicBoolean();
        CountDownLatch letGo = new CountDownLatch(1);
        // Only the next-page request is held; the first page answers at once.
        hook("/chat/talk_clist.php", (r, reply) -> {
            if (r.p("page").equals("2")) {
                hold(asked, letGo);
            }
        });
        open(20);
        list().setSelection(19);
        // The refresh starts while the page request is still held. Releasing the request
        // afterwards must not add its rows to the refreshed page.
        TestStub.waitUntil(asked::get);
        ((TalkListFragment2) tab().getChildFragmentManager().findFragmentById(R.id.ll_fragment333)).onRefresh();
        letGo.countDown();
        TestStub.settle();
        assertEquals(20, count());
        assertEquals("토크 22", ((TextView) row(0).findViewById(R.id.txtMemo)).getText().toString());
        // No ProgressDialog2 may still be showing, from either load.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof ProgressDialog2 && d.isShowing());
        }
    }

    /** A block answered after the member went to another tab. */
    @Test public void blockAnsweredAfterLeavingTheTab() {
        AtomicBoolean asked = new AtomicBoolean();
        CountDownLatch letGo = new CountDownLatch(1);
        // The block reply is held until the member has moved to tab 2, so it arrives after the
        // talk tab is gone, and the block must still be stored.
        hook("/chat/bang_block.php", (r, reply) -> hold(asked, letGo));
        open(2);
        Dialog d = chatDialog(1);
        d.findViewById(R.id.txtBlock).performClick();
        d.findViewById(R.id.bt_right3).performClick();
        TestStub.waitUntil(asked::get);
        M1ainActivity.selectTab(2);
        TestStub.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.layMain) instanceof app.chat.BangListFragment);
        letGo.countDown();
        TestStub.settle();
        assertTrue(s.store.blocked(me.sno).contains(she.sno));
    }

    @Test public void serverFailureAndUnknownMember() {
        // Without the member on the stub, the main screen shows an alert asking for a restart.
        // Once the server is stopped, a search shows the no-internet toast and the list stays
        // empty or absent, with a count of 0 or -1.
        s.store.members.remove(me.sno);
        main = start();
        TestStub.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("회원 정보가 없습니다. 앱을 다시 시작해 주세요.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        s.stop();
        main.findViewById(R.id.btnSearch).performClick();
        TestStub.waitUntil(() -> main.getString(R.string.internet_nogood).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(count() > 0);
    }

    @Test public void theMainScreenOpensMemberSearchAndTheSingleWriter() {
        main = start();
        // Only the started intents are checked; the screens they name are never built.
        main.findViewById(R.id.mainSearch).performClick();
        assertEquals(S1earch2Ac.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.mainWrite).performClick();
        assertEquals(T1alk2Write.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
