/*
 * Lists hosts in a dialog as one text row per host: a bullet, two spaces and the URL-decoded host
 * name. getView inflates a new row on every call and ignores the recycled view, so no holder is
 * kept.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.CommonUtils;

import com.sylelin.entities.gateway.Host;
import com.tallaren.gateway.R;

import java.util.List;

/**
 * Adapter listing host names as bullet items.
 */
public class DeviceDialogAdapter extends DeviceAdapterBase {

    private Context context;
    private List<Host> hosts;

    public DeviceDialogAdapter(Context context, List<Host> hosts) {
        this.context = context;
        this.hosts = hosts;
    }

    @Override
    public int getCount() {
        return hosts == null ? 0 : hosts.size();
    }

    @Override
    public Object getItem(int position) {
        return hosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_devicedialog, viewGroup,false);
        TextView tvdevtext=v.findViewById(R.id.devietext);
        // The escape is the Unicode bullet character U+2022, followed by two spaces before the
        // decoded name.
        tvdevtext.setText("\u2022"+"  "+CommonUtils.urlDecode(hosts.get(i).hostName));
        return v;

    }


}
