/*
 * Hosts the course channels as tabs: a MagicIndicator title strip above a ViewPager2 holds one
 * CourseListFragment per channel, with a banner image of the selected channel.
 * CourseChannelViewModel delivers the channel list. applyChannelList swaps tabList and notifies
 * both adapters, which read the same list through getTabList. initViews(Bundle) builds the views,
 * then the tabs, then starts observing, so both adapters exist before any data arrives. Each page
 * selection updates currentTab, currentFragment and the banner.
 */
package com.calvobex.kyb.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.calvobex.base.application.BaseFragment;
import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.base.utils.ViewPagerUtils;
import com.calvobex.base.views.PagerTitleView;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.CourseChannelEntity;
import com.calvobex.kyb.viewmodel.CourseChannelViewModel;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import app.services.AppServiceRouter;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 课程模块
 */

public class CourseTabsFragment extends BaseFragment {

    private final String tag = getClass().getSimpleName();
    /**
     * Shown when the channel result is null or holds no channels, and hidden again on retry or on
     * a non-null result.
     */
    private View emptyErrorLayout;


    /**
     * Both are set by the first createFragment call only while null, and are then replaced on each
     * page selection.
     */
    protected CourseChannelEntity.CourseChannelTabEntity currentTab;
    protected Fragment currentFragment;
    protected CommonNavigator navigator;


    private MagicIndicator magicIndicator;
    protected ViewPager2 viewPager;
    private ImageView bannerImage;
    private CourseChannelViewModel viewModel;
    /**
     * Starts empty, so both adapters report zero items until the first result.
     */
    private List<CourseChannelEntity.CourseChannelTabEntity> tabList=new ArrayList<>();


    private void initViews() {
        bannerImage = rootView.findViewById(R.id.iv_course_banner);
        magicIndicator = rootView.findViewById(R.id.course_magic_indicator);
        viewPager = rootView.findViewById(R.id.course_view_pager);
        emptyErrorLayout=rootView.findViewById(R.id.empty_error_layout);
        TextView retryView=rootView.findViewById(R.id.empty_error_retry);
        retryView.setOnClickListener(v->onRetryClick(v));
    }

    private void observeData(){
        viewModel.requestCourseChannels();
        // A non-null result still goes through applyChannelList, which checks the list itself and
        // may show the error layout again.
        viewModel.courseChannelResult.observe(this,data->{
            if(null!=data){
               emptyErrorLayout.setVisibility(View.GONE);
               applyChannelList(data);
            }else {
                emptyErrorLayout.setVisibility(View.VISIBLE);
            }
        });

    }



    private void initTabs() {
        navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads getTabList on each call, so notifyDataSetChanged picks up a replaced list.
                return getTabList().size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                PagerTitleView titleView = new PagerTitleView(context);
                titleView.setText(getTabList().get(index).channelName);
                titleView.setSelectedColor(R.color.base_black);
                titleView.setNormalColor(R.color.base_black);
                titleView.setOnClickListener(v -> onTabClick(index, v));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A null indicator means no indicator view is drawn under the titles.
                return null;
            }

