/*
 * Shows saved videos from the local database in a two-column grid. A tap opens VideoDetailActivity
 * with the item and its index, and a confirmed tap on the collect icon removes the entry. init
 * registers with EventBus, creates the WeChat API, and builds the adapter before loading, since
 * the load writes into it. Users who are not VIP can open only indices 0 to 7; beyond that an
 * upsell sheet appears, which leads logged-out users to a WeChat, phone or QQ login sheet. A
 * removal updates the grid in place and posts a CollectVideoEvent, and any such event received on
 * the main thread reloads the list.
 */
package com.rallalio.manicure.ui.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.liys.dialoglib.LDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallalio.manicure.R;
import com.rallalio.manicure.VipCenterActivity;
import com.rallalio.manicure.bean.CollectVideoEvent;
import com.rallalio.manicure.bean.MakeResponse;
import com.rallalio.manicure.dao.ManicureDatabase;
import com.rallalio.manicure.databinding.FragmentCollectVideoBinding;
import com.rallalio.manicure.dialog.TipsDialog;
import com.rallalio.manicure.login.LoginActivity;
import com.rallalio.manicure.ui.VideoDetailActivity;
import com.rallalio.manicure.util.QqUtils;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.util.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频界面
 */
public class CollectVideoFragment extends BaseFragment<FragmentCollectVideoBinding> {
    /**
     * Tab title delivered through newInstance and read back in onCreate.
     */
    private String mParam1;
    private static final String ARG_PARAM1 = "param1";
    private CollectVideoListAdapter collectVideoListAdapter;
    /**
     * Login sheet built by login(); each call replaces it with a new instance.
     */
    LDialog lDialog;
    private IWXAPI api;
    private BroadcastReceiver wxReceiver;
    /**
     * Upsell sheet, rebuilt on every call to initNoVipDialog.
     */
    private LDialog dialog;
    /**
     * The title travels in the arguments Bundle, which the platform restores when it re-creates
     * the fragment.
     */
    public static CollectVideoFragment newInstance(String param1) {
        CollectVideoFragment fragment = new CollectVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected void init() {
        // Registration lasts until onDestroy, so CollectVideoEvent posts reach getVideoListByRoom
        // through the subscriber below.
        EventBus.getDefault().register(this);
        regToWx();
        // Must precede the load below, which calls methods on this adapter.
        initRecycleView();
        getVideoListByRoom();

    }

    private void getVideoListByRoom() {
        // Queried directly on the calling thread; the event handler below calls this on the main
        // thread.
        List<MakeResponse.InfoBean.DataBean> collectVideoListByAll = ManicureDatabase.getInstance(requireActivity()).getVideoDao().getCollectVideoListByAll();
        if (collectVideoListByAll!=null&&collectVideoListByAll.size()>0){
            collectVideoListAdapter.setList(collectVideoListByAll);
        }else{
            // The empty layout only replaces the grid while the data list is empty, so the list is
            // cleared before the empty view is set.
            collectVideoListAdapter.setList(null);
            collectVideoListAdapter.setEmptyView(R.layout.empty_view);
        }
    }
    private void initRecycleView() {
        collectVideoListAdapter = new CollectVideoListAdapter();
        binding.recycleView.setLayoutManager(new GridLayoutManager(requireActivity(),2));
        binding.recycleView.setAdapter(collectVideoListAdapter);

        collectVideoListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (SPUtils.isVip(requireActivity())) {
                    // VIP status is read on each tap. VIP users can open any index, others only
                    // indices 0 to 7; for example, the ninth video (index 8) shows the upsell
                    // sheet.
                    VideoDetailActivity.goToVideoDetailActivity(requireActivity(),collectVideoListAdapter.getData().get(position),position);
                } else {
                    if (position < 8) {
                        VideoDetailActivity.goToVideoDetailActivity(requireActivity(),collectVideoListAdapter.getData().get(position),position);
                    } else {
                        initNoVipDialog();
                    }
                }
            }
        });
        collectVideoListAdapter.setOnCollectClickListener(new CollectVideoListAdapter.OnCollectClickListener() {
            @Override
            public void onCollectIsCollect(MakeResponse.InfoBean.DataBean dataBean, int position) {
                // Passes the video's database id and list index on to the confirmation dialog.
                showUnCollectDialog(dataBean.getId(),position);
            }


        });

    }
    private void initNoVipDialog() {
        // Full-width bottom sheet with click handling only for the close and open-VIP views.
        dialog = LDialog.newInstance(requireActivity(), R.layout.no_vip_tips_dialog)
                .setWidthRatio(1.0)
                .setOnClickListener(new LDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(View view, LDialog lDialog) {
                        switch (view.getId()){
                            case R.id.imgClose:
                                lDialog.dismiss();
                                break;
                            case R.id.tvOpenVip:
                                // Opening the VIP center needs a logged-in user. Otherwise the
                                // login sheet opens and this sheet stays open underneath.
                                if (!SPUtils.isLogin(requireActivity())){
                                    login();
                                    return;
                                }
                                startActivity(new Intent(requireActivity(), VipCenterActivity.class));
                                break;
                        }
                    }
                }, R.id.imgClose,R.id.tvOpenVip)
                .setGravity(Gravity.BOTTOM);

        if (!dialog.isShowing()){
            dialog.show();
        }
    }
    private void showUnCollectDialog(int id,int position) {
        TipsDialog dialog = new TipsDialog(new TipsDialog.MyDialogInterface() {
            @Override
            public void sureIsClick() {
                // The database is updated first, then only that row is removed from the adapter
                // with an item-removal animation.
                ManicureDatabase.getInstance(requireActivity()).getVideoDao().unCollectVideoById(id);
                collectVideoListAdapter.getData().remove(position);
                collectVideoListAdapter.notifyItemRemoved(position);
                // When the last video is removed, the list is reset so the empty layout appears.
                if (collectVideoListAdapter.getData().size()<=0){
                    collectVideoListAdapter.setList(null);
                    collectVideoListAdapter.setEmptyView(R.layout.empty_view);
                }
                // Only the id is sent. Because this fragment is subscribed, the event also comes
                // back here and reloads the grid from the database.
                EventBus.getDefault().post(new CollectVideoEvent(id));
            }

            @Override
            public void cancelIsClick() {

            }
        });
        dialog.setTipsContent("确认取消收藏?");
        dialog.setCancelButton("取消");
        dialog.setSureText("确认");
        dialog.show(getParentFragmentManager(),"unCollect");
    }

    /**
     * Runs on the main thread because it updates the adapter. Every CollectVideoEvent, from here
     * or elsewhere, reloads the full list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectSuccessEvent(CollectVideoEvent collectEvent){
        getVideoListByRoom();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init; EventBus keeps a reference to the subscriber until
        // it is unregistered.
        EventBus.getDefault().unregister(this);
        // The WeChat refresh receiver from regToWx lives on the activity, so it goes with this fragment.
        if (wxReceiver != null) {
            requireActivity().unregisterReceiver(wxReceiver);
        }
    }

    /**
     * Must run before wxLogin, which calls methods on api. The receiver is kept in wxReceiver so
     * onDestroy can remove it from the activity.
     */
    public void regToWx() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(requireActivity(), "YOUR_WECHAT_APP_ID", true);
        //将应用的appId注册到微信
        requireActivity().registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //将该appId注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }
    /**
     * 登录
     */
    private void login() {
        // Bottom sheet offering three sign-in routes. Each handler starts its flow and then
        // dismisses the sheet.
        lDialog = LDialog.newInstance(requireActivity(), R.layout.login_dialog).setGravity(Gravity.BOTTOM)
                .setOnClickListener(new LDialog.DialogOnClickListener() {
                    @Override
                    public void onClick(View view, LDialog lDialog) {
                        switch (view.getId()){
                            case R.id.wxLogin:
                                wxLogin();
                                lDialog.dismiss();
                                break;
                            case R.id.phoneLogin:
                                startActivity(new Intent(requireActivity(),LoginActivity.class));
                                lDialog.dismiss();
                                break;
                            case R.id.qqLogin:
                                QqUtils.getInstance().login(requireActivity());
                                lDialog.dismiss();
                                break;
                        }
                    }
                }, R.id.wxLogin,R.id.phoneLogin,R.id.qqLogin)
               ;
        lDialog.show();
    }

    /**
     * 微信登录
     */
    public void wxLogin() {
        // Without the WeChat client installed, only a toast appears and no request is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(requireActivity(), "您还未安装微信客户端！", Toast.LENGTH_LONG).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info scope. WeChat returns the state string with its response, so
            // it can be matched there.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }
}
