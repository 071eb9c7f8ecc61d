/*
 * Shows rooms as rows with a name and two one-decimal numbers read from the record's last and now
 * strings. The row whose position matches the selected index is highlighted. Unlike the other list
 * adapters here, it extends BaseAdapter directly. setRooms and setSelected each store their value
 * and call notifyDataSetChanged so that visible rows rebind.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.db.RoomRecord;
import app.util.AppHelper;

import com.tallaren.gateway.R;

import java.util.List;

/**
 * Adapter for showing room list.
 * The selected item is shown with a grey background.
 */
public class RoomAdapter extends BaseAdapter {

    private Context context;
    private List<RoomRecord> rooms;
    /**
     * Defaults to -1, which matches no row, so nothing is highlighted until setSelected is called.
     */
    private int selected = -1;

    public RoomAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference.
     */
    public void setRooms(List<RoomRecord> list) {
        this.rooms = list;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        RoomHolder holder;
        if (view == null) {
            LayoutInflater li = LayoutInflater.from(context);
            holder = new RoomHolder();
            view = li.inflate(R.layout.item_room, viewGroup, false);
            holder.row = view.findViewById(R.id.roomitemlay);
            holder.last = view.findViewById(R.id.lasttext);
            holder.now = view.findViewById(R.id.nowtext);
            holder.title = view.findViewById(R.id.roomtitle);
            view.setTag(holder);

        } else {
            holder = (RoomHolder) view.getTag();
        }

        // last and now are stored as strings. Each is parsed with 0.0 passed as the default, and
        // the result goes to formatOneDecimal.
        holder.last.setText(AppHelper.formatOneDecimal(AppHelper.parseDoubleOrDefault(rooms.get(i).last, 0.0)));
        holder.now.setText(AppHelper.formatOneDecimal(AppHelper.parseDoubleOrDefault(rooms.get(i).now, 0.0)));
        holder.title.setText(rooms.get(i).name);
        // Both branches set a color, so a recycled row loses the highlight from its previous
        // position.
        if (selected == i) {
            holder.row.setBackgroundColor(context.getResources().getColor(R.color.grey_background));
        } else {
            holder.row.setBackgroundColor(Color.WHITE);
        }
        return view;

    }

    private class RoomHolder {
        TextView last;
        TextView now;
        TextView title;
        LinearLayout row;
    }
}
