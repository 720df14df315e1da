/*
 * Central entry point for WeChat actions: payment and login requests through a lazily created
 * IWXAPI, opening the WeChat app, generic sharing via ShareAction, and sending a local video
 * straight to WeChat's share screen. The instance is a process-wide singleton that holds the
 * latest ShareCallback and the cached API object. Video sharing builds its intent on an IO thread
 * and starts it on the main thread. It registers the subscription under a tag so that cancelShare
 * can stop it. On Android R and later the video is exposed through a FileProvider; on older
 * versions it is exposed through its MediaStore row.
 */
package com.calvobex.sharelib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.FileProvider;

import com.calvobex.base.entity.PreOrderInfo;
import com.calvobex.base.utils.PackageUtils;
import com.calvobex.base.utils.ToastUtils;
import com.calvobex.sharelib.bean.ShareObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.syridor.common.AppContext;
import com.syridor.common.http.HttpRequestManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Locale;

import callback.ShareCallback;
import share.ShareAction;

public class ShareManager {
    private static final String VIDEO_TAG = "shareVideo";

    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private volatile static ShareManager instance;

    /**
     * Checks once without the lock and again inside it, so at most one instance is created even if
     * threads race on the first call.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                if (instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set by share, cleared by cancelShare and read through getCallback; it holds only the most
     * recent share's callback.
     */
    private ShareCallback callback;
    private IWXAPI wxApi;

    private ShareManager() {
    }

    public void registerWeixin(String appId, String appSecret) {
        PlatformConfig.setWeixin(appId, appSecret);
    }

    /**
     * Builds and registers the API with the app id from resources on first use, then returns the
     * cached object.
     */
    public IWXAPI getWxApi() {
        if (wxApi == null) {
            String appId = AppContext.getApplication().getString(R.string.base_share_wx_id);
            wxApi = WXAPIFactory.createWXAPI(AppContext.getApplication(), appId, true);
            wxApi.registerApp(appId);
        }
        return wxApi;
    }

    public void initPlatformConfig() {
        PlatformConfig.setWeixin(AppContext.getApplication().getString(R.string.base_share_wx_id),
                AppContext.getApplication().getString(R.string.base_share_wx_secret));
        // The provider authority is the package name plus ".fileprovider", the same suffix
        // getVideoUri uses.
        PlatformConfig.setWXFileProvider(PackageUtils.getPackageName2(AppContext.getApplication()) + ".fileprovider");
    }

