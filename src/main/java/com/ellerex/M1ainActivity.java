package com.ellerex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.chat.BangListFragment;
import app.chat.TalkListFragment;
import app.chat.UserListFragment3;
import app.chat.util.ChatHelper;
import app.chat.util.NotReadCountTask;
import base.BaseActivity;
import com.ellerex.chat.C1hat2Group;
import com.ellerex.chat.S1earch2Ac;
import com.ellerex.chat.T1alk2Write;

/**
 * The main screen: a tab bar over the talk list, users, chat rooms and more tabs. The static
 * fields tell the other screens and the push service whether it is created, on screen or covered
 * by one of its sub-screens.
 */
public class M1ainActivity extends BaseActivity implements View.OnClickListener {

	public static boolean created, resumed, resumePending, isMember;
	public static String pendingMessage = "";
	public static Badge badge;
	static M1ainActivity instance;

	static final int[] TAB_IDS = { R.id.mainTab0, R.id.mainTab1, R.id.mainTab2, R.id.mainTab3 };
	public int currentTab = -1;

	/** The unread-count badge on the chat-room tab: show() shows it, shown tells whether it is shown. */
	public static final class Badge extends TextView {
		public boolean shown;

		public Badge(Context context, AttributeSet attrs) { super(context, attrs); }

		public void show() {
			setVisibility(View.VISIBLE);
			shown = true;
		}
	}

	/** The fragment of a tab. */
	static Fragment tabFragment(int index) {
		switch (index) {
		case 0: return new TalkListFragment();
		case 1: return new UserListFragment3();
		case 2: return new BangListFragment();
		default: return new app.chat.MoreFragment();
		}
	}

	/** Shows the tab afresh, even the current one: the talk writers come back to a list with their talk. */
	public static void selectTab(int index) {
		if (instance != null) {
			instance.currentTab = -1;
			instance.showTab(index);
		}
	}

	/** Finishes the live main screen, if there is one. */
	public static void finishActivity() {
		if (instance != null) {
			instance.finish();
		}
	}

	void showTab(int index) {
		if (index == currentTab) {
			return;
		}
		currentTab = index;
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.layMain, tabFragment(index)).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnGroup:
			startActivity(new Intent(this, C1hat2Group.class));
			return;
		case R.id.mainSearch:
			startActivity(new Intent(this, S1earch2Ac.class));
			return;
		case R.id.mainWrite:
			startActivity(new Intent(this, T1alk2Write.class));
			return;
		}
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (view.getId() == TAB_IDS[i]) {
				showTab(i);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		created = true;
		badge = (Badge) findViewById(R.id.txtNoread);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		showTab(0);
		// The group message, member search and single talk writer have no other way in: their
		// entries sit beside the tabs for a member.
		for (int id : new int[] { R.id.btnGroup, R.id.mainSearch, R.id.mainWrite }) {
			View entry = findViewById(id);
			entry.setVisibility(ChatHelper.isLoggedIn(this) ? View.VISIBLE : View.GONE);
			entry.setOnClickListener(this);
		}

		// The push message that opened the app through the splash, then the talk of the day.
		Intent intent = getIntent();
		String gcmMessage = intent.getStringExtra("gcmMessage");
		String todayTalk = intent.getStringExtra("today_talk");
		String message = gcmMessage != null && !gcmMessage.isEmpty() ? gcmMessage : todayTalk;
		if (message != null && !message.isEmpty()) {
			new AlertDialog.Builder(this).setTitle(R.string.infor).setMessage(message)
					.setPositiveButton(R.string.confirm, null).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// The unread badge follows the rooms read or left on other screens.
		if (ChatHelper.isLoggedIn(this)) {
			new NotReadCountTask(this).execute(ChatHelper.getMemberString(this, "user_sno"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
			created = false;
			badge = null;
		}
	}
}
