/*
 * Bottom sheet of course actions that shows one of two panels: a viewer panel (report, collect) or
 * an owner panel (shelves, edit, delete, comment setting, friend management), plus WeChat share
 * entries and a cancel button. Most taps are passed to one of two caller-supplied callback
 * interfaces. Sharing is done here with the WeChat SDK from the title, description, link and
 * thumbnail set beforehand, and each share also calls CourseService, whose reply comes back
 * through onResult as a toast. The state setters have to run before the popup is created, because
 * onCreate reads them only once.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.course.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.course.CourseResultListener;
import com.lorlavio.lib_common.common.course.CourseService;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.json.JSONException;

/**
 * 课程或课程分类的操作弹框
 */
public class CourseSetPopup extends BottomPopupView implements View.OnClickListener, CourseResultListener {
    private Context context;

    private IWXAPI wx_api;
    private LinearLayout layout_course_share_chhy;
    private LinearLayout mLayoutUserAction;
    private LinearLayout mLayoutThisAction;

    private LinearLayout mLayoutCourseShareWx;
    private LinearLayout mLayoutCourseSharePyq;
    private LinearLayout mLayoutCourseReport;
    private LinearLayout mLayoutCourseCollect;

    private LinearLayout mLayoutCourseShelves;
    private LinearLayout mLayoutCourseEdit;
    private LinearLayout mLayoutCourseDel;
    private LinearLayout mLayoutCourseComment;
    private ImageView mIvCourseCollect;
    private ImageView mIvCourseComment;
    private TextView mTvCourseCollect;
    private TextView mTvCourseComment;
    private TextView mTvCourseCancel;
    private View view;
    /**
     * Stays true unless the four-argument constructor passes false.
     */
    private boolean showBottom=true;

    /**
     * Picks the panel: true shows the owner panel with its comment state, false the viewer panel
     * with its collect state.
     */
    private boolean mIsSelf;
    /**
     * Set through setmIsCollect and setmIsComment, which do not touch the views; after creation,
     * call setCollectView or setCommentView to show a change.
     */
    private boolean mIsCollect;
    private boolean mIsComment;
    private CourseService courseService = new CourseService();
    /**
     * Read once when the popup is constructed; its user id is sent with every share request.
     */
    UserInfo userToken = JssUserManager.getUserToken();

    private onActionCallback callback;
    private onSelfActionCallback selfCallback;

    private String title;
    private String description;
    private String rq_img_url;
    /**
     * Holds the 80x80 copy made by setThumbImage, or the default share icon once a share has run
     * without one.
     */
    private Bitmap thumbImage;

    public CourseSetPopup(Context context, IWXAPI wx_api, boolean mIsSelf) {
        super(context);
        this.context = context;
        this.wx_api = wx_api;
        this.mIsSelf = mIsSelf;
    }

