package model;

import android.content.Context;

import com.veltafen.thuocloban.App;

/**
 * One sub-section of a ruler band: its bounds in mm inside the band's cycle, its colour and its
 * reading in the three languages.
 */
public class Section {
    public String readingVi, readingEn, readingCh;
    public float startPoint, endPoint;
    public int color;

    public String getReading(Context ctx) {
        String lang = ((App) ctx.getApplicationContext()).lang;
        if (lang.equals("vi")) {
            return readingVi;
        } else if (lang.equals("en")) {
            return readingEn;
        }
        return readingCh;
    }
}
