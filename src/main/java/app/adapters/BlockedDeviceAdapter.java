/*
 * Lists blocked hosts as rows with an offline icon, a device-type label and the host name, and
 * reports taps on each row's delete button. setHosts swaps in the list and redraws. getView reuses
 * rows through a holder kept in the view tag and looks up the host by position on every bind. The
 * delete tap goes to the OnDeleteListener, which must be set with setListener before any row is
 * tapped.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelin.entities.gateway.Host;
import com.tallaren.gateway.R;

import java.util.List;

import app.devicelist.DeviceIconBinder;
import app.util.CommonUtils;

public class BlockedDeviceAdapter extends DeviceAdapterBase
{
	public interface OnDeleteListener
	{
		void onDelete(Host host);
	}
	
	/**
	 * Holds the caller's list itself, not a copy, and is null until setHosts is called; getCount
	 * treats null as an empty list.
	 */
	private List<Host> hosts;
	private Context context;
	private OnDeleteListener listener;
	
	public BlockedDeviceAdapter(Context context)
	{
		this.context = context;
	}
	
	@Override
	public Host getItem(int position)
	{
		return hosts.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public int getCount()
	{
		return hosts == null ? 0 : hosts.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BlockHolder holder;
		
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// The holder caches the three child views so recycled rows skip the findViewById
			// calls.
			holder = new BlockHolder();
			convertView = inflater.inflate(R.layout.item_device_block, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.deviceType = (TextView) convertView.findViewById(R.id.deviceType);
			holder.deviceName = (TextView) convertView.findViewById(R.id.deviceName);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (BlockHolder) convertView.getTag();
		}
		// Rebound on every call so a recycled row deletes the host it currently shows
		convertView.findViewById(R.id.delete).setOnClickListener(v -> onDeleteClick(position, v));
		
		Host blockedDevice = getItem(position);
		
		// Blocked hosts always get the offline variant of their type's icon, whatever their real
		// status.
		holder.icon.setImageResource(getOfflineIcon(blockedDevice.deviceType));
		setDeviceTypeText(holder.deviceType, blockedDevice);
		holder.deviceName.setText(CommonUtils.urlDecode(blockedDevice.hostName));
		
		return convertView;
	}
	
	public void setHosts(List<Host> hosts)
	{
		this.hosts = hosts;
		notifyDataSetChanged();
	}
	
	private void setDeviceTypeText(TextView deviceTypeText, Host node)
	{
		if (deviceTypeText != null && node != null)
		{
			DeviceIconBinder.bindDeviceType(context, deviceTypeText, node);
		}
	}
	
	private int getOfflineIcon(String deviceType)
	{
		return getStatusIcon("Offline", deviceType);
	}
	
	private void onDeleteClick(int position, View v)
	{
		// Looks the host up at click time, so if setHosts has replaced the list since the row was
		// drawn, the same position is read from the new list.
		listener.onDelete(hosts.get(position));
	}

	public void setListener(OnDeleteListener listener)
	{
		this.listener = listener;
	}
	
	private class BlockHolder
	{
		ImageView icon;
		TextView deviceType;
		TextView deviceName;
	}
}
