/*
 * Turns a ShareObject into a share through the Umeng ShareAction API. share2 maps the object's
 * platform code to a SHARE_MEDIA, then picks a payload by its type code: 104 is plain text, 101 is
 * an image loaded from a path, and 100 is a web link with title, description and thumbnail. All
 * three ShareActions use the one umShareListener, which forwards to whatever listener the latest
 * share2 call stored, so an instance serves one share at a time. onActivityResult2 and release2
 * hand Activity events to UMShareAPI.
 */
package com.calvobex.sharelib.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.sharelib.bean.ShareImageObject;
import com.calvobex.sharelib.bean.ShareObject;
import com.calvobex.sharelib.bean.SharePlainTextObject;
import com.calvobex.sharelib.bean.ShareTextObject;
import com.calvobex.sharelib.channel.ShareChannel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.syridor.common.AppContext;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ShareExecutor {
    /**
     * Replaced by each share2 call that gets past the null checks. The Umeng callbacks and the
     * image load read it when they fire, not when the share started.
     */
    private ShareChannel.ShareChannelListener listener;
    /**
     * Set on every call. A platform code outside 1 to 3 leaves it null.
     */
    private SHARE_MEDIA platform = null;
    /**
     * Bridges Umeng callbacks to listener and ignores the SHARE_MEDIA argument. SDK errors reach
     * onError with code 0, while an unmapped platform uses code 2.
     */
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (listener != null) {
                listener.onResult();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (listener != null) {
                listener.onError(0, t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (listener != null) {
                listener.onCancel();
            }
        }
    };

    /**
     * A null activity or shareObject returns without any callback. A type other than 100, 101 or
     * 104, or a shareObject of the wrong subclass for its type, also ends with no share and no
     * callback.
     */
    public void share2(Activity activity, ShareObject shareObject, ShareChannel.ShareChannelListener listener) {
        if (activity == null) {
            return;
        }
        if (shareObject == null) {
            return;
        }

        this.listener = listener;
        switch (shareObject.platform) {
            case 1:
                this.platform = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                this.platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                this.platform = SHARE_MEDIA.QQ;
                break;
            default:
                this.platform = null;
                break;
        }

        if (this.platform == null) {
            if (listener != null) {
                listener.onError(2, new Throwable("请拓展分享平台"));
            }
            return;
        }

        switch (shareObject.type) {
            case 104: {
                // For QQ, plain text is skipped without telling the listener.
                if (platform != SHARE_MEDIA.QQ) {
                    if (shareObject instanceof SharePlainTextObject) {
                        SharePlainTextObject plainTextObject = (SharePlainTextObject) shareObject;
                        new ShareAction(activity)
                                .setPlatform(this.platform)//传入平台
                                .withText(plainTextObject.getText())//分享内容
                                .setCallback(umShareListener)
                                .share();
                    }
                }
            }
            break;
            case 101: {
                if (shareObject instanceof ShareImageObject) {
                    ShareImageObject imageObject = (ShareImageObject) shareObject;
                    // An empty imagePath shares nothing and sends no callback.
                    if (!TextUtils.isEmpty(imageObject.imagePath)) {
                        Observable.create(new ObservableOnSubscribe<Bitmap>() {

                            @Override
                            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                                // This blocking load runs on Schedulers.io(); observeOn moves
                                // onNext and onError to the main thread.
                                Bitmap bitmap = ImageLoadUtils.getBitmapSync(activity, imageObject.imagePath, true);
                                // A null or recycled bitmap is reported to the listener as an error.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    emitter.onNext(bitmap);
                                    emitter.onComplete();
                                } else {
                                    emitter.onError(new Exception("bitmap load failed"));
                                }
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                // If the activity is no longer usable when the image arrives, the
                                // share is skipped silently. platform here is the field, read now,
                                // so a share2 call made during the load changes which platform
                                // this share targets.
                                if (AppContext.isContextValid(activity)) {
                                    UMImage image = new UMImage(activity, bitmap);//图片资源
                                    // The thumbnail is the same image re-encoded to about 100 KB
                                    // by compressToLimit. If that returns null, the UMImage goes
                                    // without a thumbnail.
                                    Bitmap thumbBitmap = BitmapUtils.compressToLimit(bitmap);
                                    if (thumbBitmap != null) {
                                        image.setThumb(new UMImage(activity, thumbBitmap));
                                    }
                                    image.compressStyle = UMImage.CompressStyle.SCALE;//按尺寸压缩
                                    image.compressFormat = Bitmap.CompressFormat.PNG;
                                    new ShareAction(activity)
                                            .setPlatform(platform)//传入平台
                                            .withMedia(image)
                                            .setCallback(umShareListener)
                                            .share();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (listener != null) {
                                    listener.onError(0, e);
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                }
            }
            break;
            case 100: {
                if (shareObject instanceof ShareTextObject) {
                    ShareTextObject textObject = (ShareTextObject) shareObject;
                    UMWeb web = new UMWeb(textObject.url);//分享链接
                    // A null or empty title or description becomes a single space rather than
                    // being left unset.
                    web.setTitle(TextUtils.isEmpty(textObject.title) ? " " : textObject.title);//标题
                    UMImage image = null;
                    Bitmap thumbBitmap = null;
                    // Thumbnail precedence is a local file first, then a URL, then a positive
                    // drawable resource id. With none of these, the link is shared without a
                    // thumbnail.
                    if(textObject.thumbFile != null) {
                        thumbBitmap = BitmapUtils.decodeFile(textObject.thumbFile.getPath());
                        image = new UMImage(activity, thumbBitmap);//图片资源
                    } else if (!TextUtils.isEmpty(textObject.thumbUrl)) {
                        image = new UMImage(activity, textObject.thumbUrl);//分享链接图标
                    } else if(textObject.thumbResId > 0) {
                        image = new UMImage(activity, textObject.thumbResId);
                    }
                    if (image != null) {
                        web.setThumb(image);
                    }
                    web.setDescription(TextUtils.isEmpty(textObject.description) ? " " : textObject.description);//描述
                    new ShareAction(activity).setPlatform(platform)//传入平台
                            .withMedia(web)
                            .setCallback(umShareListener)
                            .share();
                }
            }
            break;
        }
    }

    /**
     * Hands the host Activity's result to UMShareAPI for that activity. A null activity drops it.
     */
    public void onActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null) {
            return;
        }

        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Releases the UMShareAPI held for the activity. The stored listener and platform fields are
     * left as they are.
     */
    public void release2(Activity activity) {
        if (activity == null) {
            return;
        }

        UMShareAPI.get(activity).release();
    }
}
