/*
 * Robolectric tests of the home picture catalogue inside MainActivity: its class tabs and sub
 * tabs, paging through the list to its end, the collect heart on each row backed by the picture
 * table, and the blur and VIP prompt that a non-VIP user meets. Every test stores the controller
 * from startAgreed so that the @After method can tear the activity down. Several public static
 * helpers here are imported by the make tab and detail dialog tests, so any change to their waits
 * or lookups also changes those tests.
 */
package com.rallalio.manicure.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.android.material.tabs.TabLayout;
import com.rallalio.manicure.AppTestCase;
import com.rallalio.manicure.MainActivity;
import com.rallalio.manicure.R;
import com.rallalio.manicure.VipCenterActivity;
import com.rallalio.manicure.bean.HomeListResponse;
import com.rallalio.manicure.dao.ManicureDatabase;
import com.rallalio.manicure.dao.PictureDao;
import com.rallalio.manicure.widget.BlurTransformation;
import com.rallalio.mylibrary.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Depends on AppTestCase for startAgreed, waitUntil, texts, context and assertRetriesNextPage.
 */
public class HomeListFragmentTest extends AppTestCase {
    /**
     * Set by each test and read by close, so a test that never assigns it would fail in teardown.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        // The lifecycle is taken down in order, and the main looper is then drained so that work
        // posted during destroy runs before the next test starts.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first picture page's grid once page 1 of its first class is shown. */
    public static RecyclerView grid(MainActivity activity) {
        // The null check comes first, so the && short-circuits while no HomeListFragment has a
        // view yet. Twelve is the size of page 1, which holds ids 1101 to 1112 in the first test.
        waitUntil(() -> page(activity) != null && ((HomeListAdapter) page(activity).getAdapter()).getData().size() == 12);
        return page(activity);
    }

