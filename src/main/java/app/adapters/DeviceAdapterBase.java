package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.Host;

import java.util.ArrayList;

import app.devicelist.HostDisplayHelper;
import app.model.DeviceItem;
import app.model.DeviceViewHolder;

/**
 * Shared icon and detail binding for device lists, passed on to the GatewayManager singleton.
 */
abstract class DeviceAdapterBase extends BaseListAdapter
{
	/**
	 * mainNodeID lets GatewayManager tell the current host apart when choosing the icon.
	 */
	public void setStatusIcon(ImageView imageview, Host node, String mainNodeID, String type, String deviceStatus)
	{
		HostDisplayHelper.getInstance().setDeviceIcon(imageview, node, mainNodeID, type, deviceStatus);
	}
	
	public int getStatusIcon(String status, String deviceType)
	{
		return HostDisplayHelper.getInstance().getDeviceIconRes(status, deviceType);
	}
	
	public void bindDeviceDetails(Context context, DeviceItem host, DeviceViewHolder holder, View view, ArrayList<HealthCheck> healthCheck)
	{
		HostDisplayHelper.getInstance().bindDeviceView(context, host, holder, view, healthCheck);
	}
	
}
