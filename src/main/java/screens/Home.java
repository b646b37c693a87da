/*
 * Runs the main ruler screen. It builds three lists of ruler sections from asset text files, hands
 * them and the reading text views to a ThuocLoBanView, and lets the user jump to a typed position
 * in mm or inches. fillRulerData runs before the view fields are assigned, and changeLanguage then
 * supplies the section names for the current language. A typed jump is checked first against a
 * free limit for users without a token, then against an absolute maximum. The menu and language
 * panels are created on first use and added into container layouts.
 */
package screens;

import ads.AdmobAds;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltafen.thuocloban.ParentActivity;
import com.veltafen.thuocloban.R;

import dialogs.PhoneSubmitDialog;

import java.util.ArrayList;
import java.util.List;

import model.Section;

import utils.UiHelper;
import utils.Utils;

import views.ThuocLoBanView;

public class Home extends ParentActivity implements View.OnClickListener{
    /**
     * Lengths of one section on each ruler. Multiplied by the section counts in fillRulerData (40,
     * 40, 32), they give spans of 522, 388 and 429 mm.
     */
    public final static float THONG_THUY_SECTION_LENGTH = 13.05f;//this is mm
    public final static float AM_TRACH_SECTION_LENGTH = 9.7f;//this is mm
    public final static float DUONG_TRACH_SECTION_LENGTH = 13.40625f;//this is mm
    public final static float MAX = 500*1000f;// 500 meter
    /**
     * Largest position, in mm, that scrollToX accepts when the user has no token; above it the
     * phone dialog opens instead of a scroll.
     */
    public final static float MAX_FREE = 1000f;
    /**
     * Read in onResume: while false, an existing menu is dismissed each time the screen resumes.
     */
    public static boolean inMenu = false;
    public List<Section> duongTrachList;
    public List<Section> amTrachList;
    public List<Section> thongThuyList;
    public Menu menu;
    Language lang;
    public ThuocLoBanView vThuocLoBan;
    private EditText edtPosition;
    private ImageView menuBtn;
    private RadioButton radMM;
    private RadioButton radIn;
    private TextView dtReadingTxt;
    private TextView dtName;
    private TextView atReadingTxt;
    private TextView atName;
    private TextView ttReadingTxt;
    private TextView ttName;
    private TextView positionUnitTxt;
    private AdmobAds admob;
    private String oldPos;
    Handler handler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        UiHelper.INIT(this);
        fillRulerData();

