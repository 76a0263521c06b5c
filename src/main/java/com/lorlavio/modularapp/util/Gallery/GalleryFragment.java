/*
 * Shows a full-screen, horizontally paged image viewer for a list of image URLs and can save the
 * current image to the device gallery. newInstance puts the array and start position into
 * arguments, and onCreate reads them back. netRequest loads the array into the adapter and scrolls
 * to the start page. GalleryDecoration then calls getIndexIndicator as pages change, which updates
 * the counter and selectedPosition. The download button checks the storage permission, requesting
 * it if needed, and then saves the image at selectedPosition through a Glide bitmap load and a
 * background SaveBitmap2Gallery task.
 */
package com.lorlavio.modularapp.util.Gallery;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.JssRecyclerView;
import com.lorlavio.lib_common.view.photo_view.PhotoView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;
import com.lorlavio.modularapp.view.SaveBitmap2Gallery;

import es.dmoral.toasty.Toasty;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

public class GalleryFragment extends JssSimpleListFragment<String> implements GalleryDecoration.GalleryIndexIndicator ,JssRecyclerView.TouchEventHandler {
    private final static String TAG = "GalleryFragment";
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 200;
    /**
     * Starts as the requested page, then tracks the page the decoration last reported, so the
     * download saves whatever page is on screen.
     */
    private int selectedPosition;
    private String[] imageArray;
    private TextView indexTv;
    private ProgressBar mProgressBar;

    public static GalleryFragment newInstance(String[] imageArray, int selectedPosition){
        Bundle bundle = new Bundle();
        bundle.putStringArray("imageArray",imageArray);
        bundle.putInt("selectedPosition",selectedPosition);
        GalleryFragment galleryFragment = new GalleryFragment();
        galleryFragment.setArguments(bundle);
        return galleryFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlwaysRefresh =false;
        isInitialRefresh = false;
        isEnableLoadMore =false;
        delayedTime=0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments imageArray stays null, and netRequest cannot build its list, so
            // instances must come from newInstance.
            imageArray=bundle.getStringArray("imageArray");
            selectedPosition=bundle.getInt("selectedPosition");
        }
    }


    @Override
    protected RecyclerView.ItemDecoration addItemDecoration() {
        GalleryDecoration indexIndicator = new GalleryDecoration();
        indexIndicator.setIndexIndicator(this);
        return indexIndicator;
    }

    @Override
    public int getItemLayout() {
        return R.layout.gallery_item;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if(content_frame.getChildCount()>0){
            content_frame.removeAllViews();
        }
        // All three overlays are attached to content_frame, which is cleared first so repeated
        // initView calls do not stack duplicates; indexTv and mProgressBar are looked up in them
        // afterwards.
        LayoutInflater.from(_mActivity).inflate(R.layout.gallery_header,content_frame,true);
        LayoutInflater.from(_mActivity).inflate(R.layout.gallery_footer,content_frame,true);
        LayoutInflater.from(_mActivity).inflate(R.layout.gallery_center,content_frame,true);
        indexTv = (TextView) content_frame.findViewById(R.id.indexTv);
        mProgressBar = (ProgressBar) content_frame.findViewById(R.id.mProgressBar);
        content_frame.findViewById(R.id.backPagBtn).setOnClickListener(view1 -> pop());
        content_frame.findViewById(R.id.download_btn).setOnClickListener(view1 -> downLoad());
        content_frame.setVisibility(View.VISIBLE);
        view.setBackgroundResource(R.color.black_111111);
        // The PagerSnapHelper makes each fling settle on exactly one page, so the first completely
        // visible item the decoration reports is the page being viewed.
        SnapHelper snapHelper=new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
    }


    private void downLoad() {
        boolean hasLocationPermissions = ContextCompat.checkSelfPermission(_mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED;
        if (!hasLocationPermissions) {
            // The result arrives in onRequestPermissionsResult under WRITE_EXTERNAL_STORAGE_CODE,
            // which starts the save if the conditions there are met.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_CODE);
        } else { //已授权
            saveBmp2Gallery();
        }
    }

    private void saveBmp2Gallery() {
        //读取图片
        GlideApp.with(this)
                .asBitmap()
                .format(DecodeFormat.PREFER_RGB_565)
                .load(mAdapter.getItem(selectedPosition))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            // Cloned so the save task works on a bitmap that Glide's target does
                            // not own. Each save has its own clone, recycled once its task has
                            // reported back.
                            final Bitmap bitmap = CommonUtil.cloneBitmap(resource);

                            // The name is the user name followed by a random double in [0, 100),
                            // for example a user name "u" gives something like "u42.137...";
                            // distinct names are likely but not guaranteed.
                            String displayName = JssUserManager.getUserToken().getUser().getUserName() + Math.random() * 100;
                            SaveBitmap2Gallery taskTask = new SaveBitmap2Gallery(displayName, TAG);
                            taskTask.setCallBackListener(result -> {
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                if (result) {
                                    Toast toast = Toasty.normal(_mActivity, "图片已保存至该设备");
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();

                                } else {
                                    Toast toast = Toasty.normal(_mActivity, "图片保存失败");
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            });
                            // On the thread pool, several saves can run at once; each callback
                            // recycles only its own clone before showing the result toast.
                            taskTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
                        }
                    }
                });
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // From Android 10 on the gallery insert needs no storage permission, so only below it
        // does a refusal stop the save.
        if (requestCode == WRITE_EXTERNAL_STORAGE_CODE && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED)) {
            saveBmp2Gallery();
        }
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, String item) {
        PhotoView imageView = helper.getView(R.id.item_image);
        // Tapping the photo closes the gallery, the same as the back button.
        imageView.setOnPhotoTapListener((view, x, y) -> pop());
        GlideApp.with(this)
                .load(item)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The shared progress bar is hidden on the first successful load of any
                        // page; a failed load leaves it showing. Returning false lets Glide still
                        // deliver the drawable to the view.
                        mProgressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public Type getListType() {
        // Builds the reflective type List<String> that the list base class asks for.
        return TypeBuilder.newInstance(List.class).beginSubType(String.class).endSubType().build();
    }

    @Override
    protected void netRequest() {
        List<String> list= Arrays.asList(imageArray);
        loadListDate(list);
        int count = mAdapter.getData().size();
        // The scroll happens only for an in-range position; for example, with 5 images and a
        // selectedPosition of 7, the list stays on the first page.
        if (mAdapter.getData().size() > 0 && selectedPosition < count) {
            mRecyclerView.scrollToPosition(selectedPosition);
        }
    }

    @Override
    public void getIndexIndicator(int position, int total) {
        selectedPosition = position;
        // The position is zero-based, so page index 2 of 5 shows as "3/5"; MessageFormat applies
        // locale number formatting, so large totals may get grouping separators.
        indexTv.setText(MessageFormat.format("{0}/{1}", (position + 1), total));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the RecyclerView's touch handler so the list keeps no handler after this fragment
        // is destroyed.
        mRecyclerView.setTouchHandler(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
