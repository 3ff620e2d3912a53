/*
 * Shows the images from the intent's imgArray in a swiping pager, opening at imgPosition and with
 * a page counter. The PagerAdapter builds one zoomable PhotoView per page, and Glide fills it from
 * the URL. Page changes and the end of onCreate both call updateCounter to refresh the counter.
 * The window is marked secure and, on newer systems, gets a black status bar.
 */
package com.ellerex.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.bumptech.glide.Glide;
import androidx.viewpager.widget.PagerAdapter;
import com.ellerex.R;
import com.ellerex.ut.HackyViewPager;

import java.util.ArrayList;

/**
 * Swipeable full-screen viewer for the list of image URLs in the extra imgArray.
 */
public class PhotoViewPagerActivity extends base.BaseActivity {
    public HackyViewPager viewPager;
    public TextView countText;
    public int startPosition;
    public ArrayList<String> imageUrls;

    public static final int DEFAULT_POSITION = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);

        // setStatusBarColor exists only from Lollipop on, and it takes effect only once the
        // system-bar-backgrounds flag is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            );
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // FLAG_SECURE keeps the images out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        countText = findViewById(R.id.txtCount);

        viewPager = findViewById(R.id.view_pager);
        imageUrls = new ArrayList<>();
        Intent intent = getIntent();
        // Without imgPosition, the pager opens on the first image.
        startPosition = intent.getIntExtra("imgPosition", DEFAULT_POSITION);
        imageUrls = intent.getStringArrayListExtra("imgArray");

        viewPager.setAdapter(new PhotoPagerAdapter());
        // This is set before the listener is attached, so onPageSelected does not fire for the
        // start page; the updateCounter call at the end of onCreate covers it.
        viewPager.setCurrentItem(startPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                updateCounter();
            }

        });

        ImageView imgClose = findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();
                }

            });

        updateCounter();
    }

    /**
     * Shows the one-based position against the total, e.g. item 2 of 5 reads "3 / 5"; with a
     * single image the counter is hidden.
     */
    public final void updateCounter() {
        int currentPosition = viewPager.getCurrentItem();
        countText.setText(String.valueOf(currentPosition + 1)+" / "+String.valueOf(imageUrls.size()));
        if(imageUrls.size() == 1) {
            countText.setVisibility(View.GONE);

        }
    }

    public final class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView, and Glide.with the activity ties the load to the
            // activity's lifecycle.
            PhotoView imageView = new PhotoView(container.getContext(), null);
            Glide.with(PhotoViewPagerActivity.this)
                    .load(imageUrls.get(position))
                    .into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        /**
         * instantiateItem returns the view itself as the page key, so an identity comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }
    }

}
