/*
 * Renders manicure video rows in a grid, loading each cover with Glide, blurring covers from data
 * index 8 for non-VIP users, and showing the collected icon from the row's selected flag. Taps on
 * the collect icon go to the listener the host sets, and binding any row at index 11 or later
 * calls the scroll listener, which the host uses to prompt non-VIP users. Implementing
 * LoadMoreModule is what lets the host page through getLoadMoreModule.
 */
package com.rallalio.manicure.ui.make;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.manicure.R;
import com.rallalio.manicure.bean.MakeResponse;
import com.rallalio.manicure.ui.home.HomeListAdapter;
import com.rallalio.manicure.widget.BlurTransformation;
import com.rallalio.mylibrary.util.SPUtils;

public class MakeListAdapter extends BaseQuickAdapter<MakeResponse.InfoBean.DataBean, BaseViewHolder> implements LoadMoreModule {

    private HomeListAdapter.MyScrollerListener myScrollerListener;

    public void setMyScrollerListener(HomeListAdapter.MyScrollerListener myScrollerListener) {
        this.myScrollerListener = myScrollerListener;
    }

    public MakeListAdapter() {
        super(R.layout.collect_video_item);
    }

    public interface OnCollectClickListener {
        void onCollectIsCollect(MakeResponse.InfoBean.DataBean item, int position);
    }

    private OnCollectClickListener onCollectClickListener;

    public void setOnCollectClickListener(OnCollectClickListener onCollectClickListener) {
        this.onCollectClickListener = onCollectClickListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, MakeResponse.InfoBean.DataBean item) {
        ImageView imgVideoIcon = holder.getView(R.id.imgVideoIcon);
        ImageView imgCollect = holder.getView(R.id.imgCollect);
        // VIP status is read at bind time, so rows bound after it changes get covers without blur.
        if (SPUtils.isVip(getContext())) {
            Glide.with(getContext())
                    .load(item.getImage())
                    .placeholder(R.mipmap.img_place_holder)
                    .into(imgVideoIcon);
        } else {
            if (getItemPosition(item) >= 8) {
                Glide.with(getContext())
                        .load(item.getImage())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 1)))
                        .placeholder(R.mipmap.img_place_holder)
                        .into(imgVideoIcon);
            } else {
                Glide.with(getContext())
                        .load(item.getImage())
                        .placeholder(R.mipmap.img_place_holder)
                        .into(imgVideoIcon);
            }
        }
        holder.setText(R.id.title, item.getTitle());
        if (item.isSelected()) {
            imgCollect.setImageResource(R.mipmap.icon_has_collect);
        } else {
            imgCollect.setImageResource(R.mipmap.icon_collect);
        }

        // The position is looked up when the icon is tapped, not fixed at bind time, so it matches
        // the row's current index in the data.
        imgCollect.setOnClickListener(v -> {
            if (onCollectClickListener != null) {
                onCollectClickListener.onCollectIsCollect(item, getItemPosition(item));
            }
        });
        // Fires on every bind of such a row, rebinds after notifyDataSetChanged included, so the
        // scroll listener must be set before rows this far down are bound.
        if (getItemPosition(item) >= 11) {
            myScrollerListener.scroll();
        }
    }

    public interface MyScrollerListener {
        void scroll();
    }
}
