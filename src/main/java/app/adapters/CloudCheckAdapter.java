/*
 * Shows speed-test records as rows of room name and converted speed. Records of type "longclick"
 * are highlighted and get an average-seconds line built from their count. setRecords replaces the
 * list and redraws, and getView reuses rows through a holder kept in the view tag.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallaren.gateway.R;

import app.models.SpeedRecord;
import app.util.AppHelper;

import java.util.List;

public class CloudCheckAdapter extends BaseAdapter
{
	/**
	 * Null until setRecords is called; getCount reports zero in that case.
	 */
	private List<SpeedRecord> records;
	private Context context;
	
	public CloudCheckAdapter(Context context)
	{
		this.context = context;
	}
	
	public void setRecords(List<SpeedRecord> records)
	{
		this.records = records;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return records == null ? 0 : records.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return records.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CloudCheckHolder holder = null;
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new CloudCheckHolder();
			convertView = inflater.inflate(R.layout.item_cloudcheck, parent, false);
			holder.positionText = (TextView) convertView.findViewById(R.id.recordpositext);
			holder.speedText = (TextView) convertView.findViewById(R.id.recordspeedtext);
			holder.timeText = (TextView) convertView.findViewById(R.id.timecountext);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.clouditemlay);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CloudCheckHolder) convertView.getTag();
		}
		
		// The type check ignores case, so "LongClick" also matches. Both branches set the time
		// text's visibility and the row background, because a recycled row may still carry the
		// other style.
		if (records.get(position).type.equalsIgnoreCase("longclick"))
		{
			holder.timeText.setVisibility(View.VISIBLE);
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.aqua_light));
			// The count is turned into a string and inserted into the sweetspot_secaverage format
			// string.
			holder.timeText.setText(String.format(context.getResources().getString(R.string.sweetspot_secaverage),
					String.valueOf(records.get(position).count)));
		}
		else
		{
			holder.timeText.setVisibility(View.GONE);
			holder.layout.setBackgroundColor(context.getResources().getColor(R.color.grey_background));
		}
		holder.positionText.setText(records.get(position).roomName);
		// The speed shown is whatever AppHelper.convertSpeed returns for the raw speed, turned
		// into text.
		holder.speedText.setText(String.valueOf(AppHelper.convertSpeed(records.get(position).speed)));
		
		return convertView;
	}
	
	private class CloudCheckHolder
	{
		TextView positionText;
		TextView speedText;
		TextView timeText;
		LinearLayout layout;
	}
}
