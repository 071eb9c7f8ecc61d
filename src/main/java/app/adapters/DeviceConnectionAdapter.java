/*
 * Binds HostEntry items to device rows that show an icon, the URL-decoded host name, a
 * connection-status icon, the device type and a status line. setData supplies both the entries and
 * a health-check list, then refreshes the list. setBandSteering stores a value that is passed to
 * setStatusIcon on each bind. getView fills the shared fields first, and setStatlayout then
 * overrides colors, background, icon and the alert badge. Its choice depends on whether the host
 * is online and on the securityLevelTwo, paused and timeFilterOn flags, checked in that order.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.devicelist.DeviceIconBinder;
import app.devices.HostFirewallFragment.HostEntry;
import app.util.CommonUtils;

import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.Host;
import com.tallaren.gateway.R;

import java.util.List;

/**
 * Adapter for devices list.
 */

public class DeviceConnectionAdapter extends DeviceAdapterBase {

    private Context context;
    private List<HostEntry> items;
    /**
     * Only passed to setStatusIcon during each bind. Setting it does not refresh rows by itself.
     */
    private String bandSteering;
    /**
     * Set together with items in setData. setHealthAlert iterates over it in the paused and
     * time-filter branches.
     */
    private List<HealthCheck> healthCheckList;

    public DeviceConnectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Picks the icon from the inherited getStatusIcon using the host's own status and device type.
     * setStatlayout may later replace it with an Offline or Online variant.
     */
    private int getDeviceIconResId(HostEntry entry) {
        return getStatusIcon(entry.host.status, entry.host.deviceType);
    }

    private void setDeviceType(TextView tv_deviceType, Host host) {
        // Returns without touching the view when either argument is null.
        if (tv_deviceType == null || host == null) return;
        DeviceIconBinder.bindDeviceType(context, tv_deviceType, host);
    }

    /**
     * Set health alert status icon.
     *
     * @param holder deviceholder.
     * @param entry  HostEntry
     */
    private void setHealthAlert(DeviceHolder holder, HostEntry entry) {

        // Handles only the first health check whose hostID matches ignoring case: it makes the
        // badge visible and then stops the loop. The image becomes the alert drawable only when
        // the host status is "online"; otherwise the badge keeps the image the caller already set.
        for (HealthCheck healthCheck : healthCheckList) {
            if (healthCheck.hostID.equalsIgnoreCase(entry.host.hostID)) {
                holder.healthAlert.setVisibility(View.VISIBLE);
                if (entry.host.status.trim().equalsIgnoreCase("online")) {
                    holder.healthAlert.setImageResource(R.drawable.alert);
                }
                break;
            }
        }

    }

