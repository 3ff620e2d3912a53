/*
 * Shows a paged, pull-to-refresh list of talk posts from a server, and from each row lets the user
 * message, report, block or delete. reloadList resets paging, installs a new list, adapter and
 * scroll listener, and starts ListLoadTask. The scroll listener starts further ListLoadTask runs
 * when the last row comes into view, as long as pageEnd is 0 and no load is running. Each task
 * posts a form map on a background thread and copies reply values into fields, which its
 * onPostExecute reads on the UI thread. The send, report, block and delete tasks share the
 * fragment's progressDialog and dialog fields, and a successful block or delete calls reloadList
 * again.
 */
package app.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;
import app.chat.util.ImageBorderTransform;
import app.chat.util.ProgressDialog2;

import com.ellerex.M1ainActivity;
import com.ellerex.R;
import com.ellerex.chat.PhotoViewPagerActivity;
import com.ellerex.chat.PoliceReportActivity;

import api.ApiClient;
import model.UserItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnRefreshListener lets refreshLayout call onRefresh on a swipe, and onCreateView
 * registers this fragment for that.
 */
public class TalkListFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Replaced by each reloadList call; ListLoadTask notifies whichever adapter is current when it
	 * finishes, after checking that its page still belongs to the current list.
	 */
	public TalkListAdapter adapter;

	/**
	 * page counts the pages asked for since the last reload; ListLoadTask increments it before
	 * each request, so the first request after reloadList sends 1 and the next sends 2. pageEnd is
	 * overwritten by each list reply. resultCode and userPoint hold the last reply of a send task.
	 */
	public int resultCode, userPoint = 0, page, pageEnd;
	/**
	 * Static, so it is shared by every instance of this fragment and holds whichever activity last
	 * ran onCreateView; tasks, dialogs and the adapter use it as their context.
	 */
	public static FragmentActivity activeContext;

	/**
	 * Shared by the send, report and delete tasks, which each overwrite it in onPreExecute and
	 * dismiss it in onPostExecute; BlockUserTask dismisses and clears whatever it holds.
	 */
	public ProgressDialog2 progressDialog;
	/**
	 * message holds the most recent server message from whichever task wrote it last, list or
	 * send; updateMess and updateMode come from each list reply and decide whether the update
	 * prompt shows.
	 */
	public String updateMess = "", updateMode = "", message = "";
	/**
	 * The compose dialog built by showConsultDialog or showReportDialog; the send, block and
	 * report tasks close it on success through this field.
	 */
	public Dialog dialog;
	/**
	 * keyword is read from the search box by reloadList and sent with every page of that list;
	 * distance and userPop come from the fragment arguments; savedMent is the save_ment text a
	 * successful send stores; reportType is set to "A" each time a dialog opens.
	 */
	public String keyword, savedMent = "", distance = "", userPop = "", reportType = "", extraInfo = "";

	/**
	 * Shown when the list has no rows or a page fails to parse, hidden otherwise.
	 */
	public LinearLayout emptyLayout;

	/**
	 * True while a list page is in flight, so scroll callbacks during that time start no second
	 * load.
	 */
	public boolean isLoading = false;

	public ListView listView;
	public SwipeRefreshLayout refreshLayout;
	
	/**
	 * Cursor value returned as first_value by each list reply and sent back with the next page
	 * request; reloadList clears it so page 1 starts without one.
	 */
	public String firstValue = "";

	/**
	 * The row list the adapter and ListLoadTask share; reloadList replaces it with a new object
	 * rather than clearing it, so a task can tell whether its page still belongs here.
	 */
	public ArrayList items;

	/**
	 * Reply of the latest send task; ListLoadTask, BlockUserTask, PoliceReportTask and
	 * DeleteTalkTask keep their own.
	 */
	public JSONObject response = null;

	/**
	 * storeUrl is opened by the update prompt's confirm button.
	 */
	public String openApp = "", storeUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The fragment must be created with an arguments Bundle holding distance and userpop;
		// getArguments returns null when none was set, and the getString calls would then throw.
		Bundle b = getArguments();

		distance = b.getString("distance");
		userPop = b.getString("userpop");

		try {
			FragmentActivity activity = getActivity();
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packageInfo;
			packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Restarts the list from page one; whichever task finishes next turns the spinner off.
	 */
	@Override
	public void onRefresh() {
		reloadList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_all_list, container, false);

		// Must be set before reloadList runs, because the load task and the adapter read
		// activeContext.
		activeContext = getActivity();
		
		ChatHelper.isLoggedIn(getActivity());
		
		LinearLayout lay_list = (LinearLayout) rootView.findViewById(R.id.lay_list);
		emptyLayout = (LinearLayout) rootView.findViewById(R.id.lay_info);
		listView = (ListView) rootView.findViewById(R.id.list);

	       refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
           refreshLayout.setOnRefreshListener(this);
	       refreshLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);
	       refreshLayout.post(new Runnable() {@Override public void run() {}});
		
		// Stays after the findViewById calls, since reloadList sets the adapter and scroll
		// listener on listView.
		reloadList();
		
		return rootView;
	}

	/**
	 * Starts the next page when the list is scrolled to its end. Each reloadList attaches a new
	 * instance, and ListLoadTask removes it once a reply has pageEnd 1.
	 */
	private class AutoLoadScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Example: with 20 rows, the first visible at 15 and 5 visible, 15 + 5 >= 20, so the
			// last row counts as visible.
			boolean lastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount);
			
			// A list of one to four rows never asks for more pages here; a list with no rows asks
			// as though its end were visible.
			if(totalItemCount > 0){
				if(view.getAdapter().getCount() > 4)
				reloadCheck(lastItemVisible);
			}
			else if(totalItemCount == 0)
				reloadCheck(true);
		}
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		}

		private void reloadCheck(boolean isLastItemVisible) {
			
			if(!isLoading){
				// pageEnd comes from the last response: 0 means more pages follow, 1 means this was
				// the last one.
				if (isLastItemVisible && pageEnd == 0 ) {
						// Set before execute so scroll callbacks that arrive while the page loads
						// do nothing.
						isLoading = true;
						// keyword is passed as a parameter, but doInBackground reads the keyword
						// field and not its arguments.
						new ListLoadTask().execute(keyword);
				}
			}
			
		}
	}
	
	/**
	 * Starts a fresh list from page one. The new list and adapter must be in place before the task
	 * is created, because the task captures items when it is constructed and drops its page if
	 * items has changed by the time it finishes.
	 */
	public void reloadList() {
		
		page = 0;
		// Reads the search box held in a static field of TalkListFragment, trimmed; that keyword
		// is used for every page until the next reload.
		keyword = TalkListFragment.keywordEdit.getText().toString().trim();
		firstValue = "";
		
		// A new object rather than a cleared one, so a page still in flight for the old list sees
		// a different items and is dropped.
		items = new ArrayList();
		adapter = new TalkListAdapter(getActivity(),  items);
		listView.setAdapter(adapter);

		// isLoading holds off the scroll listener, which is called at once when attached, until
		// the first page is in.
		isLoading = true;
		listView.setOnScrollListener(new TalkListFragment2.AutoLoadScrollListener());

		// No arguments: the task takes keyword, firstValue and page from the fragment's fields.
		new ListLoadTask().execute(new String[]{});
		
	}
	
	/**
	 * Fetches one page of posts. doInBackground increments page, posts the request and copies
	 * success, message and pageEnd out of the reply; onPostExecute parses the rows into items,
	 * updates the empty view and paging, and may show an update prompt.
	 */
	public class ListLoadTask extends AsyncTask<String, JSONObject, String> {

		public int success;
		public final TalkListFragment2 fragment = TalkListFragment2.this;
		// This load's own dialog, reply and list, which a send task or a later reload leaves alone.
		public ProgressDialog2 progressDialog;
		public JSONObject response;
		/**
		 * Captured when the task is constructed, that is, the list current at that moment;
		 * onPostExecute compares it with items.
		 */
		public final ArrayList rows = items;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on activeContext, the activity from the most recent onCreateView.
			progressDialog = ProgressDialog2.show(activeContext);
		}
		@Override
		protected String doInBackground(String... arg0) {
			
			// page is a fragment field, so increments carry over from task to task; it is
			// increased before the request and stays increased if the request fails.
			page++;
			
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("page", Integer.toString(page));
			map.put("user_sno", ChatHelper.getMemberString(activeContext, "user_sno"));
			map.put("user_uuid", ChatHelper.getMemberString(activeContext, "user_uuid"));
			
			map.put("distance", distance);
			map.put("userpop", userPop);
			map.put("keyword", keyword);
			map.put("first_value", firstValue);
			map.put("user_device", "A");
			// user_device and user_app_code are the same fixed values sent by every request in
			// this class.
			map.put("user_app_code", "IS5");

			String url;
			
			// talk_mode Y selects talk_list_new.php and any other value selects talk_clist.php,
			// both under the app1 base URL.
			if(ChatHelper.getMemberString(activeContext, "talk_mode").equals("Y")){
				url = ChatHelper.getUrl(activeContext, "app1") +"/chat/talk_list_new.php";
			} else {
				url = ChatHelper.getUrl(activeContext, "app1") +"/chat/talk_clist.php";
			}
			
			// Runs synchronously on the background thread; onPostExecute treats a null reply as a
			// connection failure.
			response = HttpUtil.post(url, map);

			if(response != null){
				try {
					// The three reads share one try, so a missing key leaves the fields after it
					// unchanged; a missing message, for instance, keeps the pageEnd of the
					// previous page.
					success = response.getInt("success");
					// The success 4 notice shows this message.
					message = response.getString("message");
					pageEnd = response.getInt("pageEnd");
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
	    protected void onPostExecute(String unused) {

			// Both spinners are turned off before the staleness check, so a dropped page still
			// clears them.
			if(progressDialog != null)
				progressDialog.dismiss();
			
			if(refreshLayout != null)
				refreshLayout.setRefreshing(false);
			
			// A reload since this page was asked for has a new list: the page belongs to none.
			if(rows != items) return;
			
			// Skipped when the fragment is detached, since getString and the dialogs need the
			// activity.
			if(getActivity() != null){
				if(response == null){
					ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
					
				} else if(success == 4){
						
						// Not cancelable, so only the confirm button closes it, and that button
						// does nothing more.
						new AlertDialog.Builder(getActivity())
						.setTitle(R.string.infor)
						.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
				            	
							}
						}).show();
						
				} else {
				
					/** Handle response **/
					try {
						
						/** Get JSON Array node **/
						JSONArray task_list = response.getJSONArray("data_list");
						
						// Kept before the rows are read so that the next page request carries this
						// cursor.
						firstValue = response.getString("first_value");
						
						// The value is not kept, but a missing or non-integer key still throws
						// here and sends control to the catch before any row of this page is
						// added.
						response.getInt("recent_version_code");
						
						// Each of these keys must be present in every reply; an absent one stops
						// the page before its rows are read.
						openApp = response.getString("openApp");
						storeUrl = response.getString("storeUrl");
						updateMess = response.getString("updateMess");
						updateMode = response.getString("updateMode");
						
						// Passes the search_able value to M1ainActivity through its static
						// pendingMessage field.
						M1ainActivity.pendingMessage = response.getString("search_able");
						
						// Each getString throws when its key is absent. That stops the loop
						// midway: rows added before the failure stay in items, and the catch
						// block tells the adapter of them.
						for (int i = 0; i < task_list.length(); i++) {
							
							// A row may carry both talk and ad fields; the adapter decides per row
							// which layout to show from adImg and adTitle.
							JSONObject c = (JSONObject) task_list.get(i);
		
							UserItem item = new UserItem();
							
							/** Get Talk Info **/
							item.talkSno = c.getString("talk_sno");
							item.talkMemo = c.getString("talk_memo");
							item.talkUdate = c.getString("talk_udate");
							item.talkImage = c.getString("talk_image");
							item.talkThumb = c.getString("talk_thum");
							item.talkImage2 = c.getString("talk_image2");
							item.talkThumb2 = c.getString("talk_thum2");
							item.talkImage3 = c.getString("talk_image3");
							item.talkThumb3 = c.getString("talk_thum3");
							item.talkImage4 = c.getString("talk_image4");
							item.talkThumb4 = c.getString("talk_thum4");
							item.talkImage5 = c.getString("talk_image5");
							item.talkThumb5 = c.getString("talk_thum5");
							item.talkDistance = c.getString("talk_distance");
							item.talkCoin = c.getString("talk_coin");
		
							/** Get User Info **/
							item.userSno = c.getString("user_sno");
							item.userName = c.getString("user_name");
							item.userSex = c.getString("user_sex");
							item.userAge = c.getString("user_age");
							item.userImage = c.getString("user_image");
							item.userThumb = c.getString("user_thum");
							item.userAdmin = c.getString("user_admin");
		
							/** Get Ad Info **/
							item.adImg = c.getString("ad_img");
							item.adTitle = c.getString("ad_title");
							item.adMemo = c.getString("ad_memo");
							item.adUrl = c.getString("ad_url");
							
							
							c.getString("user_auth");
							c.getString("user_mind");
							c.getString("user_asset");
		
							// Appended, so page 2 follows page 1 in the same list object the
							// adapter holds.
							items.add(item);
						}
						// The empty layout shows while the list has no rows, and after a page that
						// fails to parse.
						emptyLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
						adapter.notifyDataSetChanged();
						
						// Cleared only here, after a page has parsed, which lets the scroll
						// listener fetch the next one.
						isLoading = false;
			            // pageEnd 1 marks the final page; with the listener removed, no more pages
			            // load until reloadList attaches a new one.
			            if (pageEnd == 1) {
			            	listView.setOnScrollListener(null);
			            }
					
						Boolean showUpdate = false;
						// Only updateMode "F" shows the prompt; any other value, empty included,
						// skips it.
						if (updateMode.equals("F")) showUpdate = true;
						
						if(showUpdate){
							AlertDialog.Builder builder = new AlertDialog.Builder(activeContext);
					        builder.setTitle(R.string.info_update_title);
					        builder.setMessage(Html.fromHtml(updateMess));
	
					        builder.setPositiveButton(R.string.confirm, 
							new DialogInterface.OnClickListener(){
					            @Override
					            public void onClick(DialogInterface dialog, int which){
					            	// Start the Intent
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
									activeContext.startActivity(intent);
					            }
			            	})
			            	.setNegativeButton(R.string.cancel, 
									new DialogInterface.OnClickListener(){
							            @Override
							            public void onClick(DialogInterface dialog, int which){
							            	// updateMode is read at click time; while it is still
							            	// "F", cancelling ends the whole process with
							            	// System.exit(0).
							            	if(updateMode.equals("F")){
							            		System.exit(0);
							            	}
							            }
					            	});
					        builder.show();
						}
						
					} catch (JSONException e) {
						// isLoading stays true on this path, as after a null reply or a success 4
						// notice, so scrolling loads nothing more until reloadList runs.
						e.printStackTrace();
						emptyLayout.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Sends a message to one user; the arguments are the target user_sno and the message text.
	 * Reply values go into the fragment fields resultCode, message, savedMent and userPoint. Code
	 * 2 offers a dialog whose confirm button goes to CoinBuyDialogListener4, code 1 saves the sent
	 * text and point balance, and any other code shows the server message.
	 */
	public class SendMessageTask extends AsyncTask<String, JSONObject, String> {

		public final TalkListFragment2 fragment = TalkListFragment2.this;

	      @Override
	      protected void onPreExecute() {
	          super.onPreExecute();
	          // Stored in the shared progressDialog field, which onPostExecute dismisses through
	          // that field.
	          progressDialog = ProgressDialog2.show(activeContext);
	      }
		  @Override
		  protected String doInBackground(String... arg0) {

			  HashMap<String, String> map = new HashMap<String, String>();
				
			  map.put("from_user_sno", ChatHelper.getMemberString(activeContext, "user_sno"));
			  map.put("user_uuid", ChatHelper.getMemberString(activeContext, "user_uuid"));
			  // arg0 needs at least two entries, target user and message, or indexing throws
			  // ArrayIndexOutOfBoundsException on the background thread.
			  map.put("to_user_sno", arg0[0]);
			  map.put("to_message", arg0[1]);
			  
			  // Posts the map to talk_3send.php under the app1 host key, with the fixed device and
			  // app codes added through the builder; onPostExecute treats a null return as a
			  // connection failure.
			  response = ApiClient.requestJson(activeContext, "app1", ApiClient.newRequestBuilder(map, "user_device", "A", "user_app_code", "IS5"), "/chat/talk_3send.php", map);

			  if(response != null){
				  try{
					  // One try: when a key is missing, this field and the ones after it keep the
					  // values of an earlier send.
					  resultCode = response.getInt("success");
					  message = response.getString("message");
					  savedMent = response.getString("save_ment");
					  userPoint= response.getInt("user_point");
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
			  }
			  return null;
		  }

		  @Override
		  protected void onPostExecute(String unused) {
			  	
			  if(progressDialog != null)
					progressDialog.dismiss();
			  
			  if(refreshLayout != null)
					refreshLayout.setRefreshing(false);
			  
			  if(getActivity() != null){
			  
				  if(response == null){

					  	ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));

				  } else if(resultCode == 2) {

						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				        builder.setTitle(R.string.infor);
				        // The server message is rendered as HTML, and the confirm button is handed
				        // this task.
				        builder.setMessage(Html.fromHtml(message));
	
				        builder.setPositiveButton(R.string.confirm, new CoinBuyDialogListener4(this))
		            	.setNegativeButton(R.string.cancel, 
								new DialogInterface.OnClickListener(){
						            @Override
						            public void onClick(DialogInterface dialog, int which){
						            }
				            	});
				        builder.show();

				  } else {


					  // Code 1 counts as sent: save_ment becomes the last_talk preference that
					  // both dialogs use to prefill their message box, the point balance is saved,
					  // and the compose dialog closes.
					  if(resultCode == 1){

						  SharedPreferences pref = getActivity().getSharedPreferences("chat_talk", 0);
						  SharedPreferences.Editor edit = pref.edit();

						  edit.putString("last_talk",savedMent);
						  // commit writes synchronously, so the saved text is in place before the
						  // dialog closes.
						  edit.commit();

						  ChatHelper.saveUserPoint(userPoint, activeContext);

						  if(dialog != null)
						  dialog.dismiss();

						  ChatHelper.showToast(getActivity(), message);

					  } else {

							// Any other code shows message in a plain alert; if success could not
							// be read, resultCode still holds an earlier send's value or its
							// initial 0.
							new AlertDialog.Builder(activeContext)
							.setTitle(R.string.infor)
							.setMessage(message)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();

					  }

				  }
			}
		}
	}

	/**
	 * Same flow and reply fields as SendMessageTask, but it posts to consul_3send.php and takes a
	 * third argument.
	 */
	public class ConsultSendTask extends AsyncTask<String, JSONObject, String> {

		public final TalkListFragment2 owner = TalkListFragment2.this;

	      @Override
	      protected void onPreExecute() {
	          super.onPreExecute();
	          progressDialog = ProgressDialog2.show(activeContext);
	      }
		  @Override
		  protected String doInBackground(String... arg0) {

			  HashMap<String, String> map = new HashMap<String, String>();
				
			  map.put("from_user_sno", ChatHelper.getMemberString(activeContext, "user_sno"));
			  map.put("user_uuid", ChatHelper.getMemberString(activeContext, "user_uuid"));
			  map.put("to_user_sno", arg0[0]);
			  map.put("to_message", arg0[1]);
			  // arg0 needs a third entry, sent as to_coin; with only two entries, indexing throws
			  // ArrayIndexOutOfBoundsException.
			  map.put("to_coin", arg0[2]);

			  response = ApiClient.requestJson(activeContext, "app1", ApiClient.newRequestBuilder(map, "user_device", "A", "user_app_code", "IS5"), "/chat/consul_3send.php", map);

			  if(response != null){
				  try{
					  resultCode = response.getInt("success");
					  message = response.getString("message");
					  savedMent = response.getString("save_ment");
					  userPoint= response.getInt("user_point");
				  } catch (JSONException e) {
					  e.printStackTrace();
				  }
			  }
			  return null;
		  }

		  @Override
		  protected void onPostExecute(String unused) {
			  	
			  if(progressDialog != null)
					progressDialog.dismiss();
			  
			  if(refreshLayout != null)
					refreshLayout.setRefreshing(false);
			  
			  if(getActivity() != null){
			  
				  if(response == null){

					  	ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));

				  } else if(resultCode == 2) {

						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				        builder.setTitle(R.string.infor);
				        builder.setMessage(Html.fromHtml(message));
	
				        // Code 2 confirmation is handled by CoinBuyDialogListener3.
				        builder.setPositiveButton(R.string.confirm, new CoinBuyDialogListener3(this))
		            	.setNegativeButton(R.string.cancel, 
								new DialogInterface.OnClickListener(){
						            @Override
						            public void onClick(DialogInterface dialog, int which){
						            }
				            	});
				        builder.show();

				  } else {


					  // As in SendMessageTask, code 1 saves the sent text as last_talk and the
					  // point balance, then closes the compose dialog.
					  if(resultCode == 1){

						  SharedPreferences pref = getActivity().getSharedPreferences("chat_talk", 0);
						  SharedPreferences.Editor edit = pref.edit();

						  edit.putString("last_talk",savedMent);
						  edit.commit();

						  ChatHelper.saveUserPoint(userPoint, activeContext);

						  if(dialog != null)
							  dialog.dismiss();

						  ChatHelper.showToast(getActivity(), message);

					  } else {

							// Codes other than 1 and 2 show the server message in a plain alert.
							new AlertDialog.Builder(activeContext)
							.setTitle(R.string.infor)
							.setMessage(message)
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();

					  }

				  }
			}
		}
	}
	/**
	 * Posts the given user_sno as bl_user_sno to bang_block.php with an empty bang_sno. It shows
	 * no progress dialog of its own, and success and message are fields of the task, not of the
	 * fragment.
	 */
	public class BlockUserTask extends AsyncTask<String, String, JSONObject> {

		public int success;
		public String message;
	      @Override
	      protected void onPreExecute() {
	          super.onPreExecute();
	      }
		  @Override
		  protected JSONObject doInBackground(String... arg0) {

				HashMap<String, String> map = new HashMap<String, String>();
				
				map.put("user_sno", ChatHelper.getMemberString(activeContext, "user_sno"));
				map.put("user_uuid", ChatHelper.getMemberString(activeContext, "user_uuid"));
				map.put("bl_user_sno", arg0[0]);
				map.put("bang_sno", "");

				// This response is local. With a null response, success stays 0 and the failure
				// alert shows the connection message.
				JSONObject response = ApiClient.requestJson(activeContext, "app1", ApiClient.newRequestBuilder(map, "user_device", "A", "user_app_code", "IS5"), "/chat/bang_block.php", map);
				
				if(response != null){
					try {
						success = response.getInt("success");
						message = response.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					message = activeContext.getString(R.string.internet_nogood);
				}
				return null;
		  }

		  @Override
		  protected void onPostExecute(JSONObject result) {

			  // Also sets the field to null, so the null checks of the other tasks skip it
			  // afterwards.
			  if(progressDialog != null){
					progressDialog.dismiss();
					progressDialog = null;
			  }
			  // The screen may have been left before the reply came.
			  if(getActivity() == null) return;
			  // On success the compose dialog closes and the list is fetched again from page one.
			  if(success == 1){
				  
				  if(dialog != null) dialog.dismiss();

				  ChatHelper.showToast(getActivity(), getResources().getString(R.string.str_block_ok));
				  reloadList();
				  
			  } else {
				  
					// Shows message, which is the server's text or the connection string set in
					// doInBackground.
					new AlertDialog.Builder(activeContext)
					.setTitle(R.string.infor)
					.setMessage(message)
					.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					}).show();
			  }
			
		  }
	}

	/**
	 * Posts a report to police_report.php under the app2 host, unlike the other tasks, which use
	 * app1; it takes three arguments: target user, content and poli_code.
	 */
	public class PoliceReportTask extends AsyncTask<String, String, JSONObject> {

		public int success;
		public String message;
		public JSONObject response;
	      @Override
	      protected void onPreExecute() {
	          super.onPreExecute();
	          progressDialog = ProgressDialog2.show(activeContext);
	      }
		  @Override
		  protected JSONObject doInBackground(String... arg0) {

				HashMap<String, String> map = new HashMap<String, String>();
				
				map.put("user_sno", ChatHelper.getMemberString(activeContext, "user_sno"));
				map.put("user_uuid", ChatHelper.getMemberString(activeContext, "user_uuid"));
				map.put("user_sno2", arg0[0]);
				map.put("poli_chat", "Y");
				map.put("content", arg0[1]);
				map.put("poli_code", arg0[2]);
				// poli_chat and poli_page are fixed values for every report sent from this screen.
				map.put("poli_page", "T");

				response = ApiClient.requestJson(activeContext, "app2", ApiClient.newRequestBuilder(map, "user_device", "A", "user_app_code", "IS5"), "/chat/police_report.php", map);
				
				if(response != null){
					try {
						// success starts at 0, so if it cannot be read the reply is handled as a
						// failure.
						success = response.getInt("success");
						message = response.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return null;
		  }

		  @Override
		  protected void onPostExecute(JSONObject result) {
			  
			  if(progressDialog != null)
					progressDialog.dismiss();
			  
			  if(refreshLayout != null)
					refreshLayout.setRefreshing(false);
			  
			  if(getActivity() != null){
			  
			    if(response == null) {

				  	ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));
			    
			    } else {

					// Only 0 counts as failure; 1 or any other nonzero value closes the compose
					// dialog and shows the message as a toast.
					if(success == 0){
			
						new AlertDialog.Builder(activeContext)
						.setTitle(R.string.fail)
						.setMessage(message)
						.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).show();
						
					} else {

						if(dialog != null) dialog.dismiss();

						ChatHelper.showToast(getActivity(), message);

					}
			    }
			}
		}
	}

	/**
	 * Deletes one post, whose talk_sno is the single argument. Unlike the others, it returns the
	 * reply itself, so onPostExecute gets it as its parameter rather than from a field.
	 */
	public class DeleteTalkTask extends AsyncTask<String, JSONObject, JSONObject> {

		public int success;
	      @Override
	      protected void onPreExecute() {
	          super.onPreExecute();
	          // Uses getActivity(), so it must be started while the fragment is attached.
	          progressDialog = ProgressDialog2.show(getActivity());
	      }
		  @Override
		  protected JSONObject doInBackground(String... arg0) {

				HashMap<String, String> map = new HashMap<String, String>();
				
				map.put("user_sno", ChatHelper.getMemberString(activeContext, "user_sno"));
				map.put("user_uuid", ChatHelper.getMemberString(activeContext, "user_uuid"));
				map.put("talk_sno", arg0[0]);
				
				JSONObject response = ApiClient.requestJson(activeContext, "app1", ApiClient.newRequestBuilder(map, "user_device", "A", "user_app_code", "IS5"), "/chat/talk_delete2.php", map);
				
				if(response != null){
					try {
						// Only success is read; the message is not used here.
						success = response.getInt("success");

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				return response;
		  }
	
		  @Override
		  protected void onPostExecute(JSONObject response) {
				
			  if(progressDialog != null) progressDialog.dismiss();
			  if(refreshLayout != null) refreshLayout.setRefreshing(false);
			  
			  if(getActivity() != null){

				  if(response == null){

					  ChatHelper.showToastMessage(getActivity(), getString(R.string.internet_nogood));

				  } else {

					  // On success the list reloads from page one, so the deleted row is gone from
					  // the new list.
					  if(success == 1){

						  ChatHelper.showToast(getActivity(), getResources().getString(R.string.str_del_ok));
						  reloadList();

					  } else {

						  // The alert shows the fixed str_error string, not a message from the
						  // server.
						  new AlertDialog.Builder(activeContext)
								  .setTitle(R.string.infor)
								  .setMessage(R.string.str_error)
								  .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
									  @Override
									  public void onClick(DialogInterface dialog, int which) {

									  }
								  }).show();
					  }
				  }
			  }
		  }
	}
	
	/**
	 * Binds UserItem rows to row_clist views. The list it holds is the fragment's items object as
	 * it was when reloadList built the adapter, so rows ListLoadTask appends show after
	 * notifyDataSetChanged. Row views are recycled through a ViewHolder tag, so getView resets
	 * every view it touches, visibility and listeners included.
	 */
	public final class TalkListAdapter extends BaseAdapter {
		public final List<UserItem> items;
		public final Activity context;

		public TalkListAdapter(FragmentActivity context, List<UserItem> items) {
			this.context = context;
			this.items = items;
		}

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
			// Ids are positions, so the same post gets another id when rows shift after a reload.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final View view;
			final ViewHolder holder;
			
			// reuse views
			if (convertView == null) {

			    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			    view = inflater.inflate(R.layout.row_clist, null);

				holder = new ViewHolder();
				
				holder.memoText = (TextView) view.findViewById(R.id.txtMemo);
				holder.nameText = (TextView) view.findViewById(R.id.txtName);
				holder.dateText = (TextView) view.findViewById(R.id.txtWdate);
				holder.imageView = (ImageView) view.findViewById(R.id.imgFile);
				holder.imageView2 = (ImageView) view.findViewById(R.id.imgFile2);
				holder.imageView3 = (ImageView) view.findViewById(R.id.imgFile3);
				holder.imageView4 = (ImageView) view.findViewById(R.id.imgFile4);
				holder.imageView5 = (ImageView) view.findViewById(R.id.imgFile5);
				holder.chatButton = (ImageView) view.findViewById(R.id.btnChat);
				holder.deleteButton = (ImageView) view.findViewById(R.id.btnDel);
				
				holder.adLayout = (LinearLayout) view.findViewById(R.id.layAD);
				holder.talkLayout = (LinearLayout) view.findViewById(R.id.layTalk);
				holder.adImageView = (ImageView) view.findViewById(R.id.imgAD);
				holder.adTitleText = (TextView) view.findViewById(R.id.txtAdTitle);
				holder.adMemoText = (TextView) view.findViewById(R.id.txtAdMemo);
				holder.coinText = (TextView) view.findViewById(R.id.txtCoin);
				holder.singoImageView = (ImageView) view.findViewById(R.id.imgSin);
				
				// The holder rides on the view's tag, so a recycled view gets its children back
				// without findViewById.
				view.setTag(holder);
				
			} else {
				
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			
			final UserItem item = items.get(position);
			
			// A row with a non-empty adImg or adTitle shows the ad layout in place of the talk
			// layout. Each field comes from getString and is therefore not null, which the equals
			// calls here rely on.
			if (!item.adImg.equals("") || !item.adTitle.equals("")) {
				holder.adLayout.setVisibility(View.VISIBLE);
				holder.talkLayout.setVisibility(View.GONE);
				
				holder.adTitleText.setText(Html.fromHtml(item.adTitle));
				holder.adMemoText.setText(Html.fromHtml(item.adMemo));
				
				if(!item.adImg.equals("")){
					holder.adImageView.setVisibility(View.VISIBLE);

				RequestCreator imageRequest = Picasso.get().load(item.adImg);
				imageRequest.resize(200, 200);
				imageRequest.centerCrop();
				imageRequest.into(holder.adImageView);

				} else {
					// The blank image is set before hiding, so a recycled view drops the previous
					// row's picture.
					holder.adImageView.setImageResource(R.drawable.blank_dot);
					holder.adImageView.setVisibility(View.GONE);
				}
				
				holder.adImageView.setTag(item);
				
				holder.adLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (item.adUrl.contains("market://") || item.adUrl.contains("http://") || item.adUrl.contains("https://")) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.adUrl));
				        	activeContext.startActivity(intent);
						} else {
							try{
								Intent intent = new Intent(activeContext, Class.forName(item.adUrl));
						    	startActivity(intent);
							} catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				});
			} else {
				holder.adLayout.setVisibility(View.GONE);
				holder.talkLayout.setVisibility(View.VISIBLE);
			}
			
			// fill data
			holder.memoText.setText(item.talkMemo);
			
			// Admin rows show only spaces where other rows show the date followed by the distance
			// in Km.
			if (item.userAdmin.equals("Y")) {
				holder.dateText.setText("  ");
			} else {
				holder.dateText.setText(ApiClient.formatDistance(new StringBuilder().append(item.talkUdate).append("  "), item.talkDistance, "Km"));
			}
			
			// Admin rows show a notice label instead of a name and get a tinted background; other
			// rows get a white one.
			if (item.userAdmin.equals("Y")) {
				holder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_admin) + "'>"
					+ getResources().getString(R.string.str_admin_notice) + "</font> "));
				holder.talkLayout.setBackgroundColor(Color.parseColor("#FDFFF8"));
			} else {
				// Any userSex other than F gets the man colour and label.
				if(item.userSex.equals("F")){
					holder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" + item.userName
					+ " (" + getResources().getString(R.string.str_woman) + " " + item.userAge
					+ getResources().getString(R.string.str_se) + ")" + "</font> "));
				} else {
					holder.nameText.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'>" + item.userName
					+ " (" + getResources().getString(R.string.str_man) + " " + item.userAge
					+ getResources().getString(R.string.str_se) + ")" + "</font> "));
				}
				holder.talkLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
			
			// talkCoin "0" hides the coin line; any other string, empty included, shows it and
			// tints the background, replacing the white set just above.
			if(item.talkCoin.equals("0")){
				holder.coinText.setVisibility(View.GONE);
			} else {
				holder.coinText.setText(item.talkCoin + " " + getString(R.string.str_honey));
				holder.coinText.setVisibility(View.VISIBLE);
				holder.talkLayout.setBackgroundColor(Color.parseColor("#FDFFF8"));
			}
			
			RequestCreator imageRequest;

			// Full-size image URLs for this row in slot order, handed to the photo viewer; a new
			// list is built on every bind.
			final ArrayList imageList = new ArrayList();
				
			if (!item.talkThumb.equals("")) {
				holder.imageView.setVisibility(View.VISIBLE);
				
				imageRequest = Picasso.get().load(item.talkThumb);
				imageRequest.resize(200, 200);
				imageRequest.centerCrop();
				imageRequest.transform(new ImageBorderTransform(2, 8, Color.parseColor("#777777")));
				
			} else {
				
				// With no thumbnail, a placeholder is loaded by sex: F gets woman6, M gets man6
				// and anything else gets who6, each with other border arguments than a real photo.
				if(item.userSex.equals("F")){
					imageRequest = ApiClient.buildImageRequest(activeContext, "image", new StringBuilder(), "/files/woman6.png", Picasso.get());
					imageRequest.resize(200, 200);
					imageRequest.centerCrop();
					imageRequest.transform(new ImageBorderTransform(1, 8, Color.parseColor("#999999")));
				} else if(item.userSex.equals("M")){
					imageRequest = ApiClient.buildImageRequest(activeContext, "image", new StringBuilder(), "/files/man6.png", Picasso.get());
					imageRequest.resize(200, 200);
					imageRequest.centerCrop();
					imageRequest.transform(new ImageBorderTransform(1, 8, Color.parseColor("#999999")));
				} else {
					imageRequest = ApiClient.buildImageRequest(activeContext, "image", new StringBuilder(), "/files/who6.png", Picasso.get());
					imageRequest.resize(200, 200);
					imageRequest.centerCrop();
					imageRequest.transform(new ImageBorderTransform(1, 8, Color.parseColor("#999999")));
				}
			}

			imageRequest.into(holder.imageView);

			// The viewer opens only when talkImage is set and starts at position 0. The listener
			// keeps a reference to imageList, so by click time it also holds the images the later
			// slots add.
			if (!item.talkImage.equals("")) {
				imageList.add(item.talkImage);
				holder.imageView.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	Intent intent = new Intent(activeContext, PhotoViewPagerActivity.class);
		            	intent.putExtra("imgPosition", 0);
		            	intent.putExtra("imgArray", imageList);
					    startActivity(intent);
		            }
		        });
				
			} else {
				// Cleared so a recycled view does not keep the previous row's viewer listener.
				holder.imageView.setOnClickListener(null);
			}

			// Slots 2 to 5 add their full image when their thumbnail is set; with talkImage set
			// and thumbs in slots 1, 2 and 4, imageList becomes talkImage, talkImage2, talkImage4.
			if (!item.talkThumb2.equals("")) {
				imageList.add(item.talkImage2);
				holder.imageView2.setVisibility(View.VISIBLE);
				imageRequest = Picasso.get().load(item.talkThumb2);
				imageRequest.resize(200, 200);
				imageRequest.centerCrop();
				imageRequest.transform(new ImageBorderTransform(2, 8, Color.parseColor("#777777")));
				imageRequest.into(holder.imageView2);
			} else {
				holder.imageView2.setImageResource(R.drawable.blank_dot);
				holder.imageView2.setVisibility(View.GONE);
			}
			if (!item.talkThumb3.equals("")) {
				imageList.add(item.talkImage3);
				holder.imageView3.setVisibility(View.VISIBLE);
				imageRequest = Picasso.get().load(item.talkThumb3);
				imageRequest.resize(200, 200);
				imageRequest.centerCrop();
				imageRequest.transform(new ImageBorderTransform(2, 8, Color.parseColor("#777777")));
				imageRequest.into(holder.imageView3);
			} else {
				holder.imageView3.setImageResource(R.drawable.blank_dot);
				holder.imageView3.setVisibility(View.GONE);
			}
			if (!item.talkThumb4.equals("")) {
				imageList.add(item.talkImage4);
				holder.imageView4.setVisibility(View.VISIBLE);
				imageRequest = Picasso.get().load(item.talkThumb4);
				imageRequest.resize(200, 200);
				imageRequest.centerCrop();
				imageRequest.transform(new ImageBorderTransform(2, 8, Color.parseColor("#777777")));
				imageRequest.into(holder.imageView4);
			} else {
				holder.imageView4.setImageResource(R.drawable.blank_dot);
				holder.imageView4.setVisibility(View.GONE);
			}
			if (!item.talkThumb5.equals("")) {
				imageList.add(item.talkImage5);
				holder.imageView5.setVisibility(View.VISIBLE);
				imageRequest = Picasso.get().load(item.talkThumb5);
				imageRequest.resize(200, 200);
				imageRequest.centerCrop();
				imageRequest.transform(new ImageBorderTransform(2, 8, Color.parseColor("#777777")));
				imageRequest.into(holder.imageView5);
			} else {
				holder.imageView5.setImageResource(R.drawable.blank_dot);
				holder.imageView5.setVisibility(View.GONE);
			}
			
			// Chat setting
			if (item.userSno.equals(ChatHelper.getMemberString(activeContext, "user_sno"))) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.chatButton.setVisibility(View.GONE);
				holder.singoImageView.setVisibility(View.GONE);
				holder.deleteButton.setOnClickListener(new DeleteClickListener(this, item));
			} else if (item.userAdmin.equals("Y")) {
				holder.deleteButton.setVisibility(View.GONE);
				holder.chatButton.setVisibility(View.GONE);
				holder.singoImageView.setVisibility(View.GONE);
			} else {
				holder.deleteButton.setVisibility(View.GONE);
				holder.chatButton.setVisibility(View.VISIBLE);
				holder.singoImageView.setVisibility(View.VISIBLE);
				
				if(item.userSex.equals("F")){
					holder.chatButton.setImageResource(R.drawable.icon_bubble_red);
				} else {
					holder.chatButton.setImageResource(R.drawable.icon_bubble_blue);
				}

				// Builds the same coloured name label as the row and passes it to formatDistance;
				// a talkCoin of "0" then opens showReportDialog, and any other value opens
				// showConsultDialog with that amount.
				holder.chatButton.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	
		            	StringBuilder userInfoBuilder;
		            	
		            	if(item.userSex.equals("F")){
		            		userInfoBuilder = new StringBuilder("<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" + item.userName
		            		+ " (" + getResources().getString(R.string.str_woman) + " " + item.userAge
		            		+ getResources().getString(R.string.str_se) + ")" + "</font> ");
		            	} else {
		            		userInfoBuilder = new StringBuilder("<font color='" + getResources().getColor(R.color.color_man_text) + "'>" + item.userName
		            		+ " (" + getResources().getString(R.string.str_man) + " " + item.userAge
		            		+ getResources().getString(R.string.str_se) + ")" + "</font> ");
		            	}
		            	
		            	String userInfo = ApiClient.formatDistance(userInfoBuilder, item.talkDistance, "Km");
		            	
		            	if(item.talkCoin.equals("0")){
		            		showReportDialog(item.userSno, userInfo, activeContext);
		            	} else {
		            		showConsultDialog(item.userSno, item.talkCoin, userInfo, activeContext);
		            	}
					    
		            }
		        });
				
				holder.singoImageView.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {

						// Opens PoliceReportActivity with an empty bang_sno and the target user's
						// number and name.
						Intent intent = new Intent(getActivity(), PoliceReportActivity.class);
						intent.putExtra("bang_sno", "");
						intent.putExtra("user_sno2", item.userSno);
						intent.putExtra("user_name", item.userName);
					    startActivity(intent);
		            }
		        });
			}
			
			holder.chatButton.setTag(item);
			holder.deleteButton.setTag(item);
			
			// return the view
			return view;
		}
		
		/**
		 * Asks for confirmation before a delete: confirm starts DeleteTalkTask with this row's
		 * talkSno, and cancel only closes the dialog.
		 */
		private final class DeleteClickListener implements View.OnClickListener {

			UserItem item;
			TalkListAdapter adapter;
			public DeleteClickListener(TalkListAdapter adapter, UserItem item) {
				this.adapter = adapter;
				this.item = item;
			}
			
			@Override
			public void onClick(View view) {
		      AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());

		      dlg.setTitle(R.string.confirm_del);
			  dlg.setMessage(R.string.talk_del);

		      dlg.setPositiveButton(R.string.confirm, new ConfirmDeleteListener(this)).setNegativeButton(R.string.cancel, new CancelDeleteListener());

		      dlg.show();
			}

			private final class CancelDeleteListener implements DialogInterface.OnClickListener {

				public void onClick(DialogInterface dlg, int id) {
				}
			}

			private final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
				private DeleteClickListener deleteListener;

				public ConfirmDeleteListener(DeleteClickListener deleteListener) {
					this.deleteListener = deleteListener;
				}

				public void onClick(DialogInterface dlg, int id) {

					// Start delete task
					DeleteTalkTask task = new DeleteTalkTask();

					task.execute(new String[] {deleteListener.item.talkSno});
				}
			}
		}
		
		/**
		 * Caches a row's child views so that recycled rows skip the findViewById lookups.
		 */
		public final class ViewHolder {
			public TextView memoText;
			public TextView nameText;
			public TextView dateText;
			public TextView coinText;
			public TextView adTitleText;
			public TextView adMemoText;
			public ImageView imageView;
			public ImageView imageView2;
			public ImageView imageView3;
			public ImageView imageView4;
			public ImageView imageView5;
			public ImageView chatButton;
			public ImageView deleteButton;
			public ImageView adImageView;
			public ImageView singoImageView;
			public LinearLayout adLayout;
			public LinearLayout talkLayout;
		}

	}
	
	
	/**
	 * Builds the three-section dialog from custom_dialog_singo for a post with a coin amount. The
	 * talk section shows first; the report and block sections start hidden, and each tab label
	 * gets its own listener built with the three sections and three labels. The dialog is stored
	 * in the dialog field only after all listeners are wired, and the send, block and report tasks
	 * close it through that field.
	 */
	public void showConsultDialog(final String user_sno, String talk_coin, String info, final FragmentActivity activity){
		
	    final LinearLayout dialogView = (LinearLayout) View.inflate(activeContext,
		R.layout.custom_dialog_singo, null);
		final EditText talkEdit = (EditText) dialogView.findViewById(R.id.edtMessage);
		TextView talkTab = (TextView) dialogView.findViewById(R.id.txtTitle);
		TextView reportTab = (TextView) dialogView.findViewById(R.id.txtSingo);
		
		final LinearLayout talkLayout =  (LinearLayout) dialogView.findViewById(R.id.layTalk);
		final LinearLayout reportLayout = (LinearLayout) dialogView.findViewById(R.id.laySingo);
		
		TextView talkContent = (TextView) dialogView.findViewById(R.id.tv_content);
		final TextView pointText = (TextView) dialogView.findViewById(R.id.txtPoint);
		Button talkCancel = (Button) dialogView.findViewById(R.id.bt_left);
		Button talkSend = (Button) dialogView.findViewById(R.id.bt_right);
		
		 TextView reportContent = (TextView) dialogView.findViewById(R.id.tv_content2);
		 Button reportCancel = (Button) dialogView.findViewById(R.id.bt_left2);
		 Button reportConfirm = (Button) dialogView.findViewById(R.id.bt_right2);
		 EditText reportEdit = (EditText) dialogView.findViewById(R.id.edtMessage2);
		 
		// Only the talk section is visible when the dialog opens.
		talkLayout.setVisibility(View.VISIBLE);
		reportLayout.setVisibility(View.GONE);
		 
		TextView blockTab = (TextView) dialogView.findViewById(R.id.txtBlock);
		LinearLayout blockLayout =  (LinearLayout) dialogView.findViewById(R.id.layBlock);
		 
		TextView blockContent = (TextView) dialogView.findViewById(R.id.tv_content3);
		Button blockCancel = (Button) dialogView.findViewById(R.id.bt_left3);
		Button blockConfirm = (Button) dialogView.findViewById(R.id.bt_right3);
		 
		blockLayout.setVisibility(View.GONE);
		 
		blockTab.setOnClickListener(new TabSwitchClickListener(talkLayout, reportLayout, blockLayout, talkTab, reportTab, blockTab, TalkListFragment2.this));
		// info is rendered as HTML above the fixed block text, separated by two line breaks.
		blockContent.setText(Html.fromHtml(info + "<br><br>" + "이 회원이 표시되지 않도록 차단 합니다.<br>진행 하시겠습니까?"));
		
		blockCancel.setOnClickListener(new DismissZDialogListener(TalkListFragment2.this));
		blockConfirm.setOnClickListener(new StartTaskClickListener(TalkListFragment2.this, user_sno));
				
		talkTab.setOnClickListener(new TabSwitchListener2(talkLayout, reportLayout, blockLayout, talkTab, reportTab, blockTab, TalkListFragment2.this));
		reportTab.setOnClickListener(new TabSwitchListener3(talkLayout, reportLayout, blockLayout, talkTab, reportTab, blockTab, TalkListFragment2.this));

		// Reset on every open, before any radio button is clicked.
		reportType = "A";
		
		RadioButton rdo1 = (RadioButton) dialogView.findViewById(R.id.rdo1);
		RadioButton rdo2 = (RadioButton) dialogView.findViewById(R.id.rdo2);
		RadioButton rdo3 = (RadioButton) dialogView.findViewById(R.id.rdo3);
		RadioButton rdo4 = (RadioButton) dialogView.findViewById(R.id.rdo4);
		RadioButton rdo5 = (RadioButton) dialogView.findViewById(R.id.rdo5);
		RadioButton rdo99 = (RadioButton) dialogView.findViewById(R.id.rdo99);

		rdo1.setOnClickListener(new HideInputListener(TalkListFragment2.this, reportEdit));
		rdo2.setOnClickListener(new SetReasonBClickListener(TalkListFragment2.this, reportEdit));
		rdo3.setOnClickListener(new ModeCClickListener(TalkListFragment2.this, reportEdit));
		rdo4.setOnClickListener(new ModeDClickListener(TalkListFragment2.this, reportEdit));
		rdo5.setOnClickListener(new ModeEClickListener(TalkListFragment2.this, reportEdit));
		rdo99.setOnClickListener(new ShowInputListener(TalkListFragment2.this, reportEdit));
		
		reportCancel.setOnClickListener(new DismissClickListener2(TalkListFragment2.this));
		// The submit listener receives all six radio buttons, the report text box and the target
		// user.
		reportConfirm.setOnClickListener(new ReportSubmitListener3(TalkListFragment2.this, rdo99, reportEdit, rdo1, rdo2,
			rdo3, rdo4, rdo5, user_sno));
	    reportContent.setText(Html.fromHtml(info));
		
		talkContent.setText(Html.fromHtml(info));
		// Only this dialog relabels the talk tab, with consul_talk; showReportDialog keeps the
		// layout's own label.
		talkTab.setText(getString(R.string.consul_talk));
		talkCancel.setOnClickListener(new CloseDialogListener2(TalkListFragment2.this));
		talkSend.setOnClickListener(new DetailSubmitListener(TalkListFragment2.this, talkEdit, user_sno, talk_coin));

		// Formats the stored point balance with digit grouping, e.g. 1234567 becomes 1,234,567
		// with the default locale's grouping separator.
		String point = new DecimalFormat("#,###,###").format(ChatHelper.getUserPoint(activeContext));
		
		// talk_coin and the formatted balance are inserted into the HTML note shown above the send
		// button.
		String pointInfo = "쪽지 발송시 " + "<font color='#DA6D22'><b>1코인</b></font>이 차감되며 이후부터 대화를 보낼때마다 상대방에게 <font color='#B66D92'><b>" + talk_coin + "코인</b></font>이 전달되는 코인채팅 입니다." 
		+ "<br>" + getResources().getString(R.string.info_26) + " <font color='#B66D92'><b>" + point + "</b></font> " + getResources().getString(R.string.info_27);
		pointText.setText(Html.fromHtml(pointInfo));
		
		SharedPreferences pref = activeContext.getSharedPreferences("chat_talk", 0);
		// Prefills the message box with the last_talk text a successful send saved, or an empty
		// string when none is stored.
		String lastTalk = pref.getString("last_talk", "");

		talkEdit.setText(lastTalk);
		
		dialog = new Dialog(activeContext);
		dialog.setCancelable(true);
	    // No title and a transparent window background, so only the inflated layout is drawn.
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    dialog.setContentView(dialogView);
	    dialog.show();
		
	}
	
	/**
	 * Same layout and setup as showConsultDialog, for posts whose talkCoin is "0": it takes no
	 * coin argument, its send listener gets no coin, and its note describes the cost differently.
	 * Each button and tab gets its own listener classes, apart from the free-text radio button,
	 * whose listener class it shares with showConsultDialog.
	 */
	public void showReportDialog(final String user_sno, String info, final FragmentActivity activity){
		
	    final LinearLayout dialogView = (LinearLayout) View.inflate(activeContext,
		R.layout.custom_dialog_singo, null);
		final EditText talkEdit = (EditText) dialogView.findViewById(R.id.edtMessage);
		TextView talkTab = (TextView) dialogView.findViewById(R.id.txtTitle);
		TextView reportTab = (TextView) dialogView.findViewById(R.id.txtSingo);
		
		final LinearLayout talkLayout =  (LinearLayout) dialogView.findViewById(R.id.layTalk);
		final LinearLayout reportLayout = (LinearLayout) dialogView.findViewById(R.id.laySingo);
		
		TextView talkContent = (TextView) dialogView.findViewById(R.id.tv_content);
		final TextView pointText = (TextView) dialogView.findViewById(R.id.txtPoint);
		Button talkCancel = (Button) dialogView.findViewById(R.id.bt_left);
		Button talkSend = (Button) dialogView.findViewById(R.id.bt_right);
		
		 TextView reportContent = (TextView) dialogView.findViewById(R.id.tv_content2);
		 Button reportCancel = (Button) dialogView.findViewById(R.id.bt_left2);
		 Button reportConfirm = (Button) dialogView.findViewById(R.id.bt_right2);
		 EditText reportEdit = (EditText) dialogView.findViewById(R.id.edtMessage2);
		 
		talkLayout.setVisibility(View.VISIBLE);
		reportLayout.setVisibility(View.GONE);
		 
		TextView blockTab = (TextView) dialogView.findViewById(R.id.txtBlock);
		LinearLayout blockLayout =  (LinearLayout) dialogView.findViewById(R.id.layBlock);
		 
		TextView blockContent = (TextView) dialogView.findViewById(R.id.tv_content3);
		Button blockCancel = (Button) dialogView.findViewById(R.id.bt_left3);
		Button blockConfirm = (Button) dialogView.findViewById(R.id.bt_right3);
		 
		blockLayout.setVisibility(View.GONE);
		 
		blockTab.setOnClickListener(new ShowCustomTabListener(talkLayout, reportLayout, blockLayout, talkTab, reportTab, blockTab, TalkListFragment2.this));
		blockContent.setText(Html.fromHtml(info + "<br><br>" + "이 회원이 표시되지 않도록 차단 합니다.<br>진행 하시겠습니까?"));
		
		blockCancel.setOnClickListener(new DialogDismissListener(TalkListFragment2.this));
		blockConfirm.setOnClickListener(new BlockUserTaskClickListener(TalkListFragment2.this, user_sno));
				
		talkTab.setOnClickListener(new TabThreeSelectListener(talkLayout, reportLayout, blockLayout, talkTab, reportTab, blockTab, TalkListFragment2.this));
		reportTab.setOnClickListener(new TabFourSelectListener(talkLayout, reportLayout, blockLayout, talkTab, reportTab, blockTab, TalkListFragment2.this));

		// Reset on every open, as in showConsultDialog.
		reportType = "A";
		
		RadioButton rdo1 = (RadioButton) dialogView.findViewById(R.id.rdo1);
		RadioButton rdo2 = (RadioButton) dialogView.findViewById(R.id.rdo2);
		RadioButton rdo3 = (RadioButton) dialogView.findViewById(R.id.rdo3);
		RadioButton rdo4 = (RadioButton) dialogView.findViewById(R.id.rdo4);
		RadioButton rdo5 = (RadioButton) dialogView.findViewById(R.id.rdo5);
		RadioButton rdo99 = (RadioButton) dialogView.findViewById(R.id.rdo99);
		
		rdo1.setOnClickListener(new ModeAClickListener(TalkListFragment2.this, reportEdit));
		rdo2.setOnClickListener(new ModeBClickListener(TalkListFragment2.this, reportEdit));
		rdo3.setOnClickListener(new ModeCClickListener2(TalkListFragment2.this, reportEdit));
		rdo4.setOnClickListener(new HideFieldDListener(TalkListFragment2.this, reportEdit));
		rdo5.setOnClickListener(new HideFieldEListener(TalkListFragment2.this, reportEdit));
		rdo99.setOnClickListener(new ShowInputListener(TalkListFragment2.this, reportEdit));
		
		reportCancel.setOnClickListener(new DismissZDialogListener(TalkListFragment2.this));
		reportConfirm.setOnClickListener(new ReportSubmitClickListener(TalkListFragment2.this, rdo99, reportEdit, rdo1, rdo2,
			rdo3, rdo4, rdo5, user_sno));
	    reportContent.setText(Html.fromHtml(info));
		
		talkContent.setText(Html.fromHtml(info));
		talkCancel.setOnClickListener(new DismissDialogClickListener(TalkListFragment2.this));
		// The send listener gets the message box and target user only, with no coin amount.
		talkSend.setOnClickListener(new MessageSendClickListener(TalkListFragment2.this, talkEdit, user_sno));

		// Same grouped balance format as in showConsultDialog.
		String point = new DecimalFormat("#,###,###").format(ChatHelper.getUserPoint(activeContext));
		
		String pointInfo = "쪽지 발송시만 " + "<font color='#B66D92'><b>1코인</b></font>이 차감되며 이후 대화는 코인이 차감되지 않습니다." 
		+ "<br>" + getResources().getString(R.string.info_26) + " <font color='#B66D92'><b>" + point + "</b></font> " + getResources().getString(R.string.info_27);
		pointText.setText(Html.fromHtml(pointInfo));
		
		SharedPreferences pref = activeContext.getSharedPreferences("chat_talk", 0);
		String lastTalk = pref.getString("last_talk", "");

		// Prefilled from the same last_talk preference that both send tasks write.
		talkEdit.setText(lastTalk);
		
		// Replaces any earlier dialog in the field; only the newest is closed by the tasks.
		dialog = new Dialog(activeContext);
		dialog.setCancelable(true);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    dialog.setContentView(dialogView);
	    dialog.show();
		
	}

}
