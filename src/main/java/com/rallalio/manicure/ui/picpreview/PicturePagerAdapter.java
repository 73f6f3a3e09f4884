/*
 * Supplies the preview pager with one PicturePreFragment per list item, passing each fragment the
 * item's URL, id and index.
 */
package com.rallalio.manicure.ui.picpreview;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.rallalio.manicure.bean.HomeListResponse;

import java.util.List;

public class PicturePagerAdapter extends FragmentStateAdapter {

    /**
     * The caller's list itself, not a copy; its size is the page count.
     */
    private List<HomeListResponse.InfoBean.DataBean> dataBeanList;


    public PicturePagerAdapter(@NonNull FragmentActivity fragmentActivity, List<HomeListResponse.InfoBean.DataBean> dataBeans) {
        super(fragmentActivity);
        this.dataBeanList = dataBeans;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The index is passed on so the fragment can blur pages from 8 on for non-members.
        return PicturePreFragment.newInstance(dataBeanList.get(position).getUrl(),
                dataBeanList.get(position).getId(),position);
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }
}
