/*
 * Shows two tabs that share one fragment container: the friend list and the block list. Tapping a
 * tab button swaps a new fragment of the matching type into the container. selectTab is static and
 * reaches the screen through the static instance and button fields, so it works only after
 * onCreate has assigned them.
 */
package com.ellerex.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import base.BaseActivity;
import app.chat.BlockListFragment;
import app.chat.FriendListFragment;

public class B1lock2Ac extends BaseActivity implements View.OnClickListener {
    public static B1lock2Ac instance;
    /**
     * Static so that the static selectTab can mark them; they hold the buttons of the most
     * recently created screen.
     */
    public static Button tab0_btn, tab1_btn;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.block_ac);

        instance = this;

        TextView txt_page_title = (TextView) findViewById(R.id.txt_page_title);
        txt_page_title.setText("친구/차단 관리");


        RelativeLayout lay_back = (RelativeLayout) findViewById(R.id.lay_back);
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        lay_back.setOnClickListener(backListener);

        tab0_btn = (Button) findViewById(R.id.tab_0);
        tab0_btn.setOnClickListener(this);
        tab1_btn = (Button) findViewById(R.id.tab_1);
        tab1_btn.setOnClickListener(this);

        // The screen opens on the friend list tab.
        selectTab(0);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // This class sets the shared flag true only while the screen is between onResume and
        // onPause.
        M1ainActivity.resumePending = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        M1ainActivity.resumePending = false;
    }

    @Override
    public void onClick(View v) {
        int tab = 0;
        switch (v.getId()) {
            case R.id.tab_0:
                tab = 0;
                break;
            case R.id.tab_1:
                tab = 1;
                break;
            default:
                // Clicks from any other view are ignored and leave the current tab as it is.
                return;
        }
        selectTab(tab);
    }

    /**
     * Clears both buttons, marks the chosen one, then replaces the container's fragment with a new
     * one tagged tName plus the index, for example tName1 for the block list. Any index other than
     * 0 or 1 does nothing. Tapping the current tab again still builds a fresh fragment.
     */
    public static void selectTab(int index) {
        androidx.fragment.app.FragmentTransaction transaction;
        switch (index) {
            case 0:
                tab0_btn.setSelected(false);
                tab1_btn.setSelected(false);
                tab0_btn.setSelected(true);
                FriendListFragment friendList = new FriendListFragment();
                transaction = B1lock2Ac.instance.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.ll_fragment222, friendList,
                        "tName" + Integer.toString(index));
                transaction.commit();
                break;
            case 1:
                tab0_btn.setSelected(false);
                tab1_btn.setSelected(false);
                tab1_btn.setSelected(true);
                BlockListFragment blockList = new BlockListFragment();
                transaction = B1lock2Ac.instance.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.ll_fragment222, blockList,
                        "tName" + Integer.toString(index));
                transaction.commit();
                break;
        }
    }
}
