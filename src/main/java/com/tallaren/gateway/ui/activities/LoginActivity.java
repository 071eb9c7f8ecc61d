/*
 * Shows the login fragment when started with the extra "login" in any letter case, and closes
 * itself when the extra is missing. Fragments are swapped into one container and each is put on
 * the back stack. Back navigation pops them until only the first remains.
 */
package com.tallaren.gateway.ui.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.tallaren.gateway.R;

import app.devices.BaseFragment;
import app.devices.LoginFragment;

public class LoginActivity extends SubBaseActivity {

    private BaseFragment loginFragment;
    private String currentTag;

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {

        // Results are passed straight to the fragment created in onCreate; the activity does not
        // handle them itself.
        loginFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // The first fragment is also a back stack entry, so at one entry back closes the activity
        // instead of leaving an empty container.
        if (count <= 1) {
            finish();
        } else {
            fragmentManager.popBackStack();
        }
    }

    private void showFragment(Fragment fragment, String tag) {
        currentTag = tag;
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // A fragment already present under this tag is not added again.
        if (getFragmentManager().findFragmentByTag(tag) == null) {
            fragmentTransaction.replace(R.id.fragment_Content, fragment, tag);
            fragmentTransaction.addToBackStack(null);
            // Allows the commit even after the activity state has been saved, in which case the
            // change can be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        String extra = getIntent().getStringExtra("extra");

        if (extra == null) {
            finish();
        } else if (extra.equalsIgnoreCase("Login")) {
            loginFragment = new LoginFragment();
            showFragment(loginFragment, extra);
        }
    }
}
