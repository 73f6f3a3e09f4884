/*
 * Hosts three tabs in a bottom navigation bar and, until the user accepts, shows an agreement
 * dialog on each launch. initData maps each bar item to an index from 0 to 2, shows index 0 at
 * once, and opens the dialog only when the stored agreement flag is false. showFragment finds the
 * three fragments by the tags in TAGS, so the order of TAGS must match the indexes newFragment
 * uses. The dialog appears first, and its text is filled in later by a network call.
 */
package com.rallalio.manicure;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rallalio.manicure.databinding.ActivityMainBinding;
import com.rallalio.manicure.databinding.DialogUserAgreementBinding;
import com.rallalio.manicure.net.HttpEngine;
import com.rallalio.manicure.ui.collect.CollectFragment;
import com.rallalio.manicure.ui.home.HomeFragment;
import com.rallalio.manicure.ui.make.MakeFragment;
import com.rallalio.mylibrary.base.BaseActivity;
import com.rallalio.mylibrary.bean.AgreeMentResponse;
import com.rallalio.mylibrary.net.observer.BaseObserver;
import com.rallalio.mylibrary.util.SPUtils;

public class MainActivity extends BaseActivity<ActivityMainBinding> {

    /**
     * Index i here is the tag for the fragment that newFragment(i) builds, and showFragment relies
     * on the two agreeing.
     */
    private static final String[] TAGS = {"home", "make", "collect"};

    @Override
    protected void initData() {
        binding.navView.setOnItemSelectedListener(item -> {
            if (item.getItemId() == R.id.navigation_home) {
                showFragment(0);
            } else if (item.getItemId() == R.id.navigation_make) {
                showFragment(1);
            } else {
                showFragment(2);
            }
            // Returning true lets the bar mark the tapped item as selected.
            return true;
        });
        // Shows the home tab at start without waiting for a tap.
        showFragment(0);
        if (!SPUtils.isAgree(this)) {
            showAgreementDialog();
        }
    }

    /**
     * 每个tab的Fragment只添加一次，之后只切换显示，保留各自的状态
     */
    private void showFragment(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAGS[i]);
            // Each tab other than the chosen one is hidden if it was ever added. Tabs that were
            // never added stay absent.
            if (i != index) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else if (fragment == null) {
                // On the first visit to a tab, its fragment is created and added under its tag, so
                // later calls find it by tag.
                transaction.add(R.id.container, newFragment(i), TAGS[i]);
            } else {
                transaction.show(fragment);
            }
        }
        // commitNow applies the transaction at once. A quick second tap then finds the fragment
        // that was just added by its tag instead of adding a second copy.
        transaction.commitNow();
    }

    /**
     * Index 0 gives home and 1 gives make. Any other index, not only 2, gives the collect
     * fragment.
     */
    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new MakeFragment();
            default:
                return new CollectFragment();
        }
    }

    /**
     * 用户协议
     */
    private void showAgreementDialog() {
        DialogUserAgreementBinding agreementBinding = DialogUserAgreementBinding.inflate(getLayoutInflater());
        // Because the dialog is not cancelable, back presses and outside taps do not close it. The
        // user must press one of the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(agreementBinding.getRoot())
                .setCancelable(false)
                .create();
        agreementBinding.tvSure.setOnClickListener(view -> {
            // The flag is stored before dismissing, so the next launch skips the dialog.
            SPUtils.setAgree(this, true);
            dialog.dismiss();
        });
        agreementBinding.tvCancel.setOnClickListener(view -> {
            dialog.dismiss();
            // Declining closes the activity and leaves the flag unset, so the dialog returns on
            // the next launch.
            finish();
        });
        dialog.show();

        // The request starts after show(), so the dialog first shows the layout's own text and is
        // updated when the response arrives. On failure, that text stays.
        HttpEngine.getAgreementInfo(new BaseObserver<AgreeMentResponse>() {
            @Override
            public void onSuccess(AgreeMentResponse response) {
                agreementBinding.tvContent.setText(response.getContent());
            }

            @Override
            public void onFail(String message) {

            }
        });
    }
}
