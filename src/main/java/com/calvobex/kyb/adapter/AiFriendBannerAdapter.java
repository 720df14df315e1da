/*
 * Shows AI friend cards in a banner and drives one shared video player that moves between them.
 * onBindView fills each card's texts and rounded head image, and records its video CardView by
 * data index so callers can fetch it with getCardView. Playback only runs while isStarted is true.
 * activate and deactivate attach or detach this adapter's listeners and the player's receiver
 * group, and the play methods re-attach when that group is missing. Callers set the current,
 * initial and next URLs before playing. When the player reports -99016 while the initial URL is
 * playing, the adapter switches to the next URL and plays it looping.
 */
package com.calvobex.kyb.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvobex.base.utils.DensityUtils;
import com.calvobex.base.utils.DisplayUtils;
import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.AiFriendsListEntity;
import com.calvobex.playbase.event.ErrorEventListener;
import com.calvobex.playbase.event.PlayerEventListener;
import com.calvobex.playbase.receiver.CoverReceiverGroup;
import com.calvobex.playbase.receiver.ReceiverEventListener;
import com.calvobex.player.CoverManager;
import com.calvobex.player.KeepScreenOnReceiver;
import com.syridor.common.AppContext;
import com.syridor.common.LogUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import media.VideoSource;

/**
 * 视频播放
 */

public class AiFriendBannerAdapter extends BannerAdapter<AiFriendsListEntity.AiFriendEntity, AiFriendBannerAdapter.AiFriendViewHolder> implements PlayerEventListener, ErrorEventListener, ReceiverEventListener, KeepScreenOnReceiver.OnReleaseListener {

    /**
     * Used for inflating items, loading images and binding covers.
     */
    private Context context;

    /**
     * One player per adapter, created in the constructor and shared by every card; playInCard
     * moves its output between cards.
     */
    private KeepScreenOnReceiver player;
    /**
     * Gates both play methods, and makes activate and deactivate run their attach step only on a
     * real change of state.
     */
    private boolean isStarted;
    private String currentUrl;
    /**
     * Wall-clock milliseconds, set in onHostPause. 0 means no pause yet, which makes isQuickToggle
     * false.
     */
    private long lastPauseTime;
    /**
     * Set only by the normal resume branch of togglePlayback; 0 until the first such resume.
     */
    private long lastStartTime;

    private String initialUrl; // 初始视频地址
    private String nextUrl; // 下一个要播放的视频地址

    /**
     * Created with the constructing thread's looper, so posted tasks run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * LruCache counts one unit per entry by default, so this cap never evicts in practice. Entries
     * leave only by overwrite or by evictAll in releaseAll.
     */
    private LruCache<Integer, CardView> cardViewCache = new LruCache<>(Integer.MAX_VALUE);

    public AiFriendBannerAdapter(Context _context) {
        super(null); // 初始化空数据，后续通过 replaceData 填充
        context = _context;
        player = new KeepScreenOnReceiver(context);
    }

    public AiFriendBannerAdapter(Context _context, List<AiFriendsListEntity.AiFriendEntity> datas) {
        super(datas);
        context = _context;
        player = new KeepScreenOnReceiver(context);
    }

    /**
     * Clears the current items before copying, so the banner ends up showing exactly the given
     * list; a null list makes addAll throw after the clear.
     */
    public void replaceData(List<AiFriendsListEntity.AiFriendEntity> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged(); // 通知适配器数据发生变化
    }

    @Override
    public AiFriendViewHolder getViewHolder() {
        return super.getViewHolder();
    }

