/*
 * Binds each home tab bean to a row of home_tab_item, showing its trimmed name and switching the
 * title's background and text color on the bean's selected flag.
 */
package com.rallalio.manicure.ui.home;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.manicure.R;
import com.rallalio.manicure.bean.HomeTabResponse;

public class HomeListTabAdapter extends BaseQuickAdapter<HomeTabResponse.DataBean, BaseViewHolder> {
    public HomeListTabAdapter() {
        super(R.layout.home_tab_item);
    }

    @Override
    protected void convert( BaseViewHolder holder,  HomeTabResponse.DataBean item) {
        holder.setText(R.id.title, item.getName().trim());
        // Both branches set the background and the color, so a recycled holder never keeps the
        // previous tab's highlight.
        if(item.isSelected()){
            holder.setBackgroundResource(R.id.title, R.drawable.bg_ff4a79_5_corners);
            holder.setTextColorRes(R.id.title, R.color.white);
        }else{
            holder.setBackgroundResource(R.id.title, R.drawable.bg_f6f6f6_5_corners);
            holder.setTextColorRes(R.id.title, R.color.color_999999);
        }
    }
}
