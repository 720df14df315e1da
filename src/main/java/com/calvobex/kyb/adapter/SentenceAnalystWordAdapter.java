/*
 * Lists words from a sentence analysis, each with a play icon whose taps are passed, with the word
 * entity and the tapped view, to the listener set through setWordClickListener.
 */
package com.calvobex.kyb.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.WordPolishEntity;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SentenceAnalystWordAdapter extends BaseQuickAdapter<WordPolishEntity,
        BaseViewHolder> {
    private SentenceAnalystWordClickListener listener;

    public SentenceAnalystWordAdapter(@Nullable List<WordPolishEntity> data) {
        super(R.layout.item_follow_read_word_list, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, WordPolishEntity entity) {
        holder.setText(R.id.tv_word,entity.word);
        // A fresh random uuid is written on every bind, so an entity's uuid changes each time its
        // row is bound again.
        entity.uuid = UUID.randomUUID().toString();
        // 子项点击事件
        holder.getView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onPlayClick(entity,v);
                }
            }
        });
    }

    public interface SentenceAnalystWordClickListener{
        void onPlayClick(WordPolishEntity entity, View v);
    }

    public void setWordClickListener(SentenceAnalystWordClickListener listener){
        this.listener = listener;
    }
}
