/*
 * Shows a banner of images, one per BannerEntity. Each page is a full-size, center-cropped
 * ImageView built in code, and binding loads the entity's image URL without a placeholder.
 */
package com.calvobex.kyb.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvobex.base.utils.ImageLoadUtils;
import com.calvobex.kyb.entity.BannerEntity;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 图片轮播适配器
 */
public class BannerImageAdapter extends BannerAdapter<BannerEntity, BannerImageViewHolder> {

    public BannerImageAdapter() {
        super(null); // 初始化空数据，后续通过 replaceData 填充
    }

    public BannerImageAdapter(List<BannerEntity> mDatas) {
        super(mDatas);
    }

    /**
     * Replaces the shown items with a copy of the given list and redraws all pages.
     */
    public void replaceData(List<BannerEntity> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged(); // 通知适配器数据发生变化
    }

    @Override
    public BannerImageViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // 创建 ImageView
        ImageView imageView = new ImageView(parent.getContext());
        // 设置 ImageView 的宽高铺满父布局
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 设置图片缩放类型
        return new BannerImageViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageViewHolder holder, BannerEntity data, int position, int size) {
        // Loads data.imageUrl, the URL of the entity passed in for this position.
        ImageLoadUtils.loadUrlWithOptions(holder.imageView.getContext(), data.imageUrl, holder.imageView, ImageLoadUtils.createNoPlaceholderOptions());
    }
}
