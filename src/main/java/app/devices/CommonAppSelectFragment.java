/*
 * Shows a single-choice list of strings passed in through the arguments and reports the chosen
 * index back through callback, either as a common app choice or as a protocol choice, depending on
 * the "action" argument. onCreate reads action, items and selectid. onCreateView then inflates the
 * layout, sets up the action bar (which also builds the list), takes key focus so it can catch
 * Back, and hides the soft keyboard. A tap on an item, Back, or the home button each end in
 * finishWithSelection, which reports selectedId and then pops the screen. setupActionBar and
 * finishWithSelection both call methods on action, so the arguments must include it.
 */
package app.devices;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallaren.gateway.R;

import app.adapters.RadioListAdapter;

public class CommonAppSelectFragment extends BaseFragment {

    /**
     * Only "COMMON" and "PROTOCOL" pick a title and a callback method; any other value leaves the
     * title unchanged and reports nothing.
     */
    private String action;
    private String[] items;
    /**
     * Index into items. It starts as the "selectid" argument, which Bundle.getInt makes 0 when
     * absent, and each tap overwrites it.
     */
    private int selectedId;
    private View rootView;

    private RadioListAdapter optionAdapter;

    private void setupList() {
        ListView list = rootView.findViewById(R.id.commonlist);
        // The adapter gets the starting index so the current choice's radio is shown checked.
        optionAdapter = new RadioListAdapter(items, selectedId, getActivity());
        list.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));
        list.setAdapter(optionAdapter);
    }

    private void setupKeyListener() {
        // The root view must be focusable and focused to receive key events, which is how Back
        // reaches onKey.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> onKey(v, keyCode, event));
    }

    private void setupActionBar() {
        setHasOptionsMenu(true);
        ActionBar bar = getActivity().getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(false);
            bar.setLogo(R.drawable.actionbar_navigate_icon);
            if (action.equals("COMMON")) {
                bar.setTitle(R.string.common_app);
            } else if (action.equals("PROTOCOL")) {
                bar.setTitle(R.string.protocol);
            }
            bar.show();
        }
        // The list is built here, so it is only set up after the action bar.
        setupList();
    }

    private void onItemClicked(AdapterView parent, View view, int position, long id) {
        selectedId = position;
        // The adapter's checked row is updated before the screen is left.
        optionAdapter.setSelectedIndex(position);
        finishWithSelection();
    }

    private boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of Back is consumed; the press-down and all other keys return false and
        // are handled elsewhere.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finishWithSelection();
                return true;
            }
        }
        return false;
    }

    private void finishWithSelection() {
        // With no callback, nothing is reported and the screen stays open, because this return
        // also skips onBackPressed.
        if (callback == null)return;
        if (action.equalsIgnoreCase("COMMON")) {
            callback.onCommonSelected(selectedId);
        } else if (action.equalsIgnoreCase("PROTOCOL")) {
            callback.onProtocolSelected(selectedId);
        }
        // The host activity's Back handling removes the screen after the result has been reported.
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            action = getArguments().getString("action");
            items = getArguments().getStringArray("arraydata");
            selectedId = getArguments().getInt("selectid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_commonapp_select, container, false);
        setupActionBar();
        setupKeyListener();
        // Hides any keyboard left open by the previous screen.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                if (getActivity() != null) {
                    finishWithSelection();
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
