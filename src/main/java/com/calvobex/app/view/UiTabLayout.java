/*
 * Builds a horizontal tab strip in which each Tab, usually made by TabBuilder, gets a
 * DakaCamTabItemView child with equal width. The tabs list and the child views are kept at
 * matching indices. A click goes through onTabClicked to selectTab, which moves the selected flag
 * from the old tab to the new one, refreshes both views, notifies the listener and records the new
 * tab in selectedTab.
 */
package com.calvobex.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的TabLayout
 */
public class UiTabLayout extends LinearLayout {

    private OnTabSelectedListener listener;
    /**
     * Position i in this list matches child view i; addTab and removeTab change both together.
     */
    private List<Tab> tabs = new ArrayList<>();
    /**
     * Null until the first selection; clearTabs and removeTab leave it unchanged.
     */
    private Tab selectedTab;



    /**
     * As the code stands, a true return from canSelectTab stops a click from selecting the tab,
     * and the default false lets it through. It is consulted only for clicks, never by
     * selectTab(int).
     */
    public abstract static class OnTabSelectedListener{
        public boolean canSelectTab(Tab tab){return false;}
        public abstract void onTabSelected(Tab tab, boolean reselected);
        public abstract void onTabUnselected(Tab tab);
    }

    /**
     * Collects tab settings through chained setters. build copies them into a new Tab; applyTo
     * overwrites an existing Tab and redraws its bound view.
     */
    public static class TabBuilder{

        private int type; //和tab的type取值对应
        private TabIconUpdater iconUpdater;
        private String title;
        private boolean selected;
        private Object tag;
        private int index = UiTabLayout.Tab.NO_VALUE;
        private int tabWidth;
        private int[] colorStates;
        private int unselectedIcon;
        private int selectedIcon;
        private int unselectedColor;
        private int selectedColor;

        public Tab build(){
            Tab tab = new Tab();
            tab.type = type;
            tab.title = title;
            tab.iconUpdater = iconUpdater;
            tab.selected = selected;
            tab.tabWidth = tabWidth;
            tab.unselectedIcon = unselectedIcon;
            tab.selectedIcon = selectedIcon;
            tab.unselectedColor = unselectedColor;
            tab.selectedColor = selectedColor;
            tab.tag = tag;
            tab.index = index;
            tab.colorStates = colorStates;
            return tab;
        }

        /**
         * Copies every field except colorStates, then refreshes. Because it also copies selected,
         * it can change a tab's flag without updating UiTabLayout's selectedTab. A null tab is
         * ignored.
         */
        public void applyTo(Tab tab){
            if (tab != null){
                tab.type = type;
                tab.title = title;
                tab.iconUpdater = iconUpdater;
                tab.selected = selected;
                tab.tabWidth = tabWidth;
                tab.unselectedIcon = unselectedIcon;
                tab.selectedIcon = selectedIcon;
                tab.unselectedColor = unselectedColor;
                tab.selectedColor = selectedColor;
                tab.tag = tag;
                tab.index = index;
                tab.refresh();
            }
        }

        public TabBuilder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * A null title is ignored, so an earlier title is kept.
         */
        public TabBuilder setTitle(String title) {
            if (title != null){
                this.title = title;
            }
            return this;
        }

        public TabBuilder setTabWidth(int tabWidth) {
            this.tabWidth = tabWidth;
            return this;
        }

        public TabBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public TabBuilder setUnselectedIcon(int unselectedIcon) {
            this.unselectedIcon = unselectedIcon;
            return this;
        }

        public TabBuilder setSelectedIcon(int selectedIcon) {
            this.selectedIcon = selectedIcon;
            return this;
        }

        public TabBuilder setUnselectedColor(int unselectedColor) {
            this.unselectedColor = unselectedColor;
            return this;
        }

        public TabBuilder setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public TabBuilder setIconUpdater(TabIconUpdater updater){
            this.iconUpdater = updater;
            return this;
        }

        public TabBuilder setColorStates(int[] colorStates){
            this.colorStates = colorStates;
            return this;
        }

        public int getType() {
            return type;
        }
    }

    public static class Tab{
        public static final int NO_VALUE = -1;
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_LAST= 99;

        TabIconUpdater iconUpdater;
        /** 类型 对应TabBuilder中的type */
        public int type = TYPE_NORMAL;
        public boolean selected;
        public String title;
        /**
         * Copied from the builder but not used for placement; the layout's positions are list
         * indices.
         */
        int index = NO_VALUE;
        public Object tag;
        public int tabWidth;
        int unselectedColor;
        int selectedColor;
        public int unselectedIcon;
        public int selectedIcon;
        /**
         * Set by DakaCamTabItemView.bind and null until the tab is added to a layout; selectTab
         * needs it non-null.
         */
        public DakaCamTabItemView view;
        public int[] colorStates;

        public void refresh(){
            if (view != null){
                view.refresh();
            }
        }

