/*
 * Shows a help screen with a top bar, a WebView holding a local HTML guide picked by app language,
 * and a button that opens a video link in another app. onCreate attaches the back handlers and
 * sets the title. It then calls resizeUI, which ends by calling createDrawable to style the
 * button. Only after that does it configure and load the WebView.
 */
package screens;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltafen.thuocloban.ParentActivity;
import com.veltafen.thuocloban.R;

import utils.UiHelper;

public class Guide extends ParentActivity {
    WebView wb;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        // The shared top bar can show either a logo or a title; this screen hides the logo and
        // shows the title text set below.
        findViewById(R.id.imv_logo).setVisibility(View.GONE);
        findViewById(R.id.txt_title).setVisibility(View.VISIBLE);

        // Both the back icon and the larger layout around it close the screen, so a tap anywhere
        // in that area works.
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Guide.this.finish();
            }
        });
        findViewById(R.id.lay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Guide.this.finish();
            }
        });
       ((TextView)findViewById(R.id.txt_title)).setText(Guide.this.getResources().getString(R.string.huongdan));
        wb = (WebView) findViewById(R.id.webView);

        // Resizing ends with createDrawable, so the button's rounded background is built right
        // after the button is given its 44-unit height.
        resizeUI();
        wb.getSettings().setLoadsImagesAutomatically(true);
        wb.getSettings().setJavaScriptEnabled(true);
        wb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb.getSettings().setDefaultFontSize(15);

        // Only "en" and "zh" get their own guide; any other value, Vietnamese included, falls back
        // to the default guide page.
        if (app.lang.equals("en")) {
            wb.loadUrl("file:///android_asset/guide_en.html");
        } else if (app.lang.equals("zh")){
            wb.loadUrl("file:///android_asset/guide_cn.html");
        }else{
            wb.loadUrl("file:///android_asset/guide.html");
        }
        findViewById(R.id.watch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web URI lets the system choose an app to open it;
                // startActivity throws ActivityNotFoundException if no app can handle it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=NLN1bJEPeJ0"));
                startActivity(browserIntent);
            }
        });
    }

    private void resizeUI() {

        ImageView back = (ImageView) findViewById(R.id.bt_back);
        TextView title = (TextView) findViewById(R.id.txt_title);
        RelativeLayout top_bar = (RelativeLayout) findViewById(R.id.top_bar);
        RelativeLayout lay_back = (RelativeLayout) findViewById(R.id.lay_back);
        Button watch = (Button) findViewById(R.id.watch);

        UiHelper.RESIZE(back, 24, 24);
        UiHelper.RESIZE(top_bar, -1, 44);
        UiHelper.TEXTSIZE(title, 20);
        UiHelper.marginLeft(back, 15, false);
        UiHelper.RESIZE(watch, 180, 44);
        UiHelper.TEXTSIZE(watch, 14);
        UiHelper.RESIZE(lay_back, 60, 40);
        createDrawable();
    }
    /**
     * Builds a two-state rounded background for the watch button: one color normally and a second
     * color while pressed or focused.
     */
    private void createDrawable() {
        GradientDrawable bg_Background = new GradientDrawable();
        bg_Background.setShape(GradientDrawable.RECTANGLE);
        bg_Background.setColor(Color.parseColor("#E50B0B"));
        // The radius SIZEH(44) equals the button height set in resizeUI, and GradientDrawable
        // limits the radius to half the shorter side, so both ends come out fully rounded.
        bg_Background.setCornerRadius(UiHelper.SIZEH(44));

        GradientDrawable bg_Background_Press = new GradientDrawable();
        bg_Background_Press.setShape(GradientDrawable.RECTANGLE);
        bg_Background_Press.setColor(Color.parseColor("#C60002"));
        bg_Background_Press.setCornerRadius(UiHelper.SIZEH(44));
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states match, so the pressed and focused
        // entries must come before the empty-state entry, which matches everything and serves as
        // the default.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, bg_Background_Press);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, bg_Background_Press);
        stateListDrawable.addState(new int[] {},  bg_Background);


        View view = findViewById(R.id.watch);
        view.setBackground(stateListDrawable);
    }

}
