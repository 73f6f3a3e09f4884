/*
 * Binds saved picture entries into grid cells. Each cell loads the item's URL with Glide behind a
 * placeholder image and always shows the collected icon. A tap on that icon reports the item and
 * its current index to a listener set by the owning fragment. For users who are not VIP, items at
 * index 8 and above are drawn with BlurTransformation, matching the fragment's rule that only the
 * first eight open for them.
 */
package com.rallalio.manicure.ui.collect;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.manicure.R;
import com.rallalio.manicure.bean.HomeListResponse;
import com.rallalio.manicure.widget.BlurTransformation;
import com.rallalio.mylibrary.util.SPUtils;

public class CollectPictureListAdapter extends BaseQuickAdapter<HomeListResponse.InfoBean.DataBean, BaseViewHolder> {
    /**
     * Optional; while it is null, taps on the collect icon do nothing.
     */
    private OnCollectClickListener onCollectClickListener;

    public CollectPictureListAdapter() {
        super(R.layout.collect_item);
    }

    public void setOnCollectClickListener(OnCollectClickListener onCollectClickListener) {
        this.onCollectClickListener = onCollectClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, HomeListResponse.InfoBean.DataBean homeListResponse) {
        ImageView imgIcon = baseViewHolder.getView(R.id.imgIcon);
        ImageView imageView = baseViewHolder.getView(R.id.imgCollect);
        if (SPUtils.isVip(getContext())){
            Glide.with(getContext())
                    .load(homeListResponse.getUrl())
                    .placeholder(R.mipmap.img_place_holder)
                    .into(imgIcon);
        }else{
            // The index is looked up from the item rather than the holder. For example, the ninth
            // item (index 8) is blurred, while indices 0 to 7 load unaltered.
            if (getItemPosition(homeListResponse)>=8){
                Glide.with(getContext())
                        .load(homeListResponse.getUrl())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 1)))
                        .placeholder(R.mipmap.img_place_holder)
                        .into(imgIcon);
            }else{
                Glide.with(getContext())
                        .load(homeListResponse.getUrl())
                        .placeholder(R.mipmap.img_place_holder)
                        .into(imgIcon);
            }
        }
            imageView.setImageResource(R.mipmap.icon_has_collect);
        // The index is looked up again at click time, so it reflects any rows removed after this
        // cell was bound.
        imageView.setOnClickListener(v -> {
            if (onCollectClickListener!=null){
                onCollectClickListener.onCollectIsCollect(homeListResponse,getItemPosition(homeListResponse));
            }
        });
    }
    public interface OnCollectClickListener{
        void onCollectIsCollect(HomeListResponse.InfoBean.DataBean homeListResponse,int position);
    }
}
