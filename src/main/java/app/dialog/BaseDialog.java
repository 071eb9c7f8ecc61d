package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Date;

import app.util.AppHelper;

import com.tallaren.gateway.manager.FontManager;

import theme.ColorHexProvider;

/**
 * Base for the app's dialogs: no title bar, transparent background, not cancelable, 90% of the
 * screen wide. Subclasses inflate their own view and may set titleView for the semibold font.
 */
public class BaseDialog extends DialogFragment {
    //重寫 dismiss() 方法，通過 getFragmentManager() 方法的結果是否為 null 來判斷 Fragment 是否還活着，
    // 如果 Fragment 還活着則調用 dismissAllowingStateLoss() 方法
    //重寫 show() 方法時為了不讓 DialogFragment 因為不恰當的狀態而拋出異常，在 show() 方法中捕獲該異常
    protected TextView titleView;

    String TAG = "Acme:" + this.getClass().getSimpleName();

    protected String formatString(int formatText, int colorResId, String value) {
        return String.format(getString(formatText), getColorHex(getActivity(), colorResId), value);
    }

    /**
     * The format takes four arguments in this order: colour hex, s5GH, the same colour hex again, s24.
     */
    protected String formatStrings(int formatText, int colorResId, String s5GH, String s24)
    {
        return String.format(getString(formatText), getColorHex(getActivity(), colorResId), s5GH, getColorHex(getActivity(), colorResId), s24);
    }

    public String getColorHex(Context context, int id) {
        return ColorHexProvider.getInstance().getHex(context, id);
    }

    /**
     * The tag is a timestamp plus the class name, so calls at different times get different tags
     * and show() normally takes the add branch.
     */
    public void showDialog(FragmentManager ft) {
        show(ft, AppHelper.formatTimestamp(new Date()) + this.getClass().getName());
    }

    /** The screens show their dialogs with show(fragmentManager): the same as showDialog. */
    public void show(FragmentManager ft) {
        showDialog(ft);
    }

    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // hide title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // set transparent background
        Window window = getDialog().getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // don't let user press cancel
        setCancelable(false);

        // Subclasses call this for the window settings above but return their own inflated view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subclasses assign titleView while building their view, so it is set before the first
        // onResume. Dialogs without a title skip this.
        if (titleView != null)
            FontManager.getInstance(getActivity()).applySemibold(titleView);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Window window = dialog.getWindow();
            if (window != null)
                window.setLayout((int) (metrics.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Commits with commitAllowingStateLoss and catches any exception
     * so that an unsuitable state does not crash the app.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null) {
            return;
        }
        try {
            FragmentTransaction ft = manager.beginTransaction();

            Fragment f = manager.findFragmentByTag(tag);

            // If this fragment is already present, the transaction takes it out; otherwise the
            // remove has no effect.
            ft.remove(this);

            if (!this.isAdded() && f == null) {
                ft.add(this, tag);

            } else {
                // If this fragment is already added or the tag is in use, the transaction only
                // does the remove above, recorded on the back stack under tag.
                ft.addToBackStack(tag);
            }
            ft.commitAllowingStateLoss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
