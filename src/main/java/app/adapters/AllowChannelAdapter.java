/*
 * Renders a list of allow channels as rows with a text label and a radio-style indicator, checking
 * the row whose position equals the selected index. The constructor takes the channel list and the
 * initially selected index. setSelected and setAutoLabel each store their values and call
 * notifyDataSetChanged so visible rows are rebound. When autoMode is 0, row 0 shows a formatted
 * auto string instead of its channel id.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelin.entities.gateway.AllowChannel;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import java.util.List;

/**
 * Adapter for showing allow channel list.
 * When auto mode is 0 the first item shows the auto label.
 */
public class AllowChannelAdapter extends BaseListAdapter {

    private List<AllowChannel> channels;
    /**
     * Position of the checked row. Any value outside 0..count-1, such as -1, leaves every row
     * unselected.
     */
    private int selected = -1;
    /**
     * Stays -1 until setAutoLabel is called. Only the value 0 switches row 0 to the auto label.
     */
    private int autoMode = -1;
    private String autoLabel;

    public AllowChannelAdapter(List<AllowChannel> channels, int defaultIndex) {
        this.channels = channels;
        this.selected = defaultIndex;
    }

    @Override
    public AllowChannel getItem(int position) {
        return channels.get(position);
    }

    public void setSelected(int index) {
        this.selected = index;
        notifyDataSetChanged();
    }

    public void setAutoLabel(int autoMode, String label) {
        this.autoMode = autoMode;
        this.autoLabel = label;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Context c = viewGroup.getContext();
        ChannelHolder holder;
        // A null view means there is no recycled row, so the row is inflated and its child views
        // are cached in a ChannelHolder tag. Later binds then skip findViewById and the font
        // setup.
        if (view == null) {
            LayoutInflater li = LayoutInflater.from(c);
            holder = new ChannelHolder();
            view = li.inflate(R.layout.item_lv_layout, viewGroup, false);
            holder.label = view.findViewById(R.id.item_tv);
            holder.checkBox = view.findViewById(R.id.item_cb);
            FontManager.getInstance(viewGroup.getContext()).applySemibold(holder.label);
            view.setTag(holder);
        } else {
            holder = (ChannelHolder) view.getTag();
        }

        // With autoMode 0, row 0 shows R.string.auto2 formatted with the label given to
        // setAutoLabel. getItem(0) still returns channels.get(0).
        if (autoMode == 0 && i == 0) {
            holder.label.setText(c.getResources().getString(R.string.auto2, autoLabel));
        } else {
            holder.label.setText(channels.get(i).id);
        }

        // Both branches set a background so that a recycled row never keeps the checked state of
        // the row it showed before.
        if (selected == i) {
            holder.checkBox.setBackgroundResource(R.drawable.radio_butto_select);
        } else {
            holder.checkBox.setBackgroundResource(R.drawable.radio_butto_unselect);
        }
        return view;
    }

    public static class ChannelHolder {
        TextView label;
        ImageView checkBox;
    }
}
