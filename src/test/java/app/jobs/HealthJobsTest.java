package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import app.db.HealthCheckRecord;
import app.devices.HealthMainFragment;
import app.devices.HealthStartFragment;

import com.tallaren.gateway.R;
import com.tallaren.gateway.start.AppLaunch;
import com.tallaren.gateway.ui.activities.HealthActivity;
import com.tallaren.gateway.ui.activities.MainActivity;

import gateway.GatewayStandIn;
import standin.agent.RouterAgent;

import java.io.File;
import java.net.BindException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 18-21: the health checks and their guided fixes, from the app's start against the health seed. */
@RunWith(RobolectricTestRunner.class)
public class HealthJobsTest extends AppLaunch {

    /** Replaces AppLaunch's: the stand-in seeded with the issues these flows handle. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        standIn = GatewayStandIn.fromFile(new File("stubs/gateway/gateway-seed-health.json"));
        gatewayIp = serve(standIn);
        try {
            agent = new RouterAgent(RouterAgent.DEFAULT_PORT);
        } catch (BindException taken) {
            agent = new RouterAgent(0);
        }
    }

    private MainActivity main;

    /** Signed in, the Troubleshoot tab open and its list loaded from the gateway. */
    private HealthMainFragment troubleshoot() {
        signInEarlier("ON");
        main = launch(MainActivity.class);
        main.findViewById(R.id.troubleshoot).performClick();
        waitFor("the issues", () -> content() instanceof HealthMainFragment
                && !"0".equals(text(R.id.securityCount)));
        return (HealthMainFragment) content();
    }

    private Fragment content() {
        return main.getFragmentManager().findFragmentById(R.id.fragment_Content);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The row's content (child 0 of the swipe row) or its "later" button (the right menu's). */
    private View row(int index, boolean later) {
        ViewGroup row = (ViewGroup) ((RecyclerView) main.findViewById(R.id.issuesList)).getChildAt(index);
        return later ? ((ViewGroup) row.getChildAt(2)).getChildAt(0) : row.getChildAt(0);
    }

    @Test
    public void issuesListCountsDefersAndOpensTheirFlows() {
        troubleshoot();
        assertEquals("2", text(R.id.securityCount));
        assertEquals("2", text(R.id.performanceCount));
        assertTrue(visibleTexts(main).contains("Home has a weak security code."));

        // "later" on the first row moves it to the ignored list, and a reload from the gateway keeps it there
        row(0, true).performClick();
        waitFor("the ignored row", () -> ((ListView) main.findViewById(R.id.sucessList)).getCount() == 1);
        main.findViewById(R.id.devices).performClick();
        main.findViewById(R.id.troubleshoot).performClick();
        waitFor("the list again", () -> content() instanceof HealthMainFragment
                && ((ListView) main.findViewById(R.id.sucessList)).getCount() == 1
                && ((RecyclerView) main.findViewById(R.id.issuesList)).getChildCount() > 0);
        assertEquals("1", text(R.id.securityCount));

        // a tap on the default-password row opens the security fix
        row(0, false).performClick();
        HealthActivity health = follow(HealthActivity.class);
        waitFor("the fix's start", () -> screen(health) instanceof HealthStartFragment);
        assertEquals("204", ((HealthCheckRecord) health.getIntent().getSerializableExtra("health_check_store")).resultId);
    }

    private static Fragment screen(Activity activity) {
        Fragment shown = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        return shown;
    }
}
