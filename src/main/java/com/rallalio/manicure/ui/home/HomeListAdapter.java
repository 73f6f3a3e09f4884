/*
 * Binds one picture per grid cell for the home list: the image, blurred from index 8 for users
 * without VIP, and a collect icon that follows each item's selected flag. Taps on that icon go to
 * the host with the item and its index. Binding any row at index 10 or beyond calls the scroll
 * listener, which the host uses to react to a user without VIP reaching deep into the list.
 */
package com.rallalio.manicure.ui.home;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.manicure.R;
import com.rallalio.manicure.bean.HomeListResponse;
import com.rallalio.manicure.widget.BlurTransformation;
import com.rallalio.mylibrary.util.SPUtils;

public class HomeListAdapter extends BaseQuickAdapter<HomeListResponse.InfoBean.DataBean, BaseViewHolder> implements LoadMoreModule {

    private OnCollectClickListener onCollectClickListener;
    private MyScrollerListener myScrollerListener;

    public void setOnCollectClickListener(OnCollectClickListener onCollectClickListener) {
        this.onCollectClickListener = onCollectClickListener;
    }

    public HomeListAdapter() {
        super(R.layout.collect_item);
    }

    public void setMyScrollerListener(MyScrollerListener myScrollerListener) {
        this.myScrollerListener = myScrollerListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeListResponse.InfoBean.DataBean dataBean) {
        ImageView icon = baseViewHolder.getView(R.id.imgIcon);
        ImageView collect = baseViewHolder.getView(R.id.imgCollect);
        if (SPUtils.isVip(getContext())) {
            Glide.with(getContext()).load(dataBean.getUrl()).placeholder(R.mipmap.img_place_holder).into(icon);
        } else {
            // This is the same cut as the host's click gate: indexes 0 to 7 load sharp, 8 and up
            // load blurred.
            if (getItemPosition(dataBean) >= 8) {
                Glide.with(getContext()).load(dataBean.getUrl())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 1)))
                        .placeholder(R.mipmap.img_place_holder)
                        .into(icon);
            } else {
                Glide.with(getContext()).load(dataBean.getUrl())
                        .placeholder(R.mipmap.img_place_holder)
                        .into(icon);
            }
        }

        // The icon follows the selected flag, which the host fills in from the local collection,
        // not from the server.
        if (dataBean.isSelected()) {
            collect.setImageResource(R.mipmap.icon_has_collect);
        } else {
            collect.setImageResource(R.mipmap.icon_collect);
        }


        // The index is looked up at tap time, so it matches the adapter's data as it is when
        // tapped.
        collect.setOnClickListener(v -> {
            if (onCollectClickListener != null) {
                onCollectClickListener.onCollectIsCollect(dataBean, getItemPosition(dataBean));
            }
        });

        // This runs on every bind at index 10 or more, including rebinds after
        // notifyDataSetChanged, so the listener can be called many times. A listener must be set
        // before rows this deep are bound.
        if (getItemPosition(dataBean) >= 10) {
            myScrollerListener.scroll();
        }
    }

    public interface OnCollectClickListener {
        void onCollectIsCollect(HomeListResponse.InfoBean.DataBean dataBean, int position);
    }

    public interface MyScrollerListener {
        void scroll();
    }
}
