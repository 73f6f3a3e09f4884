/*
 * Tests the tutorial video screen opened from the "make" tab. It covers playback and title,
 * fullscreen orientation, pausing and the back button; collecting and confirmed uncollecting
 * against the database; and downloading into the cache and the Movies album. openTutorial launches
 * MainActivity, taps a row and captures the started intent. It then destroys MainActivity and
 * builds VideoDetailActivity from that intent.
 */
package com.rallalio.manicure.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rallalio.manicure.AppTestCase;
import com.rallalio.manicure.DownloadHost;
import com.rallalio.manicure.MainActivity;
import com.rallalio.manicure.R;
import com.rallalio.manicure.dao.VideoDao;
import com.rallalio.manicure.dao.ManicureDatabase;
import com.rallalio.manicure.ui.make.MakeListAdapter;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VideoDetailActivityTest extends AppTestCase {

    private ActivityController<VideoDetailActivity> openTutorial(int row) {
        ActivityController<MainActivity> main = startAgreed();
        main.get().findViewById(R.id.navigation_make).performClick();
        RecyclerView grid = main.get().getSupportFragmentManager().findFragmentByTag("make").requireView().findViewById(R.id.recycleView);
        // Waits until the data holds at least row + 1 items.
        waitUntil(() -> ((MakeListAdapter) grid.getAdapter()).getData().size() > row);
        // The data item at index row sits at adapter position row + 1. For example,
        // openTutorial(2) clicks position 3.
        grid.findViewHolderForAdapterPosition(row + 1).itemView.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Only the captured intent is needed from here on, so the main activity is torn down
        // before the detail screen is built.
        main.pause().stop().destroy();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
    }

    @Test
    public void tappedTutorialPlaysWithTitleAndBackCloses() {
        ActivityController<VideoDetailActivity> controller = openTutorial(2);
        VideoDetailActivity activity = controller.get();
        StandardGSYVideoPlayer player = activity.findViewById(R.id.videoPlayer);
        // Row 2 plays v3.mp4 from the server's files route.
        assertEquals(SERVER.baseUrl() + "/files/v3.mp4", player.getUrl());
        assertTrue(player.isPlaying());
        TextView title = activity.findViewById(R.id.toolbar).findViewById(R.id.title);
        assertEquals("猫眼渐变美甲教程", title.getText().toString());

        // Fullscreen requests landscape. The player's back button returns to portrait without
        // finishing the activity.
        player.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        player.getBackButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());

        // Pausing the activity must also pause the player.
        controller.pause();
        assertFalse(player.isPlaying());
        controller.resume();
        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void collectThenConfirmUncollect() {
        ActivityController<VideoDetailActivity> controller = openTutorial(0);
        VideoDetailActivity activity = controller.get();
        VideoDao dao = ManicureDatabase.getInstance(context).getVideoDao();
        ImageView icon = activity.findViewById(R.id.collectIcon);
        activity.findViewById(R.id.collectLayout).performClick();
        // Row 0 is the video with id 1. One click stores it and switches the icon to the collected
        // drawable.
        assertEquals("裸色纯色美甲教程", dao.getCollectVideoById(1).getTitle());
        assertEquals(R.mipmap.icon_has_collect, shadowOf(icon.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.collectLayout).performClick();
        // The confirmation is a DialogFragment committed asynchronously, so the looper is idled
        // once before it is looked up.
        waitUntil(() -> true);
        DialogFragment tips = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("unCollect");
        // The row stays stored until the dialog is confirmed.
        assertNotNull(dao.getCollectVideoById(1));
        tips.requireView().findViewById(R.id.sureButton).performClick();
        assertNull(dao.getCollectVideoById(1));
        assertEquals(R.mipmap.icon_collect, shadowOf(icon.getDrawable()).getCreatedFromResId());
        controller.pause().stop().destroy();
    }

    @Test
    public void downloadFetchesTheVideoToTheCacheAndMovies() throws Exception {
        // The provider is installed before the screen starts, so the app's media insert reaches
        // it.
        DownloadHost host = DownloadHost.install();
        ActivityController<VideoDetailActivity> controller = openTutorial(1);
        // Row 1's file is v2.mp4, and videos are expected in the Movies folder.
        assertDownloads(host, controller.get().findViewById(R.id.downLoadLayout), "v2.mp4",
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies");
        controller.pause().stop().destroy();
    }
}
