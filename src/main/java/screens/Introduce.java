/*
 * Shows an about screen: a top bar with a logo and back controls above a WebView of HTML text
 * chosen by language. onCreate finds the views and attaches the back handlers, then sizes the bar
 * through resizeUI. Last, it picks the logo and content for the current language and loads the
 * HTML string against the assets folder.
 */
package screens;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltafen.thuocloban.ParentActivity;
import com.veltafen.thuocloban.R;

import utils.UiHelper;

public class Introduce extends ParentActivity {
    ImageView back, logo;
    RelativeLayout lay_back;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduce);
        WebView wb = (WebView) findViewById(R.id.webView);
        back = (ImageView) findViewById(R.id.bt_back);
        lay_back = (RelativeLayout) findViewById(R.id.lay_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Introduce.this.finish();
            }
        });
        findViewById(R.id.lay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Introduce.this.finish();
            }
        });

        wb.getSettings().setLoadsImagesAutomatically(true);
        wb.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        wb.setWebViewClient(new WebViewClient());
        logo = (ImageView) findViewById(R.id.imv_logo);
        resizeUI();
        String str= "";
        // Only "en" and "zh" have their own page and logo; any other value uses the default page
        // and logo.
        if (app.lang.equals("en")) {
            str = getText("intro_en.html");
            logo.setImageResource(R.drawable.home_logo_en);
        }else if (app.lang.equals("zh")) {
            str = getText("intro_cn.html");
            logo.setImageResource(R.drawable.home_logo_zh);
        }else {
            str = getText("intro.html");
            logo.setImageResource(R.drawable.home_logo);
        }
        // Using the assets folder as base URL lets relative image or style references in the HTML
        // string load from assets.
        wb.loadDataWithBaseURL("file:///android_asset/", str, "text/html", "UTF-8", null);
    }
    private void resizeUI() {

        UiHelper.RESIZE(logo, -2, 33);
        UiHelper.RESIZE(back, 24, 24);
        UiHelper.marginLeft(back, 15, false);
        UiHelper.RESIZE((RelativeLayout) findViewById(R.id.top_bar), -1, 44);
        UiHelper.RESIZE((RelativeLayout) findViewById(R.id.lay_back), 60, 40);  
    }

}
