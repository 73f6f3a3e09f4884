/*
 * Supplies ViewPager2 pages for the favorites tabs. The pager's size comes from the title list;
 * position 0 creates the pictures page and position 1 the videos page, each given its title as an
 * argument.
 */
package com.rallalio.manicure.ui.collect;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class CollectTabAdapter  extends FragmentStateAdapter {
    private List<String> stringList;
    public CollectTabAdapter(@NonNull FragmentActivity fragmentActivity, List<String> stringList) {
        super(fragmentActivity);
        this.stringList = stringList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Only positions 0 and 1 produce a fragment, so the title list must hold at most two
        // entries.
        Fragment fragmentSub = null;
        switch (position) {
            case 0:
                fragmentSub = CollectPictureFragment.newInstance(stringList.get(position));
                break;
            case 1:
                fragmentSub = CollectVideoFragment.newInstance(stringList.get(position));
                break;
        }
        return fragmentSub;
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }
}
