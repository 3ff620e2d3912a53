package com.ellerex.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import base.BaseActivity;
import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;
import app.chat.util.ProgressDialog2;
import app.chat.util.SpinnerAdapter;

/**
 * Form for a cash-out request that also collects birth number, sex and address. When the server
 * reports a registered account, the form shows only that account and a cancel button.
 */
public class C1ashForm2Jumin extends BaseActivity {
	private EditText accountInput;
	private EditText ownerInput;
	private EditText birthFrontInput;
	private EditText birthBackInput;
	private EditText addressInput;
	private Spinner moneySpinner;
	private TextView pointView;
	private TextView pointView2;
	private TextView feeView;
	private LinearLayout accountLayout;
	private LinearLayout cancelLayout;
	private TextView bankView;
	private RadioButton sexMaleButton;
	private RadioButton sexFemaleButton;
	private ProgressDialog2 progressDialog;
	private JSONObject info;
	private SpinnerAdapter bankAdapter;
	private Spinner bankSpinner;
	private String bankName;
	int point = 0;
	String cashSno;
	String selectedMoney;
	int resultCode;
	String message;
	String bankId;
	/**
	 * Set in onCreate and used as the Context for dialogs and helper calls, including from the
	 * background tasks.
	 */
	private static C1ashForm2Jumin instance;
	/**
	 * Only "F" checks the female button; any other non-null value checks the male button. Filled
	 * from the server in CashInfoTask and rewritten to "M" or "F" just before submitting.
	 */
	String sex;

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared again in onPause, so it is true only while this screen is in the foreground.
		M1ainActivity.resumePending = true;

