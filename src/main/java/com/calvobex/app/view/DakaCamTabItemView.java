/*
 * Draws one tab cell for UiTabLayout from the main_tablayout_item layout. onFinishInflate caches
 * the title and icon views; bind links the Tab and this view to each other; refresh redraws text,
 * boldness, colour and icon from the tab's selected flag. The child views are found only in
 * onFinishInflate, so instances must come from inflate2 or XML before bind or refresh is called.
 */
package com.calvobex.app.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvobex.app.R;
import com.syridor.common.ResourceUtils;

public class DakaCamTabItemView extends ConstraintLayout {

    private UiTabLayout.Tab tab;
    private TextView titleView;
    private ImageView iconView;

    public DakaCamTabItemView(Context context) {
        super(context);
    }

    /**
     * Picks the selected or unselected colour from the tab. A value of 0, the builder default when
     * no colour was set, leaves the layout's text colour unchanged. Any positive value is resolved
     * through ResourceUtils.getColor as a resource id.
     */
    private void updateViews(){
        titleView.getPaint().setFakeBoldText(tab.selected);//文本加粗
        titleView.setText(tab.title);
        int color = tab.selected?tab.selectedColor:tab.unselectedColor;
        if (color > 0){
            titleView.setTextColor(ResourceUtils.getColor(color));
        }
    }

    /**
     * Setting tab2.view lets Tab.refresh and UiTabLayout.selectTab reach this view later.
     */
    public void bind(UiTabLayout.Tab tab2){
        tab = tab2;
        tab2.view = this;
        refresh();
    }

    /**
     * Changes only the text view, and ignores null or empty titles; Tab.setTitle also updates the
     * tab's stored title.
     */
    public void setTitle(String title){
        if (titleView != null && !TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }

    /**
     * Does nothing until a tab is bound. The icon is the selected or unselected drawable id taken
     * straight from the tab.
     */
    public void refresh(){
        if (tab == null){
            return;
        }
        updateViews();
        iconView.setImageResource(tab.selected?tab.selectedIcon:tab.unselectedIcon);

    }


    public DakaCamTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DakaCamTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.name);
        iconView = findViewById(R.id.icon);
    }

    /**
     * Inflates without attaching, so the caller picks the index and layout params when adding it.
     */
    public static DakaCamTabItemView inflate2(ViewGroup group){
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        return (DakaCamTabItemView) inflater.inflate(R.layout.main_tablayout_item,group,false);
    }

    public UiTabLayout.Tab getBindTab(){
        if (tab != null){
            return tab;
        }
        return null;
    }

}
