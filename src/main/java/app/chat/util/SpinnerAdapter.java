package app.chat.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellerex.R;

import java.util.ArrayList;

/**
 * Items are held as strings; getItemText returns "" for an out-of-range position.
 */
public final class SpinnerAdapter extends BaseAdapter {

    public final Activity mActivity;
    public final ArrayList items;

    public SpinnerAdapter(Activity activity) {
        mActivity = activity;
        items = new ArrayList();
    }

    public void add(String item) {
        items.add(item);
    }

    public String getItemText(int position) {
        return ((position >= 0) && (position < items.size())) ?
                items.get(position).toString() : "";
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * Views are tagged so a recycled dropdown view is never reused as the closed view, or the
     * other way round. A reused view with no tag would throw when its tag is read.
     */
    @Override public View getView(int position, View contentView, ViewGroup viewGroup) {
        String tag;
        if (contentView != null &&
                (tag = contentView.getTag().toString()) != null &&
                tag.equals("NON_DROPDOWN")) {
            // reuse
        } else {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            contentView = inflater.inflate(R.layout.custom_spinner, viewGroup, false);
            contentView.setTag("NON_DROPDOWN");
        }
        TextView tv = contentView.findViewById(android.R.id.text1);
        tv.setText(getItemText(position));
        return contentView;
    }

    @Override public View getDropDownView(int position, View contentView, ViewGroup viewGroup) {
        String tag;
        if (contentView != null &&
                (tag = contentView.getTag().toString()) != null &&
                tag.equals("DROPDOWN")) {
            // reuse
        } else {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            contentView = inflater.inflate(R.layout.custom_spinner_down, viewGroup, false);
            contentView.setTag("DROPDOWN");
        }
        TextView tv = contentView.findViewById(android.R.id.text1);
        tv.setText(getItemText(position));
        return contentView;
    }
}
