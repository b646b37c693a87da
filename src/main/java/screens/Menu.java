/*
 * Builds the full-screen menu dialog for Home: a top bar with a back control, six menu rows, a
 * notification row with a badge, and a version label. The constructor wires up views, backgrounds
 * and listeners, fills in the version text and sets the badge. show then sets Home.inMenu, sizes
 * the views and displays the dialog. Rows open another screen or activity, start a mail composer,
 * open the store page, or close the menu and ask Home for the language picker. The context must be
 * a Home and its application an App, because both are cast.
 */
package screens;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltafen.thuocloban.App;
import com.veltafen.thuocloban.NotifiActivity;
import com.veltafen.thuocloban.R;

import java.util.List;

import models.Notification;

import utils.UiHelper;

import views.ParentView;

public class Menu extends ParentView implements View.OnClickListener {

    /**
     * Sole recipient placed into every mail intent that sendmail builds.
     */
    private static String EMAIL = "support@mail.example";
    ImageView back;
    RelativeLayout lay_back;
    TextView txt_gioithieu, txt_huongdan, txt_goiy, txt_danhgia, txt_ngonngu, txt_lienhe;
    LinearLayout menu;
    Language lang;
    Context ctx;
    TextView txt_title, tv_notifi_count;
    ImageView imv_gioithieu, imv_huongdan, imv_danhgia, imv_gopy,
            imv_ngonngu, imv_lienhe;
    RelativeLayout top;
    LinearLayout gioithieu, huongdan, gopy, danhgia, ngonngu, lienhe, lay_notifi;
    App app;

