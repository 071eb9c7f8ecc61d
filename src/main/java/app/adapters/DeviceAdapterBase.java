package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.Host;

import java.util.ArrayList;

import app.devicelist.GatewayManager;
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
		GatewayManager.getInstance().setStatusIcon(imageview, node, mainNodeID, type, deviceStatus);
	}
	
	public int getStatusIcon(String status, String deviceType)
	{
		return GatewayManager.getInstance().getStatusIcon(status, deviceType);
	}
	
	public void bindDeviceDetails(Context context, DeviceItem host, DeviceViewHolder holder, View view, ArrayList<HealthCheck> healthCheck)
	{
		GatewayManager.getInstance().bindDeviceDetails(context, host, holder, view, healthCheck);
	}
	
}
