package app.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one device-list row (layout item_device), kept as the row's tag.
 */
public class DeviceViewHolder {
    public ImageView deviceIcon;
    public TextView detailText;
    public TextView nameText;
    public TextView statusText;
    public ImageView statusIcon;
    public TextView isThis;
    /** Pause, resume or delete button. */
    public ImageView actionIcon;
    /** Health alert or bedtime moon. */
    public ImageView alertIcon;
    public TextView scheduleText;
    public TextView extenderText;
    public View contentLayout;
    public View actionLayout;
}
