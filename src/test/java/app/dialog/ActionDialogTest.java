/*
 * Shows ActionDialog in a Robolectric activity and checks that its listener receives an ActionType
 * only on confirmation. Cancelling a log-out reports nothing, and OK reports LOGOUT once. A
 * factory reset's button stays disabled until suitable text is typed.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.tallaren.gateway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The restart, reset and log-out confirmations report only a confirmed choice. */
@RunWith(RobolectricTestRunner.class)
public class ActionDialogTest {

    /**
     * Every ActionType passed to the dialog's listener is appended here. JUnit makes a new test
     * object for each test, so each test starts with an empty list.
     */
    private final List<ActionDialog.ActionType> confirmed = new ArrayList<>();

    /**
     * Runs the pending fragment transaction and idles the main looper so the dialog's view exists
     * before getView is read. Each call builds a new dialog with the same listener.
     */
    private View show(Activity activity, ActionDialog.ActionType type) {
        ActionDialog dialog = ActionDialog.newInstance(type, confirmed::add);
        dialog.showDialog(activity.getFragmentManager());
        activity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return dialog.getView();
    }

    @Test
    public void logoutReachesTheListenerOnlyWhenConfirmed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        View view = show(activity, ActionDialog.ActionType.LOGOUT);
        view.findViewById(R.id.cancel).performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(confirmed.isEmpty());

        view = show(activity, ActionDialog.ActionType.LOGOUT);
        view.findViewById(R.id.ok).performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(1, confirmed.size());
        assertEquals(ActionDialog.ActionType.LOGOUT, confirmed.get(0));
        // After OK, the fragment manager is expected to find nothing under a null tag.
        assertNull(activity.getFragmentManager().findFragmentByTag(null));
    }

    @Test
    public void factoryResetNeedsResetTyped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = show(activity, ActionDialog.ActionType.RESET_FACTORY);
        View reset = view.findViewById(R.id.resetModem);
        assertFalse(reset.isEnabled());

        ((EditText) view.findViewById(R.id.input)).setText("rese");
        assertFalse(reset.isEnabled());
        ((EditText) view.findViewById(R.id.input)).setText(" Reset ");
        assertTrue(reset.isEnabled());
        reset.performClick();
        assertEquals(ActionDialog.ActionType.RESET_FACTORY, confirmed.get(0));
    }
}
