/*
 * Hosts a home screen that plays a video for the chosen AI partner and shows the partner's
 * details, a banner, and a tab strip over a ViewPager2 of per-channel scene lists. initViews
 * creates the player and view models, then runs setupViews, initTabsAndPager and observeViewModel
 * in that order, so the adapters exist before LiveData delivers channels and partners. The tab
 * navigator and the pager adapter both read channelList through getChannelList. Playback is gated
 * by isActive: pausing or hiding detaches listeners and covers, and resuming either restarts or
 * continues the video, as isRapidResume decides.
 */
package com.calvobex.kyb.ui.homepage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cache.CacheStore;

import media.DataSource;

import app.services.AppServiceRouter;
import app.services.LoginServiceRouter;

import com.calvobex.base.application.BaseFragment;
import com.calvobex.base.event.SaveAiFriendEvent;
import com.calvobex.base.utils.DateUtils;
import com.calvobex.base.utils.DisplayUtils;
import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.base.utils.StringUtils2;
import com.calvobex.base.utils.ViewPagerUtils;
import com.calvobex.base.views.PagerTitleView;
import com.calvobex.kyb.R;
import com.calvobex.kyb.adapter.BannerImageAdapter;
import com.calvobex.kyb.entity.AiFriendsListEntity;
import com.calvobex.kyb.entity.HomeChannelTabEntity;
import com.calvobex.kyb.entity.HomeEntity;
import com.calvobex.kyb.viewmodel.ChatViewModel;
import com.calvobex.kyb.viewmodel.HomeAiFriendViewModel;
import com.calvobex.player.CoverManager;
import com.calvobex.player.KeepScreenOnReceiver;
import com.calvobex.player.cover.PlaceHolderCover;
import com.calvobex.playbase.event.PlayerEventListener;
import com.calvobex.playbase.event.PlayerStateListener;
import com.calvobex.playbase.receiver.ReceiverEventListener;
import com.calvobex.playbase.receiver.ReceiverGroup;
import com.syridor.common.AppContext;
import com.syridor.common.EventBusUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.DrawableIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements KeepScreenOnReceiver.OnReleaseListener
        , PlayerEventListener, PlayerStateListener, ReceiverEventListener, View.OnClickListener {

    private final String tag = this.getClass().getSimpleName();
    private FrameLayout videoLayout;
    private MagicIndicator magicIndicator;
    private TextView greetingsText, languageTypeText, introduceText, sayHiText, selectAiText;
    protected CommonNavigator commonNavigator;
    protected ViewPager2 viewPager;
    private ConstraintLayout bannerLayout;
    /**
     * The page fragment currently shown. The first created page sets it, and onPageSelected
     * replaces it by looking up the fragment's tag.
     */
    protected Fragment currentFragment;
    protected HomeChannelTabEntity currentChannel;
    private HomeAiFriendViewModel homeViewModel;
    private ChatViewModel aiViewModel;
    private BannerImageAdapter bannerAdapter;
    private DrawableIndicator bannerIndicator;
    private KeepScreenOnReceiver videoPlayer;
    private AiFriendsListEntity aiFriendsList;
    /**
     * Channel requested through the arguments. A positive value makes bindHomeData select that tab
     * once channels arrive.
     */
    private int channelId;
    /**
     * Starts empty so both adapters report zero items before data arrives. bindHomeData replaces
     * it as a whole and never changes it in place.
     */
    private List<HomeChannelTabEntity> channelList = new ArrayList<>();
    /**
     * currentVideoUrl is what the player and the placeholder cover load. It is set to either
     * voiceVideoUrl or silentVideoUrl of the applied partner.
     */
    private String currentVideoUrl, voiceVideoUrl, silentVideoUrl;
    /**
     * True while this fragment's player listeners are attached. startVideo and playVideo do
     * nothing while it is false.
     */
    private boolean isActive;
    /**
     * Wall-clock millis of the last pause or hide and of the last non-rapid resume, compared by
     * isRapidResume. Zero means not yet recorded.
     */
    private long pauseTime, resumeTime;
    // A partner applied while paused has not started playing; the next resume starts it.
    private boolean robotChanged;
    private View emptyLayout;


    /**
     * Linear search for the tab position of a channel id, with 0 as the fallback. With ids
     * [3,7,9], target 7 gives 1 and target 5 gives 0. An empty list also gives 0.
     */
    private int indexOfChannel(int targetChannelId) {
        List<HomeChannelTabEntity> list = getChannelList();
        if (list != null && !list.isEmpty()) {
            int i;
            for(i = 0; i < list.size(); ++i) {
                if (list.get(i).channelId == targetChannelId) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Attaches the player to videoLayout, then plays currentVideoUrl. It differs from playVideo
     * only in the attachContainer call. It returns early while inactive or when no player exists.
     */
    private void startVideo(boolean looping){
        if(!isActive) return;
        if (videoPlayer == null) return;

        // A null receiver group means setPlayerAttached(false) tore down the listeners and covers,
        // so they are rebuilt before playing.
        if (videoPlayer.getReceiverGroup() == null){
            setPlayerAttached(true);
        }
        videoPlayer.attachContainer(videoLayout);
        videoPlayer.setReleaseListener(this);
        DataSource dataSource = new DataSource(currentVideoUrl);
        videoPlayer.setLooping(looping);
        videoPlayer.play(dataSource);
    }

    /**
     * Reads the requested channel id from the arguments, then binds the views and sets the
     * greeting. It configures the banner with an 8dp normal and 20dp selected indicator width and
     * 10dp rounded corners.
     */
    private void setupViews() {
        if (getArguments() != null) {
            channelId = getArguments().getInt("channel_id");
        }
        videoLayout = rootView.findViewById(R.id.fl_video_layout);
        magicIndicator = rootView.findViewById(R.id.home_magic_indicator);
        greetingsText = rootView.findViewById(R.id.tv_greetings);
        languageTypeText = rootView.findViewById(R.id.tv_language_type);
        introduceText = rootView.findViewById(R.id.tv_ai_introduce);
        sayHiText = rootView.findViewById(R.id.tv_say_hi);
        selectAiText = rootView.findViewById(R.id.tv_select_ai);
        greetingsText.setText(DateUtils.getGreeting(getContext()));
        viewPager = rootView.findViewById(R.id.home_view_pager);
        bannerLayout = rootView.findViewById(R.id.cl_banner);
        Banner banner = rootView.findViewById(R.id.banner);
        bannerIndicator = rootView.findViewById(R.id.banner_indicator);
        bannerAdapter = new BannerImageAdapter();
        banner.setAdapter(bannerAdapter);
        banner.setIndicatorNormalWidth(DisplayUtils.dpToPx(8));
        banner.setIndicatorSelectedWidth(DisplayUtils.dpToPx(20));
        banner.setBannerRound(BannerUtils.dp2px(10));
        banner.setIndicator(bannerIndicator, false);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

            }
        });
        emptyLayout = rootView.findViewById(R.id.empty_error_layout);
        TextView emptyRetryButton = rootView.findViewById(R.id.empty_error_retry);
        emptyRetryButton.setOnClickListener(this::onRetryClick);
        sayHiText.setOnClickListener(this);
        selectAiText.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    private void observeViewModel() {
        // One cancelable loading dialog covers both requests. onHomeLoaded dismisses it when the
        // channel result arrives, null or not, so it is not tied to the partner result.
        showLoadingWithCancel(true);
        homeViewModel.loadAiFriends();
        homeViewModel.loadChannels();

        // Outside auto-login, any stored usage seconds are reported. A non-negative result code
        // then clears the stored count through resetUsedTime.
        if(!LoginServiceRouter.isAutoLogin()) {
            long usedTime = CacheStore.getLong("used_time_seconds",0);
            if (usedTime > 0) {
                aiViewModel.reportUsageTime(usedTime);
            }
        }
        // The fragment itself is the lifecycle owner for all three observers.
        homeViewModel.channels.observe(this, this::onHomeLoaded);
        homeViewModel.aiFriends.observe(this, this::onAiFriendsLoaded);
        aiViewModel.usageTimeResult.observe(this, HomeFragment::resetUsedTime);
    }

    /**
     * Builds the tab navigator and the pager adapter. Both read getChannelList on demand, so they
     * show new data only after bindHomeData notifies them.
     */
    private void initTabsAndPager() {
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setReselectWhenLayout(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            /**
             * 获取单个标题视图（每个标签都会调用）
             * @param context 上下文
             * @param index 标签索引（从0开始）
             * @return 该位置的标签视图
             */
            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                PagerTitleView titleView = new PagerTitleView(context);

                // 1. 设置标签显示文本（频道名称）
                titleView.setText(getChannelList().get(index).channelName);

                // 2. 设置选中/未选中颜色（使用项目统一颜色资源）
                titleView.setSelectedColor(R.color.base_black);    // 选中时文字颜色
                titleView.setNormalColor(R.color.base_black);     // 未选中时文字颜色

                // 3. 标签点击事件（手动切换ViewPager2页面）
                titleView.setOnClickListener(view -> {
                    selectItem(index,view);
                });
                return titleView;
            }

            private void selectItem(int index, View view) {
                viewPager.setCurrentItem(index);
            }

            /**
             * 获取标签总数（Fragment数量）
             * @return 标签数量（与Fragment数量一致）
             */
            @Override
            public int getCount() {
                return getChannelList().size();
            }

            /**
             * 设置标签下方指示器（当前为null）
             * @param context 上下文
             * @return 指示器视图（null=无指示器）
             */
            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });

        // 5. 绑定MagicIndicator和ViewPager2（核心：切换页面时标签自动同步）
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerUtils.bindViewPager(magicIndicator, viewPager);


        // Pages are keyed by channel id: getItemId returns channelId and containsItem checks the
        // current list. When a new list arrives, pages whose channel is gone are dropped, and
        // surviving channels keep their fragments.
        viewPager.setAdapter(new FragmentStateAdapter(this) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                HomeChannelTabEntity channel = getChannelList().get(position);
                SceneListFragment sceneListFragment = null;
                if (channel != null) {
                    sceneListFragment = SceneListFragment.newInstance(channel.channelId);
                }
                // Only the first created page sets currentFragment and currentChannel. Later
                // switches update them in onPageSelected.
                if (currentFragment == null) {
                    currentFragment = sceneListFragment;
                }
                if (currentChannel == null) {
                    currentChannel = getChannelList().get(position);
                }
                return sceneListFragment;
            }

            @Override
            public boolean containsItem(long itemId) {
                List<HomeChannelTabEntity> list = getChannelList();
                for (HomeChannelTabEntity it : list) {
                    if (it.channelId == itemId) return true;
                }
                return false;
            }

            @Override
            public int getItemCount() {
                return getChannelList().size();
            }

            @Override
            public long getItemId(int position) {
                // An out-of-range position falls back to FragmentStateAdapter's default id, which
                // is the position itself.
                if (getChannelList() != null && position < getChannelList().size()) {
                    HomeChannelTabEntity it = getChannelList().get(position);
                    return it.channelId;
                }

                return super.getItemId(position);
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // FragmentStateAdapter tags each page as "f" followed by its item id, so channel id 12
            // is looked up as "f12". The lookup returns null for a page not yet created.
            @Override
            public void onPageSelected(int position) {
                // 根据页面位置，获取对应的Fragment
                currentFragment = getChildFragmentManager().findFragmentByTag("f" + viewPager.getAdapter().getItemId(position));
                currentChannel = getChannelList().get(position);
            }
        });
    }

    /**
     * Hides the error layout and reloads channels only; the partner list is not requested again.
     * The update check runs even when the view model is null.
     */
    private void onRetryClick(View view) {
        if (homeViewModel != null) {
            emptyLayout.setVisibility(View.GONE);
            showLoadingWithCancel(true);
            homeViewModel.loadChannels();
        }
        AppServiceRouter.checkUpdate();
    }

    /**
     * A null result shows the error layout. A non-null one can still show it from bindHomeData
     * when the channel list is empty.
     */
    private void onHomeLoaded(HomeEntity home) {
        dismissLoading();
        if (home != null) {
            emptyLayout.setVisibility(View.GONE);
            bindHomeData(home);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the whole list for the picker opened in onClick and for receiveSaveEvent lookups,
     * then applies the partner held in indexRobotItem.
     */
    private void onAiFriendsLoaded(AiFriendsListEntity aiFriends) {
        if (aiFriends != null) {
            this.aiFriendsList = aiFriends;
            applyAiFriend(aiFriendsList.indexRobotItem);
        }
    }

    /**
     * Takes the usage-report result code. Zero or positive clears the stored seconds; a negative
     * code keeps them for the next report.
     */
    private static void resetUsedTime(Integer code) {
        if(code >= 0) {
            CacheStore.putInt("used_time_seconds",0);
        }
    }

    /**
     * The channel id stored here is read back in setupViews.
     */
    public static HomeFragment newInstance(int channelId) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("channel_id", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the first call after an attach clears isActive and tears down the listeners and
     * receiver group; repeated calls do nothing.
     */
    private void detachPlayer() {
        if (!isActive) return;
        isActive = false;
        setPlayerAttached(false);
    }

    private void pauseVideo() {
        if (videoPlayer == null) return;
        videoPlayer.pause();
    }

    private void resumeVideo() {
        if (videoPlayer == null) return;
        videoPlayer.resume();
    }

    /**
     * Only acts when inactive, so a resume after a rapid-path activation does not add listeners
     * twice.
     */
    private void attachPlayer() {
        if (isActive) return;
        isActive = true;
        setPlayerAttached(true);
    }

    /**
     * Same as startVideo but without attachContainer, so it plays into whatever container the
     * player already holds.
     */
    private void playVideo(boolean looping) {
        if(!isActive) return;
        if (videoPlayer == null) return;

        if (videoPlayer.getReceiverGroup() == null){
            setPlayerAttached(true);
        }
        videoPlayer.setReleaseListener(this);
        DataSource dataSource = new DataSource(currentVideoUrl);
        videoPlayer.setLooping(looping);
        videoPlayer.play(dataSource);
    }

    /**
     * Detaches the container and stops playback. onDestroy calls it after detachPlayer.
     */
    private void releasePlayer() {
        if (videoPlayer == null) return;
        videoPlayer.attachContainer(null);
        videoPlayer.stop();
        videoPlayer.onAttach();
    }

    @Override
    public void release() {

    }

    /**
     * Saves the partner's voice id and avatar through LoginServiceRouter, shows its language and
     * introduction, and selects its silent video.
     */
    private void applyAiFriend(AiFriendsListEntity.AiFriendEntity robot) {
        if (robot == null){
            return;
        }
        LoginServiceRouter.saveRobotVoiceId(robot.timbre);
        LoginServiceRouter.saveRobotHead(robot.headUrl);
        languageTypeText.setText(robot.voiceType);
        introduceText.setText(robot.robotIntroduction);
        silentVideoUrl = robot.silentVideoUrl;
        voiceVideoUrl = robot.voiceVideoUrl;
        currentVideoUrl = silentVideoUrl;
        // Applying while paused sets robotChanged. The posted playIdleVideo then does nothing, and
        // the next resume takes the rapid path and restarts with the new URL. Applying while
        // active clears it.
        robotChanged = !isActive;
        post(this::playIdleVideo);
    }

    /**
     * Swaps in a new channel list, then notifies the pager adapter and the navigator so their
     * counts match. A positive channelId selects its tab, or the first tab if that id is absent.
     * Banners show only when the list is non-empty.
     */
    private void bindHomeData(HomeEntity home) {
        if (home.list == null || home.list.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            // Compares references, not contents, so a new list with equal contents still triggers
            // a refresh.
            if (getChannelList() != home.list) {
                try {
                    this.channelList = home.list;
                    viewPager.getAdapter().notifyDataSetChanged();
                    magicIndicator.getNavigator().notifyDataSetChanged();
                    if (this.channelId > 0) {
                        int index = this.indexOfChannel(channelId);
                        viewPager.setCurrentItem(index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (home.banners != null && !home.banners.isEmpty()) {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerAdapter.replaceData(home.banners);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With true, registers this fragment as event, state and receiver listener. It then builds a
     * receiver group with an error cover and a placeholder cover drawn by shareVideoCover, or
     * rebinds default covers on an existing group. With false, removes the listeners, clears the
     * group's values and receivers, and unsets it. startVideo and playVideo detect that null
     * group.
     */
    private void setPlayerAttached(boolean value) {
        if(videoPlayer==null) return;
        if (value) {
            videoPlayer.addEventListener(this);
            videoPlayer.addStateListener(this);
            videoPlayer.addReceiverListener(this);
            if (videoPlayer.getReceiverGroup() == null){
                ReceiverGroup controller = CoverManager.getInstance().createErrorCover(AppContext.getApplication());
                controller.addReceiver("key_xs_pace_holder_cover", new PlaceHolderCover(getContext(), this::shareVideoCover));
                videoPlayer.setReceiverGroup(controller);
            }else {
                CoverManager.getInstance().bindDefaultCovers(getContext(), videoPlayer.getReceiverGroup());
            }
        } else {
            videoPlayer.removeEventListener(this);
            videoPlayer.removeStateListener(this);
            videoPlayer.removeReceiverListener(this);
            if (videoPlayer.getReceiverGroup() != null){
                videoPlayer.getReceiverGroup().getGroupValue().clear();
                videoPlayer.getReceiverGroup().clearReceivers();
                videoPlayer.setReceiverGroup(null);
            }
        }
    }

    /**
     * The voice clip plays once into the current container. playSilentVideo loops in place, and
     * playIdleVideo loops after reattaching videoLayout.
     */
    private void playVoiceVideo() {
        playVideo(false);
    }

    private void playSilentVideo() {
        playVideo(true);
    }

    private void playIdleVideo() {
        startVideo(true);
    }

    /**
     * Loads currentVideoUrl into the placeholder cover's ImageView with no placeholder image,
     * through this fragment.
     */
    private void shareVideoCover(ImageView img) {
        ImageLoadUtils.loadFragmentUrlWithOptions(this, currentVideoUrl, img, ImageLoadUtils.createNoPlaceholderOptions());
    }

    @Override
    public void onPlayerStateChanged(int playState, Bundle bundle) {}

    /**
     * Returns to the looping silent video only when the voice clip is current, so a finished
     * silent video is not restarted from here. Posting runs the replay after this callback
     * returns.
     */
    @Override
    public void onPlayerInfo(int eventCode, Bundle bundle) {
        // 视频播放完，自动切换到无声视频（静默视频）
        if (eventCode == -99016){
            if(!StringUtils2.isEmptyText(currentVideoUrl) && voiceVideoUrl.equals(currentVideoUrl)){
                currentVideoUrl = silentVideoUrl;
                post(this::playSilentVideo);
            }
        }
    }

    @Override
    public void onPlayerProgress(int eventCode, Bundle bundle) {

    }

    /**
     * The select button opens the picker with the cached list, which is still null if partners
     * have not loaded. Say-hi plays the voice clip once, after which onPlayerInfo switches back to
     * the silent loop.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.tv_select_ai){
            AiFriendListActivity.start(getActivity(), aiFriendsList);
        }else if(viewId == R.id.tv_say_hi){
            currentVideoUrl = voiceVideoUrl;
            post(this::playVoiceVideo);
        }
    }

    /**
     * Listeners and covers are removed before the player stops, and the EventBus registration from
     * initViews is undone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        detachPlayer();
        releasePlayer();
        EventBusUtils.unregister(this);
    }

    /**
     * Hiding and showing follow the same steps as onPause and onResume. For example, hidden at
     * 10000 and shown at 10300 restarts the video; shown at 11000 resumes it in place.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            pauseTime = System.currentTimeMillis();
            detachPlayer();
            pauseVideo();
        }else {
            if(isRapidResume()){
                robotChanged = false;
                // isActive is set directly rather than through attachPlayer. After a detach the
                // receiver group is null, so startVideo rebuilds the listeners and covers itself.
                isActive = true;
                if (videoPlayer != null){
                    videoPlayer.stop();
                    boolean looping = true;
                    // Loops unless the voice clip is current or the URL is empty; a replayed voice
                    // clip then ends and returns to the silent loop.
                    if (StringUtils2.isEmptyText(currentVideoUrl) || voiceVideoUrl.equals(currentVideoUrl)){
                        looping = false;
                    }
                    startVideo(looping);
                }
                return;
            }else {
                attachPlayer();
                resumeVideo();
            }
            resumeTime = System.currentTimeMillis();
        }
    }

    /**
     * The pause time is recorded before detaching so isRapidResume can measure a quick return.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
        detachPlayer();
        pauseVideo();
    }

    /**
     * Same logic as the shown branch of onHiddenChanged, except the rapid path calls playVideo,
     * which keeps the existing container. Rapid returns do not update resumeTime.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isRapidResume()){
            robotChanged = false;
            isActive = true;
            if (videoPlayer != null){
                videoPlayer.stop();
                boolean looping = true;
                if (StringUtils2.isEmptyText(currentVideoUrl) || voiceVideoUrl.equals(currentVideoUrl)){
                    looping = false;
                }
                playVideo(looping);
            }
            return;
        }else {
            attachPlayer();
            resumeVideo();
        }
        resumeTime = System.currentTimeMillis();
    }

    // 判断是否出现的是频繁切换问题
    private boolean isRapidResume() {
        // True when a partner was applied while paused, or when both timestamps have been set and
        // the current time minus the stored pause time is under 800 ms. For example, pause at
        // 10000 and resume at 10500 gives 500, which counts as rapid. resumeTime is only updated
        // on the non-rapid paths.
        return robotChanged || resumeTime > 0 && pauseTime > 0 && (System.currentTimeMillis() - pauseTime) < 800
                ;
    }

    /**
     * Applies the first partner whose robotId matches the event, using the list cached by
     * onAiFriendsLoaded. Nothing happens before that list arrives or when no partner matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSaveEvent(SaveAiFriendEvent event){
        if (event == null){
            return;
        }
        if (aiFriendsList != null && aiFriendsList.list != null && !aiFriendsList.list.isEmpty()){
            for (AiFriendsListEntity.AiFriendEntity robot : aiFriendsList.list){
                if (robot.robotId == event.robotId){
                    applyAiFriend(robot);
                    break;
                }
            }
        }
    }

    /**
     * The player and view models must exist before the views and pager are built. observeViewModel
     * runs last because its callbacks touch the adapters and views.
     */
    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        EventBusUtils.register(this);

        videoPlayer = new KeepScreenOnReceiver(getContext());
        homeViewModel = new ViewModelProvider(this).get(HomeAiFriendViewModel.class);
        aiViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        setupViews();
        initTabsAndPager();
        observeViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    private List<HomeChannelTabEntity> getChannelList(){
        return channelList;
    }
}
