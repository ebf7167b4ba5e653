/*
 * Stand-in for Badger's BadgeShape (berlin.volders.badger), which no registry here serves:
 * places a badge of the given scale and aspect ratio at the given corner (a Gravity) of an icon's
 * bounds and lets the subclass draw its background there.
 */
package berlin.volders.badger;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;

public abstract class BadgeShape {
    private final float scale;
    private final float aspectRatio;
    private final int gravity;

    protected BadgeShape(float scale, float aspectRatio, int gravity) {
        this.scale = scale;
        this.aspectRatio = aspectRatio;
        this.gravity = gravity;
    }

    /** Draws the badge's background on the icon's bounds and returns where it went. */
    public Rect draw(Canvas canvas, Rect iconBounds, Paint backgroundPaint) {
        int height = Math.min(iconBounds.height(), Math.round(iconBounds.height() * 0.5f * Math.min(scale, 1f)));
        int width = Math.round(height * aspectRatio);
        Rect badge = new Rect();
        Gravity.apply(gravity, width, height, iconBounds, badge);
        onDraw(canvas, badge, backgroundPaint);
        return badge;
    }

    protected abstract void onDraw(Canvas canvas, Rect bounds, Paint backgroundPaint);
}
