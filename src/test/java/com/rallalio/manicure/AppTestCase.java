/*
 * Shared base for the Robolectric tests. It starts one API server in a static initializer and sets
 * the "api.host" system property to that server's base URL. Before each test it clears the app's
 * database. Subclasses drive the app on the main looper and use waitUntil to poll for network
 * answers, which arrive on other threads and are posted back. assertDownloads and
 * assertRetriesNextPage bundle two multi-step scenarios, and texts flattens a view tree into its
 * visible strings.
 */
package com.rallalio.manicure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.rallalio.manicure.dao.ManicureDatabase;
import com.rallalio.mylibrary.util.SPUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import server.ApiServer;

/**
 * Runs the app against one stand-in API server per test JVM; the base URL setting points at it
 * before HttpEngine first loads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Runs during class initialization, so the server is up and the property is set before any
     * test method in any subclass executes.
     */
    protected static final ApiServer SERVER = startServer();

    private static ApiServer startServer() {
        ApiServer server = ApiServer.start(0);
        // This is set here, in the static initializer rather than in a @Before method, because
        // anything that reads "api.host" must read it after this line.
        System.setProperty("api.host", server.baseUrl());
        return server;
    }

    protected Context context;

    @Before
    public void clearCollections() {
        // Robolectric supplies a fresh application for each test, so the context is fetched again
        // every time.
        context = RuntimeEnvironment.getApplication();
        // Wiping every table keeps one test's collections out of the next. A test that seeds rows
        // must do so after this has run.
        ManicureDatabase.getInstance(context).clearAllTables();
    }

    /** Idles the main looper until the condition holds, as network answers arrive. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The wall-clock deadline is 15 seconds. A condition that never holds fails with an
        // AssertionError instead of hanging the run.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round runs the queued main-looper tasks, so callbacks posted from network
            // threads are delivered and can make the condition true.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives background threads time to finish and post, instead of
                // spinning.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle after the condition holds drains tasks queued by that same callback, such
        // as UI updates. Passing () -> true therefore just idles the looper once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as the launcher does, with the agreement already accepted. */
    protected ActivityController<MainActivity> startAgreed() {
        // The agreement is stored before setup(), so launch skips the agreement dialog.
        SPUtils.setAgree(context, true);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Taps download; the served file must land in the external cache and, as the collection's only
     * row, under the folder in the album.
     */
    protected void assertDownloads(DownloadHost host, View button, String file, Uri collection, String folder) throws Exception {
        byte[] served;
        // The expected bytes come straight from the server first, so that both saved copies can be
        // compared against them.
        try (InputStream in = new URL(SERVER.baseUrl() + "/files/" + file).openStream()) {
            served = in.readAllBytes();
        }
        button.performClick();
        // Order matters here. The host must start the download service before any row can be
        // inserted.
        waitUntil(host::serviceStarted);
        waitUntil(host::inserted);
        host.close();
        assertEquals("成功下载到相册", ShadowToast.getTextOfLatestToast());
        // DownloadHost numbers rows from 1 in insertion order, so the first insert is id 1.
        // Requiring the key set to equal exactly this URI proves it was the only insert.
        Uri row = ContentUris.withAppendedId(collection, 1);
        assertEquals(Set.of(row), host.rows.keySet());
        assertEquals(folder, host.rows.get(row).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        String name = host.rows.get(row).getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        // The cached copy is named by the row's DISPLAY_NAME. The album copy is the file
        // DownloadHost keeps for that row.
        assertArrayEquals(served, Files.readAllBytes(new File(context.getExternalCacheDir(), name).toPath()));
        assertArrayEquals(served, Files.readAllBytes(host.file(row).toPath()));
    }

    /**
     * The next page's request fails while the route is down: the footer must offer a retry, and
     * tapping it, with the route back, must append that page.
     */
    protected static void assertRetriesNextPage(RecyclerView grid, String route, int size) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        BaseLoadMoreModule more = adapter.getLoadMoreModule();
        // With the route down, the next-page request fails. The finally block restores the route
        // even if the wait times out.
        SERVER.setUnavailable(route);
        try {
            // Scrolling to the last item makes the adapter request the next page.
            grid.scrollToPosition(adapter.getItemCount() - 1);
            waitUntil(() -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);
        } finally {
            SERVER.setUnavailable(null);
        }
        // The footer's adapter position comes from the load-more module. Clicking its view retries
        // the same page, which is now served normally.
        grid.findViewHolderForAdapterPosition(more.getLoadMoreViewPosition()).itemView.performClick();
        waitUntil(() -> adapter.getData().size() == size);
    }

    /**
     * Traverses the tree depth-first in child order, and a TextView's own text comes before its
     * children's. Views not shown, including those under a hidden ancestor, are skipped, so an
     * empty-state placeholder appears only when it is visible.
     */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
