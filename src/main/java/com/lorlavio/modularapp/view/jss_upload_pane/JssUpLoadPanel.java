/*
 * Compound view that lets the user pick one image from the album (cropped or not), uploads it
 * through UploadUtil and loads the returned network address into its preview with Glide. The
 * constructor inflates the layout, applies styled drawables and text, and wires clicks. The upload
 * button, the hint text and the preview all open the album. The revise button either re-crops the
 * last picked file or reopens the album. Local and uploaded paths go to the optional callback,
 * keyed by this view's id, while a spinner runs during the upload.
 */
package com.lorlavio.modularapp.view.jss_upload_pane;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.jssalbum.Action;
import com.example.jssalbum.Album;
import com.example.jssalbum.AlbumFile;
import com.example.jssalbum.api.widget.Widget;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.view.load.JssRingLoadImageView;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.cropimage.CropImageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * Description:     上传view，封装
 * </pre>
 */
public class JssUpLoadPanel extends FrameLayout implements View.OnClickListener, UploadListener {
    /**
     * Preview container, hidden until an uploaded image has loaded, then shown in place of
     * upload_layout.
     */
    private View image_layout;
    /**
     * Spinner shown from pick or crop until the upload fails or the resulting image is loaded.
     */
    private JssRingLoadImageView mProgressBar;
    private FrameLayout upload_layout;
    private ImageView image_revise, image, upload_img_bg_avatar;
    private ImageButton ic_upload_avatar;
    private TextView ic_upload_img_tv;
    //是否启动裁剪
    private boolean isImageClip = true;
    //是否是重新选择会裁剪
    private boolean isWithCrop = true;
    /**
     * When this is null and isWithCrop is true, tapping the revise button does nothing.
     */
    private JssBaseFragment currentFragment;
    /**
     * Optional listener; every call to it is null-checked.
     */
    private JssUpLoadPanelCallBack jssUpLoadPanelCallBack;
    //相册选择的图片地址
    private String imagePathFromAlbum;


    /**
     * True makes the revise button re-crop the last album pick; false makes it reopen the album
     * instead.
     */
    public void setWithCrop(boolean withCrop) {
        isWithCrop = withCrop;
    }

    /**
     * Read each time the album opens, so a change applies to the next pick only.
     */
    public void setImageClip(boolean imageClip) {
        isImageClip = imageClip;
    }

    public void setJssUpLoadPanelCallBack(JssUpLoadPanelCallBack jssUpLoadPanelCallBack) {
        this.jssUpLoadPanelCallBack = jssUpLoadPanelCallBack;
    }

    //启动fragment，用于裁剪
    public void setCurrentFragment(JssBaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public JssUpLoadPanel(Context context) {
        this(context, null);
    }

    public JssUpLoadPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JssUpLoadPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.jss_up_load_panel, this);

        // Values are read by index from the JssUpLoadPanel styleable; drawables and the title are
        // null when not set, and show_avatar_bg defaults to false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JssUpLoadPanel, defStyleAttr, 0);
        Drawable layout_back_ground = a.getDrawable(6);
        Drawable ic_upload_img_bg = a.getDrawable(5);
        Drawable ic_image_revise = a.getDrawable(4);
        String ic_upload_img_title = a.getString(2);
        Drawable ic_upload_img_icon = a.getDrawable(1);
        Drawable ic_upload_ic_avatar = a.getDrawable(0);
        boolean show_avatar_bg = a.getBoolean(3, false);
        //初始化
        image_layout = this.findViewById(R.id.image_layout);
        image_layout.setVisibility(View.GONE);
        //加载中
        mProgressBar = (JssRingLoadImageView) this.findViewById(R.id.mProgressBar);
        mProgressBar.setVisibility(View.GONE);
        upload_layout = (FrameLayout) this.findViewById(R.id.upload_layout);
        if (layout_back_ground != null) {
            upload_layout.setBackground(layout_back_ground);
        }
        image_revise = (ImageView) this.findViewById(R.id.image_revise);
        if (ic_image_revise != null) {
            image_revise.setImageDrawable(ic_image_revise);
        }
        image = (ImageView) this.findViewById(R.id.image);
        image.setOnClickListener(this);
        upload_img_bg_avatar = (ImageView) this.findViewById(R.id.upload_img_bg);
        if (ic_upload_img_bg != null) {
            upload_img_bg_avatar.setImageDrawable(ic_upload_img_bg);
            // Visibility of the background image is changed only when a drawable is supplied;
            // otherwise the layout's default stays.
            upload_img_bg_avatar.setVisibility(show_avatar_bg ? VISIBLE : GONE);

        }

        ic_upload_img_tv = (TextView) this.findViewById(R.id.ic_upload_img_tv);
        if (ic_upload_img_title != null) {
            ic_upload_img_tv.setText(ic_upload_img_title);
            ic_upload_img_tv.setVisibility(VISIBLE);
        } else {
            ic_upload_img_tv.setVisibility(GONE);
        }