    /**
     * Checks that WeChat is installed using a fresh API object, not the cached one. If that check
     * throws, the error is logged and the launch is still attempted.
     */
    public void openWeChat(Activity activity) {
        try {

            Context context = AppContext.getApplication();
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, context.getString(R.string.base_share_wx_id), true);
            if (!iwxapi.isWXAppInstalled()) {
                ToastUtils.showShortToast(activity, R.string.share_install_wx);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activity == null) return;
        PackageManager packageManager = activity.getPackageManager();
        // Launches by package name; when there is no launcher intent, a failure toast is shown
        // instead of an exception.
        Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            ToastUtils.showShortToast(activity, R.string.share_failed);
            return;
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(activity, R.string.share_failed);
        }
    }

    /**
     * Dropping the callback and disposing the subscription tagged VIDEO_TAG keeps a pending video
     * share from starting its activity.
     */
    public void cancelShare() {
        callback = null;
        HttpRequestManager.getInstance().cancel(VIDEO_TAG);
    }

    /**
     * 获取订单成功后调起支付请求
     *
     * @param preOrderInfo 微信订单信息
     */
    public boolean sendPayRequest(PreOrderInfo preOrderInfo) {
        // Copies each order field one-to-one into the SDK request; preOrderInfo must be non-null.
        PayReq request = new PayReq();
        request.appId = preOrderInfo.appId;
        request.partnerId = preOrderInfo.partnerId;
        request.prepayId = preOrderInfo.prepayId;
        request.packageValue = preOrderInfo.packageValue;
        request.nonceStr = preOrderInfo.nonceStr;
        request.timeStamp = preOrderInfo.timeStamp;
        request.sign = preOrderInfo.sign;
        // true only means the request was handed to sendReq, not that payment went through.
        if (getWxApi() != null) {
            getWxApi().sendReq(request);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 发起授权请求
     */
    public boolean sendAuthRequest() {
        final SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope with a constant state value.
        req.scope = "snsapi_userinfo";
        req.state = "none";

        if (getWxApi() != null) {
            getWxApi().sendReq(req);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces any earlier callback and re-registers the WeChat keys before every share, then
     * hands the work to ShareAction.
     */
    public void share(Activity activity, ShareObject data, ShareCallback callback) {
        this.callback = callback;
        registerWeixin(AppContext.getApplication().getString(R.string.base_share_wx_id),
                AppContext.getApplication().getString(R.string.base_share_wx_secret));
        new ShareAction().share(activity, data);
    }

    public void shareVideo(Activity activity, String videoPath) {
        // Checks run in order: a valid activity, a non-empty path to an existing file, then WeChat
        // being installed. A failed activity check returns silently, and the later failures show a
        // toast.
        if (!AppContext.isContextValid(activity)) {
            return;
        }

        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            ToastUtils.showShortToast(activity, R.string.share_failed);
            return;
        }

        try {
            Context context = AppContext.getApplication();
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, context.getString(R.string.base_share_wx_id), true);
            if (!iwxapi.isWXAppInstalled()) {
                ToastUtils.showShortToast(activity, R.string.share_install_wx);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(videoPath)) return;
        // subscribeOn places buildShareIntent on the IO scheduler wherever it appears in the
        // chain. observeOn moves startShareActivity and onShareError to the main thread.
        io.reactivex.disposables.Disposable disposable = Observable.<Pair<Intent, Boolean>>create(e -> buildShareIntent(activity, videoPath, e))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(pair -> startShareActivity(activity, pair), error -> onShareError(activity, error));
        HttpRequestManager.getInstance().add(VIDEO_TAG, disposable);
    }

    private void buildShareIntent(Activity activity, String videoPath, ObservableEmitter e) throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        PackageManager manager = activity.getPackageManager();
        List<ResolveInfo> resolveInfos = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        boolean canShare = false;
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            //选择微信好友类型
            for (ResolveInfo info : resolveInfos) {
                String packageName = info.activityInfo.packageName.toLowerCase(Locale.ROOT);
                String className = info.activityInfo.name.toLowerCase(Locale.ROOT);
                if (packageName.contains("com.tencent.mm")
                        && className.contains("com.tencent.mm.ui.tools.shareimgui")) {
                    // The stream URI is resolved only for a matched handler, so no URI lookup
                    // happens when no target is found.
                    intent.putExtra(Intent.EXTRA_STREAM, getVideoUri(activity, new File(videoPath)));
                    intent.setPackage(info.activityInfo.packageName);
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                    canShare = true;
                    break;
                }
            }
        }
        // Emits exactly one pair: the intent and whether a target was found. Exceptions thrown in
        // this method, such as from getVideoUri, reach onShareError instead.
        e.onNext(new Pair<>(intent, canShare));
        e.onComplete();
    }

    private static void startShareActivity(Activity activity, Pair pair) throws Exception {
        // Without a target only a failure toast is shown; a failure to start is logged but shows
        // nothing to the user.
        if ((boolean) pair.second) {
            try {
                activity.startActivity((Intent) pair.first);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShortToast(activity, R.string.share_failed);
        }
    }

    private Uri getVideoUri(Context context, File file) {
        // From Android R on, the file is served through this app's FileProvider and read access is
        // granted to the WeChat package. FileProvider throws if the file lies outside its
        // configured paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri;
        }

        String filePath = file.getAbsolutePath();
        // Before R, looks up the MediaStore video row whose DATA column equals the absolute path.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/video/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, an existing file is inserted into MediaStore and null is
            // returned for this call.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, filePath);
                context.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
            return null;
        }
    }

    /**
     * Maps 1, 3, 4 and 5 to short platform tags; any other code, 2 included, yields an empty
     * string.
     */
    public String getPlatformName(int share_media) {
        String platform = "";
        switch (share_media) {
            case 1:
                //微信
                platform = "wx";
                break;
            case 3:
                //朋友圈
                platform = "circle";
                break;
            case 4:
                //抖音
                platform = "dy";
                break;
            case 5:
                //快手
                platform = "ks";
                break;
            default:
                break;
        }
        return platform;
    }

    /**
     * The throwable is ignored; every error path ends in the same failure toast.
     */
    private static void onShareError(Activity activity, Throwable throwable) throws Exception {
        ToastUtils.showShortToast(activity, R.string.share_failed);
    }

    public ShareCallback getCallback() {
        return callback;
    }

}
