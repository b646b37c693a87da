/*
 * Base dialog that records its context and the App instance, and also the owner activity when the
 * context is an Activity, for subclasses to use.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.veltafen.thuocloban.App;

public class ParentDialog extends Dialog {
    public ParentDialog(Context ctx){
        super(ctx);
        init(ctx);
    }

    public ParentDialog(Context ctx, int theme) {
        super(ctx, theme);
        init(ctx);
    }

    public Context ctx;
    protected App app;
    protected RelativeLayout bgkr;
    /**
     * The owner activity is set only for Activity contexts; with any other context,
     * getOwnerActivity returns null to subclasses.
     */
    private void init(Context ctx) {
        setCancelable(true);
        if( ctx instanceof Activity )
            setOwnerActivity((Activity)ctx);
        this.ctx = ctx;
        app = (App) ctx.getApplicationContext();
    }

    /**
     * Starts c with CLEAR_TOP and SINGLE_TOP, so an existing instance in the task is reused and
     * the screens above it are cleared; the caller's class name is passed as call_activity.
     */
    public void go(Class<?> c) {
        Intent i = new Intent(ctx, c);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("call_activity", ctx.getClass().getName());
        ctx.startActivity( i );
    }

    private float x = 0;
    private float y = 0;

}
