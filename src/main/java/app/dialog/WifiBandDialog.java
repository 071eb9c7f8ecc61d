/*
 * Shows one of two band dialogs, chosen by a static BandMode. In the open mode the user picks
 * between the first SSID of each of two lists. newInstance stores the mode, both lists and the
 * listener in static fields; onCreateView picks a layout from them, and the setup methods wire the
 * buttons. Every button reports to onBandResult with the mode and a number: 0 or 1 for a confirmed
 * choice, -1 for cancel. onDestroy clears the lists and listener unless the activity is changing
 * configuration.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelin.entities.gateway.SSID;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import app.util.CommonUtils;

import java.util.List;

public class WifiBandDialog extends BaseDialog{

    private static BandMode bandMode;
    private static List<SSID> ssidList1;
    private static List<SSID> ssidList2;
    private static BandListener bandListener;
    /**
     * 0 means the first list's entry and 1 the second. It is reset to 0 on every open-layout
     * setup, so confirming without tapping a row reports 0.
     */
    private int selectMode = 0;

    //BANDCLOSE
    private void setupCloseBand(View callCell){
        titleView = callCell.findViewById(R.id.pausetitle);

        callCell.findViewById(R.id.sure).setOnClickListener(this::confirm);
        callCell.findViewById(R.id.cancel).setOnClickListener(this::cancel);

    }

    private void confirm(View view){
        // BANDCLOSE confirm reports 0, and its cancel reports -1.
        bandListener.onBandResult(bandMode, 0);
        dismiss();
    }

    private void cancel(View view){
        bandListener.onBandResult(bandMode, -1);
        dismiss();
    }

    //BANDOPEN
    private void setupOpenBand(View callCell) {
        titleView = callCell.findViewById(R.id.pausetitle);

        TextView ssid1 = callCell.findViewById(R.id.ssid1);
        TextView ssid2 = callCell.findViewById(R.id.ssid2);
        TextView wifitext = callCell.findViewById(R.id.content);
        RelativeLayout ssidLayout1 = callCell.findViewById(R.id.ssidonelay);
        RelativeLayout ssidLayout2 = callCell.findViewById(R.id.ssidtwolay);

        ImageView cb1 = callCell.findViewById(R.id.item_cb1);
        ImageView cb2 = callCell.findViewById(R.id.item_cb2);

        FontManager.getInstance(getActivity()).applySemiBoldItalic(wifitext);
        // The rows count as one network when either list is null or the first names match ignoring
        // case, for example "Home" and "home". Then the second row is hidden and the first is
        // disabled. A non-null list must hold at least one entry, because get(0) is read without a
        // size check.
        if (WifiBandDialog.ssidList1 == null || ssidList2 == null || (WifiBandDialog.ssidList1.get(0).ssidName).equalsIgnoreCase(ssidList2.get(0).ssidName)) {
            ssidLayout2.setVisibility(View.GONE);
            ssidLayout1.setEnabled(false);
        }
        if (WifiBandDialog.ssidList1 != null) {
            ssid1.setText(CommonUtils.urlDecode(WifiBandDialog.ssidList1.get(0).ssidName));
        }
        if (ssidList2 != null) {
            ssid2.setText(CommonUtils.urlDecode(ssidList2.get(0).ssidName));
        }
        selectMode = 0;
        ssidLayout1.setOnClickListener(v -> {
            selectFirst(cb1, cb2, v);
        });
        ssidLayout2.setOnClickListener(v -> {
            selectSecond(cb1, cb2, v);
        });
        callCell.findViewById(R.id.sure).setOnClickListener(this::confirmSelection);
        callCell.findViewById(R.id.cancel).setOnClickListener(this::cancelSelection);
    }

    private void selectFirst(ImageView cb1, ImageView cb2, View view){
        selectMode = 0;
        cb1.setBackgroundResource(R.drawable.radio_butto_select);
        cb2.setBackgroundResource(R.drawable.radio_butto_unselect);
    }

    private void selectSecond(ImageView cb1, ImageView cb2, View view){
        selectMode = 1;
        cb1.setBackgroundResource(R.drawable.radio_butto_unselect);
        cb2.setBackgroundResource(R.drawable.radio_butto_select);
    }

    private void confirmSelection(View view){
        bandListener.onBandResult(bandMode, selectMode);
        dismiss();
    }

    private void cancelSelection(View view){
        // Cancel reports -1 so the listener can tell it from a selection of 0 or 1.
        bandListener.onBandResult(bandMode, -1);
        dismiss();
    }

    public interface BandListener{
        void onBandResult(BandMode state, int selected);
    }

    public enum BandMode{
        BANDCLOSE,  BANDOPEN
    }

    public static WifiBandDialog newInstance(BandMode mode, List<SSID> ssidList, List<SSID> ssidList_5g, BandListener listener){
        WifiBandDialog.bandMode = mode;
        WifiBandDialog.ssidList1 = ssidList;
        WifiBandDialog.ssidList2 = ssidList_5g;
        bandListener = listener;
        return new WifiBandDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = null;
        if (bandMode == BandMode.BANDCLOSE){
            v = inflater.inflate(R.layout.layout_cell_closeband, container, false);
            setupCloseBand(v);
        }else if (bandMode == BandMode.BANDOPEN){
            // The same test as in setupOpenBand, inverted: distinct first names get the two-row
            // layout, and anything else gets the single-row variant. That variant must still
            // contain every view setupOpenBand looks up, including the second row.
            if (WifiBandDialog.ssidList1 != null && ssidList2 != null && !(WifiBandDialog.ssidList1.get(0).ssidName).equalsIgnoreCase(ssidList2.get(0).ssidName)) {
                v = inflater.inflate(R.layout.layout_cell_openband, container, false);
            } else {
                v = inflater.inflate(R.layout.layout_cell_openband_same, container, false);
            }
            setupOpenBand(v);
        }else {
            v = super.onCreateView(inflater, container, savedInstanceState);
        }
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // During a configuration change the recreated dialog reads the same static lists and
        // listener, so they are kept. Otherwise they are set to null, which releases them.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            bandListener = null;
            WifiBandDialog.ssidList1 = null;
            WifiBandDialog.ssidList2 = null;
        }
    }
}
