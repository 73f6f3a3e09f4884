/*
 * Shows one group of pictures: a wrapping row of sub-tabs above a two-column grid that pages in
 * items from the server. init creates both adapters and asks for the sub-tabs of the group passed
 * to newInstance. On success it selects the first tab and loads page 1; later pages come through
 * load-more using mPageIndex. A collect tap writes to the local database and posts a CollectEvent,
 * which this fragment also receives, so each subscribed list refreshes its icon for that id. Users
 * without VIP can open only the first eight items. Tapping later items or binding rows deep in the
 * list brings up a sheet offering VIP or login.
 */
package com.rallalio.manicure.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.liys.dialoglib.LDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.manicure.R;
import com.rallalio.manicure.VipCenterActivity;
import com.rallalio.manicure.bean.CollectEvent;
import com.rallalio.manicure.bean.HomeListResponse;
import com.rallalio.manicure.bean.HomeTabResponse;
import com.rallalio.manicure.dao.ManicureDatabase;
import com.rallalio.manicure.databinding.FragmentHomeListBinding;
import com.rallalio.manicure.dialog.NoVipItemDialog;
import com.rallalio.manicure.dialog.TipsDialog;
import com.rallalio.manicure.login.LoginActivity;
import com.rallalio.manicure.net.HttpEngine;
import com.rallalio.manicure.ui.picpreview.HomeDetailDialog;
import com.rallalio.manicure.util.QqUtils;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeListFragment extends BaseFragment<FragmentHomeListBinding> {

    /**
     * Bundle key for the group id.
     */
    private static final String ARG_PARAM1 = "param1";
    private HomeListAdapter homeListAdapter;
    private HomeListTabAdapter homeListTabAdapter;
    /**
     * Next page for load-more. It is set to current_page + 1 after each non-final page and reset
     * to 1 on a tab change.
     */
    private int mPageIndex = 1;
    /**
     * Group id from the arguments, sent with the tab request; it stays 0 when no arguments were
     * set.
     */
    private int mParam1;
    /**
     * Id of the selected sub-tab, used by every list request including load-more.
     */
    private int tabId;
    private NoVipItemDialog noVipItemDialog;
    /**
     * Latest no-VIP sheet; the scroll callback checks it so a sheet that is still showing is not
     * opened again.
     */
    private LDialog dialog;
    private IWXAPI api;
    /**
     * Kept so onDestroy can unregister it from the activity.
     */
    private BroadcastReceiver wxReceiver;

    public HomeListFragment() {
    }

    /**
     * The group id goes into the arguments, so onCreate can read it back when the system recreates
     * the fragment.
     */
    public static HomeListFragment newInstance(int param1) {
        HomeListFragment fragment = new HomeListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    protected void init() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        regToWx();
        initTabRecycleView();
        initListRecycleView();
        // Needs homeListTabAdapter from initTabRecycleView. The response arrives later and then
        // triggers the first page request.
        getTabRequest();
        // Must come after initListRecycleView, since it configures homeListAdapter's load-more
        // module.
        initLoadMore();
    }

    private void initLoadMore() {
        homeListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Auto load fires when the footer comes into view. With the not-full-page option it also
        // fires when page one doesn't fill the screen.
        homeListAdapter.getLoadMoreModule().setAutoLoadMore(true);
        homeListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
    }

    /**
     * 数据加载更多
     */
    private void loadMore() {
        // Reads mPageIndex and tabId at call time, so after a tab switch it fetches from the new
        // tab.
        getListRequest(mPageIndex, tabId);
    }

    /**
     * 显示详情
     *
     * @param position int
     */
    private void showDetailDialog(int position) {
        HomeDetailDialog detailDialog = new HomeDetailDialog();
        // The dialog gets the whole loaded list plus the tapped index, not just the one item.
        detailDialog.setDataBeanList(homeListAdapter.getData());
        detailDialog.setCurrentPosition(position);
        detailDialog.show(getParentFragmentManager(), "detail");
    }

    private void initListRecycleView() {
        homeListAdapter = new HomeListAdapter();
        homeListAdapter.setAnimationEnable(true);
        homeListAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        // With two columns, index 8 (the first gated item) starts the fifth row.
        binding.recycleView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
        binding.recycleView.setAdapter(homeListAdapter);
        homeListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                if (SPUtils.isVip(requireActivity())) {
                    showDetailDialog(position);
                } else {
                    // Indexes 0 to 7 open, matching the images loaded without blur; index 8 and
                    // beyond show the VIP sheet.
                    if (position < 8) {
                        showDetailDialog(position);
                    } else {
                        //提示开通会员
                        initNoVipDialog();
                    }
                }
            }


        });
        homeListAdapter.setOnCollectClickListener(new HomeListAdapter.OnCollectClickListener() {
            @Override
            public void onCollectIsCollect(HomeListResponse.InfoBean.DataBean dataBean, int position) {

                // The local database decides the direction: no stored row means collect now, a
                // stored row means ask before removing.
                if (ManicureDatabase.getInstance(requireActivity()).getPictureDao().getCollectPictureById(dataBean.getId()) == null) {
                    ManicureDatabase.getInstance(requireActivity()).getPictureDao().collectPicture(dataBean);
                    ToastUtils.show("收藏成功");
                    // The flag is set at the reported index, so the icon flips without a reload.
                    homeListAdapter.getData().get(position).setSelected(true);
                    homeListAdapter.notifyDataSetChanged();
                    // Posted so other lists holding this id can update. This fragment receives it
                    // too and re-reads the same state.
                    EventBus.getDefault().post(new CollectEvent(position, dataBean.getId()));
                } else {
                    showUnCollectDialog(dataBean.getId(), position);
                }

            }
        });

        binding.recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                Log.e("devlog", "" + recyclerView.getVerticalScrollbarPosition());
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        homeListAdapter.setMyScrollerListener(new HomeListAdapter.MyScrollerListener() {
            @Override
            public void scroll() {

                // Called when rows at index 10 or more are bound. VIP users get nothing; others
                // get the sheet unless the last one is still showing.
                if (!SPUtils.isVip(requireActivity())) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            return;
                        }
                    }
                    initNoVipDialog();
                }
            }
        });
    }

    LDialog lDialog;

    private void initNoVipDialog() {

        // Builds a new sheet on each call; the field keeps only the latest one for the scroll
        // check.
        dialog = LDialog.newInstance(requireActivity(), R.layout.no_vip_tips_dialog);
        dialog.setWidthRatio(1.0).setOnClickListener(new LDialog.DialogOnClickListener() {
            @Override
            public void onClick(View view, LDialog lDialog) {
                switch (view.getId()) {
                    case R.id.imgClose:
                        lDialog.dismiss();
                        break;
                    case R.id.tvOpenVip:
                        // Logged-out users first pick a login method; logged-in users go straight
                        // to the VIP screen.
                        if (!SPUtils.isLogin(requireActivity())) {
                            login();
                        } else {
                            startActivity(new Intent(requireActivity(), VipCenterActivity.class));
                        }

                        break;
                }
            }
        }, R.id.imgClose, R.id.tvOpenVip)
                .setGravity(Gravity.BOTTOM);

        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * 注册收藏事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCollectEvent(CollectEvent collectEvent) {
        // Re-reads the database instead of trusting the event, so the flag matches stored state.
        // Only the rows holding the event's id change; a page without that id is left as it is.
        boolean collected = ManicureDatabase.getInstance(requireActivity()).getPictureDao().getCollectPictureById(collectEvent.getId()) != null;
        // Matches by id, not by the event's position, since that position belongs to whichever
        // list posted the event.
        for (int i = 0; i < homeListAdapter.getData().size(); i++) {
            if (homeListAdapter.getData().get(i).getId() == collectEvent.getId()) {
                homeListAdapter.getData().get(i).setSelected(collected);
                homeListAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * 显示是否取消收藏
     */

    private void showUnCollectDialog(int id, int position) {
        // Runs only on confirm; cancel leaves both the database and the icon unchanged.
        TipsDialog tipsDialog = new TipsDialog(new TipsDialog.MyDialogInterface() {
            @Override
            public void sureIsClick() {
                ManicureDatabase.getInstance(requireActivity()).getPictureDao().unCollectPictureById(id);
                // position is the index reported at tap time, and the row at that index is the one
                // cleared.
                homeListAdapter.getData().get(position).setSelected(false);
                homeListAdapter.notifyDataSetChanged();
                // Same event type as for collecting; subscribers tell the two cases apart by
                // reading the database.
                EventBus.getDefault().post(new CollectEvent(position, id));
            }

            @Override
            public void cancelIsClick() {

            }
        });

        tipsDialog.setTipsContent("确认取消收藏?");
        tipsDialog.setCancelButton("取消");
        tipsDialog.setSureText("确认");
        tipsDialog.show(getParentFragmentManager(), "unCollect");

    }

    private void getTabRequest() {

        // A failure is ignored here, leaving both tabs and list empty.
        HttpEngine.getHomeCompositionTab(mParam1, new BaseObserver<HomeTabResponse>() {
            @Override
            public void onSuccess(HomeTabResponse response) {


                if (response.getData() != null && response.getData().size() > 0) {
                    // The first tab is marked before the list is handed over, so the highlight
                    // matches the first request.
                    response.getData().get(0).setSelected(true);
                    homeListTabAdapter.setList(response.getData());

                    tabId = response.getData().get(0).getId();
                    getListRequest(1, tabId);
                }

            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    private void initTabRecycleView() {
        homeListTabAdapter = new HomeListTabAdapter();
        // A row with wrap lets tabs flow onto extra lines, and vertical scrolling is turned off so
        // the tab area does not scroll on its own.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(requireActivity(), FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.tabRecycleView.setLayoutManager(flexboxLayoutManager);
        binding.tabRecycleView.setAdapter(homeListTabAdapter);

        homeListTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                tabId = homeListTabAdapter.getData().get(position).getId();
                // Reset before the request; the response sets it to 2 if the new tab has more
                // pages.
                mPageIndex = 1;
                getListRequest(1, tabId);
                setTabState(position);
            }
        });


    }


    /**
     * Single selection: only the tapped index is marked and every other tab is cleared.
     */
    private void setTabState(int position) {
        for (int i = 0; i < homeListTabAdapter.getData().size(); i++) {
            if (i == position) {
                homeListTabAdapter.getData().get(i).setSelected(true);
            } else {
                homeListTabAdapter.getData().get(i).setSelected(false);
            }
        }
        homeListTabAdapter.notifyDataSetChanged();
    }

    private void getListRequest(int page, int categoryId) {

        // Shown for every request, including load-more, and hidden again in both callbacks.
        binding.progress.setVisibility(View.VISIBLE);
        HttpEngine.getVideoList(page, categoryId, new BaseObserver<HomeListResponse>() {
            @Override
            public void onFail(String message) {
                binding.progress.setVisibility(View.GONE);
                // Lets the load-more footer offer a retry instead of loading forever.
                homeListAdapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onSuccess(HomeListResponse response) {
                binding.progress.setVisibility(View.GONE);
                // Collect flags are filled in from the database before the rows reach the adapter.
                List<HomeListResponse.InfoBean.DataBean> dataBeanList = setStateByCollect(response.getInfo().getData());
                // The server's page number, not the requested one, decides replace or append. Page
                // 1 replaces the list, as after a tab switch; any other page appends.
                if (response.getInfo().getCurrent_page() == 1) {
                    homeListAdapter.setList(dataBeanList);
                } else {
                    homeListAdapter.addData(dataBeanList);
                }
                // For example, page 3 of 3 ends load-more, while page 2 of 3 completes it and sets
                // mPageIndex to 3.
                if (response.getInfo().getCurrent_page() == response.getInfo().getLast_page()) {
                    homeListAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    homeListAdapter.getLoadMoreModule().loadMoreComplete();
                    mPageIndex = response.getInfo().getCurrent_page() + 1;
                }
                homeListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * For each item, scans the collection until an id matches. A match sets the flag and stops the
     * scan, and each miss before it clears the flag. With nothing collected the inner loop never
     * runs, so each item keeps the flag it arrived with. It changes and returns the same list.
     */
    private List<HomeListResponse.InfoBean.DataBean> setStateByCollect(List<HomeListResponse.InfoBean.DataBean> dataBeanList) {

        List<HomeListResponse.InfoBean.DataBean> collectList = ManicureDatabase.getInstance(requireActivity()).getPictureDao().getCollectPictureListByAll();

        for (int i = 0; i < dataBeanList.size(); i++) {
            for (int j = 0; j < collectList.size(); j++) {
                if (dataBeanList.get(i).getId() == collectList.get(j).getId()) {
                    dataBeanList.get(i).setSelected(true);
                    break;
                } else {
                    dataBeanList.get(i).setSelected(false);
                }
            }
        }
        return dataBeanList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The WeChat refresh receiver from regToWx lives on the activity, so it goes with this fragment.
        if (wxReceiver != null) {
            requireActivity().unregisterReceiver(wxReceiver);
        }
    }


    /**
     * Creates the WeChat API object used by wxLogin, and registers the app again each time the
     * refresh broadcast arrives.
     */
    public void regToWx() {
        api = WXAPIFactory.createWXAPI(requireActivity(), "YOUR_WECHAT_APP_ID", true);
        requireActivity().registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }


    private void login() {

        // Offers three login choices, and each one closes the sheet after starting its flow.
        lDialog = LDialog.newInstance(requireActivity(), R.layout.login_dialog)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new LDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(View view, LDialog dialog) {
                        switch (view.getId()) {
                            case R.id.wxLogin:
                                wxLogin();
                                lDialog.dismiss();
                                break;
                            case R.id.phoneLogin:
                                startActivity(new Intent(requireActivity(), LoginActivity.class));
                                lDialog.dismiss();
                                break;
                            case R.id.qqLogin:
                                QqUtils.getInstance().login(requireActivity());
                                lDialog.dismiss();
                                break;
                        }
                    }
                }, R.id.wxLogin, R.id.phoneLogin, R.id.qqLogin);
        lDialog.show();
    }

    public void wxLogin() {
        // Without the WeChat client installed, a toast is shown and no request is sent.
        boolean isInstall = api.isWXAppInstalled();
        if (!isInstall) {
            Toast.makeText(requireActivity(), "您还未安装微信客户端！", Toast.LENGTH_LONG).show();
            return;
        }
        // Authorization request for the user-info scope; nothing in this fragment receives the
        // reply.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }
}