        edtPosition = (EditText) findViewById(R.id.position_edit);
        vThuocLoBan = (ThuocLoBanView) findViewById(R.id.tlbv);
        menuBtn = (ImageView) findViewById(R.id.menu_btn);
        radIn = (RadioButton) findViewById(R.id.rad_in);
        radMM = (RadioButton) findViewById(R.id.rad_mm);
        positionUnitTxt = (TextView) findViewById(R.id.position_unit_txt);
        dtReadingTxt = (TextView) findViewById(R.id.txt_reading_dt);
        atReadingTxt = (TextView) findViewById(R.id.txt_reading_at);
        ttReadingTxt = (TextView) findViewById(R.id.txt_reading_tt);
        dtName = (TextView) findViewById(R.id.txt_dt_name);
        atName = (TextView) findViewById(R.id.txt_at_name);
        ttName = (TextView) findViewById(R.id.txt_tt_name);
        menuBtn.setOnClickListener(this);
        edtPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.SIZEH(22));
        // The ruler view reads these references directly, so the section lists must already be
        // built by fillRulerData before they are handed over here.
        vThuocLoBan.edtPosition = edtPosition;
        vThuocLoBan.radIn = radIn;
        vThuocLoBan.duongTrachList = duongTrachList;
        vThuocLoBan.dtReadingTxt = dtReadingTxt;
        vThuocLoBan.amTrachList = amTrachList;
        vThuocLoBan.atReadingTxt = atReadingTxt;
        vThuocLoBan.thongThuyList = thongThuyList;
        vThuocLoBan.ttReadingTxt = ttReadingTxt;
        vThuocLoBan.dtName = dtName;
        vThuocLoBan.atName = atName;
        vThuocLoBan.ttName = ttName;
        resizeUI();
        changeLanguage();
        app.home = this;
        handler = new Handler();
        findViewById(R.id.rad_mm_parent).setOnClickListener(this);
        findViewById(R.id.rad_in_parent).setOnClickListener(this);
        findViewById(R.id.lay_menu).setOnClickListener(this);

        // The two radio buttons keep each other exclusive by hand: checking one unchecks the
        // other. Checking mm unchecks inch, which fires this listener with false, so the redraw,
        // the "mm" label and the digits-only input are all applied here in both directions.
        radIn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                vThuocLoBan.invalidate();
                positionUnitTxt.setText((isChecked)?"inch":"mm");
                // Inch input allows a decimal point; mm input takes digits only, so mm positions
                // are whole numbers.
                edtPosition.setInputType((isChecked)? InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL:InputType.TYPE_CLASS_NUMBER);
                if(isChecked) radMM.setChecked(false);

            }
        });
        radMM.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked) radIn.setChecked(false);
            }
        });

        // Touching the field saves its current text in oldPos, which is restored when a later
        // entry is empty, unparsable or rejected. It also sets the ruler view's vx to 0. Returning
        // false lets the EditText still take the touch and open the keyboard.
        edtPosition.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                vThuocLoBan.vx = 0;
                oldPos = edtPosition.getText().toString();
                v.performClick();
                return false;
            }
        });
        edtPosition.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Any other editor action is consumed by returning true. Only DONE applies the
                // value, hides the keyboard and clears focus, then returns false so default
                // handling still runs.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    if(edtPosition.getText().toString().trim().isEmpty()){
                        edtPosition.setText(oldPos);
                    }else {
                        try {
                            scrollToX(Float.parseFloat(edtPosition.getText().toString()));
                        } catch (NumberFormatException e) {
                            // input such as "." is not a number
                            edtPosition.setText(oldPos);
                        }
                    }
                    Utils.hideSoftKeyBoard(Home.this);
                    v.clearFocus();
                }else return true;

                return false;
            }
        });

    }

    @Override
    protected void onStart() {

        super.onStart();
        // Created once and kept across restarts; onStart always runs before onResume, so admob is
        // set by the time onResume calls interstitialshow.
        if(admob == null)admob = new AdmobAds(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // On each return to the screen the ruler limit is refreshed, a leftover menu is closed
        // unless inMenu is set, and the menu's count is reloaded.
        vThuocLoBan.updateMax();
        if(menu != null && !inMenu)menu.dismiss();
        if(menu != null){
            menu.refreshCount();
        }
        app.notifiActivity = null;
        admob.interstitialshow();
    }

    private void changeLanguage() {
        List<String> dtList, atList, ttList;
        ImageView home_logo = (ImageView) findViewById(R.id.home_logo);
        // Only "vi" and "en" are matched; every other language value gets the Chinese labels, name
        // files and logo.
        if (app.lang.equals("vi")) {

            dtName.setText("Dương Trạch:");
            atName.setText("Âm Trạch:");
            ttName.setText("Thông Thủy:");
            dtList = Utils.readTextFileLine(this,"duongtrach_name_vi.txt");
            atList = Utils.readTextFileLine(this,"amtrach_name_vi.txt");
            ttList = Utils.readTextFileLine(this,"thongthuy_name_vi.txt");
            home_logo.setImageResource(R.drawable.home_logo);

        } else if (app.lang.equals("en")) {


            dtName.setText("For Construction:");
            atName.setText("For Worship:");
            ttName.setText("For Furnishings:");
            dtList = Utils.readTextFileLine(this,"duongtrach_name_en.txt");
            atList = Utils.readTextFileLine(this,"amtrach_name_en.txt");
            ttList = Utils.readTextFileLine(this,"thongthuy_name_en.txt");
            home_logo.setImageResource(R.drawable.home_logo_en);

        } else {

            dtName.setText("阳宅:");
            atName.setText("阴宅:");
            ttName.setText("通水:");
            dtList = Utils.readTextFileLine(this,"duongtrach_name_ch.txt");
            atList = Utils.readTextFileLine(this,"amtrach_name_ch.txt");
            ttList = Utils.readTextFileLine(this,"thongthuy_name_ch.txt");
            home_logo.setImageResource(R.drawable.home_logo_zh);

        }
        // Only the name lists depend on the language; the section readings built in fillRulerData
        // hold all three languages at once.
        vThuocLoBan.dtNameList = dtList;
        vThuocLoBan.atNameList = atList;
        vThuocLoBan.ttNameList = ttList;
    }


    @Override
    public void onClick(View v) {

        // The layouts around each radio button only check their button; the menu icon and its
        // larger layout both open the menu.
        switch (v.getId()){
            case R.id.rad_mm_parent:
                radMM.setChecked(true);
                break;
            case R.id.rad_in_parent:
                radIn.setChecked(true);
                break;
            case R.id.menu_btn:
                showmenu();
                break;
            case R.id.lay_menu:
                showmenu();
                break;
        }
    }

    /**
     * Checks a typed position and scrolls the ruler. In mm mode the value is compared directly and
     * truncated to an int. In inch mode it is first converted to mm and rounded up: 39.4 in gives
     * ceil(1000.76) = 1001, which is above MAX_FREE, so a user without a token gets the phone
     * dialog. Any rejected value restores oldPos.
     */
    private void scrollToX(float position) {

        if(!radIn.isChecked()){
            // The no-token check comes first, so such a user asking for more than MAX sees the
            // phone dialog, not the maximum alert.
            if((app.user.token == null && position > MAX_FREE)){
                edtPosition.setText(oldPos);
                new PhoneSubmitDialog(this).show();
            }else if(position <= MAX){
                vThuocLoBan.scrollToMM((int) position);
            }else{
                alert(getResources().getString(R.string.max_exceed));
                edtPosition.setText(oldPos);
            }
        } else {

            // The mm value is used only for the limit checks; scrollToIn still receives the
            // original inch value.
            int scrollValue = (int) Math.ceil(25.4F * position);
            if((app.user.token == null && scrollValue > MAX_FREE)){
                edtPosition.setText(oldPos);
                new PhoneSubmitDialog(this).show();
            }else if(scrollValue <= MAX){
                vThuocLoBan.scrollToIn(position);
            }else{
                alert(this.getResources().getString(R.string.max_exceed));
                edtPosition.setText(oldPos);
            }
        }
        
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }
    /**
     * Applies fixed sizes, margins and text sizes through UiHelper to the toolbar, input row, unit
     * radio rows and the three-line reading legend.
     */
    private void resizeUI() {
        UiHelper.RESIZE(menuBtn, 20, 14);
        UiHelper.marginRight(menuBtn,20,false);
        UiHelper.SIZEH(10);
        UiHelper.RESIZE((ImageView) findViewById(R.id.home_logo), -2, 33);
        UiHelper.RESIZE(edtPosition, 74, 31);
        UiHelper.marginTop(edtPosition, 6, false);
        UiHelper.marginTop(positionUnitTxt, 12, false);
        UiHelper.marginLeft(positionUnitTxt, 10, true);
        UiHelper.TEXTSIZE(positionUnitTxt, 16);
        UiHelper.RESIZE(radMM, 17, 17);
        TextView radMMTxt = (TextView) findViewById(R.id.rad_mm_txt);
        UiHelper.TEXTSIZE(radMMTxt, 16);
        UiHelper.marginLeft(radMMTxt, 4, false);
        UiHelper.RESIZE(radIn, 17, 17);
        UiHelper.marginLeft(radIn, 16, false);
        TextView radINTxt = (TextView) findViewById(R.id.rad_in_txt);
        UiHelper.TEXTSIZE(radINTxt, 16);
        UiHelper.marginLeft(radINTxt, 4, false);
        UiHelper.marginLeft((LinearLayout) findViewById(R.id.ruler_name_parent), 17, false);
        UiHelper.marginLeft((LinearLayout) findViewById(R.id.reading_parent), 2, false);
        ImageView dt_oval = (ImageView) findViewById(R.id.oval_duongtrach);
        UiHelper.RESIZE(dt_oval, 9,9);
        UiHelper.marginTop(dt_oval, 4, false);
        ImageView at_oval = (ImageView) findViewById(R.id.oval_amtrach);
        UiHelper.RESIZE(at_oval, 9,9);
        UiHelper.marginTop(at_oval, 4, false);
        ImageView tt_oval = (ImageView) findViewById(R.id.oval_thongthuy);
        UiHelper.RESIZE(tt_oval, 9,9);
        UiHelper.marginTop(tt_oval, 4, false);
        UiHelper.marginLeft(dtName, 4, false);
        UiHelper.TEXTSIZE(dtName, 11);
        UiHelper.marginLeft(atName, 4, false);
        UiHelper.TEXTSIZE(atName, 11);
        UiHelper.marginLeft(ttName, 4, false);
        UiHelper.TEXTSIZE(ttName, 11);
        UiHelper.TEXTSIZE(dtReadingTxt, 11);
        UiHelper.TEXTSIZE(atReadingTxt, 11);
        UiHelper.TEXTSIZE(ttReadingTxt, 11);
        // Padding on the outer side of each radio parent widens its clickable area, and onClick
        // maps a tap there to checking the button.
        findViewById(R.id.rad_mm_parent).setPadding((int) UiHelper.SIZEW(40),0,0,0);
        findViewById(R.id.rad_in_parent).setPadding(0,0,(int) UiHelper.SIZEW(20),0);
        UiHelper.RESIZE((RelativeLayout) findViewById(R.id.lay_menu),60,40);    
    }

    /**
     * Builds the three section lists, each from three reading files, one per language. Each file
     * must yield at least as many lines as its loop count (32 or 40), or get(i) throws
     * IndexOutOfBoundsException. Section bounds are in mm, rounded to two decimals.
     */
    private void fillRulerData(){
//----------- Duong Trach ------------------------------ # start
        List<String> dts_vi = Utils.readTextFileLine(this,"duongtrach_reading_vi.txt");
        List<String> dts_en = Utils.readTextFileLine(this,"duongtrach_reading_en.txt");
        List<String> dts_cn = Utils.readTextFileLine(this,"duongtrach_reading_ch.txt");
        duongTrachList = new ArrayList<>();
        int red = Color.parseColor("#e30000");
        int black = Color.parseColor("#2e2e2e"); 
        int startColor = red;
        // Because the counter starts at 4 and the color flips every 8 sections, sections 0–3 are
        // red, then 4–11 black, 12–19 red, 20–27 black and 28–31 red.
        int colorCount = 4;
        for(int i = 0; i < 32; i++){
            Section section = new Section();
            section.readingVi = dts_vi.get(i);
            section.readingEn = dts_en.get(i);
            section.readingCh = dts_cn.get(i);
            // Example for i = 1: 13.40625 × 100 = 1340.625 rounds to 1341, so start is 13.41, the
            // same as section 0's end. The next line lifts it to 13.42 so adjacent sections do not
            // share a bound. Section 0 keeps 0 because the lift applies only above 0.1.
            section.startPoint = (float)Math.round(DUONG_TRACH_SECTION_LENGTH*i *100)/100;
            section.endPoint = (float)Math.round(DUONG_TRACH_SECTION_LENGTH*(i + 1) *100)/100;
            if(section.startPoint > 0.1)section.startPoint = section.startPoint + 0.01F;
            section.color = startColor;

            colorCount++;
            if(colorCount == 8){
                startColor = (startColor == red)?black:red;
                colorCount = 0;
            }
            duongTrachList.add(section);
        }
        //----------- Duong Trach ------------------------------ # end

//----------- Am Trach ------------------------------ # start

        List<String> ams_vi = Utils.readTextFileLine(this,"amtrach_reading_vi.txt");
        List<String> ams_en = Utils.readTextFileLine(this,"amtrach_reading_en.txt");
        List<String> ams_cn = Utils.readTextFileLine(this,"amtrach_reading_ch.txt");
        amTrachList = new ArrayList<>();
        startColor = red;
        colorCount = 0;
        for(int i = 0; i < 40; i++){
            Section section = new Section();
            section.readingVi = ams_vi.get(i);
            section.readingEn = ams_en.get(i);
            section.readingCh = ams_cn.get(i);
            // Same rounding as above: section 1 ends at 19.4, and section 2 starts at 19.41.
            section.startPoint = (float)Math.round(AM_TRACH_SECTION_LENGTH*i *100)/100;
            section.endPoint = (float)Math.round(AM_TRACH_SECTION_LENGTH*(i + 1) *100)/100;
            if(section.startPoint > 0.1)section.startPoint = section.startPoint + 0.01F;
            section.color = startColor;

            colorCount++;
            if(colorCount == 4){
                // Skipping the flip after section 19 makes sections 16–23 one run of eight in
                // red. All other runs alternate in fours.
                if(i != 19)startColor = (startColor == red)?black:red;
                colorCount = 0;
            }
            amTrachList.add(section);
        }

        //----------- Am Trach ------------------------------ # end
//----------- Thong Thủy ------------------------------ # start

        List<String> ttd_vi = Utils.readTextFileLine(this,"thongthuy_reading_vi.txt");
        List<String> ttd_en = Utils.readTextFileLine(this,"thongthuy_reading_en.txt");
        List<String> ttd_cn = Utils.readTextFileLine(this,"thongthuy_reading_ch.txt");
        thongThuyList = new ArrayList<>();
        // Starting at 5 with a flip every 10 gives sections 0–4 red, 5–14 black, 15–24 red,
        // 25–34 black and 35–39 red.
        colorCount = 5;
        startColor = red;
        for(int i = 0; i < 40; i++){
            Section section = new Section();
            section.readingVi = ttd_vi.get(i);
            section.readingEn = ttd_en.get(i);
            section.readingCh = ttd_cn.get(i);
            // Same rounding with 13.05 mm: section 3 spans 39.16 to 52.2.
            section.startPoint = (float)Math.round(THONG_THUY_SECTION_LENGTH*i * 100)/100;
            section.endPoint = (float)Math.round(THONG_THUY_SECTION_LENGTH*(i + 1) * 100)/100;
            if(section.startPoint > 0.1)section.startPoint = section.startPoint + 0.01F;
            section.color = startColor;

            colorCount++;
            if(colorCount == 10){
                startColor = (startColor == red)?black:red;
                colorCount = 0;
            }
            thongThuyList.add(section);
        }

        //----------- Thong Thủy ------------------------------ # end
    }

    /**
     * Creates the Language panel once and adds it to its container. Each call shows all three
     * language buttons, hides the one for the current language, then shows the panel. A language
     * value outside the three cases leaves all three buttons visible.
     */
    public void showLanguage() {
        if(lang == null){
            lang = new Language(this);
            LinearLayout ly_language = (LinearLayout) findViewById(R.id.ly_language);
            ly_language.addView(lang);
        }
        findViewById(R.id.btn_vn).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_cn).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_en).setVisibility(View.VISIBLE);

        switch (app.lang) {
            case ("en"):
                findViewById(R.id.btn_en).setVisibility(View.GONE);
                break;
            case ("zh"):
                findViewById(R.id.btn_cn).setVisibility(View.GONE);
                break;
            case ("vi"):
                findViewById(R.id.btn_vn).setVisibility(View.GONE);
                break;
        }
        lang.show();
    }
    /**
     * The menu is created and attached on first use, then reused; onResume and updateUI check or
     * use this field, which stays null until then.
     */
    private void showmenu() {
        if(menu  == null){
            menu = new Menu(this);
            LinearLayout ly_menu = (LinearLayout) findViewById(R.id.ly_menu);
            ly_menu.addView(menu);
        }
        menu.show();
    }


    /**
     * Refreshes the menu count one second later through the handler created in onCreate on the
     * main thread; menu must have been created by showmenu before the delay ends.
     */
    public void updateUI() {
        Log.v("Call API", "start");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                menu.refreshCount();
            }
        }, 1000);
    }


}
