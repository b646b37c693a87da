/*
 * Shows a dialog with a text body and a close label, and can finish the host activity when it
 * closes. The constructors only store fields. onCreate builds the view, using a custom layout when
 * resID is nonzero, and fills in the content text only if text is non-null. setMessage can be
 * called before or after the view exists, because it stores the value and writes it to the
 * TextView only once onCreate has set it.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.veltafen.thuocloban.R;

import utils.UiHelper;

public class TextDialog extends Dialog implements
        View.OnClickListener {

    public TextDialog(Activity act, String text, boolean finishOnClose ) {
        super(act);
        this.act = act;
        this.text = text;
        this.finishOnClose = finishOnClose;
    }

    public TextDialog(Activity act, String text ) {
        super(act);
        this.act = act;
        this.text = text;
        finishOnClose = false;
    }

    public TextDialog(Activity act, int resID ) {
        super(act);
        this.act = act;
        this.resID = resID;
    }

    public TextDialog(Activity act, boolean finishOnClose ) {
        super(act);
        this.act = act;
        this.finishOnClose = finishOnClose;
    }

    public TextDialog(Activity act ) {
        super(act);
        this.act = act;
        this.finishOnClose = false;
    }

    /**
     * Zero means the default text_dialog layout is used; any other value is passed to
     * setContentView, and that layout must still contain dialog_close_x, plus txt_content when
     * text is set.
     */
    public int resID = 0;
    private boolean finishOnClose = false;
    public Activity act;
    public Dialog d;
    public Context ctx;
    public TextDialog( Context ctx, String text ){
        super(ctx);
        this.ctx = ctx;
        this.text = text;
        this.finishOnClose = false;
    }
    public String text;
    private TextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView because Android requires window features to be set
        // before content is added.
        requestWindowFeature( Window.FEATURE_NO_TITLE );

        UiHelper.INIT(act);

        if( resID == 0)
            setContentView( R.layout.text_dialog );
        else
            setContentView( resID );
        TextView closeX = (TextView) findViewById(R.id.dialog_close_x);
        UiHelper.TEXTSIZE(closeX, 14);
        UiHelper.RESIZE( closeX, -1, 30);

        findViewById(R.id.dialog_close_x).setOnClickListener( this);
        if( text != null ) {
            this.tv = (TextView) findViewById(R.id.txt_content);
            this.tv.setText(text);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close_x:
                // Finishing needs both the flag and an activity; the Context constructor leaves
                // act null, so a dialog made that way only dismisses.
                if( finishOnClose && act != null)
                    act.finish();
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setMessage(String s) {
        // HTML in s is parsed and flattened to plain text, so tags are dropped and entities become
        // characters; for example "a &amp; b" is stored as "a & b".
        text = Html.fromHtml(s).toString();
        if( tv != null )
            tv.setText( text );
    }



}
