package com.ixtaro.ixtaro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Marker icons for the map clusters: a loop picture with the number of events written on it.
 */
public class MapUtils {

    /**
     * Text height as a part of the icon height.
     */
    private static final float TEXT_SIZE_RATIO = 0.4f;
    /**
     * The featured image gets a badge circle in its top right corner, this part of its height.
     */
    private static final float BADGE_RATIO = 0.45f;

    /**
     * Decodes a loop_* drawable and writes the text in its middle, e.g. the count "12".
     */
    public static Bitmap getLoopBitmap(Context context, int drawableId, String text) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, options);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = getTextPaint(bitmap.getHeight() * TEXT_SIZE_RATIO);
        drawCentredText(canvas, paint, text, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return bitmap;
    }

    /**
     * Copies a loaded featured image and writes the text in a dark badge on its top right corner.
     */
    public static Bitmap getLoopBitmapWithText(Context context, Bitmap image, String text) {
        Bitmap bitmap = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);

        float radius = bitmap.getHeight() * BADGE_RATIO / 2f;
        float centreX = bitmap.getWidth() - radius;
        float centreY = radius;
        Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(Color.argb(200, 0, 0, 0));
        canvas.drawCircle(centreX, centreY, radius, badgePaint);

        Paint paint = getTextPaint(radius);
        drawCentredText(canvas, paint, text, centreX, centreY);
        return bitmap;
    }

    private static Paint getTextPaint(float textSize) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        return paint;
    }

    /**
     * Centres the text on the point vertically as well, from the font's ascent and descent.
     */
    private static void drawCentredText(Canvas canvas, Paint paint, String text, float x, float y) {
        float baseline = y - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, x, baseline, paint);
    }
}
