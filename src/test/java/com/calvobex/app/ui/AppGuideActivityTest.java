/*
 * Drives AppGuideActivity step by step under Robolectric's paused main looper. ShadowMediaPlayer
 * is set up so that every clip lasts 1000 ms and records its source in order, so the newest entry
 * is the clip playing and idling the looper moves playback along. Asset clips are compared through
 * keys built from their descriptor offset, and the expected keys come from opening the same assets
 * again. The guide texts the screens must show are read from MainGuideUtils.getMainGuide().
 */
package com.calvobex.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvobex.app.R;
import com.calvobex.base.entity.MainGuideEntity;
import com.calvobex.base.utils.MainGuideUtils;

import com.calvobex.kyb.testing.Device;
import com.calvobex.kyb.testing.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppGuideActivityTest {
    /** Every clip "plays" for one second; asset clips are told apart by their offset in the APK. */
    private final List<DataSource> clips = new ArrayList<>();
    private final MainGuideEntity guide = MainGuideUtils.getMainGuide();
    private AppGuideActivity activity;

    @Before
    public void setUp() {
        // MediaData.setTo hands over the asset's descriptor and start offset; this turns them into
        // the same "asset@<offset>" form that clip() rebuilds.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Each prepared source is appended; MediaInfo(1000, 0) gives a one-second duration with no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            clips.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // setup() runs create, start and resume; the following 100 ms idle lets startup work
        // posted to the looper run.
        activity = Robolectric.buildActivity(AppGuideActivity.class).setup().get();
        idle(100);
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static DataSource clip(String name) throws IOException {
        // Opens the asset under "video/" just as the activity does, reads its start offset and
        // closes the descriptor again.
        try (AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd("video/" + name)) {
            return DataSource.toDataSource("asset@" + fd.getStartOffset());
        }
    }

    private DataSource playing() {
        // Throws if nothing has been prepared yet.
        return clips.get(clips.size() - 1);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void walksFromFirstStepToMain() throws IOException {
        // The video container holds exactly one child view.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_video_layout)).getChildCount());
        assertEquals(clip("welcomeVideo.mp4"), playing());

        activity.findViewById(R.id.tv_start_guide).performClick();
        idle(100);
        assertEquals(guide.userGuide.get(0).question, text(R.id.tv_question));
        assertEquals(clip("guide_1_speaking.mp4"), playing());
        // After 1000 ms, the length of the speaking clip, the silent clip of the same step follows
        // and the answer choices are filled in.
        idle(1000);
        assertEquals(clip("guide_1_silent.mp4"), playing());
        assertEquals(guide.userGuide.get(0).userGuide.get(0), text(R.id.tv_answer_first));

        activity.findViewById(R.id.tv_answer_first).performClick();
        // Choosing an answer leads to the second question within 900 ms.
        idle(900);
        assertEquals(guide.userGuide.get(1).question, text(R.id.tv_question));
        assertEquals(clip("guide_2_speaking.mp4"), playing());
        idle(1000);
        // Skipping leads to the third question, where the start-use button becomes visible.
        activity.findViewById(R.id.tv_skip_question).performClick();
        idle(100);
        assertEquals(guide.userGuide.get(2).question, text(R.id.tv_question));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_start_use).getVisibility());

        activity.findViewById(R.id.tv_start_use).performClick();
        // Leaving the guide finishes this screen and starts MainActivity.
        assertTrue(activity.isFinishing());
        assertTrue(TestApp.next(activity) instanceof MainActivity);
    }

    @Test
    public void recordButtonAsksForTheMicrophone() {
        activity.findViewById(R.id.tv_start_guide).performClick();
        // 1100 ms lets the first speaking clip end before the microphone is pressed.
        idle(1100);
        activity.findViewById(R.id.iv_microphone).performClick();
        // A denied permission shows a dialog instead of starting to record.
        Device.answerPermissions(activity, false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // asked again and granted in the system dialog: recording starts with its timer
        activity.findViewById(R.id.iv_microphone).performClick();
        Device.answerPermissions(activity, true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_record).getVisibility());
        // After 2100 ms the timer shows two whole seconds, written mm:ss as "00:02".
        idle(2100);
        assertEquals("00:02", text(R.id.tv_record_time));
        activity.findViewById(R.id.iv_complete_recording).performClick();
        // Finishing a recording counts as an answer and leads to the next question within 900 ms.
        idle(900);
        assertEquals(guide.userGuide.get(1).question, text(R.id.tv_question));
    }

    @Test
    public void anAnswerRecordedWhileTheQuestionIsSpokenMovesOnAfterIt() throws IOException {
        activity.findViewById(R.id.tv_start_guide).performClick();
        idle(100);
        activity.findViewById(R.id.iv_microphone).performClick();
        Device.answerPermissions(activity, true);
        // Recording ends about 100 ms into the one-second speaking clip.
        activity.findViewById(R.id.iv_complete_recording).performClick();
        // The move to question two has to wait until that clip ends; after 2100 ms the second
        // question's speaking clip is playing.
        idle(2100);
        assertEquals(guide.userGuide.get(1).question, text(R.id.tv_question));
        assertEquals(clip("guide_2_speaking.mp4"), playing());
    }
}
