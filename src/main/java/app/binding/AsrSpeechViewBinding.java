/*
 * Binds the view_asr_speech layout, a LinearLayout root holding three ImageViews and two
 * TextViews, to typed public fields. inflate builds the tree without attaching, optionally adds it
 * to the parent, and then calls bind, which looks up each child by id in a fixed order. All five
 * children must be present; the first one missing ends the lookup and raises an exception naming
 * its resource, so a binding is never built partially.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;

public final class AsrSpeechViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCancelRecording;

  @NonNull
  public final ImageView ivCompleteRecording;

  @NonNull
  public final ImageView ivSpeakingStatus;

  @NonNull
  public final TextView tvRecordTime;

  @NonNull
  public final TextView tvRecordTips;

  private AsrSpeechViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCancelRecording, @NonNull ImageView ivCompleteRecording,
      @NonNull ImageView ivSpeakingStatus, @NonNull TextView tvRecordTime,
      @NonNull TextView tvRecordTips) {
    this.rootView = rootView;
    this.ivCancelRecording = ivCancelRecording;
    this.ivCompleteRecording = ivCompleteRecording;
    this.ivSpeakingStatus = ivSpeakingStatus;
    this.tvRecordTime = tvRecordTime;
    this.tvRecordTips = tvRecordTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsrSpeechViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsrSpeechViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is always the layout root; attaching
    // is done by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_asr_speech, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsrSpeechViewBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    // Since id is assigned before each lookup, a break leaves it naming the failed view: with
    // iv_speaking_status absent, id is R.id.iv_speaking_status and tv_record_time is never
    // searched.
    missingId: {
      id = R.id.iv_cancel_recording;
      ImageView ivCancelRecording = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelRecording == null) {
        break missingId;
      }

      id = R.id.iv_complete_recording;
      ImageView ivCompleteRecording = ViewBindings.findChildViewById(rootView, id);
      if (ivCompleteRecording == null) {
        break missingId;
      }

      id = R.id.iv_speaking_status;
      ImageView ivSpeakingStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeakingStatus == null) {
        break missingId;
      }

      id = R.id.tv_record_time;
      TextView tvRecordTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTime == null) {
        break missingId;
      }

      id = R.id.tv_record_tips;
      TextView tvRecordTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTips == null) {
        break missingId;
      }

      return new AsrSpeechViewBinding((LinearLayout) rootView, ivCancelRecording,
          ivCompleteRecording, ivSpeakingStatus, tvRecordTime, tvRecordTips);
    }
    // Turns the numeric id into its full resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
