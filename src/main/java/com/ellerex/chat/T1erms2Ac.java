/*
 * Shows three terms pages under tabs. Each tab replaces the container's fragment with a new
 * TermsWebFragment whose mInputUrl points to one terms page on the app2 host. onCreate stores this
 * screen in the static instance and activity fields and the buttons in static fields, then opens
 * the tab from the index extra, 0 when absent. The static showTab needs those fields, so it works
 * only between onCreate and onDestroy.
 */
package com.ellerex.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import base.BaseActivity;
import app.chat.TermsWebFragment;
import app.chat.util.ChatHelper;

/**
 * Terms screen with three tabs, each loading a terms page into a TermsWebFragment.
 */
public class T1erms2Ac extends BaseActivity implements View.OnClickListener {
    /**
     * Both hold this screen: showTab builds URLs from activity and takes the fragment manager from
     * instance.
     */
    public static T1erms2Ac instance;
    public static T1erms2Ac activity;
	public int index = 0;

	public static Button tab0Button;
	public static Button tab1Button;
	public static Button tab2Button;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_acac);
        overridePendingTransition(R.anim.fade_in2, R.anim.effect_none);
        instance = T1erms2Ac.this;
		activity = T1erms2Ac.this;
		Intent intent = getIntent();
		// An index other than 0, 1 or 2 selects no tab and loads a fragment with no mInputUrl.
		this.index = intent.getIntExtra("index", 0);
		((TextView) findViewById(R.id.txt_page_title)).setText("이용 약관 안내");
		((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		tab0Button = (Button) findViewById(R.id.tab_0);
		tab1Button = (Button) findViewById(R.id.tab_1);
        tab2Button = (Button) findViewById(R.id.tab_2);        
		tab0Button.setOnClickListener(this);
		tab1Button.setOnClickListener(this);
        tab2Button.setOnClickListener(this);
        showTab(this.index);
	}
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
        // Lets this screen and its buttons go, unless a newer terms screen holds the fields.
        if (instance == this) {
            instance = activity = null;
            tab0Button = tab1Button = tab2Button = null;
        }
    }
    
	@Override
	public void onClick(View v) {
        int tab;
        // Ids other than the three tabs return without changing the page.
        switch (v.getId()) {
            case R.id.tab_0:
                tab = 0;
                break;
            case R.id.tab_1:
                tab = 1;
                break;
            case R.id.tab_2:
                tab = 2;
                break;
            default:
                return;
        }
        showTab(tab);
	}
	/**
	 * Each call deselects all tabs, selects one and builds a new fragment; the tag is "tName" plus
	 * the tab, such as "tName2" for tab 2, and replace removes the previous page.
	 */
	public static void showTab(int tab) {
		tab0Button.setSelected(false);
		tab1Button.setSelected(false);
		tab2Button.setSelected(false);
		Fragment fragment = null;
		fragment = new TermsWebFragment();
		Bundle bundle = new Bundle();
		switch(tab){
        case 0:
            tab0Button.setSelected(true);
            bundle.putString("mInputUrl", ChatHelper.getUrl(activity, "app2")+"/chat/web_g5_one.php?bo_table=terms&wr_id=17");
            break;
        case 1:
            tab1Button.setSelected(true);                	
            bundle.putString("mInputUrl", ChatHelper.getUrl(activity, "app2")+"/chat/web_g5_one.php?bo_table=terms&wr_id=18");
            break;
        case 2:
        	tab2Button.setSelected(true);
            bundle.putString("mInputUrl", ChatHelper.getUrl(activity, "app2")+"/chat/web_g5_one.php?bo_table=terms&wr_id=19");
        	break;
		}
		fragment.setArguments(bundle);
		FragmentManager fragmentManager = instance.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.ll_fragment222, fragment, "tName"+Integer.toString(tab));
		transaction.commit();
	}
}
