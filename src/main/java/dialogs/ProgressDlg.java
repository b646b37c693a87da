/*
 * Blocking spinner dialog shown while a network call runs; callers show it before enqueueing and
 * dismiss it in each callback.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.veltafen.thuocloban.R;

public class ProgressDlg extends Dialog {
    public ProgressDlg(Context ctx) {
        super(ctx);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Transparent window with no dimming, so only the spinner appears over the unchanged
        // screen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        // The back key and outside taps cannot close it; only dismiss() does.
        setCancelable( false );
        setContentView(R.layout.prg_dlg);


        ProgressBar pb = (ProgressBar) findViewById( R.id.prg_circle ) ;
        Drawable drawable = pb.getIndeterminateDrawable();
        // Tints the indeterminate spinner drawable with a fixed colour, and SRC_ATOP keeps the
        // drawable's shape.
        drawable.setColorFilter(Color.parseColor("#66CCFF"), PorterDuff.Mode.SRC_ATOP);
    }
}
