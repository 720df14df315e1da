/*
 * Shows a welcome dialog for a new user: onCreate inflates dialog_reword_new_user, fills the
 * subtitle with the reward count and wires a single enter image. Tapping that image dismisses the
 * dialog and then calls RewardListener.onEnter. The reward count is read only in onCreate, so
 * withRewardCount must be called before the first show; otherwise the subtitle is formatted with
 * 0.
 */
package com.calvobex.base.views.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvobex.base.R;
import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.utils.ScreenUtils;

/**
 * desc : 欢迎新用户，并奖励恭喜
 */
public class RewardNewUserDialog extends BaseDialog {

    private TextView titleView;
    private TextView subtitleView;
    private ImageView enterView;

    private int rewardCount;

    private RewardListener listener;

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        enterView = (ImageView) findViewById(R.id.iv_enter_home);
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        // Replaces the base 56 dp margin with 33 dp, making this dialog wider; for example, a 1080
        // px screen and 99 px for 33 dp gives 981 px.
        int horizontalMargin = DensityUtils.dpToPx(getContext(), 33f);
        int screenDialogWidth = ScreenUtils.getRealWidth() - horizontalMargin;
        return new ViewGroup.LayoutParams(screenDialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_reword_new_user, null);
        setContentView(contentView, createLayoutParams());
        // Only outside taps are blocked; the back key can still close the dialog, and then onEnter
        // is not called.
        setCanceledOnTouchOutside(false);

        findViews();
        bindSubtitle();
        bindListeners();
    }

    private RewardNewUserDialog(Context context) {
        this(context, R.style.Base_CustomDialogTransparent);
        this.context = context;
    }

    private RewardNewUserDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public static RewardNewUserDialog create(Context context) {
        return new RewardNewUserDialog(context);
    }

    /**
     * 需要在{@link #withRewardCount(int)} 之后调用
     */
    private void bindSubtitle() {
        // The count is the format argument to the resource string, and the result is parsed as
        // HTML so markup in the resource is rendered.
        String subtitleText = String.format(getContext().getString(R.string.base_reward_new_user_subtitle), rewardCount);
        subtitleView.setText(Html.fromHtml(subtitleText));
    }

    private void bindListeners() {
        enterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onEnter(RewardNewUserDialog.this);
                }
            }
        });
    }

    public RewardNewUserDialog withListener(RewardListener listener) {
        // Null is ignored, so once a listener is set it cannot be cleared through this method.
        if (listener != null) {
            this.listener = listener;
        }
        return this;
    }

    /**
     * 若调用该方法，需在{@link #show()}回调之前调用
     */
    public RewardNewUserDialog withRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
        return this;
    }

    public interface RewardListener {
        void onEnter(RewardNewUserDialog dialog);
    }
}
