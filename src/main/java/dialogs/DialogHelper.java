/*
 * Builds and shows a non-cancelable alert with a custom title and message layout, then styles its
 * buttons. alert gives a single OK button, while dialogBuilder adds a cancel button, with labels
 * from string resources, when a cancel listener is given.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltafen.thuocloban.R;

public class DialogHelper {
    private Context ctx;

    public DialogHelper(Context ctx){
        this.ctx = ctx;
    }

    public void alert(String title, String message, DialogInterface.OnClickListener okListener) {
        dialogBuilder(title, message, okListener, null);
    }

    protected void dialogBuilder(String title, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
        // Set to false so the back key and outside taps do not close the alert; a button press is
        // needed.
        alertBuilder.setCancelable(false);
        // With both listeners null, OK just closes the dialog. With only okListener, OK runs it.
        // With a cancelListener present, there are two buttons, and the positive one gets
        // okListener even if it is null.
        if (cancelListener == null && okListener == null) {
            alertBuilder.setPositiveButton("OK", null);
        } else if (cancelListener == null && okListener != null) {
            alertBuilder.setPositiveButton("OK", okListener);
        } else {
            alertBuilder.setNegativeButton(ctx.getString(R.string.btn_huy), cancelListener);
            alertBuilder.setPositiveButton(ctx.getString(R.string.btn_yes), okListener);
        }
        View titleView =
                LayoutInflater.from(ctx).inflate(R.layout.dialog_content, null);
        alertBuilder.setView(titleView);
        TextView dialogTitle = (TextView) titleView.findViewById(R.id.title);
        dialogTitle.setText(title);
        TextView dialogMessage = (TextView) titleView.findViewById(R.id.message);
        dialogMessage.setText(message);
        final AlertDialog alert = alertBuilder.create();
        // The buttons are fetched only after show(), because AlertDialog creates them when it is
        // first shown.
        alert.show();
        TextView btnYes = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        TextView btnNo = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnYes.setTextColor(Color.parseColor("#007aff"));
        btnNo.setTextColor(Color.parseColor("#007aff"));
        btnYes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        btnNo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    }
}
