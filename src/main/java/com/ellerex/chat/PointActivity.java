/*
 * Hosts the point history fragment under a titled bar with a back button, and raises
 * M1ainActivity.resumePending while this screen is in the foreground.
 */
package com.ellerex.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import base.BaseActivity;
import app.chat.PointFragment;
import com.ellerex.M1ainActivity;
import com.ellerex.R;

/**
 * Screen that shows the member's point history (PointFragment).
 */
public class PointActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_ac);

        TextView mTxtMainTitle = (TextView)findViewById(R.id.txt_page_title);
        mTxtMainTitle.setText(R.string.point_list);

        final RelativeLayout backBt = (RelativeLayout)findViewById(R.id.lay_back);
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        // After a recreation such as a rotation, the manager restores the old fragment, so adding
        // one only when the container is empty avoids a duplicate.
        if (fm.findFragmentById(R.id.fragmentContainer) == null) {
            PointFragment contents = new PointFragment();
            fm.beginTransaction().add(R.id.fragmentContainer, contents).commit();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is set here and cleared in onPause, so it is true only between this screen's
        // resume and pause.
        M1ainActivity.resumePending = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        M1ainActivity.resumePending = false;
    }

}
