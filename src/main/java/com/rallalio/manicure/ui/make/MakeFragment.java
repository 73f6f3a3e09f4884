/*
 * Shows a paged two-column grid of manicure videos under a header, marks each row collected or not
 * from the local database, and puts rows past the first eight behind a VIP prompt. init wires
 * WeChat, EventBus, the adapter and load-more, then fetches page 1; later pages come from the
 * load-more callback through mPageIndex. Collecting and un-collecting write the database, update
 * the row and post a CollectVideoEvent, which this fragment also receives and checks against the
 * database. A non-VIP user who taps a locked row or scrolls far enough gets a bottom dialog that
 * leads to login or the VIP center.
 */
package com.rallalio.manicure.ui.make;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.liys.dialoglib.LDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.manicure.R;
import com.rallalio.manicure.VipCenterActivity;
import com.rallalio.manicure.bean.CollectVideoEvent;
import com.rallalio.manicure.bean.MakeResponse;
import com.rallalio.manicure.dao.ManicureDatabase;
import com.rallalio.manicure.databinding.FragmentDashboardBinding;
import com.rallalio.manicure.dialog.TipsDialog;
import com.rallalio.manicure.login.LoginActivity;
import com.rallalio.manicure.net.HttpEngine;
import com.rallalio.manicure.ui.VideoDetailActivity;
import com.rallalio.manicure.ui.home.HomeListAdapter;
import com.rallalio.manicure.util.QqUtils;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeFragment extends BaseFragment<FragmentDashboardBinding> {

    private MakeListAdapter makeListAdapter;

    /**
     * Next page to request; starts at 1 and becomes current_page + 1 after each successful page
     * that is not the last, so after a failed request load-more asks for the same page again.
     */
    private int mPageIndex = 1;
    /**
     * Row last tapped.
     */
    private int clickIndex;
    /**
     * The no-VIP dialog built most recently; the scroll callback checks it so a second one is not
     * opened while this one is showing.
     */
    private LDialog dialog;
    /**
     * WeChat API handle created in regToWx; wxLogin calls it, so regToWx has to run first.
     */
    private IWXAPI api;
    private BroadcastReceiver wxReceiver;

    @Override
    protected void init() {
        binding.toolbar.title.setText("做美甲");
        // regToWx runs first so api exists before any login, and initRecycleView must come before
        // initLoadMore, which reads makeListAdapter; the first request passes page 1 directly.
        regToWx();
        // Registered so receiveVideoCollect gets collect events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initRecycleView();
        initLoadMore();
        requestListData(1);
    }

    private void initLoadMore() {
        makeListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // Load-more fires on its own when the footer comes into view, and it is allowed even when
        // the first page does not fill the screen.
        makeListAdapter.getLoadMoreModule().setAutoLoadMore(true);
        makeListAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(true);
        makeListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                clickIndex = position;
                Log.e("appdebug", position + "");
                // VIP users open any row; others open only positions 0 to 7, the same threshold
                // the adapter uses to blur covers. Example: a non-VIP tap on position 8 shows the
                // no-VIP dialog instead.
                if (SPUtils.isVip(requireActivity())) {
                    VideoDetailActivity.goToVideoDetailActivity(requireActivity(), makeListAdapter.getData().get(position), position);
                } else {
                    if (position < 8) {
                        VideoDetailActivity.goToVideoDetailActivity(requireActivity(), makeListAdapter.getData().get(position), position);
                    } else {
                        initNoVipDialog();
                    }
                }
            }
        });
    }

    private void loadMore() {
        requestListData(mPageIndex);
    }

    private void initRecycleView() {
        this.makeListAdapter = new MakeListAdapter();
        this.makeListAdapter.setAnimationEnable(true);
        this.makeListAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        binding.recycleView.setLayoutManager(new GridLayoutManager(requireActivity(), 2));
        this.makeListAdapter.setHeaderView(getHeaderView());
        binding.recycleView.setAdapter(this.makeListAdapter);
        makeListAdapter.setOnCollectClickListener(new MakeListAdapter.OnCollectClickListener() {
            @Override
            public void onCollectIsCollect(MakeResponse.InfoBean.DataBean item, int position) {
                // The database, not the row's flag, decides: with no stored entry the video is
                // collected, otherwise the user is asked before it is removed.
                if (ManicureDatabase.getInstance(requireActivity()).getVideoDao().getCollectVideoById(item.getId()) == null) {
                    ManicureDatabase.getInstance(requireActivity()).getVideoDao().collectVideo(item);
                    ToastUtils.show("收藏成功");
                    makeListAdapter.getData().get(position).setSelected(true);
                    makeListAdapter.notifyDataSetChanged();
                    // This post also reaches this fragment's own receiveVideoCollect, which reads
                    // the same state back from the database.
                    EventBus.getDefault().post(new CollectVideoEvent(item.getId()));
                } else {
                    showUnCollectDialog(item.getId(), position);
                }
            }
        });
        // The adapter calls this when it binds a row at index 11 or later; for non-VIP users it
        // opens the no-VIP dialog unless one is already showing.
        makeListAdapter.setMyScrollerListener(new HomeListAdapter.MyScrollerListener() {
            @Override
            public void scroll() {
                Log.e("appdebug", "-->" + SPUtils.isVip(requireActivity()));
                if (!SPUtils.isVip(requireActivity())) {
                    if (dialog == null || !dialog.isShowing()) {
                        initNoVipDialog();
                    }
                }
            }
        });
    }

    /**
     * Login dialog, kept in a field so its click handler can dismiss it after starting a login
     * route.
     */
    LDialog lDialog;

    private void initNoVipDialog() {
        // Each call builds a new dialog and replaces the field, and the scroll check reads that
        // field later.
        dialog = LDialog.newInstance(requireActivity(), R.layout.no_vip_tips_dialog)
                .setWidthRatio(1.0)
                .setOnClickListener(new LDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(View view, LDialog dialog) {
                        int id = view.getId();
                        if (id == R.id.imgClose) {
                            dialog.dismiss();
                        } else if (id == R.id.tvOpenVip) {
                            // Opening VIP needs a signed-in user, so a logged-out user gets the
                            // login choices first.
                            if (!SPUtils.isLogin(requireActivity())) {
                                login();
                            } else {
                                startActivity(new Intent(requireActivity(), VipCenterActivity.class));
                            }
                        }
                    }
                }, R.id.imgClose, R.id.tvOpenVip)
                .setGravity(Gravity.BOTTOM);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Runs on the main thread, as the subscription requests, because it changes adapter rows and
     * calls notifyDataSetChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveVideoCollect(CollectVideoEvent collectVideoEvent) {
        // Reads the stored state again rather than trusting the event, so the rows with the
        // event's id match the database; other rows stay as they are.
        boolean collected = ManicureDatabase.getInstance(requireActivity()).getVideoDao().getCollectVideoById(collectVideoEvent.getId()) != null;
        for (MakeResponse.InfoBean.DataBean item : makeListAdapter.getData()) {
            if (item.getId() == collectVideoEvent.getId()) {
                item.setSelected(collected);
            }
        }
        makeListAdapter.notifyDataSetChanged();
    }

    private void showUnCollectDialog(int id, int position) {
        // Confirming removes the stored entry and clears the flag of the row at the given
        // position; cancelling changes nothing.
        TipsDialog dialog = new TipsDialog(new TipsDialog.MyDialogInterface() {
            @Override
            public void sureIsClick() {
                ManicureDatabase.getInstance(requireActivity()).getVideoDao().unCollectVideoById(id);
                makeListAdapter.getData().get(position).setSelected(false);
                makeListAdapter.notifyDataSetChanged();
                EventBus.getDefault().post(new CollectVideoEvent(id));
            }

            @Override
            public void cancelIsClick() {

            }
        });
        dialog.setTipsContent("确认取消收藏?");
        dialog.setCancelButton("取消");
        dialog.setSureText("确认");
        dialog.show(getParentFragmentManager(), "unCollect");
    }

    private View getHeaderView() {
        // Inflated against the RecyclerView for its layout params but not attached, because
        // setHeaderView adds the view to the adapter.
        return getLayoutInflater().inflate(R.layout.make_header_view, binding.recycleView, false);
    }

    private void requestListData(int pageIndex) {
        // The spinner shows for every request, load-more pages included, and is hidden on both
        // success and failure.
        binding.progress.setVisibility(View.VISIBLE);
        HttpEngine.getMakeList(pageIndex, new BaseObserver<MakeResponse>() {
            @Override
            public void onFail(String e) {
                binding.progress.setVisibility(View.GONE);
                // Lets the load-more footer offer a retry instead of loading forever.
                makeListAdapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onSuccess(MakeResponse response) {
                binding.progress.setVisibility(View.GONE);
                // Page 1 replaces the list and any later page appends; for example, the rows of
                // page 3 go after the rows already shown.
                if (response.getInfo().getCurrent_page() == 1) {
                    makeListAdapter.setList(response.getInfo().getData());
                } else {
                    makeListAdapter.addData(response.getInfo().getData());
                }
                // Reaching last_page ends load-more; otherwise the next request asks for
                // current_page + 1, so page 2 of 5 sets mPageIndex to 3.
                if (response.getInfo().getCurrent_page() == response.getInfo().getLast_page()) {
                    makeListAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    makeListAdapter.getLoadMoreModule().loadMoreComplete();
                    mPageIndex = response.getInfo().getCurrent_page() + 1;
                }
                // Collected flags are applied from the database once the new rows are in, so the
                // final refresh shows the stored state.
                setStateByCollect();
                makeListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setStateByCollect() {
        // For each row, scans the stored collected list: a match sets the flag true and stops, and
        // each non-match before it sets false, so a row ends true only if its id is stored. When
        // the stored list is empty the inner loop never runs and rows keep their current flag. The
        // cost is rows times stored entries.
        List<MakeResponse.InfoBean.DataBean> homeListDataBeans = makeListAdapter.getData();
        List<MakeResponse.InfoBean.DataBean> localCollectBeans = ManicureDatabase.getInstance(requireActivity()).getVideoDao().getCollectVideoListByAll();
        for (int i = 0; i < homeListDataBeans.size(); i++) {
            for (int i1 = 0; i1 < localCollectBeans.size(); i1++) {
                if (homeListDataBeans.get(i).getId() == localCollectBeans.get(i1).getId()) {
                    homeListDataBeans.get(i).setSelected(true);
                    break;
                } else {
                    homeListDataBeans.get(i).setSelected(false);
                }
            }
        }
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

    public void regToWx() {
        // The third argument turns on signature checking for this API handle.
        api = WXAPIFactory.createWXAPI(requireActivity(), "YOUR_WX_APP_ID", true);
        // The receiver registers the app with WeChat again each time the refresh broadcast
        // arrives; it is kept in wxReceiver so onDestroy can unregister it.
        requireActivity().registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    private void login() {
        lDialog = LDialog.newInstance(requireActivity(), R.layout.login_dialog)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener(new LDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(View view, LDialog dialog) {
                        int id = view.getId();
                        // Each choice starts its own login route and then closes the dialog.
                        if (id == R.id.wxLogin) {
                            wxLogin();
                            lDialog.dismiss();
                        } else if (id == R.id.phoneLogin) {
                            startActivity(new Intent(requireActivity(), LoginActivity.class));
                            lDialog.dismiss();
                        } else if (id == R.id.qqLogin) {
                            QqUtils.getInstance().login(requireActivity());
                            lDialog.dismiss();
                        }
                    }
                }, R.id.wxLogin, R.id.phoneLogin, R.id.qqLogin);
        lDialog.show();
    }

    public void wxLogin() {
        // When the WeChat client is not installed, a toast is shown and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(requireActivity(), "您还未安装微信客户端！", Toast.LENGTH_LONG).show();
            return;
        }
        // Authorization request asking for the user-info scope, with a state string sent along
        // with it.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

}
