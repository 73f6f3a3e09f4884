/*
 * Shows one tutorial video taken from a list entry in the launching Intent. It plays the video in
 * a looping player with fullscreen rotation, and lets the user save it to the device's Movies
 * collection or mark it as a favourite. initData reads the entry, starts playback and wires the
 * bottom bar. A download runs a bouncing icon animation while FileDownloader writes the file into
 * the app's external cache, then copies that file into MediaStore. Favourite state lives in the
 * local ManicureDatabase, and each change is posted over EventBus with the video id.
 */
package com.rallalio.manicure.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.rallalio.manicure.R;
import com.rallalio.manicure.bean.CollectVideoEvent;
import com.rallalio.manicure.bean.MakeResponse;
import com.rallalio.manicure.dao.ManicureDatabase;
import com.rallalio.manicure.databinding.ActivityVideoDetailsBinding;
import com.rallalio.manicure.dialog.TipsDialog;
import com.rallalio.mylibrary.base.BaseActivity;
import com.rallalio.mylibrary.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailActivity extends BaseActivity<ActivityVideoDetailsBinding> {

    /**
     * Created only in initVideo, so it exists only when the Intent carried the data extra.
     */
    private OrientationUtils orientationUtils;
    /**
     * Holds the latest bounce animation. stopAnimation ends it, so animationStart must have set it
     * before either download callback arrives.
     */
    private ObjectAnimator animator1;
    /**
     * The list entry read from the Intent. Its id keys every favourite lookup, and its URL feeds
     * both the player and the downloader.
     */
    private MakeResponse.InfoBean.DataBean dataBean;
    private int id;
    private int position;
    private String title;
    String videoUrl;

    /**
     * Stores the entry under the key data and its list position under position, the keys that
     * getIntentUrl reads back.
     */
    public static void goToVideoDetailActivity(Context context, MakeResponse.InfoBean.DataBean itemBean,int position){
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("data",itemBean);
        intent.putExtra("position",position);
        context.startActivity(intent);

    }


    @Override
    protected void initData() {
        getIntentUrl();
    }

    /**
     * Order matters: playback and the toolbar title both need dataBean, and initBottomData uses it
     * for the favourite lookup, so initBottomData is called last. position falls back to 0 when
     * its extra is missing.
     */
    private void getIntentUrl() {
        if (getIntent().hasExtra("data")) {
            dataBean = (MakeResponse.InfoBean.DataBean) getIntent().getSerializableExtra("data");
            String url = dataBean.getUrl();
            String title = dataBean.getTitle();
            Log.e("tracelog",url);
            Log.e("tracelog",dataBean.getImage());
            initVideo(url,title);
        }

        if (getIntent().hasExtra("position")){
            position = getIntent().getIntExtra("position",0);
        }

        binding.toolbar.title.setText(dataBean.getTitle());

        binding.toolbar.imgBack.setOnClickListener(view -> {
            finish();
        });

        initBottomData();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



    private void initVideo(String videoUrl, String title) {
        // The second setUp argument asks the player library to cache while playing. Looping
        // restarts the video each time it reaches the end.
        binding.videoPlayer.setUp(videoUrl, true, title);
        binding.videoPlayer.setLooping(true);
        binding.videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        binding.videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        // Must exist before the fullscreen button is wired, because its click handler calls
        // resolveByClick to rotate between portrait and landscape.
        orientationUtils = new OrientationUtils(this, binding.videoPlayer);

        binding.videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        binding.videoPlayer.setIsTouchWiget(true);

        // The player's own back arrow goes through onBackPressed, so it leaves fullscreen first
        // instead of closing the screen straight away.
        binding.videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        binding.videoPlayer.startPlayLogic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player library's shared playback. The null check covers a launch without
        // the data extra, where initVideo never ran.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    /**
     * Reads orientationUtils, which only initVideo creates.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // The simulated click runs resolveByClick, which rotates back to portrait. Returning
            // here keeps the activity open, so a second back press is needed to finish it.
            binding.videoPlayer.getFullscreenButton().performClick();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.videoPlayer.onVideoPause();
    }


    protected void initBottomData(){

        checkPictureIsCollect();

        binding.downLoadLayout.setOnClickListener(view -> {

            animationStart();

            // A millisecond timestamp gives every download a fresh cache file, e.g. 12345.mp4.
            // testInsert gets only this name and rebuilds the path from getExternalCacheDir, so
            // both places must use the same directory.
            String fileName = System.currentTimeMillis() + ".mp4";

            String path = getExternalCacheDir() + File.separator+fileName;
            // Forced re-download makes FileDownloader fetch the file again instead of treating an
            // existing file at the path as already finished.
            FileDownloader.getImpl().create(dataBean.getUrl())
                    .setPath(path)
                    .setForceReDownload(true)
                    .setListener(new FileDownloadListener() {
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            stopAnimation();

                            // Runs only after the download completed, so the cached file is whole
                            // before it is copied into the media store. The copy tells the user
                            // whether the video reached the album.
                            testInsert(fileName);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            // Like completed, an error ends the bounce animation. paused and warn
                            // leave it running.
                            Log.e("tracelog",String.valueOf(e.getMessage()));
                            ToastUtils.show("服务器异常,请稍后再试");
                            stopAnimation();
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }
                    })
                    .start();

        });

        binding.collectLayout.setOnClickListener(view -> {

            // A null lookup means the entry is not a favourite yet, so the whole bean is stored.
            // Otherwise removal goes through a confirmation dialog.
            if (ManicureDatabase.getInstance(this).getVideoDao().getCollectVideoById(dataBean.getId()) == null){
                ManicureDatabase.getInstance(this).getVideoDao().collectVideo(dataBean);
                ToastUtils.show("收藏成功");
                // Listeners elsewhere learn which id changed. checkPictureIsCollect then redraws
                // the icon from the database instead of assuming the new state.
                EventBus.getDefault().post(new CollectVideoEvent(dataBean.getId()));
                checkPictureIsCollect();
            }else{
                showUnCollectDialog(dataBean.getId());
            }
        });

    }

    private void showUnCollectDialog(int id){
        TipsDialog dialog = new TipsDialog(new TipsDialog.MyDialogInterface() {
            @Override
            public void sureIsClick() {
                // Only the confirm button deletes the record and posts the event; cancel leaves
                // the favourite in place.
                ManicureDatabase.getInstance(VideoDetailActivity.this).getVideoDao().unCollectVideoById(dataBean.getId());

                EventBus.getDefault().post(new CollectVideoEvent(dataBean.getId()));
                checkPictureIsCollect();
            }

            @Override
            public void cancelIsClick() {

            }
        });
        dialog.setTipsContent("确认取消收藏?");
        dialog.setCancelButton("取消");
        dialog.setSureText("确认");
        dialog.show(getSupportFragmentManager(),"unCollect");
    }


    /**
     * Picks the icon by whether a record with this video's id exists in the local table.
     */
    private void checkPictureIsCollect(){
        if (ManicureDatabase.getInstance(this).getVideoDao().getCollectVideoById(dataBean.getId()) == null){
            binding.collectIcon.setImageResource(R.mipmap.icon_collect);
        }else{
            binding.collectIcon.setImageResource(R.mipmap.icon_has_collect);
        }
    }

    private void animationStart(){
        // Bounces the icon from -100 to 100 px in 1000 ms cycles. With 100 repeats it runs 101
        // cycles, about 101 s, unless ended earlier. animator2 goes from 0 to 0, which snaps the
        // icon back to rest once animator1 ends. A bounce still running from an earlier tap is
        // ended first, since stopAnimation only reaches the newest one.
        if (animator1 != null) {
            animator1.end();
        }
        animator1 = ObjectAnimator.ofFloat(binding.downLoadIcon,"translationY",-100,100);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(binding.downLoadIcon, "translationY", 0, 0);
        animator1.setDuration(1000);
        animator1.setRepeatCount(100);
        animator1.setRepeatMode(ValueAnimator.RESTART);
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator2.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator1.start();
    }


    private void stopAnimation(){
        // Called from both download callbacks; it depends on animationStart having set animator1.
        animator1.end();
    }


    /**
     * 测试插入外部文件到系统相册
     */
    private void testInsert(String fileName) {
        /*step1.将应用中的文件读取为IO流*/
        try {
            File downloadFile = getExternalCacheDir();
            File sourcePathFile = new File(downloadFile, fileName);
            // Closed on every path, also when the media store refuses the record.
            try (InputStream is = new FileInputStream(sourcePathFile)) {
                /*step2.调用 api 写入相册 */
                insert2Album(is, fileName);
            }
        } catch (Exception e) {
            // Reached when the cached file is missing or cannot be opened, or when the media store
            // insert throws. Failures during the copy are caught inside write2File instead.
            Log.d("test", String.valueOf(e.getLocalizedMessage()));
            ToastUtils.show("保存到相册失败");
        }
    }


    /*将文件输入流写入相册（将插入数据库操作后，获得Uri写入，交给 write2File）*/
    private void insert2Album(InputStream is, String targetPath) {
        // step1 check
        if (null == is) {
            return;
        }
        // CASE case1 生成 ContentValues
        ContentValues contentValues = new ContentValues();
        // The file name becomes the display name. From Android 10 (Q) onward the record is placed
        // by RELATIVE_PATH under Movies. Older versions get an absolute DATA path instead, e.g.
        // the external storage root, then Movies/12345.mp4.
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, targetPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        } else {
            contentValues.put(MediaStore.Images.Media.DATA,
                    Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_MOVIES + File.separator + targetPath);
        }

        // CASE 插入数据
        Uri inRecord = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        //写入文件
        write2File(inRecord, is);
    }

    //写入文件
    private void write2File(Uri uri, InputStream is) {
        // insert returns null when the media store does not create the record, and that case ends
        // in the same failure toast as an exception.
        if (uri == null || is == null) {
            ToastUtils.show("保存到相册失败");
            return;
        }


        // create outputStream; the resource closes it on a failed copy too
        try (OutputStream outputStream = this.getContentResolver().openOutputStream(uri)) {
            // copy input stream to output stream
            int len = -1;
            // Copies in 1024-byte chunks until read returns -1, flushing each chunk. For example,
            // a 2500-byte file reads 1024, 1024 and 452 bytes and then -1, which gives three
            // writes.
            byte[] buffer = new byte[1024];
            do {
                len = is.read(buffer);
                if (len != -1) {
                    outputStream.write(buffer, 0, len);
                    outputStream.flush();
                }
            } while (len != -1);

            // close stream
            is.close();
            outputStream.close();
            // Reached only when the whole stream has been copied without an exception.
            ToastUtils.show("成功下载到相册");
        } catch (Exception e) {
            Log.d("test", String.valueOf(e.getLocalizedMessage()));
            ToastUtils.show("保存到相册失败");
        }
    }



    private void playVideo(String url,String title) {

    }

}