    public Menu(Context context) {
        super(context);
        ctx = context;

        setContentView(R.layout.menu);

        // The logo is hidden again and this title replaced later in the constructor, so the string
        // resource is what finally shows.
        findViewById(R.id.imv_logo).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_title)).setText("MENU");

        back = (ImageView) findViewById(R.id.bt_back);
        lay_back = (RelativeLayout) findViewById(R.id.lay_back);
        // The back arrow and the larger area around it both close the menu, and resizeUI makes
        // that area 60 by 40 against the arrow's 24 by 24.
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lay_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        txt_gioithieu = (TextView) findViewById(R.id.giothieu);
        txt_huongdan = (TextView) findViewById(R.id.huongdan);
        txt_goiy = (TextView) findViewById(R.id.gopy);
        txt_danhgia = (TextView) findViewById(R.id.danhgia);
        txt_ngonngu = (TextView) findViewById(R.id.ngonngu);
        txt_lienhe = (TextView) findViewById(R.id.lienhe);
        menu = (LinearLayout) findViewById(R.id.lay_menu);
        txt_title = (TextView) findViewById(R.id.txt_title);
        tv_notifi_count = (TextView) findViewById(R.id.tv_notifi_count);

        imv_gioithieu = (ImageView) findViewById(R.id.imv_gioithieu);
        imv_huongdan = (ImageView) findViewById(R.id.imv_huongdan);
        imv_danhgia = (ImageView) findViewById(R.id.imv_danhgia);
        imv_gopy = (ImageView) findViewById(R.id.imv_gopy);
        imv_ngonngu = (ImageView) findViewById(R.id.imv_ngonngu);
        imv_lienhe = (ImageView) findViewById(R.id.imv_lienhe);

        top = (RelativeLayout) findViewById(R.id.top_bar);
        gioithieu = (LinearLayout) findViewById(R.id.lay_gioithieu);
        huongdan = (LinearLayout) findViewById(R.id.lay_huongdan);
        gopy = (LinearLayout) findViewById(R.id.lay_gopy);
        danhgia = (LinearLayout) findViewById(R.id.lay_danhgia);
        ngonngu = (LinearLayout) findViewById(R.id.lay_ngonngu);
        lienhe = (LinearLayout) findViewById(R.id.lay_lienhe);
        lay_notifi = (LinearLayout) findViewById(R.id.lay_notifi);

        txt_title.setVisibility(View.VISIBLE);
        // createDrawable needs the six row layouts looked up above, so it must stay after those
        // lookups.
        createDrawable();
        findViewById(R.id.imv_logo).setVisibility(View.GONE);
        txt_title.setText(R.string.menu);

        // refreshCount reads the newNoti flag from this object, so it must be assigned before the
        // refreshCount call at the end of the constructor.
        app = (App) ctx.getApplicationContext();

        ngonngu.setOnClickListener(this);
        lienhe.setOnClickListener(this);
        gioithieu.setOnClickListener(this);
        huongdan.setOnClickListener(this);
        gopy.setOnClickListener(this);
        danhgia.setOnClickListener(this);
        lay_notifi.setOnClickListener(this);

        version();

        refreshCount();
    }

    /**
     * Shows the installed package's version name followed by its version code; for example, name
     * 2.1 and code 7 give "version 2.1.7". If the package lookup fails, the label keeps its layout
     * text and only a stack trace is printed.
     */
    private void version() {
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            TextView version = (TextView) findViewById(R.id.tv_version);

            version.setText("version " + pInfo.versionName + "." + pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the badge when the unread count is above zero or the App flag is set; otherwise it
     * turns INVISIBLE, which keeps its layout space so the row does not shift. Public so the badge
     * can be updated after the constructor's first call.
     */
    public void refreshCount() {
        if (Notification.CheckUnread() > 0 || app.newNoti) {
            tv_notifi_count.setVisibility(View.VISIBLE);
        } else {
            tv_notifi_count.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The six rows and the notification row share this handler. Only the language row closes
        // the menu; the others leave it open behind whatever they launch.
        switch (v.getId()) {
            case R.id.lay_gioithieu:
                go(Introduce.class);
                break;
            case R.id.lay_huongdan:
                go(Guide.class);
                break;
            case R.id.lay_gopy:
                // The two mail rows clear Home.inMenu before handing off to a mail app, and show
                // sets it back to true the next time the menu is shown.
                Home.inMenu = false;
                sendmail(getResources().getString(R.string.sb_gopy));
                break;
            case R.id.lay_danhgia:
                review();
                break;
            case R.id.lay_ngonngu:
                // The menu is dismissed before Home is asked for the language dialog, so the two
                // dialogs are not open at the same time.
                dismiss();
                ((Home) ctx).showLanguage();
                break;
            case R.id.lay_lienhe:
                Home.inMenu = false;
                sendmail(getResources().getString(R.string.sb_lienhe));
                break;
            case R.id.lay_notifi:
                Intent intent = new Intent(getContext(), NotifiActivity.class);
                getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Tries the market: scheme first, which only a store app handles. If nothing resolves it, the
     * ActivityNotFoundException branch opens the store's web page for the same package id, without
     * the extra flags.
     */
    private void review() {
        Uri uri = Uri.parse
                (
                        "market://details?id=" + getContext().getPackageName()
                );
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY drops the store activity from the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task separate from this app.
        goToMarket.addFlags
                (
                        Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                );
        try
        {
            getContext().startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            getContext().startActivity
                    (
                            new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(
                                            "http://play.google.com/store/apps/details?id="
                                                    + getContext()
                                                    .getPackageName()
                                    )
                            )
                    );
        }
    }

    @Override
    public void show() {
        // Set before sizing and showing; the mail rows clear it again.
        Home.inMenu = true;
        resizeUI();
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Builds an ACTION_SEND intent of type text/html carrying the support address and the given
     * subject. If a resolving activity belongs to the named mail package and has a class name, the
     * intent is pinned to that activity; otherwise it stays implicit and the system picks the
     * handler.
     */
    private void sendmail(String topic) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/html");

        // Prefer the Gmail app when it is installed
        final PackageManager pm = ctx.getPackageManager();
        // Resolution runs before the extras are added, which leaves the result unchanged because
        // extras play no part in intent matching.
        final List<ResolveInfo> matches = pm.queryIntentActivities(send, 0);
        for (final ResolveInfo info : matches) {
            Log.v("MyDebug", "packageName = " + info.activityInfo.packageName);

            if (info.activityInfo.packageName.equals("com.google.android.gm")) {
                final String className = info.activityInfo.name;

                if (className != null && !className.isEmpty()) {
                    send.setClassName("com.google.android.gm", className);
                    // The first matching activity is used and any later ones are not checked.
                    break;
                }
            }
        }

        send.putExtra(
                Intent.EXTRA_EMAIL, new String[]{
                        EMAIL
                }
        );
        send.putExtra(Intent.EXTRA_SUBJECT, topic);
        ctx.startActivity(send);
    }

    /**
     * Runs on every show, so sizes and margins are reapplied each time the menu opens; each row
     * layout and its text view get the same height of 40.
     */
    private void resizeUI() {
        LinearLayout select = (LinearLayout) findViewById(R.id.lay_select);
        UiHelper.TEXTSIZE(txt_gioithieu, 14);
        UiHelper.TEXTSIZE(txt_huongdan, 14);
        UiHelper.TEXTSIZE(txt_goiy, 14);
        UiHelper.TEXTSIZE(txt_danhgia, 14);
        UiHelper.TEXTSIZE(txt_ngonngu, 14);
        UiHelper.TEXTSIZE(txt_lienhe, 14);

        UiHelper.RESIZE(menu, 212, -1);

        UiHelper.RESIZE(txt_gioithieu, -1, 40);
        UiHelper.RESIZE(txt_huongdan, -1, 40);
        UiHelper.RESIZE(txt_goiy, -1, 40);
        UiHelper.RESIZE(txt_danhgia, -1, 40);
        UiHelper.RESIZE(txt_ngonngu, -1, 40);
        UiHelper.RESIZE(txt_lienhe, -1, 40);

        UiHelper.TEXTSIZE(txt_title, 20);

        UiHelper.RESIZE(top, -1, 44);
        UiHelper.RESIZE(back, 24, 24);
        UiHelper.marginLeft(back, 15, false);


        UiHelper.MARGIN(select, 20, 17, 20, 30);

        UiHelper.RESIZE(gioithieu, -1, 40);

        UiHelper.RESIZE(huongdan, -1, 40);

        UiHelper.RESIZE(gopy, -1, 40);

        UiHelper.RESIZE(danhgia, -1, 40);

        UiHelper.RESIZE(ngonngu, -1, 40);

        UiHelper.RESIZE(lienhe, -1, 40);
        UiHelper.RESIZE(lay_back, 60, 40);

        UiHelper.RESIZE(imv_gioithieu, 24, 24);
        UiHelper.RESIZE(imv_huongdan, 24, 24);
        UiHelper.RESIZE(imv_danhgia, 24, 24);
        UiHelper.RESIZE(imv_gopy, 24, 24);
        UiHelper.RESIZE(imv_ngonngu, 24, 24);
        UiHelper.RESIZE(imv_lienhe, 24, 24);

    }


    /**
     * Each of the six rows gets its own StateListDrawable: pressed or focused draws the darker c2
     * and any other state draws the lighter c1, and all six share those two GradientDrawables.
     */
    private void createDrawable() {

        GradientDrawable c1 = new GradientDrawable();
        c1.setShape(GradientDrawable.RECTANGLE);
        c1.setColor(Color.parseColor("#" + "FAFAFA"));
        c1.setCornerRadius(UiHelper.SIZEH(44));

        GradientDrawable c2 = new GradientDrawable();
        c2.setShape(GradientDrawable.RECTANGLE);
        c2.setColor(Color.parseColor("#" + "E9E9E9"));
        c2.setCornerRadius(UiHelper.SIZEH(44));

        // The specific states are added before the empty set because StateListDrawable uses the
        // first match and an empty set matches everything.
        StateListDrawable background2 = new StateListDrawable();
        background2.addState(new int[]{android.R.attr.state_pressed}, c2);
        background2.addState(new int[]{android.R.attr.state_focused}, c2);
        background2.addState(new int[]{}, c1);

        gioithieu.setBackground(background2);

        StateListDrawable background3 = new StateListDrawable();
        background3.addState(new int[]{android.R.attr.state_pressed}, c2);
        background3.addState(new int[]{android.R.attr.state_focused}, c2);
        background3.addState(new int[]{}, c1);

        huongdan.setBackground(background3);

        StateListDrawable background4 = new StateListDrawable();
        background4.addState(new int[]{android.R.attr.state_pressed}, c2);
        background4.addState(new int[]{android.R.attr.state_focused}, c2);
        background4.addState(new int[]{}, c1);

        gopy.setBackground(background4);


        StateListDrawable background5 = new StateListDrawable();
        background5.addState(new int[]{android.R.attr.state_pressed}, c2);
        background5.addState(new int[]{android.R.attr.state_focused}, c2);
        background5.addState(new int[]{}, c1);

        danhgia.setBackground(background5);

        StateListDrawable background6 = new StateListDrawable();
        background6.addState(new int[]{android.R.attr.state_pressed}, c2);
        background6.addState(new int[]{android.R.attr.state_focused}, c2);
        background6.addState(new int[]{}, c1);

        ngonngu.setBackground(background6);

        StateListDrawable background7 = new StateListDrawable();
        background7.addState(new int[]{android.R.attr.state_pressed}, c2);
        background7.addState(new int[]{android.R.attr.state_focused}, c2);
        background7.addState(new int[]{}, c1);

        lienhe.setBackground(background7);


    }

}
