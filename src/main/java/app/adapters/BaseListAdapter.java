/*
 * Common base for the app's list adapters; its package-private constructor limits subclasses to
 * this package.
 */
package app.adapters;

import android.widget.BaseAdapter;

public abstract class BaseListAdapter extends BaseAdapter
{
	BaseListAdapter()
	{
		super();
	}
}
