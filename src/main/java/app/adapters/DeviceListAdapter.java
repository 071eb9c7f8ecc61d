/*
 * Shows the gateway's devices as rows and fills each row from a DeviceItem: the type icon, the
 * name, the signal icon, the type label, the health details and, for group members, the extender
 * and schedule lines. setDevices copies the lists, setBandSteering sets the value passed to the
 * signal icon, and removeDevice deletes one host by ID. Icon and detail binding is passed to the
 * base class helpers. Taps on the action icon go to the DeviceListListener set with setListener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.Host;
import com.tallaren.gateway.R;

import java.util.ArrayList;

import app.devicelist.DeviceIconBinder;
import app.model.DeviceItem;
import app.model.DeviceViewHolder;
import app.util.CommonUtils;

public class DeviceListAdapter extends DeviceAdapterBase
{
	public interface DeviceListListener
	{
		void onClick(int position);
	}
	
	private ArrayList<DeviceItem> devices;
	private ArrayList<HealthCheck> healthChecks;
	private Context context;
	/**
	 * Passed to setStatusIcon as the operate state. setBandSteering does not redraw, so a new
	 * value only shows on the next getView.
	 */
	private String bandSteering;
	private DeviceListListener listener;
	
	public DeviceListAdapter(Context context)
	{
		this.context = context;
	}
	
	@Override
	public int getCount()
	{
		return devices == null ? 0 : devices.size();
	}
	
	@Override
	public DeviceItem getItem(int position)
	{
		// Returns null instead of throwing for a null or empty list or a position past the end; a
		// negative position still reaches get.
		if (devices == null || devices.size() == 0 || position >= devices.size())
		{
			return null;
		}
		return devices.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		DeviceViewHolder holder;
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			holder = new DeviceViewHolder();
			convertView = inflater.inflate(R.layout.item_device, parent, false);
			holder.deviceIcon = (ImageView) convertView.findViewById(R.id.icon);
			holder.detailText = (TextView) convertView.findViewById(R.id.deviceType);
			holder.nameText = (TextView) convertView.findViewById(R.id.deviceName);
			holder.statusText = (TextView) convertView.findViewById(R.id.status);
			holder.statusIcon = (ImageView) convertView.findViewById(R.id.statusIcon);
			holder.isThis = (TextView) convertView.findViewById(R.id.isThis);
			holder.actionIcon = (ImageView) convertView.findViewById(R.id.internetStatus);
			holder.alertIcon = (ImageView) convertView.findViewById(R.id.healthAlert);
			holder.scheduleText = (TextView) convertView.findViewById(R.id.schedule_text);
			holder.extenderText = (TextView) convertView.findViewById(R.id.device_extender_text);
			holder.contentLayout = convertView.findViewById(R.id.content_layout);
			holder.actionLayout = convertView.findViewById(R.id.action_layout);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (DeviceViewHolder) convertView.getTag();
		}
		
		// Set again on every bind so a recycled row reports the position it now shows.
		holder.actionIcon.setOnClickListener(view -> onIconClick(position, view));
		
		final DeviceItem device = devices.get(position);
		if (device != null)
		{
			// The icon comes from the host's own status and type, unlike the blocked list, which
			// always uses the offline icon.
			holder.deviceIcon.setImageResource(getStatusIcon(device));
			holder.nameText.setText(CommonUtils.urlDecode(device.host.hostName));
			setStatusIcon(holder.statusIcon, device.host, bandSteering, device.host.connectType, device.host.status);
			setDeviceTypeText(holder.detailText, device.host);
			bindDeviceDetails(context, device, holder, convertView, healthChecks);
			// bindStatus changes views only for group members; other rows keep what the earlier
			// binders set.
			bindStatus(device, holder, convertView);
		}
		
		return convertView;
	}
	
	/**
	 * Returns the node status icon
	 *
	 * @param device node
	 *
	 * @return node status icon image id
	 */
	private int getStatusIcon(DeviceItem device)
	{
		Host node = device.host;
		
		return getStatusIcon(node.status, node.deviceType);
	}
	
	public void removeDevice(Host host)
	{
		if (host != null)
		{
			removeHost(host);
			notifyDataSetChanged();
		}
	}
	
	private void setDeviceTypeText(final TextView textView, Host host)
	{
		if (textView != null && host != null)
		{
			DeviceIconBinder.bindDeviceType(context, textView, host);
		}
	}

	public void setBandSteering(String bandSteering)
	{
		this.bandSteering = bandSteering;
	}
	
	public void setDevices(ArrayList<DeviceItem> devices, ArrayList<HealthCheck> checks)
	{
		// Both lists are shallow copies made by ArrayList.clone, so later changes to the caller's
		// lists don't reach the adapter, but the items themselves are shared. A null device list
		// leaves the current devices in place and skips the redraw, while the health checks are
		// replaced even then.
		healthChecks = checks == null ? null : (ArrayList<HealthCheck>) checks.clone();
		if (devices != null)
		{
			this.devices = (ArrayList<DeviceItem>) devices.clone();
			notifyDataSetChanged();
		}
	}
	
	private String findGroupMasterName(String groupID)
	{
		for (DeviceItem deviceItem : devices)
		{
			// The master is the first device in the same group, with the group compared ignoring
			// case, whose groupMaster is "YES". If none is found, the extender text is empty.
			if (deviceItem.host.groupID.equalsIgnoreCase(groupID) && "YES".equalsIgnoreCase(deviceItem.host.groupMaster))
			{
				return CommonUtils.urlDecode(deviceItem.host.hostName);
			}
		}
		return "";
	}
	
	private boolean isGroupMember(Host host)
	{
		// A member has a group ID other than "0" and groupMaster "NO"; masters and ungrouped hosts
		// return false. For example, groupID "3" with groupMaster "no" counts as a member.
		return !("0".equalsIgnoreCase(host.groupID)) && "NO".equalsIgnoreCase(host.groupMaster);
	}
	
	private void bindStatus(DeviceItem host, DeviceViewHolder holder, View view)
	{
		if (isGroupMember(host.host))
		{
			holder.statusText.setVisibility(View.GONE);
			holder.extenderText.setVisibility(View.VISIBLE);
			view.findViewById(R.id.device_extender_img).setVisibility(View.VISIBLE);
			holder.extenderText.setText(findGroupMasterName(host.host.groupID));
			
			holder.scheduleText.setVisibility(View.VISIBLE);
			holder.actionIcon.setVisibility(View.INVISIBLE);
			
			// For an online member the schedule line shows the first case that holds: manual
			// pause, bedtime pause with its end time, bedtime online, then plain online.
			if ((host.host.status.trim()).equalsIgnoreCase("online"))
			{
				if (host.manualPaused)
				{
					holder.scheduleText.setText(host.lastSeenText);
				}
				else if (host.bedtimePaused)
				{
					holder.scheduleText.setText(context.getString(R.string.device_info_bedtime_paused, host.pausedUntil));
				}
				else if (host.bedtimeOnline)
				{
					holder.scheduleText.setText(context.getString(R.string.device_info_bedtime_online));
				}
				else
				{
					holder.scheduleText.setText(context.getString(R.string.online));
				}
			}
			else
			{
				// An offline member hides the schedule text, the extender text and the extender
				// image, and statusText is set to the not-connected string.
				holder.scheduleText.setVisibility(View.GONE);
				view.findViewById(R.id.device_extender_img).setVisibility(View.GONE);
				holder.extenderText.setVisibility(View.GONE);
				holder.statusText.setText(context.getString(R.string.not_connected));
			}
		}
	}
	
	private void removeHost(Host node)
	{
		for (DeviceItem deviceItem : devices)
		{
			if (deviceItem.host.hostID.equalsIgnoreCase(node.hostID))
			{
				devices.remove(deviceItem);
				// Stopping after the first match is needed, because continuing the for-each after
				// remove would throw ConcurrentModificationException. Only the first host whose ID
				// matches, ignoring case, is removed.
				break;
			}
		}
	}
	
	private void onIconClick(int position, View v)
	{
		// The listener must be set with setListener before the action icon is tapped.
		listener.onClick(position);
	}

	public void setListener(DeviceListListener listener)
	{
		this.listener = listener;
	}
}
