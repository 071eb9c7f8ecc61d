/*
 * Shows a network name with its passphrase, or an unencrypted notice, and asks the user to
 * confirm. newInstance stores the name, passphrase, security type and listener in static fields.
 * bindViews fills the text from those fields according to the type. Sure calls onConfirm and
 * dismisses; cancel only dismisses.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.CommonUtils;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

public class SsidSecurityDialog extends BaseDialog implements View.OnClickListener{
    private static ConfirmListener confirmListener;
    private static String ssidName;
    private static String passPhrase;
    private static String securityType;
    private View rootView;

    private void bindViews() {
        titleView = (TextView)rootView.findViewById(R.id.ssidName);
        TextView securityCodeText = (TextView) rootView.findViewById(R.id.securityCode);
        TextView passPhraseText = (TextView) rootView.findViewById(R.id.passPhrase);
        TextView cancelText = (TextView) rootView.findViewById(R.id.cancel);
        TextView sureText = (TextView) rootView.findViewById(R.id.sure);

        // The name and passphrase are URL-decoded before display.
        titleView.setText(CommonUtils.urlDecode(ssidName));
        // Type "0" shows the unencrypted label instead of the passphrase, and "1" also sets the
        // WEP security label. Any other type, or null, shows only the decoded passphrase.
        if (null != securityType) {
            if (securityType.equals("0")) {
                passPhraseText.setText(getString(R.string.unencrypted));
            } else if (securityType.equals("1")) {
                securityCodeText.setText(getString(R.string.security_code_wep));
                passPhraseText.setText(CommonUtils.urlDecode(passPhrase));
            } else
                passPhraseText.setText(CommonUtils.urlDecode(passPhrase));
        } else {

            passPhraseText.setText(CommonUtils.urlDecode(passPhrase));
        }
        cancelText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        // Only the passphrase text gets the regular font.
        FontManager.getInstance(getActivity()).applyRegular(passPhraseText);
    }

    public static SsidSecurityDialog newInstance(String ssidname, String passPhraseText, String security, ConfirmListener listener) {
        SsidSecurityDialog dialog = new SsidSecurityDialog();
        ssidName = ssidname;
        passPhrase = passPhraseText;
        securityType = security;
        confirmListener = listener;

        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                this.dismiss();
                break;
            case R.id.sure:
                confirmListener.onConfirm();
                this.dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates into container, and bindViews then looks up its views from rootView.
        rootView = inflater.inflate(R.layout.dialog_ssid_security_code, container);
        bindViews();
        return rootView;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
