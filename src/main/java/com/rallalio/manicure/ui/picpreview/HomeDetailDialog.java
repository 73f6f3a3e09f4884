/*
 * Shows a title-less, transparent dialog as wide as the screen, with a swipeable pager over a
 * caller-supplied picture list and a bottom bar that downloads the shown picture into the album or
 * toggles it as a favourite in the local database. The caller must set the list and start index
 * before the view is created, since initData reads both. currentPosition is the shared state: the
 * page callback updates it, and every bottom-bar handler reads it to pick the picture. A download
 * goes to the external cache dir, then is copied through MediaStore, while the download icon
 * bounces until the task completes or fails.
 */
package com.rallalio.manicure.ui.picpreview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.rallalio.manicure.R;
import com.rallalio.manicure.bean.CollectEvent;
import com.rallalio.manicure.bean.HomeListResponse;
import com.rallalio.manicure.dao.ManicureDatabase;
import com.rallalio.manicure.dialog.TipsDialog;
import com.rallalio.mylibrary.util.SPUtils;
import com.rallalio.mylibrary.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeDetailDialog extends DialogFragment {

    private ViewPager2 viewPager2;
    private List<HomeListResponse.InfoBean.DataBean> dataBeanList;
    /**
     * Index of the page on screen: it starts from setCurrentPosition, then follows each page
     * selection, so the download, collect and uncollect actions act on the visible picture.
     */
    private int currentPosition;
    private LinearLayout downLoadLayout, collectLayout;
    private ImageView imageView;
    /**
     * Newest bounce animation, kept so stopAnimation and the next tap can end it; null until the
     * first download tap.
     */
    private ObjectAnimator animator1;
    private ImageView collectIcon, downLoadIcon;
    private PicturePagerAdapter adapter;
    private LinearLayout bottomLayout;


    /**
     * Must run before the view is created; the adapter keeps this same list object, so its size is
     * the page count.
     */
    public void setDataBeanList(List<HomeListResponse.InfoBean.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    /**
     * Should be a valid index into that list; the pager jumps to it, and the first collect-icon
     * check reads it.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tapping outside dismisses the dialog; with no title bar and a transparent window
        // background, only the inflated layout is visible.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(getLayout(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Width becomes the screen's pixel width, e.g. 1080 on a 1080-pixel-wide display, with
            // height wrapping the content; this runs on every start.
            dialog.getWindow().setLayout(displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    protected void initView(View view) {
        viewPager2 = view.findViewById(R.id.viewPager);
        downLoadLayout = view.findViewById(R.id.downLoadLayout);
        collectLayout = view.findViewById(R.id.collectLayout);
        collectIcon = view.findViewById(R.id.collectIcon);
        downLoadIcon = view.findViewById(R.id.downLoadIcon);
        bottomLayout = view.findViewById(R.id.bottomLayout);
    }

    protected void initData() {
        // Built with the host activity, so the page fragments live in the activity's fragment
        // manager rather than this dialog's.
        adapter = new PicturePagerAdapter(requireActivity(), dataBeanList);
        viewPager2.setAdapter(adapter);
        // false jumps straight to the start page instead of scrolling through the pages before it.
        viewPager2.setCurrentItem(currentPosition, false);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                checkPictureIsCollect();
                // Non-members lose the bottom bar from index 8 on, e.g. page 7 shows it and page 8
                // hides it, the same pages PicturePreFragment blurs; INVISIBLE keeps the bar's
                // space so the layout does not resize.
                if (!SPUtils.isVip(requireActivity())) {
                    if (position >= 8) {
                        bottomLayout.setVisibility(View.INVISIBLE);
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        initBottomData();
    }

    protected void initBottomData() {
        checkPictureIsCollect();

        downLoadLayout.setOnClickListener((view) ->{
            animationStart();
            Log.e("mxyang",getContext().getExternalCacheDir()+"");

            // A millisecond timestamp gives each tap a new file name, which testInsert later uses
            // to find the file in the same cache dir.
            String fileName = System.currentTimeMillis()+".jpg";
            String path = getContext().getExternalCacheDir() + File.separator+fileName;
            // Everything after the first '?' is cut, e.g. pic.jpg?w=200 becomes pic.jpg, the same
            // address the preview loads; setForceReDownload fetches the file even when it already
            // exists.
            FileDownloader.getImpl().create(dataBeanList.get(currentPosition).getUrl().split("\\?")[0])
                    .setPath(path)
                    .setForceReDownload(true)
                    .setListener(new FileDownloadListener() {
                        // Only completed and error act; the other callbacks are left empty.
                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            stopAnimation();
                            // The album copy runs only after the download completes; on error
                            // nothing is inserted. The copy tells the user whether the picture
                            // reached the album.
                            testInsert(fileName);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            Log.e("mxyang",String.valueOf(e.getMessage()));
                            ToastUtils.show("服务器异常,请稍后再试");
                            stopAnimation();
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {

                        }
                    }).start();
        });
        collectLayout.setOnClickListener((view) -> {
            // Favourite state is a database row looked up by picture id: no row means not
            // collected, so a tap stores the item; otherwise removal needs confirmation first.
            if (ManicureDatabase.getInstance(requireActivity()).getPictureDao().
                    getCollectPictureById(dataBeanList.get(currentPosition).getId()) == null) {
                ManicureDatabase.getInstance(requireActivity()).getPictureDao().
                        collectPicture(dataBeanList.get(currentPosition));
                ToastUtils.show("收藏成功");
                // The event carries the page index and id of the new favourite; the icon is then
                // re-read from the database.
                EventBus.getDefault().post(new CollectEvent(currentPosition,
                        dataBeanList.get(currentPosition).getId()));
                checkPictureIsCollect();
            } else {
                showUnCollectDialog(dataBeanList.get(currentPosition).getId());
            }

        });
    }

    /**
     * Deletes the row only on confirm; cancel leaves it. The id is fixed at tap time, while the
     * event reads currentPosition when confirm is pressed.
     */
    private void showUnCollectDialog(int id) {
        TipsDialog dialog = new TipsDialog(new TipsDialog.MyDialogInterface() {
            @Override
            public void sureIsClick() {
                ManicureDatabase.getInstance(requireActivity()).getPictureDao().
                        unCollectPictureById(id);
                EventBus.getDefault().post(new CollectEvent(currentPosition,
                        dataBeanList.get(currentPosition).getId()));
                checkPictureIsCollect();
            }

            @Override
            public void cancelIsClick() {

            }
        });
        dialog.setTipsContent("确认取消收藏?");
        dialog.setCancelButton("取消");
        dialog.setSureText("确认");
        dialog.show(getParentFragmentManager(), "unCollect");
    }

    /**
     * Picks the filled or plain collect icon by whether the current page's id has a database row;
     * runs at start, on each page change and after each collect or uncollect.
     */
    private void checkPictureIsCollect() {
        if (ManicureDatabase.getInstance(getContext()).getPictureDao().
                getCollectPictureById(dataBeanList.get(currentPosition).getId()) == null) {
            collectIcon.setImageResource(R.mipmap.icon_collect);
        } else {
            collectIcon.setImageResource(R.mipmap.icon_has_collect);
        }
    }


    private void animationStart() {
        // The icon moves from -100 to 100 px once a second. It restarts 100 times, about 101
        // seconds in total, unless stopAnimation ends it earlier. A bounce still running from an
        // earlier tap is ended first, since stopAnimation only reaches the newest one.
        if (animator1 != null) {
            animator1.end();
        }
        // animator2 holds translationY at 0, so when animator1 ends, through stopAnimation or
        // after its repeats, the icon settles back at rest.
        animator1 = ObjectAnimator.ofFloat(downLoadIcon, "translationY", -100, 100);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(downLoadIcon, "translationY", 0, 0);
        animator1.setDuration(1000);//动画执行时间
        animator1.setRepeatCount(100);//动画重复执行的次数
        animator1.setRepeatMode(ValueAnimator.RESTART);//动画执行的模式，从头开始执行
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {//动画结束，启动下一个动画
                animator2.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        animator1.start();
    }

    private void stopAnimation(){
        // end() jumps to the final value and fires onAnimationEnd, which starts animator2 to
        // return the icon to 0.
        animator1.end();
    }

    /**
     * The file is reopened by name from the same cache dir the download path used; a failure
     * tells the user that the album copy failed.
     */
    private void testInsert(String fileName) {
        try {
            File fileDir = getContext().getExternalCacheDir();
            File file = new File(fileDir, fileName);
            // Closed on every path, also when the media store refuses the record.
            try (FileInputStream inputStream = new FileInputStream(file)) {
                insert2Album(inputStream, fileName);
            }
        } catch (Exception e) {
            Log.d("test", String.valueOf(e.getLocalizedMessage()));
            ToastUtils.show("保存到相册失败");
        }
    }

    private void insert2Album(InputStream inputStream, String displayName) {
        // A null stream returns without touching the media store and without a message.
        if(inputStream==null) return;

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME,displayName);
        // From Android 10 (Q) the record names only the Pictures folder and the media store picks
        // the path; before that, the full path under external storage's Pictures folder goes into
        // DATA.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }else{
            String imagePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES +File.separator +displayName;
            values.put(MediaStore.Images.Media.DATA, imagePath);
        }
        // insert can return null; write2File then says so without writing anything.
        Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        write2File(uri, inputStream);
    }

    private void write2File(Uri uri, InputStream inputStream) {
        // A refused record (null uri) or a missing stream ends here with the failure toast.
        if(uri==null || inputStream == null) {
            ToastUtils.show("保存到相册失败");
            return;
        }
        // The resource closes the output stream on a failed copy too.
        try (OutputStream outputStream = getContext().getContentResolver().openOutputStream(uri)) {

            // Copies in 1024-byte chunks until read returns -1; e.g. a 2500-byte file takes reads
            // of 1024, 1024 and 452 bytes, then a fourth that returns -1.
            byte[] buffer = new byte[1024];
            while (true) {
                int byteCount = inputStream.read(buffer);
                if (byteCount == -1) {
                    break;
                }
                //写入到输出流
                outputStream.write(buffer, 0, byteCount);
                //让缓冲区数据，写入到文件
                outputStream.flush();
            }
            // Both streams close before the success toast, so it shows only when the whole copy
            // and both closes succeed.
            inputStream.close();
            outputStream.close();
            ToastUtils.show("成功下载到相册");

        } catch (Exception e) {
            Log.d("test", String.valueOf(e.getLocalizedMessage()));
            ToastUtils.show("保存到相册失败");
        }
    }

    /**
     * Layout inflated in onCreateView; a subclass may override this to inflate another one.
     */
    protected int getLayout() {
        return R.layout.dialog_home_detail;
    }
}
