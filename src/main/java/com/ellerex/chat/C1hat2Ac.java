/*
 * Shows one chat room with one partner. It loads and pages the room's message history from the
 * chat server, renders it through an inner list adapter, sends text, photo, gift and coin-request
 * messages, and polls for unread messages while on screen. The room and partner come from the
 * "INFO" bundle of the starting intent; initView binds the views and starts the first load, and it
 * can run again later to rebuild the screen. Each server call is an inner AsyncTask: it posts in
 * doInBackground and then updates views and shared fields such as messages, bangSno, isLoading and
 * loadingDialog in onPostExecute. The messages list runs from oldest to newest, with day header
 * rows between days: addOlderMessage builds it from the top and appendMessage from the bottom.
 */
package com.ellerex.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellerex.M1ainActivity;
import com.ellerex.R;

import base.BaseActivity;
import common.GiftFieldClick;
import common.ManPresetClick;
import common.BaekPresetClick;
import common.ChonPresetClick;
import common.ResetPresetClick;
import common.CancelGiftClick;
import common.AlertOkClick;
import common.DismissDialogClick;
import common.ScrollBottomRunnable;
import common.GalleryClick;
import common.CameraClick;
import common.GiftMenuClick;
import common.CoinMenuClick;

import app.chat.util.ChatHelper;
import app.chat.util.ProgressDialog2;
import app.chat.util.ImageBorderTransform;
import app.chat.util.ImagePicker;
import app.chat.util.HttpUtil;

