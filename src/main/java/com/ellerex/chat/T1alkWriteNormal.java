/*
 * Lets the user choose a chat message and post it. onCreate wires the screen and calls
 * loadTalkList, whose ListTask fetches the basic greetings and the user's own greetings and builds
 * a radio list from them. The submit button reads the chosen text and runs WriteTask, which posts
 * it with the picked photo and the bbs id. PermitTask sends a new greeting with its talk_now flag,
 * and DeleteTask removes one and then reloads the list. All four tasks store their reply in the
 * shared fields response, resultCode and resultMessage and show progress in the shared
 * loadingDialog, so each onPostExecute reads what its own doInBackground just stored.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import base.BaseActivity;
import base.CancelClickListener;
import api.ApiClient;
import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;
import app.chat.util.ImageBorderTransform;
import app.chat.util.ProgressDialog2;
import app.chat.util.SpinnerAdapter;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class T1alkWriteNormal extends BaseActivity {
	public static Button tab0Button;
	public static Button tab1Button;
	public Spinner subjectSpinner;
	public String content;
	/**
	 * Empty until a photo is picked; WriteTask sends it as talk_image.
	 */
	public String talkImage = "";
	public int resultCode;
	public String resultMessage;
	public ProgressDialog2 loadingDialog;
	public JSONObject response;
	public Dialog permitDialog;
	/**
	 * 0 means the basic greeting row, whose text comes from the spinner; any other value is
	 * divided by 3 on submit to index talkMemos.
	 */
	public int selectedIndex;
	public LinearLayout listLayout;
	public RadioGroup radioGroup;
	public RadioButton[] radioButtons;
	public String bbsId;
	public ImageView userPhoto;
	/**
	 * Index 0 holds an empty placeholder, so talk j from data_list sits at j+1, the same slot its
	 * radio button uses.
	 */
	public List<String> talkMemos;


    /**
     * Static handle set in onCreate, used as the Context by every task and listener here.
     */
    public static T1alkWriteNormal instance;

	/**
	 * Both photo buttons start the picker with request code 471; photo_image is kept for upload
	 * and photo_url is shown. A pick that returns no data leaves the current picture and talkImage
	 * as they were.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 471: photo picked in P1hoto2Manager
		if (requestCode == 471) {
			if (data != null) {
				talkImage = data.getStringExtra("photo_image");
				String photoUrl = data.getStringExtra("photo_url");
				// Same 200x200 centre-crop and border as the default picture loaded in onCreate.
				RequestCreator request = Picasso.get().load(photoUrl);
				request.resize(200, 200);
				request.centerCrop();
				request.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
				request.into(userPhoto);
			}
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.talk_write_normal);
		// A missing "bbs" extra becomes "", so WriteTask always posts a non-null bbs value.
		if ((this.bbsId = getIntent().getStringExtra("bbs")) == null) {
			this.bbsId = "";
		}
		this.listLayout = (LinearLayout) findViewById(R.id.layList);
		((TextView) findViewById(R.id.txt_page_title)).setText(R.string.title_talk_write);
	    ((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		instance = this;
		tab0Button = (Button) findViewById(R.id.tab_0);
		tab1Button = (Button) findViewById(R.id.tab_1);
		// Tab 1 swaps to the coin screen and closes this one; tab 0 is this screen, so it is only
		// marked selected.
		tab1Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(instance, T1alkWriteCoin.class));
				finish();
				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		tab0Button.setSelected(true);
		tab1Button.setSelected(false);
		userPhoto = (ImageView) findViewById(R.id.user_photo);
		((Button) findViewById(R.id.bt_submit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The children of radioGroup come in threes: basic radio at 0, spinner view at 1,
				// divider at 2, then a radio, a button row and a divider for each talk, so talk
				// j's radio is child 3+3j. For j=1 that is 6, and 6/3=2 gives talkMemos.get(2),
				// the second talk's memo.
				String content;
				if (selectedIndex == 0) {
					content = String.valueOf(subjectSpinner.getSelectedItem());
				}
				else {
					content = String.valueOf(radioButtons[selectedIndex / 3].getText());
					content = talkMemos.get(selectedIndex / 3);
				}
				// Kept in the field and passed as params[0] to WriteTask.
				T1alkWriteNormal.this.content = content;
				new WriteTask().execute(new String[]{T1alkWriteNormal.this.content});
			}
		});
		((Button) findViewById(R.id.btnPermit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new dialog and keeps it in permitDialog so PermitTask can
				// close it on success; it is not cancelable, so only its buttons close it.
				View dialogView = View.inflate(instance, R.layout.custom_dialog_talknew, null);
				EditText input = (EditText) dialogView.findViewById(R.id.edtMessage);
				Button btnLeft = (Button) dialogView.findViewById(R.id.bt_left);
				Button btnRight = (Button) dialogView.findViewById(R.id.bt_right);
				CheckBox nowCheck = (CheckBox) dialogView.findViewById(R.id.tog_never);
			    btnLeft.setOnClickListener(new CancelClickListener(T1alkWriteNormal.this));
				btnRight.setOnClickListener(new SubmitTextClick(T1alkWriteNormal.this, input, nowCheck));
				permitDialog = new Dialog(instance);
				permitDialog.setCancelable(false);
				permitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				permitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				permitDialog.setContentView(dialogView);
				permitDialog.show();
			}
		});
		TextView infoView = (TextView) findViewById(R.id.txtInfoAdd);
		infoView.setText(Html.fromHtml(getString(R.string.talk_new_info)));
		infoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(instance, W1eb2Contents.class);
				intent.putExtra("goTitle", getString(R.string.talk_permit_info));
				intent.putExtra("goUrl", ChatHelper.getUrl(instance, "app1") + "/chat/web_g5_one.php?bo_table=terms&wr_id=16");
				startActivity(intent);
			}
		});
		((Button) findViewById(R.id.btnEdit)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edit button and the photo itself both use request code 471, handled in
				// onActivityResult.
				Intent intent = new Intent(instance, P1hoto2Manager.class);
				startActivityForResult(intent, 471);
			}
		});
		userPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(instance, P1hoto2Manager.class);
				startActivityForResult(intent, 471);
			}
		});
		// Default profile picture, shown until onActivityResult loads a picked one.
		RequestCreator request = Picasso.get().load(ChatHelper.getUrl(instance, "image") + "/files/profile_no6.png");
		request.resize(200, 200);
		request.centerCrop();
		request.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
		request.into(userPhoto);
		// Runs last because ListTask adds its radio group to listLayout, found above.
		loadTalkList();
	}

	/**
	 * Dismisses any open progress dialog so it does not outlive the window; the field is nulled so
	 * a late onPostExecute skips the dismiss.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (this.loadingDialog != null) {
			this.loadingDialog.dismiss();
			this.loadingDialog = null;
		}
	}

	/**
	 * resumePending is false while this screen is paused and true again in onResume.
	 */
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

	/**
	 * Posts params[0] as content and params[1] as talk_now with the member ids and device "A"; the
	 * URL is the result of ApiClient.putParam with the app1 base and the talk_permit path
	 * appended.
	 */
	public final class PermitTask extends AsyncTask {
		public final T1alkWriteNormal normal = T1alkWriteNormal.this;
        @Override
		public final Object doInBackground(Object[] objects) {
			String[] params = (String[]) objects;
			HashMap<String, String> postParams = new HashMap();
			postParams.put("content", params[0]); // the greeting
			postParams.put("talk_now", params[1]); // whether to post it at once
			postParams.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
			postParams.put("user_uuid", ChatHelper.getMemberString(instance, "user_uuid"));
			postParams.put("user_device", "A");
			response = HttpUtil.post(ApiClient.putParam(postParams, "user_app_code", "IS5").append(ChatHelper.getUrl(instance, "app1")).append("/chat/talk_permit.php").toString(), postParams);
			// A reply missing either key is only logged, leaving resultCode and resultMessage as
			// an earlier task set them.
			if (response != null) {
				try {
					resultCode = response.getInt("success");
					resultMessage = response.getString("message");
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			loadingDialog = ProgressDialog2.show(instance);
		}

		@Override
		public final void onPostExecute(Object result) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (response == null) {
				ChatHelper.showToastMessage(T1alkWriteNormal.this, getString(R.string.internet_nogood));
			}
			else if (resultCode == 1) {
				if (permitDialog != null) {
					permitDialog.dismiss();
				}
				new AlertDialog.Builder(T1alkWriteNormal.instance).setTitle(R.string.infor).setMessage(Html.fromHtml(resultMessage)).setCancelable(false).setPositiveButton(R.string.confirm, new RefreshOnClick(this)).show();
			}
			else {
				new AlertDialog.Builder(T1alkWriteNormal.instance).setTitle(R.string.infor).setMessage(Html.fromHtml(resultMessage)).setPositiveButton(R.string.confirm, new NoticeListener()).show();
			}
		}
	}
	/**
	 * Sends params[0] as talk_sno; on success the list is fetched and rebuilt, otherwise the
	 * server message is shown.
	 */
	public final class DeleteTask extends AsyncTask {
       @Override
		public final Object doInBackground(Object[] objects) {
			String[] params = (String[]) objects;
			HashMap<String, String> postParams = new HashMap();
			postParams.put("talk_sno", params[0]);
			postParams.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
			postParams.put("user_uuid", ChatHelper.getMemberString(instance, "user_uuid"));
			postParams.put("user_device", "A");
			response = HttpUtil.post(ApiClient.putParam(postParams, "user_app_code", "IS5").append(ChatHelper.getUrl(instance, "app1")).append("/chat/talk_permit_delete.php").toString(), postParams);
		  	if (response != null) {
				try {
					resultCode = response.getInt("success");
					resultMessage = response.getString("message");
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			loadingDialog = ProgressDialog2.show(instance);
		}

        @Override
		public final void onPostExecute(Object result) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (response == null) {
				ChatHelper.showToastMessage(T1alkWriteNormal.this, getString(R.string.internet_nogood));
			}
			else if (resultCode == 1) {
				loadTalkList();
			}
			else {
				new AlertDialog.Builder(T1alkWriteNormal.instance).setTitle(R.string.infor).setMessage(resultMessage).setPositiveButton(R.string.confirm, new ErrorConfirmListener()).show();
			}
		}
	}
	/**
	 * Sends only the member ids, reads only "success", and builds the list from the same shared
	 * response in onPostExecute.
	 */
	public final class ListTask extends AsyncTask {
		public final T1alkWriteNormal normal = T1alkWriteNormal.this;
       @Override
		public final Object doInBackground(Object[] objects) {
			HashMap<String, String> postParams = new HashMap();
			postParams.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
			postParams.put("user_uuid", ChatHelper.getMemberString(instance, "user_uuid"));
			postParams.put("user_device", "A");
			response = HttpUtil.post(ApiClient.putParam(postParams, "user_app_code", "IS5").append(ChatHelper.getUrl(instance, "app1")).append("/chat/talk_permit_list.php").toString(), postParams);
			if (response != null) {
				try {
					resultCode = response.getInt("success");
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			loadingDialog = ProgressDialog2.show(instance);
		}

		@Override
		public final void onPostExecute(Object result) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (response == null) {
				ChatHelper.showToastMessage(T1alkWriteNormal.this, getString(R.string.internet_nogood));
			}
			else if (resultCode == 1) {
				// Ten slots: slot 0 for the basic radio, slots 1 to 9 for the first nine talks. A
				// tenth talk throws when its button is stored, which the catch below logs, after
				// its memo was already added to talkMemos.
				radioButtons = new RadioButton[10];
				radioGroup = new RadioGroup(instance);
				radioGroup.setOrientation(RadioGroup.VERTICAL);
				RadioGroup.LayoutParams groupParams = new RadioGroup.LayoutParams(getBaseContext(), null);
				groupParams.setMargins(0, 0, 0, 0);
				radioGroup.setLayoutParams(groupParams);
				radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
				radioButtons[0] = new RadioButton(instance);
				// The ids are the array indices; RadioCheckedListener takes selectedIndex from the
				// child position instead.
				radioButtons[0].setId(0);
				radioButtons[0].setTextSize(16.0f);
				radioButtons[0].setText(R.string.talk_basic_ment);
				radioGroup.addView(radioButtons[0]);
				// The spinner's view becomes child 1 of the group, directly under the basic radio.
				View basicView = getLayoutInflater().inflate(R.layout.basic_talk, null, false);
				SpinnerAdapter spinnerAdapter = new SpinnerAdapter(T1alkWriteNormal.this);
				try {
					JSONArray basicList = response.getJSONArray("basic_list");
					// An empty basic_list leaves the spinner empty; a missing one is logged and
					// the spinner still gets the empty adapter.
					if (basicList.length() > 0) {
						// Every basic_list entry, the first included, is added to the spinner.
						for (int k = 0; k < basicList.length(); k++) {
							try {
								JSONObject basic = (JSONObject) basicList.get(k);
								try {
									spinnerAdapter.add(basic.getString("ment"));
								}
								catch (JSONException e) {
									e.printStackTrace();
								}
							}
							catch (JSONException e2) {
								e2.printStackTrace();
							}
						}
					}
				}
				catch (JSONException e3) {
					e3.printStackTrace();
				}
				subjectSpinner = (Spinner) basicView.findViewById(R.id.spn_subject);
				subjectSpinner.setAdapter(spinnerAdapter);
				radioGroup.addView(basicView);
				// Two-pixel grey divider, child 2, closing the basic section.
				View divider = new LinearLayout(instance);
				((LinearLayout) divider).setOrientation(LinearLayout.VERTICAL);
				((LinearLayout) divider).setBackgroundColor(Color.parseColor("#CCCCCC"));
				divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
				radioGroup.addView(divider);
				// The listener is already attached, so it is told of this first selection.
				radioButtons[0].setChecked(true);
				try {
					JSONArray talkList = response.getJSONArray("data_list");
					talkMemos = new ArrayList<>();
					talkMemos.add("");
					if (talkList.length() > 0) {
						for (int j = 0; j < talkList.length(); j++) {
							try {
								JSONObject talk = (JSONObject) talkList.get(j);
								try {
									talkMemos.add(talk.getString("talk_memo"));
									radioButtons[j + 1] = new RadioButton(instance);
									radioButtons[j + 1].setId(j + 1);
									radioButtons[j + 1].setTextSize(15.0f);
									radioButtons[j + 1].setText(Html.fromHtml(talk.getString("talk_view") + " " + talk.getString("talk_memo")));
									// Only "Y" enables the radio; any other value leaves it shown
									// and deletable but not selectable.
									if (talk.getString("talk_ok").equals("Y")) {
										radioButtons[j + 1].setEnabled(true);
									}
									else {
										radioButtons[j + 1].setEnabled(false);
									}
									radioGroup.addView(radioButtons[j + 1]);
									View buttonRow = getLayoutInflater().inflate(R.layout.basic_talk_button, null, false);
									LinearLayout baseLayout = (LinearLayout) buttonRow.findViewById(R.id.layMain);
									Button deleteButton = (Button) buttonRow.findViewById(R.id.btnDel);
									// Each delete button carries its own talk object.
									deleteButton.setOnClickListener(new DeleteNormalTalkClick(this, talk));
									((ViewGroup) baseLayout.getParent()).removeView(baseLayout);
									((ViewGroup) deleteButton.getParent()).removeView(deleteButton);
									// Both views are detached from their inflated parents first,
									// because Android refuses to add a view that already has a
									// parent.
									baseLayout.addView(deleteButton);
									radioGroup.addView(baseLayout);
									View rowDivider = new LinearLayout(instance);
									((LinearLayout) rowDivider).setOrientation(LinearLayout.VERTICAL);
									((LinearLayout) rowDivider).setBackgroundColor(Color.parseColor("#CCCCCC"));
									rowDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
									radioGroup.addView(rowDivider);
								}
								catch (ArrayIndexOutOfBoundsException e4) {
									e4.printStackTrace();
								}
							}
							catch (JSONException e5) {
								e5.printStackTrace();
							}
						}
					}
				}
				catch (JSONException e6) {
					e6.printStackTrace();
				}
				// The group is attached only on success; for other codes listLayout stays empty,
				// since loadTalkList cleared it.
				listLayout.addView(radioGroup);
			}
		}
	}

	/**
	 * Clearing first keeps a reload, such as after a delete, from stacking a second list under the
	 * first.
	 */
	public final void loadTalkList() {
		listLayout.removeAllViews();
		new ListTask().execute(new String[0]);
	}

	/**
	 * Posts the content, member ids, talk_image and bbs; device and app code are added through
	 * ApiClient.putParams.
	 */
	public final class WriteTask extends AsyncTask {
        @Override
		public final Object doInBackground(Object[] objects) {
			String[] params = (String[]) objects;
			HashMap<String, String> postParams = new HashMap();
			postParams.put("content", params[0]);
			postParams.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
			postParams.put("user_uuid", ChatHelper.getMemberString(instance, "user_uuid"));
			postParams.put("talk_image", talkImage);
			postParams.put("bbs", bbsId);
			response = HttpUtil.post(ApiClient.putParams(postParams, "user_device", "A", "user_app_code", "IS5").append(ChatHelper.getUrl(instance, "app1")).append("/chat/talk_write.php").toString(), postParams);
			if (response != null) {
				try {
					resultCode = response.getInt("success");
					resultMessage = response.getString("message");
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public final void onPreExecute() {
			super.onPreExecute();
			loadingDialog = ProgressDialog2.show(instance);
		}

		/**
		 * Only code 0 counts as failure and leaves the screen open. Any other code shows the
		 * server message, or a fixed text when it is empty, then switches the main screen to tab 0
		 * and closes this one.
		 */
		@Override
		public final void onPostExecute(Object result) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (response == null) {
				ChatHelper.showToastMessage(T1alkWriteNormal.this, getString(R.string.internet_nogood));
			}
			else if (resultCode == 0) {
				new AlertDialog.Builder(T1alkWriteNormal.instance).setTitle(R.string.fail).setMessage(resultMessage).setPositiveButton(R.string.confirm, new FailConfirmListener()).show();
			}
			else {
				ChatHelper.showToast(T1alkWriteNormal.this, resultMessage.equals("") ? "일반 채팅글이 등록 되었습니다." : resultMessage);
				M1ainActivity.selectTab(0);
				finish();
			}
		}
	}
}
