/*
 * Runs a photo album screen. On start it shows a fixed profile picture and loads the member's
 * photos from the server into a grid; pull-to-refresh, a successful delete and a successful upload
 * each rebuild the whole list through loadPhotoList. Loading, deleting and uploading are
 * AsyncTasks that post the stored member values to a URL on the "app1" host, and each reports a
 * missing reply as a network error. The static instance, the shared dialog field and photoBitmap
 * tie the activity to its inner tasks and to the outside listener classes. Tapping an approved
 * photo returns its URLs to the caller as the activity result.
 */
package com.ellerex.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ellerex.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;
import base.OkListener;
import base.PhotoSourceListener;
import model.UserItem;
import app.chat.util.ChatHelper;
import app.chat.util.HttpUtil;
import app.chat.util.ImageBorderTransform;
import app.chat.util.ImagePicker;
import app.chat.util.ProgressDialog2;

public class P1hoto2Manager extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	
    /**
     * Picture from the last pick. UploadPhotoTask reads it and then recycles and clears it;
     * showProfileImage also clears it.
     */
    public Bitmap photoBitmap;

	/**
	 * Spinner shown by LoadPhotosTask and DeletePhotoTask. It holds only the one shown last, which
	 * each task's onPostExecute dismisses.
	 */
	public ProgressDialog2 dialog;
	/**
	 * Non-cancelable spinner of UploadPhotoTask, kept apart from the dialog field so that a load
	 * or delete never dismisses it.
	 */
	public ProgressDialog progressDialog;
	
    /**
     * Set in onCreate and used as the Context by the tasks, the dialogs, the ChatHelper calls and
     * DeleteClickListener, so it must be set before any of them runs.
     */
    public static P1hoto2Manager instance;

    public GridView gridView;

    public SwipeRefreshLayout swipeRefresh;
    public LinearLayout listLayout;
    public LinearLayout infoLayout;

    public PhotoGridAdapter adapter;

    /**
     * Not used by the tasks: LoadPhotosTask and DeletePhotoTask each keep their own reply.
     */
    public JSONObject response = null;
    /**
     * Raw list shared with the current adapter; each loadPhotoList replaces it rather than
     * clearing it.
     */
    public ArrayList photoList;
	/**
	 * Camera at index 0 and the image-read permission at index 1; showPhotoSourceDialog relies on
	 * that order.
	 */
	public String[] permissions = null;
	public String message = "";
	public int resultCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_manager);

		// FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Must come before showProfileImage and loadPhotoList below, whose URLs and tasks read
        // instance.
        instance = this;

		// From API 33, image reads need READ_MEDIA_IMAGES; older levels use READ_EXTERNAL_STORAGE.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			permissions = new String[] {
					android.Manifest.permission.CAMERA,
					android.Manifest.permission.READ_MEDIA_IMAGES
			};
		} else {
			permissions = new String[] {
					android.Manifest.permission.CAMERA,
					android.Manifest.permission.READ_EXTERNAL_STORAGE
			};
		}

        ((TextView) findViewById(R.id.txt_page_title)).setText(getString(R.string.photo_album));

		((RelativeLayout) findViewById(R.id.lay_back)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
   
        ChatHelper.isLoggedIn(instance);

        
        TextView infoText = (TextView) findViewById(R.id.txtInfoAdd);
        infoText.setText(Html.fromHtml(getString(R.string.photo_manager_info)));
        infoText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the in-app web page with a title and a terms URL on the "app1" host.
				Intent intent = new Intent(instance, W1eb2Contents.class);
				intent.putExtra("goTitle", getString(R.string.talk_permit_info));
				intent.putExtra("goUrl", ChatHelper.getUrl(instance,"app1") +"/chat/web_g5_one.php?bo_table=terms&wr_id=13");
				startActivity(intent);
			}
		});
        
        // These two layouts swap visibility by load outcome: the list shows for at least one
        // photo, and the info layout shows for an empty or unparsable reply.
        listLayout = (LinearLayout) this.findViewById(R.id.lay_list);
        infoLayout = (LinearLayout) this.findViewById(R.id.lay_info);
        
		// gridView and swipeRefresh must be found before loadPhotoList, which sets the adapter,
		// and before any load ends, because onPostExecute stops the refresh spinner.
		gridView = (GridView) findViewById(R.id.list);
        swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);

        
        // Profile picture
        userPhoto = (ImageView) this.findViewById(R.id.user_photo);
        Button btnEdit = (Button) this.findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The edit button and the photo itself both open the same source chooser.
                showPhotoSourceDialog(P1hoto2Manager.this);
            }
        });
        userPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPhotoSourceDialog(P1hoto2Manager.this);
            }
        });
        
        // Needs userPhoto, found above, as its target.
        showProfileImage();
        
        
        
        loadPhotoList();

	}


    /**
     * Adapter for GridView of photos
     * 
     */
    public final class PhotoGridAdapter extends BaseAdapter {

        public final Activity activity;
        /**
         * Same object as photoList at build time; LoadPhotosTask fills it and then calls
         * notifyDataSetChanged.
         */
        public final List<UserItem> items;

        public PhotoGridAdapter(Activity activity, List<UserItem> list) {
            this.activity = activity;
            this.items = list;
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
			// The position doubles as the id, so ids do not stay with a photo across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

			// A cell is inflated only when no recycled view is offered, and its child views are
			// cached in a ViewHolder tag. A recycled view reuses that holder, so every image,
			// label and listener below must be set again for the new position.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.row_manager, null);

                holder = new ViewHolder();
                holder.fileImage = (ImageView) convertView.findViewById(R.id.imgFile);
                holder.chatButton = (TextView) convertView.findViewById(R.id.btnChat);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.btnDel);
                convertView.setTag(holder);
			}
            else {
                holder = (ViewHolder) convertView.getTag();
            }

			final UserItem item = items.get(position);

            Picasso.get().load(item.thumbUrl).into(holder.fileImage);
            
            holder.fileImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: approval "Y" returns RESULT_OK with photo_url set to thumbUrl and
					// photo_image set to onlyImage, then closes the screen. "R" shows the photo_no
					// dialog, and any other value shows photo_ing. The loader fills approval with
					// getString, so it is not null here.
					if (item.approval.equals("Y")) {
						Intent intent = new Intent();
						intent.putExtra("photo_url", item.thumbUrl);
						intent.putExtra("photo_image", item.onlyImage);
						PhotoGridAdapter.this.outerManager().setResult(Activity.RESULT_OK, intent);
						PhotoGridAdapter.this.outerManager().finish();
					} else {
						if (item.approval.equals("R")) {
							new AlertDialog.Builder(instance).setTitle(R.string.infor).setMessage(R.string.photo_no).setPositiveButton(R.string.confirm, new RejectedDialogListener()).show();
						} else {
							new AlertDialog.Builder(instance).setTitle(R.string.infor).setMessage(R.string.photo_ing).setPositiveButton(R.string.confirm, new PendingDialogListener()).show();
						}
					}
				}
			});
			
			// The label background follows the same three cases as the tap handling above.
			if (item.approval.equals("Y")) {
				holder.chatButton.setBackgroundResource(R.drawable.bg_talk_b);
			}
			else if (item.approval.equals("R")) {
				holder.chatButton.setBackgroundResource(R.drawable.bg_talk_f);
			} else {
				holder.chatButton.setBackgroundResource(R.drawable.bg_talk_ing);
			}
            
			// A new listener on each bind, so the delete targets the item now at this position,
			// not the one the recycled view showed before.
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this, item));
			
			holder.chatButton.setText(item.viewLabel);
				
			return convertView;
		}
        

        public final class ViewHolder {
            public ImageView fileImage;
            public TextView chatButton;
            public ImageView deleteButton;
        }

        /**
         * Lets the outside listener classes reach the activity through an adapter reference, for
         * example to build a DeletePhotoTask.
         */
        final P1hoto2Manager outerManager() {
            return P1hoto2Manager.this;
        }
    }

    /**
     * Loads the album's photos.
     */
    public final class LoadPhotosTask extends AsyncTask<String, Void, String> {
        // This load's own reply and list; a newer load has its own.
        public JSONObject response;
        /**
         * The field initializer runs at construction, so it captures the photoList that
         * loadPhotoList set just before.
         */
        public final ArrayList list = photoList;

        public LoadPhotosTask() {
        }
        
        @Override
        protected void onPreExecute() {
        	super.onPreExecute();

            // Shows the loading dialog before the request.
            dialog = ProgressDialog2.show(instance);
            
        }
        
        /**
         * Posts the member's sno and uuid, with device "A" and app code "IS5", to photo_list.php.
         * The reply goes to the response field, not the return value, which is always null;
         * AsyncTask makes that field visible to onPostExecute on the main thread.
         */
        protected String doInBackground(String... args) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
            map.put("user_uuid", ChatHelper.getMemberString(instance, "user_uuid"));
            map.put("user_device", "A");
            map.put("user_app_code", "IS5");
            StringBuilder sb = new StringBuilder();
            String url = sb.append(ChatHelper.getUrl(instance,"app1")).append("/chat/photo_list.php").toString();
            
            response = HttpUtil.postForJson(url ,map);
            
            if (response != null) {
    			try {
    				response.getInt("success");
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
            }

            return null;
        }
        
        @Override
        protected void onPostExecute(String result) {
            if (dialog != null) {
            	dialog.dismiss();
            }
            
            // Stops the pull-to-refresh spinner whether or not this load came from a pull.
            swipeRefresh.setRefreshing(false);

            // A null reply from HttpUtil.postForJson is shown as the no-connection toast, and the
            // grid stays empty.
            if (response == null) {
            	ChatHelper.showToastMessage(P1hoto2Manager.this, getString(R.string.internet_nogood));
				
			} else {

				try {
					// A missing data_list key throws and goes to the catch, which shows the info
					// layout as for an empty list.
					JSONArray rows = response.getJSONArray("data_list");
					if (rows.length() == 0) {
						// INVISIBLE keeps the grid's space in the layout while the info layout
						// shows.
						listLayout.setVisibility(View.INVISIBLE);
						infoLayout.setVisibility(View.VISIBLE);
						
						return;
					}					
                    
                    JSONObject item;
                    for (int i = 0; i < rows.length(); i++) {
                        // If a row lacks any of these keys, getString throws and ends the loop.
                        // Rows read before it stay in list, but the catch hides the list layout.
                        item = (JSONObject) rows.get(i);
                        UserItem photo = new UserItem();
                        photo.photoSno = item.getString("p_sno");
                        photo.approval = item.getString("p_ok");
                        photo.viewLabel = item.getString("p_view");
                        photo.thumbUrl = item.getString("p_thum");
                        photo.imageUrl = item.getString("p_image");
                        // The value is dropped, but the call still throws when p_wdate is absent.
                        item.getString("p_wdate");
                        photo.onlyImage = item.getString("p_only");
                        // Items are added to the list the adapter held when this load started, so
                        // notifyDataSetChanged below is enough to show them.
                        list.add(photo);
                    }
					listLayout.setVisibility(View.VISIBLE);
					infoLayout.setVisibility(View.GONE);
                    
                    adapter.notifyDataSetChanged();
                    
				} catch (final JSONException e) {
					e.printStackTrace();
					listLayout.setVisibility(View.INVISIBLE);
					infoLayout.setVisibility(View.VISIBLE);
				}

            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull rebuilds the list and adapter and loads again from scratch.
        loadPhotoList();
    }

    /**
     * Deletes one photo of the album.
     */
    public final class DeletePhotoTask extends AsyncTask<String, Void, String> {
        // This delete's own reply, code and message.
        public JSONObject response;
        /**
         * These fields shadow the activity's resultCode and message, so each delete keeps its own.
         */
        public int resultCode;
        public String message = "";

        /**
         * args[0] is the p_sno to delete, taken by ConfirmDeleteListener from the item's photoSno.
         */
        protected String doInBackground(String... args) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("p_sno", args[0]);
            map.put("user_sno", ChatHelper.getMemberString(instance, "user_sno"));
            map.put("user_uuid", ChatHelper.getMemberString(instance, "user_uuid"));
            map.put("user_device", "A");
            map.put("user_app_code", "IS5");
            StringBuilder sb = new StringBuilder();
            String url = sb.append(ChatHelper.getUrl(instance,"app1")).append("/chat/photo_delete.php").toString();
            
            response = HttpUtil.postForJson(url ,map);
            
            if (response != null) {
    			try {
    				// resultCode and message stay at 0 and "" if these keys are missing.
    				resultCode = response.getInt("success");
    				message = response.getString("message");
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
            }

            return null;
        }
        
        @Override
        protected void onPreExecute() {
        	super.onPreExecute();

            // Shows the loading dialog before the request.
            dialog = ProgressDialog2.show(instance);
            
        }
        
        @Override
        protected void onPostExecute(String result) {
            if (dialog != null)
                dialog.dismiss();

            // Example: success 1 reloads the whole list, so the deleted photo disappears. Success
            // 0 with a message shows that message in a dialog. No reply shows the network toast.
            if (response == null) {
            	ChatHelper.showToastMessage(P1hoto2Manager.this, getString(R.string.internet_nogood));

			} else if (resultCode == 1) {
				loadPhotoList();
			} else {
				 new AlertDialog.Builder(instance).setTitle(R.string.infor).setMessage(message).setPositiveButton(R.string.confirm, new CancelDialogClickListener()).show();
			}
        }
    }
    
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 14 is handled here; every other code goes to the base class.
        switch (requestCode) {
    	case 14:
    	    // The picked picture is shown at once in userPhoto and then uploaded; a null bitmap
    	    // leaves both untouched.
    	    photoBitmap = ImagePicker.getImageFromResult(this, resultCode, data);
            if (photoBitmap != null) {
                userPhoto.setImageBitmap(photoBitmap);

                if (photoBitmap == null) {
                	new AlertDialog.Builder(instance).setTitle(R.string.infor).setMessage(R.string.photo_select_no).setPositiveButton(R.string.confirm, new OkListener()).show();
                } else {
                	P1hoto2Manager.this.new UploadPhotoTask().execute();
                }
            }
    	    break;
    	default:
    	    super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Uploads the picked photo to the album.
     */
    public final class UploadPhotoTask extends AsyncTask<String, Integer, String> {
    	public String result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(P1hoto2Manager.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("");
            progressDialog.setMessage(getString(R.string.http_ing));
            // Not cancelable, so it stays up until onPostExecute or onDestroy dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        
        @Override
        protected String doInBackground(String... args) {
    
            // UTF-8 for each text part of the multipart form.
            Charset charset = Charset.forName("UTF-8");

            StringBuilder sb = new StringBuilder();
            String uploadUrl = sb.append(ChatHelper.getUrl(instance,"app1")).append("/chat/photo_write.php").toString();
            MultipartEntityBuilder body = MultipartEntityBuilder.create();
    
            try {
                // The same four member fields as the list and delete requests, sent here as
                // multipart text parts.
                StringBody userSno = new StringBody(ChatHelper.getMemberString(instance, "user_sno"), charset);
                StringBody userUuid = new StringBody(ChatHelper.getMemberString(instance, "user_uuid"), charset);
                StringBody userDevice = new StringBody("A", charset);
                StringBody userAppCode = new StringBody("IS5", charset);
                body.addPart("user_sno" , userSno);
                body.addPart("user_uuid" , userUuid);
                body.addPart("user_device" , userDevice);
                body.addPart("user_app_code" , userAppCode);
                if (photoBitmap != null) {
                    // The file part is named after the member's user_sno; for example, sno 123
                    // gives 123.jpg.
                    String fileName = ChatHelper.getMemberString(instance,"user_sno") + ".jpg";
                    
                    // Compresses the picture so that a large one can still be sent.
                    int quality = 100;
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    photoBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                    // Lowers the quality in steps of 10 until the JPEG is 400 KB or less.
                    // Quality 0 is the lowest: an image still too large there is sent as it is.
                    while (os.toByteArray().length / 1024 > 400 && quality > 0) {
                        quality = quality - 10;
                        // reset empties the stream, so the next encoding replaces the previous
                        // bytes instead of appending to them.
                        os.reset();
                        photoBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                    }
                    
                    // Without a bitmap, the form still goes out with only the text parts.
                    body.addPart("bf_file[]" , new ByteArrayBody(os.toByteArray(), fileName));
                }
    
                // The reply string becomes the task result. If a StringBody constructor throws,
                // this call is skipped and result stays null, which onPostExecute reports as a
                // network error.
                result = ChatHelper.postMultipart(uploadUrl, body);
                
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
    
            return result;
        }
    
        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (result == null) {
            	ChatHelper.showToastMessage(P1hoto2Manager.this, getString(R.string.internet_nogood));
            } else {
                try {
                    // A reply that is not JSON, or lacks success or message, throws here and ends
                    // in a toast of the exception message.
                    JSONObject json = new JSONObject(result);
    
                    int returnCode = json.getInt("success");
    
                    String msg = json.getString("message");
                    
                    // Success 0 is a failure shown with the server's message; any other value
                    // counts as success.
                    if (returnCode == 0) {
                        new AlertDialog.Builder(instance).setTitle(R.string.fail).setMessage(msg).setPositiveButton(R.string.confirm, new CloseDialogClickListener()).show();
                    }
                    else {
                    	
                    	showProfileImage();

                    	loadPhotoList();
                        
                        // An empty message gets the generic join_ok toast; otherwise the server's
                        // text is shown as a long toast.
                        if (msg.equals("")) {
                        	ChatHelper.showToast(P1hoto2Manager.this, getString(R.string.join_ok));
                        } else {
                        	Toast.makeText(P1hoto2Manager.this, msg, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (final Exception e) {
                    Toast.makeText(getApplicationContext(),
                            e.getMessage(), Toast.LENGTH_LONG).show();
                    Log.e(e.getClass().getName(), e.getMessage(), e);
                }
                // The bitmap is recycled only after a non-null result; if the request failed it
                // stays in memory until the next showProfileImage or pick. The view then goes back
                // to the default picture, so it never draws the recycled bitmap.
                if (photoBitmap != null) {
                	photoBitmap.recycle();
                	photoBitmap = null;
                	showProfileImage();
                }
            }
        }
    }

    public void onPickImage(View v) {
	}
    
    public ImageView userPhoto;
    
    /**
     * Always loads the same fixed image from the "image" host rather than the uploaded one. It
     * first clears photoBitmap so the field no longer points to the picked picture.
     */
    public void showProfileImage() {
    	photoBitmap = null;
        RequestCreator request = Picasso.get().load(ChatHelper.getUrl(instance,"image") + "/files/profile_no6.png");
        // The image is resized to 200 by 200 and center-cropped, then ImageBorderTransform is
        // applied with arguments 0 and 16 and colour #46C97E.
        request.resize(200, 200);
        request.centerCrop();
        request.transform(new ImageBorderTransform(0, 16, Color.parseColor("#46C97E")));
        request.into(userPhoto);
    }

	@Override
	public void onDestroy() {
		// Dismisses the upload spinner if the screen is destroyed mid-upload, so its window is not
		// leaked.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * The list and adapter are replaced before the task is built, so the grid empties at once and
	 * the task's list field captures the new list. An older load still running fills only the list
	 * it captured.
	 */
	public void loadPhotoList() {
    	photoList = new ArrayList();
    	adapter = new PhotoGridAdapter(this, photoList);
        gridView.setAdapter(adapter);
        new LoadPhotosTask().execute();
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {


			// Code 100 is the one showPhotoSourceDialog passes with its permission requests.
			case 100:

				int permissionCount = permissions.length;
				for ( int i = 0; i < permissionCount; i++ ) {
					int grantResult = grantResults[i];
				}
				break;
		}
	}

	/**
	 * Shows the chooser with gallery at index 0 and camera at index 1; PhotoSourceListener
	 * receives that index as the clicked item.
	 */
	public static void showPhotoSourceDialog(P1hoto2Manager manager) {
		ArrayList items = new ArrayList();
		
		items.add(manager.getString(R.string.gellery));
		items.add(manager.getString(R.string.camera));
		
		CharSequence[] menuItems =  (CharSequence[]) items.toArray(new CharSequence[items.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(manager);
		builder.setTitle(manager.getString(R.string.photo_select));
		builder.setItems(menuItems, new PhotoSourceListener(manager));
		builder.show();
		
		// From API 23, permissions are granted at run time. The camera is checked first, and the
		// image permission only once the camera is granted. Both are requested with code 100 when
		// either is missing, while the chooser is already showing.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

			int result = ContextCompat.checkSelfPermission(manager, manager.permissions[0]);
			boolean cameraGranted = result == PackageManager.PERMISSION_GRANTED;
			if (!cameraGranted) {
				ActivityCompat.requestPermissions(manager, manager.permissions, 100);
			}

			boolean imageGranted;
			if (cameraGranted) {
				result = ContextCompat.checkSelfPermission(manager, manager.permissions[1]);
				imageGranted = result == PackageManager.PERMISSION_GRANTED;
				if (!imageGranted) {
					ActivityCompat.requestPermissions(manager, manager.permissions, 100);
				}
			}
			else {
				imageGranted = false;
			}

			if (!cameraGranted || !imageGranted ) {
				manager.requestPermissions(manager.permissions, 100);
			}
		}

	}

}
