/*
 * Shows the signed-in member's blocked users in a pull-to-refresh list and lets each one be
 * unblocked. onCreateView wires the views, then reload() starts LoadBlockListTask, which sends
 * user_sno and user_uuid to /chat/block_list.php off the UI thread and, back on it, refills the
 * blockedUsers list that BlockListAdapter renders. A row's unblock button goes through a confirm
 * dialog to UnblockTask, which sends that user's sno and calls reload() again on success code 1.
 * The static hostActivity, progressDialog and the response field carry state between these steps,
 * so hostActivity must be set before any task runs.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ellerex.R;

import api.ApiClient;
import app.chat.util.ChatHelper;
import app.chat.util.ImageBorderTransform;
import app.chat.util.ProgressDialog2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import model.UserItem;

public class BlockListFragment extends androidx.fragment.app.Fragment implements SwipeRefreshLayout.OnRefreshListener
{
	/**
	 * Static, so it is shared by every instance and overwritten by each onCreateView; the tasks,
	 * the fallback image requests, the photo listener and the error dialog use it instead of
	 * getActivity().
	 */
	public static androidx.fragment.app.FragmentActivity hostActivity;
	
	public ProgressDialog2 progressDialog;
	public SwipeRefreshLayout swipeRefresh;
	public ListView listView;
	public BlockListAdapter adapter;
	/**
	 * Raw list of UserItem; the adapter holds this same object, so LoadBlockListTask clears and
	 * refills it in place and the reference must not be replaced.
	 */
	public ArrayList blockedUsers;
	public LinearLayout listLayout;
	public LinearLayout infoLayout;
	/**
	 * Reset to 0 by reload(), but doInBackground sets it to 1 before sending it as the page
	 * parameter.
	 */
	public int page;
	/**
	 * Read from each response; a value of 1 makes onPostExecute detach the paging scroll listener.
	 */
	public int pageEnd;
	public boolean loading = false;
	/**
	 * Written in doInBackground on the background thread and read in onPostExecute; null there
	 * produces the internet_nogood toast instead of a list update.
	 */
	public JSONObject response = null;
	public Boolean reloadPending = false;
	/**
	 * Lets the progress dialog appear only until the first non-null response; later loads such as
	 * pull-to-refresh rely on the swipe spinner.
	 */
	public Boolean showLoading = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_friend_list, container, false);

		// Must run before reload() below, because the task's onPreExecute and doInBackground read
		// this static field.
		hostActivity = getActivity();
		
		((TextView) rootView.findViewById(R.id.txtInfo)).setText("회원님이 차단한 상대회원 목록입니다.");
		this.listLayout = ((LinearLayout) rootView.findViewById(R.id.lay_list));
    	this.infoLayout = ((LinearLayout) rootView.findViewById(R.id.lay_info));
		this.listView = ((ListView) rootView.findViewById(R.id.list));

		this.swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		this.swipeRefresh.setOnRefreshListener(this);
		this.swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);
		this.page = 0;
		
		this.blockedUsers = new ArrayList();
		this.adapter = new BlockListAdapter(getActivity(), this.blockedUsers);
		this.listView.setAdapter(this.adapter);
		// This listener stays attached until a response reports pageEnd 1.
		this.listView.setOnScrollListener(new PagingScrollListener(this));
		
		// Forces the progress dialog for this first load, even if an earlier load on this instance
		// had cleared the flag.
		this.showLoading = true;
		reload();

		return rootView;
	}
	
	/**
	 * Starts a fresh load from the first page. reloadPending stays true from here on, so every
	 * later setUserVisibleHint(true) call reloads again.
	 */
	public void reload()
	{
		this.page = 0;
		this.reloadPending = true;
		LoadBlockListTask task = new LoadBlockListTask();
		// A new task every time, since an AsyncTask instance can be executed only once; the empty
		// array is never read by doInBackground.
		task.execute(new String[0]);
	}

	@Override
	public void onRefresh()
	{
		// Pull-to-refresh takes the same path as the first load; onPostExecute stops the spinner.
		reload();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ChatHelper.isLoggedIn(getActivity()).booleanValue();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// reloadPending is false until onCreateView's first reload(), so a visibility hint that
		// arrives before the views exist starts no task.
		if ((isVisibleToUser) && (this.reloadPending))
			reload();
	}

	/**
	 * Reads the list it was given on every call, so changes LoadBlockListTask makes to
	 * blockedUsers show once notifyDataSetChanged runs.
	 */
	public final class BlockListAdapter extends BaseAdapter
	{
		public final Activity context;
		public final List<UserItem> items;
		// the enclosing fragment, reachable from the row listeners
		public final BlockListFragment fragment = BlockListFragment.this;

		public BlockListAdapter(androidx.fragment.app.FragmentActivity context, List<UserItem> items)
		{
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount()
		{
			return this.items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The position doubles as the id, so ids do not follow a user across reloads.
			return position;
		}

		@Override
		@SuppressLint({"SimpleDateFormat", "InflateParams"})
		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				// The string is the value of Context.LAYOUT_INFLATER_SERVICE.
				LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
				convertView = inflater.inflate(R.layout.row_friend, null);
				holder = new ViewHolder();
				holder.memo = ((TextView) convertView.findViewById(R.id.txtMemo));
				holder.name = ((TextView) convertView.findViewById(R.id.txtName));
				holder.profileImage = ((ImageView) convertView.findViewById(R.id.imgProfile));
				holder.unblockButton = ((Button) convertView.findViewById(R.id.btnEx));
				holder.chatButton = ((ImageView) convertView.findViewById(R.id.btnChat));
				holder.distance = ((TextView) convertView.findViewById(R.id.txtDistance));
				// The holder is cached on the row so a recycled convertView skips the findViewById
				// lookups.
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Set on every bind, new or recycled, so each row hides the chat button and gives
			// btnEx the same fixed label.
			holder.chatButton.setVisibility(View.GONE);
			holder.unblockButton.setText("차단해제");
			final UserItem item = this.items.get(position);
			holder.memo.setText(item.subject);
			
			// Only the exact value "F" picks the woman colour and label; any other sex value,
			// including "M" or empty, takes the man branch.
			if (item.sex.equals("F"))
			{
				holder.name.setText(Html.fromHtml("<font color='" + BlockListFragment.this.getResources().getColor(R.color.color_woman) + "'>" + item.name + "</font>"));
				// The txtDistance view shows the sex label and age here, not item.distance.
				holder.distance.setText(BlockListFragment.this.getResources().getString(R.string.str_woman) + " " + item.age + BlockListFragment.this.getResources().getString(R.string.str_se));
			}
			else
			{
				holder.name.setText(Html.fromHtml("<font color='" + BlockListFragment.this.getResources().getColor(R.color.color_man_text) + "'>" + item.name + "</font>"));
				holder.distance.setText(BlockListFragment.this.getResources().getString(R.string.str_man) + " " + item.age + BlockListFragment.this.getResources().getString(R.string.str_se));
			}

			RequestCreator request;
			ImageBorderTransform transform;
			// A non-empty thumbUrl is loaded directly; otherwise a placeholder path is picked by
			// sex, e.g. sex "M" with thumbUrl "" loads /files/man6.png and a sex that is neither
			// "F" nor "M" gets /files/who6.png. Every branch resizes to 200x200, center-crops and
			// uses the same border transform.
			if (!item.thumbUrl.equals(""))
			{
				if (item.sex.equals("F")) {
					request = Picasso.get().load(item.thumbUrl);
					request.resize(200, 200);
					request.centerCrop();
					int borderColor = Color.parseColor("#999999");
					transform = new ImageBorderTransform(1, 14, borderColor);
				} else {
					request = Picasso.get().load(item.thumbUrl);
					request.resize(200, 200);
					request.centerCrop();
					int borderColor = Color.parseColor("#999999");
					transform = new ImageBorderTransform(1, 14, borderColor);
				}
			}
			else if (item.sex.equals("F"))
			{
				request = ApiClient.buildImageRequest(BlockListFragment.hostActivity, "image", new StringBuilder(), "/files/woman6.png", Picasso.get());
				request.resize(200, 200);
				request.centerCrop();
				int borderColor = Color.parseColor("#999999");
				transform = new ImageBorderTransform(1, 14, borderColor);
			}
			else if (item.sex.equals("M"))
			{
				request = ApiClient.buildImageRequest(BlockListFragment.hostActivity, "image", new StringBuilder(), "/files/man6.png", Picasso.get());
				request.resize(200, 200);
				request.centerCrop();
				int borderColor = Color.parseColor("#999999");
				transform = new ImageBorderTransform(1, 14, borderColor);
			}
			else
			{
				request = ApiClient.buildImageRequest(BlockListFragment.hostActivity, "image", new StringBuilder(), "/files/who6.png", Picasso.get());
				request.resize(200, 200);
				request.centerCrop();
				int borderColor = Color.parseColor("#999999");
				transform = new ImageBorderTransform(1, 14, borderColor);
			}
			// The transform is added before into(), which starts the load into the row's image
			// view.
			request.transform(transform);
			request.into(holder.profileImage);

			// Both listeners are replaced on every bind so a recycled row acts on the item now at
			// its position, not the one it showed before.
			holder.profileImage.setOnClickListener(new PhotoClickListener(hostActivity, item.imageUrl));
			
			holder.unblockButton.setOnClickListener(new UnblockClickListener(this, item));
			
			return convertView;
		}
		
		public final class ViewHolder
		{
			public TextView memo;
	        public TextView name;
	        public TextView distance;
	        public ImageView profileImage;
	        public Button unblockButton;
	        public ImageView chatButton;
		}
	}

	/**
	 * Runs one block-list load: onPreExecute may show the progress dialog, doInBackground fills
	 * response and pageEnd off the UI thread, and onPostExecute rebuilds blockedUsers from
	 * response on the UI thread.
	 */
	public final class LoadBlockListTask extends AsyncTask
	{
		@Override
		public final Object doInBackground(Object[] params)
		{
			// The request therefore always carries page 1, whatever value page held before.
			BlockListFragment.this.page = 1;

			HashMap map = new HashMap();
			map.put("page", Integer.toString(BlockListFragment.this.page));
			map.put("user_sno", ChatHelper.getMemberString(BlockListFragment.hostActivity, "user_sno"));
			map.put("user_uuid", ChatHelper.getMemberString(BlockListFragment.hostActivity, "user_uuid"));
			map.put("user_device", "A");
			StringBuilder builder = ApiClient.appendParam(map, "user_app_code", "IS5");
			// Kept in the field rather than returned, so onPostExecute reads it from there; the
			// result argument is always null.
			BlockListFragment.this.response = ApiClient.postRequest(BlockListFragment.hostActivity, "app1", builder, "/chat/block_list.php", map);

			if (BlockListFragment.this.response != null) {
				try {
					// If either getInt throws, pageEnd keeps its previous value while response
					// stays non-null, so onPostExecute still tries to parse user_list.
					BlockListFragment.this.response.getInt("success");
					BlockListFragment.this.pageEnd = BlockListFragment.this.response.getInt("pageEnd");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		public final void onPostExecute(Object result)
		{
			// The progress dialog and swipe spinner are stopped before the attachment check, so
			// they end even when the fragment has been detached.
			if (BlockListFragment.this.progressDialog != null)
				BlockListFragment.this.progressDialog.dismiss();
			if (BlockListFragment.this.swipeRefresh != null)
				BlockListFragment.this.swipeRefresh.setRefreshing(false);
			// getActivity() is null once the fragment is detached; the response is then dropped
			// without touching the views.
			if (BlockListFragment.this.getActivity() != null)
			{
				if (BlockListFragment.this.response == null)
				{
					ChatHelper.showToastMessage(BlockListFragment.this.getActivity(), BlockListFragment.this.getString(R.string.internet_nogood));
				}
				else
				{
					try {
						// Cleared first so each load replaces the list instead of appending to it.
						BlockListFragment.this.blockedUsers.clear();
						JSONArray jArray = BlockListFragment.this.response.getJSONArray("user_list");
						for (int i = 0; i < jArray.length(); i++)
						{
							JSONObject jRow = (JSONObject)jArray.get(i);
							UserItem item = new UserItem();
							// getString throws on a missing key, so every key read in this loop,
							// stored or not, must be present; one incomplete row sends the load to
							// the catch branch, with earlier rows left in the list but the list
							// layout hidden.
							item.distance = jRow.getString("user_distance");
							item.sno = jRow.getString("user_sno");
							item.name = jRow.getString("user_name");
							item.sex = jRow.getString("user_sex");
							item.age = jRow.getString("user_age");
							item.thumbUrl = jRow.getString("user_thum");
							item.imageUrl = jRow.getString("user_image");
							jRow.getString("user_udate");
							item.subject = jRow.getString("user_subject");
							jRow.getString("user_auth");
							jRow.getString("user_action");
							jRow.getString("user_asset");
							BlockListFragment.this.blockedUsers.add(item);
						}
						BlockListFragment.this.listLayout.setVisibility(View.VISIBLE);
						BlockListFragment.this.infoLayout.setVisibility(View.GONE);
						BlockListFragment.this.adapter.notifyDataSetChanged();
						BlockListFragment.this.loading = false;
						// pageEnd 1 detaches the paging listener, so scrolling to the bottom
						// starts no more loads through it.
						if (BlockListFragment.this.pageEnd == 1) {
							BlockListFragment.this.listView.setOnScrollListener(null);
						}
					}
					catch (JSONException e) {
						e.printStackTrace();
						// On a parse error the list is hidden and the info panel shown instead.
						BlockListFragment.this.listLayout.setVisibility(View.GONE);
						BlockListFragment.this.infoLayout.setVisibility(View.VISIBLE);
					}
					// Cleared after any non-null response, parsed or not, so later loads skip the
					// progress dialog.
					BlockListFragment.this.showLoading = false;
				}
			}
		}

		@Override
		public final void onPreExecute()
		{
			super.onPreExecute();

			// No new dialog while one is still referenced or once showLoading is false.
			if ((BlockListFragment.this.progressDialog == null) && (BlockListFragment.this.showLoading))
				BlockListFragment.this.progressDialog = ProgressDialog2.show(BlockListFragment.hostActivity);
		}
	}

	/**
	 * Sends one unblock request for the user sno passed as params[0], then reloads the list on
	 * success code 1 or shows the server message in an alert otherwise.
	 */
	public final class UnblockTask extends AsyncTask
	{
		public String resultMessage;
		public int resultCode;
		
		public UnblockTask(){}
		
		@Override
		public final Object doInBackground(Object[] params)
		{
			// The caller must pass a String[] to execute(), as ConfirmUnblockListener does, or
			// this cast fails.
			String userSno = ((String[])params)[0];
			HashMap map = new HashMap();
			map.put("user_sno", ChatHelper.getMemberString(BlockListFragment.hostActivity, "user_sno"));
			map.put("user_uuid", ChatHelper.getMemberString(BlockListFragment.hostActivity, "user_uuid"));
			map.put("bl_user_sno", userSno);
			StringBuilder builder = ApiClient.appendParams(map, "user_device", "A", "user_app_code", "IS5");

			JSONObject json = ApiClient.postRequest(BlockListFragment.hostActivity, "app1", builder, "/chat/block_ex.php", map);
			
			// Starting from "" keeps the equals check in onPostExecute from meeting null when the
			// request or parse fails.
			this.resultMessage = "";
			if (json != null) {
				try {
					// If success is missing or not a number, resultCode stays 0 and message is
					// never read, leaving it "".
					this.resultCode = json.getInt("success");
					this.resultMessage = json.getString("message");
				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			return null;
		}

		@Override
		public void onPostExecute(Object result)
		{
			if (BlockListFragment.this.progressDialog != null)
			{
				BlockListFragment.this.progressDialog.dismiss();
				// Clearing the field lets the next task's onPreExecute, which tests for null, show
				// a fresh dialog.
				BlockListFragment.this.progressDialog = null;
			}
			
			if (BlockListFragment.this.swipeRefresh != null)
				BlockListFragment.this.swipeRefresh.setRefreshing(false);
			
			if (BlockListFragment.this.getActivity() != null)
			{
				// resultCode stays 0 when the request fails, so a failed request falls into the
				// dialog branch. That dialog may show an empty message.
				if (this.resultCode == 1)
				{
					if (!this.resultMessage.equals(""))
						ChatHelper.showToast(BlockListFragment.this.getActivity(), this.resultMessage);
					// Reloads from the server so the list reflects the unblock; this also sets
					// reloadPending.
					reload();
				}
				else
				{
					new AlertDialog.Builder(BlockListFragment.hostActivity).setTitle(R.string.infor).setMessage(this.resultMessage).setPositiveButton(R.string.confirm, new NoOpDialogClickListenerAlt()).show();
				}
			}			
		}

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			
			// Unlike the load task this ignores showLoading, so an unblock shows a dialog unless
			// one is still referenced.
			if (BlockListFragment.this.progressDialog == null)
				BlockListFragment.this.progressDialog = ProgressDialog2.show(BlockListFragment.hostActivity);
		}
	}
}
