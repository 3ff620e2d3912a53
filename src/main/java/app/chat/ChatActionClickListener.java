/*
 * Builds the action dialog for another user's talk in the thumbnail grid. When ChatHelper reports
 * a login, it builds an HTML header of name, sex, age and distance and inflates one layout holding
 * three panes (message, report, block) behind three tab labels. It wires each button and radio
 * button to a listener class that receives the fragment, then shows the dialog as the fragment's
 * singoDialog. The row's talkCoin picks the message pane's variant: plain or coin chat. Without a
 * login, it asks whether to open the profile screen.
 */
package app.chat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellerex.R;

import api.ApiClient;
import app.chat.util.ChatHelper;
import model.UserItem;

import java.text.DecimalFormat;

/**
 * Thumbnail chat action: when logged in, opens the message / report / block dialog
 * (coin chat when the talk has a coin price); otherwise offers to go to the profile.
 */
public final class ChatActionClickListener implements View.OnClickListener {

    /**
     * Gives access to the owning fragment, whose singoDialog and reportType fields this listener
     * writes.
     */
    public final TalkThumbFragment.ThumbAdapter adapter;
    /**
     * The row this button was bound to; getView creates a new listener on every bind of a non-own
     * row, so it matches the cell on screen.
     */
    public final UserItem item;

