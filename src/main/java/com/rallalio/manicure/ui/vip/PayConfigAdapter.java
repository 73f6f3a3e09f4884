/*
 * Renders each pay tier as a row with its name and a yen-prefixed amount. Rows whose selected flag
 * is true get the highlight background with white text; the rest get the plain background with
 * black text.
 */
package com.rallalio.manicure.ui.vip;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.manicure.R;
import com.rallalio.mylibrary.bean.PayConfigResponse;

/**
 * 充值等级，选中的一项高亮
 */
public class PayConfigAdapter extends BaseQuickAdapter<PayConfigResponse.ListBean, BaseViewHolder> {
    public PayConfigAdapter() {
        super(R.layout.pay_config_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, PayConfigResponse.ListBean item) {
        holder.setText(R.id.tvLevelName, item.getName());
        holder.setText(R.id.tvLevelAmount, "¥" + item.getAmount());
        // Both branches set the background and both text colors, because a recycled holder keeps
        // the look of the row it showed before.
        if (item.isSelected()) {
            holder.itemView.setBackgroundResource(R.drawable.bg_ff4a79_5_corners);
            holder.setTextColorRes(R.id.tvLevelName, R.color.white);
            holder.setTextColorRes(R.id.tvLevelAmount, R.color.white);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_f6f6f6_5_corners);
            holder.setTextColorRes(R.id.tvLevelName, R.color.black);
            holder.setTextColorRes(R.id.tvLevelAmount, R.color.black);
        }
    }
}
