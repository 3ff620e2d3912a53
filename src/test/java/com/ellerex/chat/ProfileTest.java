/*
 * Robolectric tests for the profile screen P1rofile2Ac, both when signing up a new device and when
 * editing a signed-in member, with a new stub server per test. The sign-up tests reach the screen
 * as the app does, through two runs of the splash S1tartActivity. They then fill the form with
 * fill(), save, and check the stub's Member record. Server answers shown in dialogs are read with
 * message() and dismissed with ok(). The edit tests sign a member in first and build the screen
 * directly.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import chatstub.AccountEndpoints;
import chatstub.Member;
import chatstub.StubServer;
import com.ellerex.M1ainActivity;
import com.ellerex.R;
import com.ellerex.S1tartActivity;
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
public class ProfileTest {
    StubServer s;

    @Before public void setUp() throws Exception {
        s = TestStub.server();
    }
    @After public void tearDown() { s.stop(); }

    static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns an empty string when no dialog has appeared yet. This lets the polling lambdas
        // passed to waitUntil call it before the server answers.
        return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
    }

    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the button's listener posted, such as finishing the
        // activity, before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the splash and returns the screen it opens. */
    static Intent start() {
        S1tartActivity start = Robolectric.buildActivity(S1tartActivity.class).setup().get();
        // The splash may pick its next screen after setup returns. Once it is finishing, the
        // intent it started can be read.
        TestStub.waitUntil(start::isFinishing);
        return shadowOf(start).getNextStartedActivity();
    }

    /** A new device past the SMS check, on the sign-up screen. */
    P1rofile2Ac signUpScreen() {
        RuntimeEnvironment.getApplication().getSharedPreferences("chat_permit", 0).edit().putString("permit", "Y").commit();
        start();
        // Setting authAge to Y on every stub member, including the one the first run left for this
        // device, lets the second run route to P1rofile2Ac.
        s.store.members.values().forEach(m -> m.authAge = "Y");
        Intent next = start();
        assertEquals(P1rofile2Ac.class.getName(), next.getComponent().getClassName());
        P1rofile2Ac p = Robolectric.buildActivity(P1rofile2Ac.class, next).setup().get();
        TestStub.settle();
        return p;
    }

    /** This device's member on the stub. */
    Member me() {
        // Looks the member up by the user_sno the app saved in chat_member.
        return s.store.members.get(RuntimeEnvironment.getApplication().getSharedPreferences("chat_member", 0).getString("user_sno", ""));
    }

    /**
     * The age and subject arguments are spinner positions, not values. Position 0 is what the
     * validation test treats as unselected.
     */
    static void fill(P1rofile2Ac p, String name, int age, int subject) {
        ((EditText) p.findViewById(R.id.edtName)).setText(name);
        ((Spinner) p.findViewById(R.id.spn_age)).setSelection(age);
        ((Spinner) p.findViewById(R.id.spn_subject)).setSelection(subject);
    }

    @Test public void newMemberSignsUpWithAlbumPhotoAndTheStartReachesMain() {
        P1rofile2Ac p = signUpScreen();
        Member m = me();
        // A new member must see the terms area.
        assertEquals(View.VISIBLE, p.findViewById(R.id.layTerm).getVisibility());
        p.findViewById(R.id.txtPrivacy).performClick();
        Intent terms = shadowOf(p).getNextStartedActivity();
        assertEquals(T1erms2Ac.class.getName(), terms.getComponent().getClassName());
        // The privacy link must open the terms screen at index 1. The default 0 passed here would
        // show up if the extra were missing.
        assertEquals(1, terms.getIntExtra("index", 0));
        AccountEndpoints.Photo photo = new AccountEndpoints.Photo();
        photo.sno = "7";
        photo.owner = m.sno;
        photo.only = "me.jpg";
        photo.ok = "Y";
        photo.wdate = "2026-01-01 10:00:00";
        // The approved photo (ok Y) owned by the new member is the single item the album is
        // expected to list.
        AccountEndpoints.of(s).photos.add(photo);
        p.findViewById(R.id.btnEdit).performClick();
        // The album is opened for a result. The test builds it from that same intent and later
        // hands its result intent back through receiveResult, as the system would.
        Intent albumIntent = shadowOf(p).getNextStartedActivityForResult().intent;
        P1hoto2Manager album = Robolectric.buildActivity(P1hoto2Manager.class, albumIntent).setup().get();
        TestStub.waitUntil(() -> album.adapter.getCount() == 1);
        // Tapping the first photo picks it and must close the album.
        album.adapter.getView(0, null, album.gridView).findViewById(R.id.imgFile).performClick();
        assertTrue(album.isFinishing());
        shadowOf(p).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        ((RadioButton) p.findViewById(R.id.radioSexF)).setChecked(true);
        // The name has spaces around it, age position 6 and subject position 1 are chosen. The
        // assertions below expect the stored name trimmed to 새싹, age "25" and the join_2 subject
        // text.
        fill(p, "  새싹  ", 6, 1);
        ((CheckBox) p.findViewById(R.id.chkTerms)).setChecked(true);
        ((CheckBox) p.findViewById(R.id.chkPrivacy)).setChecked(true);
        ((CheckBox) p.findViewById(R.id.chkGps)).setChecked(true);
        p.findViewById(R.id.btnSave).performClick();
        TestStub.waitUntil(p::isFinishing);
        assertEquals(p.getString(R.string.join_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(S1tartActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertEquals("새싹", m.name);
        assertEquals("F", m.sex);
        assertEquals("25", m.age);
        assertEquals(p.getString(R.string.join_2), m.subject);
        assertEquals("me.jpg", m.photo);
        // After sign-up, the splash no longer stops at the profile form and goes on to the main
        // screen.
        assertEquals(M1ainActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test public void signUpChecksEachFieldInTurn() {
        P1rofile2Ac p = signUpScreen();
        ((RadioGroup) p.findViewById(R.id.radioSexM).getParent()).clearCheck();
        // The sex group is cleared just above, so the sex check fails first. Each step fixes one
        // more field and expects the message of the next failing check, so the order of expected
        // is the order in which the screen validates.
        int[] expected = { R.string.select_sex, R.string.join_nick, R.string.join_215, R.string.join_215, R.string.join_age,
                R.string.join_subject, R.string.join_a_terms, R.string.join_a_private, R.string.join_a_gps };
        for (int step = 0; step < expected.length; step++) {
            switch (step) {
                case 1: ((RadioButton) p.findViewById(R.id.radioSexM)).setChecked(true); break;
                // Step 2 uses a name with one letter between spaces and is refused with join_215.
                // Step 3 uses a sixteen-letter name and gets the same message, so both a short and
                // a long name fail the length check.
                case 2: fill(p, " 가 ", 0, 0); break;
                case 3: fill(p, "가나다라마바사아자차카타파하가나", 0, 0); break;
                // Age position 0 fails with join_age; once age is set to 1, subject position 0
                // fails with join_subject.
                case 4: fill(p, "가나", 0, 0); break;
                case 5: fill(p, "가나", 1, 0); break;
                case 6: fill(p, "가나", 1, 1); break;
                case 7: ((CheckBox) p.findViewById(R.id.chkTerms)).setChecked(true); break;
                case 8: ((CheckBox) p.findViewById(R.id.chkPrivacy)).setChecked(true); break;
            }
            // Each press must show the expected message, and ok() closes it before the next step.
            p.findViewById(R.id.btnRight).performClick();
            assertEquals(p.getString(expected[step]), message());
            ok();
        }
        // Every press stopped at a check, so the stub member's name is still empty.
        assertEquals("", me().name);
    }

    @Test public void takenNicknameAndWithdrawnDeviceAreRefusedByTheServer() {
        // A member already named 먼저온 exists, so reusing that nickname must be refused by the
        // server rather than by the form.
        TestStub.member(s, "먼저온", "M");
        P1rofile2Ac p = signUpScreen();
        fill(p, "먼저온", 1, 1);
        ((CheckBox) p.findViewById(R.id.chkTerms)).setChecked(true);
        ((CheckBox) p.findViewById(R.id.chkPrivacy)).setChecked(true);
        ((CheckBox) p.findViewById(R.id.chkGps)).setChecked(true);
        p.findViewById(R.id.btnSave).performClick();
        TestStub.waitUntil(() -> "이미 쓰고 있는 닉네임입니다.".equals(message()));
        ok();
        assertTrue(!p.isFinishing());
        // Putting this device's id on the withdrawn list makes the next opening of the profile
        // screen refuse the device and close after OK.
        AccountEndpoints.of(s).withdrawn.add(me().deviceId);
        P1rofile2Ac again = Robolectric.buildActivity(P1rofile2Ac.class).setup().get();
        TestStub.waitUntil(() -> "탈퇴한 기기는 다시 가입할 수 없습니다.".equals(message()));
        ok();
        assertTrue(again.isFinishing());
    }

    @Test public void editShowsSavedValuesAndPendingNickname() {
        Member m = TestStub.signIn(s, "하늘", "F");
        // Built with no intent, the screen edits the signed-in member and fills the form from the
        // stub, so the test waits until the name arrives.
        P1rofile2Ac p = Robolectric.buildActivity(P1rofile2Ac.class).setup().get();
        EditText name = p.findViewById(R.id.edtName);
        TestStub.waitUntil(() -> name.getText().toString().equals("하늘"));
        assertEquals(View.VISIBLE, p.findViewById(R.id.layInfo).getVisibility());
        assertTrue(((RadioButton) p.findViewById(R.id.radioSexF)).isChecked());
        assertEquals("30", ((Spinner) p.findViewById(R.id.spn_age)).getSelectedItem());
        assertEquals("친구", ((Spinner) p.findViewById(R.id.spn_subject)).getSelectedItem());
        // A nickname change is not applied directly. The stub keeps 하늘, and the next visit shows
        // 바다 as awaiting approval in txtName2.
        name.setText("바다");
        p.findViewById(R.id.btnSave).performClick();
        TestStub.waitUntil(() -> "닉네임 변경은 승인 후 반영됩니다.".equals(message()));
        ok();
        assertTrue(p.isFinishing());
        assertEquals("하늘", m.name);
        P1rofile2Ac again = Robolectric.buildActivity(P1rofile2Ac.class).setup().get();
        TextView pending = again.findViewById(R.id.txtName2);
        TestStub.waitUntil(() -> pending.getText().toString().equals("승인대기 : 바다"));
    }

    @Test public void saveWithAStaleLoginSignsOut() {
        Member m = TestStub.signIn(s, "하늘", "F");
        // Changing the stub's uuid means the device's stored login no longer matches, so the save
        // is refused as an unknown member.
        m.uuid = "replaced";
        P1rofile2Ac p = Robolectric.buildActivity(P1rofile2Ac.class).setup().get();
        TestStub.settle();
        fill(p, "하늘", 1, 1);
        p.findViewById(R.id.btnSave).performClick();
        TestStub.waitUntil(() -> "회원 정보가 없습니다. 다시 시작해 주세요.".equals(message()));
        ok();
        assertTrue(p.isFinishing());
        // After OK, the saved user_name must be cleared, which signs the device out.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("chat_member", 0).getString("user_name", ""));
    }

    @Test public void savedPhotoCanBeDroppedForTheDefault() {
        Member m = TestStub.signIn(s, "하늘", "F");
        AccountEndpoints.Photo photo = new AccountEndpoints.Photo();
        photo.sno = "3";
        photo.owner = m.sno;
        photo.only = "sky.jpg";
        photo.ok = "Y";
        AccountEndpoints.of(s).photos.add(photo);
        m.photo = "sky.jpg";
        m.thumb = s.baseUrl() + "/files/photo/thum_sky.jpg";
        P1rofile2Ac p = Robolectric.buildActivity(P1rofile2Ac.class).setup().get();
        // hasPhoto turns true once the saved photo is known, and photoUrl then holds its file name
        // rather than the thumbnail URL.
        TestStub.waitUntil(() -> p.hasPhoto);
        assertEquals("sky.jpg", p.photoUrl);
        p.findViewById(R.id.user_photo).performClick();
        // Item 1 of the photo menu drops the photo, leaving photoUrl empty. Saving then sends that
        // empty value and clears the member's photo on the stub.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("", p.photoUrl);
        p.findViewById(R.id.btnSave).performClick();
        TestStub.waitUntil(p::isFinishing);
        assertEquals("", m.photo);
    }
}