    @Override
    public AiFriendViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so getLayoutParams is non-null here
        // and can be edited.
        View view = LayoutInflater.from(context).inflate(R.layout.item_ai_friend_list, parent, false);
        // 设置 Banner 的宽高铺满父布局
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);

        CardView cardView = view.findViewById(R.id.fl_video_layout);
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        // Makes the video card a square: for example, on a 1080px-wide screen where 100dp is
        // 300px, the card is 780 by 780.
        layoutParams.width = DisplayUtils.getRealScreenWidth() - DensityUtils.dpToPx(cardView.getContext(), 100); // 宽度为屏幕宽度减去100dp
        layoutParams.height = DisplayUtils.getRealScreenWidth() - DensityUtils.dpToPx(cardView.getContext(), 100); // 高度与宽度相同
        cardView.setLayoutParams(layoutParams);
        return new AiFriendViewHolder(view);
    }

    @Override
    public void onBindView(AiFriendViewHolder holder, AiFriendsListEntity.AiFriendEntity data, int position, int size) {
        // The item is read again from mDatas by its real (data) index, not from the data argument.
        AiFriendsListEntity.AiFriendEntity currentData = mDatas.get(getRealPosition(position));

        if (currentData != null) {
            holder.rootView.setVisibility(View.VISIBLE);
            // Rebinding the same data index overwrites the earlier card, so getCardView returns
            // the card bound most recently for that index.
            cardViewCache.put(getRealPosition(position), holder.videoLayout);

            LogUtils.logObjectWithTag("devlog", "onBindView run realPos = "+getRealPosition(position)
                    + "currentNanme = "+currentData.name);
            holder.nameText.setText(currentData.name);
            holder.voiceTypeText.setText(currentData.voiceType);
            holder.introCnText.setText(currentData.robotIntroduction);
            holder.introEnText.setText(currentData.robotIntroSubtitle);

            ImageLoadUtils.loadUrlWithOptions(context, currentData.headUrl, holder.coverImage,
                    ImageLoadUtils.createOptionsWithRadius(DensityUtils.dpToPx(context, 12), R.mipmap.base_image_normal, com.calvobex.base.R.mipmap.base_image_broken));

        } else {
            // A null entry in the list hides the whole card, leaving no cached CardView for that
            // index.
            holder.rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void onErrorEvent(int what, Bundle extra) {

    }

    @Override
    public void onReceiverEvent(int what, Bundle extra) {

    }

    @Override
    public void onPlayerEvent(int what, Bundle extra) {
        // 初始视频播放结束后切换到下一个视频地址
        if (what == -99016 && currentUrl.equals(initialUrl)) {
            currentUrl = nextUrl;
            // The restart is deferred to the handler's looper rather than run inside the player's
            // event callback.
            handler.post(() -> playCurrent());
        }
    }

    private void playCurrent() {
        // Replays currentUrl looping, which after the switch is the next URL.
        playVideo(true);
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public void setInitialUrl(String initialUrl) {
        this.initialUrl = initialUrl;
    }

    /**
     * Returns the card last bound for that data index, or null if nothing is cached or that index
     * was never bound.
     */
    public CardView getCardView(int position) {
        if (cardViewCache.size() > 0) {
            CardView cardView = cardViewCache.get(position);
            return cardView;
        }
        return null;
    }

    /**
     * Same steps as playVideo, but first points the player at the given card, so the video renders
     * there. It does nothing until isStarted is true and needs currentUrl to be set.
     */
    public void playInCard(boolean isLoop, CardView videoLayout) {
        if (!isStarted) return;
        if (player == null) return;
        if (player.getReceiverGroup() == null) attachPlayer(true); // 接收器组已被移除时重新挂载

        player.setContainer(videoLayout);

        player.setOnReleaseListener(this);

        VideoSource playConfig = new VideoSource(currentUrl);

        player.setLooping(isLoop);

        player.play(playConfig);
    }

    /**
     * Detaches listeners and covers, then stops and destroys the player and drops all cached
     * cards. The player field is not reset afterwards.
     */
    public void releaseAll() {
        deactivate();
        releasePlayer();
        cardViewCache.evictAll();
    }

    /**
     * The pause time recorded here is what isQuickToggle compares with the last resume time.
     */
    public void onHostPause() {
        lastPauseTime = System.currentTimeMillis();
        deactivate();
        pausePlayer();
    }

    /**
     * Takes one of two paths. If the pause came within 800ms of the last resume, the player is
     * stopped and the current URL replayed. It loops unless it is the initial URL, which plays
     * once so its end event can trigger the switch. Otherwise the adapter re-attaches and resumes,
     * and the resume time is stamped for the next check.
     */
    public void togglePlayback() {
        if (isQuickToggle()) {
            // isStarted is set directly, without activate. A prior onHostPause has already cleared
            // the receiver group through deactivate, so playVideo's null check is what re-adds the
            // listeners and covers.
            isStarted = true;
            if(player != null){
                player.stop();
                playVideo(!currentUrl.equals(initialUrl));
            }
        } else {
            activate();
            resumePlayer();
            lastStartTime = System.currentTimeMillis();
        }
    }

    // 启动时间与暂停时间相差不足800毫秒
    private boolean isQuickToggle() {
        // Only a pause that follows the start counts. For example, start 10000 and pause 10500
        // give 500 < 800, so the result is true.
        return lastStartTime > 0 && lastPauseTime > 0
                && lastPauseTime >= lastStartTime
                && (lastPauseTime - lastStartTime < 800L);
    }

    /**
     * true registers this adapter for player, error and receiver events and installs covers. A new
     * error-cover group is created when none exists; otherwise the default covers are bound onto
     * the existing group. false unregisters the listeners, empties the group's values and
     * receivers, and sets the group to null. That null is the signal the play methods use to
     * re-attach.
     */
    private void attachPlayer(boolean isStart) {
        if (player == null) return;
        if (isStart) {
            player.addPlayerEventListener(this);
            player.addErrorEventListener(this);
            player.addReceiverEventListener(this);

            if (player.getReceiverGroup() == null) {
                CoverReceiverGroup errorView = CoverManager.getInstance().createErrorCover(AppContext.getApplication());
                player.setReceiverGroup(errorView);
            } else {
                CoverManager.getInstance().bindDefaultCovers(context,player.getReceiverGroup());
            }
        } else {
            player.removePlayerEventListener(this);
            player.removeErrorEventListener(this);
            player.removeReceiverEventListener(this);
            if (player.getReceiverGroup() != null) {
                player.getReceiverGroup().getGroupValues().clear();
                player.getReceiverGroup().clearReceivers();
                player.setReceiverGroup(null);
            }
        }
    }

    /**
     * Plays currentUrl in whatever container the player already has. Like playInCard, it returns
     * early when isStarted is false or the player is null.
     */
    private void playVideo(boolean isLoop) {
        if (!isStarted) return;
        if (player == null) return;
        if (player.getReceiverGroup() == null) attachPlayer(true); // 接收器组已被移除时重新挂载

        player.setOnReleaseListener(this);

        VideoSource playConfig = new VideoSource(currentUrl);

        player.setLooping(isLoop);

        player.play(playConfig);

    }

    /**
     * Only a started adapter detaches, so repeated calls do nothing.
     */
    private void deactivate() {
        if (isStarted) {
            isStarted = false;
            attachPlayer(false);
        }
    }

    private void pausePlayer() {
        if (player == null) return;
        player.pause();
    }

    /**
     * Only a stopped adapter attaches, so repeated calls do not register the listeners twice.
     */
    private void activate() {
        if (!isStarted) {
            isStarted = true;
            attachPlayer(true);
        }
    }

    private void resumePlayer() {
        if (player == null) return;
        player.resume();
    }

    /**
     * The container is cleared before stop and destroy, so the player lets go of the last card's
     * view.
     */
    private void releasePlayer() {
        if (player == null) return;
        player.setContainer(null);
        player.stop();
        player.destroy();
    }

    /**
     * Looks up every child view once, when the holder is created; onBindView only sets their
     * content.
     */
    public class AiFriendViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        public CardView videoLayout;
        public ImageView coverImage;
        public TextView nameText;
        public TextView voiceTypeText;
        public TextView introCnText;
        public TextView introEnText;

        public AiFriendViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            videoLayout = itemView.findViewById(R.id.fl_video_layout);
            coverImage = itemView.findViewById(R.id.iv_video_cover);
            nameText = itemView.findViewById(R.id.tv_ai_name);
            voiceTypeText = itemView.findViewById(R.id.tv_voice_type);
            introCnText = itemView.findViewById(R.id.tv_ai_introduce_cn);
            introEnText = itemView.findViewById(R.id.tv_ai_introduce_en);
        }
    }

}
