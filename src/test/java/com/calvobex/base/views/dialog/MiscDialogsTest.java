package com.calvobex.base.views.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calvobex.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiscDialogsTest {
    private final StringBuilder calls = new StringBuilder();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void privacyDialogShowsItsTitleAndConfirms() {
        PrivacyDialog dialog = PrivacyDialog.create(activity).withTitle("用户协议").withContentText("内容")
                .withListener(new PrivacyDialog.PrivacyDialogListener() {
                    @Override
                    public void onConfirm(PrivacyDialog d) {
                        calls.append("confirm");
                    }

                    @Override
                    public void onCancel(PrivacyDialog d) {
                        calls.append("cancel");
                    }
                });
        dialog.show();
        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("用户协议", title.getText().toString());
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("confirm", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void progressDialogShowsPercentAndReportsCloseOnce() {
        ProgressDialog dialog = ProgressDialog.create(activity).withCancelListener(new DialogCallback() {
            @Override
            public void onCancelled() {
                calls.append("cancelled ");
            }
        });
        dialog.show();
        dialog.setProgress(40);
        dialog.setProgress(120);
        assertEquals("40%", ((TextView) dialog.findViewById(R.id.down_percent_tv)).getText().toString());
        dialog.findViewById(R.id.icon_close).performClick();
        assertEquals("cancelled ", calls.toString());
        assertFalse(dialog.isShowing());
    }
}
