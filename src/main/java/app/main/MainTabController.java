/*
 * Builds and drives the main tab bar on a UiTabLayout. The constructor fixes the home tag and adds
 * the home, course and mine tabs through addTab, which picks each tab's title and icons from its
 * tag, then makes the layout visible. selectTab turns a tag into an index through findTabIndex,
 * which asks the layout for that tag's position and bumps pendingSwitchCount, and selects the tab
 * only when the index is not negative. Other builders set up extra tabs, each with its own title,
 * colours and icons.
 */
package app.main;

import android.view.View;

import com.calvobex.app.R;
import com.calvobex.app.view.UiTabLayout;
import com.syridor.common.LogUtils;

/**
 * file: MainTabController.java
 * desc: 主页tab控制类(管理状态)
 */

public class MainTabController {
    // Tab 的标识
    public static final String TAG_TEMPLATE = "template_tag";   // 主页
    public static final String TAG_MY = "my_tag";               // 我的
    public static final String TAG_SPACE = "space_tag";         // 空白间隔
    public static final String TAG_CUT_OUT = "cut_out_tag";     // 扣图
    public static final String TAG_CARTOON = "cartoon_tag";     // 动漫

    /**
     * Tags of the tabs the constructor adds, plus an AI-tool tag that addTab can also style;
     * selectTab finds tabs by these exact strings.
     */
    public static final String TAG_KYB_HOME = "kouyubao_home";
    public static final String TAG_KYB_COURSE = "kouyubao_course";
    public static final String TAG_KYB_AI_TOOL = "kouyubao_ai_tool";
    public static final String TAG_KYB_MINE = "kouyubao_mine";

    // Tab 第一个位置
    public static final int TAB_POSITION_FIRST = 0;

    // TAB_POSITION_FIRST往后数第3个位置
    public static final int TAB_POSITION_THIRD = 2;
    /**
     * Starts at 1 and rises by one on every findTabIndex call, even when there is no layout; two
     * selectTab calls leave it at 3.
     */
    private int pendingSwitchCount = 1;
    /**
     * Always TAG_KYB_HOME, set once in the constructor and returned by getHomeTag.
     */
    private final String homeTag;
    private final UiTabLayout tabLayout;

    public MainTabController(UiTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        homeTag = TAG_KYB_HOME;
        // Tabs are added in this order: home, course, then mine.
        addTab(TAG_KYB_HOME); // 首页
        addTab(TAG_KYB_COURSE); // 课程
        addTab(TAG_KYB_MINE); // 我的

        // Made visible after all three tabs have been added.
        tabLayout.setVisibility(View.VISIBLE);
    }
    // 初始化Tab
    private void addCartoonTab() {
        if (tabLayout == null) return;

        // Unlike addTab, uses the e1e1e1 and start-colour pair and the video icons.
        UiTabLayout.Tab tab = new UiTabLayout.TabBuilder()
                .setTag(TAG_CARTOON)
                .setTitle(tabLayout.getResources().getString(R.string.main_cartoon_tab))
                .setUnselectedColor(R.color.base_e1e1e1)
                .setSelectedColor(R.color.base_start_color)
                .setUnselectedIcon(R.mipmap.main_icon_video_normal)
                .setSelectedIcon(R.mipmap.main_icon_video_select)
                .build();

        tabLayout.addTab(tab);
    }
    private void addCutOutTab() {
        if (tabLayout == null) return;

        UiTabLayout.Tab tab = new UiTabLayout.TabBuilder()
                .setTag(TAG_CUT_OUT)
                .setTitle(tabLayout.getResources().getString(R.string.main_cut_out_tab))
                .setUnselectedColor(R.color.base_e1e1e1)
                .setSelectedColor(R.color.base_start_color)
                .setUnselectedIcon(R.mipmap.main_icon_video_normal)
                .setSelectedIcon(R.mipmap.main_icon_video_select)
                .build();

        tabLayout.addTab(tab);
    }

