/*
 * Checks N1otice2Ac paging through a notice board on the stub server, and G1ifticon2Ac exchanging
 * points for items. Each test has a signed-in member and a server started and stopped around it.
 * Both activities load over the network, so the tests wait on item counts, toasts or a change of
 * dialog rather than only idling the looper.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerex.R;
import com.ellerex.TestStub;

import chatstub.Member;
import chatstub.StubServer;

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
public class NoticeGifticonTest {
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

    @Test
    public void noticesLoadPageByPage() {
        // Twelve notices are added to a board that already holds one, 13 in all. The first page
        // holds 10, newest first, so "공지 12" is at index 0.
        for (int i = 1; i <= 12; i++) {
            s.store.more.notice("notice5", "공지 " + i, "내용 " + i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), N1otice2Ac.class).putExtra("bo_table", "notice5");
        N1otice2Ac ac = Robolectric.buildActivity(N1otice2Ac.class, intent).setup().get();
        TestStub.waitUntil(() -> ac.items.size() == 10);
        assertEquals("공지 12", ac.items.get(0)[0]);
        ListView list = (ListView) ac.findViewById(R.id.list);
        AbsListView.OnScrollListener more = shadowOf(list).getOnScrollListener();
        // First visible 5 plus 5 visible reaches the total of 10, so the listener asks for the
        // next page, which brings in the last 3.
        more.onScroll(list, 5, 5, 10);
        TestStub.waitUntil(() -> ac.items.size() == 13);
        assertEquals("서비스 오픈 안내", ac.items.get(12)[0]);
        // After the last page the scroll listener is removed, so no further loads are triggered.
        assertNull(shadowOf(list).getOnScrollListener());
    }

    @Test
    public void noticesWithoutServerToast() {
        s.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), N1otice2Ac.class).putExtra("bo_table", "notice5");
        Robolectric.buildActivity(N1otice2Ac.class, intent).setup();
        TestStub.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("인터넷"));
    }

    @Test
    public void gifticonExchangeSpendsPointsOrRefuses() {
        // Two exchanges of the first item are tried from 5,000 points. The first costs 3,000 and
        // leaves 2,000, and the second is then refused for lack of points.
        me.point = 5000;
        G1ifticon2Ac ac = Robolectric.buildActivity(G1ifticon2Ac.class).setup().get();
        TestStub.waitUntil(() -> ac.items.size() == 3);
        TextView point = (TextView) ac.findViewById(R.id.txtPoint);
        assertEquals("5,000", point.getText().toString());
        for (int round = 0; round < 2; round++) {
            ListView list = (ListView) ac.findViewById(R.id.list);
            shadowOf(list).performItemClick(0);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Waits until a new dialog replaces the question, which is the exchange's result.
            TestStub.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
        }
        String refused = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(refused, refused.startsWith("포인트가 부족합니다"));
        assertEquals(2000, me.point);
        // The shown balance is updated after the exchange and formatted with a thousands
        // separator.
        assertEquals("2,000", point.getText().toString());
    }
}
