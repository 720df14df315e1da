/*
 * Turns a share request for WECHAT, WECHAT_CIRCLE or DOU_YIN into a ShareManager call. share maps
 * the SharePlatform to a platform code (1, 2 or 6) and a target activity name, adjusts the share
 * type for the platform, and builds a link, plain text, image or video share object. An image with
 * no local file is downloaded first on an io thread. A ShareListener created per call turns
 * results into toasts and ShareCallback calls; its onShare, onSuccess and onError end the share
 * through cancelShare, and a lifecycle observer does the same when the Activity is destroyed.
 */
package com.calvobex.sharelib.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.sharelib.R;
import com.calvobex.sharelib.ShareManager;
import com.calvobex.sharelib.bean.ShareImageObject;
import com.calvobex.sharelib.bean.SharePlainTextObject;
import com.calvobex.sharelib.bean.ShareTextObject;
import com.calvobex.sharelib.bean.ShareVideoObject;
import com.calvobex.sharelib.channel.wx.WXChannelActivity;
import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import share.ShareListener;

public class TemplateShareAction {
    /**
     * TAG
     */
    private final static String TAG = "TemplateShareAction";

    /**
     * 底板选定的平台
     */
    private final static List<SharePlatform> platforms = new ArrayList<>();

    static {
        // Fixed at three entries in this order. getPlatforms hands out this same mutable list, so
        // a caller's add or remove changes it for every later reader.
        platforms.add(SharePlatform.WECHAT);
        platforms.add(SharePlatform.WECHAT_CIRCLE);
        platforms.add(SharePlatform.DOU_YIN);
    }

    /**
     * 下载远程图片到本地缓存，供分享使用。
     * @param activity  当前 Activity
     * @param imageUrl  要下载的图片链接
     * @param emitter   RxJava 发射器
     * @throws Exception 异常
     */
    private static void downloadImage(Activity activity, String imageUrl, ObservableEmitter<File> emitter) throws Exception {
        // A missing or nonexistent file is reported as an error, so the share fails visibly.
        File file = ImageLoadUtils.getFileSync(activity, imageUrl, true);
        // Called from the Observable's subscribe in share, so this blocking load runs on
        // Schedulers.io().
        if (file != null && file.exists()) {
            emitter.onNext(file);
            emitter.onComplete();
        } else {
            emitter.onError(new Exception("download failed"));
        }
    }

    /**
     * Returns silently when the activity is not valid. platform must be non-null, because
     * switching on a null enum throws NullPointerException. shareType 0 sends a link, 1 an image,
     * 2 plain text and 3 a video; other values share nothing. url goes into link and video
     * objects, while videoUrl and ids go only into video ones.
     */
    public static void share(final Activity activity,
                             final SharePlatform platform,
                             final String title,
                             final String text,
                             final String thumbnailUrl,
                             final File path,
                             final int shareType,
                             String videoUrl,
                             String url,
                             String ids,
                             List<String> imagePaths,
                             ShareCallback callback) {

        if (!AppContext.isContextValid(activity)) {
            return;
        }

    {
            // The name defaults to WXChannelActivity; DOU_YIN gets an empty name.
            String activityName = WXChannelActivity.class.getName();
            switch (platform) {
                case WECHAT:
                    activityName = WXChannelActivity.class.getName();
                    break;
                case WECHAT_CIRCLE:
                    activityName = WXChannelActivity.class.getName();
                    break;
                case DOU_YIN:
                    activityName = "";
                    break;
            }

            int type = 1;
            // platformFromType and the listener's toast logic read these same codes back.
            switch (platform) {
                case WECHAT:
                    type = 1;
                    break;
                case WECHAT_CIRCLE:
                    type = 2;
                    break;
                case DOU_YIN:
                    type = 6;
                    break;
            }

            int currentShareType = shareType;
            // WECHAT_CIRCLE cannot take a video here. Type 3 becomes 0, so it gets a link built
            // from the same title, text, thumbnail and url.
            if (platform == SharePlatform.WECHAT_CIRCLE) {
                if (shareType == 3) {
                    currentShareType = 0;
                }
            }

            // DOU_YIN is forced to 3, and the video branch below excludes type 6. For DOU_YIN no
            // branch therefore matches, and only the lifecycle observer is registered.
            if (platform == SharePlatform.DOU_YIN) {
                currentShareType = 3;
            }

            // Built per call; it closes over activity and callback.
            ShareListener listener = new ShareListener() {

                @Override
                public void onShare(int type) {
                    if (callback != null) {
                        callback.onShare(platformFromType(type));
                    }

                    // Ends the share in ShareManager once the platform reports it. onSuccess and
                    // onError do the same, but onCancel does not.
                    ShareManager.getInstance().cancelShare();
                }

                @Override
                public void onSuccess(int type) {
                    if (callback != null) {
                        callback.onSuccess(platformFromType(type));
                    }

                    ShareManager.getInstance().cancelShare();
                }

                @Override
                public void onError(int type, int reason, Throwable throwable) {
                    // A finishing or destroyed activity skips the toast, callback.onFailure and
                    // cancelShare.
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }

                    String platform = "";
                    if (type == 1) {
                        platform = activity.getString(R.string.share_to_wechat);
                    } else if (type == 2) {
                        // For code 2 with reason 1, the toast names share_to_wechat rather than
                        // share_to_wechat_circle.
                        if (reason == 1) {
                            platform = activity.getString(R.string.share_to_wechat);
                        } else {
                            platform = activity.getString(R.string.share_to_wechat_circle);
                        }
                    } else if (type == 6) {
                        platform = activity.getString(R.string.share_to_dou_yin);
                    } else {
                        // Unknown codes get a generic toast and return before callback.onFailure
                        // and cancelShare.
                        showToast(activity, activity.getString(R.string.share_error_msg));
                        return;
                    }
                    // Reason 1 picks share_error_no_platform; any other reason picks
                    // share_final_error_msg. For example, a failed download below arrives as
                    // reason 0 and shows the final error message.
                    if (reason == 1) {
                        showToast(activity, activity.getString(R.string.share_error_no_platform, platform));
                    } else {
                        showToast(activity, activity.getString(R.string.share_final_error_msg, platform));
                    }

                    if (callback != null) {
                        callback.onFailure(platformFromType(type));
                    }

                    ShareManager.getInstance().cancelShare();
                }

                @Override
                public void onCancel(int type) {
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }

                    String platform = "";
                    if (type == 1) {
                        platform = activity.getString(R.string.share_to_wechat);
                    } else if (type == 2) {
                        platform = activity.getString(R.string.share_to_wechat_circle);
                    } else if (type == 6) {
                        platform = activity.getString(R.string.share_to_dou_yin);
                    } else {
                        // default
                        showToast(activity, activity.getString(R.string.share_umeng_default_text));
                        return;
                    }
                    // A known code gets a toast naming the platform, then callback.onCancel with
                    // the platform rebuilt by platformFromType. An unknown code returned above
                    // without calling the callback.
                    showToast(activity, activity.getString(R.string.share_umeng_toast_text, platform));

                    if (callback != null) {
                        callback.onCancel(platformFromType(type));
                    }
                }

            };

