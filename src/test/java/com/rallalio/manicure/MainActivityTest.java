/*
 * Drives MainActivity from launch. It covers the agreement dialog on first start, its absence on a
 * later start, declining it, and switching bottom-navigation tabs. Tabs are located by fragment
 * tag ("home", "make", "collect"), and each tab's list is read from the adapter of its
 * recycleView. That lets the tests check that the same fragment and data objects survive
 * switching.
 */
package com.rallalio.manicure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.rallalio.manicure.bean.HomeListResponse;
import com.rallalio.manicure.ui.collect.CollectFragmentTest;
import com.rallalio.mylibrary.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class MainActivityTest extends AppTestCase {

    /**
     * Returns null when no fragment with that tag has been added yet.
     */
    private static Fragment tab(ActivityController<MainActivity> c, String tag) {
        return c.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Gives an empty list while the grid is missing or has no adapter yet, so waitUntil can poll
     * it before loading finishes.
     */
    private static List<?> list(Fragment fragment) {
        RecyclerView grid = fragment.requireView().findViewById(R.id.recycleView);
        return grid == null || grid.getAdapter() == null ? List.of() : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
    }

    @Test
    public void firstStartAgreesAndSeesCatalogueLaterStartSkipsDialog() {
        // No agreement is stored at this point, so setup shows the dialog.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        // The dialog's content text is filled in asynchronously, so the test waits for it before
        // accepting.
        waitUntil(() -> content.getText().toString().startsWith("欢迎使用美甲！"));
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(SPUtils.isAgree(context));
        assertFalse(dialog.isShowing());
        TabLayout tabs = tab(c, "home").requireView().findViewById(R.id.tabLayout);
        // Category tabs appear only after the server's answer arrives, so the test waits for at
        // least one.
        waitUntil(() -> tabs.getTabCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(List.of("日常款", "新娘款", "节日款"), names);
        c.pause().stop().destroy();
        // Counts the shown dialogs before the second launch. An unchanged count afterwards proves
        // that launch showed no dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void decliningClosesTheApp() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        // Declining finishes the activity and leaves the agreement unstored.
        assertTrue(c.get().isFinishing());
        assertFalse(SPUtils.isAgree(context));
        c.pause().stop().destroy();
    }

    @Test
    public void switchingBottomTabsKeepsEachList() {
        ActivityController<MainActivity> c = startAgreed();
        View nav = c.get().findViewById(R.id.navView);
        Fragment home = tab(c, "home");
        waitUntil(() -> !list(home).isEmpty());
        List<?> grid = list(home);
        // Tabs are switched by clicking the menu items inside navView.
        nav.findViewById(R.id.navigation_make).performClick();
        Fragment make = tab(c, "make");
        waitUntil(() -> !list(make).isEmpty());
        assertTrue(home.isHidden());
        nav.findViewById(R.id.navigation_collect).performClick();
        Fragment collect = tab(c, "collect");
        assertTrue(collect.isVisible() && make.isHidden());
        nav.findViewById(R.id.navigation_home).performClick();
        // assertSame shows that switching hides and shows the existing fragments rather than
        // recreating them.
        assertSame(home, tab(c, "home"));
        assertSame(make, tab(c, "make"));
        assertFalse(list(make).isEmpty());
        assertTrue(home.isVisible() && collect.isHidden());
        // The same list object means home's data was not reloaded. 1101 is the id expected first
        // in the home grid.
        assertSame(grid, list(home));
        assertEquals(1101, ((HomeListResponse.InfoBean.DataBean) grid.get(0)).getId());
        // Opens the collect tab's second page before teardown, so that page also exists when the
        // receivers are checked below.
        CollectFragmentTest.showTab(c, 1);
        c.pause().stop().destroy();
        // Each tab page's WeChat refresh receiver goes with its page.
        assertEquals(List.of(), shadowOf(c.get().getApplication()).getRegisteredReceivers().stream()
                .map(r -> r.getBroadcastReceiver().getClass().getEnclosingClass().getSimpleName()).collect(Collectors.toList()));
    }
}
