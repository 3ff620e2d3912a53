/*
 * Robolectric tests of the point screen. PointActivity hosts a PointFragment in
 * R.id.fragmentContainer, which loads the signed-in member's point history from the stub server,
 * pages and refreshes it, and routes its buttons. Each test signs in a member on a new stub and
 * opens the activity through open(). It then reads the fragment's public fields: pointList,
 * pointText, listView, refreshLayout and the layouts. The loader tests steer the stub directly,
 * either by adding points or by replacing the point_list.php handler.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.ellerex.R;
import com.ellerex.TestStub;

import app.chat.PointFragment;
import app.chat.model.PointItem;
import app.chat.util.ChatHelper;
import chatstub.Member;
import chatstub.StubServer;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointTest {
    StubServer s;
    Member me;

    @Before
    public void setUp() throws Exception {
        s = TestStub.server();
        me = TestStub.signIn(s, "철수", "M");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    PointFragment open() {
        PointActivity ac = Robolectric.buildActivity(PointActivity.class).setup().get();
        TestStub.settle();
        // settle() lets the first history load finish before the fragment is returned, so callers
        // can assert on pointList at once.
        return (PointFragment) ac.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void historyPagesAndRefreshes() {
        Member other = TestStub.member(s, "영희", "F");
        // Even i add 100 and odd i take 50. The twelve even values give 1200 and the thirteen odd
        // values give -650, so the balance is 550, the value checked below.
        for (int i = 1; i <= 25; i++) {
            s.store.more.addPoint(me, i % 2 == 0 ? 100 : -50, "선물 " + i, other);
        }
        PointFragment f = open();
        // The first page holds 20 of the 25 entries, newest first, which is why the top entry is
        // "선물 25".
        assertEquals(20, f.pointList.size());
        assertEquals("550", f.pointText.getText().toString());
        assertEquals(550, ChatHelper.getUserPoint(f.getActivity()));
        PointItem top = (PointItem) f.pointList.get(0);
        assertEquals("선물 25", top.memo);
        assertEquals("영희", top.name);
        // onScroll with first 10, visible 10 and total 20 means the last of the 20 rows is on
        // screen, which should load page two. Once the remaining 5 arrive, the listener is
        // removed, so no further page is requested.
        shadowOf(f.listView).getOnScrollListener().onScroll(f.listView, 10, 10, 20);
        TestStub.waitUntil(() -> f.pointList.size() == 25);
        assertNull(shadowOf(f.listView).getOnScrollListener());

        s.store.more.addPoint(me, 10, "출석 체크", null);
        // A refresh reloads from the first page. The list drops back to 20 entries, the new
        // 10-point entry comes first, and the total becomes 550 + 10 = 560.
        f.onRefresh();
        TestStub.waitUntil(() -> f.pointList.size() == 20 && !f.refreshLayout.isRefreshing());
        assertEquals("출석 체크", ((PointItem) f.pointList.get(0)).memo);
        assertEquals("560", f.pointText.getText().toString());
    }

    @Test
    public void overlappingLoadsLeaveNoProgressDialog() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        // The replaced handler blocks each request on the latch for at most five seconds. This
        // keeps the load started by setup and the one started by onRefresh in flight together.
        s.handle("/chat/point_list.php", r -> {
            answer.await(5, TimeUnit.SECONDS);
            return StubServer.obj("success", 1, "pageEnd", 1, "point_all", 0, "data_list", new ArrayList<>());
        });
        PointActivity ac = Robolectric.buildActivity(PointActivity.class).setup().get();
        ((PointFragment) ac.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).onRefresh();
        // Releasing the latch lets both requests answer. After settle, no dialog that was shown
        // may still be showing, whichever load finished first.
        answer.countDown();
        TestStub.settle();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void buyAndCashButtonsOpenTheirScreens() {
        PointFragment f = open();
        f.getView().findViewById(R.id.btnBill).performClick();
        assertEquals("com.ellerex.chat.C1oin2Buy3", shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
        // With "store" set to "one" in chat_store, the same buy button must open a different
        // purchase screen than with no setting.
        f.getActivity().getSharedPreferences("chat_store", 0).edit().putString("store", "one").commit();
        f.getView().findViewById(R.id.btnBill).performClick();
        assertEquals("com.ellerex.chat.CoinBuyOne", shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
        f.getView().findViewById(R.id.btnCash).performClick();
        assertEquals(C1ash2Info.class.getName(), shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freePointDialogOnlyCloses() {
        PointFragment f = open();
        f.getView().findViewById(R.id.btnUse).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("광고 보고 포인트 받기", dialog.getListView().getAdapter().getItem(0));
        // Picking the first item must only close the dialog; no activity may be started.
        shadowOf(dialog).clickOnItem(0);
        assertTrue(!dialog.isShowing());
        assertNull(shadowOf(f.getActivity()).getNextStartedActivity());
    }

    @Test
    public void errorsAndLoggedOut() {
        // With the server stopped, the load fails. The fragment shows a toast and keeps the list
        // layout visible.
        s.stop();
        PointFragment f = open();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("인터넷"));
        assertEquals(View.VISIBLE, f.listLayout.getVisibility());
        // Clearing chat_member signs the device out. A newly opened fragment then shows the login
        // layout, hides the list and leaves pointList null.
        f.getActivity().getSharedPreferences("chat_member", 0).edit().clear().commit();
        PointFragment out = open();
        assertEquals(View.VISIBLE, out.loginLayout.getVisibility());
        assertEquals(View.INVISIBLE, out.listLayout.getVisibility());
        assertNull(out.pointList);
    }
}
