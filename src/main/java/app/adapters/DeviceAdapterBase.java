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
 * Shared icon and detail binding for device lists, passed on to the HostDisplayHelper singleton.
 */
abstract class DeviceAdapterBase extends BaseListAdapter
{
	/**
	 * operateState is the band steering status, which lets HostDisplayHelper choose the signal icon.
	 */
	public void setStatusIcon(ImageView imageview, Host node, String operateState, String connectType, String onLine)
	{
		HostDisplayHelper.getInstance().setDeviceIcon(imageview, node, operateState, connectType, onLine);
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
