/*
 * Lists vouchers that can be bought with points, and spends points on one of them. onCreate
 * attaches GoodsAdapter to the list and starts a GoodsTask on the list path. Tapping a row opens a
 * confirm dialog, and its positive button starts another GoodsTask on the exchange path with that
 * row's goods_sno. Both calls go through the same task: it shows and saves the returned point
 * balance, then either appends rows to items or shows the reply's message. items is shared by the
 * task and the adapter, and each entry holds goods_sno, goods_name, goods_point and goods_image in
 * that order.
 */
package com.ellerex.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import base.BaseActivity;
import com.squareup.picasso.Picasso;

import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;
import app.chat.util.ProgressDialog2;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 휴대폰 선물: the mobile gift vouchers that points buy. The list and the balance come from
 * gifticon_list.php; tapping a voucher asks, then gifticon_exchange.php spends the points and the
 * server's message is shown.
 */
public class G1ifticon2Ac extends BaseActivity implements AdapterView.OnItemClickListener {

    public TextView pointText;
    public ListView listView;
    /**
     * Only the list reply adds to this and nothing clears it, so it relies on the single list call
     * made in onCreate.
     */
    public final ArrayList<String[]> items = new ArrayList<>();
    public GoodsAdapter adapter;
    /**
     * Shared by every GoodsTask: each onPreExecute replaces it, and each onPostExecute dismisses
     * whichever dialog it holds at that moment.
     */
    public ProgressDialog2 loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gifticon_ac);
        TextView title = (TextView) findViewById(R.id.txt_page_title);
        title.setText(R.string.title_gifticon);
        RelativeLayout layBack = (RelativeLayout) findViewById(R.id.lay_back);
        layBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        pointText = (TextView) findViewById(R.id.txtPoint);
        listView = (ListView) findViewById(R.id.list);
        adapter = new GoodsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The list call passes an empty goods_sno, because doInBackground always reads params[1].
        new GoodsTask().execute("/chat/gifticon_list.php", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the main screen as covered by this sub-screen while this one is in front; onPause
        // clears the mark again.
        M1ainActivity.resumePending = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        M1ainActivity.resumePending = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes items directly, because the adapter's rows map one to one onto it.
        // item[1] and item[2] fill in the name and price in the question.
        final String[] item = items.get(position);
        new AlertDialog.Builder(this).setTitle(R.string.infor)
                .setMessage(getString(R.string.gifticon_ask, item[1], item[2]))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only after the user confirms. The cancel button has no listener, so
                        // it just closes the dialog.
                        new GoodsTask().execute("/chat/gifticon_exchange.php", item[0]);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Calls path (the list, or the exchange of goods_sno) and shows the balance it answers; the list
     * call fills the rows, the exchange shows the server's message.
     */
    public class GoodsTask extends AsyncTask<String, Void, JSONObject> {
        public String path;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = ProgressDialog2.show(G1ifticon2Ac.this);
        }

        @Override
        public JSONObject doInBackground(String... params) {
            // Kept in a field so that onPostExecute, which runs after this method, can tell the
            // list call from the exchange.
            path = params[0];
            HashMap<String, String> postData = new HashMap<>();
            postData.put("goods_sno", params[1]);
            postData.put("user_sno", ChatHelper.getMemberString(G1ifticon2Ac.this, "user_sno"));
            postData.put("user_uuid", ChatHelper.getMemberString(G1ifticon2Ac.this, "user_uuid"));
            postData.put("user_device", "A");
            postData.put("user_app_code", "IS5");
            // The result of requestJson is passed on as is; onPostExecute treats null as a network
            // failure.
            return HttpUtil.requestJson(ChatHelper.getUrl(G1ifticon2Ac.this, "app2") + path, postData);
        }

        @Override
        public void onPostExecute(JSONObject json) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (json == null) {
                ChatHelper.showToastMessage(G1ifticon2Ac.this, getString(R.string.internet_nogood));
                return;
            }
            try {
                // The balance is read first on both paths, so a reply without point throws and
                // skips both the rows and the message.
                int point = json.getInt("point");
                // Formats with US digit grouping, so 12345 shows as "12,345".
                pointText.setText(NumberFormat.getNumberInstance(Locale.US).format(point));
                ChatHelper.saveUserPoint(point, G1ifticon2Ac.this);
                // The exchange path ends in gifticon_exchange.php, so only the list path matches
                // here.
                if (path.endsWith("gifticon_list.php")) {
                    JSONArray rows = json.getJSONArray("data_list");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        items.add(new String[] { row.getString("goods_sno"), row.getString("goods_name"), row.getString("goods_point"), row.getString("goods_image") });
                    }
                    // The new rows sit after the existing ones; the adapter reads items again on
                    // its next draw.
                    adapter.notifyDataSetChanged();
                } else {
                    new AlertDialog.Builder(G1ifticon2Ac.this).setTitle(R.string.infor).setMessage(json.getString("message"))
                            .setPositiveButton(R.string.confirm, null).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Rows of row_gifticon: picture, name and price in points. */
    public class GoodsAdapter extends BaseAdapter {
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
                // A recycled row is reused as is. Every field is set again below, so no field
                // keeps the previous voucher's values.
                convertView = LayoutInflater.from(G1ifticon2Ac.this).inflate(R.layout.row_gifticon, parent, false);
            }
            String[] item = items.get(position);
            ((TextView) convertView.findViewById(R.id.txtName)).setText(item[1]);
            ((TextView) convertView.findViewById(R.id.txtPoint)).setText(getString(R.string.gifticon_point, item[2]));
            // item[3] is the address Picasso loads into the row's picture.
            Picasso.get().load(item[3]).into((ImageView) convertView.findViewById(R.id.imgGoods));
            return convertView;
        }
    }
}
