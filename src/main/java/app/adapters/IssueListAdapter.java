/*
 * Shows health items as rows with a category icon, a title, detail text and an arrow, on a grey
 * background set once at inflation. setItems replaces the list and refreshes. getItem returns the
 * HealthCheckRecord attached to a HealthItem rather than the item itself, so code reading an item
 * by position gets the record.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.HealthCheckRecord;
import app.model.HealthItem;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import java.util.List;

/**
 * Adapter for showing issue list.
 */
public class IssueListAdapter extends BaseListAdapter {

    private Context context;
    private List<HealthItem> items;

    public IssueListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Maps the category to a "good" icon: "security" gets the security icon, while "performance"
     * or any other value gets the performance icon. A null category throws, because a switch on a
     * String calls hashCode.
     */
    private int getIconResId(HealthItem issue) {
        switch (issue.category) {
            case "performance":
                return R.drawable.ic_performance_item_good;
            case "security":
                return R.drawable.ic_security_item_good;
            default:
                return R.drawable.ic_performance_item_good;
        }
    }

    /**
     * Returns the record field of the item at index. It throws if setItems was never called,
     * though getCount reports 0 in that case.
     */
    @Override
    public HealthCheckRecord getItem(int index) {
        return items.get(index).record;
    }

    public void setItems(List<HealthItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        IssueHolder holder;
        if (view == null) {
            LayoutInflater li = LayoutInflater.from(context);
            holder = new IssueHolder();
            view = li.inflate(R.layout.item_performance, viewGroup, false);
            // The background is applied only when a row is inflated. Recycled rows keep it because
            // no bind step changes it.
            view.setBackgroundColor(context.getResources().getColor(R.color.grey_low));
            holder.icon = view.findViewById(R.id.icon);
            holder.title = view.findViewById(R.id.title);
            holder.issues = view.findViewById(R.id.issues);
            holder.goImage = view.findViewById(R.id.goImg);
            FontManager.getInstance(context).applySemibold(holder.title);
            view.setTag(holder);
        } else {
            holder = (IssueHolder) view.getTag();
        }

        HealthItem issue = items.get(i);

        // Set on every bind because a recycled row may have shown an item of another category.
        holder.icon.setBackgroundResource(getIconResId(issue));
        holder.title.setText(issue.title);
        holder.issues.setText(issue.detail);

        holder.goImage.setBackgroundResource(R.drawable.ic_arrow);

        return view;

    }

    public static class IssueHolder {
        public ImageView icon;
        public TextView title;
        public TextView issues;
        private ImageView goImage;
    }
}
