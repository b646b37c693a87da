/*
 * Reads the crash report that ForceCloseHandler stored and, when one exists, shows it in an alert
 * titled with the app name.
 */
package errors;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.veltafen.thuocloban.R;

import dialogs.DialogHelper;

import utils.ForceCloseHandler;

/**
 * Shows the report that ForceCloseHandler kept of the last crash, once, and clears it.
 */
public class ErrorManager {
    public ErrorManager(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(ForceCloseHandler.PREFS, Context.MODE_PRIVATE);
        String report = prefs.getString(ForceCloseHandler.KEY, null);
        if (report != null) {
            // The key is removed with a synchronous commit before the alert opens, so the same
            // report is not shown again even if the app dies while the alert is up.
            prefs.edit().remove(ForceCloseHandler.KEY).commit();
            new DialogHelper(activity).alert(activity.getString(R.string.app_name), report, null);
        }
    }
}