        /**
         * Does nothing for an empty title or a tab with no bound view, and in that case the stored
         * title is not changed either.
         */
        public void setTitle(String title){
            if (!TextUtils.isEmpty(title) && view != null){
                this.title = title;
                view.setTitle(title);
            }
        }

        /**
         * Types 0 and 1 count as normal, so a tab of TYPE_LAST (99) or any other type does not.
         */
        public boolean isNormal() {
            return type == UiTabLayout.Tab.TYPE_NORMAL || type == 1;
        }
    }

    public UiTabLayout(Context context) {
        super(context);
        init(context);
    }

    public UiTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UiTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public class TabMode{
        public static final int MODE_FIXED = 0;
        public static final int MODE_SCROLL = 1;
        public static final int MODE_AUTO = 2;
        public static final int MODE_INSET = 3;
    }

    public interface TabIconUpdater{
        void updateIcon(Tab tab, ImageView iconView, boolean selected);
    }

    /**
     * bind sets tab.view, so the tab can be selected as soon as it is returned.
     */
    private DakaCamTabItemView createTabView(final UiTabLayout.Tab tab){
        final DakaCamTabItemView item = DakaCamTabItemView.inflate2(this);
        item.bind(tab);
        // The lambda captures the item, so a click finds its tab through getBindTab even if tabs
        // are later reordered.
        item.setOnClickListener(v -> onTabClicked(item,v));
        return item;
    }

    private void init(Context context){
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void onTabClicked(DakaCamTabItemView tabItemView,View view){
        Tab tab = tabItemView.getBindTab();
        if (listener != null){
            if (!listener.canSelectTab(tab)){
                selectTab(tab);
            }
        }else{
            selectTab(tab);
        }
    }

    /**
     * index must lie between 0 and the tab count or List.add throws IndexOutOfBoundsException, and
     * the same index places the view. A width of 0 with weight 1 splits the space evenly: four
     * tabs across 1080 px get 270 px each.
     */
    public void addTab(int index,Tab tab){
        if (tab == null){
            return;
        }
        if (tabs == null){
            tabs = new ArrayList<>();
        }
        this.tabs.add(index,tab);
        View tabView = createTabView(tab);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, 1.0f);//均分显示
        addView(tabView,index,layoutParams);
    }

    public void addTab(Tab tab){
        if (tab == null){
            return;
        }
        if (tabs == null){
            tabs = new ArrayList<>();
        }
        tabs.add(tab);
        View tabView = createTabView(tab);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, 1.0f);//均分显示
        addView(tabView,layoutParams);
    }

    /**
     * Out-of-range positions are ignored, and this path skips canSelectTab.
     */
    public void selectTab(int position){
        if (tabs == null){
            return;
        }
        if (position >= 0 && position < tabs.size()){
            Tab tab = tabs.get(position);
            selectTab(tab);
        }
    }

    /**
     * Uses tag.equals on each tab in order, so the first match wins and a tab with a null tag
     * never matches. Returns -1 when nothing matches.
     */
    public int indexOf(Object tag){
        if (tag != null && tabs != null && tabs.size()>0){
            for (int i = 0; i < tabs.size(); i++) {
                Tab dto = tabs.get(i);
                Object tag2 = dto.tag;
                if (tag.equals( tag2)){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only the upper bound is checked; an index at or past the count returns null.
     */
    public Tab getTab(int index){
        if (tabs != null && index < tabs.size()){
             Tab tab = tabs.get(index);
             return tab;
        }
        return null;
    }

    /**
     * Empties both the list and the child views, so indices start again at 0.
     */
    public void clearTabs(){
        if (tabs != null){
            tabs.clear();
        }else{
            tabs=  new ArrayList<>();
        }
        removeAllViews();
    }

    public int getTabCount(){
        return tabs == null?0:tabs.size();
    }

    public void setTabSelectedListener(OnTabSelectedListener listener){
        this.listener = listener;
    }

    /**
     * Removes the tab and its view at the same index to keep the two in step.
     */
    public void removeTab(int index){
        if (tabs != null && index < tabs.size()){
            tabs.remove(index);
            removeViewAt(index);
        }
    }

    /**
     * Reselecting the current tab only reports reselected=true. Otherwise, with A selected and B
     * clicked: A.selected becomes false, A redraws, onTabUnselected(A) fires, B.selected becomes
     * true, B redraws, onTabSelected(B,false) fires, and selectedTab becomes B. selectedTab is
     * assigned last, so listeners still see the old value through getLastSelectedTab.
     */
    private void selectTab(Tab tab){
        if (selectedTab == tab){
            if (listener != null){
                listener.onTabSelected(tab,true);
            }
            return;
        }
        if (selectedTab != null){
            selectedTab.selected = false;
            selectedTab.view.refresh();
            if (listener != null){
                listener.onTabUnselected(selectedTab);
            }
        }
        tab.selected = true;
        tab.view.refresh();
        if (listener != null){
            listener.onTabSelected(tab,false);
        }
        selectedTab = tab;
    }

    public Tab getLastSelectedTab(){
        return selectedTab;
    }
}
