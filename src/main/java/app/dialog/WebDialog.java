/*
 * Shows a message in a dialog that closes when its root view is tapped, so there is no separate
 * close button. newInstance stores the message in a static field, so every instance shows the text
 * from the latest call; onCreateView inflates the layout, then bindContent fills in the text.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;

public class WebDialog extends BaseDialog {
    private static String message;
    private View rootView;

    private void bindContent() {
        TextView content = rootView.findViewById(R.id.content);
        content.setText(message);
        rootView.setOnClickListener(view -> onRootClick(view));
    }

    private void onRootClick(View view) {
        dismiss();
    }

    public static WebDialog newInstance(String value) {
        message = value;
        return new WebDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.dialog_web, container);
        // bindContent reads rootView, so it must run after that field is assigned.
        bindContent();
        return rootView;
    }
}
