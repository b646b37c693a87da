package screens;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.thuocloban.ParentActivity;
import com.veltafen.thuocloban.R;

import errors.ErrorManager;

import utils.ForceCloseHandler;
import utils.UiHelper;

public class Welcome extends ParentActivity {
    ImageView logo;
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds before Home is opened.
     */
    private long delaytime = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        ForceCloseHandler.ForceCloseHandler(Welcome.this);

        resizeUI();
        home();
        new ErrorManager(this);
    }

    private void home() {
        handler.postDelayed(
                new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent(Welcome.this, Home.class);
                        Welcome.this.startActivity(intent);
                        // Finishing removes the splash so that Back from Home does not return to
                        // it.
                        finish();
                    }
                }, delaytime
        );
    }

    @Override
    protected void onDestroy() {
        // A splash closed by Back or recreated opens no Home of its own.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void resizeUI() {
        logo = (ImageView) findViewById(R.id.logowelcome);
        UiHelper.RESIZE(logo, 143, 144);
        TextView cpright = (TextView) findViewById(R.id.copyright);
        UiHelper.marginBottom(cpright, 24, false);
        UiHelper.TEXTSIZE(cpright, 12);
    }
}
