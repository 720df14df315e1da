/*
 * Binds VipPayType price options into list rows. convert chooses the row background from the
 * select flag and higherStyle, hides the tag when it is empty, and shows the actual price next to
 * a struck-through original price worked out from discountRate. getSelectedPosition scans the data
 * for the first selected item.
 */
package com.ks.pay;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syridor.pay.R;

import java.util.List;

public class OldCashierAdapter extends BaseQuickAdapter<VipPayType, BaseViewHolder> {

    /**
     * Chooses the higher drawables for the selected background and for the tag; resetHigherStyle
     * sets it.
     */
    private boolean higherStyle;

    public OldCashierAdapter(List<VipPayType> data) {
        super(R.layout.pay_item_type, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, VipPayType item) {
        if (item.select) {
            if (higherStyle) {
                helper.setBackgroundResource(R.id.vip_pay_type_content,R.drawable.dakacam_pay_higher_select_shape);
            }else {
                helper.setBackgroundResource(R.id.vip_pay_type_content, R.drawable.pay_pro_select_shape);
            }
        }else {
            helper.setBackgroundResource(R.id.vip_pay_type_content, R.drawable.pay_pro_normal_shape);
        }
        // An empty or null tag hides the tag view; its background and text are still set.
        helper.setGone(R.id.vip_pay_tag,TextUtils.isEmpty(item.tag));
        if (higherStyle) {
            helper.setBackgroundResource(R.id.vip_pay_tag, R.drawable.dakacam_pay_item_higher_tag);
        }else {
            helper.setBackgroundResource(R.id.vip_pay_tag, R.drawable.dakacam_pay_item_pro_tag);
        }
        helper.setText(R.id.vip_pay_tag,item.tag);
        helper.setText(R.id.vip_pay_type_title,item.title);
        helper.setText(R.id.vip_pay_type_subtitle,item.subtitle);
        helper.setText(R.id.vip_pay_money,String.valueOf(item.actual));
        TextView originView = helper.getView(R.id.vip_origin_price);
        TextView originLabel = helper.getView(R.id.vip_origin_currency);
        // The strike-through flag is ORed onto the existing paint flags, so binding a recycled row
        // again leaves it unchanged.
        originLabel.getPaint().setFlags(originLabel.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        originView.getPaint().setFlags(originView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // discountRate must parse as a number. Parsing a null or non-numeric string throws, which
        // stops the row from binding.
        double rate = Double.parseDouble(item.discountRate);
        // The original price is the actual price divided by the rate, rounded: actual 30 with rate
        // "0.5" gives 60, and actual 19 with rate "0.3" gives 63.
        long regularPrice = Math.round(item.actual / rate);
        originView.setText(String.valueOf(regularPrice));
    }

    public void resetHigherStyle(boolean higher) {
        // The higher style is currently always disabled
        higherStyle = false;
    }

    /**
     * Returns the index of the first item whose select flag is set, or 0 if no item is selected or
     * the list is empty.
     */
    public int getSelectedPosition(){
        getData();
        int size = getData().size();
        for (int i = 0; i < size; i++) {
            if (getData().get(i).select) {
                return i;
            }
        }
        return 0;
    }
}
