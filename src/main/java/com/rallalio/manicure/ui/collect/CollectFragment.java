/*
 * Shows the favorites screen. It sets the toolbar title and then pairs a TabLayout with a
 * ViewPager2 whose pages come from CollectTabAdapter. Both the page count and the tab labels come
 * from one shared title list.
 */
package com.rallalio.manicure.ui.collect;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.rallalio.manicure.databinding.FragmentNotificationsBinding;
import com.rallalio.mylibrary.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment<FragmentNotificationsBinding> {
    private List<String> tabTitles;
    private CollectTabAdapter collectTabAdapter;
    @Override
    protected void init() {
        binding.toolbar.title.setText("收藏");
        initTabLayout();
    }

    private void initTabLayout() {
        // The adapter's page count and the tab labels both come from this list, so it must be
        // filled before either is created. Its two entries give pages 0 and 1.
        tabTitles = new ArrayList<>();
        tabTitles.add("图片");
        tabTitles.add("视频");
        TabLayoutMediator.TabConfigurationStrategy strategy = new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabTitles.get(position));
            }
        };
        collectTabAdapter = new CollectTabAdapter(requireActivity(),tabTitles);
        binding.viewPager.setAdapter(collectTabAdapter);
        // Passing false for autoRefresh means the tabs are not rebuilt when the adapter's data
        // changes. attach() creates the tabs through the strategy above.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, false, strategy).attach();
    }
}
