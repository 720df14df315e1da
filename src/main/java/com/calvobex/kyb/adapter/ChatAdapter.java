/*
 * Binds chat entries to two layouts chosen by each entry's dataType: 0 for the AI side and 1 for
 * the user side. One adapter-wide state value decides whether rows of a type show a status row or
 * their content. Toggle icons for translation, example tip and grammar check flip flags on the
 * entity and change views in place; the listener is called for actions and when text has to be
 * fetched. Flags live on the entity, so a recycled holder rebinding the same entry shows the same
 * toggles.
 */
package com.calvobex.kyb.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.base.utils.StringUtils2;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.ChatListEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.services.LoginServiceRouter;

public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatListEntity.ChatEntity, BaseViewHolder> {
    private OnChatActionListener listener;
    /**
     * Applies to every bound row of the matching type, not one row; -1 matches none of the three
     * constants, so content is shown everywhere.
     */
    private int state = -1;//没有状态的区域
    private static final int STATE_IDLE = 0;
    private static final int STATE_LISTENING = 1;
    private static final int STATE_AUDIO_ANALYSISING = 2;

    public ChatAdapter(@Nullable List<ChatListEntity.ChatEntity> data) {
        super(data);
        // These type ids match the dataType values returned by getDefItemViewType.
        addItemType(0, R.layout.item_chat_ai);
        addItemType(1, R.layout.item_chat_user);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, ChatListEntity.ChatEntity chatEntity) {
        // The view type is derived again from the entity's position and its dataType.
        if (getDefItemViewType(getItemPosition(chatEntity)) == 1) {
            LinearLayout llStatusArea = holder.getView(R.id.ll_state_area);
            TextView tvState = holder.getView(R.id.tv_chat_state);
            LinearLayout llContentArea = holder.getView(R.id.ll_content_area);
            TextView tvMsg = holder.getView(R.id.tv_chat_content);
            ImageView ivAiPlaySound = holder.getView(R.id.iv_ai_play_sound);
            ImageView ivUserPlay = holder.getView(R.id.iv_user_play);
            ImageView ivGrammarCheck = holder.getView(R.id.iv_grammar_check);
            LinearLayout llGrammarCheckArea = holder.getView(R.id.ll_grammar_check_area);
            TextView tvPronounce = holder.getView(R.id.tv_pronounce);
            ImageView ivPronounce = holder.getView(R.id.iv_pronounce);
            // For user rows, STATE_IDLE shows the listening string and STATE_LISTENING the
            // analysing string; any other state shows the message.
            if (state == STATE_IDLE) {
                llStatusArea.setVisibility(View.VISIBLE);
                llContentArea.setVisibility(View.GONE);
                llGrammarCheckArea.setVisibility(View.GONE);
                tvState.setText(tvMsg.getContext().getString(R.string.base_listening));
            } else if (state == STATE_LISTENING) {
                llStatusArea.setVisibility(View.VISIBLE);
                llContentArea.setVisibility(View.GONE);
                llGrammarCheckArea.setVisibility(View.GONE);
                tvState.setText(tvMsg.getContext().getString(R.string.base_audio_analysing));
            } else {
                llStatusArea.setVisibility(View.GONE);
                llContentArea.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_chat_content, chatEntity.msg);
                // The grammar panel needs both an evaluation result and the toggle turned on.
                if (chatEntity.voiceEvaluationEntity != null && chatEntity.isGrammarCheckSelected) {
                    llGrammarCheckArea.setVisibility(View.VISIBLE);
                } else {
                    llGrammarCheckArea.setVisibility(View.GONE);
                }
            }
            if (chatEntity.voiceEvaluationEntity != null) {
                double score = chatEntity.voiceEvaluationEntity.pronunciationScore;
                // Score bands: 80 and above, 60 up to below 80, and below 60, each with its own
                // string, colour and icon; e.g. 72.5 falls in the middle band and is formatted
                // into that string.
                if (score >= 80) {
                    tvPronounce.setText(String.format(tvPronounce.getContext().getString(R.string.base_pronunciation_good), score));
                    tvPronounce.setTextColor(tvPronounce.getContext().getResources().getColor(R.color.base_2da2eb));
                    ivPronounce.setImageResource(R.mipmap.kyb_ic_read_analyst_good_reminder);
                } else if (score >= 60 && score < 80) {
                    tvPronounce.setText(String.format(tvPronounce.getContext().getString(R.string.base_chat_grammar_score_good), score));
                    tvPronounce.setTextColor(tvPronounce.getContext().getResources().getColor(R.color.base_fb8903));
                    ivPronounce.setImageResource(R.mipmap.kyb_ic_read_analyst_ordinary_reminder);
                } else {
                    tvPronounce.setText(String.format(tvPronounce.getContext().getString(R.string.base_chat_grammar_score_pool), score));
                    tvPronounce.setTextColor(tvPronounce.getContext().getResources().getColor(R.color.base_ff4b55));
                    ivPronounce.setImageResource(R.mipmap.kyb_ic_read_analyst_pool_reminder);
                }
            }
            // The user's play icon is hidden when there is no recorded voice URL.
            if (StringUtils2.isEmptyText(chatEntity.voiceUrl)) {
                holder.getView(R.id.iv_user_play).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.iv_user_play).setVisibility(View.VISIBLE);
            }
            // Selection states are restored from the entity on every bind because holders are
            // reused.
            ivUserPlay.setSelected(chatEntity.isUserPlaySelected);
            ivAiPlaySound.setSelected(chatEntity.isAiPlaySelected);
            ivGrammarCheck.setSelected(chatEntity.isGrammarCheckSelected);
            ImageLoadUtils.loadUrlWithOptions(holder.getView(R.id.iv_user_avatar).getContext(), LoginServiceRouter.getAvatarUrl(), (ImageView) holder.getView(R.id.iv_user_avatar), ImageLoadUtils.createOptionsWithRadius(5, R.mipmap.kyb_ic_default_avatar, R.mipmap.kyb_ic_default_avatar));
            // Listeners are set again on each bind so they capture the entry now shown in this
            // holder.
            ivGrammarCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener the grammar toggle does nothing; with one it flips the
                    // flag, icon and panel, then notifies, passing the AI play icon.
                    if (listener != null) {
                        if (ivGrammarCheck.isSelected()) {
                            chatEntity.isGrammarCheckSelected = false;
                            ivGrammarCheck.setSelected(false);
                            llGrammarCheckArea.setVisibility(View.GONE);
                        } else {
                            chatEntity.isGrammarCheckSelected = true;
                            ivGrammarCheck.setSelected(true);
                            llGrammarCheckArea.setVisibility(View.VISIBLE);
                        }
                        listener.onGrammarCheckClick(chatEntity, ivAiPlaySound);

                    }
                }
            });
            ivAiPlaySound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAiPlayClick(chatEntity, ivAiPlaySound);
                    }
                }
            });
            ivUserPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onUserPlayClick(chatEntity, ivUserPlay);
                    }
                }
            });
        } else {
            LinearLayout llStatusArea = holder.getView(R.id.ll_state_area);
            LinearLayout llContentArea = holder.getView(R.id.ll_content_area);
            View vDash = holder.getView(R.id.v_dash);
            TextView tvTranslate = holder.getView(R.id.tv_translate);
            ImageView ivTranslate = holder.getView(R.id.iv_translate);
            ImageView ivFavourite = holder.getView(R.id.iv_favourite);
            ImageView ivAiPlaySound = holder.getView(R.id.iv_ai_play_sound);
            ImageView ivShowEg = holder.getView(R.id.iv_show_eg);
            TextView tvEgInfo = holder.getView(R.id.tv_eg_info);
            // AI rows show the status row only while analysing audio.
            if (state == STATE_AUDIO_ANALYSISING) {
                llStatusArea.setVisibility(View.VISIBLE);
                llContentArea.setVisibility(View.GONE);
            } else {
                llStatusArea.setVisibility(View.GONE);
                llContentArea.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_chat_content, chatEntity.msg);
                holder.setText(R.id.tv_translate, chatEntity.msgTran);
                holder.setText(R.id.tv_eg_info, chatEntity.tooltip);
                ivAiPlaySound.setSelected(chatEntity.isAiPlaySelected);
                // The flag is cleared before scheduling so a later rebind doesn't play again;
                // after 500 ms the click goes through the play listener set below.
                if (chatEntity.needAutoPlayAudio) {
                    chatEntity.needAutoPlayAudio = false;
                    ivAiPlaySound.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivAiPlaySound.performClick();
                        }
                    }, 500);
                }
                // The divider shows when translation or tip text is visible. The tip block runs
                // after this one and settles the divider using the translation visibility just set
                // here.
                if (chatEntity.isTranslateSelected) {
                    ivTranslate.setSelected(true);
                    tvTranslate.setText(chatEntity.msgTran);
                    tvTranslate.setVisibility(View.VISIBLE);
                    vDash.setVisibility(View.VISIBLE);
                } else {
                    ivTranslate.setSelected(false);
                    tvTranslate.setVisibility(View.GONE);
                    if (tvEgInfo.getVisibility() == View.VISIBLE) {
                        vDash.setVisibility(View.VISIBLE);
                    } else {
                        vDash.setVisibility(View.GONE);
                    }
                }
                ivFavourite.setSelected(chatEntity.isFavouriteSelected);
                if (chatEntity.isTipUseContentSelected) {
                    ivShowEg.setSelected(true);
                    tvEgInfo.setText(chatEntity.tooltip);
                    tvEgInfo.setVisibility(View.VISIBLE);
                    vDash.setVisibility(View.VISIBLE);
                } else {
                    ivShowEg.setSelected(false);
                    tvEgInfo.setVisibility(View.GONE);
                    if (tvTranslate.getVisibility() == View.VISIBLE) {
                        vDash.setVisibility(View.VISIBLE);
                    } else {
                        vDash.setVisibility(View.GONE);
                    }
                }
            }

            ImageLoadUtils.loadUrlWithOptions(holder.getView(R.id.iv_ai_avatar).getContext(), LoginServiceRouter.getRobotHead(), (ImageView) holder.getView(R.id.iv_ai_avatar), ImageLoadUtils.createOptionsWithRadius(5, R.mipmap.kyb_ic_default_avatar, R.mipmap.kyb_ic_default_avatar));
            ivAiPlaySound.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onAiPlayClick(chatEntity, holder.getView(R.id.iv_ai_play_sound));
                    }
                }
            });
            ivTranslate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Turning translation on sets the flag either way; cached text is shown at
                    // once, otherwise the listener is asked to fetch it and a later bind shows it.
                    if (ivTranslate.isSelected()) {
                        chatEntity.isTranslateSelected = false;
                        ivTranslate.setSelected(false);
                        if (tvEgInfo.getVisibility() == View.VISIBLE) {
                            vDash.setVisibility(View.VISIBLE);
                        } else {
                            vDash.setVisibility(View.GONE);
                        }
                        tvTranslate.setVisibility(View.GONE);
                    } else {
                        chatEntity.isTranslateSelected = true;
                        ivTranslate.setSelected(true);
                        if (!StringUtils2.isEmptyText(chatEntity.msgTran)) {
                            tvTranslate.setText(chatEntity.msgTran);
                            tvTranslate.setVisibility(View.VISIBLE);
                            vDash.setVisibility(View.VISIBLE);
                        } else {
                            if (listener != null) {
                                listener.onTranslateClick(chatEntity);
                            }
                        }
                    }
                }
            });
            // The favourite icon is only ever set selected here before the listener is told.
            holder.getView(R.id.iv_favourite).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setSelected(true);
                    if (listener != null) {
                        listener.onFavouriteClick(chatEntity);
                    }
                }
            });
            ivShowEg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same pattern as translation: show the cached tooltip, or ask the listener
                    // when it is empty.
                    if (ivShowEg.isSelected()) {
                        chatEntity.isTipUseContentSelected = false;
                        ivShowEg.setSelected(false);
                        tvEgInfo.setVisibility(View.GONE);
                        if (tvTranslate.getVisibility() == View.VISIBLE) {
                            vDash.setVisibility(View.VISIBLE);
                        } else {
                            vDash.setVisibility(View.GONE);
                        }
                    } else {
                        chatEntity.isTipUseContentSelected = true;
                        ivShowEg.setSelected(true);
                        if (!StringUtils2.isEmptyText(chatEntity.tooltip)) {
                            tvEgInfo.setText(chatEntity.tooltip);
                            tvEgInfo.setVisibility(View.VISIBLE);
                            vDash.setVisibility(View.VISIBLE);
                        } else {
                            if (listener != null) {
                                listener.onTipClick(chatEntity);
                            }
                        }
                    }
                }
            });
        }
        // Bound for both row types; the icon is marked selected and the listener notified.
        holder.getView(R.id.iv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setSelected(true);
                if (listener != null) {
                    listener.onCopyClick(chatEntity);
                }
            }
        });
    }


    public interface OnChatActionListener {
        void onAiPlayClick(ChatListEntity.ChatEntity chatEntity, View view);

        void onTranslateClick(ChatListEntity.ChatEntity chatEntity);

        void onFavouriteClick(ChatListEntity.ChatEntity chatEntity);

        void onTipClick(ChatListEntity.ChatEntity chatEntity);

        void onUserPlayClick(ChatListEntity.ChatEntity chatEntity, View view);

        void onCopyClick(ChatListEntity.ChatEntity chatEntity);

        void onGrammarCheckClick(ChatListEntity.ChatEntity chatEntity, View view);
    }

    public void setListener(OnChatActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value; rows reflect it when they are next bound.
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getDefItemCount() {
        return getData().size();
    }

    @Override
    public int getDefItemViewType(int position) {
        // An empty list reports type 0 instead of indexing.
        return getDefItemCount() > 0 ? getData().get(position).dataType : 0;
    }
}
