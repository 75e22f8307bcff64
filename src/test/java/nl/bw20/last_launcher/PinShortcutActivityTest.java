/*
 * Robolectric tests drive PinShortcutActivity with a confirm-pin-shortcut intent whose pin request
 * is backed by a hand-built stub, letting each test control the request's validity and observe
 * whether it gets accepted. Each test sets the fields, calls launch(), then inspects the latest
 * alert dialog and whether the activity is finishing.
 */
package nl.bw20.last_launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.pm.*;
import android.os.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PinShortcutActivityTest {
    /**
     * The stub reads valid on every isValid call, so a test must change it before launch; accepted
     * turns true only when the activity calls accept.
     */
    boolean valid = true, accepted;

    PinShortcutActivity launch() {
        ShortcutInfo shortcut = new ShortcutInfo.Builder(RuntimeEnvironment.getApplication(), "id").setShortLabel("Mail").build();
        IPinItemRequest system = new IPinItemRequest.Stub() {
            public boolean isValid() { return valid; }
            // The assignment both records the call and returns true to the caller as a successful
            // accept.
            public boolean accept(Bundle options) { return accepted = true; }
            public ShortcutInfo getShortcutInfo() { return shortcut; }
            public AppWidgetProviderInfo getAppWidgetProviderInfo() { return null; }
            public Bundle getExtras() { return null; }
        };
        Intent intent = new Intent(LauncherApps.ACTION_CONFIRM_PIN_SHORTCUT).putExtra(LauncherApps.EXTRA_PIN_ITEM_REQUEST,
                new LauncherApps.PinItemRequest(system, LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT));
        return Robolectric.buildActivity(PinShortcutActivity.class, intent).setup().get();
    }

    @Test public void okAcceptsValidShortcut() {
        // Labelling the launcher's own package makes the dialog name "Example" as the source app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("nl.bw20.last_launcher").applicationInfo.nonLocalizedLabel = "Example";
        PinShortcutActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add Mail from Example?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper before the assertions check its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(accepted);
        assertTrue(activity.isFinishing());
    }

    @Test public void invalidRequestFinishesWithoutDialog() {
        valid = false;
        assertTrue(launch().isFinishing());
        // No dialog is ever shown for an invalid request, so the latest one is null.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
