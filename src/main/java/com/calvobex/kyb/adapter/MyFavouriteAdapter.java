/*
 * Lists favourite items by their content text and passes taps on each row's speak icon, with the
 * row's entity and the tapped view, to the listener set through setMyFavouriteClickListener.
 */
package com.calvobex.kyb.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvobex.kyb.R;
import com.calvobex.kyb.entity.MyFavouriteListEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MyFavouriteAdapter extends BaseQuickAdapter<MyFavouriteListEntity.MyFavouriteEntity,
        BaseViewHolder> implements LoadMoreModule {
    /**
     * Null until set; taps on the speak icon do nothing until then.
     */
    private MyFavouriteClickListener listener;

    public MyFavouriteAdapter(@Nullable List<MyFavouriteListEntity.MyFavouriteEntity> data) {
        super(R.layout.item_my_favourite_list, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MyFavouriteListEntity.MyFavouriteEntity entity) {
        holder.setText(R.id.tv_fav_title,entity.content);
        // A new handler is attached on each bind so a recycled row reports the entity it currently
        // shows.
        holder.getView(R.id.iv_speak).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onSpeakClick(entity,v);
                }
            }
        });
    }

    public interface MyFavouriteClickListener{
        void onSpeakClick(MyFavouriteListEntity.MyFavouriteEntity entity, View v);
    }

    /**
     * Replaces any earlier listener; passing null stops speak taps from being forwarded.
     */
    public void setMyFavouriteClickListener(MyFavouriteClickListener listener){
        this.listener = listener;

    }
}
