/*
 * Lets the user pick the app language from a radio list. currentIndex holds the saved language and
 * selectedIndex holds the tapped row, and Save is shown only while the two differ. Saving, or
 * leaving with a changed pick, opens LanguageSaveDialog. Confirming stores the language and
 * restarts the app from InitActivity, while discarding either leaves the screen or reverts the
 * pick.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.Language;
import com.tallaren.gateway.ui.activities.InitActivity;

import app.gateway.AppPreferences;

import app.adapters.RadioListAdapter;

import app.dialog.LanguageSaveDialog;

public class LanguageFragment extends BaseFragment {

    private View rootView;
    private String[] languages;
    /**
     * Both indexes are positions in the language_array string array.
     */
    private int selectedIndex = 0;
    private int currentIndex = 0;
    private RadioListAdapter languageAdapter;

    /**
     * Needs loadLanguageSettings to run first, since the adapter is built from languages and
     * selectedIndex.
     */
    private void setupList() {

        setupTitleBar(getString(R.string.set_language));
        ListView commonlist = (ListView) rootView.findViewById(R.id.commonlist);
        languageAdapter =
                new RadioListAdapter(languages,
                        selectedIndex, getActivity());
        commonlist.setOnItemClickListener((adapterView, view, i, l) ->
                onLanguageSelected(adapterView, view,i,l));
        commonlist.setAdapter(languageAdapter);

    }

    /**
     * Tapping the saved language again hides Save.
     */
    private void onLanguageSelected(AdapterView adapterView, View view, int i, long l) {
        languageAdapter.setSelectedIndex(i);
        selectedIndex = i;
        if (currentIndex == selectedIndex)
            hideMenuItem(R.id.save);
        else
            showMenuItem(R.id.save);
    }

    public static LanguageFragment newInstance() {
        return new LanguageFragment();
    }

    /**
     * The value of Language doubles as the row index in language_array, so enum values and array
     * order must line up.
     */
    private void loadLanguageSettings() {


        Language code = AppPreferences.getInstance(getActivity()).getLanguageType();
        languages = getActivity().getResources().getStringArray(R.array.language_array);

        selectedIndex =code.getValue();
        currentIndex = code.getValue();


    }

    /**
     * An action of "exit" makes Discard leave the screen. Any other action makes Discard restore
     * the saved row and hide Save.
     */
    private void showConfirmDialog(final String action) {
        LanguageSaveDialog dialog = LanguageSaveDialog.newInstance(new LanguageSaveDialog.LanguageListener() {
            @Override
            public void onDiscard() {
                if(action.equalsIgnoreCase("exit"))
                    getActivity().onBackPressed();
                else {
                    languageAdapter.setSelectedIndex(currentIndex);
                    selectedIndex = currentIndex;
                    hideMenuItem(R.id.save);
                }
            }

            @Override
            public void onSave(int i) {
                // Only choice 0 applies the language; any other value does nothing here.
                if (i==0)
                    applyLanguage();
            }
        });

        dialog.showDialog(getFragmentManager());
    }

    /**
     * Matches the picked row's text against the three language strings. A row that matches none
     * leaves the preference unchanged, but the app is still restarted.
     */
    private void applyLanguage() {
        String language = languages[selectedIndex];
        if (language.equals(getActivity().getResources().getString(R.string.language_auto)))
            AppPreferences.getInstance(getActivity()).setLanguageType(com.tallaren.gateway.manager.Language.Auto);
        else if (language.equals(getActivity().getResources().getString(R.string.language_english)))
            AppPreferences.getInstance(getActivity()).setLanguageType(com.tallaren.gateway.manager.Language.English);
        else if (language.equals(getActivity().getResources().getString(R.string.language_french)))
            AppPreferences.getInstance(getActivity()).setLanguageType(com.tallaren.gateway.manager.Language.France);
        restart();
    }

    private void restart() {
        Intent mainIntent = new Intent(getActivity(), InitActivity.class);
        // NEW_TASK with CLEAR_TASK drops the whole back stack, so every screen is rebuilt from
        // InitActivity under the new language.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.setting_save, menu);
        // Save stays hidden until onLanguageSelected sees a pick that differs from the saved one.
        hideMenuItem(R.id.save);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_set_language, container, false);

        // Settings load before setupList, which reads languages and selectedIndex.
        loadLanguageSettings();

        setupList();

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                // Home leaves directly when nothing changed and asks through the dialog otherwise.
                // Both handled items return true to consume the event.
                if (currentIndex == selectedIndex)
                    getActivity().onBackPressed();
                else
                    showConfirmDialog("exit");

                return true;
            case R.id.save:

                showConfirmDialog("save");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
