/*
 * Shows two tabs, current courses and finished courses, and backs each tab with a
 * CourseReviewFragment created from that tab's title string. The titles list feeds both the tab
 * strip (a MagicIndicator with a CommonNavigator) and the ViewPager2 adapter, so the tab count and
 * page count stay equal. ViewPagerUtils ties the indicator to page swipes, while tapping a tab
 * title moves the pager. The toolbar back icon routes through onClick to onBackPressed.
 */
package com.calvobex.kyb.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.calvobex.base.application.BaseActivity;
import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.utils.StringUtils2;
import com.calvobex.base.utils.ViewPagerUtils;
import com.calvobex.base.views.PagerTitleView;
import com.calvobex.kyb.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 课程回顾
 */
public class CourseReviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab titles in display order; index i is both tab i and page i. Both adapters read it, so it
     * is filled in initViews before either adapter is set.
     */
    private final List<String> titles = new ArrayList<>();
    private AppCompatImageView backButton;
    private TextView titleView;
    private MagicIndicator magicIndicator;
    protected ViewPager2 viewPager;
    protected Fragment currentFragment;
    protected CommonNavigator commonNavigator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_review;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initViews();
        initData();
    }

    @Override
    protected boolean isStatusBarVisible() {
        return true;
    }

    private void initViews() {
        // Cleared first so that a repeated call does not double the tabs.
        titles.clear();
        titles.add(getString(R.string.base_current_course));
        titles.add(getString(R.string.base_finish_course));

        Toolbar layoutTitle = findViewById(R.id.layout_title);
        backButton = layoutTitle.findViewById(R.id.iv_back);
        titleView = layoutTitle.findViewById(R.id.tv_title);
        titleView.setText(R.string.base_course_review);

        magicIndicator = findViewById(R.id.favourite_magicIndicator);
        viewPager = findViewById(R.id.favourite_viewPager);

        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn under the tabs; the selected and normal title colours set
                // below mark the current tab.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                PagerTitleView titleView = new PagerTitleView(context);
                titleView.setText(titles.get(index));
                // 20 dp on the left and right and 10 dp on the top and bottom, converted to pixels
                // for this screen's density.
                titleView.setPadding(DensityUtils.dpToPx(CourseReviewActivity.this, 20.0F),
                        DensityUtils.dpToPx(CourseReviewActivity.this, 10.0F),
                        DensityUtils.dpToPx(CourseReviewActivity.this, 20.0F),
                        DensityUtils.dpToPx(CourseReviewActivity.this, 10.0F));
                titleView.setSelectedColor(R.color.base_black);
                titleView.setNormalColor(R.color.base_1a000000);
                // index is captured for each title view, so tapping the second title moves the
                // pager to page 1.
                titleView.setOnClickListener(view -> selectTab(index, view));
                return titleView;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }

            private void selectTab(int index, View view) {
                viewPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager so that swiping pages updates the highlighted title.
        ViewPagerUtils.bindViewPager(magicIndicator, viewPager);

        FragmentStateAdapter viewPagerAdapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                String title = titles.get(position);
                CourseReviewFragment fragment = null;
                // The tab's title text is the only argument passed to the page fragment.
                if (!StringUtils2.isEmptyText(title)) {
                    fragment = CourseReviewFragment.newInstance(title);
                }
                // Only the first call sets it; pages created later leave it pointing at that first
                // fragment.
                if (currentFragment == null) {
                    currentFragment = fragment;
                }
                return fragment;
            }

            @Override
            public int getItemCount() {
                return titles.size();
            }
        };
        viewPager.setAdapter(viewPagerAdapter);

        backButton.setOnClickListener(this);
    }

    private void initData() {
    }

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, CourseReviewActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back icon registers this listener, and the id check keeps any other
        // view from closing the screen.
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
