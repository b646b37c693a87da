package views;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A screen part that Home adds into its layout: it shows and hides itself over Home.
 */
public class ParentView extends FrameLayout {
    public ParentView(Context context) {
        super(context);
    }

    public void setContentView(int layout) {
        LayoutInflater.from(getContext()).inflate(layout, this, true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    /** Opens a screen over Home; Home.inMenu is left as it is, so an open menu stays open. */
    public void go(Class<?> myClass) {
        Intent intent = new Intent(getContext(), myClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getContext().startActivity(intent);
    }
}
