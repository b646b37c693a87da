/*
 * Plain white dialog with no title that shows a single line of text set through setText.
 */
package dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.veltafen.thuocloban.R;

public class MessageDialog extends ParentDialog {
    private TextView tv;
    private boolean finishOnDismiss = false;
    /**
     * The view is built in the constructor rather than in onCreate, so setText works straight
     * away, before or right after show().
     */
    public MessageDialog(Context ctx) {
        super(ctx);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setContentView(R.layout.dlg_message);
        tv = (TextView) findViewById(R.id.tv);
    }

    public void setText(String text){
        tv.setText(text);
    }
}
