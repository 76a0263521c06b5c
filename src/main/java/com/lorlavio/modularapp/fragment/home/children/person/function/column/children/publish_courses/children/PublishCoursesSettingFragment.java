/*
 * Builds the course settings screen, where a column author fills in a course and then saves it as
 * a draft, publishes it, or resubmits it in edit mode. Each widget writes its value into the
 * shared node object and usually marks it changed. After most edits, notifyRightTitleColor and
 * notifyPublishBtn recompute the preview title colour and the button state from the name field and
 * node.aPreview(). initView wires every view and listener first, then intiData pushes the node's
 * saved values back into the widgets, so any filled-in text field passes through its text watcher.
 * Chapters, the description and the preview open as child fragments for a result, market and type
 * come from popups, and images arrive through the upload panels' onNetPath callback.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.utils.upload.UploadUtil;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.popup.PublishPriceExplainPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children.SelectDictionaryFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.base.BasePublishCourses;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.bean.AddChapterBean;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup.CourseChapterPopup;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.view.jss_upload_pane.JssUpLoadPanel;
import com.lorlavio.modularapp.view.rich_editor.RichEditor;
import com.yanzhenjie.durban.Durban;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * One click handler serves every clickable view and switches on the view id. UploadListener
 * receives the results of uploadImage, and the panel callback receives net paths from both upload
 * panels, face_setting and mImgCourseUpload.
 */
public class PublishCoursesSettingFragment extends BasePublishCourses implements View.OnClickListener, UploadListener, JssUpLoadPanel.JssUpLoadPanelCallBack {
    /**
     * Panel for the intro image. It is visible only while the mStvCourseUpload switch is on, and
     * its net path is stored as the node's course intro.
     */
    private JssUpLoadPanel mImgCourseUpload;
    private SuperTextView mStvCourseUpload;
    /**
     * Crop flag for the intro panel. It starts false and becomes true once an intro upload returns
     * a net path in onNetPath.
     */
    private boolean isHaveSelectIntroAlbum;
    private EditText mCourseNameEditText;
    private ImageView mCoursesFace,mCoursesFaceRevise;
    private SuperTextView mCourseSection, mCourseType, mCourseDescription, mSelectMarket;

    /**
     * Request codes passed to startForResult. onFragmentResult compares against the introduction
     * and section codes.
     */
    public static int SELECT_MARKET_CODE = 300;
    public static int COURSES_PREVIEW_CODE = 600;
    public static int ADD_A_SECTION_REQUEST_CODE = 200;
    public static int COURSES_TYPE_CODE = 400;
    public static int COURSES_INTRODUCTION_CODE = 500;

    private LinearLayout layout;
    private TextView mResubmitArticleBtn;
    private SuperButton keepDraftBtn, mPublishArticleBtn;
    private CheckBox mCbCourseFree;
    private CheckBox mCbCourseCharge;
    private View mViewCourseChange;
    private EditText mEtCourseToPrice;//原价价格
    private EditText mEtCoursePrice;//售卖价格
    private EditText mEtCourseVipPrice;//VIP用户价格
    private ImageView mIvPriceExplain;//价格说明
    private SuperTextView mAllowedDownload, mAllowedRate;//允许下载，允许评论
    private SuperTextView watchFree;

    /**
     * Read from the arguments in onCreate. When true, initView shows only the resubmit button and
     * hides the draft and publish buttons.
     */
    private boolean isEdit = false;
    private ColumnBean mColumnBean;
    private CommonToolBar mCommonToolBar;
    private JssUpLoadPanel face_setting;
    /**
     * Crop flag for the cover panel, set the same way as isHaveSelectIntroAlbum but for
     * face_setting.
     */
    private boolean isHaveSelectedFromAlbum;
    private boolean isCharge;

    public PublishCoursesSettingFragment() {
    }

    /**
     * Argument key that newInstance writes and onCreate reads.
     */
    private static String IS_EDIT_KEY = "is_edit_key";