        // This check runs after the title check and sets the text view's visibility again, so the
        // text view ends up visible only when an icon is given, whatever the title.
        if (ic_upload_img_icon != null) {
            // setCompoundDrawables uses the drawable's current bounds, so they are set first to
            // its minimum size.
            ic_upload_img_icon.setBounds(0, 0, ic_upload_img_icon.getMinimumWidth(), ic_upload_img_icon.getMinimumHeight());
            ic_upload_img_tv.setCompoundDrawables(null, ic_upload_img_icon, null, null);
            ic_upload_img_tv.setVisibility(VISIBLE);
        } else {
            ic_upload_img_tv.setVisibility(GONE);
        }
        ic_upload_avatar = (ImageButton) this.findViewById(R.id.ic_upload_avatar);
        if (ic_upload_ic_avatar != null) {
            ic_upload_avatar.setImageDrawable(ic_upload_ic_avatar);
            ic_upload_avatar.setVisibility(VISIBLE);
        } else {
            ic_upload_avatar.setVisibility(GONE);
        }

        // Recycled only after every attribute has been read; the TypedArray must not be touched
        // after this.
        a.recycle();
        ic_upload_avatar.setOnClickListener(this);
        ic_upload_img_tv.setOnClickListener(this);
        image_revise.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ic_upload_avatar
                || id == R.id.ic_upload_img_tv
                || id == R.id.image) {
            openAlbumForUploadImage();
        } else if (id == R.id.image_revise) {
            if (isWithCrop) {
                if (currentFragment != null) {
                    CropImageFragment cropImageFragment = CropImageFragment.newInstance("file://" + imagePathFromAlbum);
                    currentFragment.start(cropImageFragment);
                    // On crop completion the cropped file is uploaded as a single image node and
                    // reported as the new local path, then the crop screen is popped.
                    cropImageFragment.setOnCropImageCompleteListener((view, result) -> {
                        mProgressBar.setVisibility(VISIBLE);
                        List<FileNode> filePath = new ArrayList<>();
                        FileNode fileNode = new FileNode();
                        fileNode.setPath(result.getUri().getPath());
                        // Media type 1 marks an image; onSucceed updates the preview only for this
                        // type.
                        fileNode.setMediaType(1);
                        filePath.add(fileNode);
                        uploadImage(filePath);
                        if (jssUpLoadPanelCallBack != null) {
                            jssUpLoadPanelCallBack.onNativePath(getId(), result.getUri().getPath());
                        }
                        cropImageFragment.pop();
                    });
                }
            } else {
                openAlbumForUploadImage();
            }
        }
    }

    private void openAlbumForUploadImage() {
        Context ct = getContext();
        // Single-choice image picker with camera enabled and four columns; cropping follows
        // isImageClip.
        Album.image(ct)
                .singleChoice()
                .withCrop(isImageClip)
                .camera(true)
                .columnCount(4)
                .widget(
                        Widget.newDarkBuilder(ct)
                                .title("选择图片")
                                .build())
                .onResult(result -> {
                    List<FileNode> filePath = new ArrayList<>();
                    // With single choice the loop normally runs once. imagePathFromAlbum keeps the
                    // last file's path for a later re-crop, and the callback gets each local path
                    // before the upload starts.
                    for (AlbumFile albumFile : result) {
                        FileNode node = new FileNode();
                        node.copy(albumFile);
                        filePath.add(node);
                        mProgressBar.setVisibility(VISIBLE);
                        imagePathFromAlbum = node.getPath();
                        if (jssUpLoadPanelCallBack != null) {
                            jssUpLoadPanelCallBack.onNativePath(getId(), node.getPath());
                        }
                    }
                    // All picked nodes go into one upload; an empty result still reaches
                    // uploadImage with an empty list.
                    uploadImage(filePath);
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(String result) {

                    }
                })
                .start();

    }

    private void uploadImage(List<FileNode> filePath) {
        // A fresh UploadUtil per upload, with this panel as listener, so results come back through
        // onProgress, onFailed and onSucceed.
        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setFilePath(filePath);
        uploadUtil.setUploadListener(this);
        uploadUtil.start();
    }

    @Override
    public void onProgress(long percent, long speed) {
        // Keeps the spinner visible on every progress tick; percent and speed are not used.
        mProgressBar.setVisibility(VISIBLE);

    }

    @Override
    public void onFailed(String statusCode, String url, String responseString) {
        // The server's response text is shown as the toast, and the spinner is hidden.
        ToastUtil.initToast(responseString);
        mProgressBar.setVisibility(GONE);
    }

    @Override
    public void onSucceed(FileNode fileNode) {
        // For any other media type, neither the preview nor onNetPath is touched and the spinner
        // stays visible.
        if (fileNode.getMediaType() == 1) { // 上传的是图片
            showImage(fileNode.getFileNetPath());
            if (jssUpLoadPanelCallBack != null) {
                jssUpLoadPanelCallBack.onNetPath(getId(), fileNode.getFileNetPath());
            }
        }
    }

    @Override
    public void onComplete() {

    }


    /**
     * Public, so a host can also show an existing network image. The layout swap happens only in
     * onResourceReady, so if loading fails the upload area and spinner stay as they were.
     */
    public void showImage(String path) {
        GlideApp.with(this).load(path).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource,
                                        Transition<? super Drawable> transition) {
                image.setImageDrawable(resource);
                mProgressBar.setVisibility(GONE);
                upload_layout.setVisibility(View.GONE);
                image_layout.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Both methods get this view's id so one callback can serve several panels. onNativePath fires
     * at pick or crop time, and onNetPath after a successful image upload.
     */
    public interface JssUpLoadPanelCallBack {
        void onNativePath(int id, String path);

        void onNetPath(int id, String path);
    }

}