    public CourseSetPopup(Context context, IWXAPI wx_api, boolean mIsSelf, boolean showBottom) {
        super(context);
        this.context = context;
        this.wx_api = wx_api;
        this.mIsSelf = mIsSelf;
        this.showBottom = showBottom;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mLayoutUserAction = findViewById(R.id.layout_user_action);
        mLayoutThisAction = findViewById(R.id.layout_this_action);

        // Registered before any click listener, so the reply to a share request always reaches
        // onResult.
        courseService.setCourseResultListener(this);
        mLayoutCourseShareWx = findViewById(R.id.layout_course_share_wx);
        mLayoutCourseSharePyq = findViewById(R.id.layout_course_share_pyq);
        mLayoutCourseShareWx.setOnClickListener(this);
        mLayoutCourseSharePyq.setOnClickListener(this);

        mLayoutCourseReport = findViewById(R.id.layout_course_report);
        mLayoutCourseCollect = findViewById(R.id.layout_course_collect);
        mLayoutCourseReport.setOnClickListener(this);
        mLayoutCourseCollect.setOnClickListener(this);

        mLayoutCourseShelves = findViewById(R.id.layout_course_shelves);
        mLayoutCourseEdit = findViewById(R.id.layout_course_edit);
        mLayoutCourseDel = findViewById(R.id.layout_course_del);
        mLayoutCourseComment = findViewById(R.id.layout_course_comment);
        layout_course_share_chhy = findViewById(R.id.layout_course_share_chhy);
        mLayoutCourseShelves.setOnClickListener(this);
        layout_course_share_chhy.setOnClickListener(this);
        mLayoutCourseEdit.setOnClickListener(this);
        mLayoutCourseDel.setOnClickListener(this);
        mLayoutCourseComment.setOnClickListener(this);

        mIvCourseCollect = findViewById(R.id.iv_course_collect);
        mIvCourseComment = findViewById(R.id.iv_course_comment);
        mTvCourseCollect = findViewById(R.id.tv_course_collect);
        mTvCourseComment = findViewById(R.id.tv_course_comment);

        mTvCourseCancel = findViewById(R.id.tv_course_cancel);
        mTvCourseCancel.setOnClickListener(this);
        view = findViewById(R.id.layout_space_line);

        // Only the visible panel has its state applied: setCommentView for the owner,
        // setCollectView for a viewer.
        if(mIsSelf){
            mLayoutUserAction.setVisibility(View.GONE);
            mLayoutThisAction.setVisibility(View.VISIBLE);
            setCommentView();
        }else {
            mLayoutUserAction.setVisibility(View.VISIBLE);
            mLayoutThisAction.setVisibility(View.GONE);
            setCollectView();
        }
        // Runs after the panel choice so it overrides it: with showBottom false, both panels and
        // the divider are hidden whatever mIsSelf is.
        if (!showBottom){
            mLayoutUserAction.setVisibility(View.GONE);
            mLayoutThisAction.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_course_set_layout;
    }

    /**
     * 设置收藏相关图案和文字
     */
    public void setCollectView(){
        // mIsCollect true means the course is already collected, so the entry offers to cancel.
        if(mIsCollect){
            mTvCourseCollect.setText("取消收藏");
            mIvCourseCollect.setImageResource(R.drawable.icon_btn_course_collect_select);
        }else {
            mTvCourseCollect.setText("收藏");
            mIvCourseCollect.setImageResource(R.drawable.icon_btn_course_collect);
        }
    }

    /**
     * 设置课程评论相关图案与文字
     */
    public void setCommentView(){
        // mIsComment true means comments are open, so the entry offers to close them.
        if(mIsComment){
            mTvCourseComment.setText("关闭评论");
            mIvCourseComment.setImageResource(R.drawable.icon_btn_my_column_comment_close);
        }else {
            mTvCourseComment.setText("允许评论");
            mIvCourseComment.setImageResource(R.drawable.icon_btn_my_column_comment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_course_share_chhy:
                // The friend-management callback is null-checked and wrapped so that an exception
                // it throws is printed instead of escaping the click handler.
                try {
                    if (selfCallback != null) {
                        selfCallback.onClickFriendManage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_course_share_wx:
                // 1 sends to a friend chat and 0 to moments; the CourseService call runs even when
                // the double-tap guard in onWxShareMethod skipped the share.
                onWxShareMethod(1);
                courseService.Curriculum_integration(userToken.getUserId());
                break;
            case R.id.layout_course_share_pyq:
                onWxShareMethod(0);
                courseService.Curriculum_integration(userToken.getUserId());
                break;
            case R.id.layout_course_collect:
                // Viewer actions go to callback and owner actions to selfCallback, so the setter
                // matching mIsSelf needs to be called before the popup is shown.
                callback.onCollect();
                break;
            case R.id.layout_course_report:
                callback.onReport();
                break;
            case R.id.layout_course_shelves:
                selfCallback.onShelves();
                break;
            case R.id.layout_course_edit:
                selfCallback.onToEdit();
                break;
            case R.id.layout_course_del:
                selfCallback.onDelete();
                break;
            case R.id.layout_course_comment:
                selfCallback.onCommentSet();
                break;
            case R.id.tv_course_cancel:
                // Only cancel and the share entries dismiss the popup; the other actions leave it
                // open for the callback to handle.
                dismiss();
                break;
        }
    }

    public void setRq_img_url(String rq_img_url) {
        this.rq_img_url = rq_img_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbImage(Bitmap thumbImage) {
        // Stores a scaled copy made with recycle false, so the caller's bitmap is not recycled and
        // stays usable.
        this.thumbImage = createBitmapThumbnail(thumbImage, false);
    }

    public void setmIsCollect(boolean mIsCollect) {
        this.mIsCollect = mIsCollect;
    }

    public void setmIsComment(boolean mIsComment) {
        this.mIsComment = mIsComment;
    }

    /**
     * Returns null for null input; otherwise returns a new bitmap scaled to exactly 80x80 pixels,
     * and recycles the source only when recycle is true.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int THUMB_SIZE = 80;
            Matrix matrix = new Matrix();
            // X and Y are scaled on their own, so the aspect ratio is not kept: a 400x200 image
            // gets factors 0.2 and 0.4 and becomes 80x80.
            matrix.postScale((float) THUMB_SIZE / (float) width, (float) THUMB_SIZE / (float) height);
            Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            if (recycle) {
                bitmap.recycle();
            }

            return bmp;
        }
    }

    /**
     * 朋友圈分享
     * 0 分享到朋友圈
     * 1 分享给朋友
     * */
    private void onWxShareMethod(int wxShare) {
        // Share and dismiss are skipped when Utils.isFastDoubleClick(500) reports a repeat tap, so
        // a double tap sends one request.
        if (!Utils.isFastDoubleClick(500)) { //防止双击
            sendImgToWx(wxShare);
            dismiss();
        }
    }

    /**
     * 微信分享
     * 0 分享到朋友圈
     * 1 分享给朋友
     * */
    private void sendImgToWx(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The link comes from setRq_img_url, and the page object is wrapped in the message shown
        // in the chat.
        webpage.webpageUrl = rq_img_url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // An empty or null title or description falls back to fixed default text, so the card
        // never shows blank.
        msg.title = TextUtils.isEmpty(title) ? "财乎APP" : title;
        msg.description = TextUtils.isEmpty(description) ? "知识创造价值" : description;
        // The fallback icon is written back into the field, so later shares reuse it instead of
        // decoding it again.
        thumbImage = (thumbImage == null) ? BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share) : thumbImage;
        msg.setThumbImage(thumbImage);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // Defaults to a friend chat; the switch changes this only for 0 (moments) and 2
        // (favourites), and any other value keeps the chat.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        switch (scene) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }
        // Needs the IWXAPI passed to the constructor; the result of the share is not handled in
        // this class.
        wx_api.sendReq(req);
    }

    public void setCallback(onActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String requestFunction, int code, String responseResult) throws JSONException {
        // Only replies to the share request are shown, and the toast text is the response body as
        // received.
        if ("Curriculum_integration".equals(requestFunction)) {
            ToastHelper.showToast(getContext(), responseResult);

        }
    }

    /**
     * Failed requests are ignored here, so a failed share request gives no feedback.
     */
    @Override
    public void onError(String requestFunction, int code, String responseResult) {

    }

    public void setSelfCallback(onSelfActionCallback selfCallback) {
        this.selfCallback = selfCallback;
    }

    public interface onActionCallback {
        void onReport();
        void onCollect();
    }

    public interface onSelfActionCallback {
        void onShelves();
        void onToEdit();
        void onDelete();
        void onCommentSet();
        void onClickFriendManage();
    }
}