    /**
     * Set device status.
     *
     * @param entry HostEntry
     * @param holder DeviceHolder
     * @param view view
     */
    private void setStatlayout(HostEntry entry, DeviceHolder holder, View view) {
        // Resets the row first because rows are recycled: the alert badge is hidden and the status
        // icon shown, and each branch then turns on what it needs.
        holder.healthAlert.setVisibility(View.GONE);
        holder.statusIcon.setVisibility(View.VISIBLE);
        if (entry.host.status.trim().equalsIgnoreCase("online")) {
            // Restores the text colors captured at inflation, undoing the grey an offline binding
            // may have left on this recycled row.
            holder.deviceName.setTextColor(holder.deviceNameColors);
            holder.status.setTextColor(holder.statusColors);
            holder.deviceType.setTextColor(holder.deviceTypeColors);
            holder.isThis.setVisibility(entry.pinnedToTop ? View.VISIBLE : View.INVISIBLE);
            // The branch order sets priority: securityLevelTwo wins over paused, which wins over
            // timeFilterOn. For example, an entry that is both paused and time-filtered shows the
            // paused text.
            if (entry.securityLevelTwo) {
                // Shows the moon badge only when the time filter's enable value is exactly "ON",
                // case-sensitive.
                if (entry.timeFilter.enable.equals("ON")) {
                    holder.healthAlert.setVisibility(View.VISIBLE);
                    holder.healthAlert.setImageResource(R.drawable.moon);
                }
                holder.status.setText(entry.updateTime);
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                // Draws the device icon with the "Offline" status, although this branch only runs
                // for online hosts.
                holder.icon.setImageResource(getStatusIcon("Offline", entry.host.deviceType));
            } else if (entry.paused) {
                holder.status.setText(context.getString(R.string.device_info_bedtime_paused, entry.blockedUntil));
                holder.healthAlert.setVisibility(View.VISIBLE);
                holder.healthAlert.setImageResource(R.drawable.moon);
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.icon.setImageResource(getStatusIcon("Offline", entry.host.deviceType));
                // Runs after the moon image is set. A matching health check keeps the badge
                // visible and, because the status is online here, replaces the moon with the alert
                // image.
                setHealthAlert(holder, entry);
            } else if (entry.timeFilterOn) {
                holder.status.setText(context.getString(R.string.device_info_bedtime_online));
                holder.healthAlert.setVisibility(View.VISIBLE);
                holder.healthAlert.setImageResource(R.drawable.moon);
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.icon.setImageResource(getStatusIcon("Online", entry.host.deviceType));
                setHealthAlert(holder, entry);
            } else {
                // The plain online path leaves healthAlert hidden and keeps the icon chosen in
                // getView.
                holder.status.setText(context.getString(R.string.online)); //connected
                view.setBackgroundColor(Color.WHITE);
            }
        } else {
            // Offline rows get a grey background, grey text colors and a hidden status icon.
            view.setBackgroundColor(context.getResources().getColor(R.color.grey_list_background));

            holder.status.setText(context.getString(R.string.not_connected));
            holder.deviceType.setTextColor(ContextCompat.getColor(context, R.color.grey_medium));
            holder.deviceName.setTextColor(ContextCompat.getColor(context, R.color.grey_lowest));
            holder.status.setTextColor(ContextCompat.getColor(context, R.color.grey_lowest));
            holder.statusIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public HostEntry getItem(int position) {
        // Returns null for a null or empty list instead of throwing. A non-empty list still throws
        // for an out-of-range position.
        if (items == null || items.size() == 0) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        DeviceHolder holder;
        if(view == null){
            LayoutInflater li = LayoutInflater.from(viewGroup.getContext());
            holder = new DeviceHolder();
            view = li.inflate(R.layout.item_deviceconn, viewGroup,false);
            holder.icon = view.findViewById(R.id.icon);
            holder.deviceType = view.findViewById(R.id.deviceType);
            holder.deviceName = view.findViewById(R.id.deviceName);
            holder.status = view.findViewById(R.id.status);
            // Captures the layout's default text colors once per inflated row so that
            // setStatlayout can restore them after an offline binding greyed them.
            holder.deviceNameColors = holder.deviceName.getTextColors();
            holder.statusColors = holder.status.getTextColors();
            holder.deviceTypeColors = holder.deviceType.getTextColors();
            holder.statusIcon = view.findViewById(R.id.statusIcon);
            holder.isThis = view.findViewById(R.id.isThis);
            holder.healthAlert = view.findViewById(R.id.healthAlert);
            view.setTag(holder);
        } else {
            holder = (DeviceHolder) view.getTag();
        }

        HostEntry deviceInfo = items.get(i);
        if(deviceInfo != null){
            holder.icon.setImageResource(getDeviceIconResId(deviceInfo));
            holder.deviceName.setText(CommonUtils.urlDecode(deviceInfo.host.hostName));
            setStatusIcon(holder.statusIcon, deviceInfo.host, bandSteering, deviceInfo.host.connectType, deviceInfo.host.status);
            setDeviceType(holder.deviceType, deviceInfo.host);
            // Must run after the icon and setStatusIcon calls, because it may replace the icon and
            // hide the status icon.
            setStatlayout(deviceInfo, holder, view);

        }
        return view;

    }

    public void setBandSteering(String bandSteering) {
        this.bandSteering = bandSteering;
    }

  /**
   * Stores both lists by reference and refreshes, so later changes to the caller's lists show up
   * on the next rebind.
   */
  public void setData(List<HostEntry> list, List<HealthCheck> mHealthCheckList) {
        this.items = list;
        this.healthCheckList = mHealthCheckList;
        this.notifyDataSetChanged();
    }

    private class DeviceHolder {
        public ImageView icon;
        public TextView deviceType;
        public TextView deviceName;
        public TextView status, isThis;
        public ColorStateList deviceNameColors, statusColors, deviceTypeColors;
        public ImageView statusIcon;
        public ImageView healthAlert;
    }
}
