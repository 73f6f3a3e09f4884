/*
 * Tests the collect tab's two pages, pictures on tab 0 and videos on tab 1. It covers the empty
 * state, collecting from home, opening an item, and uncollecting until the page is empty. Other
 * tests reuse the static helpers: list finds the visible fragment of a class and returns its
 * recycleView, settle runs the main clock on for a second, and showTab moves to the collect tab
 * and selects a page. Each test starts MainActivity, and @After destroys it.
 */
package com.rallalio.manicure.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.rallalio.manicure.AppTestCase;
import com.rallalio.manicure.MainActivity;
import com.rallalio.manicure.R;
import com.rallalio.manicure.bean.MakeResponse;
import com.rallalio.manicure.dao.ManicureDatabase;
import com.rallalio.manicure.ui.VideoDetailActivity;
import com.rallalio.manicure.ui.home.HomeListAdapter;
import com.rallalio.manicure.ui.home.HomeListFragment;
import com.rallalio.manicure.ui.home.HomeListFragmentTest;
import com.rallalio.manicure.ui.picpreview.HomeDetailDialog;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class CollectFragmentTest extends AppTestCase {
    private ActivityController<MainActivity> controller;

    /**
     * Only a visible instance counts, because hidden fragments of the same class may also be
     * attached. Returns null if none is visible.
     */
    public static RecyclerView list(ActivityController<MainActivity> controller, Class<? extends Fragment> page) {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.isVisible()) {
                return f.requireView().findViewById(R.id.recycleView);
            }
        }
        return null;
    }

    public static void settle() {
        // Advancing the main clock by one second runs every task posted or delayed within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    public static void showTab(ActivityController<MainActivity> controller, int tab) {
        controller.get().findViewById(R.id.navigation_collect).performClick();
        // Settling between the two clicks makes sure the collect fragment and its tab layout exist
        // before they are looked up.
        settle();
        TabLayout tabs = controller.get().getSupportFragmentManager().findFragmentByTag("collect").requireView().findViewById(R.id.tabLayout);
        tabs.getTabAt(tab).view.performClick();
        settle();
    }

    private void uncollect(RecyclerView list, int row) {
        // Tapping the row's collect icon opens a confirmation. The looper is idled once so it
        // shows, then the home test's helper confirms it.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imgCollect).performClick();
        waitUntil(() -> true);
        HomeListFragmentTest.confirm(controller.get());
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void emptyTabsThenHomeCollectShowsPictureToOpenAndUncollect() {
        controller = startAgreed();
        showTab(controller, 1);
        // An empty page yields only its placeholder text.
        assertEquals(List.of("暂无收藏"), texts(list(controller, CollectVideoFragment.class)));
        showTab(controller, 0);
        assertEquals(List.of("暂无收藏"), texts(list(controller, CollectPictureFragment.class)));

        controller.get().findViewById(R.id.navigation_home).performClick();
        // Both conditions must hold: the home list exists and has more than one item.
        waitUntil(() -> list(controller, HomeListFragment.class) != null && list(controller, HomeListFragment.class).getAdapter().getItemCount() > 1);
        RecyclerView home = list(controller, HomeListFragment.class);
        // Collects the first home item through its icon.
        home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgCollect).performClick();
        showTab(controller, 0);
        RecyclerView pictures = list(controller, CollectPictureFragment.class);
        CollectPictureListAdapter adapter = (CollectPictureListAdapter) pictures.getAdapter();
        assertEquals(1, adapter.getData().size());
        int id = adapter.getData().get(0).getId();
        // Matching the home item's id proves the picture page shows what home collected.
        assertEquals(((HomeListAdapter) home.getAdapter()).getData().get(0).getId(), id);

        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> true);
        // Tapping a picture opens a HomeDetailDialog under the tag "detail". It is dismissed
        // before uncollecting.
        Fragment detail = controller.get().getSupportFragmentManager().findFragmentByTag("detail");
        assertTrue(detail instanceof HomeDetailDialog);
        ((DialogFragment) detail).dismiss();

        uncollect(pictures, 0);
        assertNull(ManicureDatabase.getInstance(context).getPictureDao().getCollectPictureById(id));
        assertEquals(List.of("暂无收藏"), texts(pictures));
        controller.get().findViewById(R.id.navigation_home).performClick();
        settle();
        // Back on home, the same item's icon must show the uncollected drawable after settling.
        assertEquals(R.mipmap.icon_collect, HomeListFragmentTest.icon(HomeListFragmentTest.item(home, 0), R.id.imgCollect));
    }

    private void store(int id, String title) {
        MakeResponse.InfoBean.DataBean video = new MakeResponse.InfoBean.DataBean();
        video.setId(id);
        video.setTitle(title);
        ManicureDatabase.getInstance(context).getVideoDao().collectVideo(video);
    }

    @Test
    public void storedVideosOpenAndUncollectUntilEmpty() {
        // The videos are stored before the activity starts, so the video page loads both of them.
        store(5, "珍珠贴饰美甲教程");
        store(6, "晕染大理石纹教程");
        controller = startAgreed();
        showTab(controller, 1);
        RecyclerView videos = list(controller, CollectVideoFragment.class);
        assertEquals(List.of("珍珠贴饰美甲教程", "晕染大理石纹教程"), texts(videos));

        // Row 1 is the video with id 6, so the started intent's "data" extra must carry that id.
        videos.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(6, ((MakeResponse.InfoBean.DataBean) intent.getSerializableExtra("data")).getId());

        // Uncollecting row 0 twice empties the page: first id 5 goes, then the one left.
        uncollect(videos, 0);
        assertNull(ManicureDatabase.getInstance(context).getVideoDao().getCollectVideoById(5));
        assertEquals(List.of("晕染大理石纹教程"), texts(videos));
        uncollect(videos, 0);
        assertEquals(List.of("暂无收藏"), texts(videos));
    }
}
