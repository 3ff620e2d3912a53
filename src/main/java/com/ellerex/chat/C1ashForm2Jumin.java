/*
 * Runs a cash-out form that turns the user's points into a bank payout. Each onResume starts
 * CashInfoTask, which loads the points, the server's sex value, the bank list and any registered
 * account. It then shows either the input form or the cancel panel. The submit button checks the
 * amount and, only when no account is registered, every input, then asks for confirmation before
 * CashSubmitTask posts the form; the cancel button confirms and runs CashDeleteTask. The info and
 * submit tasks share the info, resultCode and message fields, and all three share progressDialog,
 * so each onPostExecute reads what its own doInBackground just wrote.
 */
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
	/**
	 * Last reply parsed by CashInfoTask or CashSubmitTask; null makes their onPostExecute show the
	 * network toast instead of any dialog.
	 */
	private JSONObject info;
	private SpinnerAdapter bankAdapter;
	private Spinner bankSpinner;
	private String bankName;
	/**
	 * Points held, from point_all in the info reply. Submit compares the spinner's number against
	 * it, so while it is still 0 every positive amount is refused.
	 */
	int point = 0;
	String cashSno;
	/**
	 * Spinner text exactly as shown, commas and unit suffix included; CashSubmitTask sends this
	 * text as cash_point.
	 */
	String selectedMoney;
	/**
	 * success value of the latest info or submit reply; the info task needs 1 to fill the screen,
	 * and the submit task treats 0 as a refusal.
	 */
	int resultCode;
	String message;
	/**
	 * id_bank from the info reply. Empty means no account is registered, which shows the input
	 * form and turns on the field checks at submit.
	 */
	String bankId;
	/**
	 * Set in onCreate and used as the Context for dialogs and ChatHelper calls made from the tasks
	 * and listeners.
	 */
	private static C1ashForm2Jumin instance;
	/**
	 * Holds M or F. It starts from user_sex in the info reply and is rewritten from the radio
	 * buttons just before the confirm dialog.
	 */
	String sex;

	@Override
	protected void onResume() {
		super.onResume();
		// Stays true while this screen is in the foreground; onPause sets it back to false.
		M1ainActivity.resumePending = true;

		// Request the cash-out info
		CashInfoTask task = new CashInfoTask();
		// Runs on every resume, not only the first, so points, bank list and account state are
		// reloaded whenever the user returns here.
		task.execute();

	}

	@Override
	public void onBackPressed() {
		// Back asks before finishing. The negative button's listener does nothing, and the dialog
		// closes as AlertDialog buttons do.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.confirm);
		alert.setMessage(R.string.info_input_out);
		alert.setPositiveButton(R.string.exit,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		alert.setNegativeButton(R.string.gogo, new DismissClickListener());
		alert.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cash_form_jumin);

		((TextView) findViewById(R.id.txt_page_title))
				.setText(R.string.title_cash_input);

		// The title bar's back area finishes at once, without the confirm dialog that
		// onBackPressed shows.
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.lay_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Must be set before onResume starts CashInfoTask, whose background work reads instance;
		// onCreate always runs first. The empty bankId lets submit compare it before any reply
		// arrives.
		instance = this;
		bankId = "";

		// --------------------------------
		// Access the UI elements
		// --------------------------------
		accountLayout = (LinearLayout) findViewById(R.id.layId);
		cancelLayout = (LinearLayout) findViewById(R.id.layCancel);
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

		// A tap re-checks the button of the stored sex and shows a toast, so once the info has
		// loaded the user cannot switch it.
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
		SpinnerAdapter moneyAdapter = new SpinnerAdapter(this);

		// Position 0 is the no-amount entry: the selection listener clears the payout line for it
		// and submit refuses it. Other entries are parsed as numbers after removing commas and a
		// space plus str_honey.
		moneyAdapter.add(getResources().getString(R.string.str_money));
		moneyAdapter.add(getResources().getString(R.string.str_money3));
		moneyAdapter.add(getResources().getString(R.string.str_money5));
		moneyAdapter.add(getResources().getString(R.string.str_money10));
		moneyAdapter.add(getResources().getString(R.string.str_money20));
		moneyAdapter.add(getResources().getString(R.string.str_money30));
		moneyAdapter.add(getResources().getString(R.string.str_money40));
		moneyAdapter.add(getResources().getString(R.string.str_money50));
		moneyAdapter.add(getResources().getString(R.string.str_money60));
		moneyAdapter.add(getResources().getString(R.string.str_money70));
		moneyAdapter.add(getResources().getString(R.string.str_money80));
		moneyAdapter.add(getResources().getString(R.string.str_money90));
		moneyAdapter.add(getResources().getString(R.string.str_money100));
		moneyAdapter.add(getResources().getString(R.string.str_money200));
		moneyAdapter.add(getResources().getString(R.string.str_money300));

		moneySpinner = (Spinner) findViewById(R.id.spnMoney);
		moneySpinner.setAdapter(moneyAdapter);
		moneySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				String moneyText = String.valueOf(moneySpinner
						.getSelectedItem());
				int wonAmount = 0;

				if (pos > 0) {
					// Example: an entry reading 3,000 followed by a space and str_honey becomes
					// 3000 here.
					moneyText = moneyText.replace(",", "");
					moneyText = moneyText.replace(" "
							+ getResources().getString(R.string.str_honey), "");

					// The spinner number is multiplied by 10 to give won for the display; the
					// submit check compares the unmultiplied number with point.
					wonAmount = Integer.valueOf(moneyText) * 10;

					// A 3% fee plus 10% VAT on it, rounded to 10 won
					double feeRate = 0.03;
					// Math.round returns a long, so the "+5 then /10" is integer division and
					// Math.floor changes nothing. Example: wonAmount 30000 gives a fee of 900, VAT
					// 90 makes 990, round gives 990, +5 gives 995, /10 gives 99, and *10 gives
					// fee 990.
					int fee = (int) (Math.floor((Math
							.round(feeRate * wonAmount + 0.1 * (feeRate * wonAmount)) + 5) / 10) * 10);

					NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

					// ---------------------------
					// Show the payout and the fee (VAT included)
					// ---------------------------
					feeView.setText(Html.fromHtml(numberFormat.format(wonAmount - fee
							- 500)
							+ getResources().getString(R.string.str_won)
							+ "<br/>"
							+ "<small>("
							+ String.format(getString(R.string.str_susu),
									numberFormat.format(fee), "500") + ")</small>"));

				} else {
					// Returning to the placeholder clears the payout line.
					feeView.setText("");
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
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

		// Buttons
		final Button callButton = (Button) findViewById(R.id.btnCall);
		// SubmitClickListener validates and asks for confirmation; the task itself only starts
		// from that dialog's positive button.
		callButton.setOnClickListener(new SubmitClickListener(this));

		final Button cancelButton = (Button) findViewById(R.id.btnCancel);
		// Cancel asks for confirmation before CashDeleteTask runs.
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
	 * Posts the cash-out form and reports the server's verdict. It reads the input views and
	 * shared fields when it runs, so they must still hold what SubmitClickListener checked.
	 */
	public final class CashSubmitTask extends
			AsyncTask<String, Object, String> {
		public final C1ashForm2Jumin host = C1ashForm2Jumin.this;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in the shared progressDialog field, which onPostExecute dismisses.
			progressDialog = ProgressDialog2.show(C1ashForm2Jumin.this);
		}

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> apiParams = new HashMap<String, String>();
			// bankName is empty when an account is registered, since SubmitClickListener reads the
			// bank spinner only when bankId is empty.
			apiParams.put("cash_bank", bankName);
			apiParams.put("cash_account", accountInput.getText().toString()
					.trim());
			apiParams.put("cash_owner", ownerInput.getText().toString().trim());
			apiParams.put("cash_point", selectedMoney);
			// Taken from the radio buttons just before the confirm dialog, not from the server
			// value.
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

			// The URL is the builder's output, then ChatHelper.getUrl for app2, then the endpoint
			// path; the same map is also passed to postJson.
			StringBuilder urlBuilder = ApiClient.newUrlBuilder(apiParams,
					"user_app_code", "IS5");
			urlBuilder.append(ChatHelper.getUrl(instance, "app2"));
			urlBuilder.append("/chat/cash_form_korea.php");

			String url = urlBuilder.toString();

			info = HttpUtil.postJson(url,
					apiParams);

			if (info != null) {
				try {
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
			// Close the dialog if it is showing
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (info == null) {
				ChatHelper.showToastMessage(C1ashForm2Jumin.this, getString(R.string.internet_nogood));
			} else {
				// success 0 is a refusal and shows the server's message with
				// QuitDialogClickListener on its button; any other value is treated as completed.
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
					alert.setCancelable(false);
					// The completion dialog is not cancelable, so the user leaves it only through
					// this button and JuminKoreaSmsListener.
					alert.setPositiveButton(R.string.confirm,
							new JuminKoreaSmsListener(this));
					alert.show();
				}
			}
		}
	}

	/**
	 * Loads the account state, points, sex and bank list that the form and the submit checks
	 * depend on.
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

			// A JSONException here is only logged: info stays set, and onPostExecute branches on
			// resultCode as it then stands.
			if (info != null) {
				try {
					resultCode = info.getInt("success");
					message = info.getString("message");
					bankId = info.getString("id_bank");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Close the dialog if it is showing
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (info == null) {
				ChatHelper.showToastMessage(C1ashForm2Jumin.this, getString(R.string.internet_nogood));
			} else {
				// Only success 1 fills the screen. Any other value shows the server message, with
				// JuminCloseListener on the button.
				if (resultCode == 1) {
					// A non-empty id_bank means an account is registered: the input form is
					// hidden, and the cancel panel shows that value rendered as HTML.
					if (!bankId.equals("")) {
						// --------------------------------
						// With a registered account,
						// show it and offer only the cancel button
						// --------------------------------
						accountLayout.setVisibility(View.GONE);
						cancelLayout.setVisibility(View.VISIBLE);

						bankView.setText(Html.fromHtml(bankId));
					} else {
						// --------------------------------
						// Without one, show the input form
						// --------------------------------
						accountLayout.setVisibility(View.VISIBLE);
						cancelLayout.setVisibility(View.GONE);
					}

					try {
						// point_all is kept for the submit check and saved through ChatHelper;
						// point_all2 is only displayed.
						point = info.getInt("point_all");
						int point2 = info.getInt("point_all2");

						NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);

						pointView.setText(numberFormat.format(point));
						pointView2.setText(numberFormat.format(point2));

						// --------------------------------
						// Save the points
						// --------------------------------
						ChatHelper.saveUserPoint(point, instance);

						// Check the button of the sex the server sent
						sex = info.getString("user_sex");
						// Applies the server's sex to the radio buttons; after this the tap
						// handlers keep the buttons on it.
						checkSexRadio();

						JSONArray bankList = info.getJSONArray("bank_list");
						// Example: with the placeholder and five names loaded, subList(1, 6)
						// removes the five names, so the next loop starts after the placeholder.
						bankAdapter.items.subList(1, bankAdapter.items.size()).clear();
						for (int i = 0; i < bankList.length(); i++) {
							JSONObject bank = (JSONObject) bankList.get(i);
							bankAdapter.items.add(bank.getString("bankname"));
						}
						// The adapter's list is changed directly, so the spinner only redraws
						// after this call.
						bankAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						// A missing key stops the rest of this block; values set before it keep
						// their new contents.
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

	// Checks the button of the stored sex
	private void checkSexRadio() {
		// sex is null until CashInfoTask has set it; until then a tap leaves the tapped button checked.
		if (sex == null)
			return;
		// Any value other than F, including M, checks the male button.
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
			// Read the spinner's value
			// --------------------------------
			selectedMoney = String.valueOf(moneySpinner.getSelectedItem());

			// --------------------------------
			// No amount chosen
			// --------------------------------
			if (String.valueOf(moneySpinner.getItemAtPosition(0)).equals(
					selectedMoney)) {
				// Matching the text of position 0 detects the placeholder; the alert's button
				// moves focus to the amount spinner.
				AlertDialog.Builder alert = new AlertDialog.Builder(instance);
				alert.setTitle(R.string.infor);
				alert.setMessage(R.string.str_money_not);
				alert.setPositiveButton(R.string.confirm,
						new FocusMoneyNoneListener(this));
				alert.show();

				return;
			}

			// Amount above the points held
			String money = selectedMoney.replace(",", "");
			// Same parsing as the fee display but without the times 10, so the number is compared
			// directly with the points held.
			money = money.replace(" "
					+ getResources().getString(R.string.str_honey), "");

			// Example: an entry of 5,000 with 3000 points held is refused, while 5000 held passes,
			// as only strictly greater is refused.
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
			// Read the spinner and the input fields
			// --------------------------------
			bankName = "";
			String account = null;
			String owner = null;
			String birthFront = null;
			String birthBack = null;
			String address = null;

			// With a registered account none of these checks run; CashSubmitTask still reads the
			// input views itself.
			if (bankId.equals("")) {
				bankName = String.valueOf(bankSpinner.getSelectedItem());
				account = accountInput.getText().toString().trim();
				owner = ownerInput.getText().toString().trim();
				birthFront = birthFrontInput.getText().toString().trim();
				birthBack = birthBackInput.getText().toString().trim();
				address = addressInput.getText().toString().trim();

				// ---------------------------
				// No bank chosen
				// ---------------------------
				if (String.valueOf(bankSpinner.getItemAtPosition(0)).equals(bankName)) {
					// The checks run in screen order and stop at the first failure. Each alert's
					// button moves focus to the field it names.
					AlertDialog.Builder alert = new AlertDialog.Builder(instance);
					alert.setTitle(R.string.infor);
					alert.setMessage(R.string.str_bank_not);
					alert.setPositiveButton(R.string.confirm,
							new FocusBankListener(this));
					alert.show();

					return;
				}
					
				// ---------------------------
				// No account number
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
				// No account holder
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
				// No resident registration number
				// ---------------------------
				if (birthFront.length() == 0 || birthBack.length() == 0) {
					// Both halves only have to be non-empty; their length and digits are not
					// checked here.
					AlertDialog.Builder alert = new AlertDialog.Builder(instance);
					alert.setTitle(R.string.infor);
					alert.setMessage(R.string.str_real_jumin);
					alert.setPositiveButton(R.string.confirm,
							new FocusBirthListener(this));
					alert.show();

					return;
				}

				// ---------------------------
				// No sex chosen
				// ---------------------------
				if (sexMaleButton.isChecked() == false && sexFemaleButton.isChecked() == false) {
					// No button is checked when no sex came from the server, because checkSexRadio
					// checks nothing while sex is null.
					AlertDialog.Builder alert = new AlertDialog.Builder(instance);
					alert.setMessage(R.string.str_sel_sex);
					alert.setPositiveButton(R.string.confirm,
							new FocusSexListener(this));
					alert.show();

					return;
				}

				// ---------------------------
				// No address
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
			// Store the sex
			// ---------------------------
			sex = sexMaleButton.isChecked() ? "M" : "F";

			// sex was just rewritten from the buttons: a checked male button sends M, and anything
			// else sends F.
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
	 * Starts a fresh CashSubmitTask each time, since an AsyncTask instance can execute only once.
	 */
	private final class ConfirmSubmitListener implements DialogInterface.OnClickListener {
		private final C1ashForm2Jumin.SubmitClickListener owner;

		public ConfirmSubmitListener(C1ashForm2Jumin.SubmitClickListener submitClickListener) {
			owner = submitClickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// ---------------------------
			// Create and run the task
			// ---------------------------
			new CashSubmitTask().execute();

		}
	}

	/**
	 * Nothing changes on cancel; the AlertDialog closes itself.
	 */
	private final class CancelClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancel does nothing
		}
	}
	
	/**
	 * Each Focus listener below only moves focus to the view its alert refers to.
	 */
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
	
	/**
	 * Used for the amount-over-points alert; it focuses the same spinner as the no-amount alert.
	 */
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
			// Focus goes to the male button whichever sex is missing.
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
	 * Asks before CashDeleteTask posts to the delete endpoint; the negative button changes
	 * nothing.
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
			// Cancel does nothing
		}
	}
	
	/**
	 * Runs a new CashDeleteTask for each confirmation.
	 */
	private final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
		private final C1ashForm2Jumin.CancelButtonListener owner;

		public ConfirmDeleteListener(C1ashForm2Jumin.CancelButtonListener cancelButtonListener) {
			owner = cancelButtonListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// ---------------------------
			// Create and run the delete task
			// ---------------------------
			CashDeleteTask cashDeleteTask = new CashDeleteTask();
			cashDeleteTask.execute();
		}
	}

	/**
	 * Unlike the other tasks, it keeps successCode and message in its own fields and returns the
	 * reply. onPostExecute therefore gets the reply as its argument, not through the shared info
	 * field.
	 */
	public final class CashDeleteTask extends AsyncTask<String, Object, JSONObject> {
		public final C1ashForm2Jumin host = C1ashForm2Jumin.this;
		private int successCode;
		/**
		 * Shadows the activity's message field inside this task.
		 */
		private String message;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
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
					// If success cannot be read, successCode keeps its default 0, and a non-null
					// reply leads to the failure dialog.
					e1.printStackTrace();
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(JSONObject info) {
			// Close the dialog if it is showing
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			if (info == null) {
				ChatHelper.showToastMessage(C1ashForm2Jumin.this, getString(R.string.internet_nogood));
			} else {
				// success 1 shows a non-cancelable dialog whose button runs JuminRetryListener;
				// any other value just shows the message with AckDialogClickListener.
				if (successCode == 1) {
					// Deleted
					AlertDialog.Builder alert = new AlertDialog.Builder(instance);
					alert.setTitle(R.string.infor);
					alert.setMessage(message);
					alert.setCancelable(false);
					alert.setPositiveButton(R.string.confirm,
							new JuminRetryListener(this));
					alert.show();
				} else {
					// Delete failed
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
