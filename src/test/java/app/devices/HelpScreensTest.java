package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.activities.HelpActivity;
import com.tallaren.gateway.ui.activities.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest extends GatewayScreenTest {

    private HelpActivity help;

    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : help.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The help pages lead from the trouble to the lights check and to the retry that reaches the gateway. */
    @Test
    public void helpPagesLeadToTheGateway() {
        help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ViewPager pager = help.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());

        page(HelpTypeFragment.class).getView().findViewById(R.id.helpLights).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        page(LightHelpFragment.class).getView().findViewById(R.id.no).performClick();
        idle();
        assertEquals(3, pager.getCurrentItem());
        page(HelpNoConnectionFragment.class).getView().findViewById(R.id.retry).performClick();
        idle();
        assertEquals(0, pager.getCurrentItem());

        page(HelpTypeFragment.class).getView().findViewById(R.id.helpNetwork).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        page(NetworkHelpFragment.class).getView().findViewById(R.id.retry).performClick();
        waitFor("start screen opened", () -> shadowOf(help).peekNextStartedActivity() != null);
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(help.isFinishing());
    }
}
