/*
 * Asks the user to confirm blocking or unblocking a device and calls a listener only on
 * confirmation. newInstance stores the action and listener in static fields. onCreateView then
 * inflates the block or unblock layout to match the action and wires its buttons. The confirm
 * button calls onConfirm and dismisses; cancel only dismisses.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;

public class BlockDeviceDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Static, so the latest newInstance call sets the listener and action for every instance.
     */
    private static BlockConfirmListener confirmListener;
    private static BlockAction action;
    private View rootView;

    /**
     * The two bind methods differ only in which confirm button id they wire.
     */
    private void bindBlockViews() {
        titleView = (TextView) rootView.findViewById(R.id.title);
        rootView.findViewById(R.id.block).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
    }

    private void bindUnblockViews() {
        titleView = (TextView) rootView.findViewById(R.id.title);
        rootView.findViewById(R.id.unblock).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
    }

    public static BlockDeviceDialog newInstance(BlockAction act, BlockConfirmListener listener) {
        action = act;
        BlockDeviceDialog dialog = new BlockDeviceDialog();
        confirmListener = listener;
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.block:
            // Both confirm ids take the same path: notify first, then dismiss.
            case R.id.unblock:
                confirmListener.onConfirm();
                this.dismiss();
                break;
            case R.id.cancel:
                this.dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // If action is neither value, rootView stays null and no view is returned.
        if (action == BlockAction.BLOCK) {
            rootView = inflater.inflate(R.layout.dialog_block_device, container);
            bindBlockViews();
        } else if (action == BlockAction.UNBLOCK) {
            rootView = inflater.inflate(R.layout.dialog_unblock_device, container);
            bindUnblockViews();
        }
        return rootView;
    }

    public enum BlockAction {BLOCK, UNBLOCK}

    public interface BlockConfirmListener {
        void onConfirm();
    }
}