		// 현금 신청 정보 요청
		CashInfoTask task = new CashInfoTask();
		task.execute();

	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.confirm);
		alert.setMessage(R.string.info_input_out);
		alert.setPositiveButton(R.string.exit,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		// Dismissing keeps the user on the form; only the positive button leaves.
		alert.setNegativeButton(R.string.gogo, new DismissClickListener());
		alert.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cash_form_jumin);

		((TextView) findViewById(R.id.txt_page_title))
				.setText(R.string.title_cash_input);

		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.lay_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Must be set before any task or dialog runs, because they all use it as their Context.
		instance = this;
		// An empty bankId means "no registered account". The submit check and the info display
		// both depend on this value.
		bankId = "";

		// --------------------------------
		// Access the UI elements
		// --------------------------------
		accountLayout = (LinearLayout) findViewById(R.id.layId);
		cancelLayout = (LinearLayout) findViewById(R.id.layCancel);
		ScrollView infoScrollView = (ScrollView) findViewById(R.id.layScroll);
		pointView = (TextView) findViewById(R.id.txtPoint);
		pointView2 = (TextView) findViewById(R.id.txtPoint2);
		accountInput = (EditText) findViewById(R.id.edtAccount);
		ownerInput = (EditText) findViewById(R.id.edtOwner);
		feeView = (TextView) findViewById(R.id.txtFee);

		bankView = (TextView) findViewById(R.id.txtBank);
		addressInput = (EditText) findViewById(R.id.edtAddress);
		birthFrontInput = (EditText) findViewById(R.id.edtBirth1);
		birthBackInput = (EditText) findViewById(R.id.edtBirth2);
		sexMaleButton = (RadioButton) findViewById(R.id.radioSexM);
		sexFemaleButton = (RadioButton) findViewById(R.id.radioSexF);

		// Clicking either radio button re-applies the sex received from the server and shows a
		// notice. The user therefore cannot change the selection, and the submitted value follows
		// the server's.
		sexMaleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkSexRadio();
				ChatHelper.showToastMessage(
						C1ashForm2Jumin.this,
						C1ashForm2Jumin.this
								.getString(R.string.str_sel_sex_no));
			}
		});

		sexFemaleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkSexRadio();
				ChatHelper.showToastMessage(
						C1ashForm2Jumin.this,
						C1ashForm2Jumin.this
								.getString(R.string.str_sel_sex_no));
			}
		});

		// --------------------------------
		// Setup moneySpinner
		// --------------------------------
		SpinnerAdapter m_adapter = new SpinnerAdapter(this);

		// Position 0 is the "not selected" placeholder. The submit check compares the selected
		// text with item 0, and the fee display clears itself for pos 0.
		m_adapter.add(getResources().getString(R.string.str_money));
		m_adapter.add(getResources().getString(R.string.str_money3));
		m_adapter.add(getResources().getString(R.string.str_money5));
		m_adapter.add(getResources().getString(R.string.str_money10));
		m_adapter.add(getResources().getString(R.string.str_money20));
		m_adapter.add(getResources().getString(R.string.str_money30));
		m_adapter.add(getResources().getString(R.string.str_money40));
		m_adapter.add(getResources().getString(R.string.str_money50));
		m_adapter.add(getResources().getString(R.string.str_money60));
		m_adapter.add(getResources().getString(R.string.str_money70));
		m_adapter.add(getResources().getString(R.string.str_money80));
		m_adapter.add(getResources().getString(R.string.str_money90));
		m_adapter.add(getResources().getString(R.string.str_money100));
		m_adapter.add(getResources().getString(R.string.str_money200));
		m_adapter.add(getResources().getString(R.string.str_money300));

		moneySpinner = (Spinner) findViewById(R.id.spnMoney);
		moneySpinner.setAdapter(m_adapter);
		moneySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long id) {
				String strSpinner = String.valueOf(moneySpinner
						.getSelectedItem());
				int int_money = 0;

				// The item text is turned into a number by removing thousands commas and the "
				// "+str_honey suffix. Any other formatting in the string resources makes
				// Integer.valueOf throw.
				if (pos > 0) {
					strSpinner = strSpinner.replace(",", "");
					strSpinner = strSpinner.replace(" "
							+ getResources().getString(R.string.str_honey), "");

					// The spinner number is multiplied by 10 to get the won amount used for the
					// fee and payout display.
					int_money = Integer.valueOf(strSpinner) * 10;

					// 수수료 3%에 부가세 10%를 더해 10원 단위로 반올림
					double fee = 0.03;
					// Math.round returns a long, so the "+5 then /10" is integer division and
					// Math.floor changes nothing. Example: int_money 30000 gives a fee of 900, VAT
					// 90 makes 990, round gives 990, +5 gives 995, /10 gives 99, and *10 gives
					// int_tex 990.
					int int_tex = (int) (Math.floor((Math
							.round(fee * int_money + 0.1 * (fee * int_money)) + 5) / 10) * 10);

					NumberFormat df = NumberFormat.getNumberInstance(Locale.US);

					// ---------------------------
					// 현금 주문 수수료(VAT포함) 안내
					// ---------------------------
					feeView.setText(Html.fromHtml(df.format(int_money - int_tex
							- 500)
							+ getResources().getString(R.string.str_won)
							+ "<br/>"
							+ "<small>("
							+ String.format(getString(R.string.str_susu),
									df.format(int_tex), "500") + ")</small>"));

				} else {
					feeView.setText("");
				}
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// --------------------------------
		// Setup bankSpinner
		// --------------------------------
		bankAdapter = new SpinnerAdapter(this);
		// Placeholder at position 0. The bank check on submit treats selecting it as "no bank
		// chosen". Each info load puts the server's bank names after it, once.
		bankAdapter.add(getResources().getString(R.string.str_bank_do));

		bankSpinner = (Spinner) findViewById(R.id.spnBank);
		bankSpinner.setAdapter(bankAdapter);

		// 버튼 초기화
		final Button callButton = (Button) findViewById(R.id.btnCall);
		callButton.setOnClickListener(new SubmitClickListener(this));

		final Button cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(new CancelButtonListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		M1ainActivity.resumePending = false;
	}

	/**
	 * Posts the request plus identity fields. It stores success, message and cash_sno in the
	 * activity fields for onPostExecute to read.
	 */
	public final class CashSubmitTask extends
			AsyncTask<String, Object, String> {
		public final C1ashForm2Jumin host = C1ashForm2Jumin.this;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog2.show(C1ashForm2Jumin.this);
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> apiParams = new HashMap<String, String>();
			// bankName is set by SubmitClickListener just before this task is started. It is ""
			// when a registered account exists.
			apiParams.put("cash_bank", bankName);
			apiParams.put("cash_account", accountInput.getText().toString()
					.trim());
			apiParams.put("cash_owner", ownerInput.getText().toString().trim());
			// The raw spinner text is sent, commas and unit suffix included, not the stripped
			// number.
			apiParams.put("cash_point", selectedMoney);
			apiParams.put("auth_sex", sex);
			apiParams.put("auth_birth1", birthFrontInput.getText().toString()
					.trim());
			apiParams.put("auth_birth2", birthBackInput.getText().toString()
					.trim());
			apiParams.put("auth_address", addressInput.getText().toString()
					.trim());
			apiParams.put("user_sno",
					ChatHelper.getMemberString(instance, "user_sno"));
			apiParams.put("user_uuid",
					ChatHelper.getMemberString(instance, "user_uuid"));
			apiParams.put("user_device", "A");

			StringBuilder urlBuilder = ApiClient.newUrlBuilder(apiParams,
					"user_app_code", "IS5");
			urlBuilder.append(ChatHelper.getUrl(instance, "app2"));
			urlBuilder.append("/chat/cash_form_korea.php");

			String url = urlBuilder.toString();

			// postJson's result is stored in the shared info field. A null result is reported as a
			// network problem in onPostExecute.
			info = HttpUtil.postJson(url,
					apiParams);

			if (info != null) {
				try {
					// If a key is missing, the fields read before it keep their new values and
					// those after it keep values from a previous request.
					resultCode = info.getInt("success");
					message = info.getString("message");
					cashSno = info.getString("cash_sno");
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply missing a key is no usable reply, whatever the info request left in
					// resultCode.
					info = null;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 다이얼로그가 떠 있으면 종료
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (info == null) {
				ChatHelper.showToastMessage(C1ashForm2Jumin.this, getString(R.string.internet_nogood));
			} else {
				// Only 0 is treated as failure here; any other success value shows the completion
				// dialog.
				if (resultCode == 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(instance);
					alert.setTitle(R.string.fail);
					alert.setMessage(message);
					alert.setPositiveButton(R.string.confirm,
							new QuitDialogClickListener());
					alert.show();
				}
				else {
					AlertDialog.Builder alert = new AlertDialog.Builder(instance);
					alert.setTitle(R.string.infor);
					alert.setMessage(message);
					alert.setTitle(R.string.str_complete);
					// Not cancellable, so the user must go through JuminKoreaSmsListener to
					// continue.
					alert.setCancelable(false);
					alert.setPositiveButton(R.string.confirm,
							new JuminKoreaSmsListener(this));
					alert.show();
				}
			}
		}
	}

	/**
	 * Loads the registered bank account, point balances, the user's sex and the bank list, then
	 * switches the layout between the input form and cancel mode.
	 */
	public final class CashInfoTask extends AsyncTask<String, Object, String> {
		public final C1ashForm2Jumin host = C1ashForm2Jumin.this;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog2.show(C1ashForm2Jumin.this);
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> apiParams = new HashMap<String, String>();
			apiParams.put("user_sno",
					ChatHelper.getMemberString(instance, "user_sno"));
			apiParams.put("user_uuid",
					ChatHelper.getMemberString(instance, "user_uuid"));
			apiParams.put("user_device", "A");

			StringBuilder urlBuilder = ApiClient.newUrlBuilder(apiParams,
					"user_app_code", "IS5");
			urlBuilder.append(ChatHelper.getUrl(instance, "app2"));
			urlBuilder.append("/chat/cash_korea_info.php");

			String url = urlBuilder.toString();

			info = HttpUtil.postJson(url,
					apiParams);

			if (info != null) {
				try {
					resultCode = info.getInt("success");
					message = info.getString("message");
					// Read on the background thread; the onClick listeners later use it on the UI
					// thread to choose which inputs to validate.
					bankId = info.getString("id_bank");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 다이얼로그가 떠 있으면 종료
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (info == null) {
				ChatHelper.showToastMessage(C1ashForm2Jumin.this, getString(R.string.internet_nogood));
			} else {
				// Unlike CashSubmitTask, only success == 1 is treated as OK here.
				if (resultCode == 1) {
					if (!bankId.equals("")) {
						// --------------------------------
						// 등록된 계좌가 있으면
						// 해당계좌 노출하고 등록취소버튼만 이용가능
						// --------------------------------
						accountLayout.setVisibility(8);
						cancelLayout.setVisibility(0);

						// bankId is rendered as HTML, so markup sent by the server is shown
						// formatted.
						bankView.setText(Html.fromHtml(bankId));
					} else {
						// --------------------------------
						// 등록된 계좌가 없으면 입력폼 노출
						// --------------------------------
						accountLayout.setVisibility(0);
						cancelLayout.setVisibility(8);
					}

					try {
						// point holds the balance used by the submit check. If this read throws,
						// point keeps its previous value (0 at start).
						point = info.getInt("point_all");
						int point2 = info.getInt("point_all2");

						NumberFormat df = NumberFormat.getNumberInstance(Locale.US);

						pointView.setText(df.format(point));
						pointView2.setText(df.format(point2));

						// --------------------------------
						// 머니 정보 저장
						// --------------------------------
						ChatHelper.saveUserPoint(point, instance);

						// 서버에서 받은 성별로 버튼 체크처리
						sex = info.getString("user_sex");
						checkSexRadio();

						JSONArray bankList = info.getJSONArray("bank_list");
						bankAdapter.items.subList(1, bankAdapter.items.size()).clear();
						for (int i = 0; i < bankList.length(); i++) {
							JSONObject bankCD = (JSONObject) bankList.get(i);
							// Writes into the adapter's items list directly, so
							// notifyDataSetChanged below is required for the spinner to show the
							// new entries.
							bankAdapter.items.add(bankCD.getString("bankname"));
						}
						bankAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					AlertDialog.Builder alert = new AlertDialog.Builder(C1ashForm2Jumin.this);
					alert.setTitle(R.string.infor);
					alert.setMessage(message);
					alert.setPositiveButton(R.string.confirm,
							new JuminCloseListener(this));
					alert.show();
				}
			}
		}
	}

	// 저장된 성별에 따라 버튼 체크처리
	private void checkSexRadio() {
		// sex is null until CashInfoTask has set it; until then a tap leaves the tapped button checked.
		if (sex == null)
			return;
		if (sex.equals("F"))
			sexFemaleButton.setChecked(true);
		else
			sexMaleButton.setChecked(true);
	}

	// ==========================================================
	// inner class
	// ==========================================================
	private class SubmitClickListener implements View.OnClickListener {
		private final C1ashForm2Jumin owner;

		public SubmitClickListener(C1ashForm2Jumin activity) {
			owner = activity;
		}

		@Override
		public void onClick(View v) {

			// --------------------------------
			// Spinner에서 값 가져오기
			// --------------------------------
			selectedMoney = String.valueOf(moneySpinner.getSelectedItem());

			// --------------------------------
			// 신청금액을 선택하지 않은 경우
			// --------------------------------
			if (String.valueOf(moneySpinner.getItemAtPosition(0)).equals(
					selectedMoney)) {
				AlertDialog.Builder alert = new AlertDialog.Builder(instance);
				alert.setTitle(R.string.infor);
				alert.setMessage(R.string.str_money_not);
				alert.setPositiveButton(R.string.confirm,
						new FocusMoneyNoneListener(this));
				alert.show();

				return;
			}

			// 신청금액이 보유 포인트보다 큰경우
			String money = selectedMoney.replace(",", "");
			money = money.replace(" "
					+ getResources().getString(R.string.str_honey), "");

			// Compares the stripped spinner number, without the *10 used for display, against the
			// server's point_all.
			if (Integer.valueOf(money) > point) {
				AlertDialog.Builder alert = new AlertDialog.Builder(instance);
				alert.setTitle(R.string.infor);
				alert.setMessage(R.string.str_money_over);
				alert.setPositiveButton(R.string.confirm,
						new FocusMoneyOverListener(this));
				alert.show();

				return;
			}

			// --------------------------------
			// Spinner에서 값 및 입력정보 가져오기
			// --------------------------------
			bankName = "";
			String account = null;
			String owner = null;
			String birthFront = null;
			String birthBack = null;
			String address = null;

			// The account, identity and address fields are validated only when no account is
			// registered. Otherwise the submit proceeds without checking them.
			if (bankId.equals("")) {
				bankName = String.valueOf(bankSpinner.getSelectedItem());
				account = accountInput.getText().toString().trim();
				owner = ownerInput.getText().toString().trim();
				birthFront = birthFrontInput.getText().toString().trim();
				birthBack = birthBackInput.getText().toString().trim();
				address = addressInput.getText().toString().trim();

				// ---------------------------
				// 은행을 선택하지 않은 경우
				// ---------------------------
				if (String.valueOf(bankSpinner.getItemAtPosition(0)).equals(bankName)) {
					AlertDialog.Builder alert = new AlertDialog.Builder(instance);
					alert.setTitle(R.string.infor);
					alert.setMessage(R.string.str_bank_not);
					alert.setPositiveButton(R.string.confirm,
							new FocusBankListener(this));
					alert.show();

					return;
				}
					
				// ---------------------------
				// 계좌번호를 입력하지 않은 경우
				// ---------------------------
				if (account.length() == 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(instance);
					alert.setTitle(R.string.infor);
					alert.setMessage(R.string.str_account_not);
					alert.setPositiveButton(R.string.confirm,
							new FocusAccountListener(this));
					alert.show();

					return;
				}

				// ---------------------------
				// 예금주를 입력하지 않은 경우
				// ---------------------------
				if (owner.length() == 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(instance);
					alert.setTitle(R.string.infor);
					alert.setMessage(R.string.str_owner_not);
					alert.setPositiveButton(R.string.confirm,
							new FocusOwnerListener(this));
					alert.show();

					return;
				}

				// ---------------------------
				// 주민등록번호를 입력하지 않은 경우
				// ---------------------------
				if (birthFront.length() == 0 || birthBack.length() == 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(instance);
					alert.setTitle(R.string.infor);
					alert.setMessage(R.string.str_real_jumin);
					alert.setPositiveButton(R.string.confirm,
							new FocusBirthListener(this));
					alert.show();

					return;
				}

				// ---------------------------
				// 성별을 선택하지 않은 경우
				// ---------------------------
				if (sexMaleButton.isChecked() == false && sexFemaleButton.isChecked() == false) {
					AlertDialog.Builder alert = new AlertDialog.Builder(instance);
					alert.setMessage(R.string.str_sel_sex);
					alert.setPositiveButton(R.string.confirm,
							new FocusSexListener(this));
					alert.show();

					return;
				}

				// ---------------------------
				// 주소를 입력하지 않은 경우
				// ---------------------------
				if (address.length() == 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(instance);
					alert.setTitle(R.string.infor);
					alert.setMessage(R.string.str_real_address);
					alert.setPositiveButton(R.string.confirm,
							new FocusAddressListener(this));
					alert.show();

					return;
				}
			}

			// ---------------------------
			// 성별 정보 저장
			// ---------------------------
			sex = sexMaleButton.isChecked() ? "M" : "F";

			AlertDialog.Builder alert = new AlertDialog.Builder(C1ashForm2Jumin.this);
			alert.setTitle(R.string.confirm);
			alert.setMessage(getString(R.string.cash_go_ok));
			alert.setPositiveButton(getString(R.string.confirm),
					new ConfirmSubmitListener(this));
			alert.setNegativeButton(getString(R.string.cancel),
					new CancelClickListener());
			alert.show();
		}
	}
	
	/**
	 * The actual submit happens only through this confirmation; the click handler itself never
	 * starts the task.
	 */
	private final class ConfirmSubmitListener implements DialogInterface.OnClickListener {
		private final C1ashForm2Jumin.SubmitClickListener owner;

		public ConfirmSubmitListener(C1ashForm2Jumin.SubmitClickListener submitClickListener) {
			owner = submitClickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// ---------------------------
			// Task 생성 및 수행
			// ---------------------------
			new CashSubmitTask().execute();

		}
	}

	private final class CancelClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 취소를 선택하면 아무 처리도 하지 않는다
		}
	}
	
	private final class FocusMoneyNoneListener implements DialogInterface.OnClickListener {
		private final C1ashForm2Jumin.SubmitClickListener owner;

		public FocusMoneyNoneListener(C1ashForm2Jumin.SubmitClickListener submitClickListener) {
			owner = submitClickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			moneySpinner.requestFocus();
		}
	}
	
	private final class FocusMoneyOverListener implements DialogInterface.OnClickListener {
		private final C1ashForm2Jumin.SubmitClickListener owner;

		public FocusMoneyOverListener(C1ashForm2Jumin.SubmitClickListener submitClickListener) {
			owner = submitClickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			moneySpinner.requestFocus();
		}
	}
	
	private final class FocusBankListener implements DialogInterface.OnClickListener {
		private final C1ashForm2Jumin.SubmitClickListener owner;

		public FocusBankListener(C1ashForm2Jumin.SubmitClickListener submitClickListener) {
			owner = submitClickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			bankSpinner.requestFocus();
		}
	}
	
	private final class FocusAccountListener implements DialogInterface.OnClickListener {
		private final C1ashForm2Jumin.SubmitClickListener owner;

		public FocusAccountListener(C1ashForm2Jumin.SubmitClickListener submitClickListener) {
			owner = submitClickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			accountInput.requestFocus();
		}
	}
	
	private final class FocusOwnerListener implements DialogInterface.OnClickListener {
		private final C1ashForm2Jumin.SubmitClickListener owner;

		public FocusOwnerListener(C1ashForm2Jumin.SubmitClickListener submitClickListener) {
			owner = submitClickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			ownerInput.requestFocus();
		}
	}
	
	private final class FocusBirthListener implements DialogInterface.OnClickListener {
		private final C1ashForm2Jumin.SubmitClickListener owner;

		public FocusBirthListener(C1ashForm2Jumin.SubmitClickListener submitClickListener) {
			owner = submitClickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			birthFrontInput.requestFocus();
		}
	}
	
	private final class FocusSexListener implements DialogInterface.OnClickListener {
		private final C1ashForm2Jumin.SubmitClickListener owner;

		public FocusSexListener(C1ashForm2Jumin.SubmitClickListener submitClickListener) {
			owner = submitClickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			sexMaleButton.requestFocus();
		}
	}
	
	private final class FocusAddressListener implements DialogInterface.OnClickListener {
		private final C1ashForm2Jumin.SubmitClickListener owner;

		public FocusAddressListener(C1ashForm2Jumin.SubmitClickListener submitClickListener) {
			owner = submitClickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			addressInput.requestFocus();
		}
	}

	/**
	 * Shown in place of the form when an account is registered; asks for confirmation before
	 * deleting it.
	 */
	private final class CancelButtonListener implements View.OnClickListener {
		private final C1ashForm2Jumin owner;

		public CancelButtonListener(C1ashForm2Jumin activity) {
			owner = activity;
		}

		@Override
		public void onClick(View v) {
			AlertDialog.Builder alert = new AlertDialog.Builder(instance);
			alert.setTitle(owner.getString(R.string.confirm));
			alert.setMessage(owner.getString(R.string.cash_delete_confirm));
			alert.setPositiveButton(R.string.confirm,
					new ConfirmDeleteListener(this));
			alert.setNegativeButton(R.string.cancel, new NoopClickListener());
			alert.show();
		}
	}

	private final class NoopClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// 취소를 선택하면 아무 처리도 하지 않는다
		}
	}
	
	private final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
		private final C1ashForm2Jumin.CancelButtonListener owner;

		public ConfirmDeleteListener(C1ashForm2Jumin.CancelButtonListener cancelButtonListener) {
			owner = cancelButtonListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// ---------------------------
			// 삭제 Task 생성 및 수행
			// ---------------------------
			CashDeleteTask cashDeleteTask = new CashDeleteTask();
			cashDeleteTask.execute();
		}
	}

	/**
	 * Deletes the registered account. Unlike the other tasks, it keeps its own success code and
	 * message and passes the response to onPostExecute as its result.
	 */
	public final class CashDeleteTask extends AsyncTask<String, Object, JSONObject> {
		public final C1ashForm2Jumin host = C1ashForm2Jumin.this;
		private int successCode;
		private String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progressDialog field is shared with the other tasks, so a newer task replaces
			// the reference an older one would dismiss.
			progressDialog = ProgressDialog2.show(C1ashForm2Jumin.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			HashMap<String, String> apiParams = new HashMap<String, String>();
			apiParams.put("user_sno",
					ChatHelper.getMemberString(instance, "user_sno"));
			apiParams.put("user_uuid",
					ChatHelper.getMemberString(instance, "user_uuid"));
			apiParams.put("user_device", "A");

			StringBuilder urlBuilder = ApiClient.newUrlBuilder(apiParams,
					"user_app_code", "IS5");
			urlBuilder.append(ChatHelper.getUrl(instance, "app2"));
			urlBuilder.append("/chat/cash_korea_delete.php");

			String url = urlBuilder.toString();
			JSONObject result = HttpUtil.postJson(url,
					apiParams);

			if (result != null) {
				try {
					successCode = result.getInt("success");
					message = result.getString("message");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(JSONObject info) {
			// 다이얼로그가 떠 있으면 종료
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (info == null) {
				ChatHelper.showToastMessage(C1ashForm2Jumin.this, getString(R.string.internet_nogood));
			} else {
				// successCode stays 0 when the keys are missing, so a malformed response is shown
				// as a failure.
				if (successCode == 1) {
					// 삭제 성공
					AlertDialog.Builder alert = new AlertDialog.Builder(instance);
					alert.setTitle(R.string.infor);
					alert.setMessage(message);
					// Not cancellable, so the user must go through JuminRetryListener after a
					// successful delete.
					alert.setCancelable(false);
					alert.setPositiveButton(R.string.confirm,
							new JuminRetryListener(this));
					alert.show();
				} else {
					// 삭제 실패
					AlertDialog.Builder alert = new AlertDialog.Builder(instance);
					alert.setTitle(R.string.infor);
					alert.setMessage(message);
					alert.setPositiveButton(R.string.confirm,
							new AckDialogClickListener());
					alert.show();
				}
			}
		}
	}
}
