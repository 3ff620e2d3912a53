/*
 * Keeps T1alkWrite2Multi's tab buttons in step with its pager: each page selection clears both
 * buttons and selects the one matching the position, and scroll callbacks do nothing.
 */
package com.ellerex.chat;

import androidx.viewpager.widget.ViewPager;

public final class TalkPageChangeListener implements ViewPager.OnPageChangeListener {

    // highlights the tab button of the selected page
    @Override
    public void onPageSelected(int position) {
        // Uses the static buttons, so it only works while a T1alkWrite2Multi has set them. A
        // position other than 0 or 1 leaves both buttons unselected.
        T1alkWrite2Multi.tab0Button.setSelected(false);
        T1alkWrite2Multi.tab1Button.setSelected(false);
        switch (position) {
            case 0:
                T1alkWrite2Multi.tab0Button.setSelected(true);
                break;
            case 1:
                T1alkWrite2Multi.tab1Button.setSelected(true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int state) { }

}
