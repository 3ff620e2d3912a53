/*
 * Shows a board's notices one page at a time. onCreate reads bo_table, attaches NoticeAdapter and
 * a LoadMoreScrollListener to the list, raises loading and starts the first NoticeLoadTask. Each
 * task posts the board and the page after pageNo to notice_list.php, then appends the returned
 * rows to items, increments pageNo and refreshes the adapter. Each items entry holds wr_subject,
 * wr_datetime and wr_content in that order. When a reply marks the last page, the scroll listener
 * is removed from the list.
 */
package com.ellerex.chat;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import base.BaseActivity;

import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;
import app.chat.util.ProgressDialog2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 공지사항: the notices of the board named by the extra bo_table, a page at a time; scrolling to the
 * end of the list loads the next page (LoadMoreScrollListener).
 */
public class N1otice2Ac extends BaseActivity {

    public String boTable;
    public ListView listView;
    public TextView emptyText;
    public final ArrayList<String[]> items = new ArrayList<>();
    public NoticeAdapter adapter;
    public ProgressDialog2 loadingDialog;
    /** Page last requested; each NoticeLoadTask asks for the next one. */
    public int pageNo;
    /**
     * Raised before the first task starts, and lowered only after a reply has been parsed.
     */
    public boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_ac);
        TextView title = (TextView) findViewById(R.id.txt_page_title);
        title.setText(R.string.title_notice);
        RelativeLayout layBack = (RelativeLayout) findViewById(R.id.lay_back);
        layBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        boTable = getIntent().getStringExtra("bo_table");
        emptyText = (TextView) findViewById(R.id.txtEmpty);
        listView = (ListView) findViewById(R.id.list);
        adapter = new NoticeAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        loading = true;
        // pageNo starts at 0, so this first task asks for page 1.
        new NoticeLoadTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        M1ainActivity.resumePending = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        M1ainActivity.resumePending = false;
    }

    /**
     * Fetches the next page of notices and appends it; pageEnd 1 detaches the scroll listener.
     */
    public class NoticeLoadTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = ProgressDialog2.show(N1otice2Ac.this);
        }

        @Override
        public JSONObject doInBackground(String... params) {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("bo_table", boTable);
            // Asks for the page after the last one loaded: with pageNo 2 the request names page 3.
            // pageNo itself moves only once the reply has been appended.
            postData.put("page", Integer.toString(pageNo + 1));
            postData.put("user_sno", ChatHelper.getMemberString(N1otice2Ac.this, "user_sno"));
            postData.put("user_uuid", ChatHelper.getMemberString(N1otice2Ac.this, "user_uuid"));
            postData.put("user_device", "A");
            postData.put("user_app_code", "IS5");
            return HttpUtil.requestJson(ChatHelper.getUrl(N1otice2Ac.this, "app2") + "/chat/notice_list.php", postData);
        }

        @Override
        public void onPostExecute(JSONObject json) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // A failed request leaves pageNo and loading unchanged.
            if (json == null) {
                ChatHelper.showToastMessage(N1otice2Ac.this, getString(R.string.internet_nogood));
                return;
            }
            try {
                JSONArray rows = json.getJSONArray("data_list");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    items.add(new String[] { row.getString("wr_subject"), row.getString("wr_datetime"), row.getString("wr_content") });
                }
                // Incremented only after the rows are added. After the first reply pageNo becomes
                // 1, so the next task requests page 2.
                pageNo++;
                adapter.notifyDataSetChanged();
                // The empty text shows only when no page so far has brought any row.
                emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                if (json.getInt("pageEnd") == 1) {
                    // Once the listener is gone, scrolling to the end no longer has anything to
                    // trigger, so the last page reported by the server is the final one loaded.
                    listView.setOnScrollListener(null);
                }
                loading = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Rows of row_notice: subject, date and the notice's text. */
    public class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused, and all three of its fields are set again below.
                convertView = LayoutInflater.from(N1otice2Ac.this).inflate(R.layout.row_notice, parent, false);
            }
            // item[0] is the subject, item[1] the date and item[2] the content. The content goes
            // through Html.fromHtml, so its markup is shown formatted rather than as tags.
            String[] item = items.get(position);
            ((TextView) convertView.findViewById(R.id.txtSubject)).setText(item[0]);
            ((TextView) convertView.findViewById(R.id.txtWdate)).setText(item[1]);
            ((TextView) convertView.findViewById(R.id.txtContent)).setText(Html.fromHtml(item[2]));
            return convertView;
        }
    }
}