    /**
     * Fragments whose view has not been created yet are filtered out, because requireView would
     * throw on them. Returns null until a matching fragment exists, which is why grid checks for
     * null before reading the adapter.
     */
    private static RecyclerView page(MainActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeListFragment && f.getView() != null)
                .map(f -> (RecyclerView) f.requireView().findViewById(R.id.recycleView)).findFirst().orElse(null);
    }

    /** Scrolls the row into view, as the user would, and returns it. */
    public static View item(RecyclerView list, int position) {
        // RecyclerView only binds a holder once its position has been laid out, so the scroll is
        // followed by an idle; without it findViewHolderForAdapterPosition returns null. Scrolling
        // to the last row is also how the tests trigger load-more.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int icon(View parent, int id) {
        // Robolectric's shadow records the resource id a drawable was inflated from, which lets
        // the tests compare the heart against R.mipmap.icon_collect or icon_has_collect.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    public static void confirm(FragmentActivity activity) {
        // Presses the sure button of the confirmation dialog tagged unCollect in the given
        // activity, then idles so the removal and the icon refresh run before the caller asserts.
        // MakeFragmentTest also calls it on a VideoDetailActivity.
        activity.getSupportFragmentManager().findFragmentByTag("unCollect").requireView()
                .findViewById(R.id.sureButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<HomeListResponse.InfoBean.DataBean> data(RecyclerView grid) {
        return ((HomeListAdapter) grid.getAdapter()).getData();
    }

    private static List<Integer> ids(RecyclerView grid) {
        return data(grid).stream().map(HomeListResponse.InfoBean.DataBean::getId).collect(Collectors.toList());
    }

    private static List<Integer> range(int from, int to) {
        return IntStream.rangeClosed(from, to).boxed().collect(Collectors.toList());
    }

    private static boolean selected(RecyclerView tabs, int position) {
        // A sub tab counts as selected when its text is drawn in the white colour resource. The
        // position is a child index, so this only matches adapter positions while the sub tabs are
        // laid out from the first one.
        return ((TextView) tabs.getChildAt(position)).getCurrentTextColor() == tabs.getContext().getColor(R.color.white);
    }

    @Test
    public void catalogueShowsClassesAndPagesThroughTheFirstSubTab() {
        controller = startAgreed();
        RecyclerView grid = grid(controller.get());
        assertEquals(List.of("日常款", "新娘款", "节日款"), texts(controller.get().findViewById(R.id.tabLayout)));
        RecyclerView subTabs = ((View) grid.getParent()).findViewById(R.id.tabRecycleView);
        assertEquals(List.of("纯色", "法式", "渐变"), texts(subTabs));
        assertTrue(selected(subTabs, 0));
        assertFalse(selected(subTabs, 1));
        assertEquals(range(1101, 1112), ids(grid));

        // The three scrolls walk the pages. Scrolling to the last row loads page 2 (24 items),
        // then page 3 brings the count to 30, and the third scroll finds nothing more, so the
        // load-more module settles on End and the footer shows the library's load-end text.
        item(grid, grid.getAdapter().getItemCount() - 1);
        waitUntil(() -> ids(grid).size() == 24);
        item(grid, grid.getAdapter().getItemCount() - 1);
        waitUntil(() -> ids(grid).size() == 30);
        item(grid, grid.getAdapter().getItemCount() - 1);
        assertEquals(range(1101, 1130), ids(grid));
        assertEquals(LoadMoreStatus.End, ((HomeListAdapter) grid.getAdapter()).getLoadMoreModule().getLoadMoreStatus());
        assertTrue(texts(grid).contains(context.getString(R.string.brvah_load_end)));

        // Choosing the second sub tab replaces the list instead of appending to it. The wait
        // therefore checks the first id, which turns from 1101 to 1201, and the full list must
        // become 1201 to 1212.
        subTabs.getChildAt(1).performClick();
        waitUntil(() -> ids(grid).get(0) == 1201);
        assertEquals(range(1201, 1212), ids(grid));
        assertTrue(selected(subTabs, 1));
        assertFalse(selected(subTabs, 0));
    }

    @Test
    public void failedNextPageCanBeRetried() {
        controller = startAgreed();
        assertRetriesNextPage(grid(controller.get()), "POST /api/v1/nail-list", 24);
    }

    @Test
    public void gridHeartCollectsAndUncollectsOnlyItsOwnRow() {
        controller = startAgreed();
        RecyclerView grid = grid(controller.get());
        PictureDao dao = ManicureDatabase.getInstance(context).getPictureDao();
        // The heart on row 1 stores that row's item under its id 1102, and the stored url must
        // equal the adapter's url. Row 0 is then collected too, so both icons must show the
        // collected state.
        item(grid, 1).findViewById(R.id.imgCollect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(data(grid).get(1).getUrl(), dao.getCollectPictureById(1102).getUrl());
        item(grid, 0).findViewById(R.id.imgCollect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.icon_has_collect, icon(item(grid, 1), R.id.imgCollect));
        assertEquals(R.mipmap.icon_has_collect, icon(item(grid, 0), R.id.imgCollect));

        // Tapping a collected heart removes nothing by itself; the row stays in the table until
        // the unCollect dialog is confirmed. Afterwards only 1102 is gone, and row 0 keeps its
        // collected icon.
        item(grid, 1).findViewById(R.id.imgCollect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dao.getCollectPictureById(1102));
        confirm(controller.get());
        assertNull(dao.getCollectPictureById(1102));
        assertNotNull(dao.getCollectPictureById(1101));
        assertEquals(R.mipmap.icon_collect, icon(item(grid, 1), R.id.imgCollect));
        assertEquals(R.mipmap.icon_has_collect, icon(item(grid, 0), R.id.imgCollect));

        TabLayout tabs = controller.get().findViewById(R.id.tabLayout);
        // The second class's fragment is found under tag f1 and waited for until its first 12
        // items are shown. Collecting its row 3 (id 2104) must not mark row 3 of the first class,
        // so collection follows the item id rather than the row position.
        tabs.getTabAt(1).view.performClick();
        waitUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("f1") != null);
        RecyclerView bridal = controller.get().getSupportFragmentManager().findFragmentByTag("f1").requireView().findViewById(R.id.recycleView);
        waitUntil(() -> data(bridal).size() == 12);
        item(bridal, 3).findViewById(R.id.imgCollect).performClick();
        tabs.getTabAt(0).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dao.getCollectPictureById(2104));
        assertEquals(R.mipmap.icon_collect, icon(item(grid, 3), R.id.imgCollect));
    }

    /** Whether the picture was asked of Glide through the blur, as the non-VIP cut does. */
    public static boolean blurred(View image, String url) {
        // The probe is given the same Glide request as the adapter's non-VIP path: the same url, a
        // BlurTransformation(25, 1) and the placeholder. DrawableImageViewTarget reads the request
        // stored on each view, and isEquivalentTo holds only if the real image's request was built
        // with the same model and options, so an unblurred or differently blurred load returns
        // false.
        ImageView probe = new ImageView(image.getContext());
        Glide.with(probe).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 1)))
                .placeholder(R.mipmap.img_place_holder).into(probe);
        return new DrawableImageViewTarget((ImageView) image).getRequest()
                .isEquivalentTo(new DrawableImageViewTarget(probe).getRequest());
    }

    @Test
    public void nonVipSeesItemsFromEightBlurredAndLockedBehindThePrompt() {
        controller = startAgreed();
        RecyclerView grid = grid(controller.get());
        // Positions 0 to 7 load plainly, while position 8, the ninth item, and the ones after it
        // load through the blur.
        assertFalse(blurred(item(grid, 7).findViewById(R.id.imgIcon), data(grid).get(7).getUrl()));
        assertTrue(blurred(item(grid, 8).findViewById(R.id.imgIcon), data(grid).get(8).getUrl()));
        assertNull(ShadowDialog.getLatestDialog());
        // Tapping a locked item must not open the detail dialog tagged detail; the VIP prompt
        // dialog is shown instead, and its close button hides it.
        item(grid, 8).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("detail"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.imgClose).performClick();
        assertFalse(prompt.isShowing());

        // Only scrolling to position 10, without a tap, is enough to show the prompt again.
        // Opening VIP while logged out leads to the login sheet, and under Robolectric no WeChat
        // client is installed, so its WeChat button toasts that message.
        item(grid, 10);
        prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.tvOpenVip).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.wxLogin).performClick();
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());

        // Once login is set, the same prompt's open button starts VipCenterActivity instead of the
        // login sheet.
        SPUtils.setHasLogin(context, true);
        prompt.findViewById(R.id.tvOpenVip).performClick();
        assertEquals(VipCenterActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
