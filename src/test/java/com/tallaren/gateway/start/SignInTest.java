/*
 * Tests sign-in on the login form reached at start-up. Each test gets a fresh form from loginForm,
 * types a security code, may tick remember-me, and presses login. It then checks three things: the
 * screen reached, the loginConfig "kplgin" flag in standIn's state, and what AppPreferences
 * stored. The code "4711" is accepted and "1234" is refused with an error containing "002".
 */
package com.tallaren.gateway.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.devices.DeviceListFragment;
import app.devices.LoginFragment;
import app.devices.OverviewFragment;
import app.gateway.AppPreferences;

import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.activities.LoginActivity;
import com.tallaren.gateway.ui.activities.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Sign in on the login screen that start-up opens, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppLaunch {

    @Test
    public void rightCodeWithRememberMeOpensOverviewAndNextStartSkipsLogin() {
        View form = loginForm();
        ((EditText) form.findViewById(R.id.pswd)).setText("4711");
        // Remember-me is clicked before login so that the choice goes out with the sign-in; kplgin
        // "ON" and the stored code below depend on this order.
        form.findViewById(R.id.rememberMe).performClick();
        form.findViewById(R.id.login).performClick();

        MainActivity main = follow(MainActivity.class);
        showsOverview(main);
        // the form's session brings the gateway's data: its model, online devices and Wi-Fi name
        waitFor("Gateway 1 online with 2 devices online on Home", () -> visibleTexts(main).containsAll(
                Arrays.asList("Gateway 1", "Gateway online", "2 devices online", "Home")));
        main.findViewById(R.id.devices).performClick();
        waitFor("the devices Phone, Laptop and Printer", () -> content(main) instanceof DeviceListFragment
                && visibleTexts(main).containsAll(Arrays.asList("Phone", "Laptop", "Printer")));
        // Remember-me as the gateway records it: "ON" here, "OFF" in the test that leaves the box
        // unticked.
        assertEquals("ON", standIn.state().getAsJsonObject("loginConfig").get("kplgin").getAsString());
        AppPreferences prefs = AppPreferences.getInstance(context);
        assertTrue(prefs.isRememberMe());
        assertEquals("4711", prefs.getSecurityCode());
        // User id "1" is stored only on success; after a refused code it stays "".
        assertEquals("1", prefs.getUserId());

        // A second launch of MainActivity, with the remembered session, must land on Overview
        // without passing through login.
        showsOverview(launch(MainActivity.class));
    }

    @Test
    public void rightCodeWithoutRememberMeAsksAgainAtNextStart() {
        View form = loginForm();
        ((EditText) form.findViewById(R.id.pswd)).setText("4711");
        form.findViewById(R.id.login).performClick();

        showsOverview(follow(MainActivity.class));
        assertEquals("OFF", standIn.state().getAsJsonObject("loginConfig").get("kplgin").getAsString());
        assertFalse(AppPreferences.getInstance(context).isRememberMe());

        // A new login form starts empty with remember-me unselected, so nothing from the earlier
        // sign-in without remember-me is prefilled.
        View again = loginForm();
        assertEquals("", ((EditText) again.findViewById(R.id.pswd)).getText().toString());
        assertFalse(again.findViewById(R.id.rememberMe).isSelected());
    }

    @Test
    public void wrongCodeStaysOnLoginWithTheGatewaysError() {
        View form = loginForm();
        ((EditText) form.findViewById(R.id.pswd)).setText("1234");
        form.findViewById(R.id.login).performClick();

        TextView error = form.findViewById(R.id.errMsg);
        // The error is waited for because it appears only after the gateway has answered; both
        // visibility and a non-empty text are required.
        waitFor("the error", () -> error.isShown() && error.getText().length() > 0);
        assertTrue(error.getText().toString(), error.getText().toString().contains("002"));
        // The login button must be enabled again so the user can retry with another code.
        assertTrue(form.findViewById(R.id.login).isEnabled());
        assertTrue(current instanceof LoginActivity);
        // A null next started activity means the refused code opened no other screen.
        assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", AppPreferences.getInstance(context).getUserId());
    }

    /** Starts the app (the stand-in's seed has nobody signed in) and returns the login form. */
    private View loginForm() {
        LoginActivity login = launch(LoginActivity.class);
        // Both conditions are needed: the fragment can be found by tag before its view exists, and
        // getView is null until then.
        waitFor("the login form", () -> login.getFragmentManager().findFragmentByTag("login") instanceof LoginFragment
                && login.getFragmentManager().findFragmentByTag("login").getView() != null);
        return login.getFragmentManager().findFragmentByTag("login").getView();
    }

    private static void showsOverview(MainActivity main) {
        // Checks the fragment in the content area and also the overview tab's selected state, so
        // the tab bar must agree with the content.
        waitFor("the overview", () -> content(main) instanceof OverviewFragment);
        assertTrue(main.findViewById(R.id.overview).isSelected());
    }
}
