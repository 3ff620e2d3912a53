/*
 * Checks the start screen's branches against a stub server that is started fresh for each test and
 * stopped after it: first run and member registration, the permission screen, the update and stop
 * dialogs, and an unreachable server. start() launches S1tartActivity and blocks until it finishes
 * or shows a new dialog or a toast. nextScreen and press then read the started-activity queue and
 * click the dialog, so each test alternates between launching and inspecting.
 */
package com.ellerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import chatstub.StubServer;

import com.ellerex.chat.A1uthSMS;
import com.ellerex.chat.P1ermission2Check;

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
public class StartTest {

    StubServer server;
    Application app = RuntimeEnvironment.getApplication();

    @Before public void setUp() throws Exception { server = TestStub.server(); }

    @After public void tearDown() { server.stop(); }

    /**
     * The dialog seen before launch is kept so that a dialog left over from an earlier start() in
     * the same test does not end the wait at once. Only a different latest dialog counts.
     */
    S1tartActivity start() {
        Object before = ShadowAlertDialog.getLatestDialog();
        ActivityController<S1tartActivity> c = Robolectric.buildActivity(S1tartActivity.class).setup();
        TestStub.waitUntil(() -> c.get().isFinishing() || ShadowAlertDialog.getLatestDialog() != before || ShadowToast.getLatestToast() != null);
        return c.get();
    }

    /**
     * Pops one intent from the application's started-activity queue. Each call sees the next
     * start, and the method returns null once the queue is empty.
     */
    Class<?> nextScreen() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    AlertDialog dialog() { return (AlertDialog) ShadowAlertDialog.getLatestDialog(); }

    void press(int button) {
        dialog().getButton(button).performClick();
        TestStub.settle();
    }

    @Test public void firstRunStoresTheMemberAndAsksForPermissionsThenGoesToTheSmsCheck() throws Exception {
        start();
        assertEquals(P1ermission2Check.class, nextScreen());
        String sno = app.getSharedPreferences("chat_member", 0).getString("user_sno", "");
        assertTrue(server.store.members.containsKey(sno));
        // The default "x" tells a stored empty name apart from a missing key.
        assertEquals("", app.getSharedPreferences("chat_member", 0).getString("user_name", "x"));
        assertEquals(server.baseUrl(), app.getSharedPreferences("chat_url", 0).getString("app1", ""));
        assertEquals("google", app.getSharedPreferences("chat_store", 0).getString("store", ""));

        // With every permission already granted, Yes stores the answer and goes back to the start
        // screen straight away.
        shadowOf(app).grantPermissions(P1ermission2Check.permissions());
        P1ermission2Check permit = Robolectric.buildActivity(P1ermission2Check.class).setup().get();
        permit.findViewById(R.id.btnYes).performClick();
        assertEquals("Y", app.getSharedPreferences("chat_permit", 0).getString("permit", ""));
        assertEquals(S1tartActivity.class, nextScreen());

        // A second launch with the stored member skips registration and goes to the SMS check, so
        // the stub still holds exactly one member.
        start();
        assertEquals(A1uthSMS.class, nextScreen());
        assertEquals(1, server.store.members.size());
    }

    @Test public void permissionScreenAsksForWhatIsNotGrantedAndGoesOnWhateverTheAnswer() throws Exception {
        P1ermission2Check permit = Robolectric.buildActivity(P1ermission2Check.class).setup().get();
        permit.findViewById(R.id.btnYes).performClick();
        // Nothing is granted in this test, so Yes raises a permission request whose first entry is
        // fine location, and no answer is stored yet.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(permit).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", app.getSharedPreferences("chat_permit", 0).getString("permit", ""));
        // Pops one already queued start, so that nextScreen below reads the one made by the
        // permission result.
        shadowOf(app).getNextStartedActivity();
        // Even with empty permission and result arrays, the screen still moves on to the start
        // screen.
        permit.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(S1tartActivity.class, nextScreen());
    }

    @Test public void newerVersionShowsTheUpdateDialog() throws Exception {
        // With a recent version code of 5 and openApp N, OK opens the store link and closes the
        // start screen, while Cancel closes it with no next screen. With openApp Y, Cancel carries
        // on to the permission screen.
        server.store.recentVersionCode = 5;
        server.store.storeUrl = "https://store.example/app";
        server.store.openApp = "N";
        S1tartActivity splash = start();
        press(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("https://store.example/app", store.getDataString());
        assertTrue(splash.isFinishing());

        splash = start();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertEquals(null, nextScreen());

        server.store.openApp = "Y";
        splash = start();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(P1ermission2Check.class, nextScreen());
    }

    @Test public void storeLinkThatIsNoWebOrMarketLinkFallsBackToTheMarket() throws Exception {
        // With update mode F and a store link that is neither a web nor a market link, OK falls
        // back to the app's market page.
        server.store.updateMode = "F";
        server.store.storeUrl = "none";
        start();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.ellerex", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test public void updateWithNoAppToOpenTheLinkStillClosesTheStart() {
        server.store.updateMode = "F";
        // checkActivities(true) makes a start with no matching activity fail, so the link cannot
        // open, yet the start screen must still finish.
        shadowOf(app).checkActivities(true);
        S1tartActivity splash = start();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test public void closedServiceShowsItsMessageAndExits() {
        server.store.stopMessage = "점검 중입니다";
        S1tartActivity splash = start();
        assertEquals("점검 중입니다", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test public void unreachableServerShowsTheNoInternetToast() throws Exception {
        // Stopping the server before launch makes the first request fail. The start screen then
        // shows the no-internet toast and opens nothing. tearDown stops the server a second time.
        server.stop();
        start();
        assertEquals(app.getString(R.string.internet_nogood), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextScreen());
    }
}
