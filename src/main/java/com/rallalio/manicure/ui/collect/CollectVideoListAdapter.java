/*
 * Binds each collected item into a grid cell. For each item it loads the image with a placeholder,
 * sets the title and shows the collected icon without checking the item. For users without VIP,
 * items from index 8 on load blurred. Taps on the collect icon go to a listener set by the host,
 * which receives the item and its current index.
 */
package com.rallalio.manicure.ui.collect;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.manicure.R;
import com.rallalio.manicure.bean.MakeResponse;
import com.rallalio.manicure.widget.BlurTransformation;
import com.rallalio.mylibrary.util.SPUtils;

public class CollectVideoListAdapter extends BaseQuickAdapter<MakeResponse.InfoBean.DataBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Optional; while it is null, taps on the collect icon do nothing.
     */
    private OnCollectClickListener onCollectClickListener;

    public void setOnCollectClickListener(OnCollectClickListener onCollectClickListener) {
        this.onCollectClickListener = onCollectClickListener;
    }

    public CollectVideoListAdapter() {
        super(R.layout.collect_video_item);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MakeResponse.InfoBean.DataBean dataBean) {
        ImageView icon = baseViewHolder.getView(R.id.imgVideoIcon);
        ImageView collect = baseViewHolder.getView(R.id.imgCollect);
        // VIP status is read on every bind, so a change shows up as soon as rows are rebound.
        if (SPUtils.isVip(getContext())) {
            Glide.with(getContext()).load(dataBean.getImage()).placeholder(R.mipmap.img_place_holder).into(icon);
        } else {
            // Indexes 0 to 7 load sharp and index 8 onward load blurred, so the ninth item (index
            // 8) is the first one blurred.
            if (getItemPosition(dataBean) >= 8) {
                Glide.with(getContext()).load(dataBean.getImage())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 1)))
                        .placeholder(R.mipmap.img_place_holder)
                        .into(icon);
            } else {
                Glide.with(getContext()).load(dataBean.getImage())
                        .placeholder(R.mipmap.img_place_holder)
                        .into(icon);
            }
        }
        baseViewHolder.setText(R.id.title, dataBean.getTitle());

        collect.setImageResource(R.mipmap.icon_has_collect);
        collect.setOnClickListener(v -> {
            if (onCollectClickListener != null) {
                // The index is looked up at tap time, not captured at bind time, so it reflects
                // removals made after the row was bound.
                onCollectClickListener.onCollectIsCollect(dataBean, getItemPosition(dataBean));
            }
        });
    }

    public interface OnCollectClickListener {
        void onCollectIsCollect(MakeResponse.InfoBean.DataBean dataBean, int position);
    }
}
