/*
 * Declares the Retrofit endpoints under /w/kyb as POST calls, each returning a Flowable of
 * BaseResponse that wraps the payload type. Methods with parameters are @FormUrlEncoded and send
 * each argument as the form field named in its @Field. Parameterless methods omit that annotation,
 * because Retrofit rejects a form-encoded method that has no fields. The view models create this
 * interface through ApiCreator and unwrap BaseResponse with RxTransformers.handleResult before
 * their subscribers see the payload. Every path starts with a slash, so Retrofit resolves it
 * against the host of the base URL rather than appending it to any base path.
 */
package com.calvobex.kyb.viewmodel;

import com.calvobex.base.http.BaseResponse;
import com.calvobex.kyb.entity.AiFriendsListEntity;
import com.calvobex.kyb.entity.ChatListEntity;
import com.calvobex.kyb.entity.CommonEntity;
import com.calvobex.kyb.entity.CourseChannelEntity;
import com.calvobex.kyb.entity.CourseListDataEntity;
import com.calvobex.kyb.entity.CourseReviewListEntity;
import com.calvobex.kyb.entity.DeleteCourseEntity;
import com.calvobex.kyb.entity.FavoriteEntity;
import com.calvobex.kyb.entity.HomeEntity;
import com.calvobex.kyb.entity.LevelListEntity;
import com.calvobex.kyb.entity.MyFavouriteListEntity;
import com.calvobex.kyb.entity.SaveAiFriendEntity;
import com.calvobex.kyb.entity.SceneListEntity;
import com.calvobex.kyb.entity.TipUserContentEntity;
import com.calvobex.kyb.entity.TranslateEntity;
import com.calvobex.kyb.entity.UsageTimeEntity;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each method call builds a new Flowable, and no request is sent until something subscribes to it.
 * The view models subscribe only after composing their transformers.
 */
public interface KybApiService {

    //生成对话
    @FormUrlEncoded
    @POST("/w/kyb/dialogue/getAiNextContent")
    Flowable<BaseResponse<ChatListEntity>> fetchNextAiContent(
            @Field("lessonId") int lessonId,
            @Field("voiceUrl") String voiceUrl,
            @Field("content") String content
    );

    /**
     * Returns a list of groups rather than one entity, and channelId selects the channel.
     * SceneListViewModel flattens each group into one entry for the group followed by that group's
     * scenes.
     */
    @FormUrlEncoded
    @POST("/w/kyb/scene/list")
    Flowable<BaseResponse<List<SceneListEntity>>> fetchSceneList(
            @Field("channelId") int channelId);

    @POST("/w/kyb/channel/list")
    Flowable<BaseResponse<HomeEntity>> fetchChannelList();

    /**
     * Starts a dialogue for the given scene. It returns the same ChatListEntity payload as
     * fetchNextAiContent, enterContinueStudy and continueLastDialogue, so one chat model can take
     * the result of any of them.
     */
    @FormUrlEncoded
    @POST("/w/kyb/lesson/createDialogue")
    Flowable<BaseResponse<ChatListEntity>> createDialogue(@Field("sceneId") int sceneId);

    //获取等级列表
    @POST("/w/kyb/level/list")
    Flowable<BaseResponse<LevelListEntity>> fetchLevelList();

    //进入并继续学习
    @FormUrlEncoded
    @POST("/w/kyb/lesson/enterLessonContinueStudy")
    Flowable<BaseResponse<ChatListEntity>> enterContinueStudy(@Field("lessonId") int lessonId);

    //获取ai伙伴列表
    @POST("/w/kyb/robot/list")
    Flowable<BaseResponse<AiFriendsListEntity>> fetchAiFriendsList();

    //保存课程状态
    @FormUrlEncoded
    @POST("/w/kyb/lesson/saveLessonState")
    Flowable<BaseResponse<Object>> saveLessonState(
            @Field("lessonId") int lessonId,
            @Field("state") int state);


    //保存级别
    @FormUrlEncoded
    @POST("/w/kyb/user/saveLevel")
    Flowable<BaseResponse<Object>> saveLevel(@Field("level") int level);

    //获取channel列表
    @POST("/w/kyb/lesson/channel/list")
    Flowable<BaseResponse<CourseChannelEntity>> fetchCourseChannelList();
    
    //保存ai伙伴
    @FormUrlEncoded
    @POST("/w/kyb/user/saveAiFriend")
    Flowable<BaseResponse<SaveAiFriendEntity>> saveAiFriend(@Field("robotId") int robotId);
    
    //ai伙伴翻译
    @FormUrlEncoded
    @POST("/w/kyb/dialogue/translate")
    Flowable<BaseResponse<TranslateEntity>> translateDialogue(@Field("dialogueId") int dialogueId);
    
    //用户使用时长
    @FormUrlEncoded
    @POST("/w/kyb/user/usageTimeReport")
    Flowable<BaseResponse<UsageTimeEntity>> reportUsageTime(@Field("seconds") long seconds);
    
    //获取课程回顾列表
    @FormUrlEncoded
    @POST("/w/kyb/lesson/list")
    Flowable<BaseResponse<CourseReviewListEntity>> fetchCourseReviewList(@Field("state") int state, @Field("page") int page);
    
    //AI对话内容审查
    @FormUrlEncoded
    @POST("/w/kyb/dialogue/contentReview")
    Flowable<BaseResponse<CommonEntity>> reviewContent(@Field("content") String content);
    
    //提示用户说的语法或选词
    @FormUrlEncoded
    @POST("/w/kyb/dialogue/tipUserContent")
    Flowable<BaseResponse<TipUserContentEntity>> tipUserContent(@Field("sceneId") int sceneId, @Field("dialogueId") int dialogueId);
    
    //判断使用时长是否可继续使用
    @POST("/w/kyb/user/canContinue")
    Flowable<BaseResponse<CommonEntity>> canContinue();
    
    //获取课程首页场景列表
    @FormUrlEncoded
    @POST("/w/kyb/lesson/scene/list")
    Flowable<BaseResponse<CourseListDataEntity>> fetchCourseSceneList(@Field("channelId") int channelId, @Field("sceneType") int sceneType);
    
    //保存AI文本对应的语音url
    @FormUrlEncoded
    @POST("/w/kyb/dialogue/saveAiVoiceUrl")
    Flowable<BaseResponse<CommonEntity>> saveAiVoiceUrl(@Field("dialogueId") int dialogueId, @Field("voiceUrl") String voiceUrl);
    
    //删除课程
    @FormUrlEncoded
    @POST("/w/kyb/lesson/delete")
    Flowable<BaseResponse<DeleteCourseEntity>> deleteLesson(@Field("lessonId") int lessonId);
    
    //收藏
    @FormUrlEncoded
    @POST("/w/kyb/dialogue/favorite")
    Flowable<BaseResponse<FavoriteEntity>> favoriteDialogue(@Field("content") String content, @Field("type") String type);
    
    //我的收藏列表
    @FormUrlEncoded
    @POST("/w/kyb/user/noteList")
    Flowable<BaseResponse<MyFavouriteListEntity>> fetchNoteList(@Field("type") String type, @Field("page") int page);
    
    //继续上次对话
    @FormUrlEncoded
    @POST("/w/kyb/lesson/continueLastDialogue")
    Flowable<BaseResponse<ChatListEntity>> continueLastDialogue(@Field("sceneId") int sceneId);
}