    public ChatActionClickListener(TalkThumbFragment.ThumbAdapter adapter, UserItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Uses the static hostActivity that onCreateView set, not the adapter's own activity.
        if (ChatHelper.isLoggedIn(TalkThumbFragment.hostActivity)) {

            // Colour and sex label depend on userSex: exactly "F" picks the woman colour and
            // str_woman, and any other value, empty included, takes the man branch. The int from
            // getColor is appended to the font tag as decimal text.
            StringBuilder sb;
            if (item.userSex.equals("F")) {
                sb = new StringBuilder("<font color='").append(adapter.fragment.getResources().getColor(R.color.color_woman_text)).append("'>").append(item.userName).append(" (").append(adapter.fragment.getResources().getString(R.string.str_woman));
            } else {
                sb = new StringBuilder("<font color='").append(adapter.fragment.getResources().getColor(R.color.color_man_text)).append("'>").append(item.userName).append(" (").append(adapter.fragment.getResources().getString(R.string.str_man));
            }
            // One header string is reused for all three panes. The age is followed by str_se, and
            // talkDistance with "Km" is handed to ApiClient.join together with the builder.
            String header = ApiClient.join(sb.append(" ").append(item.userAge).append(adapter.fragment.getResources().getString(R.string.str_se)).append(")</font> "), item.talkDistance, "Km");

            // String comparison, so only the exact text "0" picks the plain-message branch; "00"
            // or "" go to the coin-chat branch.
            if (item.talkCoin.equals("0")) {
                TalkThumbFragment fragment = adapter.fragment;
                String userSno = item.userSno;
                // Both branches inflate the same custom_dialog_singo layout and look up the same
                // views. They differ in listener classes, in the first tab's label and in the coin
                // notice.
                LinearLayout singoLayout = (LinearLayout) View.inflate(TalkThumbFragment.hostActivity, R.layout.custom_dialog_singo, null);
                final EditText edtMessage = (EditText) singoLayout.findViewById(R.id.edtMessage);
                TextView txtTitle = (TextView) singoLayout.findViewById(R.id.txtTitle);
                TextView txtSingo = (TextView) singoLayout.findViewById(R.id.txtSingo);
                LinearLayout layTalk = (LinearLayout) singoLayout.findViewById(R.id.layTalk);
                LinearLayout laySingo = (LinearLayout) singoLayout.findViewById(R.id.laySingo);
                TextView tv_content = (TextView) singoLayout.findViewById(R.id.tv_content);
                TextView txtPoint = (TextView) singoLayout.findViewById(R.id.txtPoint);
                Button bt_left = (Button) singoLayout.findViewById(R.id.bt_left);
                Button bt_right = (Button) singoLayout.findViewById(R.id.bt_right);
                TextView tv_content2 = (TextView) singoLayout.findViewById(R.id.tv_content2);
                Button bt_left2 = (Button) singoLayout.findViewById(R.id.bt_left2);
                Button bt_right2 = (Button) singoLayout.findViewById(R.id.bt_right2);
                final EditText edtMessage2 = (EditText) singoLayout.findViewById(R.id.edtMessage2);
                // The dialog opens on the message pane; the report pane is hidden here and the
                // block pane a few lines below.
                layTalk.setVisibility(View.VISIBLE);
                laySingo.setVisibility(View.GONE);
                TextView txtBlock = (TextView) singoLayout.findViewById(R.id.txtBlock);
                LinearLayout layBlock = (LinearLayout) singoLayout.findViewById(R.id.layBlock);
                TextView tv_content3 = (TextView) singoLayout.findViewById(R.id.tv_content3);
                Button bt_left3 = (Button) singoLayout.findViewById(R.id.bt_left3);
                Button bt_right3 = (Button) singoLayout.findViewById(R.id.bt_right3);
                layBlock.setVisibility(View.GONE);

                // Each tab listener receives all three panes and all three labels, so any tab can
                // show its own pane and hide the other two.
                txtBlock.setOnClickListener(new TabSwitchListener(layTalk, laySingo, layBlock, txtTitle, txtSingo, txtBlock, fragment));
                // The block pane shows the shared header followed by a fixed confirmation
                // question.
                tv_content3.setText(Html.fromHtml(header + "<br><br>이 회원이 표시되지 않도록 차단 합니다.<br>진행 하시겠습니까?"));
                bt_left3.setOnClickListener(new DismissDialogListener4(fragment));
                // The block confirm button gets the row's userSno; the cancel button only gets the
                // fragment.
                bt_right3.setOnClickListener(new StartTaskListener(fragment, userSno));
                txtTitle.setOnClickListener(new FirstTabClickListener(layTalk, laySingo, layBlock, txtTitle, txtSingo, txtBlock, fragment));
                txtSingo.setOnClickListener(new TabOneClickListener(layTalk, laySingo, layBlock, txtTitle, txtSingo, txtBlock, fragment));
                // reportType lives on the fragment, so it is reset to "A" each time a dialog is
                // built, overwriting any value left by an earlier dialog.
                fragment.reportType = "A";
                RadioButton rdo1 = (RadioButton) singoLayout.findViewById(R.id.rdo1);
                RadioButton rdo2 = (RadioButton) singoLayout.findViewById(R.id.rdo2);
                RadioButton rdo3 = (RadioButton) singoLayout.findViewById(R.id.rdo3);
                RadioButton rdo4 = (RadioButton) singoLayout.findViewById(R.id.rdo4);
                RadioButton rdo5 = (RadioButton) singoLayout.findViewById(R.id.rdo5);
                RadioButton rdo99 = (RadioButton) singoLayout.findViewById(R.id.rdo99);
                // Every report-reason radio button receives the fragment and the free-text field
                // edtMessage2, and rdo99 gets its own listener class for that field.
                rdo1.setOnClickListener(new SelectModeAListener(fragment, edtMessage2));
                rdo2.setOnClickListener(new SelectModeBListener(fragment, edtMessage2));
                rdo3.setOnClickListener(new HideEditTextListener(fragment, edtMessage2));
                rdo4.setOnClickListener(new SetOptionDListener(fragment, edtMessage2));
                rdo5.setOnClickListener(new SetOptionEListener(fragment, edtMessage2));
                rdo99.setOnClickListener(new ClearInputClickListener(fragment, edtMessage2));
                bt_left2.setOnClickListener(new SecondDialogDismissListener(fragment));
                // The report submit button receives all six radio buttons, the text field and the
                // target userSno, instead of a value chosen in advance.
                bt_right2.setOnClickListener(new ReportSubmitClickListener2(fragment, rdo99, edtMessage2, rdo1, rdo2, rdo3, rdo4, rdo5, userSno));
                tv_content2.setText(Html.fromHtml(header));
                bt_left.setOnClickListener(new DismissDialogListener8(fragment));
                // Plain branch: the send button gets only the message field and userSno, with no
                // coin amount.
                bt_right.setOnClickListener(new SearchClickListener(fragment, edtMessage, userSno));
                tv_content.setText(Html.fromHtml(header));
                // The stored balance is formatted with grouping, e.g. 1234567 becomes "1,234,567"
                // and 12500 becomes "12,500".
                String pointText = new DecimalFormat("#,###,###").format(ChatHelper.getUserPoint(TalkThumbFragment.hostActivity));
                // The notice combines a fixed line on the one-coin cost of the first note with
                // info_26, the formatted balance and info_27.
                txtPoint.setText(Html.fromHtml("쪽지 발송시만 <font color='#B66D92'><b>1코인</b></font>이 차감되며 이후 대화는 코인이 차감되지 않습니다.<br>" + fragment.getResources().getString(R.string.info_26) + " <font color='#B66D92'><b>" + pointText + "</b></font> " + fragment.getResources().getString(R.string.info_27)));
                // Prefills the text that a successful ConsulSendTask or TalkSendTask saved under
                // "last_talk" in "chat_talk"; empty before the first such send.
                edtMessage.setText(TalkThumbFragment.hostActivity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE).getString("last_talk", ""));
                // Stored on the fragment so that the send, report and block tasks can dismiss it
                // on success. A new dialog replaces the reference to any earlier one.
                fragment.singoDialog = new Dialog(TalkThumbFragment.hostActivity);
                fragment.singoDialog.setCancelable(true);
                // The platform requires window features to be requested before setContentView, so
                // this order must stay.
                fragment.singoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background leaves only the inflated layout's own drawing
                // visible.
                fragment.singoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                fragment.singoDialog.setContentView(singoLayout);
                fragment.singoDialog.show();
            } else {
                // Coin-chat branch: it repeats the setup above with its own listener classes and
                // passes the coin price on.
                TalkThumbFragment fragment = adapter.fragment;
                String userSno = item.userSno;
                // The row's coin price, given to the send listener and shown in the notice.
                String coinSend = item.talkCoin;
                LinearLayout singoLayout = (LinearLayout) View.inflate(TalkThumbFragment.hostActivity, R.layout.custom_dialog_singo, null);
                final EditText edtMessage = (EditText) singoLayout.findViewById(R.id.edtMessage);
                TextView txtTitle = (TextView) singoLayout.findViewById(R.id.txtTitle);
                TextView txtSingo = (TextView) singoLayout.findViewById(R.id.txtSingo);
                LinearLayout layTalk = (LinearLayout) singoLayout.findViewById(R.id.layTalk);
                LinearLayout laySingo = (LinearLayout) singoLayout.findViewById(R.id.laySingo);
                TextView tv_content = (TextView) singoLayout.findViewById(R.id.tv_content);
                TextView txtPoint = (TextView) singoLayout.findViewById(R.id.txtPoint);
                Button bt_left = (Button) singoLayout.findViewById(R.id.bt_left);
                Button bt_right = (Button) singoLayout.findViewById(R.id.bt_right);
                TextView tv_content2 = (TextView) singoLayout.findViewById(R.id.tv_content2);
                Button bt_left2 = (Button) singoLayout.findViewById(R.id.bt_left2);
                Button bt_right2 = (Button) singoLayout.findViewById(R.id.bt_right2);
                final EditText edtMessage2 = (EditText) singoLayout.findViewById(R.id.edtMessage2);
                layTalk.setVisibility(View.VISIBLE);
                laySingo.setVisibility(View.GONE);
                TextView txtBlock = (TextView) singoLayout.findViewById(R.id.txtBlock);
                LinearLayout layBlock = (LinearLayout) singoLayout.findViewById(R.id.layBlock);
                TextView tv_content3 = (TextView) singoLayout.findViewById(R.id.tv_content3);
                Button bt_left3 = (Button) singoLayout.findViewById(R.id.bt_left3);
                Button bt_right3 = (Button) singoLayout.findViewById(R.id.bt_right3);
                layBlock.setVisibility(View.GONE);

                txtBlock.setOnClickListener(new ReportTabClickListener(layTalk, laySingo, layBlock, txtTitle, txtSingo, txtBlock, fragment));

                tv_content3.setText(Html.fromHtml(header + "<br><br>이 회원이 표시되지 않도록 차단 합니다.<br>진행 하시겠습니까?"));
                bt_left3.setOnClickListener(new DialogDismissClickListener(fragment));
                // The block confirmation uses the same StartTaskListener class as the plain
                // branch.
                bt_right3.setOnClickListener(new StartTaskListener(fragment, userSno));
                txtTitle.setOnClickListener(new ShowFormTabClickListener(layTalk, laySingo, layBlock, txtTitle, txtSingo, txtBlock, fragment));
                txtSingo.setOnClickListener(new ShowListTabClickListener(layTalk, laySingo, layBlock, txtTitle, txtSingo, txtBlock, fragment));
                fragment.reportType = "A";
                RadioButton rdo1 = (RadioButton) singoLayout.findViewById(R.id.rdo1);
                RadioButton rdo2 = (RadioButton) singoLayout.findViewById(R.id.rdo2);
                RadioButton rdo3 = (RadioButton) singoLayout.findViewById(R.id.rdo3);
                RadioButton rdo4 = (RadioButton) singoLayout.findViewById(R.id.rdo4);
                RadioButton rdo5 = (RadioButton) singoLayout.findViewById(R.id.rdo5);
                RadioButton rdo99 = (RadioButton) singoLayout.findViewById(R.id.rdo99);
                rdo1.setOnClickListener(new SetTypeAClickListener(fragment, edtMessage2));
                rdo2.setOnClickListener(new HideFieldBListener(fragment, edtMessage2));
                rdo3.setOnClickListener(new HideEditTextListener(fragment, edtMessage2));
                rdo4.setOnClickListener(new SetOptionDListener(fragment, edtMessage2));
                rdo5.setOnClickListener(new SetTypeEClickListener(fragment, edtMessage2));
                rdo99.setOnClickListener(new ShowInputClickListener(fragment, edtMessage2));
                bt_left2.setOnClickListener(new DismissReportDialogClickListener(fragment));
                // The report submit button gets the same arguments as in the plain branch, but
                // through ReportSubmitListener.
                bt_right2.setOnClickListener(new ReportSubmitListener(fragment, rdo99, edtMessage2, rdo1, rdo2, rdo3, rdo4, rdo5, userSno));
                tv_content2.setText(Html.fromHtml(header));
                bt_left.setOnClickListener(new DismissDialogListener8(fragment));
                // The coin-chat send listener receives coinSend in addition to the message field
                // and userSno.
                bt_right.setOnClickListener(new SubmitReportListener(fragment, edtMessage, userSno, coinSend));
                tv_content.setText(Html.fromHtml(header));
                // Only this branch replaces the first tab's label, using consul_talk.
                txtTitle.setText(fragment.getString(R.string.consul_talk));
                String pointText = new DecimalFormat("#,###,###").format(ChatHelper.getUserPoint(TalkThumbFragment.hostActivity));
                // The notice embeds coinSend as given, e.g. talkCoin "5" shows as 5 followed by
                // the coin word.
                txtPoint.setText(Html.fromHtml("쪽지 발송시 <font color='#DA6D22'><b>1코인</b></font>이 차감되며 이후부터 대화를 보낼때마다 상대방에게 <font color='#B66D92'><b>" + coinSend + "코인</b></font>이 전달되는 코인채팅 입니다.<br>" + fragment.getResources().getString(R.string.info_26) + " <font color='#B66D92'><b>" + pointText + "</b></font> " + fragment.getResources().getString(R.string.info_27)));
                edtMessage.setText(TalkThumbFragment.hostActivity.getSharedPreferences("chat_talk", Context.MODE_PRIVATE).getString("last_talk", ""));
                fragment.singoDialog = new Dialog(TalkThumbFragment.hostActivity);
                fragment.singoDialog.setCancelable(true);
                fragment.singoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fragment.singoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                fragment.singoDialog.setContentView(singoLayout);
                fragment.singoDialog.show();
            }

        } else {
            // Not logged in: the prompt uses the fragment's activity as its context. Confirm opens
            // the profile through GoProfileListener, and cancel does nothing more.
            AlertDialog.Builder alert = new AlertDialog.Builder(adapter.fragment.getActivity());
            alert.setMessage(R.string.info_join_go);
            alert.setPositiveButton(R.string.confirm, new GoProfileListener(this))
                    .setNegativeButton(R.string.cancel, new CancelChatListener());
            alert.show();
        }
    }
}
