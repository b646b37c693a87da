/*
 * Checks whether an active network is connected, and shows a text in the app's MessageDialog.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import dialogs.MessageDialog;

public class Utilites {
    public static boolean isNetworkStatusAvialable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no network, so the method returns
        // false instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as unavailable.
        return info != null && info.isConnected();
    }

    public static void showErrorDialog(Activity activity, String text) {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.show();
        dialog.setText(text);
    }
}
