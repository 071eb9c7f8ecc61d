package com.tallaren.gateway.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import app.devices.DeviceListFragment;
import app.devices.HealthMainFragment;
import app.devices.MoreFragment;
import app.devices.NetworkInfoFragment;
import app.devices.OverviewFragment;
import app.devices.SpeedTestFragment2;

import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.activities.InitActivity;
import com.tallaren.gateway.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 3: the main shell's tabs and back stack, from a start with a stored session. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends AppLaunch {

    @Test
    public void tabsOpenTheirScreensAndBackReturnsToOverview() {
        signInEarlier("ON");
        MainActivity main = launch(MainActivity.class);
        shows(main, OverviewFragment.class, R.id.overview);

        int[] tabs = {R.id.devices, R.id.wifi, R.id.speed, R.id.troubleshoot};
        Class<?>[] screens = {DeviceListFragment.class, NetworkInfoFragment.class, SpeedTestFragment2.class,
                HealthMainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shows(main, screens[i], tabs[i]);
            main.onBackPressed();
            shows(main, OverviewFragment.class, R.id.overview);
        }

        // More has no tab: the overview's link broadcasts its action to the shell
        main.findViewById(R.id.overviewMore).performClick();
        waitFor("More", () -> content(main) instanceof MoreFragment);
        main.onBackPressed();
        shows(main, OverviewFragment.class, R.id.overview);

        // back at the overview asks to press again before the app exits
        main.onBackPressed();
        assertEquals(main.getString(R.string.main_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void sessionEndedAtTheGatewayStartsOverWhenTheAppComesBack() {
        signInEarlier("ON");
        MainActivity main = launch(MainActivity.class);
        shows(main, OverviewFragment.class, R.id.overview);

        standIn.reset();
        controller.pause().stop();
        controller.restart().start().resume();
        follow(InitActivity.class);
        assertTrue(main.isFinishing());
    }

    private static Fragment content(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.fragment_Content);
    }

    private static void shows(MainActivity main, Class<?> screen, int tab) {
        waitFor(screen.getSimpleName(), () -> screen.isInstance(content(main)));
        assertTrue(main.findViewById(tab).isSelected());
    }
}
