/*
 * Lists stored notifications, then merges the latest announcements from the API into the local
 * database and keeps at most 30. Tapping a row marks it read and opens the detail screen. The
 * activity registers itself in App so other code can call updateUI, which refetches after a
 * one-second delay. The single items list is both the merge target and the adapter's data, so
 * changes to it show up after notifyDataSetChanged.
 */
package com.veltafen.thuocloban;

import adapters.NotifiAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialogs.MessageDialog;
import dialogs.ProgressDlg;

import java.io.IOException;
import java.util.List;

import models.Notification;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import retrofits.APIClient;
import retrofits.APIInterface;
import retrofits.responses.notifis.ApiNotifi;

import utils.Utilites;

public class NotifiActivity extends ParentActivity implements View.OnClickListener {

    private App app;
    private NotifiAdapter adp;
    private List<Notification> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.notifi_activity);
        // updateUI posts to this handler, so updateUI must not run before onCreate.
        handler = new Handler();
        app = (App) getApplicationContext();
        app.notifiActivity = this;
        app.newNoti = false;

        (findViewById(R.id.bt_back)).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ryv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        items = Notification.GetAll();
        // enqueue delivers its callback later on the main thread, so adp is assigned below before
        // the callback uses it.
        apiNotifis();

        // The adapter holds this same list instance, so the clear and addAll in the API callback
        // change what it displays.
        adp = new NotifiAdapter(items);
        recyclerView.setAdapter(adp);
        adp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view's layout position indexes items directly because the adapter
                // shows the list in order.
                int position = recyclerView.getChildLayoutPosition(view);
                Notification item = items.get(position);
                item.read = 1;
                item.save();
                adp.notifyDataSetChanged();

                // NotifiDetailActivity reads the selected notification from App rather than from
                // the intent.
                app.notifi = item;
                Intent intent = new Intent(NotifiActivity.this, NotifiDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_back) {
            finish();
        }

    }

    private void apiNotifis() {
        // When offline, no request is made and only a message dialog appears.
        if (Utilites.isNetworkStatusAvialable(this)) {
            Log.v("Call API", "done");
            final ProgressDlg dlgProgress = new ProgressDlg(this);
            dlgProgress.show();
            APIInterface apiService =
                    new APIClient().getClient(this).create(APIInterface.class);
            Call<List<ApiNotifi>> call = apiService.apiNotificationslatestannouncements();
            Log.v("MyDebug", "GET:" + call.request().toString());
            call.enqueue(new Callback<List<ApiNotifi>>() {
                @Override
                public void onResponse(Call<List<ApiNotifi>> call, Response<List<ApiNotifi>> response) {
                    List<ApiNotifi> result;
                    if (response.isSuccessful()) {
                        result = response.body();
                        // Each announcement whose id matches no current item is saved and
                        // appended; ids already present are skipped, so repeated fetches add no
                        // duplicates.
                        for (int i = 0; i < result.size(); i++) {
                            ApiNotifi it = result.get(i);
                            boolean has = false;
                            for (int j = 0; j < items.size(); j++) {
                                Notification item = items.get(j);
                                if (item._id == it.getId()) {
                                    has = true;
                                    break;
                                }
                            }
                            if (!has) {
                                Notification notification = new Notification();
                                notification._id = it.getId();
                                notification.name = it.getTitle();
                                notification.content = it.getContent();
                                notification.time = it.getCreatedAt();
                                notification.save();
                                items.add(notification);
                                Log.v("MyDebug", notification._id + " " + notification.name + " + ");
                            }
                        }

                        // The list is rebuilt from the database, so its order is whatever
                        // Notification.GetAll returns, and trimming removes from that end. With 35
                        // stored rows, the last 5 are deleted from both the database and the list.
                        items.clear();
                        items.addAll(Notification.GetAll());
                        while(items.size()>30)
                        {
                            Notification notifi = items.get(items.size()-1);
                            notifi.delete();
                            items.remove(items.size()-1);
                        }
                        adp.notifyDataSetChanged();
                        Log.v("Call API", "finish");
                    } else {
                        try {
                            // Reading the error body can throw IOException, which is only logged.
                            Utilites.showErrorDialog(NotifiActivity.this, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs after both the success and error branches, so the progress dialog
                    // always closes on a response.
                    dlgProgress.dismiss();
                }

                @Override
                public void onFailure(Call<List<ApiNotifi>> call, Throwable t) {
                    // A network failure shows the exception message and closes the progress
                    // dialog.
                    final MessageDialog dialog = new MessageDialog(NotifiActivity.this);
                    dialog.show();
                    dialog.setText(t.getMessage());
                    t.printStackTrace();
                    call.cancel();
                    dlgProgress.dismiss();
                }
            });
        } else {
            final MessageDialog dialog = new MessageDialog(this);
            dialog.show();
            dialog.setText(getString(R.string.info_internet));
        }
    }

    private Handler handler;

    public void updateUI() {
        Log.v("Call API", "start");
        // Every call fetches again after 1000 ms and shows its own progress dialog; the id check
        // keeps the merge from duplicating rows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                apiNotifis();
            }
        }, 1000);
    }
}
