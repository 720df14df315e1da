/*
 * A share-board cell that inflates share_board_cell into itself and offers setters for its label,
 * icon and label colour. Every constructor chains to the three-argument one, which inflates the
 * layout, so label and icon are set once construction ends.
 */
package com.calvobex.sharelib.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calvobex.sharelib.R;
import com.syridor.common.ResourceUtils;

public class ShareCellView extends FrameLayout {
    private TextView label;
    private ImageView icon;

    /**
     * -1 means no colour resource was chosen; setColors then falls back to base_transparent.
     */
    private int  textColor = -1;
    private int tintColor = -1;


    public ShareCellView(Context context) {
        this(context, null);
    }
    private void initViews(Context context) {

        View rootView = LayoutInflater.from(context).inflate(R.layout.share_board_cell, this);
        label =  rootView.findViewById(R.id.share_cell_tv);
        icon = (ImageView) rootView.findViewById(R.id.share_cell_iv);
        setColors(textColor, tintColor);
    }

    /**
     * Returns without storing anything while the layout is not inflated. Any value other than -1
     * is resolved as a colour resource ID through ResourceUtils.getColor.
     */
    public void setColors(int textColor, int tintColor) {
        if (label == null) return;
        this.textColor = textColor;
        this.tintColor = tintColor;
        if (textColor == -1) {
            label.setTextColor(getResources().getColor(R.color.base_transparent));
        } else {
            label.setTextColor(ResourceUtils.getColor(textColor));
        }
    }

    /**
     * Negative IDs are ignored; the drawable goes on the icon's background, not its image source.
     */
    public void setImage(int iconRes) {
        if (iconRes >= 0 && icon != null) {
            icon.setBackground(ResourceUtils.getDrawable(iconRes));
        }
    }

    /**
     * Null or empty text is ignored, so the previous label stays.
     */
    public void setText(String text) {
        if ( !TextUtils.isEmpty(text) && label != null) {
            label.setText(text);
        }
    }

    public ShareCellView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareCellView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setImage(Drawable drawable) {
        if (drawable != null && icon != null) {
            icon.setBackground(drawable);
        }

    }
}