            try {
                // Only LifecycleOwner activities get this observer. Each share call adds its own
                // observer, which cancels the share and removes itself on ON_DESTROY. A failure
                // here is printed and the share still goes ahead.
                if (activity instanceof LifecycleOwner) {
                    LifecycleOwner appCompatActivity = (LifecycleOwner) activity;
                    Lifecycle lifecycle = appCompatActivity.getLifecycle();
                    lifecycle.addObserver(new LifecycleObserver() {
                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                        public void onDestroy() {
                            ShareManager.getInstance().cancelShare();
                            lifecycle.removeObserver(this);
                            LogUtils.logObjectWithTag(TAG, "remove ShareListener");
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The first constructor argument is the object type code: 100 link, 104 text, 101
            // image, 105 video. ShareExecutor.share2 switches on 100, 101 and 104.
            if (currentShareType == 0) {
                ShareTextObject shareObject = new ShareTextObject(100, type, title, text, thumbnailUrl, path, url, activityName);
                ShareManager.getInstance().share(activity, shareObject, listener);
            } else if (currentShareType == 2) {
                SharePlainTextObject shareObject = new SharePlainTextObject(104, type, text);
                ShareManager.getInstance().share(activity, shareObject, listener);
            } else if (currentShareType == 1) {
                // An existing local path wins over thumbnailUrl. With neither, nothing is shared
                // and no callback fires.
                if (path != null && path.exists()) {
                    ShareImageObject shareObject = new ShareImageObject(101, type, path.getAbsolutePath());
                    ShareManager.getInstance().share(activity, shareObject, listener);
                } else if (!TextUtils.isEmpty(thumbnailUrl)) {
                    final int code = type;
                    Observable.create(new ObservableOnSubscribe<File>() {

                        @Override
                        public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                            downloadImage(activity, thumbnailUrl, emitter);
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<File>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onNext(File file) {
                            // If the activity became invalid during the download, the file is
                            // dropped without a callback.
                            if (AppContext.isContextValid(activity) && file != null) {
                                ShareImageObject shareObject = new ShareImageObject(101, code, file.getAbsolutePath());
                                ShareManager.getInstance().share(activity, shareObject, listener);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Download failures go through the same listener with reason 0. If the
                            // activity is still alive, the user sees this platform's final error
                            // toast and callback.onFailure runs.
                            listener.onError(code, 0, e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            } else if (currentShareType == 3 && type != 6) {
                ShareVideoObject shareObject = new ShareVideoObject(105, type, title, text, thumbnailUrl, path, activityName, videoUrl, url, ids);
                ShareManager.getInstance().share(activity, shareObject, listener);
            }
        }

    }

    /**
     * Reverses the 1, 2 and 6 codes; any other code maps to WECHAT.
     */
    private static SharePlatform platformFromType(int type) {
        switch (type) {
            case 1:
                return SharePlatform.WECHAT;
            case 2:
                return SharePlatform.WECHAT_CIRCLE;
            case 6:
                return SharePlatform.DOU_YIN;
            default:
                return SharePlatform.WECHAT;
        }
    }

    private static void showToast(Activity activity, String message) {
        Context toastContext = activity;
        // A short toast, centred on screen rather than at the default position.
        Toast toast = Toast.makeText(toastContext, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Always true, so callers never see a disabled state.
     */
    public static boolean isShareEnabled() {
        return true;
    }


    public static List<SharePlatform> getPlatforms() {
        return platforms;
    }

}
