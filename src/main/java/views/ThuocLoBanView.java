/*
 * A horizontally scrolling ruler view. It draws a centimetre scale, an inch scale and three
 * repeating labelled bands, all shifted by the offset x, under a fixed stick at the screen centre.
 * Touch drags change x directly, and a quick release leaves a velocity that onDraw applies and
 * decays frame by frame. Each draw clamps x between max and w/2 and turns it into a millimetre
 * reading under the stick. It writes that reading to edtPosition in cm or inches and colours the
 * three reading TextViews from the Section lists. The left limit max depends on whether
 * app.user.token is set, and reaching it without a token opens a PhoneSubmitDialog.
 */
package views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltafen.thuocloban.App;
import com.veltafen.thuocloban.R;

import dialog.TextDialog;

import dialogs.PhoneSubmitDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import model.Section;

import utils.UiHelper;

/**
 * The host must assign radIn, edtPosition, the six reading and name TextViews, the three name
 * lists and the three Section lists before the first draw, because onDraw, showReading and the
 * band helpers use them without null checks. The name lists are read up to index 39, 49 and 47, so
 * they need 40, 50 and 48 entries. The Section lists need at least 32, 40 and 40 entries, which is
 * the number showReading walks through.
 */
public class ThuocLoBanView extends View {
	private Context ctx;
	/**
	 * Text, tick and band paints; all three constructors configure them in the same way, so a
	 * style change must be repeated in each constructor.
	 */
	private Paint pa = new Paint(), paRulerNumText, paOrigin, paRedLine, paBlackLine, paSectionText, paSmallSectionText, paThickLine, paPatch;
    private Paint paAmTrachSectionText, paAmTrachSmallSectionText;
	
	/**
	 * Decoded and scaled once by loadBitmap on the first draw; each stays null until then.
	 */
	private Bitmap rulerBM, inRulerBM, staticFloatBM, stickBM;
	/**
	 * Canvas width in pixels, refreshed at the start of every onDraw; updateMax, scrollToMM and
	 * scrollToIn read the last stored value.
	 */
	private float w; //screen width
	/**
	 * Pixels added to x on each frame while non-zero; set by a fling in onTouchEvent and
	 * multiplied by 0.98 after every frame.
	 */
	public float vx; //velocity
	/**
	 * Screen x of the ruler's zero. The canvas is translated by it, and it is kept between max and
	 * w/2, so the stick at w/2 never reads below zero.
	 */
	private float x; //position
	/**
	 * Smallest allowed x, which is the farthest scroll; it stays 0 until updateMax first runs with
	 * app set.
	 */
	private float max; //maximum position right	
	/**
	 * Pixels per centimetre, taken from 70 design units on each draw; oneCM/10 is pixels per
	 * millimetre throughout.
	 */
	int oneCM;
	/**
	 * Pixels per inch, oneCM * 2.54; it is only valid after the first draw, which scrollToIn
	 * relies on.
	 */
	float oneIn;
	public TextView ttReadingTxt, atReadingTxt, dtReadingTxt;
	public TextView ttName, atName, dtName;
	public EditText edtPosition;
	
	/**
	 * xmove is the last finger x already applied to x; xdown is where the fling distance is
	 * measured from, reset on down and whenever a move event carries no change.
	 */
	private float xdown, xmove;
	/**
	 * Number of touch events since the last down; on release it divides the drag distance to give
	 * a per-frame fling velocity.
	 */
	private int t;
	private long lastMoveMs;
	/**
	 * hold marks a pause in the drag longer than 50 ms, and holdGuard makes one more fast move
	 * necessary before hold clears again. A release only flings while hold is false.
	 */
	private boolean hold;
	private int holdGuard;
	public RadioButton radIn;
		
	private TextDialog tx, tx2;
	/**
	 * Application object, fetched again on every loadBitmap call; its user.token sets the scroll
	 * range and its lang picks the static image.
	 */
	App app;
	
	/**
	 * Band labels. In each band's list, a section title comes first and is followed by its
	 * subsection labels, so titles sit every 5 entries for the first two bands and every 6 entries
	 * for the third.
	 */
	public List<String> dtNameList, atNameList, ttNameList;
	public List<Section> duongTrachList, amTrachList, thongThuyList;
	
	/**
	 * Millimetres under the stick, as computed by the last onDraw; showReading reads it.
	 */
	private float position;

    /**
     * Builds every paint with sizes scaled through UiHelper. It starts the drag state with hold
     * set, so a release before any move cannot fling. It sizes the label width caches to one slot
     * per subsection; a zero slot means not yet measured.
     */
    public ThuocLoBanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        pa.setTextSize(UiHelper.SIZEH(getContext(), 14));
        pa.setTextAlign(Paint.Align.CENTER);
        pa.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        paRulerNumText = new Paint();
        paRulerNumText.setTextSize(UiHelper.SIZEH(getContext(), 14));
        paRulerNumText.setTextAlign(Paint.Align.CENTER);
        paRulerNumText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        paRulerNumText.setAntiAlias(true);

        paSectionText = new Paint();
        paSectionText.setTextSize(UiHelper.SIZEH(getContext(), 13.5f));
        paSectionText.setTextAlign(Paint.Align.CENTER);
        paSectionText.setColor(0xffffffff);
        paSectionText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paSectionText.setAntiAlias(true);

        paSmallSectionText = new Paint();
        paSmallSectionText.setTextSize(UiHelper.SIZEH(getContext(), 13.5f));
        paSmallSectionText.setTextAlign(Paint.Align.CENTER);
        paSmallSectionText.setColor(0xffffffff);
        paSmallSectionText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        paSmallSectionText.setAntiAlias(true);

        //AM TRACH
        paAmTrachSectionText = new Paint();
        paAmTrachSectionText.setTextSize(UiHelper.SIZEH(getContext(), 13.5f));
        paAmTrachSectionText.setTextAlign(Paint.Align.CENTER);
        paAmTrachSectionText.setColor(0xffffffff);
        paAmTrachSectionText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paAmTrachSectionText.setAntiAlias(true);

        paAmTrachSmallSectionText = new Paint();
        // Smaller than the other subsection text because the second band's subsections are
        // narrower: 38.8 cm / 10 / 4 = 0.97 cm, against 1.34 cm and 1.305 cm in the other two
        // bands.
        paAmTrachSmallSectionText.setTextSize(UiHelper.SIZEH(getContext(), 11.5f));
        paAmTrachSmallSectionText.setTextAlign(Paint.Align.CENTER);
        paAmTrachSmallSectionText.setColor(0xffffffff);
        paAmTrachSmallSectionText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        paAmTrachSmallSectionText.setAntiAlias(true);

