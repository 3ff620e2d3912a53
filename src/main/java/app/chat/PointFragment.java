/*
 * Shows the user's point history as a paged list with pull-to-refresh and a point total, for
 * logged-in users only. onCreate copies the login state into the static isLoggedIn, and
 * onCreateView wires the views and buttons. onResume and onRefresh both call loadPoints, which
 * replaces the list and adapter and starts a PointLoadTask. Each task fetches the next page in the
 * background, then on the main thread appends its rows, shows and saves the total, and clears
 * loading. The loading flag, pageNo and the scroll listener are shared between the tasks and
 * LoadMoreScrollListener.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ellerex.R;

import app.chat.model.PointItem;
import api.ApiClient;
import app.chat.util.ChatHelper;
import app.chat.util.ProgressDialog2;

public class PointFragment extends Fragment
    implements SwipeRefreshLayout.OnRefreshListener
{
  /**
   * getView reads rows from the fragment's pointList rather than from items. The two are the same
   * list because loadPoints builds them together.
   */
  public final class PointAdapter
    extends BaseAdapter
  {

    public final Activity context;
    public final List<PointItem> items;

    public PointAdapter(FragmentActivity activity, List<PointItem> list)
    {
      this.context = activity;
      this.items = list;
    }

    public int getCount()
    {
      return this.items.size();
    }

    public Object getItem(int position)
    {
      return this.items.get(position);
    }

    public long getItemId(int position)
    {
      return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
      PointAdapter.PointRowHolder rowHolder;
      // A recycled row brings its holder as its tag, so findViewById runs only when a row is first
      // inflated.
      if (view == null)
      {
        view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_point, null);
        rowHolder = new PointAdapter.PointRowHolder();
        rowHolder.memoView = view.findViewById(R.id.txtMemo);
        rowHolder.dateView = view.findViewById(R.id.txtWdate);
        rowHolder.nameView = view.findViewById(R.id.txtName);
        rowHolder.pointView = view.findViewById(R.id.txtPoint);
        view.setTag(rowHolder);
      }
      else
      {
        rowHolder = (PointAdapter.PointRowHolder)view.getTag();
      }

      PointItem pointItem = (PointItem)pointList.get(position);
      rowHolder.memoView.setText(pointItem.memo);
      rowHolder.dateView.setText(pointItem.date);
      // US grouping is used whatever the device locale, so 12345 shows as 12,345.
      rowHolder.pointView.setText(NumberFormat.getNumberInstance(Locale.US).format(pointItem.point));

      // Android's getString turns a JSON null into the text "null", which is shown here as an
      // empty name.
      if (pointItem.name.equals("null"))
        rowHolder.nameView.setText("");
      else
        rowHolder.nameView.setText(pointItem.name);

      // A positive amount uses color_man, while zero or a negative amount uses color_woman: 100
      // gets the first color, and 0 or -50 gets the second.
      if (pointItem.point > 0)
        rowHolder.pointView.setTextColor(getResources().getColor(R.color.color_man));
      else
        rowHolder.pointView.setTextColor(getResources().getColor(R.color.color_woman));

      return view;
    }
    public final class PointRowHolder
    {

      public TextView dateView;
      public TextView memoView;
      public TextView nameView;
      public TextView pointView;
    }
  }
  /**
   * doInBackground only sets response and pageEnd. All list and view changes wait for
   * onPostExecute on the main thread.
   */
  public final class PointLoadTask extends AsyncTask<String, Void, String>
  {
    // This load's own reply and list; a reload since it started has its own.
    public JSONObject response;
    /**
     * Assigned when the task object is created, which happens before execute, on the thread that
     * builds it.
     */
    public final ArrayList rows = pointList;

    public String doInBackground(String[] params)
    {
      // After loadPoints resets pageNo to 0, the first task asks for page 1, the next for page 2,
      // and so on. The increment happens even if that request later fails.
      pageNo = 1 + pageNo;

      HashMap<String, String> map = new HashMap<String, String>();
      map.put("page", Integer.toString(pageNo));
      map.put("user_sno", ChatHelper.getMemberString(hostActivity, "user_sno"));
      map.put("user_uuid", ChatHelper.getMemberString(hostActivity, "user_uuid"));
      map.put("user_device", "A");
      StringBuilder sb = ApiClient.buildQuery(map, "user_app_code", "IS5");
      String path = "/chat/point_list.php";

      // The result goes into this task's field that its onPostExecute reads.
      response = ApiClient.requestJson(hostActivity, "app2", sb, path, map);

      try
      {
        if (response != null){
          response.getInt("success");
          // pageEnd is written on the background thread and read in onPostExecute. If the key is
          // missing, a JSONException leaves it unchanged.
          pageEnd = response.getInt("pageEnd");
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return null;
    }

    public void onPostExecute(String result)
    {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
      if (refreshLayout != null) {
        refreshLayout.setRefreshing(false);
      }
      // A reload since this page was asked for has a new list: the page belongs to none.
      if (rows != pointList) return;
      // A detached fragment has no activity for getString or the toast, so the reply is dropped.
      if (getActivity() != null) {

        if (response == null) {
          ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
        }else{

          try {
            JSONArray dataList = response.getJSONArray("data_list");

            // Each page is appended, so the list grows page by page until loadPoints replaces it.
            for (int i = 0; i < dataList.length(); i++)
            {
              JSONObject jsonObject = (JSONObject) dataList.get(i);
              PointItem pointItem = new PointItem();
              pointItem.memo = jsonObject.getString("po_memo");
              pointItem.point = ((Integer)jsonObject.get("po_point")).intValue();
              pointItem.date= jsonObject.getString("po_wdate");
              jsonObject.getString("user_sno");
              pointItem.name = jsonObject.getString("user_name");
              jsonObject.getString("user_sex");
              jsonObject.getString("user_age");
              jsonObject.getString("user_thum");

              pointList.add(pointItem);

            }

            // Hidden only when a page parses. The catch below shows it instead.
            infoLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();

            // Cleared only on this parse path, after the new rows have reached the adapter.
            loading = false;

            // pageEnd 1 marks the last page. Removing the listener stops further loads until
            // loadPoints installs a new one.
            if (pageEnd ==  1)
              listView.setOnScrollListener(null);


            // If point_all is missing, control goes to the catch after the rows have already been
            // added and shown.
            int point = response.getInt("point_all");
            pointText.setText(NumberFormat.getNumberInstance(Locale.US).format(point));
            ChatHelper.saveUserPoint(point, hostActivity);

          }catch (JSONException e) {
            e.printStackTrace();
            infoLayout.setVisibility(View.VISIBLE);
          }

          if (progressDialog != null)
            progressDialog.dismiss();
        }
      }
    }

    public void onPreExecute()
    {
      super.onPreExecute();
      // A load still running hands its dialog over to this one.
      if (progressDialog != null) progressDialog.dismiss();
      // ProgressDialog2.show takes getActivity(), so the task must be started while the fragment
      // is attached.
      progressDialog = ProgressDialog2.show(getActivity());
    }
  }
  /**
   * Static, so every instance shares it. It is set in onCreate and read by onCreateView and
   * loadPoints.
   */
  public static Boolean isLoggedIn = false;
  /**
   * Set in onCreateView. The tasks use it for member values and to save the point total.
   */
  public static FragmentActivity hostActivity;

  public LinearLayout infoLayout;
  public LinearLayout listLayout;
  public LinearLayout loginLayout;
  public PointAdapter adapter;
  /**
   * Holds PointItem objects. It is replaced rather than cleared on each load, so a running task
   * can tell that a reload happened.
   */
  public ArrayList pointList;
  public int pageNo;
  public int pageEnd;
  public SwipeRefreshLayout refreshLayout;
  public TextView pointText;
  public ListView listView;
  /**
   * Cleared after each page is applied. The scroll listener receives the fragment.
   */
  public boolean loading = false;
  public ProgressDialog2 progressDialog;

  public PointFragment() {

  }

  /**
   * Restarts the list from page 1. The new list, adapter and scroll listener are in place before
   * the task starts, so an older task finds a different list and drops its page. When logged out
   * it does nothing.
   */
  public void loadPoints()
  {

    if (isLoggedIn.booleanValue())
    {
      pointList = new ArrayList();
      this.pageNo = 0;
      this.adapter = new PointAdapter(getActivity(), this.pointList);
      this.listView.setAdapter(this.adapter);
      this.listView.setOnScrollListener(new LoadMoreScrollListener(this));

      new PointLoadTask().execute(new String[0]);
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The login state is read only here, so later logins or logouts are seen only by a newly
    // created fragment.
    isLoggedIn = ChatHelper.isLoggedIn(getActivity());
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_point, container, false);
    hostActivity = getActivity();
    this.listLayout = view.findViewById(R.id.lay_list);
    this.infoLayout = view.findViewById(R.id.lay_info);
    this.loginLayout = view.findViewById(R.id.lay_login);

    if (isLoggedIn.booleanValue())
    {
      this.listLayout.setVisibility(View.VISIBLE);
      this.loginLayout.setVisibility(View.INVISIBLE);
    }
    else
    {
      this.listLayout.setVisibility(View.INVISIBLE);
      this.loginLayout.setVisibility(View.VISIBLE);
    }

    this.pointText = view.findViewById(R.id.txtPoint);
    Button billButton = view.findViewById(R.id.btnBill);
    billButton.setOnClickListener(new BillClickListener(this));

    Button cashButton = view.findViewById(R.id.btnCash);
    cashButton.setOnClickListener(new CashClickListener(this));

    Button useButton = view.findViewById(R.id.btnUse);
    useButton.setOnClickListener(new FreePointDialogClickListener(this));

    this.listView = view.findViewById(R.id.list);

    this.refreshLayout =  view.findViewById(R.id.swipe_container);
    this.refreshLayout.setOnRefreshListener(this);
    this.refreshLayout.setColorSchemeResources(new int[] { android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright });
    this.refreshLayout.post(new NoOpRunnable());

    return view;
  }

  public void onPause()
  {
    super.onPause();
  }

  public void onRefresh()
  {
    loadPoints();
  }

  public void onResume()
  {
    super.onResume();
    // Every resume reloads from page 1, dropping any pages already shown.
    loadPoints();
  }

  public void onStart()
  {
    super.onStart();
  }
}
