/*
 * Robolectric test of the recording panel's timer, with the main looper advanced by hand so the
 * seconds count can be read. One run ends with the complete button and a second is left to run
 * out, while the callback records both outcomes in order.
 */
package com.calvobex.kyb.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvobex.kyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AsrSpeechViewTest {
    private final StringBuilder calls = new StringBuilder();

    @Test
    public void countsUpThenCompletesOrTimesOutAsCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AsrSpeechView view = new AsrSpeechView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.show_type, "1").build());
        view.setOnAsrSpeechViewCallBack(new AsrSpeechView.Callback() {
            @Override
            public void onCancel() {
                calls.append("cancel ");
            }

            @Override
            public void onComplete() {
                calls.append("complete ");
            }
        });
        view.show();
        // 15,100 ms passes the fifteen-second mark, so the label reads 00:15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15_100));
        assertEquals("00:15", ((TextView) view.findViewById(R.id.tv_record_time)).getText().toString());
        view.findViewById(R.id.iv_complete_recording).performClick();
        assertEquals(View.GONE, view.getVisibility());

        view.show();
        // Left alone for 61 s, the panel ends by itself, calls onCancel and hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("complete cancel ", calls.toString());
        assertEquals(View.GONE, view.getVisibility());
    }
}