    /**
     * Passes the edit flag through the fragment arguments so that the flag is available again in
     * onCreate before any view is built.
     */
    public static PublishCoursesSettingFragment newInstance(boolean isEdit) {

        Bundle args = new Bundle();
        args.putBoolean(IS_EDIT_KEY, isEdit);
        PublishCoursesSettingFragment fragment = new PublishCoursesSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static String ADD_DIGEST_REQUEST_KEY = "ADD_DIGEST";
    public static String ARTICLE_TYPE_KEY = "ARTICLE_TYPE_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The column bean is loaded here, before initView, so the header can be filled. If there
        // are no arguments, isEdit keeps its default of false.
        super.onCreate(savedInstanceState);
        this.mSuperBackPressedSupport = false;
        mColumnBean = JssUserManager.getColumnBean();
        Bundle arguments = getArguments();
        if (arguments != null) {
            isEdit = arguments.getBoolean(IS_EDIT_KEY);
        }
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_publish_courses_setting;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The author header (column name, qualification and circle-cropped avatar) is filled only
        // when a column bean exists. Otherwise it keeps its layout defaults.
        if (mColumnBean != null) {
            ((TextView) view.findViewById(R.id.spcolumn_name_tv)).setText(mColumnBean.getSpcolumnName());
            ((TextView) view.findViewById(R.id.qualification_name_tv)).setText(mColumnBean.showIdentify());
            ImageView mAuthorImg = view.findViewById(R.id.author_img);
            GlideApp.with(this)
                    .load(mColumnBean.getHeadUrl())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mAuthorImg);
        }
        mCommonToolBar = view.findViewById(R.id.mToolBar);
        mCommonToolBar.setCenterTitle(getString(R.string.release_course));
        mCommonToolBar.setRightTitle(getString(R.string.course_preview));
        mCommonToolBar.setBackgroundResource(R.color.white);
        // The preview opens only when the name is non-empty and node.aPreview() passes. The name
        // is copied into the node first so the preview shows the current text.
        mCommonToolBar.setRightTitleListener(v -> {
            if (!TextUtils.isEmpty(mCourseNameEditText.getText().toString())) {
                if (node.aPreview()) {
                    node.setCourseName(mCourseNameEditText.getText().toString());
                    startForResult(CoursesPreviewFragment.newInstance(node), COURSES_PREVIEW_CODE);
                }
            }
        });
        // When the fragment is nested, back navigation is handed to the parent's back handling.
        // Otherwise this fragment pops itself.
        mCommonToolBar.setNavigationListener(v -> {
            ISupportFragment parentFragment = (ISupportFragment) getParentFragment();
            if (parentFragment != null) {
                parentFragment.onBackPressedSupport();
            } else {
                pop();
            }

        });
        mCourseNameEditText = view.findViewById(R.id.course_name_tv);
        // Every edit refreshes the toolbar colour and the buttons, then syncs the name into the
        // node.
        mCourseNameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyRightTitleColor();
                notifyPublishBtn();
                String s1 = s.toString();
                // The change flag is set only when the text really differs. When intiData sets the
                // saved name back into the field, the watcher sees an equal string and leaves the
                // flag alone.
                if (!node.getCourseName().equals(s1)) {
                    node.setDataChange(true);
                    node.setCourseName(s.toString());
                }
            }
        });
        mCoursesFace = view.findViewById(R.id.courses_face);
        mCoursesFaceRevise = view.findViewById(R.id.courses_face_revise);
        ImageView mUploadCoursesFaceImg = view.findViewById(R.id.ic_upload_img);
        mUploadCoursesFaceImg.setOnClickListener(this);
        mCoursesFaceRevise.setVisibility(View.GONE);
        mCoursesFaceRevise.setOnClickListener(this);
        View frameLayout = view.findViewById(R.id.frame_layout);
        frameLayout.setOnClickListener(this);
        //保持草稿按钮
        keepDraftBtn = view.findViewById(R.id.keep_draft_btn);
        keepDraftBtn.setOnClickListener(this);
        //发布课程按钮
        mPublishArticleBtn = view.findViewById(R.id.publish_course_btn);
        mPublishArticleBtn.setOnClickListener(this);
        //重新提交按钮
        mResubmitArticleBtn = view.findViewById(R.id.to_resubmit_course_btn);
        mResubmitArticleBtn.setOnClickListener(this);
        layout = view.findViewById(R.id.layout);
        mAllowedRate = view.findViewById(R.id.allow_users_to_rate);
        mAllowedDownload = view.findViewById(R.id.allowed_to_download);
        mIvPriceExplain = view.findViewById(R.id.iv_price_explain);//价格说明
        mIvPriceExplain.setOnClickListener(this);
        watchFree = view.findViewById(R.id.watchFree);
        // The mapping is inverted: checked means free, so isCharge becomes 0 and the price block
        // is hidden. Unchecked sets isCharge to 1 and shows the price block again.
        watchFree.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                node.setIsCharge(0);
                rootView.findViewById(R.id.priceSettingLayout).setVisibility(View.GONE);
            }else{
                node.setIsCharge(1);
                rootView.findViewById(R.id.priceSettingLayout).setVisibility(View.VISIBLE);
            }
        });
    // Edit mode hides the layout block and the draft and publish buttons and shows only resubmit.
    // New-course mode does the opposite and also makes the rate switch visible.
    if (isEdit) {
            layout.setVisibility(View.GONE);
            mResubmitArticleBtn.setVisibility(View.VISIBLE);
            mPublishArticleBtn.setVisibility(View.GONE);
            keepDraftBtn.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            mAllowedRate.setVisibility(View.VISIBLE);
            mResubmitArticleBtn.setVisibility(View.GONE);
            mPublishArticleBtn.setVisibility(View.VISIBLE);
            keepDraftBtn.setVisibility(View.VISIBLE);
        }
        // The cover panel is given this fragment, so it can start pickers and deliver net paths
        // back through onNetPath. Cropping starts off because isHaveSelectedFromAlbum is still
        // false here.
        face_setting = view.findViewById(R.id.face_setting);
        face_setting.setCurrentFragment(PublishCoursesSettingFragment.this);
        face_setting.setJssUpLoadPanelCallBack(PublishCoursesSettingFragment.this);
        face_setting.setWithCrop(isHaveSelectedFromAlbum);
        //课时设置
        mCourseSection = view.findViewById(R.id.course_section);
        mCourseSection.setOnClickListener(this);
        //选择市场
        mSelectMarket = view.findViewById(R.id.select_market);
        mSelectMarket.setOnClickListener(this);
        //课程种类
        mCourseType = view.findViewById(R.id.course_type);
        mCourseType.setOnClickListener(this);
        //课程简介
        mCourseDescription = view.findViewById(R.id.course_description);
        mCourseDescription.setOnClickListener(this);
        // Checked stores 0 and unchecked stores 1 as the comment state, and either way the node is
        // marked changed. intiData applies the same 0-means-checked rule when restoring.
        mAllowedRate.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                node.setCommentState(0);
            } else {
                node.setCommentState(1);
            }
            node.setDataChange(true);
        });
        // Same inverted mapping as the rate switch: checked stores download state 0 and unchecked
        // stores 1.
        mAllowedDownload.setSwitchCheckedChangeListener(new SuperTextView.OnSwitchCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    node.setCourseDownloadState(0);
                } else {
                    node.setCourseDownloadState(1);
                }
                node.setDataChange(true);

            }
        });
        mStvCourseUpload = view.findViewById(R.id.stv_course_upload);
        mImgCourseUpload = view.findViewById(R.id.img_course_upload);
        mImgCourseUpload.setCurrentFragment(PublishCoursesSettingFragment.this);
        mImgCourseUpload.setJssUpLoadPanelCallBack(this);
        mImgCourseUpload.setWithCrop(isHaveSelectIntroAlbum);
        // Image clipping is turned off for the intro panel only; the cover panel keeps its
        // default.
        mImgCourseUpload.setImageClip(false);
        // Toggling this switch only flips the add-introduce flag and the panel's visibility. It
        // does not clear an intro URL that was already uploaded.
        mStvCourseUpload.setSwitchCheckedChangeListener(new SuperTextView.OnSwitchCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    node.setAddIntroduce(true);
                    mImgCourseUpload.setVisibility(View.VISIBLE);
                } else {
                    node.setAddIntroduce(false);
                    mImgCourseUpload.setVisibility(View.GONE);
                }
            }
        });
        mCbCourseFree = view.findViewById(R.id.cb_course_free);
        mCbCourseCharge = view.findViewById(R.id.cb_course_charge);
        mViewCourseChange = view.findViewById(R.id.view_course_change);
        mEtCourseToPrice = view.findViewById(R.id.et_course_to_price);
        mEtCoursePrice = view.findViewById(R.id.et_course_price);
        mEtCourseVipPrice = view.findViewById(R.id.et_course_vip_price);
        // The price watchers must be attached before intiData. That way the prices intiData writes
        // into the fields go through the watchers and land in the node.
        addCourseToPriceTextChange();
        addCoursePriceTextChange();
        addCourseVipPriceTextChange();
        intiData();
        // Final refresh, so the buttons match the restored state even when no restored field
        // triggered a watcher.
        notifyPublishBtn();
    }

    /**
     * Copies the node's saved state into the widgets. It runs once from initView, after every
     * listener is in place.
     */
    private void intiData() {
        // A positive charge flag turns the free switch off. Only the value 1 restores prices; any
        // other positive value is rewritten to 0, and the switch still stays off.
        if(node.getIsCharge()>0){
            watchFree.setSwitchIsChecked(false);
            if (node.getIsCharge()==1){//代表收费
                mCbCourseFree.setChecked(false);
                mCbCourseCharge.setChecked(true);
                // Restoration is nested. The original price is shown only when the sale price is
                // above 0, and the VIP price only when the original price is also above 0. For
                // example, price 50, original 0 and VIP 40 shows only 50.
                int coursePrice = node.getPrice();
                if (coursePrice > 0) {
                    mEtCoursePrice.setText(String.valueOf(coursePrice));
                    int currentPrice = node.getOriginPrice();
                    if (currentPrice > 0) {//设置原价的值
                        mEtCourseToPrice.setText(String.valueOf(currentPrice));
                        int currentVipPrice = node.getVipPrice();
                        if (currentVipPrice > 0) {//设置VIP价格的值
                            mEtCourseVipPrice.setText(String.valueOf(currentVipPrice));
                        }
                    }
                }
            }else{//代表免费
                node.setIsCharge(0);
            }
        }else{
            node.setIsCharge(0);
            watchFree.setSwitchIsChecked(true);
        }
        // An empty or null name leaves the field untouched, so the name watcher does not fire.
        String courseName = node.getCourseName();
        if (!TextUtils.isEmpty(courseName)) {
            mCourseNameEditText.setText(courseName);
        }
        // Only a non-empty description triggers the shortened summary in the right-hand text of
        // the description row.
        String courseContent = node.getCourseContent();
        if (courseContent != null && courseContent.length() > 0) {
            showDescription();
        }
        String selectMarketName = node.getSelectMarketName();
        if (selectMarketName != null && selectMarketName.length() > 0) {
            mSelectMarket.setRightString(selectMarketName);
        }
        String coursesTypeName = node.getCoursesTypeName();
        if (coursesTypeName != null && coursesTypeName.length() > 0) {
            mCourseType.setRightString(coursesTypeName);
        }
        // A saved cover URL is shown in the panel. The legacy mCoursesFace view is not updated
        // here.
        String courseNetFaceUrl = node.getCourseNetFaceUrl();
        if (!TextUtils.isEmpty(courseNetFaceUrl)) {
            face_setting.showImage(courseNetFaceUrl);
        }
        // The intro switch is turned on exactly when an intro URL exists, and the panel then shows
        // that image. Otherwise the switch is forced off.
        String courseNetIntro = node.getCourseNetIntro();
        if (!TextUtils.isEmpty(courseNetIntro)) {
            mStvCourseUpload.setSwitchIsChecked(true);
            mImgCourseUpload.showImage(courseNetIntro);
        } else {
            mStvCourseUpload.setSwitchIsChecked(false);
        }
        // State 0 means allowed, so it maps to a checked switch. Any other value leaves the switch
        // unchecked.
        int courseDownloadState = node.getCourseDownloadState();
        boolean isChecked = courseDownloadState == 0;
        mAllowedDownload.setSwitchIsChecked(isChecked);
        int commentState = node.getCommentState();
        boolean b = commentState == 0;
        mAllowedRate.setSwitchIsChecked(b);
        // The summary is the chapter count plus the section string, then the video total formatted
        // into number_video. For example, chapters with 3 and 1 videos give 2 chapters and a total
        // of 4.
        if (node.getAddChapterBeans() != null && !node.getAddChapterBeans().isEmpty()) {
            int sum = 0;
            for (AddChapterBean d : node.getAddChapterBeans()) {
                sum += d.getVideoList().size();
            }
            String desc = node.getAddChapterBeans().size() + getString(R.string.section) + "/" + String.format(getString(R.string.number_video), sum);
            mCourseSection.setRightString(desc);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches every registered click by view id. Ids that are not listed fall through to
        // the default case and do nothing.
        switch (v.getId()) {
            case R.id.course_description://课程简介
                startForResult(CourseIntroductionFragment2.newInstance(), COURSES_INTRODUCTION_CODE);
                break;
            // The charge checkboxes are synced from the node, then decide which list is opened.
            // For example, isCharge 0 checks the free box and opens the list with false, while any
            // other value forces isCharge to 1 and opens it with true.
            case R.id.course_section:
                if(node.getIsCharge()==0) {
                    node.setIsCharge(0);
                    notifyRightTitleColor();
                    notifyPublishBtn();
                    mCbCourseCharge.setChecked(false);
                    mCbCourseFree.setChecked(true);
                } else {
                    mCbCourseCharge.setChecked(true);
                    mCbCourseFree.setChecked(false);
                    node.setIsCharge(1);
                }
                if (mCbCourseFree.isChecked()) {
                    startForResult(CourseSectionListFragment.newInstance(node.getAddChapterBeans(), false), ADD_A_SECTION_REQUEST_CODE);
                } else if(mCbCourseCharge.isChecked()){
                    startForResult(CourseSectionListFragment.newInstance(node.getAddChapterBeans(), true), ADD_A_SECTION_REQUEST_CODE);
                }
                break;
            // The type popup is preselected with the current type id. A selection stores both code
            // and name, marks the node changed, and updates the row text before refreshing the
            // buttons.
            case R.id.course_type:
                SelectDictionaryFragment selectDictionaryFragment2 = new SelectDictionaryFragment(_mActivity)
                        .setSelectWhat("article")
                        .setTitle(getString(R.string.course_type))
                        .setOutSelectedCode(node.getCourseTypeId())
                        .setOnItemSelectedListener(data -> {
                            node.setCourseTypeId(data.getCode());
                            node.setCoursesTypeName(data.getName());
                            node.setDataChange(true);
                            mCourseType.setRightString(node.getCoursesTypeName());
                            notifyPublishBtn();
                        });

                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(selectDictionaryFragment2)
                        .show();
                break;
            // Same flow as the type popup, but for the market id and name, under a fixed title.
            case R.id.select_market:
                SelectDictionaryFragment selectDictionaryFragment = new SelectDictionaryFragment(_mActivity)
                        .setSelectWhat("market")
                        .setTitle("选择市场")
                        .setOutSelectedCode(node.getCourseMarketId())
                        .setOnItemSelectedListener(data -> {
                            node.setCourseMarketId(data.getCode());
                            node.setSelectMarketName(data.getName());
                            node.setDataChange(true);
                            mSelectMarket.setRightString(node.getSelectMarketName());
                            notifyPublishBtn();
                        });
                new XPopup.Builder(_mActivity)
                        .hasShadowBg(true)
                        .asCustom(selectDictionaryFragment)
                        .show();
                // This refresh runs right after the popup is shown, before any selection. The
                // listener refreshes again once an item is picked.
                notifyPublishBtn();
                break;
            case R.id.iv_price_explain:
                PublishPriceExplainPopup priceExplainPopup = new PublishPriceExplainPopup(_mActivity);
                new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(priceExplainPopup).show();
                break;
            case R.id.keep_draft_btn:
                //如果点击过快 直接return 按钮都无响应
                if (Utils.isFastDoubleClick(1000L)) {
                    break;
                }
                // The current text is written into the node and the node is always marked changed
                // before the draft is saved, even when nothing was edited.
                node.setCourseName(mCourseNameEditText.getText().toString());
                node.setDataChange(true);
                jssInterface.keepInDrafts();
                break;
            case R.id.publish_course_btn:
            case R.id.to_resubmit_course_btn:
                // The course charge flag is rebuilt from the widgets. The free switch on, an empty
                // price, or a price of 0 or below gives 0, and a positive price gives 1. For
                // example, price "0" publishes as free.
                if(watchFree.getSwitchIsChecked()){
                    node.setIsCharge(0);
                }else if(TextUtils.isEmpty(mEtCoursePrice.getText())){
                    node.setIsCharge(0);
                    notifyRightTitleColor();
                    notifyPublishBtn();
                }else{
                    if(Integer.parseInt(mEtCoursePrice.getText().toString())<=0){
                        node.setIsCharge(0);
                        notifyRightTitleColor();
                        notifyPublishBtn();
                    }else{
                        node.setIsCharge(1);
                    }
                }
                // When the course is free, every chapter's charge flag is also cleared. This makes
                // the check below report no charged chapter, so the confirmation popup appears.
                if(watchFree.getSwitchIsChecked()){//选择免费
                    if(node.getAddChapterBeans()!=null) {
                        for (int i = 0; i < node.getAddChapterBeans().size(); i++) {
                            node.getAddChapterBeans().get(i).setIsCharge(0);
                        }
                    }
                }
                // With no charged chapter, publishing waits for the popup's confirm callback,
                // which copies the name and publishes. Closing the popup without confirming
                // publishes nothing.
                if(!chapterIsCharge()){
                    CourseChapterPopup courseChapterPopup = new CourseChapterPopup(_mActivity);
                    new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(courseChapterPopup).show();
                    courseChapterPopup.setOnCourseChapterListener(new CourseChapterPopup.OnCourseChapterListener() {
                        @Override
                        public void onCourseChapterConfirm() {
                            node.setCourseName(mCourseNameEditText.getText().toString());
                            jssInterface.publish();
                        }
                    });
                }else{
                    node.setCourseName(mCourseNameEditText.getText().toString());
                    jssInterface.publish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true once any chapter has charge flag 1. The isCharge field is reset to false on
     * each call. Expects the chapter list to be non-null.
     */
    private boolean chapterIsCharge() {
        isCharge = false;
        // Inside onClick the charge flag was just set to 0 or 1, so this condition holds there and
        // the chapter list is always scanned.
        if (node.getIsCharge()>=0) {
            for (int i = 0; i < node.getAddChapterBeans().size(); i++) {
                if(node.getAddChapterBeans().get(i).getIsCharge()==1){
                    isCharge=true;
                    break;
                }
            }
        }
        return isCharge;
    }

    /**
     * A new UploadUtil is created on each call and reports back to this fragment, through
     * onSucceed, onFailed, onProgress and onComplete.
     */
    public void uploadImage(List<FileNode> fileNodes) {
        UploadUtil uploadUtil = new UploadUtil();
        uploadUtil.setFilePath(fileNodes);
        uploadUtil.setUploadListener(this);
        uploadUtil.start();
    }

    /**
     * Shows a plain-text summary of the description on its row. HTML tags are stripped first, so
     * markup does not count toward the length limit.
     */
    private void showDescription() {
        if (mCourseDescription != null) {
            String description = node.getCourseContent();
            if (!TextUtils.isEmpty(description)) {
                String result = RichEditor.delHTMLTag(description);
                if (!TextUtils.isEmpty(result)) {
                    // Text longer than 10 characters keeps its first 9 and gains "...". For
                    // example, 12 characters "abcdefghijkl" become "abcdefghi...", while exactly
                    // 10 characters are shown whole.
                    if (result.length() > 10) {
                        result = result.substring(0, 9) + "...";
                    }
                    mCourseDescription.setRightString(result);
                } else {
                    // An empty stripped result, such as a description made only of tags, is still
                    // written, which blanks the row.
                    mCourseDescription.setRightString(result);
                }
            } else {
                mCourseDescription.setRightString(description);
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        super.onFragmentResult(requestCode, resultCode, bundle);
        // Returning from the introduction screen always refreshes the summary and buttons, even
        // without RESULT_OK or a bundle. The text is read back from the node, not from the bundle.
        if (requestCode == COURSES_INTRODUCTION_CODE) {
            showDescription();
            notifyRightTitleColor();
            notifyPublishBtn();
        }
        // All other handling needs RESULT_OK and a non-null bundle. Otherwise the result is
        // ignored and no refresh runs.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (bundle == null) {
            return;
        }
        if (requestCode == ADD_A_SECTION_REQUEST_CODE) {
            try {
                // The chapter list and its ready-made summary title both come from the bundle. If
                // the cast throws, the exception is only logged and the node keeps its previous
                // chapters.
                List<AddChapterBean> courses_section_key = (ArrayList) bundle.getSerializable("result_courses_section_key");
                node.setAddChapterBeans(courses_section_key);
                String courses_section_title_key = bundle.getString("result_courses_section_title_key");
                mCourseSection.setRightString(courses_section_title_key);
                node.setDataChange(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("", "");
        }
        // Every OK result with a bundle ends with a refresh, whatever its request code.
        notifyRightTitleColor();
        notifyPublishBtn();
    }

    /**
     * Handles an upload started by uploadImage. The load-success state is shown on the cover view
     * for any media type, but only media type 1 updates the cover.
     */
    @Override
    public void onSucceed(FileNode node) {
        showLoadSuccess(mCoursesFace);
        if (node.getMediaType() == 1) {
            GlideApp.with(this)
                    .load(node.getFileNetPath())
                    .centerCrop()
                    .into(mCoursesFace);
            mCoursesFaceRevise.setVisibility(View.VISIBLE);
            // The explicit this.node is needed because the callback parameter named node shadows
            // the field.
            this.node.setCourseNetFaceUrl(node.getFileNetPath());
            this.node.setDataChange(true);
            notifyRightTitleColor();
            notifyPublishBtn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            List<String> selectPaths = Durban.parseResult(data);
            String file = "file://" + selectPaths.get(0);
            Log.d("onActivityResult", "file: " + file);
            GlideApp.with(this).load(file).override(Target.SIZE_ORIGINAL).into(mCoursesFace);
            notifyRightTitleColor();
            notifyPublishBtn();
        }
    }

    @Override
    public void onFailed(String msg, String errorCode, String errorMsg) {
        // The upload error message is shown as a toast, the cover view is switched to its failed
        // state, and dismiss() is called.
        ToastUtil.initToast(errorMsg);
        showLoadFailed(mCoursesFace);
        dismiss();
    }

    @Override
    public void onProgress(long bytesWrite, long totalSize) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNetPath(int viewId, String netPath) {
        // The first successful upload turns the crop flag on for its panel, and it stays on.
        if (viewId == R.id.face_setting) {
            // The cover's net URL goes into the node, where intiData reads it back later as the
            // face URL.
            node.setCourseNetFaceUrl(netPath);
            node.setDataChange(true);
            isHaveSelectedFromAlbum = true;
            face_setting.setWithCrop(isHaveSelectedFromAlbum);
        } else if (viewId == R.id.img_course_upload) {
            // The intro image's net URL is stored separately from the cover. intiData uses its
            // presence to turn the intro switch on.
            node.setCourseNetIntro(netPath);
            node.setDataChange(true);
            isHaveSelectIntroAlbum = true;
            mImgCourseUpload.setWithCrop(isHaveSelectIntroAlbum);
        }
        notifyRightTitleColor();
        notifyPublishBtn();
    }

    @Override
    public void onNativePath(int viewId, String nativePath) {

    }

    /**
     * The preview title is highlighted yellow only when the name is filled, node.aPreview()
     * passes, and the charge checkbox is not checked with an empty price. Every other case is
     * grey. The check reads the checkbox, not the free switch.
     */
    private void notifyRightTitleColor() {
        if (!TextUtils.isEmpty(mCourseNameEditText.getText().toString())) {
            if(mCbCourseCharge.isChecked() && TextUtils.isEmpty(mEtCoursePrice.getText().toString())){
                //选择收费价格未填写
                mCommonToolBar.setRightTitleColor(R.color.gray_0);
            }else{
                if (node.aPreview()) {
                    mCommonToolBar.setRightTitleColor(R.color.yellow_f5a200);
                } else {
                    mCommonToolBar.setRightTitleColor(R.color.gray_0);
                }
            }
        } else {
            mCommonToolBar.setRightTitleColor(R.color.gray_0);
        }
    }

    /**
     * Publish and resubmit are enabled only when the name is filled in and node.aPreview() passes.
     * When the name is empty, both buttons are disabled here.
     */
    private void notifyPublishBtn() {
        // The draft button is only restyled here, never disabled, so saving a draft stays possible
        // with an empty name.
        int brown_DDB888 = ContextCompat.getColor(_mActivity, R.color.brown_DDB888);
        int brown_EBE3D8 = ContextCompat.getColor(_mActivity, R.color.brown_EBE3D8);
        if (!TextUtils.isEmpty(mCourseNameEditText.getText().toString())) {
            if (node.aPreview()) {
                mPublishArticleBtn.setShapeSolidColor(brown_DDB888).setUseShape();
                keepDraftBtn.setShapeStrokeColor(brown_DDB888).setUseShape();
                keepDraftBtn.setTextColor(brown_DDB888);
                mPublishArticleBtn.setEnabled(true);
                mResubmitArticleBtn.setEnabled(true);
            } else {
                mPublishArticleBtn.setShapeSolidColor(brown_EBE3D8).setUseShape();
                keepDraftBtn.setShapeStrokeColor(brown_EBE3D8).setUseShape();
                keepDraftBtn.setTextColor(brown_EBE3D8);
                mPublishArticleBtn.setEnabled(false);
                mResubmitArticleBtn.setEnabled(false);
            }
        } else {
            mPublishArticleBtn.setShapeSolidColor(brown_EBE3D8).setUseShape();
            keepDraftBtn.setShapeStrokeColor(brown_EBE3D8).setUseShape();
            keepDraftBtn.setTextColor(brown_EBE3D8);
            mPublishArticleBtn.setEnabled(false);
            mResubmitArticleBtn.setEnabled(false);
        }
    }

    private void addCourseVipPriceTextChange() {
        // VIP price watcher. It keeps the field within limits and stores the parsed value. It does
        // not refresh the toolbar or the buttons.
        mEtCourseVipPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Leading zeros are removed by setting the stripped text, which fires this watcher
                // again, and that second pass stores the value. For example, "007" becomes "7". A
                // lone "0" is length 1 and is stored as 0.
                if (str.length() > 1 && str.startsWith("0")) {
                    //去掉开头的0
                    String replace = str.replaceFirst("^0+", "");
                    mEtCourseVipPrice.setText(replace);
                    mEtCourseVipPrice.setSelection(replace.length());
                } else {
                    if (!TextUtils.isEmpty(str)) {
                        // The length test comes first and short-circuits, so an over-long paste
                        // such as "1234567" is cut to "12345" without being parsed.
                        if (str.length() > 6 || Integer.parseInt(str) > 200000) {
                            mEtCourseVipPrice.setText(mEtCourseVipPrice.getText().toString().substring(0, 5));
                            mEtCourseVipPrice.setSelection(mEtCourseVipPrice.length());
                            ToastHelper.showToast(_mActivity, "原价价格不能超过20万");
                            //截断后的值已在重新触发的回调中保存
                            return;
                        }
                        // Clearing the field stores nothing, so the node keeps the last VIP price
                        // that was typed.
                        node.setDataChange(true);
                        node.setVipPrice(Integer.parseInt(str));
                    }
                }
            }
        });
    }

    private void addCourseToPriceTextChange() {
        // Original price watcher. It uses the same leading-zero and limit rules as the VIP field
        // and also does not refresh the buttons.
        mEtCourseToPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (str.length() > 1 && str.startsWith("0")) {
                    //去掉开头的0
                    String replace = str.replaceFirst("^0+", "");
                    mEtCourseToPrice.setText(replace);
                    mEtCourseToPrice.setSelection(replace.length());
                } else {
                    if (!TextUtils.isEmpty(str)) {
                        // The limit is inclusive. For example, 200000 is stored as is, while
                        // 200001 fails the test and is cut to its first five characters, 20000.
                        if (str.length() > 6 || Integer.parseInt(str) > 200000) {
                            mEtCourseToPrice.setText(mEtCourseToPrice.getText().toString().substring(0, 5));
                            mEtCourseToPrice.setSelection(mEtCourseToPrice.length());
                            ToastHelper.showToast(_mActivity, "原价价格不能超过20万");
                            //截断后的值已在重新触发的回调中保存
                            return;
                        }
                        // Clearing the field stores nothing, so the previous original price stays
                        // in the node.
                        node.setDataChange(true);
                        node.setOriginPrice(Integer.parseInt(str));
                    }
                }
            }
        });
    }

    private void addCoursePriceTextChange() {
        // Sale price watcher. This is the only price field whose changes refresh the preview
        // colour and buttons, because both depend on whether a price is entered.
        mEtCoursePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // The stripped text is set back into the field, and the re-fired watcher stores
                // it. For example, "0050" becomes "50".
                if (str.length() > 1 && str.startsWith("0")) {
                    //去掉开头的0
                    String replace = str.replaceFirst("^0+", "");
                    mEtCoursePrice.setText(replace);
                    mEtCoursePrice.setSelection(replace.length());

                } else {
                    if (!TextUtils.isEmpty(str)) {
                        if (str.length() > 6 || Integer.parseInt(str) > 200000) {
                            // Anything above 200000 is cut to its first five characters, and the
                            // re-fired watcher stores the result. Typing digit by digit, this only
                            // happens at six digits, so 250000 becomes 25000, and the selection
                            // is put at the end of the cut text.
                            mEtCoursePrice.setText(mEtCoursePrice.getText().toString().substring(0, 5));
                            mEtCoursePrice.setSelection(mEtCoursePrice.length());
                            ToastHelper.showToast(_mActivity, "销售价格不能超过20万");
                            //截断后的值已在重新触发的回调中保存
                            return;
                        }
                        node.setDataChange(true);
                        node.setPrice(Integer.parseInt(str));
                    }
                    // The refresh also runs when the field is emptied, so clearing the price with
                    // charging checked greys the preview title straight away.
                    notifyRightTitleColor();
                    notifyPublishBtn();
                }
            }
        });
    }
}