            // Loads the banner here as well as in onPageSelected. That covers a click on the tab
            // that is already current, where the page does not change.
            private void onTabClick(int index, View v) {
                viewPager.setCurrentItem(index);

                if(getTabList()!=null && !getTabList().isEmpty()){
                    // Rounded 12dp corners, with placeholder and broken-image resources.
                    ImageLoadUtils.loadUrlWithOptions(getContext(),getTabList().get(index).imageUrl,bannerImage,
                            ImageLoadUtils.createOptionsWithRadius(DensityUtils.dpToPx(getContext(),12.0F), R.mipmap.base_image_normal,R.mipmap.base_image_broken));
                }
            }
        });
        navigator.setReselectWhenLayout(false);
        magicIndicator.setNavigator(navigator);
        ViewPagerUtils.bindViewPager(magicIndicator, viewPager);
        // Created with this fragment, so the pages are child fragments found through
        // getChildFragmentManager.
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {

                // Each page is built from its tab's channelId and introduction.
                CourseListFragment fragment = null;
                CourseChannelEntity.CourseChannelTabEntity courseTab=getTabList().get(position);
                if (null!=courseTab) {
                    fragment = CourseListFragment.newInstance(courseTab.channelId,courseTab.introduction);
                }
                if (null == currentFragment) {
                    currentFragment = fragment;
                }
                if (null == currentTab) {
                    currentTab = getTabList().get(position);
                }
                return fragment;
            }

            @Override
            public int getItemCount() {
                return getTabList().size();
            }

            // The channelId is the stable item id, so when tabList is replaced, pages of channels
            // still present keep their fragments. For example, going from channels [5, 7] to [7,
            // 9] keeps 7, drops 5 through containsItem and creates 9.
            @Override
            public long getItemId(int position) {
                if(getTabList()!=null && position<getTabList().size()){
                    return getTabList().get(position).channelId;
                }
                return super.getItemId(position);
            }

            @Override
            public boolean containsItem(long itemId) {
                // A linear scan over the current tabs. An id belongs to the adapter only if some
                // tab has that channelId.
                for(CourseChannelEntity.CourseChannelTabEntity courseChannelTabEntity:getTabList()){
                    if(courseChannelTabEntity.channelId == itemId){
                        return true;
                    }
                }
                return false;
            }
        });
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // FragmentStateAdapter tags its fragments "f" + item id
                currentFragment = getChildFragmentManager().findFragmentByTag("f" + viewPager.getAdapter().getItemId(position));
                // The tab is taken by position from the current list, so the list must already
                // match the adapter's count.
                currentTab = getTabList().get(position);
                ImageLoadUtils.loadUrlWithOptions(getContext(),currentTab.imageUrl,bannerImage,
                        ImageLoadUtils.createOptionsWithRadius(DensityUtils.dpToPx(getContext(),12.0F), R.mipmap.base_image_normal,R.mipmap.base_image_broken));
            }
        });
    }

    /**
     * Hides the error layout and requests the channels again when the ViewModel exists. It calls
     * AppServiceRouter.checkUpdate on every retry either way.
     */
    private void onRetryClick(View v){
        if(null!=viewModel){
            emptyErrorLayout.setVisibility(View.GONE);
            viewModel.requestCourseChannels();
        }
        AppServiceRouter.checkUpdate();
    }

    /**
     * Takes no arguments; the channels come from the ViewModel.
     */
    public static CourseTabsFragment newInstance() {
        CourseTabsFragment fragment = new CourseTabsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The reference comparison skips the rebuild when the same list instance is delivered again.
     * Any exception from the notifications or the banner load is printed and then ignored.
     */
    private void applyChannelList(CourseChannelEntity data) {
        if(null!=data && null!=data.list && !data.list.isEmpty()){
            emptyErrorLayout.setVisibility(View.GONE);
            if(getTabList()!=data.list){
                try {
                    tabList = data.list;
                    viewPager.getAdapter().notifyDataSetChanged();
                    magicIndicator.getNavigator().notifyDataSetChanged();
                    // The banner is loaded below rather than left to onPageSelected, which may not
                    // fire if the pager is already on page 0.
                    viewPager.setCurrentItem(0);
                    if(!tabList.isEmpty()){
                        ImageLoadUtils.loadUrlWithOptions(getContext(),tabList.get(0).imageUrl,bannerImage,
                                ImageLoadUtils.createOptionsWithRadius(DensityUtils.dpToPx(getContext(),12.0F), R.mipmap.base_image_normal,R.mipmap.base_image_broken));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            emptyErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order matters: views, then the adapters that use them, then the request and the observer
     * that feeds the adapters.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        viewModel=new ViewModelProvider(this).get(CourseChannelViewModel.class);
        initViews();
        initTabs();
        observeData();
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

    /**
     * The single accessor used by both adapters and the page callback, so all of them see the same
     * list after a swap.
     */
    private List<CourseChannelEntity.CourseChannelTabEntity> getTabList() {
      return tabList;
    }


}
