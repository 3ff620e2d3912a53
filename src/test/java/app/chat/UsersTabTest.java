/*
 * Robolectric tests that open the main activity's users tab against the stub server and drive it
 * in list and grid form. They cover paging through the scroll listener, the tab1 to tab3
 * sub-lists, keyword search, the notice and ad banners, and the per-user dialog whose panels send
 * a message, file a report or block. Pointing the chat_url "app1" preference at a closed port
 * forces connection failures. holdBack delays chosen stub replies on a latch, so a reply can
 * arrive after the screen has moved on. Tests that want the grid write view_grid before
 * openUsersTab, so the first load is already a grid.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.chat.util.ProgressDialog2;
import chatstub.Member;
import chatstub.StubServer;

import com.ellerex.M1ainActivity;
import com.ellerex.R;
import com.ellerex.TestStub;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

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
import org.robolectric.util.ReflectionHelpers;

/** The users tab (grid and list), the three-panel dialog of a user, and its error branches. */
@RunWith(RobolectricTestRunner.class)
public class UsersTabTest {
    StubServer s;
    Member me, mina, sora, jin;
    M1ainActivity main;
    ActivityController<M1ainActivity> controller;

    @Before
    public void setUp() throws Exception {
        s = TestStub.server();
        me = TestStub.signIn(s, "나", "M");
        me.point = 5;
        // The local point preference starts at 5 like me.point, so after one send both are checked
        // at 4.
        RuntimeEnvironment.getApplication().getSharedPreferences("chat_member", 0).edit().putInt("user_point", 5).commit();
        sora = TestStub.member(s, "소라", "F");
        sora.lastLogin -= 60000;
        mina = TestStub.member(s, "미나", "F");
        // mina's photo file and thumb URL feed her grid cell and the viewer, which the first test
        // expects at baseUrl + /files/photo/mina.png.
        mina.photo = "mina.png";
        mina.thumb = s.baseUrl() + "/files/mina_t.png";
        jin = TestStub.member(s, "진", "M");
    }

    /** Closes the main screen opened here, so no later test finds one still "created". */
    @After
    public void tearDown() {
        // Stays null if a test fails before openUsersTab, and then there is no activity to close.
        if (controller != null) {
            // Runs the activity through pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
        s.stop();
    }

    /**
     * Starts the main activity, taps mainTab1 and waits for at least one row, so every caller
     * begins on a loaded first page.
     */
    AdapterView<?> openUsersTab() {
        controller = Robolectric.buildActivity(M1ainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.mainTab1).performClick();
        TestStub.waitUntil(() -> list() != null && list().getCount() > 0);
        return list();
    }

    /**
     * Reads the list from whichever fragment is in layMain now. It is null while no fragment or
     * view is there, which the waits after a tab switch rely on.
     */
    AdapterView<?> list() {
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.layMain);
        View v = tab == null ? null : tab.getView();
        return v == null ? null : (AdapterView<?>) v.findViewById(R.id.list);
    }

    View row(int i) {
        AdapterView<?> list = list();
        // A freshly built adapter row; taps on its buttons work only because getView attaches the
        // listeners.
        return list.getAdapter().getView(i, null, list);
    }

    String name(int i) {
        return ((TextView) row(i).findViewById(R.id.txtName)).getText().toString();
    }

