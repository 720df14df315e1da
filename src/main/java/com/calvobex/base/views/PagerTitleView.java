/*
 * Tab title for a MagicIndicator CommonNavigator, made of a text view and an image inflated from
 * base_pager_title_view. The navigator drives it through onSelected and onDeselected, which swap
 * color, weight and image visibility. It also calls onEnter and onLeave, which scale the whole
 * view between 0.9 and 1.0 during paging. The getContent methods report the text's box so the
 * indicator can be fitted to the text rather than the whole tab.
 */
package com.calvobex.base.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvobex.base.R;
import com.calvobex.base.utils.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class PagerTitleView extends RelativeLayout implements IMeasurablePagerTitleView {

    private TextView titleText;
    private ImageView titleImage;
    /**
     * Both colors stay 0, fully transparent, until setNormalColor or setSelectedColor resolves a
     * resource into them.
     */
    protected int normalColor;
    protected int selectedColor;
    /**
     * Set only by disableScaleEffect. Once it is true, onEnter and onLeave return before touching
     * scale or typeface.
     */
    private boolean scaleDisabled;
    /**
     * When true, onSelected hides the image instead of showing it.
     */
    private boolean specialView;

    public PagerTitleView(Context context) {
        super(context, null);
        initView(context);
    }

    private void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.base_pager_title_view, this);
        titleText = root.findViewById(R.id.title_text);
        titleImage = root.findViewById(R.id.title_image);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleText.setTextColor(normalColor);
        titleText.getPaint().setFakeBoldText(false);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        titleImage.setVisibility(View.GONE);
    }

    @Override
    public void onEnter(int i, int i1, float v, boolean b) {
        if (scaleDisabled) return;
        // 缩放从 0.9 过渡到 1.0
        float scale = 0.9f + (1.0f - 0.9f) * v;
        // Example: v = 0.5 gives 0.95, and v = 1 gives full size.
        setScaleX(scale);
        setScaleY(scale);
        Typeface typeface = titleText.getTypeface();
        // Reference comparison, so the typeface is replaced unless it is already the DEFAULT_BOLD
        // instance.
        if (typeface != Typeface.DEFAULT_BOLD) {
            titleText.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleText.setTextColor(selectedColor);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        if (specialView) {
            titleImage.setVisibility(View.GONE);
        } else {
            titleImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLeave(int i, int i1, float v, boolean b) {
        if (scaleDisabled) return;
        // 缩放从 1.0 过渡到 0.9
        float scale = 1.0f - (1.0f - 0.9f) * v;
        setScaleX(scale);
        setScaleY(scale);
        Typeface typeface = titleText.getTypeface();
        if (typeface != Typeface.DEFAULT) {
            titleText.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = titleText.getPaint().getFontMetrics();
        // Full font height from the top to the bottom metric, centered on this view's own height
        // with no getTop offset. The left and right edges, by contrast, add getLeft.
        float textHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + textHeight / 2);
    }

    @Override
    public int getContentLeft() {
        String text;
        Rect bounds = new Rect();
        // For multi-line text, the longest line by character count stands for the width, and the
        // first line wins a tie. Example: getLeft 100, a view width of 200 and a text width of 80
        // give a left edge of 160 and a right edge of 240. Empty text gives width 0, so both edges
        // sit at the center.
        if (titleText.getText().toString().contains("\n")) {
            String[] strings = titleText.getText().toString().split("\\n");
            text = "";
            for (String str : strings) {
                if (str.length() > text.length()) {
                    text = str;
                }
            }
        } else {
            text = titleText.getText().toString();
        }
        titleText.getPaint().getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width();
        return getLeft() + getWidth() / 2 - width / 2;
    }

    @Override
    public int getContentRight() {
        String text;
        Rect bounds = new Rect();
        if (titleText.getText().toString().contains("\n")) {
            String[] strings = titleText.getText().toString().split("\\n");
            text = "";
            for (String str : strings) {
                if (str.length() > text.length()) {
                    text = str;
                }
            }
        } else {
            text = titleText.getText().toString();
        }
        titleText.getPaint().getTextBounds(text, 0, text.length(), bounds);
        int width = bounds.width();
        return getLeft() + getWidth() / 2 + width / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = titleText.getPaint().getFontMetrics();
        float textHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - textHeight / 2);
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void disableScaleEffect() {
        this.scaleDisabled = true;
        // Any scale already applied stays as it is; the text also gains 10 dp of padding on each
        // side.
        int dis = DensityUtils.dpToPx(getContext(), 10.0F);
        titleText.setPadding(dis, 0, dis, 0);
    }

    public boolean isSpecialView() {
        return specialView;
    }

    /**
     * Every caller passes a colour resource (R.color.x).
     */
    public void setNormalColor(int color) {
        // ContextCompat.getColor resolves the id to an ARGB value. It throws
        // Resources.NotFoundException for an id that is not a color resource.
        this.normalColor = ContextCompat.getColor(getContext(), color);
    }

    public void setSelectedColor(int color) {
        this.selectedColor = ContextCompat.getColor(getContext(), color);
    }

    public void setLeftIcon(Drawable drawable) {
        if (getContext() == null || drawable == null) {
            return;
        }
        int d = (int) getContext().getResources().getDimension(R.dimen.base_18dp);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are first set to
        // a square of the base_18dp dimension in pixels. The padding of 10 is in pixels.
        drawable.setBounds(0, 0, d, d);
        titleText.setCompoundDrawables(drawable, null, null, null);
        titleText.setCompoundDrawablePadding(10);
    }

    public void setSpecialView(boolean specialView) {
        this.specialView = specialView;
    }

    public void setText(String text) {
        titleText.setText(text);
    }
}
