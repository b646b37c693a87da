/*
 * Keeps app-wide shared references, such as the user, the home screen and the open notification
 * screen, and persists the chosen language code in preferences named after the package. onCreate
 * loads the language before building the User and initializing ActiveAndroid.
 */
package com.veltafen.thuocloban;

import android.app.Application;
import android.content.SharedPreferences;

import com.activeandroid.ActiveAndroid;

import models.Notification;

import screens.Home;

import users.User;

public class App extends Application {
    public User user;
    public Home home;
    public Notification notification;
    public Notification notifi;
    public NotifiActivity notifiActivity;
    public boolean newNoti;

    //language
    public String lang = null;

    /**
     * Stays null until load runs, so calling save earlier throws NullPointerException.
     */
    private SharedPreferences prefs = null;

    public App() {
        newNoti = false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        load();
        user = new User(this);

        ActiveAndroid.initialize(this);
    }

    public void load() {
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // Null until a language has been saved; ParentActivity.check_lang fills it on first run.
        lang = prefs.getString("lang", null);
    }

    public void save() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("lang", lang);
        editor.commit();
    }
}
