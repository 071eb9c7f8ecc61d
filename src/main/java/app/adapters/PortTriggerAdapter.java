/*
 * Lists port trigger rules, one per row, showing the pubStart–pubEnd and priStart–priEnd ranges,
 * protocol, two-way flag, timeout, on/off status and application name, with delete and edit icons.
 * setRules swaps the list and refreshes the view. setListener installs a TriggerClickListener that
 * is told the row position when an icon is tapped. A tap while no listener is set does nothing.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelin.entities.gateway.PortTriggerRule;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import java.util.List;

/**
 * Adapter for showing port trigger list.
 */
public class PortTriggerAdapter extends BaseListAdapter {

    private Context context;
    private List<PortTriggerRule> rules;
    /**
     * Null until setListener is called.
     */
    private TriggerClickListener listener;

    public PortTriggerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The tapped View is unused; only the index reaches the listener.
     */
    private void onDeleteClicked(int index, View view) {
        if (listener != null) {
            listener.onDelete(index);
        }
    }

    private void onEditClicked(int index, View view) {
        if (listener != null) {
            listener.onEdit(index);
        }
    }

    public void setRules(List<PortTriggerRule> rules) {
        this.rules = rules;
        this.notifyDataSetChanged();
    }

    public void setListener(TriggerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Reports zero when setRules has not been called, so getView never reads a null list.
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
        TriggerHolder holder;
        if (view == null) {
            LayoutInflater li = LayoutInflater.from(context);
            holder = new TriggerHolder();
            view = li.inflate(R.layout.item_trigger, viewGroup, false);
            holder.pubPort = view.findViewById(R.id.pubporttext);
            holder.priPort = view.findViewById(R.id.priporttext);
            holder.protocol = view.findViewById(R.id.protocoltext);
            holder.statusTwo = view.findViewById(R.id.statustwotext);
            holder.status = view.findViewById(R.id.statustext);
            holder.timeout = view.findViewById(R.id.timeoutText);
            holder.deleteImg = view.findViewById(R.id.deleteimg);
            holder.editImg = view.findViewById(R.id.editimg);
            holder.appName = view.findViewById(R.id.trigappname);
            FontManager.getInstance(viewGroup.getContext()).applySemibold(holder.appName);
            view.setTag(holder);
        } else {
            holder = (TriggerHolder) view.getTag();
        }
        // to_minder takes start and end as two format arguments. For example, pubStart 5000 and
        // pubEnd 5010 fill its first and second placeholders.
        holder.pubPort.setText(holder.pubPort.getContext().getString(R.string.to_minder, rules.get(i).pubStart, rules.get(i).pubEnd));
        holder.priPort.setText(holder.priPort.getContext().getString(R.string.to_minder, rules.get(i).priStart, rules.get(i).priEnd));
        holder.protocol.setText(rules.get(i).protocol);
        holder.statusTwo.setText(rules.get(i).twowayOnOff);
        // Appends " ms" to the timeout with no other formatting, so a timeout of 300 shows as "300
        // ms".
        holder.timeout.setText(rules.get(i).timeout + " ms");
        holder.status.setText(rules.get(i).ruleOnOff);
        holder.appName.setText(rules.get(i).appName);
        // Reassigned on every bind so that recycled rows pass their current position.
        holder.deleteImg.setOnClickListener((v) -> onDeleteClicked(i, v));
        holder.editImg.setOnClickListener((v) -> onEditClicked(i, v));
        return view;

    }

    private class TriggerHolder {
        TextView pubPort;
        TextView priPort;
        TextView protocol;
        TextView timeout;
        TextView status;
        TextView statusTwo;
        ImageView deleteImg;
        ImageView editImg;
        TextView appName;

    }

    /**
     * Indices refer to the list last given to setRules.
     */
    public interface TriggerClickListener {
        void onEdit(int index);

        void onDelete(int index);
    }


}
