/*
 * Drives the two-page writer T1alkWrite2Multi, with its TalkWriteFragment text page and
 * ImagePickerFragment picker page, and the single writer T1alk2Write through Robolectric against
 * an in-process StubServer. The tests check what each post leaves in the stub's store and which
 * toast or dialog it shows. Each test starts from setUp's fresh server, signed-in member and two
 * album photos. It then acts on views, answers album picks with pick, and waits through TestStub
 * until the screen finishes or a dialog appears. Assertions read the member's stored talk back
 * through myTalk.
 */
package com.ellerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.chat.ImagePickerFragment;
import app.chat.TalkWriteFragment;
import chatstub.AccountEndpoints;
import chatstub.Member;
import chatstub.StubServer;
import chatstub.Talk;
import chatstub.TalkEndpoints;
import chatstub.TalkWriteEndpoints;
import com.ellerex.chat.P1hoto2Manager;
import com.ellerex.chat.T1alk2Write;
import com.ellerex.chat.T1alkWrite2Multi;

import java.util.List;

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

/** The two-page talk writer and the single writer against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TalkWriteTest {
    /**
     * Replaced in every setUp and stopped in tearDown, so no test sees another's store or
     * handlers.
     */
    StubServer s;
    /**
     * The signed-in member whose talk myTalk reads back from the store.
     */
    Member me;

    @Before
    public void setUp() throws Exception {
        // Must run before signIn, which writes this server's base URL and store value into the app
        // prefs.
        s = TestStub.server();
        me = TestStub.signIn(s, "민지", "F");
        // Seeds a.jpg and b.jpg as this member's album photos with ok "Y". The tests' picks answer
        // with one of these names, and serverRefusalAndFailure relies on other.jpg not being among
        // them.
        for (String name : new String[] { "a.jpg", "b.jpg" }) {
            AccountEndpoints.Photo p = new AccountEndpoints.Photo();
            // Both sno and only take the plain file name, so a pick answered with "a.jpg" names
            // the same photo the stub holds.
            p.sno = p.only = name;
            p.owner = me.sno;
            p.ok = "Y";
            AccountEndpoints.of(s).photos.add(p);
        }
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** Answers the album pick the screen started with the album photo name. */
    static void pick(Activity a, String name) {
        // Takes the pending started-for-result intent off the shadow's queue and checks that the
        // screen asked P1hoto2Manager, so each pick answers exactly one request.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(P1hoto2Manager.class.getName(), request.getComponent().getClassName());
        // Returns RESULT_OK with photo_image and a photo_url built from the chat.server property
        // that TestStub.server set. For "a.jpg" the URL is the base URL plus
        // /files/photo/thum_a.jpg, the same shape AlbumTest checks the album screen returns.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("photo_image", name).putExtra("photo_url", System.getProperty("chat.server") + "/files/photo/thum_" + name));
    }

    /** Presses the latest dialog's OK button and lets its handler run. */
    static void ok() {
        // The latest dialog is the last one created, so call this only right after the dialog
        // under test has been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's handler may post work to the main looper, and idling runs it before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String dialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    <T extends Fragment> T page(Activity a, Class<T> type) {
        // Searches only the fragments the activity's manager currently holds. If none matches, it
        // throws AssertionError naming the class, for example when a page has not been attached
        // yet.
        for (Fragment f : ((T1alkWrite2Multi) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type);
    }

    Talk myTalk() {
        // Synchronizes on the store's monitor, so the read does not interleave with writes the
        // stub makes under that same lock.
        synchronized (s.store) {
            // Null when the member has no talk, which lengthLimits and serverRefusalAndFailure
            // assert to prove nothing was posted.
            return TalkWriteEndpoints.talkOf(s.store, me);
        }
    }

    @Test
    public void textPageLoadsTakesPhotoAndPosts() {
        // Seeds an existing talk with a memo and one photo so the text page has something to load
        // on start.
        TalkEndpoints.talk(s, me, "예전 토크", "0", "photo/b.jpg");
        Activity a = Robolectric.buildActivity(T1alkWrite2Multi.class).setup().get();
        TalkWriteFragment f = page(a, TalkWriteFragment.class);
        // The text page fetches the talk in the background, so this waits until the edit shows the
        // old memo before checking hasPhoto.
        TestStub.waitUntil(() -> f.contentEdit.getText().toString().equals("예전 토크"));
        assertTrue(f.hasPhoto);
        f.photoView.performClick();
        // With a photo present, item 0 of the photo dialog starts the album pick that pick then
        // answers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pick(a, "a.jpg");
        f.contentEdit.setText("오늘 같이 산책해요");
        f.getView().findViewById(R.id.bt_submit).performClick();
        // Submitting posts in the background, and the writer finishing is the sign the post
        // succeeded.
        TestStub.waitUntil(a::isFinishing);
        assertEquals("오늘 같이 산책해요", myTalk().memo);
        // The picked a.jpg replaces the seeded b.jpg, and the store keeps it as "photo/" plus the
        // name.
        assertEquals(List.of("photo/a.jpg"), myTalk().images);
        assertEquals("일반 채팅글이 등록 되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    /** The talk tab's write button opens the writer, which comes back to the tab listing the new talk. */
    @Test
    public void fromTalkTabAndBack() {
        // visible() attaches the window so clicks on the main screen's tab views are delivered.
        ActivityController<M1ainActivity> c = Robolectric.buildActivity(M1ainActivity.class).setup().visible();
        M1ainActivity main = c.get();
        TestStub.settle();
        main.findViewById(R.id.tab99).performClick();
        // Builds the writer from the intent the tab click started, so it gets the same extras the
        // main screen sent.
        Activity a = Robolectric.buildActivity(T1alkWrite2Multi.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TalkWriteFragment f = page(a, TalkWriteFragment.class);
        TestStub.settle();
        f.contentEdit.setText("새로 쓴 토크");
        f.getView().findViewById(R.id.bt_submit).performClick();
        TestStub.waitUntil(a::isFinishing);
        // The main screen reloads its list after the writer closes. This waits until the adapter
        // has exactly one row whose txtMemo shows the new memo.
        TestStub.waitUntil(() -> {
            AbsListView list = (AbsListView) main.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1
                    && ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtMemo)).getText().toString().equals("새로 쓴 토크");
        });
        // Runs the main screen through pause, stop and destroy before the next test's setUp.
        c.pause().stop().destroy();
    }

    /** Replies without a message: the post still closes the writer with the fixed confirmation. */
    @Test
    public void repliesWithoutAMessage() {
        // Overrides talk_get with an empty talk, and talk_write with success 1 and no message
        // field. The assertion shows that the writer still toasts its fixed confirmation.
        s.handle("/chat/talk_get.php", r -> StubServer.obj("success", 1, "talk", StubServer.obj("talk_memo", "", "talk_only", "", "talk_thum", "")));
        s.handle("/chat/talk_write.php", r -> StubServer.obj("success", 1));
        Activity a = Robolectric.buildActivity(T1alkWrite2Multi.class).setup().get();
        TalkWriteFragment f = page(a, TalkWriteFragment.class);
        TestStub.settle();
        f.contentEdit.setText("메시지 없는 답");
        f.getView().findViewById(R.id.bt_submit).performClick();
        TestStub.waitUntil(a::isFinishing);
        assertEquals("일반 채팅글이 등록 되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textPageDropsPhoto() {
        // The empty memo means the wait below must be on hasPhoto rather than on the memo text.
        TalkEndpoints.talk(s, me, "", "0", "photo/b.jpg");
        Activity a = Robolectric.buildActivity(T1alkWrite2Multi.class).setup().get();
        TalkWriteFragment f = page(a, TalkWriteFragment.class);
        TestStub.waitUntil(() -> f.hasPhoto);
        f.getView().findViewById(R.id.btnEdit).performClick();
        // Item 1 of the btnEdit dialog removes the loaded photo, so the post below carries no
        // image.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        f.contentEdit.setText("사진 없이 올려요");
        // Checking neverCheck is what leads to consul "Y" being stored, as asserted at the end.
        f.neverCheck.setChecked(true);
        f.getView().findViewById(R.id.bt_submit).performClick();
        TestStub.waitUntil(a::isFinishing);
        assertEquals(List.of(), myTalk().images);
        assertEquals("Y", myTalk().consul);
    }

    @Test
    public void pickerPagePostsSeveralPhotos() {
        Activity a = Robolectric.buildActivity(T1alkWrite2Multi.class).setup().get();
        // Switches to the picker page, and settle lets the fragment transaction and any load
        // finish before the tab's selected state is read.
        a.findViewById(R.id.tab_1).performClick();
        TestStub.settle();
        assertTrue(a.findViewById(R.id.tab_1).isSelected());
        ImagePickerFragment f = page(a, ImagePickerFragment.class);
        f.photo1.performClick();
        pick(a, "a.jpg");
        f.photo3.performClick();
        pick(a, "b.jpg");
        // Slot 3 is filled with b.jpg and then cleared through item 1 of its dialog before slot 2
        // takes b.jpg. The stored list is a then b, with no entry for the emptied slot.
        f.photo3.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        f.photo2.performClick();
        pick(a, "b.jpg");
        // Spinner position 1 is the choice that yields consul "Y" in the store.
        f.typeSpinner.setSelection(1);
        f.input.setText("사진 두 장이에요");
        f.getView().findViewById(R.id.bt_submit).performClick();
        TestStub.waitUntil(a::isFinishing);
        assertEquals(List.of("photo/a.jpg", "photo/b.jpg"), myTalk().images);
        assertEquals("Y", myTalk().consul);
        // The picker page's confirmation differs from the text page's.
        assertEquals("토크가 등록되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void singleWriterLoadsAndPosts() {
        T1alk2Write a = Robolectric.buildActivity(T1alk2Write.class).setup().get();
        TestStub.settle();
        // No talk was seeded, so the single writer loads without a photo.
        assertFalse(a.hasPhoto);
        // On this screen btnEdit starts the album pick at once, with no dialog, so pick can answer
        // it directly.
        a.findViewById(R.id.btnEdit).performClick();
        pick(a, "b.jpg");
        a.contentEdit.setText("혼자 쓰는 토크");
        // Posts through btnRight, while lengthLimits and serverRefusalAndFailure press bt_submit
        // on the same screen.
        a.findViewById(R.id.btnRight).performClick();
        TestStub.waitUntil(a::isFinishing);
        assertEquals("혼자 쓰는 토크", myTalk().memo);
        assertEquals(List.of("photo/b.jpg"), myTalk().images);
        assertEquals("토크가 등록되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    /** 2 to 150 characters, checked by the app before any request and by the stub. */
    @Test
    public void lengthLimits() {
        T1alk2Write a = Robolectric.buildActivity(T1alk2Write.class).setup().get();
        TestStub.settle();
        // One character is under the 2-character minimum. The dialog is read without any wait,
        // showing the check ran before any request.
        a.contentEdit.setText("가");
        a.findViewById(R.id.bt_submit).performClick();
        assertEquals(a.getString(R.string.send_2), dialogText());
        // Confirming the notice puts the focus back in contentEdit.
        ok();
        assertTrue(a.contentEdit.hasFocus());
        // A new char[151] holds 151 '\0' characters, and the replace gives 151 '가', one over the
        // limit. The message quotes the count, 151.
        a.contentEdit.setText(new String(new char[151]).replace('\0', '가'));
        a.findViewById(R.id.bt_submit).performClick();
        assertEquals("150자까지 입력할 수 있습니다. (지금 151자)", dialogText());
        Activity multi = Robolectric.buildActivity(T1alkWrite2Multi.class).setup().get();
        ImagePickerFragment f = page(multi, ImagePickerFragment.class);
        // A lone space on the picker page is refused with the same message as a single character.
        f.input.setText(" ");
        f.getView().findViewById(R.id.bt_submit).performClick();
        assertEquals(a.getString(R.string.send_2), dialogText());
        // Settling before assertNull shows that none of the refused submits created a talk on the
        // stub.
        TestStub.settle();
        assertNull(myTalk());
    }

    /** A refused write (a photo not in the album) shows the stub's reason; a dead server the app's notice. */
    @Test
    public void serverRefusalAndFailure() {
        T1alk2Write a = Robolectric.buildActivity(T1alk2Write.class).setup().get();
        TestStub.settle();
        // Setting photoPath directly sends a name that is not in the album. The stub's refusal
        // text appears in a dialog and the writer stays open.
        a.photoPath = "other.jpg";
        a.contentEdit.setText("남의 사진");
        a.findViewById(R.id.bt_submit).performClick();
        TestStub.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("앨범에 없는 사진입니다.", dialogText());
        assertFalse(a.isFinishing());
        // With the server stopped, the same submit cannot connect, and the app shows its
        // internet_nogood toast instead of a dialog.
        s.stop();
        a.findViewById(R.id.bt_submit).performClick();
        TestStub.waitUntil(() -> a.getString(R.string.internet_nogood).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(myTalk());
    }

    /** A talk_get answered with success 4 (bad login data) clears the member and closes the writer. */
    @Test
    public void badLoginClosesWriter() {
        // Overwriting user_uuid with "x" makes the stub answer talk_get with success 4 as soon as
        // the writer loads.
        RuntimeEnvironment.getApplication().getSharedPreferences("chat_member", 0).edit().putString("user_uuid", "x").commit();
        Activity a = Robolectric.buildActivity(T1alkWrite2Multi.class).setup().get();
        TestStub.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("회원 정보가 맞지 않습니다.", dialogText());
        // Confirming the notice finishes the writer, and user_uuid is emptied in the chat_member
        // prefs.
        ok();
        assertTrue(a.isFinishing());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("chat_member", 0).getString("user_uuid", ""));
    }
}
