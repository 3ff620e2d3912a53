/*
 * Drives ConfigActivity, T1erms2Ac and W1eb2Contents under Robolectric against a stub server that
 * is started before each test and stopped after it. Each test builds an activity through its full
 * lifecycle and clicks its views. Server calls finish off the main thread, so the tests wait on a
 * toast or dialog before checking anything. Results are then read from the server's member record
 * and from the "chat_member" shared preferences. The ok helper answers whichever dialog is newest,
 * so it must run only after the dialog it is meant for has appeared.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import chatstub.Member;
import chatstub.StubServer;
import com.ellerex.R;
import com.ellerex.TestStub;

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
public class ConfigTest {
    StubServer s;
    Member m;

    /**
     * A member is signed in before any activity is built, so ConfigActivity starts with a stored
     * member whose toggles can be saved.
     */
    @Before public void setUp() throws Exception {
        s = TestStub.server();
        m = TestStub.signIn(s, "하늘", "F");
        // An installed app always has its signing certificate; the settings save hashes it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.ellerex")
                .signatures = new Signature[] { new Signature("30820122") };
    }

    @After public void tearDown() { s.stop(); }

    /**
     * Presses the positive button of the newest dialog, then drains the main looper so the work
     * posted by the click runs before the next assertion.
     */
    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a key from the "chat_member" preferences and gives "" when the key is absent, so a
     * removed value and an empty one compare the same.
     */
    static String member(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("chat_member", 0).getString(key, "");
    }

    @Test public void togglesAreSavedOnTheServerAndLocalPrefsKept() {
        ConfigActivity a = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        CheckBox push = a.findViewById(R.id.tog_push), bell = a.findViewById(R.id.tog_bell), vib = a.findViewById(R.id.tog_vib);
        assertTrue(push.isChecked() && bell.isChecked() && vib.isChecked());
        push.performClick();
        // The save reaches the server asynchronously, so the test waits for the config_ok toast
        // before reading the member record.
        TestStub.waitUntil(() -> a.getString(R.string.config_ok).equals(ShadowToast.getTextOfLatestToast()));
        // Unchecking push alone leaves push, bell and vibration all "N" on the server, and the two
        // dependent boxes are unchecked on screen as well.
        assertEquals("N" + "N" + "N", m.push + m.bell + m.vib);
        assertFalse(bell.isChecked() || vib.isChecked());
        // The toast is reset so the next wait only sees the toast from the bell click, not the one
        // left from the push click.
        ShadowToast.reset();
        bell.performClick();
        TestStub.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Y", m.bell);
        assertEquals("Y", member("user_bell"));
        // Enter and GPS are checked straight after their clicks with no wait, so they are written
        // to local preferences synchronously.
        a.findViewById(R.id.togEnter).performClick();
        a.findViewById(R.id.togGps).performClick();
        assertEquals("Y", member("user_enter"));
        assertEquals("Y", member("user_gps"));
        // A second activity built on the same state shows that push stays off while bell and enter
        // stay on.
        ConfigActivity again = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.tog_push)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.tog_bell)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.togEnter)).isChecked());
        again.findViewById(R.id.btnTerm).performClick();
        assertEquals(T1erms2Ac.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // btnRight opens the system app-details settings for this package.
        again.findViewById(R.id.btnRight).performClick();
        Intent settings = shadowOf(again).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.ellerex", settings.getDataString());
    }

    /**
     * The first dialog asks with user_out_word. After OK, the server drops the member and user_sno
     * is cleared. The second OK closes the activity.
     */
    @Test public void withdrawClearsTheMemberAndClosesTheApp() {
        ConfigActivity a = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        a.findViewById(R.id.btnOut).performClick();
        assertEquals(a.getString(R.string.user_out_word), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
        // Waits for the farewell dialog that appears once the server confirms the withdrawal.
        TestStub.waitUntil(() -> "탈퇴되었습니다. 이용해 주셔서 감사합니다.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("", member("user_sno"));
        assertNull(s.store.members.get(m.sno));
        ok();
        assertTrue(a.isFinishing());
    }

    @Test public void termsTabsAndWebPageLoadTheirPages() {
        // The "index" extra of 1 selects tab_1, which loads the wr_id=18 page. Switching to tab_2
        // loads wr_id=19 into the same WebView.
        T1erms2Ac t = Robolectric.buildActivity(T1erms2Ac.class, new Intent().putExtra("index", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(t.findViewById(R.id.tab_1).isSelected());
        String page = shadowOf((WebView) t.findViewById(R.id.web1)).getLastLoadedUrl();
        assertEquals(s.baseUrl() + "/chat/web_g5_one.php?bo_table=terms&wr_id=18", page);
        t.findViewById(R.id.tab_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(t.findViewById(R.id.tab_1).isSelected());
        assertTrue(shadowOf((WebView) t.findViewById(R.id.web1)).getLastLoadedUrl().endsWith("wr_id=19"));
        String guide = s.baseUrl() + "/chat/web_g5_one.php?bo_table=terms&wr_id=13";
        // W1eb2Contents shows the goTitle extra as its page title and loads the goUrl extra
        // unchanged.
        W1eb2Contents w = Robolectric.buildActivity(W1eb2Contents.class,
                new Intent().putExtra("goTitle", "등록 규정").putExtra("goUrl", guide)).setup().get();
        assertEquals("등록 규정", ((TextView) w.findViewById(R.id.txt_page_title)).getText().toString());
        assertEquals(guide, shadowOf((WebView) w.findViewById(R.id.web1)).getLastLoadedUrl());
    }
}
