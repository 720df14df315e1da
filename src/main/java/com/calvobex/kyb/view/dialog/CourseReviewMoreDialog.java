/*
 * Shows a "more" menu for a reviewed course with a mark-finish action, a delete-course action and
 * a close icon. Callers get an instance from createDialog, chain setListener and
 * setMarkFinishVisible, and then show it. onCreate inflates the layout, sizes it with
 * createLayoutParams, looks up the views and wires the clicks. setMarkFinishVisible has to be
 * called before onCreate runs, because initViews reads the flag only at that point. Each action
 * button dismisses the dialog and then reports to the listener, while the close icon only
 * dismisses.
 */
package com.calvobex.kyb.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.utils.ScreenUtils;
import com.calvobex.base.views.dialog.BaseDialog;
import com.calvobex.kyb.R;

/**
 * 课程复习:更多弹窗
 */

public class CourseReviewMoreDialog extends BaseDialog {
    private LinearLayout markFinishArea;
    private TextView markFinishButton;  // 标记完成
    private TextView deleteCourseButton;    // 删除课程
    private ImageView closeButton;

    /**
     * Read only in initViews, so a change made after onCreate has run does not alter the row that
     * is already laid out.
     */
    private boolean markFinishVisible;

    private Listener listener;

    /**
     * context is not declared in this class, so it comes from BaseDialog; both constructors assign
     * it.
     */
    private CourseReviewMoreDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Private, so createDialog is the only way to get an instance, and it always applies the
     * Base_CustomDialog theme.
     */
    private CourseReviewMoreDialog(Context context) {
        this(context, R.style.Base_CustomDialog);
        this.context = context;
    }

    public static CourseReviewMoreDialog createDialog(Context context) {
        return new CourseReviewMoreDialog(context);
    }

    /**
     * A null argument is ignored and any earlier listener stays in place; returns this so calls
     * can be chained.
     */
    public CourseReviewMoreDialog setListener(Listener listener) {
        if (listener != null) {
            this.listener = listener;
        }

        return this;
    }

    public CourseReviewMoreDialog setMarkFinishVisible(boolean visible) {
        markFinishVisible = visible;

        return this;
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams() {
        // Width is the real screen width minus 76 dp converted by DensityUtils; for example, if 76
        // dp comes out as 228 px, a 1080 px screen gives 852 px. Height wraps the content.
        int width = ScreenUtils.getRealWidth() - DensityUtils.dpToPx(getContext(), 76.0F);

        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so its root's own layout params are dropped
        // and createLayoutParams sets the size instead.
        setContentView(
                LayoutInflater.from(getContext()).
                inflate(R.layout.dialog_course_review_more, null),
                createLayoutParams()
        );

        // Taps outside the dialog do not close it, so the buttons and the close icon are the
        // on-screen ways out.
        setCanceledOnTouchOutside(false);
        // Must run before bindListeners, which calls setOnClickListener on the views found here.
        initViews();
        bindListeners();
    }

    private void initViews() {
        markFinishButton = findViewById(R.id.tv_mark_finish);
        deleteCourseButton = findViewById(R.id.tv_delete_course);
        closeButton = findViewById(R.id.iv_close);

        markFinishArea = findViewById(R.id.ll_mark_finish_area);
        // GONE rather than INVISIBLE, so the area takes no space when hidden.
        markFinishArea.setVisibility(markFinishVisible ?
                View.VISIBLE : View.GONE);
    }

    private void bindListeners() {
        markFinishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the dialog is already closing when the
                // listener runs.
                dismiss();

                if (listener != null) {
                    listener.onMarkFinish(CourseReviewMoreDialog.this);
                }
            }
        });

        deleteCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (listener != null) {
                    listener.onDeleteCourse(CourseReviewMoreDialog.this);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each callback receives this dialog, on which dismiss has already been called.
     */
    public interface Listener {
        void onDeleteCourse(CourseReviewMoreDialog dialog);

        void onMarkFinish(CourseReviewMoreDialog dialog);
    }
}
