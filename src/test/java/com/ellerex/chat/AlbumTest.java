/*
 * Exercises the album screen P1hoto2Manager against the stub server. It covers uploading a
 * generated PNG fed in through onActivityResult, listing, deleting, and returning a picked photo
 * as the activity result. It also covers a refused upload, an unreadable pick, and photos still
 * waiting or refused. setUp signs in a member, builds the screen and settles its first list load,
 * so each test starts from an empty album.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import chatstub.AccountEndpoints;
import chatstub.Member;
import chatstub.StubServer;
import com.ellerex.R;
import com.ellerex.TestStub;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    StubServer s;
    Member m;
    P1hoto2Manager a;

    @Before public void setUp() throws Exception {
        s = TestStub.server();
        m = TestStub.signIn(s, "하늘", "F");
        a = Robolectric.buildActivity(P1hoto2Manager.class).setup().get();
        TestStub.settle();
    }

    @After public void tearDown() { s.stop(); }

    void upload() throws Exception {
        // Writes a 40x30 PNG into the cache folder and hands it back as the result for request
        // code 14. settle then waits until the upload and the list reload have finished.
        File f = new File(a.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        a.onActivityResult(14, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        TestStub.settle();
    }

    /**
     * Builds a fresh row from the adapter so clicks reach that row's own listeners without laying
     * out the grid.
     */
    View row(int position) { return a.adapter.getView(position, null, a.gridView); }

    @Test public void uploadListPickAndDelete() throws Exception {
        // lay_info is the view shown while the album is empty, and lay_list replaces it after the
        // first upload.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_info).getVisibility());
        upload();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lay_list).getVisibility());
        assertEquals(1, a.adapter.getCount());
        AccountEndpoints.Photo p = AccountEndpoints.of(s).photos.get(0);
        assertEquals(m.sno, p.owner);
        // The stub stores the uploaded file under files/photo/ plus the photo's only value.
        assertTrue(s.store.files.containsKey("files/photo/" + p.only));
        upload();
        assertEquals(2, a.adapter.getCount());
        // Deleting row 1 needs the confirm dialog's OK, after which both the adapter and the
        // stub's list drop to one photo.
        row(1).findViewById(R.id.btnDel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestStub.settle();
        assertEquals(1, a.adapter.getCount());
        assertEquals(1, AccountEndpoints.of(s).photos.size());
        // Clicking an approved photo's image finishes the screen with photo_image and the thumb_
        // URL, the pair TalkWriteTest.pick imitates.
        row(0).findViewById(R.id.imgFile).performClick();
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(p.only, result.getStringExtra("photo_image"));
        assertEquals(s.baseUrl() + "/files/photo/thum_" + p.only, result.getStringExtra("photo_url"));
    }

    /**
     * NATIVE graphics mode makes the draw below really render userPhoto, so this checks that a
     * refused upload leaves an image that can still be drawn.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void aRefusedUploadLeavesAPhotoThatDraws() throws Exception {
        // A reply of success 0 with a message counts as a refusal, and the screen shows a dialog
        // titled with R.string.fail.
        s.handle("/chat/photo_write.php", r -> StubServer.obj("success", 0, "message", "사진을 올릴 수 없습니다."));
        upload();
        assertEquals(a.getString(R.string.fail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        a.userPhoto.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    @Test public void aPickThatCannotBeOpenedUploadsNothing() {
        // gone.png is never written, so the screen cannot open the pick, and the stub receives no
        // photo.
        a.onActivityResult(14, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(a.getCacheDir(), "gone.png"))));
        TestStub.settle();
        assertTrue(AccountEndpoints.of(s).photos.isEmpty());
    }

    @Test public void waitingAndRefusedPhotosAreNotPicked() throws Exception {
        // The stub's approval value sets the state of the next upload, so row 0 is refused ("R")
        // and row 1 is waiting ("N").
        AccountEndpoints.of(s).approval = "R";
        upload();
        AccountEndpoints.of(s).approval = "N";
        upload();
        // Neither photo can be picked: each click shows its own notice, photo_no or photo_ing, and
        // the screen stays open.
        row(0).findViewById(R.id.imgFile).performClick();
        assertEquals(a.getString(R.string.photo_no), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        row(1).findViewById(R.id.imgFile).performClick();
        assertEquals(a.getString(R.string.photo_ing), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(!a.isFinishing());
        a.findViewById(R.id.btnEdit).performClick();
        // Item 0 of the btnEdit dialog starts an ACTION_PICK request once the looper runs the
        // handler.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
    }
}