        paOrigin = new Paint();
        paOrigin.setColor(0xffff0000);
        paBlackLine = new Paint();
        paBlackLine.setColor(0xff000000);
        paBlackLine.setStrokeWidth(UiHelper.SIZEW(getContext(), 1));

        paRedLine = new Paint();
        paRedLine.setColor(Color.parseColor("#e60303"));
        paRedLine.setStrokeWidth(UiHelper.SIZEW(getContext(), 1));

        paThickLine = new Paint();
        paThickLine.setColor(0xffff0000);
        paThickLine.setStrokeWidth(UiHelper.SIZEH(getContext(), 2));
        
        paPatch = new Paint();
        paPatch.setColor(Color.parseColor("#FFF5B9"));
        paPatch.setStrokeWidth(UiHelper.SIZEH(getContext(), 2));
        
        // holdGuard 0 lets the first quick move clear hold straight away; holdGuard only becomes 1
        // after a pause.
        hold = true;
        holdGuard = 0;
        // The arrays are indexed by subsection, 32, 40 and 40 slots; the static sizes are already
        // set when the constructor runs.
        dtBounds = new int[duongTrach_ListSize];
        atBounds = new int[amTrach_ListSize];
        ttBounds = new int[thongThuy_ListSize];
    }

    /**
     * Same initialisation as the three-argument constructor; keep all three in step.
     */
    public ThuocLoBanView(Context context, AttributeSet attrs) {
        super(context, attrs);

        pa.setTextSize(UiHelper.SIZEH(getContext(), 14));
        pa.setTextAlign(Paint.Align.CENTER);
        pa.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        paRulerNumText = new Paint();
        paRulerNumText.setTextSize(UiHelper.SIZEH(getContext(), 14));
        paRulerNumText.setTextAlign(Paint.Align.CENTER);
        paRulerNumText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        paRulerNumText.setAntiAlias(true);

        paSectionText = new Paint();
        paSectionText.setTextSize(UiHelper.SIZEH(getContext(), 13.5f));
        paSectionText.setTextAlign(Paint.Align.CENTER);
        paSectionText.setColor(0xffffffff);
        paSectionText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paSectionText.setAntiAlias(true);

        paSmallSectionText = new Paint();
        paSmallSectionText.setTextSize(UiHelper.SIZEH(getContext(), 13.5f));
        paSmallSectionText.setTextAlign(Paint.Align.CENTER);
        paSmallSectionText.setColor(0xffffffff);
        paSmallSectionText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        paSmallSectionText.setAntiAlias(true);

        //AM TRACH
        paAmTrachSectionText = new Paint();
        paAmTrachSectionText.setTextSize(UiHelper.SIZEH(getContext(), 13.5f));
        paAmTrachSectionText.setTextAlign(Paint.Align.CENTER);
        paAmTrachSectionText.setColor(0xffffffff);
        paAmTrachSectionText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paAmTrachSectionText.setAntiAlias(true);

        paAmTrachSmallSectionText = new Paint();
        paAmTrachSmallSectionText.setTextSize(UiHelper.SIZEH(getContext(), 11.5f));
        paAmTrachSmallSectionText.setTextAlign(Paint.Align.CENTER);
        paAmTrachSmallSectionText.setColor(0xffffffff);
        paAmTrachSmallSectionText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        paAmTrachSmallSectionText.setAntiAlias(true);

        paOrigin = new Paint();
        paOrigin.setColor(0xffff0000);
        paBlackLine = new Paint();
        paBlackLine.setColor(0xff000000);
        paBlackLine.setStrokeWidth(UiHelper.SIZEW(getContext(), 1));

        paRedLine = new Paint();
        paRedLine.setColor(Color.parseColor("#e60303"));
        paRedLine.setStrokeWidth(UiHelper.SIZEW(getContext(), 1));

        paThickLine = new Paint();
        paThickLine.setColor(0xffff0000);
        paThickLine.setStrokeWidth(UiHelper.SIZEH(getContext(), 2));
        
        paPatch = new Paint();
        paPatch.setColor(Color.parseColor("#FFF5B9"));
        paPatch.setStrokeWidth(UiHelper.SIZEH(getContext(), 2));
        
        hold = true;
        holdGuard = 0;
        dtBounds = new int[duongTrach_ListSize];
        atBounds = new int[amTrach_ListSize];
        ttBounds = new int[thongThuy_ListSize];
    }

    /**
     * Same initialisation as the other constructors, for views created in code.
     */
    public ThuocLoBanView(Context context) {
        super(context);

        pa.setTextSize(UiHelper.SIZEH(getContext(), 14));
        pa.setTextAlign(Paint.Align.CENTER);
        pa.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        paRulerNumText = new Paint();
        paRulerNumText.setTextSize(UiHelper.SIZEH(getContext(), 14));
        paRulerNumText.setTextAlign(Paint.Align.CENTER);
        paRulerNumText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        paRulerNumText.setAntiAlias(true);

        paSectionText = new Paint();
        paSectionText.setTextSize(UiHelper.SIZEH(getContext(), 13.5f));
        paSectionText.setTextAlign(Paint.Align.CENTER);
        paSectionText.setColor(0xffffffff);
        paSectionText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paSectionText.setAntiAlias(true);

        paSmallSectionText = new Paint();
        paSmallSectionText.setTextSize(UiHelper.SIZEH(getContext(), 13.5f));
        paSmallSectionText.setTextAlign(Paint.Align.CENTER);
        paSmallSectionText.setColor(0xffffffff);
        paSmallSectionText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        paSmallSectionText.setAntiAlias(true);

        //AM TRACH
        paAmTrachSectionText = new Paint();
        paAmTrachSectionText.setTextSize(UiHelper.SIZEH(getContext(), 13.5f));
        paAmTrachSectionText.setTextAlign(Paint.Align.CENTER);
        paAmTrachSectionText.setColor(0xffffffff);
        paAmTrachSectionText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        paAmTrachSectionText.setAntiAlias(true);

        paAmTrachSmallSectionText = new Paint();
        paAmTrachSmallSectionText.setTextSize(UiHelper.SIZEH(getContext(), 11.5f));
        paAmTrachSmallSectionText.setTextAlign(Paint.Align.CENTER);
        paAmTrachSmallSectionText.setColor(0xffffffff);
        paAmTrachSmallSectionText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        paAmTrachSmallSectionText.setAntiAlias(true);

        paOrigin = new Paint();
        paOrigin.setColor(0xffff0000);
        paBlackLine = new Paint();
        paBlackLine.setColor(0xff000000);
        paBlackLine.setStrokeWidth(UiHelper.SIZEW(getContext(), 1));

        paRedLine = new Paint();
        paRedLine.setColor(Color.parseColor("#e60303"));
        paRedLine.setStrokeWidth(UiHelper.SIZEW(getContext(), 1));

        paThickLine = new Paint();
        paThickLine.setColor(0xffff0000);
        paThickLine.setStrokeWidth(UiHelper.SIZEH(getContext(), 2));
        
        paPatch = new Paint();
        paPatch.setColor(Color.parseColor("#FFF5B9"));
        paPatch.setStrokeWidth(UiHelper.SIZEH(getContext(), 2));
        
        hold = true;
        holdGuard = 0;
        dtBounds = new int[duongTrach_ListSize];
        atBounds = new int[amTrach_ListSize];
        ttBounds = new int[thongThuy_ListSize];
    }
	/**
	 * Draw order matters: scales and bitmaps first, then everything that scrolls inside one
	 * translated save/restore, then the screen-fixed overlays on top. Momentum runs afterwards,
	 * and last comes the reading. The reading uses x after this frame's momentum step, while the
	 * ruler was drawn with the x from before it, so the two differ by at most one vx.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);		
		
		// Set before loadBitmap because the first loadBitmap calls updateMax, which needs current
		// oneCM and w.
		oneCM = (int) UiHelper.SIZEW(70) ;
		w = canvas.getWidth();
				
		loadBitmap();
		
		canvas.drawColor(Color.parseColor("#FFF5B9"));
		
		//draw cm
		canvas.save();
		// After this translate, content coordinate c lands on screen column c + x, so content 0 is
		// the ruler zero.
		canvas.translate(x, 0);
		// Scans each screen column i; xi = i - x is the content position there. A column on an
		// exact centimetre multiple gets a tick; with oneCM 70 and x 82, columns 82 and 152 get
		// labels 0 and 1. Java % leaves negative multiples at 0 too, so sCM >= 0 drops the marks
		// left of zero.
		for(int i = 0; i < w; i++) {
			float xi = i - x;
			if (((int)xi) % oneCM == 0) {
				int sCM = (int)xi/oneCM;
				if (sCM >= 0) {
                    canvas.drawBitmap(rulerBM, (int) (i-x) - 1, (int) UiHelper.SIZEH(17), pa);
                    canvas.drawText("" + sCM, (int) xi, UiHelper.SIZEH(42), paRulerNumText);
				}
			}
		}
		
		//IN
		oneIn = oneCM*2.54f;
		// Starts one inch left of the screen so an inch bitmap that begins off-screen still draws
		// its visible right part; that bitmap is about one inch wide.
		for (int i = -(int)Math.ceil(oneIn); i < w; i++) {
			int i2 = (int) (i-x);
			float f = 0;
			// The inch spacing rounded to two decimals; scrollToIn uses the same rounding so a
			// jump lands on the drawn mark.
			int r = Math.round(oneIn * 100); 
			if (i2 > 0) {
				// f is the remainder after whole inches, so f in [0, 1) picks the single column at
				// or just after each inch boundary. With 177.8 px, i2 = 178 gives f = 0.2 and i2 =
				// 356 gives f = 0.4, while 355 gives 177.2 and is skipped.
				f = i2 % (r / 100f);
			} else {
				f = Math.abs(i2) % (r / 100f);
			}
			if (f >= 0 && f < 1) {
				// Rounded, not truncated, because the chosen column lies a fraction past the
				// boundary. round(356 / 177.8) = 2, and a negative column such as -178 gives -1
				// and is not drawn.
				int int_f = Math.round(i2/oneIn);
				if (int_f >= 0) {
					canvas.drawBitmap(inRulerBM, i2 - 2, (int) UiHelper.SIZEH(226), pa);
                    canvas.drawText("" + int_f, i2, UiHelper.SIZEH(222), paRulerNumText);
				}
			}
		}
				
		//draw sections
		drawRulers(canvas);
				
		// Drops the translation, so the stick, the static image and the frame lines stay fixed
		// while the ruler moves under them.
		canvas.restore();
				
		//draw static float bitmap
        canvas.drawBitmap(stickBM,  w/2f - stickBM.getWidth()/2, UiHelper.SIZEH(10), pa);
        // Covers the left strip up to SIZEW(87); onTouchEvent ignores touches that start left of
        // SIZEW(82).
        canvas.drawBitmap(staticFloatBM,  0, (int) UiHelper.SIZEH(18) - 1, pa);
        
        // Drawn in the background colour along the strip just above the static image.
        canvas.drawLine(0, UiHelper.SIZEH(18) - 2, UiHelper.SIZEW(81), UiHelper.SIZEH(18) - 2, paPatch);  
		
		//top line
		canvas.drawLine(0, UiHelper.SIZEH(16), w, UiHelper.SIZEH(16), paThickLine);
		//bottom line
		canvas.drawLine(0, UiHelper.SIZEH(238), w, UiHelper.SIZEH(238), paThickLine);
		
		//if finger is not touching
		if(vx != 0){
			x += vx;
			vx *= 0.98f;
			// Hitting either end stops the fling at once; the right end keeps the zero from
			// passing the stick.
			if (x > w/2f) {
				x = w/2f;
				vx = 0;
			}
			// At the left limit a signed-out user gets one sign-in prompt; dialogShown blocks
			// repeats until signInRequest's dismiss listener clears it or a drag moves back inside
			// the range.
			if (x < max) {
				x = max;
				vx = 0;
				if (app.user.token == null && !dialogShown) {
					if (app.user.token == null) {
						signInRequest();
					} 					
					dialogShown = true;
				}
			}
			
			invalidate();
			
			
		}
		
		// Screen distance from the ruler zero to the stick, in millimetres. With w = 1080 and
		// oneCM = 70, x = 540 reads 0 and x = -160 reads (540 + 160) / 7 = 100.
		position = (w/2f - x) / (oneCM/10.0f);
		String pos;
		if (radIn.isChecked()) {
			// 1 mm = 1/25.4 in; 100 mm shows as "3.94".
			float positionIn = position * .03937008f;
			pos = String.format(Locale.US, "%.2f", positionIn);
		} else {
			// The cm mode shows whole millimetres; 99.6 mm shows as "100".
			pos = "" + Math.round(position);
		}				
		// setText only runs when the text changes, so an idle ruler does not rewrite the field on
		// every frame and the user's cursor in it is not reset.
		if (!edtPosition.getText().toString().equals(pos)) {
			edtPosition.setText(pos);
		}
		
		showReading();
	}
	
	/**
	 * Each band repeats with a fixed period: 42.9 cm in 8 sections of 4, 38.8 cm in 10 sections of
	 * 4, and 52.2 cm in 8 sections of 5. For each band two periods are drawn, starting at the one
	 * that holds the left screen edge, content -x. That covers the screen while it is narrower
	 * than a period, 42.9 * 70 = 3003 px for the first band.
	 */
	private void drawRulers(Canvas canvas) {
		//draw dtSections
		float dtWidth = 42.9f * oneCM;
		float sectionWidth = dtWidth / 8f;
		float subSectionWidth = sectionWidth / 4f;
		// Casting to int truncates toward zero. With -x = 5000 and a 3003 px period this gives
		// start 3003, and the next draw covers 6006 onward. While the zero is on screen, -x is
		// negative and the start is 0.
		float dtStart = (int) (-x / dtWidth) * dtWidth;				
		drawDuongTrach(canvas, dtStart, sectionWidth, subSectionWidth);						
		drawDuongTrach(canvas, dtStart + dtWidth, sectionWidth, subSectionWidth);
		
		//draw amtr
		float amtrWidth = 38.8f * oneCM;
		sectionWidth = amtrWidth / 10f;
		subSectionWidth = sectionWidth / 4f;
		float amtrStart = (int) (-x / amtrWidth) * amtrWidth;		
		drawAmTrach(canvas, amtrStart, sectionWidth, subSectionWidth);						
		drawAmTrach(canvas, amtrStart + amtrWidth, sectionWidth, subSectionWidth);
		
		//draw thongthuy
		float ttWidth = 52.2f * oneCM;
		sectionWidth = ttWidth / 8;
		subSectionWidth = sectionWidth / 5;
		float ttStart = (int) (-x / ttWidth) * ttWidth;		
		drawThongThuy(canvas, ttStart, sectionWidth, subSectionWidth);						
		drawThongThuy(canvas, ttStart + ttWidth, sectionWidth, subSectionWidth);
	}
	
	/**
	 * Runs on every draw but decodes each bitmap only while its field is null. Each decoded image
	 * is scaled to fixed design sizes through UiHelper.
	 */
	private void loadBitmap() {	
		app = (App) (getContext().getApplicationContext());
		// The first call also computes the scroll limit and builds both text dialogs. This block
		// runs once because rulerBM is set here.
		if (rulerBM == null) {
			Bitmap temp = BitmapFactory.decodeResource(getContext().getResources(),
				    R.drawable.one_cm_ruler);
			rulerBM = Bitmap.createScaledBitmap(temp, (int) UiHelper.SIZEW(71), (int) UiHelper.SIZEH(12), false);
			updateMax();
			tx = new TextDialog((Activity) getContext());
			tx.setMessage(getContext().getResources().getString(R.string.noti_purchase));
			
			tx2 = new TextDialog((Activity) getContext());
			tx2.setMessage(getContext().getResources().getString(R.string.max_exceed));
				
		}
		if (inRulerBM == null) {
			Bitmap temp = BitmapFactory.decodeResource(getContext().getResources(),
				    R.drawable.one_in_ruler);
			inRulerBM = Bitmap.createScaledBitmap(temp, (int) UiHelper.SIZEW(179), (int) UiHelper.SIZEH(12), false);
		}
		if (staticFloatBM == null) {
			// "en" and "zh" each have their own image, and any other language gets the default
			// one.
			int id = app.lang.equals("en") ? R.drawable.static_float_en : R.drawable.static_float;
			id = app.lang.equals("zh") ? R.drawable.static_float_zh : id;
			Bitmap temp = BitmapFactory.decodeResource(getContext().getResources(),
				    id);
			staticFloatBM = Bitmap.createScaledBitmap(temp, (int) UiHelper.SIZEW(87), (int) UiHelper.SIZEH(220), false);
			
			// Runs only on the first draw, because staticFloatBM is non-null afterwards. It puts
			// the ruler zero at the static image's right boundary, the same SIZEW(82) edge that
			// onTouchEvent checks.
			x = (int) UiHelper.SIZEW(82);
		}
		if (stickBM == null) {
			Bitmap temp = BitmapFactory.decodeResource(getContext().getResources(),
				    R.drawable.stick);
			stickBM = Bitmap.createScaledBitmap(temp, (int) UiHelper.SIZEW(15), (int) UiHelper.SIZEH(236), false);		
		}
	}
	

	

	
	private boolean dialogShown;
	
	/**
	 * The limit is written as x = w/2 - n * pixels per mm, so the stick can reach n mm. Users with
	 * a token get n = 500000 and others get n = 1000. With w = 1080 and oneCM = 70, the signed-out
	 * max is 540 - 7000 = -6460. If app is still null, max keeps its old value.
	 */
	public void updateMax() {
		if (app != null) {
			if (app.user.token != null) {
				max = w / 2f - 500000 * (oneCM / 10f);
			} else {
				max = w / 2f - 1000 * (oneCM / 10f);
			}
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	/**
	 * Down starts a drag only to the right of the static image. Returning false there means the
	 * view does not receive the rest of that gesture. Moves shift x within [max, w/2] and update
	 * the hold state. Up turns the recent motion into a fling velocity. Every other handled event
	 * redraws and is consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Counted before the switch, so after a down resets it to 0, the up event finds t = number
		// of moves + 1.
		t++;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (event.getX() > UiHelper.SIZEW(82)) {
				t= 0;
				xmove = xdown = event.getX();
				// A touch stops any running fling at once.
				vx = 0;
				lastMoveMs = Calendar.getInstance().getTimeInMillis();
			} else {
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float newX = event.getX();
			float dX = newX - xmove;
			// A move that stays inside the range re-enables the limit prompt by clearing
			// dialogShown.
			if (dX != 0){ 
				if (x + dX < w/2f && x + dX > max) {
					x += dX;					
					xmove = newX;
					dialogShown = false;
				} else if (x + dX > w/2f){
					x = w/2f;					
					xmove = newX;
				} else {							
					// At the left limit, a signed-out user is prompted, while a signed-in user
					// gets a fresh max. The fresh max can widen the range after a sign-in that
					// happened while the limit was for 1000 mm.
					if (!dialogShown) {
						if (app.user.token == null) {
							signInRequest();						
						} else {
							updateMax();
						}
					}
					x = max;					
					xmove = newX;
				}
				
				
			} else {								
				// With no movement, the fling start point follows the finger, so a later fling
				// measures only the motion after the pause.
				xdown = xmove = event.getX();
			}
			long diffTime = Calendar.getInstance().getTimeInMillis() - lastMoveMs;
			
			// Gaps under 50 ms count as fast movement. After a slow gap, hold is set and one more
			// fast move is needed before it clears. For example, after an 80 ms pause, the next 16
			// ms move only uses up holdGuard, and the one after that clears hold.
			if (diffTime < 50) {
				if (holdGuard == 0) {		
					hold = false;
				} else {
					holdGuard--;
				}
			} else {
				hold = true;
				holdGuard = 1;
			}
			lastMoveMs = Calendar.getInstance().getTimeInMillis();		
			break;
		case MotionEvent.ACTION_UP:
			diffTime = Calendar.getInstance().getTimeInMillis() - lastMoveMs;
			// A fling happens only if the finger was still moving fast when it lifted. Example:
			// xdown 300, xup 600 and t = 10 add 30 px per frame to vx.
			if (diffTime < 50 && !hold) {
				float xup = event.getX();												
				// Keeps vx finite; a float divided by an int zero would give infinity, not an
				// exception.
				if (t != 0) {
					vx += (xup - xdown) / t;
				}
				
			}
			break;
		}
				
		
		invalidate();
		return true;
	}
	
	/**
	 * Inverse of the position formula in onDraw: x = w/2 - mm * px per mm, so 100 mm with w = 1080
	 * and oneCM = 70 gives x = -160. It uses the oneCM and w from the last draw, so calling it
	 * before the first draw sets x to 0. showReading here reads the old position, and the onDraw
	 * queued by invalidate then refreshes it from the new x.
	 */
	public void scrollToMM(int mm) {				
		vx = 0;
		x = -mm * (oneCM / 10f) + w / 2f;
		invalidate();
		showReading();
	}
	
	/**
	 * Scales by the inch spacing rounded to two decimals, as the inch marks are drawn. With oneIn
	 * 177.8 and w = 1080, 2 in gives x = (int)(540 - 355.6) = 184. Before the first draw, oneIn is
	 * 0.
	 */
	public void scrollToIn(float in) {
		vx = 0;
		int unit = Math.round(oneIn * 100);
		float newIn = unit / 100f;
		x = (int) (-(in * newIn) + w / 2f);
		invalidate();
	}
	
	/**
	 * For each band, it reduces position to an offset within one period and picks the Section
	 * whose [startPoint, endPoint] range contains it, inclusive at both ends. The periods 429, 388
	 * and 522 mm match the 42.9, 38.8 and 52.2 cm used in drawRulers. Every match writes, so on a
	 * shared endpoint the later Section wins. With no match, the reading TextView keeps its
	 * previous text and colour.
	 */
	public void showReading() {		
		// floor keeps pVal in [0, 429) even for negative positions; position 500 gives floor(1.17)
		// * 429 = 429 and pVal 71.
		float modValue = (float) Math.floor(position/ 429) * 429;
		float pVal = position - modValue;
		for(int i = 0; i < duongTrach_ListSize; i++) {
			Section s = duongTrachList.get(i);
			if (pVal >= s.startPoint && pVal <= s.endPoint) {
				dtReadingTxt.setText(s.getReading(getContext()));
				dtReadingTxt.setTextColor(s.color);
				dtName.setTextColor(s.color);
			}
		}
		modValue = (float) Math.floor(position/ 388) * 388;
		pVal = position - modValue;
		for(int i = 0; i < amTrach_ListSize; i++) {
			Section s = amTrachList.get(i);
			if (pVal >= s.startPoint && pVal <= s.endPoint) {
				atReadingTxt.setText(s.getReading(getContext()));
				atReadingTxt.setTextColor(s.color);
				atName.setTextColor(s.color);
			}
		}
		modValue = (float) Math.floor(position/ 522) * 522;
		pVal = position - modValue;
		for(int i = 0; i < thongThuy_ListSize; i++) {
			Section s = thongThuyList.get(i);
			if (pVal >= s.startPoint && pVal <= s.endPoint) {
				ttReadingTxt.setText(s.getReading(getContext()));
				ttReadingTxt.setTextColor(s.color);
				ttName.setTextColor(s.color);
			}
		}
	}
	

    /**
     * Cached pixel widths of the first band's subsection labels, one per index, measured with
     * paSmallSectionText. They are kept for the view's lifetime, so new label text at an index
     * keeps the old width.
     */
    int[] dtBounds;
	/**
	 * Draws one 8-section period starting at content startX. drawRect fills each section box,
	 * because these paints keep the default fill style. Red and black fills alternate in the order
	 * red, black, black, red, red, black, black, red. Each section's divider lines use the
	 * opposite colour, and titles come from name indices 0, 5, ..., 35.
	 */
	private void drawDuongTrach(Canvas canvas, float startX, float sectionWidth, float subSectionWidth) {
		//duong trach
		// 8 section
		float half = sectionWidth/2;
		float subHalf = subSectionWidth/2;
		int sectionTop = (int) UiHelper.SIZEH(50) - 1;
		int sectionBot = (int) UiHelper.SIZEH(100) - 2;
		int separator = (int) UiHelper.SIZEH(75);
		int textTop = (int) UiHelper.SIZEH(68);
		int smallTextTop = (int) UiHelper.SIZEH(92);
		
		// section 1
        canvas.drawRect(startX, sectionTop, startX + sectionWidth, sectionBot, paRedLine);
        canvas.drawLine(startX, separator, startX + sectionWidth, separator, paBlackLine);
        // Vertical section edges appear only where the colour change cannot show the boundary: at
        // the far left, and between the two blacks, the two reds and the second pair of blacks.
        canvas.drawLine(startX, sectionTop, startX, sectionBot, paBlackLine);
        // i runs 1 to 3, so 3 inner lines split each section into 4 subsections, below the
        // separator only.
        for(int i = 1; i < 4; i++) {
        	canvas.drawLine(startX + i * subSectionWidth, separator, startX + i * subSectionWidth, sectionBot, paBlackLine);
        }
        canvas.drawText(dtNameList.get(0).toUpperCase(), startX + half, textTop, paSectionText);
        

                
        //section 2
        canvas.drawRect(startX + sectionWidth, sectionTop, startX + sectionWidth + sectionWidth, sectionBot, paBlackLine);
        canvas.drawLine(startX + sectionWidth, separator, startX + sectionWidth + sectionWidth, separator, paRedLine);
        for(int i = 1; i < 4; i++) {
        	float x = startX + sectionWidth + i * subSectionWidth;
        	canvas.drawLine(x, separator, x, sectionBot, paRedLine);
        }
        canvas.drawText(dtNameList.get(5).toUpperCase(), startX + half + sectionWidth, textTop, paSectionText);

        //section 3
        canvas.drawRect(startX + sectionWidth + sectionWidth, sectionTop, startX + sectionWidth + sectionWidth + sectionWidth, sectionBot, paBlackLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth, separator, startX + sectionWidth + sectionWidth + sectionWidth, separator, paRedLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth, sectionTop, startX + sectionWidth + sectionWidth, sectionBot, paRedLine);
        for(int i = 1; i < 4; i++) {
        	float x = startX + sectionWidth + sectionWidth + i * subSectionWidth;
        	canvas.drawLine(x, separator, x, sectionBot, paRedLine);
        }
        canvas.drawText(dtNameList.get(10).toUpperCase(), startX + half + sectionWidth + sectionWidth, textTop, paSectionText);
                
        //section 4
        canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth, sectionTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionBot, paRedLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth, separator, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, paBlackLine);
        for(int i = 1; i < 4; i++) {
        	float x = startX + sectionWidth + sectionWidth + sectionWidth + i * subSectionWidth;
        	canvas.drawLine(x, separator, x, sectionBot, paBlackLine);
        }
        canvas.drawText(dtNameList.get(15).toUpperCase(), startX + half + sectionWidth + sectionWidth + sectionWidth, textTop, paSectionText);

        //section 5
        canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionBot, paRedLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, paBlackLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionBot, paBlackLine);
        for(int i = 1; i < 4; i++) {
        	float x = startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth +  i * subSectionWidth;
        	canvas.drawLine(x, separator, x, sectionBot, paBlackLine);
        }
        canvas.drawText(dtNameList.get(20).toUpperCase(), startX + half + sectionWidth + sectionWidth + sectionWidth + sectionWidth, textTop, paSectionText);

        //section 6        
        canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, 
        		sectionTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionBot, paBlackLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, 
        		startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, paRedLine);
        for(int i = 1; i < 4; i++) {
        	float x = startX + sectionWidth + sectionWidth +sectionWidth +sectionWidth +sectionWidth +  i * subSectionWidth;
        	canvas.drawLine(x, separator, x, sectionBot, paRedLine);
        }
        canvas.drawText(dtNameList.get(25).toUpperCase(), startX + half + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, textTop, paSectionText);

        //section 7
        canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, 
        		sectionTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionBot, paBlackLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, 
        		startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, paRedLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth +sectionWidth + sectionWidth + sectionWidth + sectionWidth, 
        		sectionTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionBot, paRedLine);
        for(int i = 1; i < 4; i++) {
        	float x = startX + sectionWidth + sectionWidth +sectionWidth +sectionWidth +sectionWidth +  sectionWidth + i * subSectionWidth;
        	canvas.drawLine(x, separator, x, sectionBot, paRedLine);
        }
        canvas.drawText(dtNameList.get(30).toUpperCase(), startX + half + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, textTop, paSectionText);

        //section 8
        canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, 
        		sectionTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionBot, paRedLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, 
        		startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth  + sectionWidth, separator, paBlackLine);
        for(int i = 1; i < 4; i++) {
        	float x = startX + sectionWidth + sectionWidth +sectionWidth +sectionWidth +sectionWidth +  sectionWidth + sectionWidth + i * subSectionWidth;
        	canvas.drawLine(x, separator, x, sectionBot, paBlackLine);
        }
        canvas.drawText(dtNameList.get(35).toUpperCase(), startX + half + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, textTop, paSectionText);

        // Walks the 32 subsection labels. sectionTxtCounter goes up once per 4 labels, so list
        // index = i + counter skips every title. i 0..3 read 1..4, i 4..7 read 6..9, and i 28..31
        // read 36..39.
        int subTxtCounter = 0;
        int sectionTxtCounter = 1;
        //sub section text
        for(int i = 0; i < duongTrach_ListSize; i++) {            
            String text = dtNameList.get(sectionTxtCounter + i);
            if (dtBounds[i] == 0) {	// 0 means not get width before, then get it
                Rect r = new Rect();
                paSmallSectionText.getTextBounds(text, 0, text.length(), r);
                dtBounds[i] = r.width();
            }
            // A label wider than its subsection is squeezed horizontally. The scale is the fit
            // ratio less 0.15 for margin: 93.8 px of room for 120 px of text gives 0.78 - 0.15 =
            // 0.63.
            if (dtBounds[i] > subSectionWidth) {                
                float scale = subSectionWidth / dtBounds[i];
                scale -= .15f;
                canvas.save();
                // Translating to the label's centre before scaling keeps the squeezed text
                // centred, since the paint aligns to the centre and the text is drawn at 0.
                canvas.translate(startX + subHalf + (i * subSectionWidth), smallTextTop);
                canvas.scale(scale, 1);
                canvas.drawText(text, 0, 0, paSmallSectionText);
                canvas.restore();
            } else {
                canvas.drawText(text, startX + subHalf + (i * subSectionWidth), smallTextTop, paSmallSectionText);
            }
            subTxtCounter++;
            if(subTxtCounter == 4){
                sectionTxtCounter++;
                subTxtCounter = 0;
            }
        }        
	}
		

	
	/**
	 * Draws one 10-section period of the second band, each section with 4 subsections. Fills run
	 * red, black, red, black, red, red, black, red, black, red. Titles use name indices 0, 5, ...,
	 * 45; the two title paints here are set up identically.
	 */
	private void drawAmTrach(Canvas canvas, float startX, float sectionWidth, float subSectionWidth) {
		float half = sectionWidth/2;
		float subHalf = subSectionWidth/2;
		int amTrachTop = (int) UiHelper.SIZEH(102);
		int amTrachBot = (int) UiHelper.SIZEH(152) - 1;
		int separator = (int) UiHelper.SIZEH(127);
		int textTop = (int) UiHelper.SIZEH(120);
		int smallTextTop = (int) UiHelper.SIZEH(144);
		
		//draw first am trach section
		canvas.drawRect(startX, amTrachTop, startX + sectionWidth, amTrachBot, paRedLine);
		canvas.drawLine(startX, separator, startX + sectionWidth, separator, paBlackLine);
		canvas.drawLine(startX, amTrachTop, startX, amTrachBot, paBlackLine); //leftmost line			
		for (int i = 1; i < 4; i++) {
			float x = startX + (i * subSectionWidth);
			canvas.drawLine(x, separator, x, UiHelper.SIZEH(152) - 1, paBlackLine);
		}
		canvas.drawText(atNameList.get(0).toUpperCase(), startX + half, textTop, paSectionText);
		
		//draw second am trach section
		canvas.drawRect(startX + sectionWidth, amTrachTop, startX + sectionWidth + sectionWidth, amTrachBot, paBlackLine);
		canvas.drawLine(startX + sectionWidth, separator, startX + sectionWidth + sectionWidth, separator, paRedLine);
		//draw subSection
		for (int i = 1; i < 4; i++) {
			float x = startX + sectionWidth + (i * subSectionWidth);
			canvas.drawLine(x, separator, x, UiHelper.SIZEH(152) - 1, paRedLine);
		}
		canvas.drawText(atNameList.get(5).toUpperCase(), startX + half + (1*sectionWidth), textTop, paAmTrachSectionText);
		
		//draw third am trach section
		canvas.drawRect(startX + sectionWidth + sectionWidth, amTrachTop, startX + sectionWidth + sectionWidth + sectionWidth, amTrachBot, paRedLine);
		canvas.drawLine(startX + sectionWidth + sectionWidth, separator, startX + sectionWidth + sectionWidth + sectionWidth, separator, paBlackLine);
		for (int i = 1; i < 4; i++) {
			float x = startX + sectionWidth + sectionWidth + (i * subSectionWidth);
			canvas.drawLine(x, separator, x, UiHelper.SIZEH(152) - 1, paBlackLine);
		}
		canvas.drawText(atNameList.get(10).toUpperCase(), startX + half + (2*sectionWidth), textTop, paAmTrachSectionText);
			
		//draw fourth am trach section
		canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth, amTrachTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, amTrachBot, paBlackLine);
		canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth, separator, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, paRedLine);
		for (int i = 1; i < 4; i++) {
			float x = startX + sectionWidth + sectionWidth + sectionWidth + (i * subSectionWidth);
			canvas.drawLine(x, separator, x, UiHelper.SIZEH(152) - 1, paRedLine);
		}
		canvas.drawText(atNameList.get(15).toUpperCase(), startX + half + (3*sectionWidth), textTop, paAmTrachSectionText);
		
		//draw fifth am trach section
		canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, amTrachTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, amTrachBot, paRedLine);
		canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, paBlackLine);
		for (int i = 1; i < 4; i++) {
			float x = startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + (i * subSectionWidth);
			canvas.drawLine(x, separator, x, UiHelper.SIZEH(152) - 1, paBlackLine);
		}
		canvas.drawText(atNameList.get(20).toUpperCase(), startX + half + (4*sectionWidth), textTop, paAmTrachSectionText);
		
		//draw sixth am trach section
		canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, amTrachTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, amTrachBot, paRedLine);
		canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, paBlackLine);
		// The extra vertical edge separates sections 5 and 6, the only two neighbours in this band
		// with the same fill.
		canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, UiHelper.SIZEH(102) - 1, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, UiHelper.SIZEH(152) - 1, paBlackLine);
		for (int i = 1; i < 4; i++) {
			float x = startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + (i * subSectionWidth);
			canvas.drawLine(x, separator, x, UiHelper.SIZEH(152) - 1, paBlackLine);
		}
		canvas.drawText(atNameList.get(25).toUpperCase(), startX + half + (5*sectionWidth), textTop, paAmTrachSectionText);
		
		//draw seventh am trach section
		canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, amTrachTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, amTrachBot, paBlackLine);
		canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, paRedLine);
		for (int i = 1; i < 4; i++) {
			float x = startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + (i * subSectionWidth);
			canvas.drawLine(x, separator, x, UiHelper.SIZEH(152) - 1, paRedLine);
		}
		canvas.drawText(atNameList.get(30).toUpperCase(), startX + half + (6*sectionWidth), textTop, paAmTrachSectionText);
		
		//draw eithth am trach section
		canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, amTrachTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, amTrachBot, paRedLine);
		canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, 
				startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, paBlackLine);
		for (int i = 1; i < 4; i++) {
			float x = startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + (i * subSectionWidth);
			canvas.drawLine(x, separator, x, UiHelper.SIZEH(152) - 1, paBlackLine);
		}
		canvas.drawText(atNameList.get(35).toUpperCase(), startX + half + (7*sectionWidth), textTop, paAmTrachSectionText);
		
		//draw ninth am trach section
		canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, amTrachTop, 
				startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, amTrachBot, paBlackLine);
		canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, 
				startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, paRedLine);
		for (int i = 1; i < 4; i++) {
			float x = startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + (i * subSectionWidth);
			canvas.drawLine(x, separator, x, UiHelper.SIZEH(152) - 1, paRedLine);
		}
		canvas.drawText(atNameList.get(40).toUpperCase(), startX + half + (8*sectionWidth), textTop, paSectionText);
		// final am trach section
		canvas.drawRect(startX + (sectionWidth * 9), amTrachTop, 
				startX + (sectionWidth * 10), amTrachBot, paRedLine);
		canvas.drawLine(startX + (sectionWidth * 9), separator, 
				startX + (sectionWidth * 10), separator, paBlackLine);
		for (int i = 1; i < 4; i++) {
			float x = startX + (sectionWidth * 9) + (i * subSectionWidth);
			canvas.drawLine(x, separator, x, UiHelper.SIZEH(152) - 1, paBlackLine);
		}
		canvas.drawText(atNameList.get(45).toUpperCase(), startX + half + (9*sectionWidth), textTop, paAmTrachSectionText);
		
						

		// 40 labels, read from list index i + counter, with the counter going up every 4. i 0..3
		// read 1..4, and i 36..39 read 46..49.
		int subTxtCounter = 0;
		int sectionTxtCounter = 1;
		for(int i = 0; i < amTrach_ListSize; i++){
            String text = atNameList.get(sectionTxtCounter + i);
			// Measured with the same smaller paint that draws them, so the squeeze test matches
			// the drawn size.
			if (atBounds[i] == 0) {	// 0 means not get width before, then get it
                Rect r = new Rect();
                paAmTrachSmallSectionText.getTextBounds(text, 0, text.length(), r);
                atBounds[i] = r.width();
            }
            if (atBounds[i] > subSectionWidth) {
                float scale = subSectionWidth / atBounds[i];
                scale -= .15f;
                canvas.save();
                canvas.translate(startX + subHalf + (i * subSectionWidth), smallTextTop);
                canvas.scale(scale, 1);
                canvas.drawText(text, 0, 0, paAmTrachSmallSectionText);
                canvas.restore();
			} else {
                canvas.drawText(text, startX + subHalf + (i * subSectionWidth), smallTextTop, paAmTrachSmallSectionText);
			}

			subTxtCounter++;
			if(subTxtCounter == 4){
				sectionTxtCounter++;
				subTxtCounter = 0;
			}
		}
	}
	
    /**
     * Cached pixel widths of the second band's subsection labels, indexed like the loop in
     * drawAmTrach.
     */
    int[] atBounds;

	/**
	 * Draws one 8-section period of the third band with 5 subsections per section. It uses the
	 * same fill order and same-colour edges as the first band, and titles come from name indices
	 * 0, 6, ..., 42.
	 */
	private void drawThongThuy(Canvas canvas, float startX, float sectionWidth, float subSectionWidth) {
		//thong thuy			
		// 8 section
		float half = sectionWidth/2;
		float subHalf = subSectionWidth/2;
		int sectionTop = (int) UiHelper.SIZEH(154);
		int sectionBot = (int) UiHelper.SIZEH(204) - 1;
		int separator = (int) UiHelper.SIZEH(179);
		int textTop = (int) UiHelper.SIZEH(172);
		int smallTextTop = (int) UiHelper.SIZEH(196);
		
		// section 1
        canvas.drawRect(startX, sectionTop, startX + sectionWidth, sectionBot, paRedLine);
        canvas.drawLine(startX, separator, startX + sectionWidth, separator, paBlackLine);
        canvas.drawLine(startX, sectionTop, startX, sectionBot, paBlackLine);
        // i runs 1 to 4, so 4 inner lines split the section into 5 subsections.
        for(int i = 1; i < 5; i++) {        	
        	canvas.drawLine(startX + i * subSectionWidth, separator, startX + i * subSectionWidth, sectionBot, paBlackLine);
        }
        canvas.drawText(ttNameList.get(0).toUpperCase(), startX + half, textTop, paSectionText);
        

                
        //section 2
        canvas.drawRect(startX + sectionWidth, sectionTop, startX + sectionWidth + sectionWidth, sectionBot, paBlackLine);
        canvas.drawLine(startX + sectionWidth, separator, startX + sectionWidth + sectionWidth, separator, paRedLine);
        for(int i = 1; i < 5; i++) {
        	float x = startX + sectionWidth + i * subSectionWidth;
        	canvas.drawLine(x, separator, x, sectionBot, paRedLine);
        }
        canvas.drawText(ttNameList.get(6).toUpperCase(), startX + half + sectionWidth, textTop, paSectionText);

        //section 3
        canvas.drawRect(startX + sectionWidth + sectionWidth, sectionTop, startX + sectionWidth + sectionWidth + sectionWidth, sectionBot, paBlackLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth, separator, startX + sectionWidth + sectionWidth + sectionWidth, separator, paRedLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth, sectionTop, startX + sectionWidth + sectionWidth, sectionBot, paRedLine);
        for(int i = 1; i < 5; i++) {
        	float x = startX + sectionWidth + sectionWidth + i * subSectionWidth;
        	canvas.drawLine(x, separator, x, sectionBot, paRedLine);
        }
        canvas.drawText(ttNameList.get(12).toUpperCase(), startX + half + sectionWidth + sectionWidth, textTop, paSectionText);
                
        //section 4
        canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth, sectionTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionBot, paRedLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth, separator, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, paBlackLine);
        for(int i = 1; i < 5; i++) {
        	float x = startX + sectionWidth + sectionWidth + sectionWidth + i * subSectionWidth;
        	canvas.drawLine(x, separator, x, sectionBot, paBlackLine);
        }
        canvas.drawText(ttNameList.get(18).toUpperCase(), startX + half + sectionWidth + sectionWidth + sectionWidth, textTop, paSectionText);

        //section 5
        canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionBot, paRedLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, paBlackLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionBot, paBlackLine);
        for(int i = 1; i < 5; i++) {
        	float x = startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth +  i * subSectionWidth;
        	canvas.drawLine(x, separator, x, sectionBot, paBlackLine);
        }
        canvas.drawText(ttNameList.get(24).toUpperCase(), startX + half + sectionWidth + sectionWidth + sectionWidth + sectionWidth, textTop, paSectionText);

        //section 6        
        canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, 
        		sectionTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionBot, paBlackLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, 
        		startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, paRedLine);
        for(int i = 1; i < 5; i++) {
        	float x = startX + sectionWidth + sectionWidth +sectionWidth +sectionWidth +sectionWidth +  i * subSectionWidth;
        	canvas.drawLine(x, separator, x, sectionBot, paRedLine);
        }
        canvas.drawText(ttNameList.get(30).toUpperCase(), startX + half + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, textTop, paSectionText);

        //section 7
        canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, 
        		sectionTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionBot, paBlackLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, 
        		startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, paRedLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth +sectionWidth + sectionWidth + sectionWidth + sectionWidth, 
        		sectionTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionBot, paRedLine);
        for(int i = 1; i < 5; i++) {
        	float x = startX + sectionWidth + sectionWidth +sectionWidth +sectionWidth +sectionWidth +  sectionWidth + i * subSectionWidth;
        	canvas.drawLine(x, separator, x, sectionBot, paRedLine);
        }
        canvas.drawText(ttNameList.get(36).toUpperCase(), startX + half + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, textTop, paSectionText);

        //section 8
        canvas.drawRect(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, 
        		sectionTop, startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, sectionBot, paRedLine);
        canvas.drawLine(startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, separator, 
        		startX + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth  + sectionWidth, separator, paBlackLine);
        for(int i = 1; i < 5; i++) {
        	float x = startX + sectionWidth + sectionWidth +sectionWidth +sectionWidth +sectionWidth +  sectionWidth + sectionWidth + i * subSectionWidth;
        	canvas.drawLine(x, separator, x, sectionBot, paBlackLine);
        }
        canvas.drawText(ttNameList.get(42).toUpperCase(), startX + half + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth + sectionWidth, textTop, paSectionText);

        // 40 labels, read from list index i + counter, with the counter going up every 5 so each
        // group of 6 entries skips its title. i 0..4 read 1..5, and i 35..39 read 43..47.
        int subTxtCounter = 0;
        int sectionTxtCounter = 1;
        for(int i = 0; i < thongThuy_ListSize; i++) {            
            String text = ttNameList.get(sectionTxtCounter + i);
            if (ttBounds[i] == 0) {	// 0 means not get width before, then get it
                Rect r = new Rect();
                paSmallSectionText.getTextBounds(text, 0, text.length(), r);
                ttBounds[i] = r.width();
            }
            if (ttBounds[i] > subSectionWidth) {                
                float scale = subSectionWidth / ttBounds[i];
                scale -= .15f;
                canvas.save();
                canvas.translate(startX + subHalf + (i * subSectionWidth), smallTextTop);
                canvas.scale(scale, 1);
                canvas.drawText(text, 0, 0, paSmallSectionText);
                canvas.restore();
            } else {
                canvas.drawText(text, startX + subHalf + (i * subSectionWidth), smallTextTop, paSmallSectionText);
            }
            subTxtCounter++;
            if(subTxtCounter == 5){
                sectionTxtCounter++;
                subTxtCounter = 0;
            }
        }	
	}
    /**
     * Cached pixel widths of the third band's subsection labels, measured with paSmallSectionText.
     */
    int[] ttBounds;
	/**
	 * dialogShown is set before show so that repeated limit hits from onDraw or onTouchEvent do
	 * not open more dialogs. The dismiss listener clears it, so the next hit at the limit prompts
	 * again.
	 */
	private void signInRequest() {
		dialogShown = true;
		PhoneSubmitDialog phoneSubmitDialog = new PhoneSubmitDialog(getContext());	 
		phoneSubmitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialogShown = false;					
			}
		});
		phoneSubmitDialog.show();
	}
    /**
     * Subsection counts per band period: 8 * 4, 10 * 4 and 8 * 5. They size the width caches,
     * bound the label loops, and set how many Sections showReading reads from each list.
     */
    private static final int duongTrach_ListSize = 32;
    private static final int amTrach_ListSize = 40;
    private static final int thongThuy_ListSize = 40;
	
	

}
