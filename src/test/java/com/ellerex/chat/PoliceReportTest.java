/*
 * Robolectric tests that submit a report against the room partner and check what the stub server
 * records. open() starts the report screen with room 77 and the target's member number as extras.
 * confirm() presses the positive button of the latest dialog, which the submit flow shows before
 * anything is sent. Each test uses a new stub with 민수 signed in and 지연 as the target.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import chatstub.Member;
import chatstub.StubServer;

import com.ellerex.R;
import com.ellerex.TestStub;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Reporting a member from a chat room (PoliceReportActivity). */
@RunWith(RobolectricTestRunner.class)
public class PoliceReportTest {
    StubServer s;
    Member me, her;

    @Before
    public void setUp() throws Exception {
        s = TestStub.server();
        me = TestStub.signIn(s, "민수", "M");
        her = TestStub.member(s, "지연", "F");
    }

    @After
    public void tearDown() {
        s.stop();
    }

    PoliceReportActivity open(String target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoliceReportActivity.class)
                .putExtra("bang_sno", "77").putExtra("user_sno2", target).putExtra("user_name", "지연");
        return Robolectric.buildActivity(PoliceReportActivity.class, intent).setup().get();
    }

    void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void reportsTheRoomsPartner() {
        PoliceReportActivity report = open(her.sno);
        // The first reason button maps to code "A" and sends its label as the content, as the
        // assertions below check.
        report.findViewById(R.id.rdo1).performClick();
        report.findViewById(R.id.bt_submit).performClick();
        confirm();
        // The test treats the screen finishing as the report having reached the stub, and reads
        // the first stored report only after that.
        TestStub.waitUntil(report::isFinishing);
        Map<String, String> sent = s.store.reports.get(0);
        assertEquals(her.sno, sent.get("user_sno2"));
        assertEquals("A", sent.get("poli_code"));
        assertEquals("욕설, 비방", sent.get("content"));
        assertEquals("77", sent.get("bang_sno"));
        assertEquals("신고가 접수되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherReasonNeedsTwoCharactersAndARefusalKeepsTheScreen() {
        PoliceReportActivity report = open(her.sno);
        // Removing the signed-in member from the stub makes the server refuse the later submit,
        // which is the refusal this test expects.
        s.store.members.remove(me.sno);
        report.findViewById(R.id.rdo99).performClick();
        ((EditText) report.findViewById(R.id.txt_contents)).setText("욕");
        // A one-character reason is rejected on the screen with the singo2 message, before any
        // confirmation is asked.
        report.findViewById(R.id.bt_submit).performClick();
        assertEquals(report.getString(R.string.singo2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) report.findViewById(R.id.txt_contents)).setText("계속 욕을 해요");
        report.findViewById(R.id.bt_submit).performClick();
        // The longer text passes the screen's check. After confirming, the server's refusal must
        // show the fail dialog, keep the screen open and store no report.
        confirm();
        TestStub.waitUntil(() -> report.getString(R.string.fail).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertFalse(report.isFinishing());
        assertTrue(s.store.reports.isEmpty());
    }
}
