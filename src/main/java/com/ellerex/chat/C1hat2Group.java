/*
 * Lets a member send one message to a group of other members chosen by sex, by area or login
 * scope, and by an age range, then posts it to the chat server. onCreate finds the views, places
 * the age bar and restores the text of the last successful send. SendClickListener checks the
 * inputs and, after a confirm dialog, starts SendMessageTask. The task shows a progress dialog,
 * posts the form off the main thread and keeps the reply's code, message and points in activity
 * fields, which onPostExecute branches on. The age bounds are kept as strings that the bar
 * listener rewrites and the task reads.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appyvet.rangebar.RangeBar;
import com.ellerex.M1ainActivity;
import com.ellerex.R;

import java.text.DecimalFormat;
import java.util.HashMap;

import api.ApiClient;
import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;
import base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class C1hat2Group extends BaseActivity {
	public RadioButton radioMale, radioFemale, radioAreaAll, radioLoginAll, radioArea2, radioLogin2;
	public TextView pointsView, ageRangeView;
	/**
	 * Age bounds as decimal strings; the range bar listener overwrites them and the task sends
	 * them unchanged as to_age1 and to_age2.
	 */
	public String minAge,maxAge;

	// The message to send
	public EditText messageInput;
	public ProgressDialog progressDialog;

	/**
	 * Reply of the most recent send, written on the background thread and read in onPostExecute;
	 * null means the post returned no reply.
	 */
	public JSONObject response;

	// The send's result code and the member's current points
	public int resultCode, userPoint;
	/**
	 * Server text shown for any reply code other than 1.
	 */
	public String resultMessage;

	public RangeBar rangeBar;

	/**
	 * Set to the newest instance in onCreate; the listeners' dialogs and the ChatHelper calls in
	 * the task go through this static reference.
	 */
	public static C1hat2Group activity;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_group);

		// The title bar
		TextView titleView = (TextView) findViewById(R.id.txt_page_title);
		titleView.setText(R.string.title_group);

		RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.lay_back);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				C1hat2Group.this.finish();
			}
		});

		activity = this;

		// The defaults 21 and 39 become bar indices 3 and 21 below.
		minAge = "21";
		maxAge = "39";

		// Find the views
		messageInput = (EditText) findViewById(R.id.txt_contents);
		pointsView = (TextView) findViewById(R.id.txtPoint);

		// Show the points
		String point = new DecimalFormat("#,###,###").format(ChatHelper.getUserPoint(activity));
		pointsView.setText(point);

		radioMale = (RadioButton) findViewById(R.id.radioSexM); // male option
		radioFemale = (RadioButton) findViewById(R.id.radioSexF); // female option
		radioAreaAll = (RadioButton) findViewById(R.id.radioArea);
		radioLoginAll = (RadioButton) findViewById(R.id.radioLogin);

		radioArea2 = (RadioButton) findViewById(R.id.radioArea2);
		radioLogin2 = (RadioButton) findViewById(R.id.radioLogin2);

		// A RangeBar index plus 18 is the age
		rangeBar = (RangeBar) findViewById(R.id.rangeBar);
		ageRangeView = (TextView) findViewById(R.id.textMin1);
		ageRangeView.setText(minAge+" ~ "+maxAge+"세 까지");
		// Pins are placed by index, so each age is shifted down by 18, e.g. 39 - 18 = 21.
		rangeBar.setRangePinsByIndices(Integer.valueOf(minAge)-18,Integer.valueOf(maxAge)-18);
		rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {

				ageRangeView.setText(String.valueOf(leftPinIndex+18)+" ~ "+
						String.valueOf(rightPinIndex+18)+"세 까지");

				// Kept as strings so the task can put them straight into the form map.
				minAge = String.valueOf(leftPinIndex+18);
				maxAge = String.valueOf(rightPinIndex+18);

			}
		});

		// The send button's listener
		Button sendButton = (Button) findViewById(R.id.bt_submit);
		sendButton.setOnClickListener(new SendClickListener(this));

		// Fills the input with the text saved under last_talk after the last successful send, or
		// an empty string if none was ever saved.
		SharedPreferences pref = activity.getSharedPreferences("chat_talk", MODE_PRIVATE);
		String lastTalkContent = pref.getString("last_talk", "");
		messageInput.setText(lastTalkContent);
	}

	// Listener of the send button
	public static final class SendClickListener implements View.OnClickListener {
		private final C1hat2Group group;

		public SendClickListener(C1hat2Group chatGroup) {
			group = chatGroup;
		}

		/**
		 * Checks in a fixed order (sex, then target scope, then minimum length, then maximum
		 * length) and shows the dialog of the first failing check; only when all pass does it ask
		 * for confirmation before sending.
		 */
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder;

			if (!group.radioMale.isChecked() && !group.radioFemale.isChecked()) {
				builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.infor);
				builder.setMessage(R.string.send_to);
				builder.setPositiveButton(R.string.confirm, new FocusFemaleListener(this));
				builder.show();
			} else if (!group.radioAreaAll.isChecked() && !group.radioLoginAll.isChecked() && !group.radioArea2.isChecked()
					&& !group.radioLogin2.isChecked()) {
				builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.infor);
				builder.setMessage(R.string.send_to);
				builder.setPositiveButton(R.string.confirm, new FocusAreaListener(this));
				builder.show();
			} else if (group.messageInput.getText().toString().trim().length() < 2) {
				// The minimum is measured after trimming, so "  a  " counts as 1 character and is
				// refused.
				builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.infor);
				builder.setMessage(R.string.send_2);
				builder.setPositiveButton(R.string.confirm, new FocusMessageListener(this));
				builder.show();
			} else if (group.messageInput.getText().toString().length() > 200) {
				// The maximum counts the untrimmed text, so surrounding spaces count toward the
				// 200; the dialog appends the current length.
				builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.infor);
				builder.setMessage(group.getString(R.string.info_200) + " " + String.format(group.getString(R.string.now_length), Integer.toString(group.messageInput.length())));
				builder.setPositiveButton(R.string.confirm, new EmptyClickListener());
				builder.show();
			} else {
				// Only this path reaches ConfirmSendListener, which starts the task; the cancel
				// button does nothing beyond closing the dialog.
				AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(group);
				confirmBuilder.setTitle(R.string.confirm);
				confirmBuilder.setMessage(R.string.group_ok);
				confirmBuilder.setPositiveButton(R.string.confirm, new ConfirmSendListener(this));
				confirmBuilder.setNegativeButton(R.string.cancel, new CancelClickListener());
				confirmBuilder.show();
			}
		}

		public static final class FocusFemaleListener implements DialogInterface.OnClickListener {
			private final SendClickListener sendClick;

			public FocusFemaleListener(SendClickListener listener) {
				sendClick = listener;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Moves focus into the sex group so the user lands on an option to pick.
				sendClick.group.radioFemale.requestFocus();
			}
		}

		public static final class FocusAreaListener implements DialogInterface.OnClickListener {
			private final SendClickListener sendClick;

			public FocusAreaListener(SendClickListener listener) {
				sendClick = listener;
			}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendClick.group.radioAreaAll.requestFocus();
			}
		}

		public static final class FocusMessageListener implements DialogInterface.OnClickListener {
			private final SendClickListener sendClick;

			public FocusMessageListener(SendClickListener listener) {
				sendClick = listener;
			}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendClick.group.messageInput.requestFocus();
			}
		}

		/**
		 * Does nothing, so pressing the button only closes the dialog.
		 */
		public static final class EmptyClickListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}

		public static final class CancelClickListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}

		public static final class ConfirmSendListener implements DialogInterface.OnClickListener {
			private final SendClickListener sendClick;

			public ConfirmSendListener(SendClickListener listener) {
				sendClick = listener;
			}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Send the message
				sendClick.group.new SendMessageTask().execute();
			}
		}
	}

	// Sends the group message in the background
	public final class SendMessageTask extends AsyncTask<String, Integer, String> {
		/**
		 * Refers to the enclosing activity; the task reads and writes that activity's fields
		 * directly rather than passing values through its parameters.
		 */
		public final C1hat2Group host = C1hat2Group.this;
		public SendMessageTask() {
		}

		/**
		 * Runs on the main thread before doInBackground; the dialog cannot be cancelled, so it
		 * stays up until onPostExecute dismisses it.
		 */
		@Override
		public final void onPreExecute() {
			super.onPreExecute();

			// Show the sending dialog
			progressDialog = ProgressDialog.show(C1hat2Group.this, "", getResources().getString(R.string.group_ing), false, false);
		}

		@Override
		public final String doInBackground(String... params) {
			// The chosen sex
			String sex;
			// Validation guarantees one of the two options is checked, so "F" here means the
			// female option.
			if (radioMale.isChecked())
				sex = "M";
			else
				sex = "F";

			// The chosen area or login scope
			String area;
			// Because validation requires one of the four scope options, the final "L2" is reached
			// only when radioLogin2 is the checked one.
			if (radioAreaAll.isChecked())
				area = "A";
			else if (radioArea2.isChecked())
				area = "A2";
			else if (radioLoginAll.isChecked())
				area = "L";
			else
				area = "L2";

			// Form fields for the post; user_device is always "A" and the message is sent trimmed.
			HashMap<String, String> data = new HashMap<String, String>();

			data.put("from_user_sno", ChatHelper.getMemberString(activity, "user_sno"));
			data.put("user_uuid", ChatHelper.getMemberString(activity, "user_uuid"));
			data.put("to_sex", sex);
			data.put("to_area", area);
			data.put("to_age1", minAge);
			data.put("to_age2", maxAge);
			data.put("to_message", messageInput.getText().toString().trim());
			data.put("user_device", "A");

			// The request URL
			String apiId = "user_app_code";
			String code = "IS5";
			// buildQuery puts the API code into data and returns an empty builder, which then
			// takes the host and path.
			StringBuilder urlBuilder = ApiClient.buildQuery(data, apiId, code);
			urlBuilder.append(ChatHelper.getUrl(activity, "app1"));
			urlBuilder.append("/chat/chat_group.php");

			// Runs on the background thread; the reply is kept in a field so onPostExecute can
			// branch on it.
			response = HttpUtil.postForm(urlBuilder.toString(), data);

			// Read the result code, message and the member's points from the reply
			if (response != null) {
				// Keys are read in this order; if one is missing the exception stops the reading,
				// so the later fields keep their values from an earlier send or their defaults (0
				// or null).
				try {
					resultCode = response.getInt("success");
					resultMessage = response.getString("message");
					userPoint = response.getInt("user_point");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The return value is not used; onPostExecute works from the fields set above.
			return null;
		}

		/**
		 * Runs on the main thread: no reply gives a connection toast, code 2 shows the server
		 * message with a confirm that goes to GroupCoinBuyListener, code 1 is success, and any
		 * other code, including 0 when the reply lacked a code, shows the server message.
		 */
		@Override
		public final void onPostExecute(String result) {
			// Close the progress dialog
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// Tell the user the result
			if (response == null) {
				ChatHelper.showToastMessage(C1hat2Group.this, getString(R.string.internet_nogood));
			} else if (resultCode == 2) {
				AlertDialog.Builder builder = new AlertDialog.Builder(C1hat2Group.this);
				builder.setTitle(R.string.infor);
				builder.setMessage(resultMessage);
				builder.setPositiveButton(R.string.confirm, new GroupCoinBuyListener(this))
						.setNegativeButton(R.string.cancel, new NoticeDialogClickListener());
				builder.show();
			} else if (resultCode == 1) {
				// The untrimmed input is stored, so the next visit shows exactly what was typed.
				SharedPreferences prefs = getSharedPreferences("chat_talk", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// On success the typed input is stored under last_talk, and onCreate reloads it into
				// the input box next time.
				editor.putString("last_talk", messageInput.getText().toString());
				editor.commit();
				// Sent: save the member's points
				ChatHelper.saveUserPoint(userPoint, activity);
				// The dialog cannot be cancelled, so leaving it requires the confirm button, which
				// goes to GroupFinishListener.
				new AlertDialog.Builder(activity)
						.setTitle(R.string.info_send_ok)
						.setMessage(R.string.info_send_success)
						.setCancelable(false)
						.setPositiveButton(R.string.confirm, new GroupFinishListener(this)).show();
			} else {
				// Any other code: show the server's message
				new AlertDialog.Builder(activity).setTitle(R.string.infor).setMessage(resultMessage).setPositiveButton(R.string.confirm, new OkDialogClickListener()).show();
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Clears M1ainActivity.resumePending while this screen is paused; onResume sets it back to
		// true.
		M1ainActivity.resumePending = false;
	}

	@Override
	public final void onResume() {
		super.onResume();
		M1ainActivity.resumePending = true;
	}
}