import model.ChatMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C1hat2Ac extends BaseActivity{
    /**
     * Set in onCreate to the activity being created. Dialogs, tasks and ChatHelper calls use it as
     * their Context, so it always points at the most recently created instance.
     */
    public static C1hat2Ac sInstance;
    public ListView messageList;
    public String chatServer;
    /**
     * Filled in onCreate before initView runs. Index 0 is the camera permission and index 1 is the
     * image-read permission. The add-button click reads both entries, so this array must be set
     * before that button can be used.
     */
    public String[] permissions = null;
    /**
     * Written in the background by LoadMessagesTask and LoadPreviousTask from the "success" field,
     * and read in their onPostExecute. A value of 1 means rows follow, and 4 leads to the restart
     * dialog.
     */
    public int resultCode;
    public ImageButton setupButton,iconButton;
    public FrameLayout photoLayout;
    public LinearLayout blackOverlay;
    public ImageView userPhoto;
    public TextView subInfoText;
    public Dialog dialog;
    /**
     * Passed to requestPermissions. onRequestPermissionsResult matches this code.
     */
    private final static int PERMISSION_CAPTURE_CAMERA = 100;
    /**
     * onActivityResult matches this code to take the picked photo through ImagePicker.
     */
    private final static int REQUEST_TAKE_GALLERY_IMAGE = 58944;
    /**
     * onActivityResult matches this code to send a gift message built from the extras giftMess,
     * giftCode and giftImage.
     */
    private final static int ACTIVITY_SELECT_GIFT = 42377;
    /**
     * Holds the photo waiting to be sent. While it is non-null, the send button stays visible even
     * with empty text, and SendMessageTask attaches it as a JPEG part. It is cleared only after a
     * send that the server accepts.
     */
    public Bitmap pendingImage;
    public ViewGroup menuPanel;
    /**
     * Tracks whether the top menu panel is open. Only slideUpDown2 flips it, and the click
     * handlers check it before they close the menu.
     */
    public Boolean isMenuShown;
    public MessageAdapter adapter;
    /**
     * Backing list of the adapter, in display order from oldest at index 0 to newest at the end.
     * Rows with an empty date are day headers. Any change to it needs
     * adapter.notifyDataSetChanged.
     */
    public ArrayList<ChatMessage> messages;
    /**
     * A copy of the last row read in a page loop. Because addOlderMessage prepends each row, that
     * row is the oldest one on screen. Unlike the row put in the list, the copy keeps its full
     * server date, which addDateHeader needs to head the top day.
     */
    public ChatMessage pendingMessage;
    public boolean firstLoad=true;
    /**
     * True from a load task's or poll's onPreExecute until its onPostExecute. The poll timer and
     * the broadcast receiver skip a poll while it is set, which keeps two overlapping polls from
     * appending the same rows.
     */
    public Boolean isLoading=false;
    public ProgressDialog progressDialog;
    public EditText messageInput;
    public ViewGroup panel;
    public Boolean isPanelShown;
    /**
     * page is the last page requested: LoadMessagesTask resets it to 1 and LoadPreviousTask adds 1
     * per call. pageEnd is 1 when the server has no older page, which stops paging.
     */
    public int pageEnd, page;
    public TextView alarmText,pointText,consulText;
    public LinearLayout pointLayout,graphLayout;
    /**
     * Shared by LoadMessagesTask, LoadPreviousTask, CoinRequestTask and GiftSendTask. Each writes
     * it in doInBackground and reads it back in onPostExecute. Only one of these tasks should be
     * in flight at a time, or one task's reply can be read by another.
     */
    public JSONObject response=null;
    public Bundle info;
    /**
     * lastDate is the day of the newest message, which appendMessage compares against to decide on
     * a new header. lastDay is the day of the oldest prepended message, which addOlderMessage
     * compares against. Both hold dayFormat strings and are reset to empty by initView.
     */
    public String lastDate="",lastDay="";
    /**
     * Becomes true once addOlderMessage has copied the first, newest loaded day into lastDate, so
     * later prepends leave lastDate alone.
     */
    public Boolean hasDate=false;
    public Timer pollTimer;
    public TimerTask pollTask;
    /**
     * LoadPreviousTask scrolls so that row messages.size() - lastOffset is at the top after
     * prepending. For example, 62 rows and a lastOffset of 40 put row 22 at the top.
     */
    public int lastOffset;
    /**
     * coinResult, resultMessage and chSno are shared by CoinRequestTask and GiftSendTask, which
     * fill them in the background and read them in onPostExecute.
     */
    public int coinResult;
    public String chSno,resultMessage;
    public String giftCode,giftImage;
    public Button sendButton;
    public ImageView giftButton;
    public Runnable showPanelTask,hidePanelTask;
    /**
     * True between onResume and onPause of any instance, since the field is static.
     */
    public static boolean resumed;
    /**
     * One progress dialog shared by several tasks. A task shows it only when it is null, and
     * onPostExecute dismisses it and sets it back to null, so a second task started meanwhile
     * reuses the open dialog.
     */
    public ProgressDialog2 loadingDialog=null;
    public Handler showHandler,hideHandler;
    /**
     * bangSno is the room number. It stays empty until a server reply supplies one, and is then
     * saved as the current chat. newUser is "Y" only when the partner number string is "88", and
     * it is sent with loads and sends.
     */
    public String bangSno="",newUser="";
    /**
     * Parses server dates with single-digit-tolerant fields, for example a value shaped like
     * year-month-day hour:minute:second without zero padding. Parsing failures are only printed,
     * which leaves the derived strings empty.
     */
    public final SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-M-d H:m:s");
    /**
     * Formats the text of a day header row using the default locale for the weekday name. Two
     * messages belong to the same day exactly when this string is equal.
     */
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy년 M월 d일 (E)");
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("a h:mm");
    /**
     * enterToSend comes from the member setting "user_enter". When it is set, a newline typed in
     * the input sends the message and the input gets focus on start.
     */
    public Boolean isFriend=false,isBlocked=false,alarmShown=false,enterToSend=false;
    /**
     * When true, the adapter fades in the last row as it is drawn. Sends, polls and coin replies
     * set it true, and focusing or tapping the input sets it false so scrolling back down does not
     * replay the fade.
     */
    public Boolean animateLast=false;

    /**
     * Renders messages as rows: a centered day header, or a left or right bubble whose inner
     * layout depends on the message kind. items is the activity's messages list itself, so the
     * activity mutates it and then calls notifyDataSetChanged.
     */
    public final class MessageAdapter extends BaseAdapter {
        public final List<ChatMessage> items;
        public final Animation fadeAnim;
        public final Activity activity;

        public MessageAdapter(Activity activity, ArrayList<ChatMessage> msgs) {
            this.activity = activity;
            // Loaded once per adapter and reused for the last-row fade.
            fadeAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_chat);
            this.items = msgs;
        }

        @Override
        public int getCount() {
            // With a null list the view shows no rows instead of failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int index) {
            return items != null ? items.get(index) : null;
        }

        @Override
        public long getItemId(int index) {
            // Rows have no stable id, so the position is used.
            return index;
        }

        @Override
        public View getView(final int index, View view, ViewGroup parent) {
            ChatMessage entry=null;

            LayoutInflater inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(items != null)
            {
                entry = items.get(index);
            }

            View rowView=null;

            // Header rows and message rows are told apart only by an empty date. entry is null
            // when items is null, so this line assumes items is non-null. getView inflates a new
            // view on every call and never reuses convertView.
            if(entry.date.equals("")){
                // Header row: only text is read, which is the dayFormat string set by
                // addDateHeader, addOlderMessage or appendMessage.
                rowView = inflater.inflate(R.layout.list_item_chat_date,null);

                TextView text = rowView.findViewById(R.id.txtInfo);

                text.setText(entry.text);

            }else {
                final ChatMessage item = entry;

                // The sender's own messages use the right-hand layout and the partner's use the
                // left-hand one.
                int layoutId = entry.isMe ? R.layout.list_item_chat_right : R.layout.list_item_chat_left;

                rowView = inflater.inflate(layoutId, null);

                TextView text = rowView.findViewById(R.id.txtMessage);
                TextView infoText = rowView.findViewById(R.id.txtInfo);
                TextView nameText = rowView.findViewById(R.id.txtName);
                ImageView thumbView = rowView.findViewById(R.id.imgFile);
                ImageView photoView = rowView.findViewById(R.id.imgMess);
                LinearLayout messageLayout = rowView.findViewById(R.id.layMessage);
                LinearLayout giftLayout = rowView.findViewById(R.id.layGift);
                TextView giftText = rowView.findViewById(R.id.txtGiftMessage);
                ImageView giftImageView = rowView.findViewById(R.id.imgGiftMess);
                LinearLayout coinLayout = rowView.findViewById(R.id.layCoin);
                LinearLayout coinButtons = rowView.findViewById(R.id.layCoinbutton);
                TextView coinText = rowView.findViewById(R.id.txtCoinMessage);
                Button btnNo = rowView.findViewById(R.id.btnNo);
                Button btnYes = rowView.findViewById(R.id.btnYes);

                infoText.setText(entry.date);
                nameText.setText(entry.userName);

                // With a thumbnail URL the avatar is loaded at 200x200, center-cropped, with a
                // thin grey border. Tapping it opens the full image only when userImage is also
                // non-empty. Without a thumbnail, a stock avatar is chosen by userSex: "F", "M",
                // or any other value.
                if (!entry.userThumb.equals("")) {
                    RequestCreator thumbRequest = Picasso.get().load(entry.userThumb);
                    thumbRequest.resize(200, 200);
                    thumbRequest.centerCrop();
                    thumbRequest.transform(new ImageBorderTransform(1, 15, Color.parseColor("#999999")));
                    thumbRequest.into(thumbView);
                    if (!entry.userImage.equals("")) {
                        thumbView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(activity, P1hoto2ViewAc.class);
                                intent.putExtra("image_url", item.userImage);
                                activity.startActivity(intent);
                            }
                        });
                    }
                } else {
                    if (entry.userSex.equals("F")) {
                        RequestCreator sexRequest = Picasso.get().load(ChatHelper.getUrl(activity,"image")+"/files/woman6.png");
                        sexRequest.resize(200, 200);
                        sexRequest.centerCrop();
                        sexRequest.transform(new ImageBorderTransform(1, 15, Color.parseColor("#999999")));
                        sexRequest.into(thumbView);
                    } else if (entry.userSex.equals("M")) {
                        RequestCreator sexRequest = Picasso.get().load(ChatHelper.getUrl(activity,"image")+"/files/man6.png");
                        sexRequest.resize(200, 200);
                        sexRequest.centerCrop();
                        sexRequest.transform(new ImageBorderTransform(1, 15, Color.parseColor("#999999")));
                        sexRequest.into(thumbView);
                    } else {
                        RequestCreator sexRequest = Picasso.get().load(ChatHelper.getUrl(activity,"image")+"/files/who6.png");
                        sexRequest.resize(200, 200);
                        sexRequest.centerCrop();
                        sexRequest.transform(new ImageBorderTransform(1, 15, Color.parseColor("#999999")));
                        sexRequest.into(thumbView);
                    }
                }
                // Kind "M" is a photo message. Its text is the file name under
                // /files/chat/<userSno>/: the row shows the "thum_"-prefixed file, with a loading
                // placeholder, and a tap opens the plain file. Only the photo view stays visible.
                if (entry.kind.equals("M")) {
                    RequestCreator photoRequest = Picasso.get().load(ChatHelper.getUrl(activity,"image")+"/files/chat/" + entry.userSno + "/thum_" + entry.text);
                    photoRequest.transform(new ImageBorderTransform(1, 10, Color.parseColor("#444444")));
                    photoRequest.placeholder(R.drawable.loading);
                    photoRequest.into(photoView);
                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, P1hoto2ViewAc.class);

                            intent.putExtra("image_url", ChatHelper.getUrl(activity,"image")+"/files/chat/" + item.userSno + "/" + item.text);
                            activity.startActivity(intent);
                        }
                    });
                    messageLayout.setVisibility(View.GONE);
                    giftLayout.setVisibility(View.GONE);
                    coinLayout.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                } else if (entry.kind.equals("G") || entry.kind.equals("T")) {
                    giftText.setText(Html.fromHtml(entry.text));
                    Picasso.get().load(ChatHelper.getUrl(activity,"image")+"/files/gift/" + entry.extra1).into(giftImageView);

                    giftLayout.setVisibility(View.VISIBLE);
                    coinLayout.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.GONE);
                    photoView.setVisibility(View.GONE);
                } else if (entry.kind.equals("C")) {
                    coinText.setText(Html.fromHtml(entry.text));

                    giftLayout.setVisibility(View.GONE);
                    coinLayout.setVisibility(View.VISIBLE);
                    messageLayout.setVisibility(View.GONE);
                    photoView.setVisibility(View.GONE);

                    if (entry.extra3.equals("") && !entry.isMe) coinButtons.setVisibility(View.VISIBLE);
                    else coinButtons.setVisibility(View.GONE);

                    btnNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            animateLast = true;
                            new CoinOkTask().execute(new String[]{"R",item.extra1});
                        }
                    });
                    btnYes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            animateLast = true;
                            new CoinOkTask().execute(new String[]{"Y",item.extra1});
                        }
                    });

                } else {
                    // Any other kind is plain text. URLs are linked only when the text contains
                    // "http", which avoids linkifying every row.
                    text.setText(entry.text);
                    if (entry.text.contains("http")) Linkify.addLinks(text, Linkify.WEB_URLS);
                    giftLayout.setVisibility(View.GONE);
                    coinLayout.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.VISIBLE);
                    photoView.setVisibility(View.GONE);
                }
                // Only the last row fades in, and only while animateLast is set. For example, with
                // 30 rows, row 29 fades after a send.
                if (index == getCount() - 1 && animateLast) {
                    rowView.startAnimation(fadeAnim);
                }
            }

            return rowView;
        }
    }

    public void addDateHeader(ChatMessage oldestMessage) {
        // A room with no message yet (a new room) has no day to head.
        if (oldestMessage == null) return;
        // Puts a header above the top group of the list once the oldest page is reached, since
        // addOlderMessage only writes a day's header when it meets an older day. If the date fails
        // to parse, the header text stays empty.
        String dateStr = "";

    // Parse the date
        try {
            // oldestMessage must carry the full server date, which is why callers pass the
            // pendingMessage copy and not the row whose date was cut to a time.
            Date date = dbDateFormat.parse(oldestMessage.date);

            dateStr = dayFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

// Build the header ChatMessage
        ChatMessage message = new ChatMessage();

        message.isMe = false;
        message.text = dateStr;
        message.date = "";
        message.kind="";
        message.userThumb="";
        message.userSno="";
        message.userSex="";
        message.extra1="";
        message.extra3="";

// Insert it at index 0
        messages.add(0, message);
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets the day tracking, binds the views and listeners, replaces the message list and
     * adapter, and starts LoadMessagesTask. onCreate calls it, and so do a successful coin answer
     * and a poll whose last row has kind "K", so every step here must tolerate running again on
     * the same views.
     */
    public void initView(){
        firstLoad=true;
        hasDate=false;
        lastDate="";lastDay="";
        chatServer = ChatHelper.getUrl(sInstance,"chat");
        if (ChatHelper.getMemberString(sInstance,"user_enter").equals("Y")) enterToSend=true;
        else enterToSend=false;

        // The bundle must hold "gcm_bang_sno" and a numeric "gcm_fuser_sno". The partner number is
        // parsed with Integer.valueOf in several places, and a non-numeric value throws
        // NumberFormatException.
        info = getIntent().getBundleExtra("INFO");
        bangSno = info.getString("gcm_bang_sno");
        if (info.getString("gcm_fuser_sno").equals("88")) newUser="Y";
        else newUser="";

        TextView chatTitle = findViewById(R.id.txt_page_title);
        subInfoText =  findViewById(R.id.txtPage2);
        setupButton = findViewById(R.id.imgSetup);
        setupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideUpDown2(menuPanel);
            }
        });
        // Partner numbers split into three bands. Below 50 and from 50 to 99, the title gets a
        // fixed suffix and the setup menu is hidden. At 100 and above, the name gets an honorific
        // string and the menu shows. For example, 120 shows the menu and 75 does not.
        int  partnerSno = Integer.valueOf(info.getString("gcm_fuser_sno"));
        if (partnerSno < 50) {
            chatTitle.setText(info.getString("gcm_fuser_name")+" "+getString(R.string.alert));
            setupButton.setVisibility(View.INVISIBLE);
        }else if (partnerSno < 100 && partnerSno >= 50) {
            chatTitle.setText(info.getString("gcm_fuser_name")+" 문의하기");
            setupButton.setVisibility(View.INVISIBLE);
        }else{
            chatTitle.setText(info.getString("gcm_fuser_name") + getString(R.string.str_nim));
            setupButton.setVisibility(View.VISIBLE);
        }

        RelativeLayout backLayout = findViewById(R.id.lay_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        LinearLayout container = findViewById(R.id.container);
        iconButton = findViewById(R.id.imgIcon);
        messageList =  findViewById(R.id.messagesContainer);
        userPhoto = findViewById(R.id.user_photo);
        graphLayout =  findViewById(R.id.layGraph);
        consulText = findViewById(R.id.txtConsul);
        photoLayout = findViewById(R.id.layPhoto);
        photoLayout.setOnClickListener(new DeletePhotoClickListener(this));
        ImageButton addButton = findViewById(R.id.imgAdd);
        // Opens the attach dialog with gallery, camera, gift and coin entries. Gift and coin are
        // hidden for partners numbered below 100, matching the gift button rule. The dialog is
        // kept in the dialog field so later actions can dismiss it.
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LinearLayout content = (LinearLayout) View.inflate(C1hat2Ac.sInstance, R.layout.custom_dialog_chat, null);
                LinearLayout galleryLayout = content.findViewById(R.id.layGallery);
                galleryLayout.setOnClickListener(new GalleryClick(C1hat2Ac.this));
                LinearLayout cameraLayout = content.findViewById(R.id.layCamera);
                cameraLayout.setOnClickListener(new CameraClick(C1hat2Ac.this));
                LinearLayout giftLayout = content.findViewById(R.id.layGift);
                giftLayout.setOnClickListener(new GiftMenuClick(C1hat2Ac.this));
                LinearLayout coinLayout = content.findViewById(R.id.layCoin);
                coinLayout.setOnClickListener(new CoinMenuClick(C1hat2Ac.this));
                int partnerSno = Integer.valueOf(info.getString("gcm_fuser_sno"));
                if (partnerSno < 100) {
                    giftLayout.setVisibility(View.GONE);
                    coinLayout.setVisibility(View.GONE);
                }
                dialog = new Dialog(sInstance);
                dialog.setCancelable(true);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(content);
                dialog.show();

                // Runtime permissions exist only from API 23. The click ends without a permission
                // request only when both the camera and the image-read permission are already
                // granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean granted = true;
                    if (ContextCompat.checkSelfPermission(C1hat2Ac.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(C1hat2Ac.this, permissions, PERMISSION_CAPTURE_CAMERA);
                        granted = false;
                    }
                    if (granted) {
                        granted = true;
                        if (ContextCompat.checkSelfPermission(C1hat2Ac.this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(C1hat2Ac.this, permissions, PERMISSION_CAPTURE_CAMERA);
                            granted = false;
                        }
                        if (granted) return;
                    }
                    C1hat2Ac.this.requestPermissions(permissions, PERMISSION_CAPTURE_CAMERA);
                }
            }
        });

        isMenuShown=false;
        menuPanel =  findViewById(R.id.hiddenMenu);
        blackOverlay = findViewById(R.id.layBlack);
        blackOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the dim overlay closes the menu only when it is open. Without the check,
                // slideUpDown2 would open the menu instead.
                if(isMenuShown) {
                    slideUpDown2(menuPanel);
                }
            }
        });
        TextView friendText = findViewById(R.id.layFriend);
        friendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FriendToggleTask reads isFriend to decide between adding and removing. The menu
                // is closed right away rather than after the reply.
                new FriendToggleTask().execute(new String[0]);
                if (dialog != null) dialog.dismiss();
                if(isMenuShown) slideUpDown2(menuPanel);
            }
        });
        TextView blockText = findViewById(R.id.layBlock);
        blockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // BlockUserTask reads isBlocked itself to choose between blocking and unblocking,
                // so both branches start the same task.
                if(!isBlocked) {
                    new BlockUserTask().execute(new String[0]);
                    if (dialog != null) dialog.dismiss();
                }else{
                    new BlockUserTask().execute(new String[0]);
                    if (dialog != null) dialog.dismiss();
                }
                if(isMenuShown) slideUpDown2(menuPanel);
            }
        });
        TextView policeText = findViewById(R.id.layPolice);
        policeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the room number and partner to the report screen and finishes this chat.
                Intent intent = new Intent(C1hat2Ac.this, PoliceReportActivity.class);
                intent.putExtra("bang_sno", bangSno);
                intent.putExtra("user_sno2", info.getString("gcm_fuser_sno"));
                intent.putExtra("user_name", info.getString("gcm_fuser_name"));
                startActivity(intent);
                finish();
                if(isMenuShown) slideUpDown2(menuPanel);
            }
        });
        TextView deleteRoomText = findViewById(R.id.layDelBang);
        deleteRoomText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) dialog.dismiss();
                // Room deletion waits for confirmation in a dialog. The positive button's listener
                // receives this activity.
                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(sInstance);
                deleteDialog.setTitle(R.string.confirm_del);
                deleteDialog.setMessage(R.string.str_bang_delete);
                deleteDialog.setPositiveButton(R.string.confirm, new StartTaskClick(C1hat2Ac.this)).setNegativeButton(R.string.cancel, new DismissDialogClick());
                deleteDialog.show();
                if (isMenuShown) slideUpDown2(menuPanel);
            }
        });
        messageInput =  findViewById(R.id.chat_msg);
        // initView can run more than once on the same EditText. Removing the watcher before it is
        // added again keeps one watcher, so one typed newline does not trigger several sends.
        messageInput.removeTextChangedListener(inputWatcher);
        messageInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The scroll to the bottom is posted 300 ms later instead of run now, and
                // animateLast is cleared so the last row does not fade again.
                if (hasFocus){
                    animateLast=false;
                    messageList.postDelayed(new ScrollBottomRunnable(C1hat2Ac.this),300);
                }
            }
        });
        messageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateLast=false;
                messageList.postDelayed(new ScrollBottomRunnable(C1hat2Ac.this),300);
            }
        });
        sendButton = findViewById(R.id.sendbtn);
        giftButton = findViewById(R.id.imgGift);
        // Gifts are offered only to partners numbered 100 or more; for lower numbers the tap does
        // nothing.
        giftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int partnerSno = Integer.valueOf(info.getString("gcm_fuser_sno"));
                if (partnerSno >= 100 ) {
                    showGiftDialog();
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        messageInput.addTextChangedListener(inputWatcher);

        panel =  findViewById(R.id.hiddenPanel);
        alarmText =  findViewById(R.id.hiddenAlarm);
        pointText =  findViewById(R.id.hiddenPoint);
        pointLayout = findViewById(R.id.layPoint);
        // The panel starts hidden and isPanelShown false. slideUpDown picks its direction from the
        // flag alone, so the two must start in step.
        panel.setVisibility(View.INVISIBLE);
        isPanelShown=false;
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideUpDown(panel);
            }
        });

        // A fresh list and adapter are built on each initView, so rows from an earlier load are
        // dropped before LoadMessagesTask refills them.
        messages = new ArrayList<ChatMessage>();
        adapter = new MessageAdapter(C1hat2Ac.this, messages);
        messageList.setAdapter(adapter);
        // The paging listener is attached here and removed by the load tasks once pageEnd is 1.
        messageList.setOnScrollListener(new PagingScrollListener(C1hat2Ac.this));
        animateLast=false;
        new LoadMessagesTask().execute(new String[0]);

        // Opens the alert panel if it is closed, then schedules its closing 6000 ms later on a new
        // Handler. LoadMessagesTask posts this task 1200 ms after loading when the server sends
        // alert text. onDestroy removes both tasks.
        showPanelTask =  new Runnable() {
            public void run() {
                if(!isPanelShown) slideUpDown(panel);

                hideHandler=new Handler();
                hideHandler.postDelayed(hidePanelTask,  6000); // after 6 seconds
            }
        };

        hidePanelTask =  new Runnable() {
            public void run() {
                if(isPanelShown) slideUpDown(panel);
            }
        };

        // With enter-to-send the input takes focus at once. Otherwise the container takes it, so
        // the keyboard does not open on entry.
        if (enterToSend) messageInput.requestFocus();
        else container.requestFocus();

        // Remove every notification from the status bar
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, including those for other rooms.
        notificationManager.cancelAll();
    }

    /**
     * Keeps the send and gift buttons in step with the input, and implements enter-to-send.
     */
    public final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Abstract Method of TextWatcher Interface.
        }
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // The send button shows when the trimmed text is non-empty or a photo is pending;
            // otherwise the gift button shows. For example, "   " with no photo shows the gift
            // button.
            if(messageInput.getText().toString().trim().length()<=0 && pendingImage==null){
                sendButton.setVisibility(View.GONE);
                giftButton.setVisibility(View.VISIBLE);
            }else{
                sendButton.setVisibility(View.VISIBLE);
                giftButton.setVisibility(View.GONE);
            }

            // Only the characters just inserted, from start to start + count, are scanned. Typing
            // one newline at position 5 checks index 5 alone. sendMessage trims the text, so the
            // newline itself is not sent. Clearing the input inside sendMessage re-enters this
            // method with count 0, which scans nothing.
            if (enterToSend) {
                int length = start + count;

                for (int i = start; i < length; i++)
                    if (text.charAt(i) == '\n') // is there a new line?
                        sendMessage();
            }

        }
        @Override
        public void afterTextChanged(Editable s) {
            // Abstract Method of TextWatcher Interface.
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        sInstance = this;
        // From API 33 (TIRAMISU) photo access uses READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"};
        } else {
            permissions = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};
        }
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {
            case REQUEST_TAKE_GALLERY_IMAGE:
                // ImagePicker returns null when nothing usable came back, which leaves the preview
                // and buttons unchanged.
                pendingImage = ImagePicker.getImageFromResult(this, resultCode, result);

                if (pendingImage != null) {
                    photoLayout.setVisibility(View.VISIBLE);
                    userPhoto.setImageBitmap(pendingImage);

                    sendButton.setVisibility(View.VISIBLE);
                    giftButton.setVisibility(View.GONE);
                }
                break;
            case ACTIVITY_SELECT_GIFT:
                // A cancelled gift screen can return null data, so nothing is sent in that case.
                if (result!=null) {
                    animateLast = true;
                    new SendMessageTask().execute(new String[]{result.getStringExtra("giftMess"),result.getStringExtra("giftCode"),result.getStringExtra("giftImage")});
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, result);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (showHandler != null) {
            showHandler.removeCallbacks(showPanelTask);
        }
        if (hideHandler != null) {
            hideHandler.removeCallbacks(hidePanelTask);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int length;

        switch (requestCode) {
            case PERMISSION_CAPTURE_CAMERA:
                length = permissions.length;
                for (int i = 0; i < length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    }
                }
        }
    }

    public final class LoadMessagesTask extends AsyncTask{
        /**
         * Loads page 1 of the room. onPreExecute shows the shared loading dialog and sets
         * isLoading. doInBackground fills response, resultCode, pageEnd and bang_sno.
         * onPostExecute rebuilds messages and sets the room's status views.
         */
        public final C1hat2Ac host = C1hat2Ac.this;
        public String bang_sno;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog == null) loadingDialog = ProgressDialog2.show(C1hat2Ac.sInstance);
            isLoading=true;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Resetting page here makes the next LoadPreviousTask ask for page 2.
            page=1;
            HashMap<String, String> params = new HashMap<>();
            params.put("page", Integer.toString(page));//Page
            params.put("user_sno", ChatHelper.getMemberString(sInstance,"user_sno"));//user_sno
            params.put("user_uuid", ChatHelper.getMemberString(sInstance,"user_uuid"));//user_uuid
            params.put("user_sno2", info.getString("gcm_fuser_sno"));
            params.put("bang_sno", bangSno);
            params.put("new_user", newUser);
            params.put("user_device", "A");
            params.put("user_app_code","IS5");
            params.put("chat_server", chatServer);
            StringBuilder url = new StringBuilder();

            url.append(chatServer).append("/chat/bang_2message_page.php");

            // The reply goes into the shared field so onPostExecute can read its rows and flags.
            response = HttpUtil.postJson(url.toString(), params);
            if (response!=null) {
                try {
                    resultCode = response.getInt("success");
                    pageEnd = response.getInt("pageEnd");
                    int roomPayFlag = response.getInt("bang_ispay");
                    String roomUserSno = response.getString("bang_user_sno");
                    String roomStatus = response.getString("bang_status");
                    bang_sno = response.getString("bang_sno");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            // isLoading is cleared before anything else, so a reply that fails to parse still lets
            // polls run again.
            isLoading=false;
            if (loadingDialog!=null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (response==null) {
                ChatHelper.showToastMessage(C1hat2Ac.this, getString(R.string.internet_nogood));
            }else{
                // A room the server has just created gets its number stored and saved as the
                // current chat. Later sends and polls then address it.
                if (bangSno.equals("")) {
                    bangSno=bang_sno;
                    saveCurrentChat(bangSno);
                }

                // Code 4 shows a dialog that cannot be cancelled, whose confirm button runs
                // ClearCacheExitListener. Code 1 rebuilds the list. The status fields further down
                // are read for any code.
                if (resultCode==4) {
                    new AlertDialog.Builder(C1hat2Ac.this).setTitle(R.string.infor).setMessage("인증정보에 오류가 발생하였습니다. 앱을 다시 시작해 주세요.").setCancelable(false).setPositiveButton(R.string.confirm, new ClearCacheExitListener(this)).show();
                }else if (resultCode==1) {
                    try {
                        // Each row goes through addOlderMessage, which prepends. Rows r0, r1, r2
                        // where r2 is on an earlier day end as r2, header for r0's day, r1, r0.
                        messages.clear();
                        JSONArray dataList = response.getJSONArray("data_list");
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject row = (JSONObject) dataList.get(i);
                            ChatMessage chatMessage = new ChatMessage();
                            row.getString("mess_sno");
                            chatMessage.isMe = row.getBoolean("mess_isme");
                            chatMessage.text = row.getString("mess_mess");
                            chatMessage.kind = row.getString("mess_gubun");
                            chatMessage.date = row.getString("mess_wdate");
                            chatMessage.userThumb = row.getString("user_thum");
                            chatMessage.userImage = row.getString("user_image");
                            chatMessage.userName = row.getString("user_name");
                            chatMessage.userSex = row.getString("user_sex");
                            chatMessage.userSno = row.getString("user_sno");
                            chatMessage.extra1 = row.getString("mess_add1");
                            row.getString("mess_add2");
                            chatMessage.extra3 = row.getString("mess_add3");
                            row.getString("user_auth");

                            // A second object is built from the same row because addOlderMessage
                            // replaces chatMessage.date with the time only. This copy keeps the
                            // full date for addDateHeader.
                            ChatMessage fullDateCopy = new ChatMessage();
                            row.getString("mess_sno");
                            fullDateCopy.isMe = row.getBoolean("mess_isme");
                            fullDateCopy.text = row.getString("mess_mess");
                            fullDateCopy.kind = row.getString("mess_gubun");
                            fullDateCopy.date = row.getString("mess_wdate");
                            fullDateCopy.userThumb = row.getString("user_thum");
                            fullDateCopy.userImage = row.getString("user_image");
                            fullDateCopy.userName = row.getString("user_name");
                            fullDateCopy.userSex = row.getString("user_sex");
                            fullDateCopy.userSno = row.getString("user_sno");
                            fullDateCopy.extra1 = row.getString("mess_add1");
                            row.getString("mess_add2");
                            fullDateCopy.extra3 = row.getString("mess_add3");
                            row.getString("user_auth");
                            pendingMessage = fullDateCopy;

                            addOlderMessage(chatMessage);

                        }
                        // Shows the newest message at the bottom after the first load.
                        messageList.setSelection(messageList.getCount() - 1);
                        firstLoad = false;
                        // No older page remains, so paging stops and the top day gets the header
                        // that addOlderMessage could not add.
                        if (pageEnd==1) {
                            messageList.setOnScrollListener(null);
                            addDateHeader(pendingMessage);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Friend and block flags, points, the alert text and the title subline come from
                // the same reply. A missing key stops the rest of this block.
                try {
                    isFriend = response.getBoolean("flag_friend");
                    isBlocked = response.getBoolean("flag_block");
                    int point = response.getInt("user_point");
                    String point_txt = response.getString("txt_consul");
                    Boolean gra_show = response.getBoolean("point_view");

                    updateFavBlockIcon();
                    showPoint(point);

                    String alarm = response.getString("chatAlarm");
                    alarmText.setText(Html.fromHtml(alarm));
                    // The subline is built only when a sex is given. For "F", age "25" and
                    // distance "3" it is the woman string, then "25", the age string, then " 3Km".
                    // For an empty sex it stays empty and the subline is hidden.
                    String sub = "";
                    if (!response.getString("user_sex").equals("")) {
                        if (response.getString("user_sex").equals("F"))
                            sub = sub + getString(R.string.str_woman);
                        else if (response.getString("user_sex").equals("M"))
                            sub = sub + getString(R.string.str_man);
                        else sub = sub + "";
                        if (!response.getString("user_age").equals(""))
                            sub = sub + response.getString("user_age") + getString(R.string.str_age);

                        if (!response.getString("user_distance").equals(""))
                            sub = sub + " " + response.getString("user_distance") + "Km";
                    }
                    if (!sub.equals("")){
                        subInfoText.setVisibility(View.VISIBLE);
                        subInfoText.setText(sub);
                    }else subInfoText.setVisibility(View.GONE);

                    if (!point_txt.equals("")) {
                        graphLayout.setVisibility(View.VISIBLE);
                        consulText.setText(Html.fromHtml(point_txt));
                    }else graphLayout.setVisibility(View.GONE);

                    if(gra_show) pointLayout.setVisibility(View.VISIBLE);
                    else pointLayout.setVisibility(View.GONE);

                    // The alert panel opens 1200 ms after load, only for non-empty alert text and
                    // only while alarmShown is false. alarmShown is set only after a send, so each
                    // fresh load can show the panel again until then.
                    if (!alarm.equals("")&&!alarmShown) {
                        showHandler=new Handler();
                        showHandler.postDelayed(showPanelTask,  1200);
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches the next older page and prepends it. It keeps the current lastDay, so a day that
     * spans two pages gets no extra header at the page boundary.
     */
    public final class LoadPreviousTask extends AsyncTask{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog == null) loadingDialog = ProgressDialog2.show(C1hat2Ac.sInstance);
            isLoading=true;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // page is raised before the request, so the first call asks for page 2 after a first
            // load.
            page=page+1;
            HashMap<String, String> params = new HashMap<>();
            params.put("page", Integer.toString(page));//Page
            params.put("user_sno", ChatHelper.getMemberString(sInstance,"user_sno"));//user_sno
            params.put("user_uuid", ChatHelper.getMemberString(sInstance,"user_uuid"));//user_uuid
            params.put("user_sno2", info.getString("gcm_fuser_sno"));
            params.put("bang_sno", bangSno);
            params.put("new_user", newUser);
            params.put("user_device", "A");
            params.put("user_app_code","IS5");
            params.put("chat_server", chatServer);

            StringBuilder url = new StringBuilder();

            url.append(chatServer).append("/chat/bang_2message_page.php");

            response = HttpUtil.postJson(url.toString(), params);

            if (response!=null) {
                try {
                    resultCode = response.getInt("success");
                    pageEnd = response.getInt("pageEnd");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            // isLoading and the shared dialog are released before the reply is checked, as in the
            // first load.
            isLoading=false;
            if (loadingDialog!=null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (response==null) {
                ChatHelper.showToastMessage(C1hat2Ac.this, getString(R.string.internet_nogood));
            }else{
                // Only code 1 adds rows. Other codes leave the list as it was.
                if (resultCode == 1) {
                    try {
                        JSONArray dataList = response.getJSONArray("data_list");
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject row = (JSONObject) dataList.get(i);
                            ChatMessage chatMessage = new ChatMessage();
                            row.getString("mess_sno");
                            chatMessage.isMe = row.getBoolean("mess_isme");
                            chatMessage.text = row.getString("mess_mess");
                            chatMessage.kind = row.getString("mess_gubun");
                            chatMessage.date = row.getString("mess_wdate");
                            chatMessage.userThumb = row.getString("user_thum");
                            chatMessage.userImage = row.getString("user_image");
                            chatMessage.userName = row.getString("user_name");
                            chatMessage.userSex = row.getString("user_sex");
                            chatMessage.userSno = row.getString("user_sno");
                            chatMessage.extra1 = row.getString("mess_add1");
                            row.getString("mess_add2");
                            chatMessage.extra3 = row.getString("mess_add3");
                            row.getString("user_auth");

                            ChatMessage fullDateCopy = new ChatMessage();
                            row.getString("mess_sno");
                            fullDateCopy.isMe = row.getBoolean("mess_isme");
                            fullDateCopy.text = row.getString("mess_mess");
                            fullDateCopy.kind = row.getString("mess_gubun");
                            fullDateCopy.date = row.getString("mess_wdate");
                            fullDateCopy.userThumb = row.getString("user_thum");
                            fullDateCopy.userImage = row.getString("user_image");
                            fullDateCopy.userName = row.getString("user_name");
                            fullDateCopy.userSex = row.getString("user_sex");
                            fullDateCopy.userSno = row.getString("user_sno");
                            fullDateCopy.extra1 = row.getString("mess_add1");
                            row.getString("mess_add2");
                            fullDateCopy.extra3 = row.getString("mess_add3");
                            row.getString("user_auth");
                            pendingMessage = fullDateCopy;
                            addOlderMessage(chatMessage);
                        }
                        adapter.notifyDataSetChanged();
                        // Keeps the rows the user was looking at in place after the prepend
                        // instead of jumping to the new top.
                        messageList.setSelectionFromTop(messages.size()-lastOffset,0);
                        firstLoad = false;

                        // Once the last page is in, paging stops and the top day gets its header.
                        if (pageEnd==1) {
                            messageList.setOnScrollListener(null);
                            addDateHeader(pendingMessage);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sends one message. The three arguments are the text, a gift code and a gift image. Code
     * "COIN" or "COIN_OK" carries the coin flows, and empty values mean a plain or photo message.
     * The reply's rows are appended below the list.
     */
    public final class SendMessageTask extends AsyncTask{
        public final C1hat2Ac host = C1hat2Ac.this;
        public String result = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The blocking spinner appears only for photo uploads. Text sends show no dialog.
            if(pendingImage!=null) {
                progressDialog = new ProgressDialog(C1hat2Ac.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle("");
                progressDialog.setMessage(getString(R.string.http_ing));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
        @Override
        protected Object doInBackground(Object[] objects) {
            // Each text part is encoded as UTF-8, so non-ASCII text and names reach the server
            // intact.
            Charset utf8 = Charset.forName("UTF-8");
            StringBuilder url = new StringBuilder();
            url.append(chatServer).append("/chat/mess_3send.php");
            MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();

            try {
                StringBody uuidPart = new StringBody(ChatHelper.getMemberString(C1hat2Ac.this,"user_uuid"), utf8);
                StringBody fromPart = new StringBody(ChatHelper.getMemberString(C1hat2Ac.this,"user_sno"), utf8);
                StringBody toPart = new StringBody(info.getString("gcm_fuser_sno"), utf8);
                StringBody bangPart = new StringBody(bangSno, utf8);
                // objects holds the three strings that execute was given, in the order text, gift
                // code, gift image.
                StringBody messagePart = new StringBody((String)objects[0], utf8);
                StringBody giftCodePart = new StringBody((String)objects[1], utf8);
                StringBody giftImagePart = new StringBody((String)objects[2], utf8);
                StringBody devicePart = new StringBody("A", utf8);
                StringBody appCodePart = new StringBody("IS5", utf8);
                StringBody chatServerPart = new StringBody(chatServer, utf8);
                StringBody newUserPart = new StringBody(newUser, utf8);
                entityBuilder.addPart("user_uuid", uuidPart);
                entityBuilder.addPart("from_user_sno", fromPart);
                entityBuilder.addPart("to_user_sno", toPart);
                entityBuilder.addPart("bang_sno", bangPart);
                entityBuilder.addPart("to_message", messagePart);
                entityBuilder.addPart("gift_code", giftCodePart);
                entityBuilder.addPart("gift_image", giftImagePart);
                entityBuilder.addPart("user_device", devicePart);
                entityBuilder.addPart("user_app_code", appCodePart);
                entityBuilder.addPart("chat_server", chatServerPart);
                entityBuilder.addPart("new_user", newUserPart);

                // The photo is compressed as JPEG, lowering quality by 10 from 100 until it fits
                // 350 KB. For example, 900 KB at 100 and 340 KB at 70 stops at 70. It stops at 0
                // at the latest, sending what quality 0 gives.
                if(pendingImage!=null) {
                    // The upload is named after the sender's number with a .jpg suffix.
                    String fileName = ChatHelper.getMemberString(C1hat2Ac.sInstance,"user_sno")+".jpg";

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    int quality = 100;
                    pendingImage.compress(Bitmap.CompressFormat.JPEG, quality, stream);

                    long imageSize = stream.toByteArray().length;
                    // The division is on whole kilobytes, so 359,423 bytes counts as 350 and
                    // stops. 359,424 bytes counts as 351 and drops the quality by another 10.
                    while(imageSize/1024>350 && quality>0){    // still above 350 KB?
                        quality = quality-10;
                        stream.reset();
                        pendingImage.compress(Bitmap.CompressFormat.JPEG, quality , stream);
                        imageSize = stream.toByteArray().length;
                    }
                    ByteArrayBody filePart = new ByteArrayBody(stream.toByteArray(), fileName);
                    entityBuilder.addPart("bf_file[]", filePart);
                }
                // The reply text, or null when the post failed. onPostExecute treats null as a
                // network error.
                result = ChatHelper.postMultipart(url.toString(),entityBuilder);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object object) {
            if(progressDialog!=null) progressDialog.dismiss();

            // Every outcome dismisses the upload spinner first, including a failed post.
            String replyText = (String)object;
            if (object == null) {
                ChatHelper.showToast(C1hat2Ac.this,getString(R.string.internet_nogood));
                sendButton.setVisibility(View.VISIBLE);
                giftButton.setVisibility(View.GONE);
            } else {

                try {
                    JSONObject reply = new JSONObject(replyText);

                    int success = reply.getInt("success");
                    String message = reply.getString("message");
                    int point = reply.getInt("user_point");
                    String alarm = reply.getString("chatAlarm");
                    String newBangSno = reply.getString("bang_sno");
                    // A send into a room without a number takes the one the server returned, as
                    // the first load does.
                    if (bangSno.equals("")) {
                        bangSno=newBangSno;
                        saveCurrentChat(bangSno);
                    }

                    // Code 2 shows the server's HTML message with a route to buying coins, and
                    // code 0 shows a plain failure. In both cases the send button stays visible,
                    // and pendingImage is kept so the photo can be sent again.
                    if(success==2) {
                        AlertDialog.Builder coinDialog = new AlertDialog.Builder(C1hat2Ac.this);
                        coinDialog.setTitle(R.string.infor);
                        coinDialog.setMessage(Html.fromHtml(message));
                        coinDialog.setPositiveButton(R.string.confirm, new CoinBuyRouteListener(this)).setNegativeButton(R.string.cancel, new RetryDialogClickListener());
                        coinDialog.show();
                        sendButton.setVisibility(View.VISIBLE);
                        giftButton.setVisibility(View.GONE);
                    }else if(success==0) {
                        AlertDialog.Builder failDialog = new AlertDialog.Builder(sInstance);
                        failDialog.setTitle(R.string.fail);
                        failDialog.setMessage(message);
                        failDialog.setPositiveButton(R.string.confirm, new LaterDialogClickListener());
                        failDialog.show();
                        sendButton.setVisibility(View.VISIBLE);
                        giftButton.setVisibility(View.GONE);
                    }else {
                        // Any code other than 0 and 2 counts as success. The returned rows are
                        // appended in order, each getting a new day header when its day differs
                        // from lastDate.
                        JSONArray dataList = reply.getJSONArray("data_list");
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject row = (JSONObject) dataList.get(i);
                            ChatMessage chatMessage = new ChatMessage();
                            row.getString("mess_sno");
                            chatMessage.isMe = row.getBoolean("mess_isme");
                            chatMessage.text = row.getString("mess_mess");
                            chatMessage.kind = row.getString("mess_gubun");
                            chatMessage.date = row.getString("mess_wdate");
                            chatMessage.userThumb = row.getString("user_thum");
                            chatMessage.userSex = row.getString("user_sex");
                            chatMessage.userSno = row.getString("user_sno");
                            chatMessage.extra1 = row.getString("mess_add1");
                            row.getString("mess_add2");
                            chatMessage.extra3 = row.getString("mess_add3");
                            row.getString("user_auth");
                            appendMessage(chatMessage);
                        }
                        messageList.setSelection(messageList.getCount() - 1);
                        showPoint(point);
                        if(!alarm.equals(""))alarmText.setText(Html.fromHtml(alarm));
                        // The alert panel opens automatically once per screen, on the first
                        // successful send with non-empty alert text. After that, alarmShown stays
                        // true and only the text is updated.
                        if (!alarm.equals("")&&!alarmShown) {
                            alarmShown=true;
                            if(!isPanelShown) slideUpDown(panel);
                        }
                        // The reset for the next message: the gift button returns, and the sent
                        // photo and its preview are cleared.
                        sendButton.setVisibility(View.GONE);
                        giftButton.setVisibility(View.VISIBLE);
                        pendingImage=null;
                        photoLayout.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    // Any parse or view error in handling the reply ends here with a short toast,
                    // and the rows appended so far stay in the list.
                    Toast.makeText(getApplicationContext(),"Message Send Error!",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Deletes the room on the server. On success it shows a toast and leaves the chat through
     * leaveChat; otherwise it shows the server message.
     */
    public final class DeleteRoomTask extends AsyncTask{
        public String message;
        /**
         * The fields default to 0 and null until a reply fills them.
         */
        public int success;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog == null) loadingDialog = ProgressDialog2.show(C1hat2Ac.sInstance);
        }
        @Override
        protected Object doInBackground(Object[] objects) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_sno", ChatHelper.getMemberString(sInstance,"user_sno"));//user_sno
            params.put("user_uuid", ChatHelper.getMemberString(sInstance,"user_uuid"));//user_uuid
            params.put("bang_sno", bangSno);
            params.put("user_device", "A");
            params.put("user_app_code","IS5");
            StringBuilder url = new StringBuilder();

            url.append(chatServer).append("/chat/bang_delete.php");

            JSONObject response = HttpUtil.postJson(url.toString(), params);

            if (response != null) {
                try {
                    success = response.getInt("success");
                    message = response.getString("message");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object object) {
            if (loadingDialog!=null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // success defaults to 0, so a null response reaches the failure dialog with a null
            // message.
            if(success==1) {
                // leaveChat may start the main screen before this activity finishes.
                ChatHelper.showToast(C1hat2Ac.this, getResources().getString(R.string.str_del_ok));
                leaveChat();
            }else{
                AlertDialog.Builder failDialog = new AlertDialog.Builder(sInstance);
                failDialog.setTitle(R.string.infor);
                failDialog.setMessage(message);
                failDialog.setPositiveButton(R.string.confirm, new DeleteFailClick());
                failDialog.show();
            }
        }
    }

    /**
     * Asks the server to turn the room into a coin chat. The arguments are the partner number and
     * the coin amount. On success the returned message is posted to the room as a "COIN" message,
     * with the server's request number in the gift image field.
     */
    public final class CoinRequestTask extends AsyncTask{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog == null) loadingDialog = ProgressDialog2.show(C1hat2Ac.sInstance);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_sno", ChatHelper.getMemberString(sInstance,"user_sno"));//user_sno
            params.put("user_uuid", ChatHelper.getMemberString(sInstance,"user_uuid"));//user_uuid
            // Both arguments must be Strings, since they are cast before being put in the form.
            params.put("to_user_sno", (String) objects[0]);
            params.put("talk_coin", (String) objects[1]);
            params.put("bang_sno", bangSno);
            params.put("user_device", "A");
            params.put("user_app_code","IS5");

            StringBuilder url = new StringBuilder();

            url.append(chatServer).append("/chat/bang_coin.php");

            response = HttpUtil.postJson(url.toString(), params);

            if(response!=null) {
                try {
                    coinResult = response.getInt("success");
                    resultMessage = response.getString("message");
                    chSno = response.getString("ch_sno");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object object) {
            if (loadingDialog!=null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (response==null) {
                ChatHelper.showToastMessage(C1hat2Ac.this, getString(R.string.internet_nogood));
            }else{
                // Success closes the attach or gift dialog, confirms with a toast, and posts the
                // request into the chat. Any other code shows the server message.
                if(coinResult==1) {
                    if (dialog != null) dialog.dismiss();
                    ChatHelper.showToast(C1hat2Ac.this,"상대 회원에게 코인채팅으로 방 전환을 요청 했습니다.");
                    animateLast = true;
                    new SendMessageTask().execute(new String[]{resultMessage,"COIN",chSno});
                }else{
                    AlertDialog.Builder failDialog = new AlertDialog.Builder(sInstance);
                    failDialog.setTitle(R.string.infor);
                    failDialog.setMessage(resultMessage);
                    failDialog.setPositiveButton(R.string.confirm, new CoinRequestFailClick());
                    failDialog.show();
                }
            }
        }
    }

    /**
     * Answers a coin request. The first argument is "Y" to accept or "R" to refuse, and the second
     * is the request number. On success it posts the server's message as "COIN_OK" and then
     * rebuilds the whole screen through initView.
     */
    public final class CoinOkTask extends AsyncTask{
        public int success;
        public String message,ch_ok;
        /**
         * This task keeps its own reply field, so it does not touch the activity's shared
         * response.
         */
        public JSONObject response = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog == null) loadingDialog = ProgressDialog2.show(C1hat2Ac.sInstance);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_sno", ChatHelper.getMemberString(sInstance,"user_sno"));//user_sno
            params.put("user_uuid", ChatHelper.getMemberString(sInstance,"user_uuid"));//user_uuid
            params.put("ch_ok", (String) objects[0]);
            params.put("ch_sno", (String) objects[1]);
            params.put("user_device", "A");
            params.put("user_app_code","IS5");

            StringBuilder url = new StringBuilder();

            url.append(chatServer).append("/chat/bang_coin_ok.php");

            response = HttpUtil.postJson(url.toString(), params);

            if(response!=null) {
                try {
                    success = response.getInt("success");
                    message = response.getString("message");
                    ch_ok = response.getString("ch_ok");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object object) {
            if (loadingDialog!=null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (response==null) {
                ChatHelper.showToastMessage(C1hat2Ac.this, sInstance.getString(R.string.internet_nogood));
            }else{
                if(success==1) {
                    new SendMessageTask().execute(new String[]{message,"COIN_OK",""});
                    ch_ok.equals("Y");
                    // initView replaces the list and reloads page 1. The send started just before
                    // appends its reply to the new list when it returns.
                    initView();
                }else{
                    AlertDialog.Builder coinDialog = new AlertDialog.Builder(sInstance);
                    coinDialog.setTitle(R.string.infor);
                    coinDialog.setMessage(message);
                    coinDialog.setPositiveButton(R.string.confirm, new CoinConfirmFailClick());
                    coinDialog.show();
                }
            }
        }
    }

    /**
     * Toggles the block on the partner. The request sends "N" when isBlocked is true and "Y"
     * otherwise, and onPostExecute flips isBlocked only after a success code.
     */
    public final class BlockUserTask extends AsyncTask{
        public int success;
        public String message;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_sno", ChatHelper.getMemberString(sInstance,"user_sno"));//user_sno
            params.put("user_uuid", ChatHelper.getMemberString(sInstance,"user_uuid"));//user_uuid
            params.put("bl_user_sno", info.getString("gcm_fuser_sno"));
            params.put("bang_sno", bangSno);
            params.put("user_device", "A");
            params.put("user_app_code","IS5");
            StringBuilder url = new StringBuilder();
            // The flag is read on the background thread at send time, so the request reflects the
            // state when the task runs.
            if (isBlocked) {
                params.put("flag_block","N");
            } else {
                params.put("flag_block","Y");
            }
            url.append(chatServer).append("/chat/bang_block.php");

            JSONObject response = HttpUtil.postJson(url.toString(), params);

            if (response != null) {
                try {
                    success = response.getInt("success");
                    message = response.getString("message");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object object) {
            // This task shows no dialog, but it still dismisses the shared one if another task
            // left it open.
            if (loadingDialog!=null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // With no reply, success stays 0 and the failure dialog appears with a null message.
            if(success==1) {
                if (isBlocked) {
                    isBlocked = false;
                    ChatHelper.showToast(C1hat2Ac.this, getResources().getString(R.string.str_block_free));
                } else {
                    isBlocked = true;
                    ChatHelper.showToast(C1hat2Ac.this, getResources().getString(R.string.str_block_ok));
                }
                updateFavBlockIcon();
            }else{
                AlertDialog.Builder blockDialog = new AlertDialog.Builder(sInstance);
                blockDialog.setTitle(R.string.infor);
                blockDialog.setMessage(message);
                blockDialog.setPositiveButton(R.string.confirm, new BlockFailClick());
                blockDialog.show();
            }
        }
    }

    /**
     * Toggles the partner as a friend the same way BlockUserTask toggles the block: "N" removes,
     * "Y" adds, and isFriend flips only on success.
     */
    public final class FriendToggleTask extends AsyncTask{
        public int success;
        public String message;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_sno", ChatHelper.getMemberString(sInstance,"user_sno"));//user_sno
            params.put("user_uuid", ChatHelper.getMemberString(sInstance,"user_uuid"));//user_uuid
            params.put("fr_user_sno", info.getString("gcm_fuser_sno"));
            params.put("user_device", "A");
            params.put("user_app_code","IS5");
            StringBuilder url = new StringBuilder();
            // The current isFriend state decides which flag is sent.
            if (isFriend) {
                params.put("flag_friend","N");
            } else {
                params.put("flag_friend","Y");
            }
            url.append(chatServer).append("/chat/bang_friend.php");

            JSONObject response = HttpUtil.postJson(url.toString(), params);

            if (response != null) {
                try {
                    success = response.getInt("success");
                    message = response.getString("message");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object object) {
            if (loadingDialog!=null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            // On success the local flag and the header icon follow the server. On failure both
            // stay as they were.
            if(success==1) {
                if (isFriend) {
                    isFriend = false;
                    ChatHelper.showToast(C1hat2Ac.this, getResources().getString(R.string.str_friend_free));
                } else {
                    isFriend = true;
                    ChatHelper.showToast(C1hat2Ac.this, getResources().getString(R.string.str_friend_ok));
                }
                updateFavBlockIcon();
            }else{
                AlertDialog.Builder friendDialog = new AlertDialog.Builder(sInstance);
                friendDialog.setTitle(R.string.infor);
                friendDialog.setMessage(message);
                friendDialog.setPositiveButton(R.string.confirm, new FriendFailClick());
                friendDialog.show();
            }
        }
    }

    /**
     * Sends a point gift. The arguments are the partner number and the amount; code, name and
     * image are sent empty. The server's giftCode and giftImage then build the chat message.
     */
    public final class GiftSendTask extends AsyncTask{
        public final C1hat2Ac chat = C1hat2Ac.this;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (loadingDialog == null) loadingDialog = ProgressDialog2.show(C1hat2Ac.sInstance);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_sno", ChatHelper.getMemberString(sInstance,"user_sno"));//user_sno
            params.put("user_uuid", ChatHelper.getMemberString(sInstance,"user_uuid"));//user_uuid
            // The partner number and the amount come from the caller as Strings.
            params.put("to_user_sno", (String) objects[0]);
            params.put("gift_code", "");
            params.put("gift_name", "");
            params.put("gift_point", (String)objects[1]);
            params.put("bang_sno", bangSno);
            params.put("gift_image", "");
            params.put("user_device", "A");
            params.put("user_app_code","IS5");
            StringBuilder url = new StringBuilder();

            url.append(chatServer).append("/chat/gift_3send.php");

            response = HttpUtil.postJson(url.toString(), params);

            if(response!=null) {
                try {
                    // Writes the same shared fields as CoinRequestTask, so the two should not run
                    // at once.
                    coinResult = response.getInt("success");
                    resultMessage = response.getString("message");
                    giftCode = response.getString("giftCode");
                    giftImage = response.getString("giftImage");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Object object) {
            if (loadingDialog!=null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            if (response==null) {
                ChatHelper.showToastMessage(C1hat2Ac.this, getString(R.string.internet_nogood));
            }else{
                // Code 2 offers the store with the server's HTML message. Code 1 confirms and
                // posts the gift into the chat. Any other code shows the server message.
                if(coinResult==2) {
                    AlertDialog.Builder coinDialog = new AlertDialog.Builder(C1hat2Ac.this);
                    coinDialog.setTitle(R.string.infor);
                    coinDialog.setMessage(Html.fromHtml(resultMessage));
                    coinDialog.setPositiveButton(R.string.confirm, new StoreSelectClick(this)).setNegativeButton(R.string.cancel, new RetryDialogClickListener());
                    coinDialog.show();
                }else if(coinResult==1) {
                    if (dialog != null) dialog.dismiss();
                    ChatHelper.showToast(C1hat2Ac.this, getResources().getString(R.string.gift_success));
                    animateLast = true;
                    // The posted message carries the server's gift code and image, which the
                    // adapter shows as a gift card.
                    new SendMessageTask().execute(new String[]{resultMessage, giftCode, giftImage});
                }else{
                    AlertDialog.Builder failDialog = new AlertDialog.Builder(sInstance);
                    failDialog.setTitle(R.string.infor);
                    failDialog.setMessage(resultMessage);
                    failDialog.setPositiveButton(R.string.confirm, new GiftFailClick());
                    failDialog.show();
                }
            }
        }
    }

    public void showGiftDialog() {
        // Closes any open dialog first, since the dialog field holds only one.
        if (dialog != null) dialog.dismiss();
        LinearLayout content = (LinearLayout)View.inflate(sInstance, R.layout.custom_dialog_gift, null);
        final EditText pointInput = content.findViewById(R.id.edtMessage);
        final TextView txtPoint = content.findViewById(R.id.txtPoint);
        Button btnCancel  = content.findViewById(R.id.bt_left);
        Button btnOk = content.findViewById(R.id.bt_right);
        Button btnMan = content.findViewById(R.id.btnMan);
        Button btnBaek = content.findViewById(R.id.btnBaek);
        Button btnChon = content.findViewById(R.id.btnChon);
        Button btnReset = content.findViewById(R.id.btnReset2);
        // The preset buttons write into pointInput, and the OK listener reads the amount from it.
        pointInput.setOnClickListener(new GiftFieldClick(this));
        btnMan.setOnClickListener(new ManPresetClick(pointInput));
        btnBaek.setOnClickListener(new BaekPresetClick(pointInput));
        btnChon.setOnClickListener(new ChonPresetClick(pointInput));
        btnReset.setOnClickListener(new ResetPresetClick(pointInput));
        btnCancel.setOnClickListener(new CancelGiftClick(this));
        btnOk.setOnClickListener(new PointInputClick(this,pointInput));

        // The stored point balance is shown with thousands separators: 1234567 becomes "1,234,567"
        // and 0 becomes "0".
        String points= new DecimalFormat("#,###,###").format(ChatHelper.getUserPoint(sInstance));
        txtPoint.setText(Html.fromHtml("* " + getResources().getString(R.string.point_1000)+"<br>"+"* " + getResources().getString(R.string.info_26) + " <font color='#12988D'><b>" + points + "</b></font> " + getResources().getString(R.string.info_27)+"<br>"+getString(R.string.info_coin)));
        dialog = new Dialog(sInstance);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * The last matching rule wins: blank, then the friend icon, then the block icon. A partner who
     * is both friend and blocked shows the block icon.
     */
    public void updateFavBlockIcon(){
        iconButton.setImageResource(R.drawable.blank_dot);
        if(isFriend) iconButton.setImageResource(R.drawable.ic_favorite_white_24dp);
        if(isBlocked) iconButton.setImageResource(R.drawable.ic_block_white_24dp);
    }
    /**
     * Saves the balance for other screens, such as the gift dialog, and shows it with US grouping:
     * 12500 becomes "12,500".
     */
    public void showPoint(int point){
        ChatHelper.saveUserPoint(point, sInstance);
        pointText.setText(NumberFormat.getNumberInstance(Locale.US).format(point));
    }

    /**
     * Toggles the alert panel. The argument is not used: the panel field is always the view
     * animated, and isPanelShown alone decides the direction.
     */
    public void slideUpDown(View view) {
        if(!isPanelShown){
            Animation slidedown = AnimationUtils.loadAnimation(this, R.anim.ani_down);
            panel.startAnimation(slidedown);
            panel.setVisibility(View.VISIBLE);
            isPanelShown = true;
        } else {
            Animation slideup = AnimationUtils.loadAnimation(this, R.anim.ani_up);
            panel.startAnimation(slideup);
            panel.setVisibility(View.INVISIBLE);
            isPanelShown = false;
        }
    }

    /**
     * Toggles the top menu, using menuPanel regardless of the argument. Opening starts the dim
     * overlay fade when the slide begins. Closing removes the overlay only when the slide-up ends.
     * The setup icon changes with the state.
     */
    public void slideUpDown2(View view) {
        if(!isMenuShown){
            Animation slidedown = AnimationUtils.loadAnimation(this, R.anim.ani_down2);
            // The listener is created on each opening, so it only affects this one animation.
            slidedown.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation anim) {
                    Context context = C1hat2Ac.this;
                    Animation fade = AnimationUtils.loadAnimation(context, R.anim.fade_in3);
                    blackOverlay.startAnimation(fade);
                    blackOverlay.setBackgroundColor(Color.parseColor("#80000000"));
                    blackOverlay.setVisibility(View.VISIBLE);
                }

                public void onAnimationRepeat(Animation anim) {
                }

                public void onAnimationEnd(Animation anim) {

                }
            });
            menuPanel.startAnimation(slidedown);
            menuPanel.setVisibility(View.VISIBLE);
            isMenuShown = true;
            setupButton.setImageDrawable (getResources().getDrawable(R.drawable.icon_bullet2));
        } else {
            Animation slideup = AnimationUtils.loadAnimation(this, R.anim.ani_up2);
            // Hiding the overlay at the end of the slide keeps it under the menu until the menu
            // has gone.
            slideup.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation anim) {

                }

                public void onAnimationRepeat(Animation anim) {
                }

                public void onAnimationEnd(Animation anim) {
                    Context context = C1hat2Ac.this;
                    Animation fade = AnimationUtils.loadAnimation(context, R.anim.fade_out3);
                    blackOverlay.startAnimation(fade);
                    blackOverlay.setBackgroundColor(Color.parseColor("#00000000"));
                    blackOverlay.setVisibility(View.GONE);
                }

            });
            menuPanel.startAnimation(slideup);
            menuPanel.setVisibility(View.INVISIBLE);
            isMenuShown = false;
            setupButton.setImageDrawable (getResources().getDrawable(R.drawable.icon_bullet1));
        }
    }

    /**
     * Sends the trimmed input, or a pending photo with empty text. Text longer than 500 characters
     * after trimming is not sent; a dialog appears and the text stays in the input. For example,
     * 501 characters shows the dialog and exactly 500 sends.
     */
    public void sendMessage() {
        String msg= messageInput.getText().toString().trim();
        if (msg.length() > 0 || pendingImage != null) {
            if (msg.length()<=500) {
                // Clearing the input re-runs the text watcher with an empty change. The buttons
                // are then set to their idle state here explicitly.
                messageInput.setText("");
                sendButton.setVisibility(View.GONE);
                giftButton.setVisibility(View.VISIBLE);

                animateLast = true;
                new SendMessageTask().execute(new String[]{msg, "", ""});
            }else{
                AlertDialog.Builder longDialog = new AlertDialog.Builder(sInstance);
                longDialog.setTitle(R.string.infor);
                longDialog.setMessage(R.string.word_long);
                longDialog.setPositiveButton(R.string.confirm, new AlertOkClick());
                longDialog.show();
            }
        }else{
            messageInput.setText("");
            ChatHelper.showToastMessage(C1hat2Ac.this, getString(R.string.no_message));
        }
    }

    public void leaveChat() {
        // When the main screen does not exist, as when the chat was opened from a notification, it
        // is started in a new cleared task for partners numbered 100 or more. The chat finishes in
        // every case.
        if(!M1ainActivity.created) {
            if (Integer.valueOf(info.getString("gcm_fuser_sno")) >= 100) {
                Intent intent = new Intent(C1hat2Ac.this, M1ainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        leaveChat();
    }
    /**
     * Prepends one message that is older than all current rows. When its day differs from lastDay,
     * a header for lastDay is put on top first, closing the newer group above which the message
     * now sits. For example, a group of rows from one day followed by a row from the day before
     * gives that earlier row, the header, then the group.
     */
    public void addOlderMessage(ChatMessage olderMessage) {
        String dateString = "";
        String timeStr = "";
        try {
            Date date = dbDateFormat.parse(olderMessage.date);

            dateString = dayFormat.format(date);
            timeStr = timeFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The first row of a load has an empty lastDay and never gets a header here. The top
        // group's header comes from addDateHeader.
        if (!lastDay.equals("")) {
            if(!dateString.equals(lastDay)) {
                ChatMessage message = new ChatMessage();

                message.isMe = false;
                message.text = lastDay;
                message.date = "";
                message.kind="";
                message.userThumb="";
                message.userSno="";
                message.userSex="";
                message.extra1="";
                message.extra3="";
                messages.add(0, message);
                adapter.notifyDataSetChanged();
            }
         }
        // The row keeps only its time, shown in the bubble. Its non-empty date is also what marks
        // it as a message and not a header.
        lastDay=dateString;
        olderMessage.date=timeStr;
        messages.add(0, olderMessage);
        adapter.notifyDataSetChanged();
        // Only the first, newest loaded row sets lastDate. appendMessage then adds a header only
        // when a new message arrives on a later day.
        if(!hasDate){
            lastDate=dateString;
            hasDate=true;
        }
    }

    /**
     * Appends a message.
     *
     * @param newMessage the ChatMessage
     */
    public void appendMessage(ChatMessage newMessage) {
        // Appends one message newer than all current rows. It adds a header above it when its day
        // differs from lastDate, then stores only the time in its date.
        String dateStr = "";
        String timeStr = "";

// Parse the date
        try {
            Date date = dbDateFormat.parse(newMessage.date);

            dateStr = dayFormat.format(date);
            timeStr = timeFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

// Add the date header
        if (!dateStr.equals(lastDate)) {
            // The new day's header goes at the end, just before the message, and lastDate moves to
            // that day so messages of the same day get no further header.
            ChatMessage message = new ChatMessage();

            message.isMe = false;
            message.text = dateStr;
            message.date = "";
            message.kind="";
            message.userThumb="";
            message.userSno="";
            message.userSex="";
            message.extra1="";
            message.extra3="";
            messages.add(message);
            adapter.notifyDataSetChanged();
            lastDate = dateStr;
        }
// Show the time only
        newMessage.date = timeStr;
        // The date now holds only the time, as for prepended rows.
        messages.add(newMessage);
        adapter.notifyDataSetChanged();
    }

    /**
     * Saves the chat currently open.
     *
     * @param bangSno the chat room's number
     */
    public void saveCurrentChat(String bangSno) {
        // Stores the open room number under "CURRENT_ACTIVE" in the "Chat" preferences. onResume
        // writes the room number and onPause writes "0". commit writes the value at once instead
        // of later.
        final SharedPreferences pref = getSharedPreferences("Chat", MODE_PRIVATE);
        final SharedPreferences.Editor editor = pref.edit();
        editor.putString("CURRENT_ACTIVE", bangSno);
        editor.commit();
    }
    /**
     * Broadcast receiver for new-message events
     */
    public final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A push for this room triggers a poll unless a load or poll is running. A push for
            // another room fills the alert panel and opens it when it is closed.
            if (intent.getStringExtra("gcm_bang_sno").equals(bangSno)) {
                // Same room as the push message: load the new messages.
                if(!isLoading) {
                    // The fade marks the rows the poll appends.
                    animateLast = true;
                    new PollMessagesTask().execute(new String[0]);
                }
            }
            else {
                // Another room than the one on screen: show it in the alert panel.

                alarmText.setText(Html.fromHtml(getResources().getString(R.string.str_chat_another)));
                if(!isPanelShown) slideUpDown(panel);
            }
        }
    };
    @Override
    public void onResume() {
        // While on screen, the chat marks its room as current, listens for "Msg" broadcasts, and
        // polls on a Timer: first after 600 ms, then every 7000 ms. The bundle is read again
        // because the intent may carry new data.
        super.onResume();
        resumed = true;
        info = getIntent().getBundleExtra("INFO");
        // The room number is empty before the first load returns, and LoadMessagesTask saves it
        // then.
        saveCurrentChat(bangSno);
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter("Msg"));
        // The timer task is rebuilt on every resume, since a cancelled Timer cannot be scheduled
        // again.
        pollTask = new TimerTask() {
        public void run() {
                if(!isLoading) {
                    animateLast = true;
                    new PollMessagesTask().execute(new String[0]);
                }
            }
        };
        pollTimer = new Timer();
        pollTimer.schedule(pollTask, 600, 7000);
    }

    @Override
    public void onPause() {
        // Stops the receiver and the timer so nothing polls while the chat is hidden, and stores
        // "0" as the current room.
        super.onPause();
        resumed = false;
        // Unregistering matches the registration in onResume, and each pause removes the one
        // receiver added by the preceding resume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        saveCurrentChat("0");
    }

    /**
     * Fetches unread messages for the room. doInBackground returns the reply itself as the result.
     * Code 99 closes the room with a dialog and stops the timer. Code 1 updates points and appends
     * the new rows.
     */
    public final class PollMessagesTask extends AsyncTask{
        public final C1hat2Ac host = C1hat2Ac.this;
        public int success,points;
        public String message;
        /**
         * Setting isLoading keeps a second poll from starting before this one ends.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            isLoading=true;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_sno", ChatHelper.getMemberString(sInstance,"user_sno"));//user_sno
            params.put("user_uuid", ChatHelper.getMemberString(sInstance,"user_uuid"));//user_uuid
            params.put("bang_sno", bangSno);
            params.put("chat_server", chatServer);

            StringBuilder url = new StringBuilder();

            url.append(chatServer).append("/chat/bang_message_2notread.php");

            // This reply is local and returned to onPostExecute, so it does not overwrite the
            // shared response field.
            JSONObject response = HttpUtil.postJson(url.toString(), params);
            if (response!=null) {
            try {
                success = response.getInt("success");
                message = response.getString("message");
                points = response.getInt("user_point");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
            return response;
        }
        @Override
        protected void onPostExecute(Object object) {
            JSONObject response = (JSONObject) object;
            isLoading = false;
            if (response != null) {
                // Code 99 shows a dialog that cannot be cancelled, whose confirm button runs
                // LeaveChatClickListener. Polling stops at once, so the dialog is not stacked
                // again seven seconds later.
                if (success == 99) {
                    AlertDialog.Builder closedDialog = new AlertDialog.Builder(sInstance);
                    closedDialog.setTitle(R.string.str_bang_alert);
                    closedDialog.setMessage(message);
                    closedDialog.setCancelable(false);
                    closedDialog.setPositiveButton(R.string.confirm, new LeaveChatClickListener(this));
                    closedDialog.show();
                    if (pollTimer != null) {
                        pollTimer.cancel();
                        pollTimer = null;
                    }
                } else if (success == 1) {
                    // The balance is refreshed before the rows, even when data_list is empty.
                    showPoint(points);
                    boolean reload = false;
                    try {
                        JSONArray dataList = response.getJSONArray("data_list");
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject row = (JSONObject) dataList.get(i);
                            ChatMessage chatMessage = new ChatMessage();
                            row.getString("mess_sno");
                            chatMessage.isMe = row.getBoolean("mess_isme");
                            chatMessage.text = row.getString("mess_mess");
                            chatMessage.kind = row.getString("mess_gubun");
                            chatMessage.date = row.getString("mess_wdate");
                            chatMessage.userThumb = row.getString("user_thum");
                            chatMessage.userImage = row.getString("user_image");
                            chatMessage.userName = row.getString("user_name");
                            chatMessage.userSex = row.getString("user_sex");
                            chatMessage.userSno = row.getString("user_sno");
                            chatMessage.extra1 = row.getString("mess_add1");
                            row.getString("mess_add2");
                            chatMessage.extra3 = row.getString("mess_add3");
                            row.getString("user_auth");
                            // reload keeps only the last message's kind. If it is "K", the screen is
                            // rebuilt after appending.
                            reload = row.getString("mess_gubun").equals("K");
                            // Each row is appended in reply order, getting a header when its day
                            // is newer than lastDate.
                            appendMessage(chatMessage);
                        }
                        messageList.setSelection(messageList.getCount() - 1);
                        // When the last row was kind "K", initView rebuilds the screen and reloads
                        // page 1.
                        if (reload) initView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The shared loading dialog is released here only when a reply arrived.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }
    }
}
