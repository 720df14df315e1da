/*
 * NestedScrollView that claims a touch gesture once the finger has moved vertically more than the
 * touch slop from where it went down, so child views stop receiving that gesture. Horizontal
 * travel alone never triggers this check. All other cases fall through to NestedScrollView's own
 * interception.
 */
package com.calvobex.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

    /**
     * 竖直滑动距离超过 touchSlop 时拦截触摸事件，由自身处理滚动
     */

    public class InterceptScrollView extends NestedScrollView {

        /**
         * Scaled touch slop for this context, set the same way by every constructor.
         */
        private int touchSlop;
        private int lastRawY;
        private int lastRawX;

        public InterceptScrollView(Context context) {
            super(context);
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
        }

        public InterceptScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
        }

        public InterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            ViewConfiguration conf = ViewConfiguration.get(context);
            touchSlop = conf.getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // lastRawY is set only on ACTION_DOWN, so the distance is cumulative from the
                    // press point. With a slop of 24, a press at y 500 and a move to 530 give 30,
                    // which intercepts.
                    if (Math.abs((int) event.getRawY() - lastRawY) > touchSlop) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    break;
            }
            return super.onInterceptTouchEvent(event);
        }
    }