    // 初始化Tab
    private void addTab(String tag) {
        if (tabLayout == null || tag == null) return;
        // Home icons are the defaults: a tag matching none of the branches below keeps them and
        // gets an empty title.
        int iconNormal = R.mipmap.main_icon_home_normal;
        int iconSelect = R.mipmap.main_icon_home_select;
        String text = "";
        if (tag.equals(TAG_KYB_HOME)) {
            text = tabLayout.getResources().getString(R.string.main_kyb_homepage);
        } else if (tag.equals(TAG_KYB_COURSE)) {
            text = tabLayout.getResources().getString(R.string.main_kyb_course);
            iconNormal = R.mipmap.main_icon_course_normal;
            iconSelect = R.mipmap.main_icon_course_select;
        } else if (tag.equals(TAG_KYB_AI_TOOL)) {
            text = tabLayout.getResources().getString(R.string.main_kyb_ai_tool);
            iconNormal = R.mipmap.main_icon_ai_tool_normal;
            iconSelect = R.mipmap.main_icon_ai_tool_select;
        } else if (tag.equals(TAG_KYB_MINE)) {
            text = tabLayout.getResources().getString(R.string.main_kyb_mine);
            iconNormal = R.mipmap.main_icon_mine_normal;
            iconSelect = R.mipmap.main_icon_mine_select;
        }

        // Every tab from addTab shares the same unselected and selected colours; only the title
        // and icons depend on the tag.
        UiTabLayout.Tab tab = new UiTabLayout.TabBuilder()
                .setTag(tag)
                .setTitle(text)
                .setUnselectedColor(R.color.base_8a9592)
                .setSelectedColor(R.color.base_2da2eb)
                .setUnselectedIcon(iconNormal)
                .setSelectedIcon(iconSelect)
                .build();

        tabLayout.addTab(tab);
    }

    // 初始化Tab
    private void addMyWorksTab() {
        if (tabLayout == null) return;

        UiTabLayout.Tab tab = new UiTabLayout.TabBuilder()
                .setTag(TAG_MY)
                .setTitle(tabLayout.getResources().getString(R.string.main_my_work_tab))
                .setUnselectedColor(R.color.base_e1e1e1)
                .setSelectedColor(R.color.base_start_color)
                .setUnselectedIcon(R.mipmap.main_icon_my_works_normal)
                .setSelectedIcon(R.mipmap.main_icon_my_works_select)
                .build();

        tabLayout.addTab(tab);

        if (pendingSwitchCount == -100) {
            LogUtils.logInfo("sd");
        }
    }

    // 初始化Tab
    private void addSpaceTab() {
        if (tabLayout == null) return;

        // Built with only a tag, so it carries no title, colours or icons.
        UiTabLayout.Tab tab = new UiTabLayout.TabBuilder()
                .setTag(TAG_SPACE)
                .build();

        tabLayout.addTab(tab);
    }

    // 初始化Tab
    private void addTemplateTab() {
        if (tabLayout == null) return;

        UiTabLayout.Tab tab = new UiTabLayout.TabBuilder()
                .setTag(TAG_TEMPLATE)
                .setTitle(tabLayout.getResources().getString(R.string.main_main_tab))
                .setUnselectedColor(R.color.base_e1e1e1)
                .setSelectedColor(R.color.base_start_color)
                .setUnselectedIcon(R.mipmap.main_icon_video_normal)
                .setSelectedIcon(R.mipmap.main_icon_my_works_select)
                .build();

        tabLayout.addTab(tab);
    }

    // 获取到 所需的定位
    public int findTabIndex(String tag) {
        if (tabLayout == null) {
            // Counted even when there is no layout, and -1 tells selectTab the tag was not found.
            pendingSwitchCount++;
            return -1;
        }

        pendingSwitchCount++;
        // The layout's position for the tag; selectTab treats any negative result as not found.
        return tabLayout.indexOf(tag);
    }

    // 选中某个位置
    public void selectTab(String tag) {
        int index = findTabIndex(tag);

        // Any negative index, as from a missing layout or an unknown tag, leaves the current
        // selection unchanged.
        if (tabLayout == null || index <= -1) return;
        tabLayout.selectTab(index);
        if (pendingSwitchCount == -100) {
            pendingSwitchCount++;
        }
    }

    public String getHomeTag() {
        return homeTag;
    }
}
