/*
 * Stand-in for GlideSlider's ViewPagerEx (com.glide.slider.library), which no registry here
 * serves. Only its page-change listener type is used; the stand-in slider does not page.
 */
package com.glide.slider.library.Tricks;

public final class ViewPagerEx {

    private ViewPagerEx() {
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
