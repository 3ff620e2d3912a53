/*
 * Shows a cash notice sent by the server and a paged list of cash records, with buttons to a
 * request form and a gift screen. Each onResume and each swipe refresh calls loadList. loadList
 * cancels the last load, resets paging, binds a new adapter over a new list and starts a
 * CashLoadTask. The task asks for the next page off the UI thread and leaves the reply in the
 * activity's response, message, resultCode and pageEnd fields. Its onPostExecute then reads those
 * fields on the UI thread and appends the rows to the shared items list. Once the server reports
 * the last page, the scroll listener is removed.
 */
package com.ellerex.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import base.BaseActivity;

import app.chat.util.ChatHelper;
import app.chat.util.DeviceId;
import app.chat.util.HttpUtil;
import app.chat.util.ProgressDialog2;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C1ash2Info extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static handle to the latest created screen. The load task reads the member string and device
     * id through it, so onCreate sets it before onResume starts any load.
     */
    public static C1ash2Info instance;

    public CheckBox agreeCheckBox;

    public ProgressDialog2 loadingDialog;
    /**
     * Written by the load task in the background and read in onPostExecute; null there means the
     * request got no reply.
     */
    public JSONObject response;
    public String message;
    public int resultCode;

    public CashListAdapter adapter;
    public ListView listView;
    /**
     * The last page requested. loadList sets it to 0 and each task adds one before asking, so a
     * fresh list starts at page 1.
     */
    public int pageNo;
    /**
     * Set from the reply; a value of 1 marks the last page and stops loading on scroll.
     */
    public int pageEnd;
    public ArrayList items;
    public TextView infoText;

    public LinearLayout infoLayout;
    public SwipeRefreshLayout swipeRefresh;

    /**
     * Cleared by loadList and again after each page is appended.
     */
    public boolean loading = false;
    /**
     * The page load started last; a fresh list cancels it, so its page lands in no list.
     */
    public CashLoadTask loadTask;



    public void loadList()
    {

        if (loadTask != null) loadTask.cancel(false);
        loading = false;
        pageNo = 0;
        // A new list drops the rows shown before the refresh. The adapter built next holds this
        // same list, so rows appended later appear after notifyDataSetChanged.
        items = new ArrayList();

        this.adapter = new CashListAdapter(this, this.items);
        this.listView.setAdapter(this.adapter);
        // A new scroll listener is set on every reload, because reaching the last page removes the
        // old one.
        this.listView.setOnScrollListener(new InfiniteScrollListener(this));

        // The params array is unused; the request is built from fields instead.
        new CashLoadTask().execute(new String[0]);

    }



    public class CashLoadTask extends AsyncTask<String, String, String>
    {
        /**
         * Keeps the enclosing activity reachable from the task object.
         */
        public final C1ash2Info host = C1ash2Info.this;

        @Override
        public String doInBackground(String[] params) {
            HashMap<String, String> requestParams = new HashMap<>();
            // Runs on the background thread. With pageNo at 0 after loadList this asks for page 1,
            // the next task for page 2, and so on.
            pageNo++;
            requestParams.put("page", Integer.toString(pageNo));
            requestParams.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
            new DeviceId(instance);
            requestParams.put("user_uuid", DeviceId.deviceId.toString());
            requestParams.put("user_device", "A");
            requestParams.put("user_app_code", "IS5");
            // Stored on the activity rather than returned, because onPostExecute reads it together
            // with the fields below.
            response = HttpUtil.requestJson(ChatHelper.getUrl(instance, "app2") + "/chat/cash_intro.php", requestParams);

            if (response != null) {
                try {

                    // The three keys are read in order. A missing success key skips message and
                    // pageEnd, so those fields keep the values of the previous reply.
                    resultCode = response.getInt("success");

                    message = response.getString("message");
                    pageEnd = response.getInt("pageEnd");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The result is unused; onPostExecute works from the activity fields.
            return null;
        }

        @Override
        public void onPostExecute(String result) {

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Stops the refresh spinner whatever the outcome.
            swipeRefresh.setRefreshing(false);

            // No reply at all gives the connection toast and leaves the list as it was.
            if (response == null) {
                ChatHelper.showToastMessage(C1ash2Info.this, getString(R.string.internet_nogood));
            } else if (resultCode == 1) {
                try {
                    // Read in its own try, so a missing cash_info does not stop the rows from
                    // loading; the notice is rendered as HTML.
                    String cashInfo = response.getString("cash_info");
                    infoText.setText(Html.fromHtml(cashInfo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray dataList = response.getJSONArray("data_list");
                    // Each row becomes one CashItem, appended after the rows of earlier pages.
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject row = (JSONObject) dataList.get(i);
                        CashItem item = new CashItem();
                        item.point = row.getInt("cash_point");
                        item.cashOut = row.getString("cash_out");
                        item.cashDate = row.getString("cash_wdate");
                        row.getString("cash_adate");
                        item.userName = row.getString("user_name");
                        items.add(item);
                    }
                    // A well-formed data_list hides the info panel even when it holds no rows.
                    infoLayout.setVisibility(View.GONE);

                    adapter.notifyDataSetChanged();

                    loading = false;

                    // Last page reached: stop loading more on scroll
                    if( pageEnd == 1 )
                    {
                        listView.setOnScrollListener(null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows added before the bad one are shown; with none, a missing or malformed
                    // data_list shows the info panel instead.
                    adapter.notifyDataSetChanged();
                    infoLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                }
            } else {
                // Any other success code shows the server's message in a dialog whose button
                // listener receives this task.
                new AlertDialog.Builder(C1ash2Info.this).setTitle(R.string.infor).setMessage(message).setPositiveButton(R.string.confirm, new JuminFinishClickListener(this)).show();
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread when execute is called, so loadTask names the
            // newest task before any later loadList can cancel it.
            loadTask = this;
            // A cancelled load never reaches onPostExecute, so its dialog is closed here.
            if (loadingDialog != null) loadingDialog.dismiss();
            // Kept in the field so that onPostExecute or the next load can close it.
            loadingDialog = ProgressDialog2.show(C1ash2Info.this);
        }
    }


    /**
     * Adapter over the list passed in. getView reads rows from the activity's items instead, which
     * is the same list object whenever the adapter came from loadList.
     */
    public class CashListAdapter extends BaseAdapter
    {
        public final Activity activity;
        public final List<CashItem> items;

        public CashListAdapter(Activity activity, List<CashItem> content)
        {

            this.activity = activity;
            this.items = content;

        }

        @Override
        public int getCount() {

            return this.items.size();

        }

        @Override
        public Object getItem(int position) {

            return this.items.get(position);

        }

        @Override
        public long getItemId(int position) {

            // Positions double as ids, so ids shift when a reload rebuilds the list.
            return (long) position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CashViewHolder holder = null;

            // Only a fresh view is inflated and given a holder. A recycled view carries its holder
            // in its tag, so findViewById runs once per view.
            if (convertView == null) {
                convertView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_cash, (ViewGroup) null);
                holder = new CashViewHolder();
                holder.outText = (TextView) convertView.findViewById(R.id.txtOut);
                holder.dateText = (TextView) convertView.findViewById(R.id.txtWdate);
                holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
                holder.pointText = (TextView) convertView.findViewById(R.id.txtPoint);
                convertView.setTag(holder);
            } else {
                holder = (CashViewHolder) convertView.getTag();
            }
            CashItem item = (CashItem) C1ash2Info.this.items.get(position);
            holder.dateText.setText(item.cashDate);
            // Grouped with US separators and followed by the won suffix, so a point of 12500 shows
            // as 12,500 plus that suffix.
            holder.pointText.setText(NumberFormat.getNumberInstance(Locale.US).format((long) item.point) + C1ash2Info.this.getResources().getString(R.string.str_won));
            // A JSON null read with getString arrives as the text "null", which is shown as an
            // empty name.
            if (item.userName.equals("null")) {
                holder.nameText.setText("");
            } else {
                holder.nameText.setText(item.userName);
            }
            holder.outText.setText(Html.fromHtml(item.cashOut));
            return convertView;

        }

        /**
         * Caches the four text views of one inflated row.
         */
        public class CashViewHolder {
            public TextView outText;
            public TextView dateText;
            public TextView nameText;
            public TextView pointText;
        }
    }


    /**
     * One record from data_list: cash_point, cash_out, cash_wdate and user_name fill point,
     * cashOut, cashDate and userName.
     */
    public class CashItem
    {
        public String userName;
        public String cashOut;
        public String cashDate;
        public int point;
    }

    @Override
    public void onRefresh()
    {
        // A pull always restarts from page 1 with an empty list.
        loadList();
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_info);
        TextView txt_page_title = (TextView)findViewById(R.id.txt_page_title);
        txt_page_title.setText(R.string.title_cash);

        RelativeLayout layBack = (RelativeLayout) findViewById(R.id.lay_back);
        layBack.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        instance = this;
        
        LinearLayout layList = (LinearLayout)findViewById(R.id.lay_list);
        infoLayout = (LinearLayout)findViewById(R.id.lay_info);
        LinearLayout layLogin = (LinearLayout)findViewById(R.id.lay_login);

        infoText = (TextView)findViewById(R.id.txtInfo);
        agreeCheckBox = (CheckBox)findViewById(R.id.tog_never);


        Button btnSave = (Button)findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Opens the request form only when the agreement box is checked; otherwise a
                // notice is shown and focus returns to the box.
                if(!agreeCheckBox.isChecked())
                {
                    new AlertDialog.Builder(instance).setTitle(R.string.infor).setMessage(R.string.str_agree_not).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            agreeCheckBox.requestFocus();
                        }
                    }).show();
                    return;
                }
                Intent intent = new Intent(C1ash2Info.this, C1ashForm2Jumin.class);
                startActivity(intent);

            }
        });

        Button btnGift = (Button)findViewById(R.id.btnGift);
        btnGift.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                Intent cashIntent = new Intent(instance, G1ifticon2Ac.class);
                startActivity(cashIntent);

            }
        });



        // Must be found here, because onResume runs loadList right after onCreate and loadList
        // uses it.
        listView = (ListView) findViewById(R.id.list);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Posts a runnable whose run does nothing.
        swipeRefresh.post(new CashNoopRunnable());
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared when this screen leaves the foreground and set again in onResume.
        M1ainActivity.resumePending = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        M1ainActivity.resumePending = true;
        // Reloads on every resume, so coming back from the form or the gift screen rebuilds the
        // list from page 1.
        loadList();
    }


}
