/*
 * Links a ViewPager2 to a MagicIndicator by registering a page-change callback that forwards each
 * scroll-state, scroll and selection event to the indicator. Nothing is unregistered, so each call
 * adds a further callback.
 */
package com.calvobex.base.utils;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ViewPagerUtils {

    // 绑定ViewPager
    public static void bindViewPager(final MagicIndicator indicator, ViewPager2 viewPager) {
        if (indicator == null || viewPager == null) {
            return;
        }
        // ViewPager2监听：用于和MagicIndicator联动
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Forwarding the fractional offset lets the indicator track a page mid-swipe, not
                // only after the page settles.
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                indicator.onPageSelected(position);
            }
        });
    }

}
