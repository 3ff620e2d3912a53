/*
 * Lets a member post and delete coin talks. onCreate stores itself in the static activity and
 * instance, wires the back and tab buttons, hands the text field and agree box to
 * WriteCoinSendListener, and calls loadTalkList. loadTalkList empties listLayout and runs
 * CoinTalkHandler, which rebuilds a radio group from coin_list (filling coins in the same order)
 * and adds a row for each posted talk. SendCoinTalkTask sends the price coins[selectedIndex] with
 * the text; TalkDeleteTask deletes one talk and reloads the list on success. All three tasks call
 * post() and share loadingDialog.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import base.BaseActivity;
import api.ApiClient;
import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;
import app.chat.util.ProgressDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The coin talk: tab 1 of the talk writer, the twin of T1alkWriteNormal. The member picks a coin
 * price, writes the talk and agrees to the coin talk terms; the posted coin talk is listed below
 * with its delete button. Tapping the first tab swaps back to T1alkWriteNormal.
 */
public class T1alkWriteCoin extends BaseActivity {
	/** The most recently created screen, under the two names the listeners read. */
	public static T1alkWriteCoin activity, instance;
	/**
	 * An index into coins for the chosen price. SendCoinTalkTask sends an empty price when this is
	 * out of range.
	 */
	public int selectedIndex;
	public LinearLayout listLayout;
	/**
	 * Cleared and refilled on each list load, in the same order as the radio buttons.
	 */
	public List<String> coins = new ArrayList<>();
	public ProgressDialog2 loadingDialog;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk_write_coin);
		activity = instance = this;
		((TextView) findViewById(R.id.txt_page_title)).setText(R.string.title_talk_write);
		((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button tab0Button = (Button) findViewById(R.id.tab_0);
		tab0Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The most recent screen is used as the context. This screen then finishes, and
				// the fade transition is set after finish.
				startActivity(new Intent(instance, T1alkWriteNormal.class));
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		((Button) findViewById(R.id.tab_1)).setSelected(true);
		listLayout = (LinearLayout) findViewById(R.id.layList);
		((Button) findViewById(R.id.bt_submit)).setOnClickListener(new WriteCoinSendListener(this,
				(EditText) findViewById(R.id.txt_contents), (CheckBox) findViewById(R.id.chkAgree)));
		loadTalkList();
	}

	@Override
	public final void onResume() {
		super.onResume();
		M1ainActivity.resumePending = true;
	}

	@Override
	public final void onPause() {
		super.onPause();
		M1ainActivity.resumePending = false;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog here keeps a task's dialog from outliving the screen it was shown
		// on.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public final void loadTalkList() {
		// Clearing first makes a reload replace the radio group and the rows instead of adding a
		// second copy.
		listLayout.removeAllViews();
		new CoinTalkHandler().execute();
	}

	/** Posts to path with the member's keys and the given pairs; null when the request failed. */
	public final JSONObject post(String path, String... pairs) {
		// The member keys are added here for every call. The callers pass their extra pairs as
		// alternating keys and values.
		HashMap<String, String> params = new HashMap<>();
		params.put("user_sno", ChatHelper.getMemberString(this, "user_sno"));
		params.put("user_uuid", ChatHelper.getMemberString(this, "user_uuid"));
		// The address is the "app1" base URL followed by path.
		return HttpUtil.post(ApiClient.putParams(params, pairs).append(ChatHelper.getUrl(this, "app1")).append(path).toString(), params);
	}

	public final void showMessage(String message, android.content.DialogInterface.OnClickListener listener) {
		// The message is rendered as HTML. The dialog cannot be cancelled, so it closes only
		// through the confirm button, which then runs the given listener.
		new AlertDialog.Builder(this).setTitle(R.string.infor).setMessage(Html.fromHtml(message)).setCancelable(false)
				.setPositiveButton(R.string.confirm, listener).show();
	}

	/** Loads the coin prices (a radio each) and the member's posted coin talk. */
	public final class CoinTalkHandler extends AsyncTask<String, Void, JSONObject> {
		public final T1alkWriteCoin coin = T1alkWriteCoin.this, host = T1alkWriteCoin.this;

		@Override
		protected void onPreExecute() {
			loadingDialog = ProgressDialog2.show(instance);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return post("/chat/talk_coin_list.php", "user_device", "A", "user_app_code", "IS5");
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (response == null) {
				ChatHelper.showToastMessage(T1alkWriteCoin.this, getString(R.string.internet_nogood));
				return;
			}
			try {
				// When success is not 1, the reply's message is shown and no list is built.
				if (response.getInt("success") != 1) {
					showMessage(response.getString("message"), new ErrorConfirmListener());
					return;
				}
				RadioGroup radioGroup = new RadioGroup(instance);
				coins.clear();
				JSONArray coinList = response.getJSONArray("coin_list");
				for (int i = 0; i < coinList.length(); i++) {
					coins.add(coinList.getJSONObject(i).getString("coin"));
					RadioButton radio = new RadioButton(instance);
					// Radio i shows coins.get(i), so a radio's position in the group equals its
					// index in coins.
					radio.setText(String.format(getString(R.string.talk_coin_price), coins.get(i)));
					radioGroup.addView(radio);
				}
				radioGroup.setOnCheckedChangeListener(new PaymentMethodListener(this));
				// The listener is attached before the first radio is checked, so it also receives
				// this default choice. An empty coin_list leaves nothing checked.
				if (coinList.length() > 0) {
					((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
				}
				listLayout.addView(radioGroup);
				JSONArray talks = response.getJSONArray("data_list");
				for (int i = 0; i < talks.length(); i++) {
					JSONObject talk = talks.getJSONObject(i);
					View row = getLayoutInflater().inflate(R.layout.row_coin_talk, listLayout, false);
					((TextView) row.findViewById(R.id.txtTalk)).setText(Html.fromHtml(talk.getString("talk_view") + " " + talk.getString("talk_memo")));
					row.findViewById(R.id.btnDel).setOnClickListener(new DeleteCoinTalkClick(this, talk));
					listLayout.addView(row);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** Posts the coin talk: params are the text and the terms agreement ("Y"/"N"). */
	public final class SendCoinTalkTask extends AsyncTask<String, Void, JSONObject> {
		public final T1alkWriteCoin coin = T1alkWriteCoin.this;

		@Override
		protected void onPreExecute() {
			loadingDialog = ProgressDialog2.show(instance);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// For example, with coins ["10", "30"], selectedIndex 1 sends "30", while -1 or 2
			// sends "".
			String price = selectedIndex >= 0 && selectedIndex < coins.size() ? coins.get(selectedIndex) : "";
			return post("/chat/talk_coin_write.php", "content", params[0], "agree", params[1], "talk_coin", price,
					"user_device", "A", "user_app_code", "IS5");
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (response == null) {
				ChatHelper.showToastMessage(T1alkWriteCoin.this, getString(R.string.internet_nogood));
				return;
			}
			try {
				if (response.getInt("success") == 1) {
					((EditText) findViewById(R.id.txt_contents)).setText("");
					showMessage(response.getString("message"), new CoinRefreshClick(this));
				} else {
					showMessage(response.getString("message"), new FailConfirmListener());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** Deletes the coin talk talk_sno, then reloads the list. */
	public final class TalkDeleteTask extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			loadingDialog = ProgressDialog2.show(instance);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return post("/chat/talk_coin_delete.php", "talk_sno", params[0], "user_device", "A", "user_app_code", "IS5");
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (response == null) {
				ChatHelper.showToastMessage(T1alkWriteCoin.this, getString(R.string.internet_nogood));
				return;
			}
			try {
				if (response.getInt("success") == 1) {
					// A successful delete reloads the whole list, which also rebuilds the price
					// radios.
					loadTalkList();
				} else {
					showMessage(response.getString("message"), new ErrorConfirmListener());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
