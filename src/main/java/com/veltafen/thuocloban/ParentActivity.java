/*
 * Base activity that sets a fullscreen window without a title. It fixes the language code on first
 * run and applies it to the resources before subclasses inflate their layouts, then initializes
 * UiHelper. It also offers helpers for navigation, permission requests, alert dialogs, reading
 * asset text and switching language, which saves the choice and restarts the current screen.
 */
package com.veltafen.thuocloban;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dialog.TextDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import screens.Home;

import utils.UiHelper;

public class ParentActivity extends Activity {
    public App app;
    RelativeLayout top;
    TextView txt_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which subclasses call after
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        app = (App) getApplicationContext();
        // check_lang must run first because language builds a Locale from app.lang, and new
        // Locale(null) throws NullPointerException.
        check_lang();
        language();

        UiHelper.INIT(this);
    }


    public void go(Class<?> myClass) {
        Home.inMenu = false;
        Intent intent = new Intent(this, myClass);
        // If the target is already in the back stack, the activities above it are finished and the
        // existing instance receives the intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Requests only the permissions not yet granted, using code 1133; when both are granted, no
     * dialog appears.
     */
    public void requestForSpecificPermission(Activity activity) {
        int checkPerPhone = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        int checkPerGmail = ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS);
        List<String> remainingPermissions = new ArrayList<String>();
        if (checkPerPhone != PackageManager.PERMISSION_GRANTED) {
            remainingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkPerGmail != PackageManager.PERMISSION_GRANTED) {
            remainingPermissions.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (!remainingPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(activity, remainingPermissions.toArray(new String[remainingPermissions.size()]), 1133);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1133: {
                // Results for 1133 are ignored, so denial triggers no follow-up.
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void alert(String text) {
        TextDialog d = new TextDialog(this);
        d.setMessage(text);
        d.show();
    }

    public void alert(String text, boolean close) {
        TextDialog d = new TextDialog(this, close);
        d.setMessage(text);
        d.show();
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it with the default
     * charset; on IOException it returns the initial empty text.
     */
    public String getText(String fileName) {
        AssetManager assetManager = getAssets();
        String text = "";
        try {
            InputStream inputStream = assetManager.open(fileName);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            inputStream.close();
            text = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    public void setLang(String lang) {
        app.lang = lang;
        app.save();
        Intent refresh = new Intent(this, getClass());
        refresh.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The new instance runs onCreate again and applies the saved language, and finish removes
        // the old screen.
        startActivity(refresh);
        overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void language() {
        Locale locale = new Locale(app.lang);
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // Updates the app's shared Resources, so layouts and strings loaded afterwards use this
        // locale.
        resources.updateConfiguration(configuration, metrics);
    }

    private void check_lang() {
        // The display language is named in the device's own language, so an English device gives
        // "English" and maps to "en". Any language other than the three listed falls back to "en".
        // This only runs while no language has been saved.
        String language = Locale.getDefault().getDisplayLanguage();
        if (app.lang == null) {
            if (language.equals("English") || language.equals("中文") || language.equals("Tiếng Việt")) {
                switch (language) {
                    case "English":
                        app.lang = "en";
                        break;
                    case "中文":
                        app.lang = "zh";
                        break;
                    case "Tiếng Việt":
                        app.lang = "vi";
                        break;
                }
                app.save();
            } else {
                app.lang = "en";
                app.save();
            }
        }
    }
}
