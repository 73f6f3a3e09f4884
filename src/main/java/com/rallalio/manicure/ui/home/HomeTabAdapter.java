/*
 * Feeds a ViewPager2 with one HomeListFragment per tab bean, passing that bean's id to
 * newInstance; the page count is the list size.
 */
package com.rallalio.manicure.ui.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.rallalio.manicure.bean.HomeTabResponse;

import java.util.List;

public class HomeTabAdapter extends FragmentStateAdapter {
    private List<HomeTabResponse.DataBean> dataBeans;

    public HomeTabAdapter(@NonNull FragmentActivity fragmentActivity, List<HomeTabResponse.DataBean> tabList) {
        super(fragmentActivity);
        // Keeps the caller's list reference, so createFragment and getItemCount read whatever that
        // list holds at call time.
        this.dataBeans = tabList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return HomeListFragment.newInstance(dataBeans.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return dataBeans.size();
    }
}
