/*
 * Sets up the home screen. It titles the toolbar, then requests the tab list. Once the list
 * arrives, it builds a pager with one page per tab and names each tab from that same list. Until
 * the request succeeds, the pager has no adapter.
 */
package com.rallalio.manicure.ui.home;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.rallalio.manicure.bean.HomeTabResponse;
import com.rallalio.manicure.databinding.FragmentHomeBinding;
import com.rallalio.manicure.net.HttpEngine;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.ToastUtils;

public class HomeFragment extends BaseFragment<FragmentHomeBinding> {


    private HomeTabAdapter homeTabAdapter;

    @Override
    protected void init() {

        binding.toolbar.title.setText("美甲库");

        getTabLayoutData();

        initRecycleView();
        getData();
    }

    /**
     * 获取Tab数据
     */
    private void getTabLayoutData() {
        // Requests the tab list with argument 0. Nothing is shown until it succeeds, and a failure
        // leaves the pager without an adapter and shows the reason.
        HttpEngine.getHomeCompositionTab(0, new BaseObserver<HomeTabResponse>() {
            @Override
            public void onSuccess(HomeTabResponse response) {
                // An empty or missing list leaves the pager untouched and shows no message.
                if (response.getData() != null && response.getData().size() > 0) {
                    initTabLayout(response);
                }
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(message);
            }
        });
    }

    private void initTabLayout(HomeTabResponse response) {
        homeTabAdapter = new HomeTabAdapter(requireActivity(), response.getData());
        // The adapter must be on the pager before the mediator attaches, since attach fails when
        // the pager has no adapter.
        binding.viewPager.setAdapter(homeTabAdapter);

        new TabLayoutMediator(binding.tabLayout, binding.viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Tab labels index the same list handed to the adapter, so tab count and page
                // count come from one source.
                tab.setText(response.getData().get(position).getName());
            }
        }).attach();
    }


    private void getData() {

    }


    private void initRecycleView() {

    }
}
