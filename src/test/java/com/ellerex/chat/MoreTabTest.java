/*
 * Opens the third tab of M1ainActivity to reach MoreFragment, against a stub server with a
 * signed-in male member. The tests check the profile header, the activity each row starts,
 * attendance, the push-off notice, the ad banner and guest handling. Every activity built by open
 * is kept in opened, so tearDown can pause, stop and destroy it before stopping the server. click
 * reads started activities from the main activity that open set last. dialogText gives "" while no
 * dialog exists.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.ellerex.M1ainActivity;
import com.ellerex.R;
import com.ellerex.TestStub;

import app.chat.MoreFragment;
import chatstub.Member;
import chatstub.StubServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    StubServer s;
    Member me;
    M1ainActivity main;

    @Before
    public void setUp() throws Exception {
        s = TestStub.server();
        me = TestStub.signIn(s, "철수", "M");
    }

    /**
     * Holds controllers in the order they were opened. A test that destroys one itself removes it
     * first so it is not destroyed twice.
     */
    final List<ActivityController<M1ainActivity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<M1ainActivity> c : opened) {
            c.pause().stop().destroy();
        }
        s.stop();
    }

    /**
     * settle lets the fragment's loads finish before the fragment hosted in layMain is returned.
     */
    MoreFragment open() {
        opened.add(Robolectric.buildActivity(M1ainActivity.class).setup());
        main = opened.get(opened.size() - 1).get();
        main.findViewById(R.id.mainTab3).performClick();
        TestStub.settle();
        return (MoreFragment) main.getSupportFragmentManager().findFragmentById(R.id.layMain);
    }

    /**
     * The started intent is read from the latest main, so the fragment passed in must come from
     * the latest open call.
     */
    Intent click(MoreFragment f, int id) {
        f.getView().findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    @Test
    public void profileAndRows() {
        // A pending new name appears with the approval-waiting prefix. The photo name and
        // thumbnail feed the photo tap checked below.
        me.newName = "새철수";
        me.photo = "p1.png";
        me.thumb = s.baseUrl() + "/files/photo/thum_p1.png";
        MoreFragment f = open();
        assertEquals("철수", f.nameText.getText().toString());
        assertEquals("남성 30세", f.ageText.getText().toString());
        assertEquals("승인대기 : 새철수", f.newNameText.getText().toString());
        assertEquals(View.VISIBLE, f.phoneLayout.getVisibility());
        // The plcheck dialog is checked only after advancing the main looper by 700 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(f.getString(R.string.plcheck), dialogText());

        // Each row pairs a view id with the simple name of the activity it starts in
        // com.ellerex.chat. Three of them also carry extras that are checked in the loop.
        Object[][] rows = { { R.id.btnProfile, "P1rofile2Ac" }, { R.id.lay_notice, "N1otice2Ac" },
                { R.id.layGuide, "W1eb2Contents" }, { R.id.layPayBack, "C1ash2Info" }, { R.id.layConfig, "ConfigActivity" },
                { R.id.layPhone, "G1ifticon2Ac" }, { R.id.layCash, "C1oin2Buy3" }, { R.id.layBlock, "B1lock2Ac" },
                { R.id.lay_center, "C1hat2Ac" } };
        for (Object[] row : rows) {
            Intent i = click(f, (Integer) row[0]);
            assertEquals("com.ellerex.chat." + row[1], i.getComponent().getClassName());
            if (row[1].equals("N1otice2Ac")) {
                assertEquals("notice5", i.getStringExtra("bo_table"));
            } else if (row[1].equals("W1eb2Contents")) {
                assertEquals(s.baseUrl() + "/chat/web_g5_one.php?bo_table=terms&wr_id=20", i.getStringExtra("goUrl"));
            } else if (row[1].equals("C1hat2Ac")) {
                assertEquals("88", i.getBundleExtra("INFO").getString("gcm_fuser_sno"));
            }
        }
        // The photo tap passes the full-size URL, built from the base URL, "/files/photo/" and the
        // photo name, not the thumbnail URL.
        assertEquals(s.baseUrl() + "/files/photo/p1.png", click(f, R.id.user_photo).getStringExtra("image_url"));
        assertEquals("http://www.cyber1388.kr/", click(f, R.id.layYouth).getDataString());
        // Storing "one" under "store" in "chat_store" makes the cash row start CoinBuyOne, so the
        // row reads that preference when it is clicked.
        main.getSharedPreferences("chat_store", 0).edit().putString("store", "one").commit();
        assertEquals("com.ellerex.chat.CoinBuyOne", click(f, R.id.layCash).getComponent().getClassName());
    }

    @Test
    public void attendanceOncePerDay() {
        MoreFragment f = open();
        f.getView().findViewById(R.id.lay_attend).performClick();
        TestStub.waitUntil(() -> dialogText().startsWith("출석 체크 완료"));
        // The first tap of the day adds 10 points. The second tap reports that attendance is
        // already done and adds nothing.
        assertEquals(10, me.point);
        f.getView().findViewById(R.id.lay_attend).performClick();
        TestStub.waitUntil(() -> dialogText().startsWith("오늘은 이미 출석"));
        assertEquals(10, me.point);
    }

    @Test
    public void pushOffBannerAndAd() {
        Context c = RuntimeEnvironment.getApplication();
        // With notifications disabled the push notice is shown, and tapping it opens the app
        // notification settings.
        shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // Each ad entry holds an image path, a target URL and a background colour.
        s.store.more.ads.put("more", new String[] { "/files/ad_more.png", "https://ad.example/?a=1", "#FFEEAA" });
        MoreFragment f = open();
        assertEquals(View.VISIBLE, f.pushInfoText.getVisibility());
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, click(f, R.id.txtPushInfo).getAction());
        TestStub.waitUntil(() -> f.adUrl != null);
        TestStub.settle();
        // Two taps give the same URL, so usno is added once per tap and never piles up on the
        // stored URL.
        for (int tap = 0; tap < 2; tap++) {
            assertEquals("https://ad.example/?a=1&usno=" + me.sno, click(f, R.id.layAD).getDataString());
        }
    }

    @Test
    public void aFailedProfileLoadsAgainOnResume() {
        AtomicInteger asked = new AtomicInteger();
        // Returning null gives the fragment no profile. Since it asks once on open and again on
        // resume, two requests are counted.
        s.handle("/chat/profile_get.php", r -> {
            asked.incrementAndGet();
            return null;
        });
        open();
        opened.get(0).pause().resume();
        TestStub.settle();
        assertEquals(2, asked.get());
    }

    @Test
    public void adWithoutColorAndLeavingWhileItLoads() throws Exception {
        // An empty colour string still yields a clickable banner.
        s.store.more.ads.put("more", new String[] { "/files/ad_more.png", "https://ad.example/?a=1", "" });
        MoreFragment f = open();
        TestStub.waitUntil(() -> f.adLayout.hasOnClickListeners());
        assertEquals("https://ad.example/?a=1&usno=" + me.sno, click(f, R.id.layAD).getDataString());

        // asked signals that the banner request reached the server. answer holds back the reply
        // until the second activity is destroyed, so the reply lands after its fragment is gone.
        // The test passes if nothing throws.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        s.handle("/chat/ad_banner.php", r -> {
            asked.countDown();
            answer.await();
            return StubServer.obj("ad_image", s.baseUrl() + "/files/ad_more.png", "ad_url", "https://ad.example/?a=1", "ad_backcolor", "#FFEEAA");
        });
        open();
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        // The second controller is removed from opened so tearDown does not destroy it again.
        opened.remove(1).pause().stop().destroy();
        answer.countDown();
        TestStub.settle();
    }

    @Test
    public void errorsAndGuests() {
        // With the server down, opening shows the network-error toast. Clearing "chat_member" then
        // makes the next open a guest, and each of the three rows answers with info_join.
        s.stop();
        MoreFragment f = open();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("인터넷"));
        main.getSharedPreferences("chat_member", 0).edit().clear().commit();
        MoreFragment guest = open();
        for (int id : new int[] { R.id.lay_attend, R.id.layConfig, R.id.layPhone }) {
            guest.getView().findViewById(id).performClick();
            assertEquals(guest.getString(R.string.info_join), dialogText());
        }
    }
}
