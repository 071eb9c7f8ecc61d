/*
 * Lists port forward rules, one per row, showing the public and private port ranges, protocol,
 * local IP, on/off status and application name, with delete and edit icons. setRules replaces the
 * list and refreshes. setListener registers a PortClickListener that receives the row position
 * when an icon is tapped. Taps go through private handlers that drop the event when no listener is
 * set.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelin.entities.gateway.PortForwardRule;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import java.util.List;

/**
 * Adapter for showing port forward list.
 */
public class PortForwardAdapter extends BaseListAdapter {

    private Context context;
    private List<PortForwardRule> rules;
    /**
     * Null until setListener is called; taps are ignored while it is null.
     */
    private PortClickListener listener;

    public PortForwardAdapter(Context context) {
        this.context = context;
    }

    /**
     * The clicked View is passed in but not used; only the position reaches the listener.
     */
    private void onDeleteClicked(int index, View v) {
        if (listener != null) {
            listener.onDelete(index);
        }
    }

    private void onEditClicked(int index, View v) {
        if (listener != null) {
            listener.onEdit(index);
        }
    }

    public void setRules(List<PortForwardRule> rules) {
        this.rules = rules;
        this.notifyDataSetChanged();
    }

    public void setListener(PortClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return rules == null ? 0 : rules.size();
    }

    @Override
    public Object getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        PortHolder holder;
        if (view == null) {
            LayoutInflater li = LayoutInflater.from(context);
            holder = new PortHolder();
            view = li.inflate(R.layout.item_portlay, viewGroup, false);
            holder.pubPort = view.findViewById(R.id.pubporttext);
            holder.priPort = view.findViewById(R.id.priporttext);
            holder.protocol = view.findViewById(R.id.protocoltext);
            holder.localIp = view.findViewById(R.id.localiptext);
            holder.status = view.findViewById(R.id.statustext);
            holder.deleteImg = view.findViewById(R.id.deleteimg);
            holder.editImg = view.findViewById(R.id.editimg);
            holder.appName = view.findViewById(R.id.portappname);
            FontManager.getInstance(viewGroup.getContext()).applySemibold(holder.appName);
            view.setTag(holder);
        } else {
            holder = (PortHolder) view.getTag();
        }
        // Both ranges use the to_minder format with start and end as its two arguments. For
        // example, pubStart 80 and pubEnd 90 fill its first and second placeholders.
        holder.pubPort.setText(holder.pubPort.getContext().getString(R.string.to_minder, rules.get(i).pubStart, rules.get(i).pubEnd));
        holder.priPort.setText(holder.priPort.getContext().getString(R.string.to_minder, rules.get(i).priStart, rules.get(i).priEnd));
        holder.protocol.setText(rules.get(i).protocol);
        holder.localIp.setText(rules.get(i).localIpAddr);
        holder.status.setText(rules.get(i).ruleOnOff);
        holder.appName.setText(rules.get(i).appName);
        // The click listeners are replaced on every bind so that a recycled row reports its
        // current position i, not the one it was first built for.
        holder.deleteImg.setOnClickListener((v) -> onDeleteClicked(i, v));
        holder.editImg.setOnClickListener((v) -> onEditClicked(i, v));
        return view;
    }

    private class PortHolder {
        TextView pubPort;
        TextView priPort;
        TextView protocol;
        TextView localIp;
        TextView status;
        ImageView deleteImg;
        ImageView editImg;
        TextView appName;
    }

    /**
     * Receives list positions, which index into the list last passed to setRules.
     */
    public interface PortClickListener {
        void onEdit(int index);

        void onDelete(int index);
    }

}
