/*
 * Shows the user's saved pictures from the local database in a two-column grid. A tap opens a
 * detail dialog, and a confirmed tap on the collect icon removes the entry. init registers with
 * EventBus, sets up the WeChat API, and then builds the adapter before loading, because the load
 * writes into that adapter. Users who are not VIP can open only the first eight items; later ones
 * bring up an upsell sheet, which for logged-out users leads to a login sheet offering WeChat,
 * phone or QQ sign-in. A removal updates the list in place and posts a CollectEvent, and any
 * CollectEvent received on the main thread reloads the whole list from the database.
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
import com.rallalio.manicure.bean.CollectEvent;
import com.rallalio.manicure.bean.HomeListResponse;
import com.rallalio.manicure.dao.ManicureDatabase;
import com.rallalio.manicure.databinding.FragmentCollectPictureBinding;
import com.rallalio.manicure.dialog.TipsDialog;
import com.rallalio.manicure.login.LoginActivity;
import com.rallalio.manicure.ui.picpreview.HomeDetailDialog;
import com.rallalio.manicure.util.QqUtils;
import com.rallalio.mylibrary.base.BaseFragment;
import com.rallalio.mylibrary.util.SPUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectPictureFragment extends BaseFragment<FragmentCollectPictureBinding> {
    /**
     * Tab title delivered through newInstance and read back in onCreate.
     */
    private String mParam1;
    private static final String ARG_PARAM1 = "param1";
    private CollectPictureListAdapter collectPictureListAdapter;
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
     * The title goes into the arguments Bundle rather than a field, because the platform restores
     * arguments when it re-creates the fragment.
     */
    public static CollectPictureFragment newInstance(String param1) {
        CollectPictureFragment fragment = new CollectPictureFragment();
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
        // Registering here lets onReceiveCollectSuccessEvent receive events for the fragment's
        // lifetime. onDestroy undoes it.
        EventBus.getDefault().register(this);
        regToWx();
        // Must run before the load below, which calls methods on the adapter created here.
        initRecycleView();
        initCollectPictureByRoom();

    }

    private void initCollectPictureByRoom() {
        // Queried directly on the calling thread; the event handler calls this on the main thread.
        List<HomeListResponse.InfoBean.DataBean> collectPictureListByAll = ManicureDatabase.getInstance(requireActivity()).getPictureDao().getCollectPictureListByAll();
        if (collectPictureListByAll!=null&&collectPictureListByAll.size()>0){
            collectPictureListAdapter.setList(collectPictureListByAll);
        }else{
            // The empty layout only replaces the grid while the data list is empty, so the list is
            // cleared before the empty view is set.
            collectPictureListAdapter.setList(null);
            collectPictureListAdapter.setEmptyView(R.layout.empty_view);
        }
    }

    private void showDetailDialog(int position) {
        HomeDetailDialog homeDetailDialog = new HomeDetailDialog();
        // The dialog gets the adapter's full list and the tapped index, so it opens on that
        // picture and can move to the others.
        homeDetailDialog.setDataBeanList(collectPictureListAdapter.getData());
        homeDetailDialog.setCurrentPosition(position);
        homeDetailDialog.show(getParentFragmentManager(),"detail");

    }

    private void initRecycleView() {
        collectPictureListAdapter = new CollectPictureListAdapter();
        binding.recycleView.setLayoutManager(new GridLayoutManager(requireActivity(),2));
        binding.recycleView.setAdapter(collectPictureListAdapter);
        collectPictureListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // VIP status is read on every tap, so an upgrade takes effect without a reload.
                // Otherwise indices 0 to 7 open and index 8 (the ninth picture) or higher shows
                // the upsell sheet. This matches the blurring threshold in
                // CollectPictureListAdapter.
                if (SPUtils.isVip(requireActivity())) {
                    showDetailDialog(position);
                } else {
                    if (position < 8) {
                        showDetailDialog(position);
                    } else {
                        initNoVipDialog();
                    }
                }
            }
        });
        collectPictureListAdapter.setOnCollectClickListener(new CollectPictureListAdapter.OnCollectClickListener() {
            @Override
            public void onCollectIsCollect(HomeListResponse.InfoBean.DataBean homeListResponse, int position) {
                // Passes the database id and the list index on to the confirmation dialog.
                showUnCollectDialog(homeListResponse.getId(),position);
            }
        });

    }
    private void initNoVipDialog() {
        // Full-width sheet anchored to the bottom. Only the close and open-VIP views get click
        // handling.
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
                // The database row is updated first, then the adapter drops just that row with an
                // item-removal animation instead of reloading.
                ManicureDatabase.getInstance(requireActivity()).getPictureDao().unCollectPictureById(id);
                collectPictureListAdapter.getData().remove(position);
                collectPictureListAdapter.notifyItemRemoved(position);
                // When the last item is removed, the list is reset so the empty layout appears.
                if (collectPictureListAdapter.getData().size()<=0){
                    collectPictureListAdapter.setList(null);
                    collectPictureListAdapter.setEmptyView(R.layout.empty_view);
                }
                // This fragment is itself subscribed, so the event also arrives at
                // onReceiveCollectSuccessEvent and reloads the list from the database. The event
                // carries both the removed position and the id.
                EventBus.getDefault().post(new CollectEvent(position, id));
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
     * Runs on the main thread because it updates the adapter. Any CollectEvent, whether posted
     * here or elsewhere, triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectSuccessEvent(CollectEvent collectEvent){
        initCollectPictureByRoom();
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
     * Must run before wxLogin, which calls methods on api. The receiver is stored in wxReceiver so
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

        // Bottom sheet with three sign-in options. Each handler starts its flow and then dismisses
        // the sheet.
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
        // If the WeChat client is not installed, only a toast is shown and no request is sent.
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
