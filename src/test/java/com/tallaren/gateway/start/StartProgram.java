package com.tallaren.gateway.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.devices.LoginFragment;
import app.devices.OverviewFragment;

import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.activities.LoginActivity;
import com.tallaren.gateway.ui.activities.MainActivity;

import standin.agent.RouterAgent;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): brings up the gateway and router agent stand-ins, starts SylelinApp and InitActivity, lets
 * start-up run, prints the screen's visible texts and saves it to target/start-screen.png. With
 * the stand-in's seed nobody is signed in, so start-up lands on Login; with -Dstart.session=true
 * this phone signed in earlier (remember-me on), so it lands on Main with Overview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram extends AppLaunch {
    private static RouterAgent agent;

    /** The router agent stand-in where the app looks for it: its port on the gateway's address. */
    @BeforeClass
    public static void startAgent() throws IOException {
        try {
            agent = new RouterAgent(RouterAgent.DEFAULT_PORT);
        } catch (BindException taken) {
            agent = new RouterAgent(0);
            System.out.println("Port " + RouterAgent.DEFAULT_PORT + " is taken: router agent stand-in on " + agent.getPort());
        }
    }

    @AfterClass
    public static void stopAgent() throws IOException {
        agent.close();
    }

    @Test
    public void starts() throws Exception {
        Activity screen;
        if (Boolean.getBoolean("start.session")) {
            signInEarlier("ON");
            MainActivity main = launch(MainActivity.class);
            waitFor("the overview", () -> main.getFragmentManager().findFragmentById(R.id.fragment_Content) instanceof OverviewFragment
                    && visibleTexts(main).contains("Gateway 1"));
            screen = main;
        } else {
            LoginActivity login = launch(LoginActivity.class);
            waitFor("the login screen", () -> login.getFragmentManager().findFragmentByTag("login") instanceof LoginFragment);
            screen = login;
        }

        List<String> texts = visibleTexts(screen);
        File png = new File("target/start-screen.png");
        savePng(screen, png);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        assertTrue(texts.toString(), !texts.isEmpty());
    }
}
