package nl.bw20.last_launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.os.Bundle;

/** Activity that handles a request to pin a shortcut.
 * It asks the user for confirmation and accepts the pin request when confirmed.
 * Only applicable to API 26 and up; on older versions it finishes right away.
 */
final public class PinShortcutActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pin request classes exist only from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            finish();
            return;
        }

        LauncherApps launcherApps = getSystemService(LauncherApps.class);
        LauncherApps.PinItemRequest request = (launcherApps != null) ? launcherApps.getPinItemRequest(getIntent()) : null;
        ShortcutInfo sh = (request == null) ? null : request.getShortcutInfo();

        // A pin request can also be for a widget, and stops being valid once answered, so only a
        // valid shortcut request goes on.
        if (request == null || !request.isValid() || request.getRequestType() != LauncherApps.PinItemRequest.REQUEST_TYPE_SHORTCUT || sh == null) {
            finish(); // Not a valid shortcut
            return;
        }
        
        // Try the short label, then the long label, then the shortcut id.
        CharSequence label = sh.getShortLabel();
        if (label == null) {
            label = sh.getLongLabel();
            if (label == null)
                label = sh.getId();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_Alert).setTitle(R.string.pindialog_title);

        // Fall back to the package name when the application label cannot be found
        String packageName = sh.getPackage();
        CharSequence appName = packageName;
        try {
            appName = getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {}

        // Any dismissal finishes the activity, but only the positive button accepts, so cancelling
        // leaves the request unaccepted.
        builder.setMessage( getString(R.string.pindialog_message, label, appName) )
                .setPositiveButton(R.string.pindialog_ok, (dialog, which) -> request.accept())
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
