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
	public String minAge,maxAge;

	// 待发送的消息
	public EditText messageInput;
	public ProgressDialog progressDialog;

	public JSONObject response;

	// 发送结果状态码、用户当前积分
	public int resultCode, userPoint;
	public String resultMessage;

	public RangeBar rangeBar;

	public static C1hat2Group activity;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_group);

		// 初始化工具栏
		TextView tTitle = (TextView) findViewById(R.id.txt_page_title);
		tTitle.setText(R.string.title_group);

		RelativeLayout bExit = (RelativeLayout) findViewById(R.id.lay_back);
		bExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				C1hat2Group.this.finish();
			}
		});

		activity = this;

		minAge = "21";
		maxAge = "39";

		// 初始化控件对象
		messageInput = (EditText) findViewById(R.id.txt_contents);
		pointsView = (TextView) findViewById(R.id.txtPoint);

		// 设置积分
		String point = new DecimalFormat("#,###,###").format(ChatHelper.getUserPoint(activity));
		pointsView.setText(point);

		radioMale = (RadioButton) findViewById(R.id.radioSexM); // 男性选项
		radioFemale = (RadioButton) findViewById(R.id.radioSexF); // 女性选项
		radioAreaAll = (RadioButton) findViewById(R.id.radioArea);
		radioLoginAll = (RadioButton) findViewById(R.id.radioLogin);

		radioArea2 = (RadioButton) findViewById(R.id.radioArea2);
		radioLogin2 = (RadioButton) findViewById(R.id.radioLogin2);

		// RangeBar 的索引加 18 即为年龄
		rangeBar = (RangeBar) findViewById(R.id.rangeBar);
		ageRangeView = (TextView) findViewById(R.id.textMin1);
		ageRangeView.setText(minAge+" ~ "+maxAge+"세 까지");
		// Pin indexes are ages minus 18, so the initial 21 to 39 becomes indexes 3 to 21; the
		// reverse mapping in the listener below adds 18 back.
		rangeBar.setRangePinsByIndices(Integer.valueOf(minAge)-18,Integer.valueOf(maxAge)-18);
		rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {

				ageRangeView.setText(String.valueOf(leftPinIndex+18)+" ~ "+
						String.valueOf(rightPinIndex+18)+"세 까지");

				// minAge and maxAge are kept as strings because doInBackground puts them straight
				// into the request map as to_age1 and to_age2.
				minAge = String.valueOf(String.valueOf(leftPinIndex+18));
				maxAge = String.valueOf(String.valueOf(rightPinIndex+18));

			}
		});

		// 设置发送事件监听器
		Button sendButton = (Button) findViewById(R.id.bt_submit);
		sendButton.setOnClickListener(new SendClickListener(this));

		SharedPreferences pref = activity.getSharedPreferences("chat_talk", MODE_PRIVATE);
		String lastTalkContent = pref.getString("last_talk", "");
		messageInput.setText(lastTalkContent);
	}

	// 消息发送监听器
	public static final class SendClickListener implements View.OnClickListener {
		private final C1hat2Group group;

		public SendClickListener(C1hat2Group cChatGroup) {
			group = cChatGroup;
		}

		@Override
		public void onClick(View v) {
			AlertDialog.Builder ad;

			// Checks run in order: sex, then area or login scope, then trimmed length, then raw
			// length; only the first failing check shows a dialog, and the send is confirmed only
			// when all pass.
			if (!group.radioMale.isChecked() && !group.radioFemale.isChecked()) {
				ad = new AlertDialog.Builder(activity);
				ad.setTitle(R.string.infor);
				ad.setMessage(R.string.send_to);
				ad.setPositiveButton(R.string.confirm, new FocusFemaleListener(this));
				ad.show();
			} else if (!group.radioAreaAll.isChecked() && !group.radioLoginAll.isChecked() && !group.radioArea2.isChecked()
					&& !group.radioLogin2.isChecked()) {
				ad = new AlertDialog.Builder(activity);
				ad.setTitle(R.string.infor);
				ad.setMessage(R.string.send_to);
				ad.setPositiveButton(R.string.confirm, new FocusAreaListener(this));
				ad.show();
			} else if (group.messageInput.getText().toString().trim().length() < 2) {
				ad = new AlertDialog.Builder(activity);
				ad.setTitle(R.string.infor);
				ad.setMessage(R.string.send_2);
				ad.setPositiveButton(R.string.confirm, new FocusMessageListener(this));
				ad.show();
			} else if (group.messageInput.getText().toString().length() > 200) {
				ad = new AlertDialog.Builder(activity);
				ad.setTitle(R.string.infor);
				// The count shown is the raw EditText length, matching the untrimmed check above.
				ad.setMessage(group.getString(R.string.info_200) + " " + String.format(group.getString(R.string.now_length), Integer.toString(group.messageInput.length())));
				ad.setPositiveButton(R.string.confirm, new EmptyClickListener());
				ad.show();
			} else {
				// Built on the activity itself rather than the static field; both refer to the
				// same instance once onCreate has run.
				AlertDialog.Builder adConfirm = new AlertDialog.Builder(group);
				adConfirm.setTitle(R.string.confirm);
				adConfirm.setMessage(R.string.group_ok);
				adConfirm.setPositiveButton(R.string.confirm, new ConfirmSendListener(this));
				adConfirm.setNegativeButton(R.string.cancel, new CancelClickListener());
				adConfirm.show();
			}
		}

		public static final class FocusFemaleListener implements DialogInterface.OnClickListener {
			private final SendClickListener sendClick;

			public FocusFemaleListener(SendClickListener sClick) {
				sendClick = sClick;
			}

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				sendClick.group.radioFemale.requestFocus();
			}
		}

		public static final class FocusAreaListener implements DialogInterface.OnClickListener {
			private final SendClickListener sendClick;

			public FocusAreaListener(SendClickListener sClick) {
				sendClick = sClick;
			}
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				sendClick.group.radioAreaAll.requestFocus();
			}
		}

		public static final class FocusMessageListener implements DialogInterface.OnClickListener {
			private final SendClickListener sendClick;

			public FocusMessageListener(SendClickListener sClick) {
				sendClick = sClick;
			}
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				sendClick.group.messageInput.requestFocus();
			}
		}

		public static final class EmptyClickListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
			}
		}

		public static final class CancelClickListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
			}
		}

		public static final class ConfirmSendListener implements DialogInterface.OnClickListener {
			private final SendClickListener sendClick;

			public ConfirmSendListener(SendClickListener sClick) {
				sendClick = sClick;
			}
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				// 发送消息
				sendClick.group.new SendMessageTask().execute();
			}
		}
	}

	// 发送团体消息的异步任务
	public final class SendMessageTask extends AsyncTask<String, Integer, String> {
		public final C1hat2Group host = C1hat2Group.this;
		public SendMessageTask() {
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();

			// 显示发送消息中对话框
			progressDialog = ProgressDialog.show(C1hat2Group.this, "", getResources().getString(R.string.group_ing), false, false);
		}

		@Override
		public final String doInBackground(String... params) {
			// 收集性别选项信息
			String sex;
			// Only male is tested; whenever male is unchecked the request goes out as "F", which
			// relies on the click handler having required one of the two.
			if (radioMale.isChecked())
				sex = "M";
			else
				sex = "F";

			// 收集地区选项信息
			String area;
			// Falls through to "L2" when none of the first three is checked, again relying on the
			// click handler's check that one of the four is selected.
			if (radioAreaAll.isChecked())
				area = "A";
			else if (radioArea2.isChecked())
				area = "A2";
			else if (radioLoginAll.isChecked())
				area = "L";
			else
				area = "L2";

			HashMap<String, String> data = new HashMap<String, String>();

			data.put("from_user_sno", ChatHelper.getMemberString(activity, "user_sno"));
			data.put("user_uuid", ChatHelper.getMemberString(activity, "user_uuid"));
			data.put("to_sex", sex);
			data.put("to_area", area);
			data.put("to_age1", minAge);
			data.put("to_age2", maxAge);
			// The message is trimmed before sending, so the server never sees leading or trailing
			// whitespace counted in the 200 limit.
			data.put("to_message", messageInput.getText().toString().trim());
			data.put("user_device", "A");

			// 查询数据
			String apiId = "user_app_code";
			String code = "IS5";
			// buildQuery puts the API code into data and returns an empty builder, which then
			// takes the host and path.
			StringBuilder sb = ApiClient.buildQuery(data, apiId, code);
			sb.append(ChatHelper.getUrl(activity, "app1"));
			sb.append("/chat/chat_group.php");

			// On failure the response is null and resultCode keeps its previous value, so
			// onPostExecute must test response before resultCode.
			response = HttpUtil.postForm(sb.toString(), data);

			// 解析响应JSON对象，提取状态码及用户积分
			if (response != null) {
				try {
					// If any of the three keys is missing, the fields read before it stay set and
					// the rest keep earlier values from a previous send.
					resultCode = response.getInt("success");
					resultMessage = response.getString("message");
					userPoint = response.getInt("user_point");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		public final void onPostExecute(String result) {
			// 取消进度对话框
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// 提示用户发送结果
			if (response == null) {
				ChatHelper.showToastMessage(C1hat2Group.this, getString(R.string.internet_nogood));
			} else if (resultCode == 2) {
				AlertDialog.Builder ad = new AlertDialog.Builder(C1hat2Group.this);
				ad.setTitle(R.string.infor);
				ad.setMessage(resultMessage);
				ad.setPositiveButton(R.string.confirm, new GroupCoinBuyListener(this))
						.setNegativeButton(R.string.cancel, new NoticeDialogClickListener());
				ad.show();
			} else if (resultCode == 1) {
				SharedPreferences prefs = getSharedPreferences("chat_talk", MODE_PRIVATE);
				SharedPreferences.Editor pEditor = prefs.edit();
				// On success the typed input is stored under last_talk, and onCreate reloads it into
				// the input box next time.
				pEditor.putString("last_talk", messageInput.getText().toString());
				pEditor.commit();
				// 发送成功，保存用户积分
				ChatHelper.saveUserPoint(userPoint, activity);
				new AlertDialog.Builder(activity)
						.setTitle(R.string.info_send_ok)
						.setMessage(R.string.info_send_success)
						.setCancelable(false)
						.setPositiveButton(R.string.confirm, new GroupFinishListener(this)).show();
			} else {
				// 其他状态，显示服务器返回的消息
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
		// resumePending tracks whether this screen is in the foreground: it is cleared on pause
		// and set again in onResume.
		M1ainActivity.resumePending = false;
	}

	@Override
	public final void onResume() {
		super.onResume();
		M1ainActivity.resumePending = true;
	}
}
