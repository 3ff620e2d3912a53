/*
 * Two-page talk-writing screen: a ViewPager shows TalkWriteFragment on page 0 and
 * ImagePickerFragment on page 1. Two tab buttons move the pager through onClick, and
 * TalkPageChangeListener marks the button of the selected page. The listener reaches the pager and
 * buttons only through static fields, so onCreate must fill them before the listener is attached,
 * and onDestroy clears them.
 */
package com.ellerex.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import base.BaseActivity;
import app.chat.ImagePickerFragment;
import app.chat.TalkWriteFragment;

public class T1alkWrite2Multi extends BaseActivity implements View.OnClickListener {

    /**
     * Static so that TalkPageChangeListener can reach the pager and buttons. A newer instance of
     * this screen overwrites them; onDestroy releases them unless a newer one has taken them.
     */
    public static ViewPager pager;
    /**
     * getCount returns this value and getItem handles only positions 0 and 1, so it must stay 2.
     */
    public final int pageCount = 2;
    public static Button tab0Button;
    public static Button tab1Button;

    @Override

    public final void onPause() {
        super.onPause();
        M1ainActivity.resumePending = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        M1ainActivity.resumePending = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Comparing this layout's pager view by reference tells whether the statics still belong
        // to this instance.
        if (pager == findViewById(R.id.pager)) {
            pager = null;
            tab0Button = tab1Button = null;
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talk_write_multi);
        ((TextView)findViewById(R.id.txt_page_title)).setText("채팅 토크 글쓰기");
        ((RelativeLayout)findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(new TalkPagerAdapter(getSupportFragmentManager()));
        // ViewPager raises a limit below 1 to its default of 1, so the neighbouring page is still
        // kept alive.
        pager.setOffscreenPageLimit(0);
        pager.setPadding(0, 0, 0, 0);
        pager.setClipToPadding(false);

        tab0Button = (Button)findViewById(R.id.tab_0);
        tab0Button.setOnClickListener(this);
        tab1Button = (Button)findViewById(R.id.tab_1);
        tab1Button.setOnClickListener(this);
        // The page listener is attached afterwards, so the first tab's highlight is set directly
        // here.
        pager.setCurrentItem(0);
        tab0Button.setSelected(true);
        pager.setOnPageChangeListener(new TalkPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        // Clicking only moves the pager; the page listener then updates which button is selected.
        switch (v.getId()) {
            case R.id.tab_0:
                pager.setCurrentItem(0);
                break;
            case R.id.tab_1:
                pager.setCurrentItem(1);
                break;
        }
    }

    public final class TalkPagerAdapter extends FragmentPagerAdapter {
        public TalkPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns a new fragment for each position; any position other than 0 or 1 returns
            // null, and getCount keeps the pager within that range.
            switch (position) {
                case 0:
                    return new TalkWriteFragment();
                case 1:
                    return new ImagePickerFragment();
            }
            return null;
        }
    }

}
