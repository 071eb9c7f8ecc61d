/*
 * Draws a single-choice list of strings, each row a label and a radio image that shows as selected
 * when its position equals selectedIndex. setSelectedIndex and setAutoItem store their value and
 * redraw.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

/**
 * Adapter for a list of radio items.
 */
public class RadioListAdapter extends BaseListAdapter
{
	/**
	 * -1 matches no position, so no row is marked until an index is set.
	 */
	private int selectedIndex = -1;
	/**
	 * Only the value 0 changes any label; see the check in getView.
	 */
	private int autoIndex = -1;
	private String firstItemText;
	private String[] items;
	private Context context;
	
	public RadioListAdapter(String[] items, int selectedIndex, Context context)
	{
		this.items = items;
		this.selectedIndex = selectedIndex;
		this.context = context;
	}
	
	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}
	
	public void setAutoItem(int index, String text)
	{
		autoIndex = index;
		firstItemText = text;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return items.length;
	}
	
	@Override
	public Object getItem(int position)
	{
		return items[position];
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RadioHolder holder;
		if (convertView == null)
		{
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new RadioHolder();
			convertView = inflater.inflate(R.layout.item_lv_layout, parent, false);
			holder.label = (TextView) convertView.findViewById(R.id.item_tv);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_cb);
			// The font is applied once, when the row is inflated, and recycled rows keep it.
			FontManager.getInstance(parent.getContext()).applySemibold(holder.label);
			convertView.setTag(holder);
		}
		else
		{
			holder = (RadioHolder) convertView.getTag();
		}
		// With autoIndex 0, the first row shows the auto2 string formatted with firstItemText
		// instead of items[0]. For example, setAutoItem(0, "36") changes row 0 only, and any other
		// index leaves every label as its item.
		if (autoIndex == 0 && position == 0)
		{
			holder.label.setText(context.getResources().getString(R.string.auto2, firstItemText));
		}
		else
		{
			holder.label.setText(items[position]);
		}
		
		// Both branches set the background so a recycled row drops the previous selection image.
		if (selectedIndex == position)
		{
			holder.icon.setBackgroundResource(R.drawable.radio_butto_select);
		}
		else
		{
			holder.icon.setBackgroundResource(R.drawable.radio_butto_unselect);
		}
		
		return convertView;
	}
	
	public static class RadioHolder
	{
		TextView label;
		ImageView icon;
	}
}