    Dialog chatWith(int i) {
        row(i).findViewById(R.id.btnChat).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tabsListGridPagingGpsNoticeAdAndPhoto() {
        // Notice text with markup: the assertion below expects the tags stripped, so '<b>새 기능</b>
        // 안내' reads '새 기능 안내'.
        s.store.notices.put("user", new String[] { "<b>새 기능</b> 안내", "#FFEEAA", "", "" });
        s.store.userPage = 1;
        // Ad entry holding image path, link and colour. Each tap opens the link with '&usno=' and
        // the member's sno appended, and the second tap gets the same URL, so the suffix does not
        // pile up.
        s.store.more.ads.put("user", new String[] { "/files/ad_user.png", "https://ad.example/?a=1", "#FFFFFF" });
        openUsersTab();
        TextView gps = main.findViewById(R.id.txtGo);
        assertEquals("권한설정하기", gps.getText().toString());
        gps.performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The banner gets its click listener only once the ad reply arrives, so the taps wait for
        // it.
        TestStub.waitUntil(() -> main.findViewById(R.id.layAD).hasOnClickListeners());
        for (int tap = 0; tap < 2; tap++) {
            main.findViewById(R.id.layAD).performClick();
            assertEquals("https://ad.example/?a=1&usno=" + me.sno,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        }
        assertEquals("미나 (여 30세)", name(0));
        assertTrue(main.findViewById(R.id.layNotice).getVisibility() == View.VISIBLE);
        assertEquals("새 기능 안내", ((TextView) main.findViewById(R.id.txtNotice)).getText().toString());

        // Called directly: 1 + 1 visible reaching 2 total asks for the next page, which with
        // userPage = 1 adds sora as row 1.
        AbsListView.OnScrollListener more = ReflectionHelpers.getField(list(), "mOnScrollListener");
        more.onScroll((AbsListView) list(), 1, 1, 2);
        TestStub.waitUntil(() -> list().getCount() == 2);
        assertEquals("소라 (여 30세)", name(1));

        main.findViewById(R.id.tab1).performClick();
        TestStub.waitUntil(() -> list().getCount() == 1 && name(0).startsWith("나"));
        // A one-character keyword is refused with an alert; after jin is renamed, the
        // two-character search returns him.
        EditText keyword = main.findViewById(R.id.edtKeyword);
        keyword.setText("진");
        main.findViewById(R.id.btnSearch).performClick();
        assertEquals("검색어는 최소 2글자 이상 입력하셔야 합니다.", alert());
        jin.name = "진우";
        keyword.setText("진우");
        main.findViewById(R.id.btnSearch).performClick();
        TestStub.waitUntil(() -> list().getCount() == 1 && name(0).startsWith("진우"));
        keyword.setText("");

        // A page of 20 covers every member at once, so the grid's single row does not depend on
        // paging.
        s.store.userPage = 20;
        main.findViewById(R.id.tab2).performClick();
        // imgView switches to the grid and writes view_grid = Y to chat_order, the same preference
        // the grid tests set up front.
        main.findViewById(R.id.imgView).performClick();
        TestStub.waitUntil(() -> list() != null && list().getCount() == 1);
        assertEquals("Y", main.getSharedPreferences("chat_order", 0).getString("view_grid", ""));
        assertEquals("미나", name(0));
        // The photo tap starts P1hoto2ViewAc with the full image URL: baseUrl + /files/photo/ +
        // mina.photo.
        row(0).findViewById(R.id.imgFile).performClick();
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ellerex.chat.P1hoto2ViewAc", viewer.getComponent().getClassName());
        assertEquals(s.baseUrl() + "/files/photo/mina.png", viewer.getStringExtra("image_url"));
    }

    void send(Dialog d, String text) {
        ((EditText) d.findViewById(R.id.edtMessage)).setText(text);
        d.findViewById(R.id.bt_right).performClick();
    }

    /**
     * Opens the user's dialog, shows the report panel with txtSingo, picks a reason and submits
     * with bt_right2. The dialog is returned so the caller can read the reason's label.
     */
    Dialog report(int i, int reason) {
        Dialog d = chatWith(i);
        d.findViewById(R.id.txtSingo).performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.laySingo).getVisibility());
        d.findViewById(reason).performClick();
        d.findViewById(R.id.bt_right2).performClick();
        return d;
    }

