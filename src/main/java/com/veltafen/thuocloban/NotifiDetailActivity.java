/*
 * Fills the detail layout with the name, time and content of app.notifi, which is read without a
 * null check and so must be set before this screen starts; the back button only finishes this
 * activity.
 */
package com.veltafen.thuocloban;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import models.Notification;

/**
 * Shows the notification that NotifiActivity put in app.notifi.
 */
public class NotifiDetailActivity extends ParentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifi_detail);
        Notification item = app.notifi;
        ((TextView) findViewById(R.id.tv_name)).setText(item.name);
        ((TextView) findViewById(R.id.tv_time)).setText(item.time);
        ((TextView) findViewById(R.id.tv_content)).setText(item.content);
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
