/*
 * Recording panel with cancel and complete buttons and an elapsed-time label. show() makes it
 * visible and starts a 60-second countdown that updates the label each second as mm:ss. When time
 * runs out, it clicks cancel for the user. Both buttons notify the optional Callback, stop the
 * timer and hide the panel. The XML attribute show_type selects which status image is loaded at
 * construction.
 */
package com.calvobex.kyb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.kyb.R;

public class AsrSpeechView extends RelativeLayout implements View.OnClickListener {

    private int showType;
    private TextView tipsText;
    private TextView timeText;
    private ImageView cancelButton;
    private ImageView completeButton;
    private Callback callback;
    private CountDownTimer countDownTimer;

    public AsrSpeechView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AsrSpeechView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void startCountdown() {
        // Cancelling any earlier timer first means a second show() call restarts from 00:00
        // instead of leaving two timers writing to the label.
        stopCountdown();
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows elapsed time, not time left. For example, with 45000 ms left,
                // (60000 - 45000) / 1000 = 15, which displays as "00:15". Within the 60-second
                // window, the minutes part stays 0.
                long elapsedSeconds = (60 * 1000 - millisUntilFinished) / 1000;
                long minutes = elapsedSeconds / 60;
                long seconds = elapsedSeconds % 60;
                String timeText = String.format("%02d:%02d", minutes, seconds);
                AsrSpeechView.this.timeText.setText(timeText);
            }

            @Override
            public void onFinish() {
                // Timeout goes through cancelButton's onClick, so the callback sees onCancel
                // rather than onComplete, and the timer is cleared and the panel hidden.
                cancelButton.performClick();
            }
        };
        countDownTimer.start();
    }

    private void initView(Context context, AttributeSet attrs) {
        // show_type defaults to 0 when the attribute is absent, and the TypedArray is recycled
        // once the value has been read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AsrSpeechView);
        showType = typedArray.getInt(R.styleable.AsrSpeechView_show_type, 0);
        typedArray.recycle();

        // Inflating with this as the root attaches the layout's children to this RelativeLayout,
        // which is why findViewById on this view finds iv_speaking_status below.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_asr_speech, this);
        tipsText = rootView.findViewById(R.id.tv_record_tips);
        timeText = rootView.findViewById(R.id.tv_record_time);
        cancelButton = rootView.findViewById(R.id.iv_cancel_recording);
        completeButton = rootView.findViewById(R.id.iv_complete_recording);

        cancelButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);

        // A value of 1 loads the follow-read recording image; any other value, including the
        // default 0, loads the plain recording image.
        if (showType == 1) {
            ImageView imageView = findViewById(R.id.iv_speaking_status);
            ImageLoadUtils.loadResource(context, R.mipmap.ic_show_follow_read_recording, imageView);
        } else {
            ImageView imageView = findViewById(R.id.iv_speaking_status);
            ImageLoadUtils.loadResource(context, R.mipmap.ic_show_recording, imageView);
        }
    }

    /**
     * This can be called repeatedly, since the null check and the reset to null make extra calls
     * do nothing. It is public so a host can stop the timer without hiding the panel.
     */
    public void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void setOnAsrSpeechViewCallBack(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
        startCountdown();
    }

    @Override
    public void onClick(View view) {
        // The callback is notified before the timer is stopped and the panel hidden, and a null
        // callback is skipped.
        if (view.getId() == R.id.iv_cancel_recording) {
            if (callback != null) {
                callback.onCancel();
            }
            stopCountdown();
            setVisibility(GONE);
        } else if (view.getId() == R.id.iv_complete_recording) {
            if (callback != null) {
                callback.onComplete();
            }
            stopCountdown();
            setVisibility(GONE);
        }
    }

    public interface Callback {
        void onCancel();
        void onComplete();
    }

}