    static void ok() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestStub.settle();
    }

    /**
     * Joins the stored report's four fields with spaces, so a mismatch shows them all at once,
     * e.g. me, sora, "B" and the rdo2 label.
     */
    void assertReport(int i, Member who, String code, String content) {
        java.util.Map<String, String> report = s.store.reports.get(i);
        assertEquals(me.sno + " " + who.sno + " " + code + " " + content,
                report.get("user_sno") + " " + report.get("user_sno2") + " " + report.get("poli_code") + " " + report.get("content"));
    }

    /**
     * Empty when the latest dialog is not an AlertDialog, so waitUntil can poll it without a cast
     * failing.
     */
    String alert() {
        Dialog d = ShadowAlertDialog.getLatestDialog();
        return d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : "";
    }

    @Test
    public void messageReportAndBlockFromAUser() {
        openUsersTab();
        send(chatWith(0), "안녕하세요");
        TestStub.waitUntil(() -> "메시지를 보냈습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(s.store.rooms.get(0).joins(me.sno, mina.sno));
        assertEquals("안녕하세요", s.store.rooms.get(0).messages.get(0).text);
        // One message costs one point: the stub's me.point and the locally kept point both go from
        // 5 to 4.
        assertEquals(4, me.point);
        assertEquals(4, app.chat.util.ChatHelper.getUserPoint(main));

        // In list form row 1 is sora; rdo2 is stored with code B and its label as content.
        Dialog d = report(1, R.id.rdo2);
        TestStub.waitUntil(() -> s.store.reports.size() == 1);
        assertReport(0, sora, "B", ((TextView) d.findViewById(R.id.rdo2)).getText().toString());

        // rdo99 with nothing typed is refused with an alert. Once text is typed, the report is
        // stored with an empty code and that text.
        d = report(0, R.id.rdo99);
        assertEquals("직접작성 선택시 신고내용을 2글자이상 입력해 주세요", alert());
        ((EditText) d.findViewById(R.id.edtMessage2)).setText("광고를 계속 보냅니다");
        d.findViewById(R.id.bt_right2).performClick();
        TestStub.waitUntil(() -> s.store.reports.size() == 2);
        assertReport(1, mina, "", "광고를 계속 보냅니다");

        // txtBlock shows the block panel and bt_right3 confirms; mina leaves the list, sora
        // becomes row 0, and the stub's blocked set holds mina.
        d = chatWith(0);
        d.findViewById(R.id.txtBlock).performClick();
        d.findViewById(R.id.bt_right3).performClick();
        TestStub.waitUntil(() -> list().getCount() == 1 && name(0).startsWith("소라"));
        assertTrue(s.store.blocked(me.sno).contains(mina.sno));
        assertEquals(main.getString(R.string.str_block_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridDialogMessageReportAndBlock() {
        // view_grid is written before the activity starts, so the tab opens as a grid. With sora
        // given a photo like mina, the grid has mina at 0 and sora at 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("chat_order", 0).edit().putString("view_grid", "Y").commit();
        sora.photo = "sora.png";
        sora.thumb = s.baseUrl() + "/files/sora_t.png";
        openUsersTab();
        send(chatWith(1), "사진 잘 봤어요");
        TestStub.waitUntil(() -> "메시지를 보냈습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(s.store.rooms.get(0).joins(me.sno, sora.sno));

        // In the grid dialog rdo5 is stored with code E.
        Dialog d = report(0, R.id.rdo5);
        TestStub.waitUntil(() -> s.store.reports.size() == 1);
        assertReport(0, mina, "E", ((TextView) d.findViewById(R.id.rdo5)).getText().toString());

        d = chatWith(0);
        d.findViewById(R.id.txtBlock).performClick();
        d.findViewById(R.id.bt_right3).performClick();
        TestStub.waitUntil(() -> list().getCount() == 1 && name(0).startsWith("소라"));
        assertTrue(s.store.blocked(me.sno).contains(mina.sno));
    }

    @Test
    public void selfTooFewPointsServerFailureAndGoneMember() {
        // With 0 points tab3 lists jin and me. A message to oneself is refused outright; one to
        // jin ends in the coins alert and opens no room.
        me.point = 0;
        openUsersTab();
        main.findViewById(R.id.tab3).performClick();
        TestStub.waitUntil(() -> list().getCount() == 2 && name(0).startsWith("진"));
        chatWith(1);
        assertEquals("본인에게는 쪽지를 발송할 수 없습니다.", alert());

        send(chatWith(0), "반가워요");
        TestStub.waitUntil(() -> alert().startsWith("코인이 부족합니다."));
        assertTrue(s.store.rooms.isEmpty());
        ok();
        assertEquals("com.ellerex.chat.C1oin2Buy3",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // A closed port makes the tab2 load end in the internet_nogood toast.
        main.getSharedPreferences("chat_url", 0).edit().putString("app1", "http://127.0.0.1:1").commit();
        main.findViewById(R.id.tab2).performClick();
        TestStub.waitUntil(() -> main.getString(R.string.internet_nogood).equals(ShadowToast.getTextOfLatestToast()));

        main.getSharedPreferences("chat_url", 0).edit().putString("app1", s.baseUrl()).commit();
        // With the member's uuid changed, the next load answers with the no-member alert.
        // Confirming it clears the stored user_sno and finishes the main activity.
        me.uuid = "탈퇴";
        main.findViewById(R.id.tab1).performClick();
        TestStub.waitUntil(() -> alert().startsWith("회원 정보가 없습니다."));
        ok();
        assertEquals("", main.getSharedPreferences("chat_member", 0).getString("user_sno", ""));
        assertTrue(main.isFinishing());
    }

    /** The stub answers path as it does, but first holds the reply back while hold says so, until letGo (at most 10 s). */
    void holdBack(String path, java.util.function.Predicate<StubServer.Req> hold, AtomicBoolean asked, CountDownLatch letGo) {
        // The current endpoint is taken before s.handle replaces the path, so the wrapper calls
        // the stub's usual reply instead of itself.
        StubServer.Endpoint own = s.endpoint(path);
        s.handle(path, r -> {
            // The reply is built before any hold, so it reflects the store when the request came
            // in, not when it was let go.
            Object reply = own.reply(r);
            if (hold.test(r)) {
                asked.set(true);
                // A timeout returns false, which is ignored: the reply is sent either way.
                letGo.await(10, TimeUnit.SECONDS);
            }
            return reply;
        });
    }

    void nextPage() {
        AbsListView.OnScrollListener more = ReflectionHelpers.getField(list(), "mOnScrollListener");
        more.onScroll((AbsListView) list(), 1, 1, 2);
    }

    static void noLoadingDialogLeft() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Fails on any ProgressDialog2 still showing; other dialogs, and loading dialogs
            // already closed, pass.
            assertTrue(!(d instanceof ProgressDialog2) || !d.isShowing());
        }
    }

    /** In the grid, a page still loading when a refresh starts the list again lands in no list and leaves no loading dialog. */
    @Test
    public void aPageStillLoadingWhenTheListRestarts() {
        RuntimeEnvironment.getApplication().getSharedPreferences("chat_order", 0).edit().putString("view_grid", "Y").commit();
        sora.photo = "sora.png";
        sora.thumb = s.baseUrl() + "/files/sora_t.png";
        s.store.userPage = 1;
        AtomicBoolean asked = new AtomicBoolean();
        CountDownLatch letGo = new CountDownLatch(1);
        // Holds only the page-2 request, and only while the latch is still up, so a page-2 load
        // after letGo passes through.
        holdBack("/chat/user_list_new.php", r -> r.p("page").equals("2") && letGo.getCount() > 0, asked, letGo);
        openUsersTab();
        nextPage();
        // While page 2 is held, onRefresh on the grid fragment nested at ll_fragment333 restarts
        // the list. After release, the list must still show only page 1's row, mina.
        TestStub.waitUntil(asked::get);
        ((UserListFragment) main.getSupportFragmentManager().findFragmentById(R.id.layMain).getChildFragmentManager()
                .findFragmentById(R.id.ll_fragment333)).onRefresh();
        letGo.countDown();
        TestStub.settle();
        assertEquals(1, list().getCount());
        assertEquals("미나", name(0));
        noLoadingDialogLeft();
    }

    /** A block that fails shows the connection notice; one answered after the member left the tab is let be, in grid and list. */
    @Test
    public void blockThatFailsOrIsAnsweredAfterLeaving() {
        RuntimeEnvironment.getApplication().getSharedPreferences("chat_order", 0).edit().putString("view_grid", "Y").commit();
        openUsersTab();
        main.getSharedPreferences("chat_url", 0).edit().putString("app1", "http://127.0.0.1:1").commit();
        // The first block goes to the closed port and is answered with the internet_nogood alert,
        // so mina stays unblocked.
        Dialog d = chatWith(0);
        d.findViewById(R.id.txtBlock).performClick();
        d.findViewById(R.id.bt_right3).performClick();
        TestStub.waitUntil(() -> alert().equals(main.getString(R.string.internet_nogood)));
        main.getSharedPreferences("chat_url", 0).edit().putString("app1", s.baseUrl()).commit();

        for (String grid : new String[] { "Y", "" }) {
            main.getSharedPreferences("chat_order", 0).edit().putString("view_grid", grid).commit();
            // Reopens the users tab with the view_grid just written. Row 0 is mina in the grid
            // pass and sora in the list pass, because mina is blocked by then.
            M1ainActivity.selectTab(1);
            TestStub.waitUntil(() -> list() != null && list().getCount() > 0);
            AtomicBoolean asked = new AtomicBoolean();
            CountDownLatch letGo = new CountDownLatch(1);
            // Holds every block request of this pass until the tab has changed to
            // BangListFragment. The late reply must leave no error, and the stub still records the
            // block.
            holdBack("/chat/bang_block.php", r -> true, asked, letGo);
            d = chatWith(0);
            d.findViewById(R.id.txtBlock).performClick();
            d.findViewById(R.id.bt_right3).performClick();
            TestStub.waitUntil(asked::get);
            M1ainActivity.selectTab(2);
            TestStub.waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.layMain) instanceof BangListFragment);
            letGo.countDown();
            TestStub.settle();
        }
        assertTrue(s.store.blocked(me.sno).contains(mina.sno));
        assertTrue(s.store.blocked(me.sno).contains(sora.sno));
    }

    /** Notice and ad replies that do not fit: a notice without its keys, a notice or an ad with a colour that is none. */
    @Test
    public void noticeAndAdThatDoNotFit() {
        // The notice has text but empty colour fields, and the ad's colour is not a colour. The
        // notice still shows with its tags stripped, and the ad gets no click listener.
        s.store.notices.put("user", new String[] { "<b>공지</b> 안내", "", "", "" });
        s.store.more.ads.put("user", new String[] { "/files/ad_user.png", "https://ad.example/?a=1", "하늘색" });
        AtomicBoolean adAsked = new AtomicBoolean();
        // Used only to learn that the ad banner was asked for: the predicate records the call and
        // returns false, so nothing is held and the zero-count latch is never awaited.
        holdBack("/chat/ad_banner.php", r -> { adAsked.set(true); return false; }, new AtomicBoolean(), new CountDownLatch(0));
        openUsersTab();
        TestStub.waitUntil(adAsked::get);
        TestStub.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layNotice).getVisibility());
        assertEquals("공지 안내", ((TextView) main.findViewById(R.id.txtNotice)).getText().toString());
        assertTrue(!main.findViewById(R.id.layAD).hasOnClickListeners());

        // A notice reply with only success and message lacks the other keys; after leaving and
        // reopening the tab, the notice bar is gone.
        s.handle("/chat/user_notice2.php", r -> StubServer.obj("success", 1, "message", "공지"));
        M1ainActivity.selectTab(2);
        M1ainActivity.selectTab(1);
        TestStub.waitUntil(() -> list() != null && list().getCount() > 0);
        TestStub.settle();
        assertEquals(View.GONE, main.findViewById(R.id.layNotice).getVisibility());
    }
}
