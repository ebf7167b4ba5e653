/*
 * Draws a blue oval that extends 10% of the bounds past each edge. It then draws the supplied
 * background oval on the exact bounds, which leaves a blue ring around the badge.
 */
package mx.com.renveren.enserialhd.Extras;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;

import berlin.volders.badger.BadgeShape;

import mx.com.renveren.enserialhd.R;

public class CustomBadgeShape extends BadgeShape {
    /**
     * Reused on every draw, so onDraw allocates nothing.
     */
    private final RectF region = new RectF();
    private final Paint paint = new Paint();

    public CustomBadgeShape(Context context, float screenDensity, int position) {
        super(screenDensity, 1, position);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLUE);
    }

    /**
     * Returns the theme's resolved colorPrimary, or transparent when that attribute can't be
     * resolved.
     */
    private static int getBorderColor(Context context) {
        Resources.Theme theme= context.getTheme();
        TypedValue typedValue= new TypedValue();
        if(theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)) {
            return typedValue.data;
        }
        return Color.TRANSPARENT;
    }

    @Override
    protected void onDraw(Canvas canvas, Rect bounds, Paint backgroundPaint) {
        // For 20x10 bounds, pw=2 and ph=1, so the outer oval spans 24x12. The ring is then 2 px
        // wide at the sides and 1 px at the top and bottom.
        float pw= bounds.width()*0.1f;
        float ph= bounds.height()*0.1f;

        region.set(bounds);
        region.left-= pw;
        region.top-= ph;
        region.right+= pw;
        region.bottom+= ph;
        canvas.drawOval(region, paint);

        region.set(bounds);
        canvas.drawOval(region, backgroundPaint);
    }

}
