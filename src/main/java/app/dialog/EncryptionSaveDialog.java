/*
 * Shows three pass/fail icons from flags given to newInstance and reports which button the user
 * chose. The listener and flags are static fields set by newInstance and read in bindViews.
 * Not-save reports option 1 and close reports option 2, each followed by dismiss.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallaren.gateway.R;

public class EncryptionSaveDialog extends BaseDialog {
    private static PasswordSaveListener listener;
    /**
     * Static, so they always reflect the latest newInstance call.
     */
    private static boolean encryptionOneGood, encryptionTwoGood, encryptionThreeGood;

    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(R.id.pausetitle);
        ImageView encypImageOne = (ImageView) v.findViewById(R.id.encyptionimagea);
        ImageView encypImageTwo = (ImageView) v.findViewById(R.id.encyptionimageb);
        ImageView encypImageThree = (ImageView) v.findViewById(R.id.encyptionimagec);
        // Each flag independently picks the good or fail drawable for its image.
        encypImageOne.setImageResource(encryptionOneGood?R.drawable.encypgood:R.drawable.encypfail);
        encypImageTwo.setImageResource(encryptionTwoGood?R.drawable.encypgood:R.drawable.encypfail);
        encypImageThree.setImageResource(encryptionThreeGood?R.drawable.encypgood:R.drawable.encypfail);
        v.findViewById(R.id.notsave).setOnClickListener(this::onNotSaveClicked);
        v.findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
    }

    private void onNotSaveClicked(View view){
        // Option 1 means not-save here; this dialog only ever sends 1 or 2.
        listener.onOptionSelected(1);
        dismiss();
    }

    private void onCloseClicked(View view){
        listener.onOptionSelected(2);
        dismiss();
    }

    public static EncryptionSaveDialog newInstance(PasswordSaveListener pListener, boolean encypOne, boolean encypTwo, boolean encypThree) {
        listener = pListener;
        encryptionOneGood = encypOne;
        encryptionTwoGood = encypTwo;
        encryptionThreeGood = encypThree;
        return new EncryptionSaveDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.dialog_encyp_save_pass, container, false);
        bindViews(v);
        return v;
    }

    public interface PasswordSaveListener {
        void onOptionSelected(int option);
    }
}
