/*
 * Presents a language picker dialog with three language buttons and a cancel button. Each time it
 * is shown, show runs resizeUI, which sizes and spaces the views through UiHelper and then
 * rebuilds the rounded backgrounds before the dialog appears. Picking a language passes a language
 * code to the Home that created the dialog and then closes it, while cancel only closes it. The
 * context given to the constructor must be a Home, since onClick casts it.
 */
package screens;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltafen.thuocloban.R;

import utils.UiHelper;

import views.ParentView;

public class Language extends ParentView implements View.OnClickListener {
    Button VN;
    Button CN;
    Button EN;
    Button cancel;
    TextView title;
    /**
     * Kept only for onClick, which casts it to Home, so a dialog built from any other context
     * throws ClassCastException on the first language pick.
     */
    Context ctx;
    RelativeLayout root;
    LinearLayout center;

    public Language(Context context) {
        super(context);
        setContentView(R.layout.language);
        ctx = context;

        VN = (Button) findViewById(R.id.btn_vn);
        CN = (Button) findViewById(R.id.btn_cn);
        EN = (Button) findViewById(R.id.btn_en);
        cancel = (Button) findViewById(R.id.btn_cancel);
        title = (TextView) findViewById(R.id.title);
        root = (RelativeLayout) findViewById(R.id.lay_lang);
        center = (LinearLayout) findViewById(R.id.lay_center);

        // Listeners are attached through fresh lookups of the same ids held in the fields above,
        // so the handlers and the fields refer to the same buttons.
        findViewById(R.id.btn_vn).setOnClickListener(this);
        findViewById(R.id.btn_en).setOnClickListener(this);
        findViewById(R.id.btn_cn).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each language case hands over its code first and dismisses second, so the dialog stays
        // open if setLang throws. Any other view id falls to the default and does nothing.
        switch (v.getId()) {
            case R.id.btn_vn:
                ((Home) ctx).setLang("vi");
                dismiss();
                break;
            case R.id.btn_cn:
                ((Home) ctx).setLang("zh");
                dismiss();
                break;
            case R.id.btn_en:
                ((Home) ctx).setLang("en");
                dismiss();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Public so callers can reapply the sizing, though show already calls it on every display.
     * createDrawable runs last, after all sizes and margins are set.
     */
    public void resizeUI() {

        UiHelper.RESIZE(VN, 180, 44);
        UiHelper.RESIZE(CN, 180, 44);
        UiHelper.RESIZE(EN, 180, 44);

        UiHelper.TEXTSIZE(VN, 14);
        UiHelper.TEXTSIZE(EN, 14);
        UiHelper.TEXTSIZE(CN, 14);
        UiHelper.TEXTSIZE(title, 16);
        UiHelper.RESIZE(cancel, 180, 44);
        UiHelper.TEXTSIZE(cancel, 14);

        UiHelper.marginTop(VN, 16, false);
        UiHelper.marginTop(EN, 16, false);
        UiHelper.marginTop(CN, 16, false);
        UiHelper.marginTop(cancel, 16, false);

        UiHelper.MARGIN(center, 244, 69, 243, 96);
        createDrawable();
    }

    /**
     * Builds two pairs of rounded rectangles: a white pair for cancel and a red pair for the
     * language buttons. Each pair holds a normal colour and a darker pressed colour.
     */
    private void createDrawable() {


        GradientDrawable c1 = new GradientDrawable();
        c1.setShape(GradientDrawable.RECTANGLE);
        c1.setColor
                (
                        Color.parseColor
                                ("#" + "FFFFFF")
                );
        c1.setCornerRadius
                (
                        UiHelper.SIZEH(44)
                );

        GradientDrawable c2 = new GradientDrawable();
        c2.setShape(GradientDrawable.RECTANGLE);
        c2.setColor
                (
                        Color.parseColor
                                ("#" + "E2E2E2")
                );
        c2.setCornerRadius
                (
                        UiHelper.SIZEH(44)
                );
        // StateListDrawable uses the first entry whose state set matches, so pressed and focused
        // must come before the empty set, which matches every state and would hide anything added
        // after it.
        StateListDrawable background2 = new StateListDrawable();
        background2.addState(new int[]{android.R.attr.state_pressed}, c2);
        background2.addState(new int[]{android.R.attr.state_focused}, c2);
        background2.addState(new int[]{}, c1);


        cancel.setBackground(background2);


        GradientDrawable c3 = new GradientDrawable();
        c3.setShape(GradientDrawable.RECTANGLE);
        c3.setColor
                (
                        Color.parseColor
                                ("#" + "E50B0B")
                );
        c3.setCornerRadius
                (
                        UiHelper.SIZEH(44)
                );

        GradientDrawable c4 = new GradientDrawable();
        c4.setShape(GradientDrawable.RECTANGLE);
        c4.setColor
                (
                        Color.parseColor
                                ("#" + "C60002")
                );
        c4.setCornerRadius
                (
                        UiHelper.SIZEH(44)
                );

        // Each language button gets its own StateListDrawable so each button tracks its own
        // pressed state, while the inner c3 and c4 are shared. Unlike cancel, these buttons darken
        // only when pressed, not when focused.
        StateListDrawable background_vn1 = new StateListDrawable();
        background_vn1.addState(new int[]{android.R.attr.state_pressed}, c4);

        background_vn1.addState(new int[]{}, c3);

        StateListDrawable background_en1 = new StateListDrawable();
        background_en1.addState(new int[]{android.R.attr.state_pressed}, c4);

        background_en1.addState(new int[]{}, c3);

        StateListDrawable background_cn1 = new StateListDrawable();
        background_cn1.addState(new int[]{android.R.attr.state_pressed}, c4);

        background_cn1.addState(new int[]{}, c3);

        VN.setBackground(background_vn1);
        EN.setBackground(background_en1);
        CN.setBackground(background_cn1);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        // Sizing and backgrounds are applied before super.show so the dialog appears already laid
        // out; a new set of drawables is built on every show.
        resizeUI();
        super.show();
    }
}
