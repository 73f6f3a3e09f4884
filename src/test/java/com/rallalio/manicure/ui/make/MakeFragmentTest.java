/*
 * Robolectric tests of the make tab's video tutorial list in MainActivity: its header, paging
 * until the last page, a failed next page being retried, and the collect heart on each row, whose
 * state is kept in the video table. openTab has to run first in every test, because it sets the
 * controller, grid and adapter fields that the other helpers and close read. The last test shows
 * that removing a collection from the video detail screen, reached through the collect tab, is
 * reflected on the make grid once the tab is shown again.
 */
package com.rallalio.manicure.ui.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.rallalio.manicure.AppTestCase;
import com.rallalio.manicure.MainActivity;
import com.rallalio.manicure.R;
import com.rallalio.manicure.dao.VideoDao;
import com.rallalio.manicure.dao.ManicureDatabase;
import com.rallalio.manicure.ui.VideoDetailActivity;
import com.rallalio.manicure.ui.collect.CollectFragmentTest;
import com.rallalio.manicure.ui.collect.CollectVideoFragment;
import com.rallalio.manicure.ui.home.HomeListFragmentTest;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MakeFragmentTest extends AppTestCase {
    private ActivityController<MainActivity> controller;
    private RecyclerView grid;
    private MakeListAdapter adapter;

    /**
     * Switches the bottom navigation to the make tab, finds its fragment by the tag make, and
     * waits for the first page of 12 videos.
     */
    private void openTab() {
        controller = startAgreed();
        controller.get().findViewById(R.id.navigation_make).performClick();
        grid = controller.get().getSupportFragmentManager().findFragmentByTag("make").requireView().findViewById(R.id.recycleView);
        adapter = (MakeListAdapter) grid.getAdapter();
        waitUntil(() -> adapter.getData().size() == 12);
    }

    private ImageView heart(int row) {
        // Adapter position 0 holds the header, so a data row sits one position further down in the
        // grid.
        return grid.findViewHolderForAdapterPosition(row + 1).itemView.findViewById(R.id.imgCollect);
    }

    private boolean shownCollected(int row) {
        return shadowOf(heart(row).getDrawable()).getCreatedFromResId() == R.mipmap.icon_has_collect;
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void firstPageUnderHeaderThenLoadMoreUntilLastPage() {
        openTab();
        // The header row shows only the 美甲教程 title, and the first data row sits at position 1.
        assertEquals(List.of("美甲教程"), texts(grid.findViewHolderForAdapterPosition(0).itemView));
        TextView first = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title);
        assertEquals("裸色纯色美甲教程", first.getText().toString());
        // Each scroll to the last row loads one more page, taking the list from 12 to 24 and then
        // to 32. The wait that follows is on the End status, not on the size, because the size
        // does not change once the last page has been reached.
        for (int size : new int[]{24, 32}) {
            grid.scrollToPosition(adapter.getItemCount() - 1);
            waitUntil(() -> adapter.getData().size() == size);
        }
        waitUntil(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.End);
        assertEquals(32, adapter.getData().size());
        assertEquals("橘子汽水美甲教程", adapter.getData().get(31).getTitle());
    }

    @Test
    public void failedNextPageCanBeRetried() {
        openTab();
        assertRetriesNextPage(grid, "POST /api/v1/nail-video", 24);
    }

    @Test
    public void gridHeartCollectsAndUncollectsOnlyItsRow() {
        openTab();
        VideoDao dao = ManicureDatabase.getInstance(context).getVideoDao();
        // Row 1 holds video id 2 and row 0 holds id 1. Collecting one row must leave the other's
        // icon as it was.
        heart(1).performClick();
        waitUntil(() -> true);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(dao.getCollectVideoById(2));
        assertTrue(shownCollected(1));
        assertFalse(shownCollected(0));

        heart(0).performClick();
        waitUntil(() -> true);
        assertNotNull(dao.getCollectVideoById(1));
        assertTrue(shownCollected(0));
        assertTrue(shownCollected(1));

        // Tapping a collected heart opens the unCollect dialog with the content 确认取消收藏?, and only
        // its sure button deletes id 1, while row 1 stays collected.
        heart(0).performClick();
        waitUntil(() -> true);
        DialogFragment tips = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("unCollect");
        assertEquals("确认取消收藏?", ((TextView) tips.requireView().findViewById(R.id.tcContent)).getText().toString());
        tips.requireView().findViewById(R.id.sureButton).performClick();
        waitUntil(() -> true);
        assertNull(dao.getCollectVideoById(1));
        assertFalse(shownCollected(0));
        assertTrue(shownCollected(1));

        // The intent started by tapping row 6 is taken off the queue here, so the next
        // getNextStartedActivity returns the intent from the collect list. Id 2 is then the only
        // collected video, so position 0 of the collect video list is that video; it is opened in
        // VideoDetailActivity and uncollected there.
        HomeListFragmentTest.item(grid, 6).performClick();
        shadowOf(controller.get()).getNextStartedActivity();
        CollectFragmentTest.showTab(controller, 1);
        RecyclerView videos = CollectFragmentTest.list(controller, CollectVideoFragment.class);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<VideoDetailActivity> detail = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup();
        detail.get().findViewById(R.id.collectLayout).performClick();
        waitUntil(() -> true);
        HomeListFragmentTest.confirm(detail.get());
        detail.pause().stop().destroy();
        // Going back to the make tab must refresh the grid from the table. Position 2 is scrolled
        // into view because it holds row 1, whose heart must now be shown as uncollected.
        controller.get().findViewById(R.id.navigation_make).performClick();
        CollectFragmentTest.settle();
        assertNull(dao.getCollectVideoById(2));
        HomeListFragmentTest.item(grid, 2);
        assertFalse(shownCollected(1));
    }
}
