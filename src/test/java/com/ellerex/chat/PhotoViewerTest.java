/*
 * Robolectric tests for the two photo screens, each run against a new stub server from TestStub
 * that tearDown stops. The swipe test opens the pager activity with a list of URLs and a start
 * position, then reads the page counter as the pager moves. The zoom test stores a real PNG on the
 * stub and waits for the single-photo screen to display it.
 */
package com.ellerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import chatstub.StubServer;
import com.ellerex.R;
import com.ellerex.TestStub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    StubServer s;

    @Before public void setUp() throws Exception { s = TestStub.server(); }
    @After public void tearDown() { s.stop(); }

    @Test public void swipeViewerCountsPages() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(s.baseUrl() + "/files/t1.png", s.baseUrl() + "/files/t2.png"));
        // imgPosition 1 selects the second of the two URLs, so the counter starts at "2 / 2". The
        // position is zero-based while the counter is one-based.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PhotoViewPagerActivity.class)
                .putExtra("imgPosition", 1).putExtra("imgArray", urls);
        PhotoViewPagerActivity a = Robolectric.buildActivity(PhotoViewPagerActivity.class, i).setup().get();
        TextView count = a.findViewById(R.id.txtCount);
        assertEquals("2 / 2", count.getText().toString());
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(0);
        // Moving the pager to item 0 must update the counter to the first page.
        assertEquals("1 / 2", count.getText().toString());
        // The close button must finish the activity, not just hide the pager.
        a.findViewById(R.id.imgClose).performClick();
        assertTrue(a.isFinishing());
    }

    @Test public void zoomViewerLoadsThePhoto() throws Exception {
        // a wide photo (2:1), unlike any square placeholder
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 20 image gives an intrinsic width of 40 and height of 20 once it is shown, so
        // width equals twice height only when the real photo is on screen.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // The store key has no leading slash while the URL below has one. The test relies on the
        // stub serving these bytes at baseUrl plus that path.
        s.store.files.put("files/photo/p.png", png.toByteArray());
        Intent i = new Intent(RuntimeEnvironment.getApplication(), P1hoto2ViewAc.class)
                .putExtra("image_url", s.baseUrl() + "/files/photo/p.png");
        P1hoto2ViewAc a = Robolectric.buildActivity(P1hoto2ViewAc.class, i).setup().get();
        View progress = a.findViewById(R.id.hoteldetails_progressBar);
        // The drawable is read only after the progress bar is GONE, the point at which the test
        // treats loading as done.
        TestStub.waitUntil(() -> progress.getVisibility() == View.GONE);
        Drawable shown = ((ImageView) a.findViewById(R.id.iv_photo)).getDrawable();
        assertEquals(2 * shown.getIntrinsicHeight(), shown.getIntrinsicWidth());
    }
}
