/*
 * Shows health items in a RecyclerView with the "problem" variants of the category icons. It keeps
 * a LayoutInflater built from the constructor's context. onCreateViewHolder inflates
 * item_performance and IssueViewHolder looks up the views and applies the semibold font once, so
 * onBindViewHolder only sets the icon, title, detail and arrow. setItems replaces the list and
 * refreshes every row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.HealthCheckRecord;
import app.model.HealthItem;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import java.util.List;

public class IssueRecyclerAdapter extends RecyclerView.Adapter<IssueRecyclerAdapter.IssueViewHolder> {

    private LayoutInflater inflater;
    private List<HealthItem> items;

    public IssueRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * "performance" and "security" map to their problem icons, and any other category falls back
     * to signal_strength. A null category throws.
     */
    private int getIconResId(HealthItem issue) {
        switch (issue.category) {
            case "performance":
                return R.drawable.ic_performance_item_problem;
            case "security":
                return R.drawable.ic_security_item_problem;
            default:
                return R.drawable.signal_strength;
        }
    }

    /**
     * Returns null for an empty list. Otherwise it returns the record of the item at index and
     * throws for an out-of-range index.
     */
    public HealthCheckRecord getItemAt(int index) {
        return items.size() > 0 ? items.get(index).record : null;
    }

    @Override
    public void onBindViewHolder(IssueViewHolder holder, int i) {
        HealthItem issue = items.get(i);
        holder.icon.setBackgroundResource(getIconResId(issue));
        holder.title.setText(issue.title);
        holder.issues.setText(issue.detail);

        holder.goImage.setBackgroundResource(R.drawable.ic_arrow);

    }

    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_performance, viewGroup, false);
        IssueViewHolder viewHolder = new IssueViewHolder(view);
        return viewHolder;
    }

    public void setItems(List<HealthItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports zero until setItems is called, so onBindViewHolder is not reached while the list
        // is null.
        return items == null ? 0 : items.size();
    }

    public static class IssueViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView issues;
        private ImageView goImage;

        public IssueViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.icon);
            title = v.findViewById(R.id.title);
            issues = v.findViewById(R.id.issues);
            goImage = v.findViewById(R.id.goImg);
            // The font is applied once when a holder is created, not on every bind.
            FontManager.getInstance(v.getContext()).applySemibold(title);
        }
    }
}
