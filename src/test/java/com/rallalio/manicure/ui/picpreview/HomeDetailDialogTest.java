/*
 * Robolectric tests of HomeDetailDialog, the full-screen preview that opens when a home grid item
 * is tapped: paging from the tapped item, hiding the actions for locked items, collecting with
 * confirmation, and downloading. openAt starts the activity and must run before anything else,
 * because it sets the controller and grid that close and the icon checks use. It reuses the home
 * grid helpers, so the grid and detail views are checked against the same picture table.
 */
package com.rallalio.manicure.ui.picpreview;

import static com.rallalio.manicure.ui.home.HomeListFragmentTest.blurred;
import static com.rallalio.manicure.ui.home.HomeListFragmentTest.confirm;
import static com.rallalio.manicure.ui.home.HomeListFragmentTest.grid;
import static com.rallalio.manicure.ui.home.HomeListFragmentTest.icon;
import static com.rallalio.manicure.ui.home.HomeListFragmentTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.rallalio.manicure.AppTestCase;
import com.rallalio.manicure.DownloadHost;
import com.rallalio.manicure.MainActivity;
import com.rallalio.manicure.R;
import com.rallalio.manicure.dao.PictureDao;
import com.rallalio.manicure.dao.ManicureDatabase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class HomeDetailDialogTest extends AppTestCase {
    private ActivityController<MainActivity> controller;
    private RecyclerView grid;

    @After
    public void close() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the grid item at the given position, idles so the dialog fragment is committed, and
     * returns the view of the fragment tagged detail after checking that its dialog is showing.
     */
    private View openAt(int position) {
        controller = startAgreed();
        grid = grid(controller.get());
        item(grid, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeDetailDialog detail = (HomeDetailDialog) controller.get().getSupportFragmentManager().findFragmentByTag("detail");
        assertTrue(detail.getDialog().isShowing());
        return detail.requireView();
    }

    @Test
    public void previewPagesFromTheTappedItemAndHidesActionsFromEightForNonVip() {
        View detail = openAt(2);
        ViewPager2 pager = detail.findViewById(R.id.viewPager);
        View bottom = detail.findViewById(R.id.bottomLayout);
        // The pager opens on the tapped position. Position 8, the first locked one for a non-VIP
        // user, hides the bottom actions with INVISIBLE, and its image uses the blurred request
        // for p1109.png, the ninth picture; going back to position 7 shows the actions again.
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, bottom.getVisibility());
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, which is where the
        // holder for position 8 is looked up.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View page8 = pages.findViewHolderForAdapterPosition(8).itemView;
        assertTrue(blurred(page8.findViewById(R.id.image), SERVER.baseUrl() + "/files/p1109.png"));
        pager.setCurrentItem(7);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void previewCollectsAndUncollectsAfterConfirming() {
        View detail = openAt(2);
        PictureDao dao = ManicureDatabase.getInstance(context).getPictureDao();
        // Tapping position 2 opens picture 1103. Collecting from the preview must update both the
        // preview icon and the grid row's heart, while removal waits for the unCollect
        // confirmation.
        detail.findViewById(R.id.collectLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dao.getCollectPictureById(1103));
        assertEquals(R.mipmap.icon_has_collect, icon(detail, R.id.collectIcon));
        assertEquals(R.mipmap.icon_has_collect, icon(item(grid, 2), R.id.imgCollect));
        detail.findViewById(R.id.collectLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(controller.get());
        assertNull(dao.getCollectPictureById(1103));
        assertEquals(R.mipmap.icon_collect, icon(detail, R.id.collectIcon));
        assertEquals(R.mipmap.icon_collect, icon(item(grid, 2), R.id.imgCollect));
    }

    @Test
    public void downloadFetchesThePictureToTheCacheAndTheAlbum() throws Exception {
        // The download host is installed before the activity starts. The shared check receives the
        // expected file name together with the MediaStore images collection and the Pictures
        // folder.
        DownloadHost host = DownloadHost.install();
        View detail = openAt(2);
        assertDownloads(host, detail.findViewById(R.id.downLoadLayout), "p1103.png",
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures");
    }
}
