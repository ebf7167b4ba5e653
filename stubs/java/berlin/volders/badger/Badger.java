/*
 * Stand-in for Badger (berlin.volders.badger), which no registry here serves: puts a counting
 * badge, drawn with the given shape, over a menu item's icon.
 */
package berlin.volders.badger;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

/**
 * In this stub, Badger is itself the badged icon drawable, with a fixed red badge and white count;
 * the real Badger.sett takes a badge factory and returns the drawable that the factory builds.
 */
public final class Badger extends Drawable {
    private final Drawable icon;
    private final BadgeShape shape;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    private Badger(Drawable icon, BadgeShape shape) {
        this.icon = icon;
        this.shape = shape;
        background.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
    }

    /** Replaces the item's icon by itself drawn with a badge, and returns the badge. */
    public static Badger sett(MenuItem item, BadgeShape shape) {
        Badger badger = new Badger(item.getIcon(), shape);
        item.setIcon(badger);
        return badger;
    }

    public int getCount() {
        return count;
    }

    /** A count of 0 hides the badge. */
    public void setCount(int count) {
        this.count = count;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (icon != null) icon.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return icon != null ? icon.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return icon != null ? icon.getIntrinsicHeight() : -1;
    }

    @Override
    public void draw(Canvas canvas) {
        if (icon != null) icon.draw(canvas);
        if (count <= 0) return;
        Rect badge = shape.draw(canvas, getBounds(), background);
        text.setTextSize(badge.height() * 0.7f);
        canvas.drawText(count > 99 ? "99+" : String.valueOf(count), badge.exactCenterX(),
                badge.exactCenterY() - (text.ascent() + text.descent()) / 2, text);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
