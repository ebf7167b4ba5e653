/*
 * Stand-in for GlideSlider's SliderLayout (com.glide.slider.library), which no registry here
 * serves: the slides side by side in a horizontal scroll, one screen width each; it does not
 * cycle on its own.
 */
package com.glide.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.glide.slider.library.SliderTypes.BaseSliderView;

public class SliderLayout extends HorizontalScrollView {
    private final LinearLayout slides;

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slides = new LinearLayout(context);
        addView(slides, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addSlider(BaseSliderView slider) {
        int width = getResources().getDisplayMetrics().widthPixels;
        slides.addView(slider.getView(), new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void removeAllSliders() {
        slides.removeAllViews();
    }

    /** The stand-in never cycles, so there is nothing to stop. */
    public void stopAutoCycle() {
    }
}
