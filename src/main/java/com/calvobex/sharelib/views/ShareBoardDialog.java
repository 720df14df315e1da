/*
 * Presents a bottom sheet of share platforms and reports the one chosen. show() first runs
 * Dialog.show(), which on the first call triggers onCreate to set up the window, inflate
 * share_board and bind container; buildContent then builds the panel of title, platform row,
 * divider and close button, and animateIn slides it up and records contentView. A tap on a
 * platform cell passes its numeric code to config.itemClickListener before closing, while taps on
 * the container, ll_content or the close button only close. dismiss() runs a slide-down animation
 * and calls Dialog's own dismiss when it ends.
 */
package com.calvobex.sharelib.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvobex.base.utils.DisplayUtils;
import com.calvobex.sharelib.R;
import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;
import com.syridor.common.ResourceUtils;

public class ShareBoardDialog extends Dialog {
    /**
     * Root of share_board; null until onCreate runs, and buildContent returns early while it is
     * null.
     */
    private RelativeLayout container;
    /**
     * Set by animateIn; while it is null, animateDismiss closes at once without animating.
     */
    private View contentView;
    private boolean dimBackground;
    private ShareDialogBuilder config;
    private View panelView;

    /**
     * config may be null here, yet createShareRows and onItemClicked read its fields, so show()
     * needs a non-null config.
     */
    public ShareBoardDialog(@NonNull Activity activity, ShareDialogBuilder config) {
        super(activity, R.style.ShareDialog);
        this.setCanceledOnTouchOutside(true);
        this.config = config;
        if (config != null) {
            this.dimBackground = config.dimBackground;
        }

        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * A null cell, which stands for an unsupported platform, is neither added nor given a
     * listener; each listener captures its own platform, so every cell reports its own type.
     */
    private void addShareItem(LinearLayout parent, ShareCellView item, final SharePlatform type) {
      if ( item != null) {
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onItemClicked(type, v);
                }
            });
            if (parent != null) {
                parent.addView(item);
            }
        }
    }

    /**
     * The content slides down by its own height plus 10dp so it leaves the screen fully, while an
     * alpha goes from 0.6 to 0, both over 200 ms.
     */
    private void animateDismiss() {
        if (contentView == null) {
            if (isActive()) super.dismiss();
            return;
        }

        ObjectAnimator moveDown = ObjectAnimator.ofFloat(contentView, "translationY",
                0, contentView.getHeight() + ResourceUtils.getDimen(R.dimen.common_10dp));
        ObjectAnimator toTransparent = ObjectAnimator.ofFloat(new DimView(getContext(), getWindow()), View.ALPHA, 0.6f, 0.0f);

        AnimatorSet outAnim = new AnimatorSet();
        outAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // ShareBoardDialog.super.dismiss() calls Dialog's dismiss directly; calling
                // this.dismiss() would start another exit animation instead of closing. Cancel
                // takes the same path, so a cancelled animation still closes the dialog.
                if (isActive()) ShareBoardDialog.super.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (isActive()) ShareBoardDialog.super.dismiss();
            }
        });
        outAnim.play(moveDown).with(toTransparent);

        outAnim.setDuration(200);
        outAnim.start();
    }

    /**
     * Inflated without a parent; buildContent supplies full-width, 48dp-high params when it adds
     * the button.
     */
    private View createCloseButton() {
        View closeButton = LayoutInflater.from(AppContext.getApplication()).inflate(R.layout.more_close, null);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCloseClick(v);
            }
        });
        return closeButton;
    }

    /**
     * A full-width line one pixel high, 16dp below the row above it.
     */
    private View createDivider() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, 1);
        View divider = new View(AppContext.getApplication());
        divider.setBackgroundColor(Color.parseColor("#eeeeee"));
        params.setMargins(0, ResourceUtils.getDimenPixelSize(R.dimen.common_16dp), 0, 0);
        divider.setLayoutParams(params);
        return divider;
    }

    /**
     * itemCnt counts the interactive and showShadow flags, so it is 0 to 2; shareCnt is the
     * platform count capped at 4, or 0 unless cancelOnTouchOutside is set and sharing is enabled.
     * The larger of the two picks the cell width.
     */
    private LinearLayout[] createShareRows() {
        int itemCnt = 0;
        if (config.interactive) {
            ++itemCnt;
        }

        if (config.showShadow) {
            ++itemCnt;
        }

        int shareCnt = config.cancelOnTouchOutside && TemplateShareAction.isShareEnabled() ? TemplateShareAction.getPlatforms().size() : 0;
        if (shareCnt > 4) {
            shareCnt = 4;
        }

        // Four cells fit the row; with more, cells shrink so the next one peeks in
        int width = (DisplayUtils.getRealScreenWidth() - ResourceUtils.getDimenPixelSize(R.dimen.common_56dp)) / 4;
        // Example: on a 1080 px screen where 56dp is 168 px, a cell is (1080 - 168) / 4 = 228 px,
        // or 912 / 4.6, about 198 px, in the shrink case.
        double w2 = ((double)DisplayUtils.getRealScreenWidth() - ResourceUtils.getDimenPixelSize(R.dimen.common_56dp)) / 4.6;
        if (Math.max(itemCnt, shareCnt) > 4) {
            width = (int)w2;
        }
        int itemHeight = ResourceUtils.getDimenPixelSize(R.dimen.common_94dp);
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(width, itemHeight);
        LinearLayout shareRow = new LinearLayout(AppContext.getApplication());
        shareRow.setPadding(ResourceUtils.getDimenPixelSize(R.dimen.common_18dp), 0,  ResourceUtils.getDimenPixelSize(R.dimen.common_18dp),0);
        shareRow.setOrientation(LinearLayout.HORIZONTAL);

        ShareCellView cellView;
        // Every listed platform gets its cell in list order, all in a single row; the cap on
        // shareCnt changes only the width, not how many cells are added.
        for (SharePlatform item : TemplateShareAction.getPlatforms()) {
            if (item == SharePlatform.WECHAT) {
                cellView = new ShareCellView(AppContext.getApplication());
                cellView.setLayoutParams(itemLp);
                cellView.setText(ResourceUtils.getString2(R.string.share_wechat));
                cellView.setImage(R.mipmap.icon_wei_xin);
            } else if (item == SharePlatform.WECHAT_CIRCLE) {
                cellView = new ShareCellView(AppContext.getApplication());
                cellView.setLayoutParams(itemLp);
                cellView.setText(ResourceUtils.getString2(R.string.share_wechat_circle));
                cellView.setImage(R.mipmap.icon_friend_circle);
            } else if (item == SharePlatform.DOU_YIN) {
                cellView = new ShareCellView(AppContext.getApplication());
                cellView.setLayoutParams(itemLp);
                cellView.setText(ResourceUtils.getString2(R.string.share_dy));
                cellView.setImage(R.mipmap.icon_dou_yin);
            } else {
                cellView = null;
                LogUtils.logInfo("不支持分享类型为" + item);
            }

            addShareItem(shareRow, cellView, item);
        }
        // Always a single row; buildContent loops over the array and adds a divider after each
        // row.
        return new LinearLayout[]{shareRow};
    }

    /**
     * A tap on the container or on ll_content closes the sheet; container is kept for buildContent
     * and animateIn.
     */
    private void bindClickListeners() {
        this.container = (RelativeLayout)this.findViewById(R.id.news_share_container);
        this.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBoardClick(v);
            }
        });
        this.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onContentClick(v);
            }
        });
    }

    /**
     * If the config activity is no longer alive, the sheet closes without reporting the tap.
     * Otherwise itemClickListener receives the platform code before the sheet closes.
     */
    private void onItemClicked(SharePlatform type, View view) {
        if (!AppContext.isActivityAlive(this.config.activity)) {
            this.dismiss();
        } else {
            if (this.config != null && this.config.itemClickListener != null) {
                this.config.itemClickListener.onItemClick(this.getShareTypeCode(type));
            }

            this.dismiss();
        }
    }

    /**
     * Maps WECHAT to 1, WECHAT_CIRCLE to 3 and DOU_YIN to 4; ShareHelper.toPlatform maps 1 and 3
     * back but turns 4, like any other code, into WECHAT.
     */
    private int getShareTypeCode(SharePlatform platform) {
        if (platform == SharePlatform.WECHAT) {
            return 1;

        } else if (platform == SharePlatform.WECHAT_CIRCLE) {
            return 3;

        } else if (platform == SharePlatform.DOU_YIN) {
            return 4;

        } else {
            // 默认为微信
            return 1;
        }

    }

    /**
     * The window is forced to match_parent (-1) in both directions so the container can move
     * across the whole screen. The container rises from 360dp below its place to 15dp above it in
     * 200 ms, then settles to 0 in another 200 ms, while its alpha goes from 0 to 1 over 400 ms,
     * starting with the rise.
     */
    private void animateIn() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lLp = window.getAttributes();
            lLp.width = -1;
            lLp.height = -1;
            window.setAttributes(lLp);
        }

        ObjectAnimator moveIn = ObjectAnimator.ofFloat(this.container, "translationY", new float[]{ResourceUtils.getDimen(R.dimen.common_360dp), -ResourceUtils.getDimen(R.dimen.common_15dp)});
        moveIn.setInterpolator(new DecelerateInterpolator());
        moveIn.setDuration(200L);
        ObjectAnimator ud1 = ObjectAnimator.ofFloat(this.container, "translationY", new float[]{-ResourceUtils.getDimen(R.dimen.common_15dp), 0.0F});
        ud1.setDuration(200L);
        ObjectAnimator toOpaque = ObjectAnimator.ofFloat(this.container, View.ALPHA, 0.0F, 1.0F);
        toOpaque.setDuration(400L);
        AnimatorSet inAnim = new AnimatorSet();
        inAnim.play(moveIn).before(ud1).with(toOpaque);
        inAnim.start();
        // Recorded only now, so a dismiss that comes before this point closes without the exit
        // animation.
        this.contentView = this.container;
    }

    /**
     * Lets the layout extend under the status bar and makes the bar transparent (color 0);
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
     */
    private void setupWindow() {
        Window w = this.getWindow();
        if (w != null) {
            View decorView = w.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(0);
        }

    }

    /**
     * Each call replaces the panel added by the previous call. container is set in onCreate, which
     * super.show() triggers on the first show.
     */
    private void buildContent() {
        if (this.container == null) {
            return;
        }
        LinearLayout ll = new LinearLayout(AppContext.getApplication());
        // 1 is LinearLayout.VERTICAL; below, -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        ll.setOrientation(1);
        ll.setBackgroundResource(R.drawable.share_board_bg);
        TextView tv = new TextView(AppContext.getApplication());
        int matchWidth = -1;
        int matchHeight = -2;
        FrameLayout.LayoutParams tvLp = new FrameLayout.LayoutParams(matchWidth, matchHeight);
        // The bottom padding 10 is in raw pixels, unlike the dp-based top padding.
        tv.setPadding(0, ResourceUtils.getDimenPixelSize(R.dimen.common_12dp), 0, 10);
        tv.setText(R.string.share_to);
        tv.setTextColor(Color.parseColor("#2E2E2E"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP ,16);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.addView(tv, tvLp);
        LinearLayout[] rows = this.createShareRows();

        // A divider follows each non-null row, so a line separates the platforms from the close
        // button.
        for (LinearLayout designBoard : rows) {
            if (designBoard != null) {
                ll.addView(designBoard);
                ll.addView(this.createDivider());
            }
        }

        matchWidth = -1;
        matchHeight = ResourceUtils.getDimenPixelSize(R.dimen.common_48dp);
        LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(matchWidth, matchHeight);
        View cancelButton = this.createCloseButton();
        ll.addView(cancelButton, cancelLp);
        matchWidth = -1;
        matchHeight = -2;
        LinearLayout.LayoutParams bl = new LinearLayout.LayoutParams(matchWidth, matchHeight);
        if (this.panelView != null) {
            this.container.removeView(this.panelView);
        }
        this.panelView = ll;
        this.container.addView(ll, bl);

    }

    /**
     * Only an active dialog animates out; exceptions are printed and swallowed, so they never
     * reach the click handlers that call this.
     */
    @Override
    public void dismiss() {
        try {
            if (this.isActive()) {
                this.animateDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dialog wraps its context in a theme wrapper, so getBaseContext() gives the Activity passed
     * to the constructor; the result is true only when that context is valid and the dialog is
     * showing.
     */
    public boolean isActive() {
        return AppContext.isContextValid(((ContextWrapper)this.getContext()).getBaseContext()) && this.isShowing();
    }

    /**
     * False when the platform list is null or empty.
     */
    public boolean hasShareTargets() {
        return TemplateShareAction.getPlatforms() == null || TemplateShareAction.getPlatforms().isEmpty() ? false : true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindClickListeners has to follow setContentView, because it looks up container and
        // ll_content in share_board.
        super.onCreate(savedInstanceState);
        this.setupWindow();
        this.setContentView(R.layout.share_board);
        this.bindClickListeners();
    }

    @Override
    public void show() {
        // super.show() has to come first: on the first show it runs onCreate, which sets the
        // container that buildContent and animateIn use. Each show rebuilds the panel and replays
        // the entry animation.
        super.show();
        this.buildContent();
        this.animateIn();
    }

    /**
     * The close button, container and content taps all end in the animated dismiss.
     */
    private void onCloseClick(View view) {
        this.dismiss();
    }

    private void onBoardClick(View view) {
        this.dismiss();
    }

    private void onContentClick(View view) {
        this.dismiss();
    }
}
