package share;

import android.app.Activity;

import com.calvobex.sharelib.ShareManager;
import com.calvobex.sharelib.bean.ShareObject;
import com.calvobex.sharelib.bean.ShareVideoObject;
import com.calvobex.sharelib.channel.ShareChannel;
import com.calvobex.sharelib.util.ShareExecutor;

import callback.ShareCallback;

/**
 * Runs one share for ShareManager.share: a video goes to WeChat through ShareManager.shareVideo,
 * everything else through ShareExecutor. The outcome goes to the callback ShareManager holds at
 * the start, under the object's platform code.
 */
public class ShareAction {

    public void share(Activity activity, ShareObject data) {
        if (data instanceof ShareVideoObject) {
            ShareVideoObject video = (ShareVideoObject) data;
            ShareManager.getInstance().shareVideo(activity, video.path == null ? null : video.path.getPath());
            return;
        }
        final ShareCallback callback = ShareManager.getInstance().getCallback();
        new ShareExecutor().share2(activity, data, new ShareChannel.ShareChannelListener() {
            @Override
            public void onStart() {
                if (callback != null) callback.onShare(data.platform);
            }

            @Override
            public void onResult() {
                if (callback != null) callback.onSuccess(data.platform);
            }

            @Override
            public void onError(int code, Throwable throwable) {
                if (callback != null) callback.onError(data.platform, code, throwable);
            }

            @Override
            public void onCancel() {
                if (callback != null) callback.onCancel(data.platform);
            }
        });
    }
}
