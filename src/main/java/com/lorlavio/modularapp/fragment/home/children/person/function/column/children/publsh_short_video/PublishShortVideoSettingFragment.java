/*
 * Settings screen for publishing a short video. It fills its widgets from the `node` object
 * inherited from the base class, writes each edit back into that node, and hands publishing and
 * draft saving to `jssInterface`. Text watchers, switches, dictionary popups and result callbacks
 * each change node fields, then call `notifyRightTitleColor` and `notifyPublishBtn`, which
 * recompute the toolbar and button states from the node. `intiData` runs at the end of `initView`,
 * after the watchers are attached, so values it puts into fields also pass through them. The edit
 * flag comes in through the arguments set by `newInstance`; in this class it only changes which
 * buttons show and the publish label.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.DictionaryBean;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.CloudVideoInfo;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.popup.PublishPriceExplainPopup;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children.SelectDictionaryFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_courses.children.AddCourseSectionFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.video.UploadVideoFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.view.jss_upload_pane.JssUpLoadPanel;
import com.yanzhenjie.durban.Durban;

import me.yokeyword.fragmentation.ISupportFragment;

public class PublishShortVideoSettingFragment extends BasePublishSmallVideo implements View.OnClickListener, UploadListener, JssUpLoadPanel.JssUpLoadPanelCallBack, CompoundButton.OnCheckedChangeListener {
    /**
     * Argument key written by newInstance and read back in onCreate; both sides must use the same
     * key for the edit flag to arrive.
     */
    private static String IS_EDIT_KEY = "is_edit_key";

    /**
     * When true, initView hides both draft views and relabels the publish button; it stays false
     * if no arguments were set.
     */
    private boolean isEdit = false;

    /**
     * Puts the edit flag into the fragment arguments rather than a field, so the framework keeps
     * it when it recreates the fragment.
     */
    public static PublishShortVideoSettingFragment newInstance(boolean isEdit) {
        Bundle mBundle = new Bundle();
        mBundle.putBoolean(IS_EDIT_KEY, isEdit);
        PublishShortVideoSettingFragment fragment = new PublishShortVideoSettingFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }


    private CheckBox mCbCourseFree;
    private CheckBox mCbCourseCharge;

    public static int COURSES_TYPE_CODE = 400;

    public static int SELECT_MARKET_CODE = 300;


    public static String ADD_DIGEST_REQUEST_KEY = "ADD_DIGEST";

    public static String ARTICLE_TYPE_KEY = "ARTICLE_TYPE_KEY";

    private ColumnBean mColumnBean;
    /**
     * 标题栏
     */
    private CommonToolBar mCommonToolBar;
    /**
     * 课程标题
     */
    private EditText mCourseNameEditText;
    /**
     * 校验过的封面图
     */
    private ImageView mCoursesFace;
    /**
     * 删除封面图
     */
    private ImageView mCoursesFaceRevise;
    /**
     * 课程分类
     */
    private SuperTextView mCourseType;

    /**
     * 选择市场
     */
    private SuperTextView mSelectMarket;
    /**
     * 保存草稿
     */
    private SuperButton keepDraftBtn;
    /**
     * 发布课程
     */
    private SuperButton mPublishArticleBtn;
    /**
     * 允许用户评价
     */
    private SuperTextView mAllowedRate;


    @Override
    protected Object setLayout() {
        return R.layout.fragment_publish_shortvideo_setting;
    }

    /**
     * 能否收费
     */
    private boolean isCharge;

    private boolean isHaveSelectedFromAlbum;

    /**
     * Cover upload panel; initView registers this fragment as its current fragment and as its
     * callback.
     */
    private JssUpLoadPanel face_setting;

    /**
     * Video slot: tapping it opens the video picker, and it later shows the chosen video's cover
     * or the node's mediaId.
     */
    private ImageView add_video;

    /**
     * Charge switch: checked means free (isCharge 0, price block hidden), unchecked means charged
     * (isCharge 1, price block shown).
     */
    private SuperTextView watchFree;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;
        //获取个人信息
        mColumnBean = JssUserManager.getColumnBean();
        // Arguments are null when the fragment is built without newInstance; isEdit then keeps its
        // default of false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isEdit = bundle.getBoolean(IS_EDIT_KEY);
        }
    }

    /**
     * 价格说明
     */
    private ImageView mIvPriceExplain;

    /**
     * The author header is filled only when onCreate found a column bean; otherwise its views keep
     * their layout defaults.
     */
    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        //显示用户信息
        if (mColumnBean != null) {
            ((TextView) rootView.findViewById(R.id.spcolumn_name_tv)).setText(mColumnBean.getSpcolumnName());
            ((TextView) rootView.findViewById(R.id.qualification_name_tv)).setText(mColumnBean.showIdentify());
            ImageView authorImage = rootView.findViewById(R.id.author_img);
            // Loads the author avatar through Glide with a circle crop applied.
            GlideApp.with(this)
                    .load(mColumnBean.getHeadUrl())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(authorImage);
        }

        mCommonToolBar = rootView.findViewById(R.id.mToolBar);
        mCommonToolBar.setCenterTitle(getString(R.string.shortvideo_market));
        mCommonToolBar.setBackgroundResource(R.color.white);
        // When nested, the back arrow defers to the parent fragment's own back handling so the
        // parent decides what closes; without a parent this fragment pops itself.
        mCommonToolBar.setNavigationListener(v -> {
            ISupportFragment parentFragment = (ISupportFragment) getParentFragment();
            if (parentFragment != null) {
                parentFragment.onBackPressedSupport();
            } else {
                pop();
            }
        });

        mCourseNameEditText = rootView.findViewById(R.id.course_name_tv);
        // Each edit copies the whole field into the node title and refreshes both indicators, so
        // the node title follows the field.
        mCourseNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String title = s.toString();
                node.setTitle(title);
                notifyRightTitleColor();
                notifyPublishBtn();
            }
        });
        mCoursesFace = rootView.findViewById(R.id.courses_face);
        mCoursesFaceRevise = rootView.findViewById(R.id.courses_face_revise);

        rootView.findViewById(R.id.ic_upload_img).setOnClickListener(this);
        // The delete-cover icon starts hidden; onSucceed shows it once an image upload succeeds.
        mCoursesFaceRevise.setVisibility(View.GONE);
        mCoursesFaceRevise.setOnClickListener(this);
        rootView.findViewById(R.id.frame_layout).setOnClickListener(this);
        keepDraftBtn = rootView.findViewById(R.id.keep_draft_btn);
        keepDraftBtn.setOnClickListener(this);
        // Starts disabled; the notifyPublishBtn call at the end of initView enables it as soon as
        // the node holds any content.
        keepDraftBtn.setEnabled(false);
        mPublishArticleBtn = rootView.findViewById(R.id.publish_course_btn);
        mPublishArticleBtn.setOnClickListener(this);
        mAllowedRate = rootView.findViewById(R.id.allow_users_to_rate);

        mIvPriceExplain = rootView.findViewById(R.id.iv_price_explain);
        // In edit mode the draft button and its spacer both disappear, leaving only the resubmit
        // action.
        if (isEdit) {
            rootView.findViewById(R.id.keep_draft_btn_middle).setVisibility(View.GONE);
            keepDraftBtn.setVisibility(View.GONE);
            mPublishArticleBtn.setText("重新提交");
        }
        mIvPriceExplain.setOnClickListener(this);

        watchFree = (SuperTextView) rootView.findViewById(R.id.watchFree);
        watchFree.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                node.setIsCharge(0);
                this.rootView.findViewById(R.id.priceSettingLayout).setVisibility(View.GONE);
                notifyPublishBtn();
            } else {
                node.setIsCharge(1);
                this.rootView.findViewById(R.id.priceSettingLayout).setVisibility(View.VISIBLE);
                notifyPublishBtn();
            }
        });

        add_video = rootView.findViewById(R.id.add_video);
        add_video.setOnClickListener(this);
        face_setting = rootView.findViewById(R.id.face_setting);
        face_setting.setCurrentFragment(this);
        face_setting.setJssUpLoadPanelCallBack(this);
        // Starts false, so the first cover pick has no crop; onNetPath sets it after an upload.
        face_setting.setWithCrop(isHaveSelectedFromAlbum);


        mSelectMarket = rootView.findViewById(R.id.select_market);
        mSelectMarket.setOnClickListener(this);

        // 课程分类
        mCourseType = rootView.findViewById(R.id.course_type);
        mCourseType.setOnClickListener(this);
        // Switch on maps to commentState 0 and off to 1, the reverse of the check in intiData;
        // this marks the node changed but does not refresh the buttons.
        mAllowedRate.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            int commentState = isChecked ? 0 : 1;
            node.setCommentState(commentState);
            node.setDataChange(true);

        });


        mCbCourseFree = rootView.findViewById(R.id.cb_course_free);
        mCbCourseFree.setOnCheckedChangeListener(this);

        mCbCourseCharge = rootView.findViewById(R.id.cb_course_charge);
        mCbCourseCharge.setOnCheckedChangeListener(this);

        mViewCourseChange = rootView.findViewById(R.id.view_course_change);

        mEtCourseToPrice = rootView.findViewById(R.id.et_course_to_price);
        mEtCoursePrice = rootView.findViewById(R.id.et_course_price);
        mEtCourseVipPrice = rootView.findViewById(R.id.et_course_vip_price);
        // The price watchers are attached before intiData, so the prices it writes into the fields
        // are parsed and stored by them.
        addCourseToPriceTextChange();
        addCoursePriceTextChange();
        addCourseVipPriceTextChange();
        intiData();
        // Final refresh so the buttons match whatever the node already held when the screen
        // opened.
        notifyPublishBtn();

    }


    /**
     * 根据节点内容初始化数据
     */
    private void intiData() {

        // Values of 0 or below become 0 and set the switch to free. A value of 1 sets up the
        // charged layout. Any other value, for example 2, is reset to 0 without touching the
        // switch or the price block.
        int isCharge = node.getIsCharge();
        if (isCharge <= 0) {
            node.setIsCharge(0);
            watchFree.setSwitchIsChecked(true);
            rootView.findViewById(R.id.priceSettingLayout).setVisibility(View.GONE);

        } else if (node.getIsCharge() == 1) {//付费
            watchFree.setSwitchIsChecked(false);
            rootView.findViewById(R.id.priceSettingLayout).setVisibility(View.VISIBLE);
            mCbCourseFree.setChecked(false);
            mCbCourseCharge.setChecked(true);
            // The prices load as a chain: the origin price shows only if the edit price is above
            // 0, and the VIP price only if the origin price is also above 0.
            if (node.getEditPrice() > 0.00d) {
                mEtCoursePrice.setText(String.valueOf(node.getEditPrice()));
                if (node.getOriginPrice() > 0) {
                    mEtCourseToPrice.setText(String.valueOf(node.getOriginPrice()));
                    if (node.getVipPrice() > 0) {
                        mEtCourseVipPrice.setText(String.valueOf(node.getVipPrice()));
                    }
                }
            }
        } else {
            node.setIsCharge(0);
        }

        boolean commentState = node.getCommentState() == 0;
        mAllowedRate.setSwitchIsChecked(commentState);

        String title = node.getTitle();
        if (!TextUtils.isEmpty(title)) {
            // Setting the text fires the title watcher, which writes the same title back to the
            // node and refreshes the indicators.
            mCourseNameEditText.setText(title);
        }

        String mediaId = node.getMediaId();
        // mediaId is loaded with Glide as an image into the video slot, fitted to center, with the
        // default cover as a placeholder.
        if (!CommonUtil.isEmpty(mediaId)) {
            GlideApp.with(this).load(mediaId).placeholder(R.mipmap.ic_default_article_cover).fitCenter()
                    .into(add_video);
        }

        String selectMarketName = node.getSelectMarketName();
        if (selectMarketName != null && selectMarketName.length() > 0) {
            mSelectMarket.setRightString(selectMarketName);
        }

        String smallVideoTypeName = node.getSmallVideoTypeName();
        if (smallVideoTypeName != null && smallVideoTypeName.length() > 0) {
            mCourseType.setRightString(smallVideoTypeName);
        }

        String titleUrl = node.getTitleUrl();
        if (!TextUtils.isEmpty(titleUrl)) {
            // Restores a cover that was uploaded earlier into the upload panel.
            face_setting.showImage(titleUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_market:
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mCourseNameEditText.getWindowToken(), 0);

                // The popup preselects the node's current market code. Picking an item stores its
                // code and name, marks the node changed, updates the label and refreshes the
                // buttons.
                new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(new SelectDictionaryFragment(_mActivity).setSelectWhat("market").setTitle("选择市场").setOutSelectedCode(node.getMarketId()).setOnItemSelectedListener(new SelectDictionaryFragment.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(DictionaryBean selectData) {
                        node.setMarketId(selectData.getCode());
                        node.setSelectMarketName(selectData.getName());
                        node.setDataChange(true);
                        mSelectMarket.setRightString(node.getSelectMarketName());
                        notifyPublishBtn();
                    }
                })).show();

                // This runs right after the popup is shown, before any choice is made, so it
                // reflects the state from before the selection.
                notifyPublishBtn();
                break;
            case R.id.ic_upload_img:
            case R.id.courses_face_revise:
            case R.id.frame_layout:
                break;
            case R.id.publish_course_btn://发布课程
            case R.id.to_resubmit_course_btn:
                // Settles isCharge before publishing. An empty price field forces free whatever
                // the switch says; for example, a charged node with no price is published with
                // isCharge 0. With a price entered, the node's current flag decides, and the two
                // checkboxes are synced to match.
                if (TextUtils.isEmpty(mEtCoursePrice.getText())) {
                    node.setIsCharge(0);
                    notifyRightTitleColor();
                    notifyPublishBtn();
                } else if (node.getIsCharge() == 0) {
                    node.setIsCharge(0);
                    notifyRightTitleColor();
                    notifyPublishBtn();

                    mCbCourseCharge.setChecked(false);
                    mCbCourseFree.setChecked(true);
                } else {
                    node.setIsCharge(1);
                    mCbCourseCharge.setChecked(true);
                    mCbCourseFree.setChecked(false);

                }

                // Copies the field once more just before publishing, so the node title equals the
                // visible text.
                node.setTitle(mCourseNameEditText.getText().toString());//自动保存标题
                // Publishing is delegated to jssInterface, which works from the node filled in
                // above.
                jssInterface.publish();
                break;
            case R.id.course_type: {
                // 隐藏键盘
                InputMethodManager imm1 = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(mCourseNameEditText.getWindowToken(), 0);

                // Same popup flow as the market picker, but it lists the "article" dictionary and
                // writes the node's typeId and short-video type name.
                new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(new SelectDictionaryFragment(_mActivity).setSelectWhat("article").setTitle(getString(R.string.shortvideo_type)).setOutSelectedCode(node.getTypeId()).setOnItemSelectedListener(new SelectDictionaryFragment.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(DictionaryBean selectData) {
                        node.setTypeId(selectData.getCode());
                        node.setSmallVideoTypeName(selectData.getName());
                        node.setDataChange(true);
                        mCourseType.setRightString(node.getSmallVideoTypeName());
                        notifyPublishBtn();
                    }
                })).show();
            }

            break;
            case R.id.keep_draft_btn:
                node.setTitle(mCourseNameEditText.getText().toString());//自动保存标题
                node.setDataChange(true);
                // Title and change flag are set first so the draft saves the current field text.
                jssInterface.keepInDrafts();
                break;
            case R.id.allow_users_to_rate: //允许用户评价
                break;
            case R.id.iv_price_explain://价格制定说明
                PublishPriceExplainPopup publishPriceExplainPopup = new PublishPriceExplainPopup(_mActivity);
                new XPopup.Builder(_mActivity).hasShadowBg(true).asCustom(publishPriceExplainPopup).show();
                break;
            case R.id.add_video:
                // Opens the video picker and waits for its result under SELECT_VIDEO_CODE; the
                // result is handled in onFragmentResult.
                startForResult(UploadVideoFragment.newInstance(102), AddCourseSectionFragment.SELECT_VIDEO_CODE);
                break;
            default:
                break;
        }
    }

    public static int COURSES_PREVIEW_CODE = 600;

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Cancelled or data-less results return without refreshing anything.
        if (resultCode != RESULT_OK) return;
        if (data == null) return;
        if (requestCode == AddCourseSectionFragment.SELECT_VIDEO_CODE) {
            try {
                // Reads the picked video from the result bundle. Any exception here, such as a
                // failed cast, is printed and skips the rest of the update, but the refresh below
                // still runs.
                CloudVideoInfo tv = (CloudVideoInfo) data.getSerializable("result_date_key");
                if (tv != null) {
                    node.setMediaId(tv.getMediaId());
                    // An empty size string is stored as "0", so the node always gets some size
                    // text.
                    if (!CommonUtil.isEmpty(tv.getSizeStr())) {
                        node.setSize(tv.getSizeStr());
                    } else {
                        node.setSize("0");
                    }
                    // The cover picture URL is stored as the media URL and is also shown in the
                    // video slot.
                    node.setMediaUrl(tv.getVideoCoverPic());
                    // The row's duration is held as text (the long getter answers 0): its seconds, as the row shows them.
                    node.setDuration(StringUtils.transformFromVideoTime(StringUtils.transformToVideoTime(tv.getVideoDurationString())));
                    GlideApp.with(this).load(tv.getVideoCoverPic())
                            .placeholder(R.mipmap.ic_default_article_cover).centerCrop()
                            .into(add_video);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("", "");
        }
        // Both indicators refresh for every OK result that carries data, whatever its request
        // code.
        notifyRightTitleColor();
        notifyPublishBtn();
    }


    //上传成功失败
    @Override
    public void onComplete() {
    }

    @Override
    public void onFailed(String errorCode, String errorDescription, String errorMessage) {
        // Shows the error message, marks the cover view as failed and closes the progress UI
        // through dismiss.
        ToastHelper.showToast(getContext(), errorMessage);
        showLoadFailed(mCoursesFace);
        dismiss();
    }

    @Override
    public void onNativePath(int mediaType, String filePath) {

    }

    @Override
    public void onProgress(long current, long max) {

    }

    @Override
    public void onSucceed(FileNode fileNode) {

        // The cover view is marked successful for any media type, but only type 1 updates the
        // cover, the delete icon and the node.
        showLoadSuccess(mCoursesFace);
        // 1 表示图片
        if (fileNode.getMediaType() == 1) {
            GlideApp.with(this).load(fileNode.getFileNetPath()).
                    centerCrop().into(mCoursesFace);
            mCoursesFaceRevise.setVisibility(View.VISIBLE);
            // The uploaded image's network path becomes the node's title URL, which intiData later
            // restores into the upload panel.
            node.setTitleUrl(fileNode.getFileNetPath());
            node.setDataChange(true);
            notifyRightTitleColor();
            notifyPublishBtn();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 with an OK result is handled; only the first path in the crop
        // result is used.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            String rawPath = Durban.parseResult(data).get(0);
            String realPath = "file://" + rawPath;
            Log.d("onActivityResult", "file: " + realPath);

            GlideApp.with(this).load(realPath)
                    .override(Target.SIZE_ORIGINAL)
                    .into(mCoursesFace);
            notifyRightTitleColor();
            notifyPublishBtn();
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // No case takes any action; the checkboxes registered with this listener change nothing
        // here.
        int id = buttonView.getId();
        switch (id) {
            case R.id.allow_users_to_rate:
                break;
            default:
                break;
        }
    }

    private View mViewCourseChange;
    private EditText mEtCourseToPrice;


    private EditText mEtCoursePrice;

    private EditText mEtCourseVipPrice;


    private void addCoursePriceTextChange() {
        mEtCoursePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String price = editable.toString();
                if (price.length() > 1 && price.startsWith("0")) {
                    // Strips leading zeros; the lookahead keeps the last character, so "007"
                    // becomes "7" and "00" becomes "0", and a single "0" is skipped by the length
                    // check. The setText call re-enters this watcher with the cleaned text, which
                    // stores the price, so this pass returns.
                    price = price.replaceFirst("^0+(?=.)", "");
                    mEtCoursePrice.setText(price);
                    mEtCoursePrice.setSelection(price.length());
                    return;
                } else {
                    if (!TextUtils.isEmpty(price)) {
                        // Text longer than 6 digits is treated as over the limit, so parseInt
                        // never overflows. For example, "250000" is cut to "25000" and "1234567"
                        // to "12345"; both are at most 99999, so the nested pass accepts them.
                        int maxPrice = price.length() > 6 ? Integer.MAX_VALUE : Integer.parseInt(price);
                        if (maxPrice > 200000) {
                            mEtCoursePrice.setText(mEtCoursePrice.getText().toString().substring(0, 5));
                            mEtCoursePrice.setSelection(mEtCoursePrice.length());
                            ToastHelper.showToast(_mActivity, "销售价格不能超过20万");
                            // the shortened text has already been stored by the nested callback
                            return;
                        }
                        // Empty text skips this block, so clearing the field leaves the previously
                        // stored price in the node.
                        node.setDataChange(true);
                        node.setPrice(Integer.parseInt(price));
                    }

                }

                notifyRightTitleColor();
                notifyPublishBtn();
            }
        });
    }

    private void addCourseToPriceTextChange() {
        mEtCourseToPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String originStr = s.toString();
                // Same zero-stripping and 200000 limit as the sale price. Here the nested setText
                // pass does the storing and refreshing, and the outer pass simply ends.
                if (originStr.length() > 1 && originStr.startsWith("0")) {
                    String originStrNew = originStr.replaceFirst("^0+(?=.)", "");
                    mEtCourseToPrice.setText(originStrNew);
                    mEtCourseToPrice.setSelection(originStrNew.length());
                } else {
                    if (!TextUtils.isEmpty(originStr)) {
                        int maxToPrice = originStr.length() > 6 ? Integer.MAX_VALUE : Integer.parseInt(originStr);
                        if (maxToPrice > 200000) {
                            mEtCourseToPrice.setText(mEtCourseToPrice.getText().toString().substring(0, 5));
                            mEtCourseToPrice.setSelection(mEtCourseToPrice.length());
                            ToastHelper.showToast(_mActivity, "原价价格不能超过20万");
                            // the shortened text has already been stored by the nested callback
                            return;
                        }
                        node.setDataChange(true);
                        node.setOriginPrice(Integer.parseInt(originStr));
                    } else {
                        // Unlike the sale price, clearing this field resets the stored origin
                        // price to 0.
                        node.setOriginPrice(0);
                    }
                    notifyRightTitleColor();
                    notifyPublishBtn();
                }
            }
        });
    }

    private void addCourseVipPriceTextChange() {
        mEtCourseVipPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rules as the origin price, except that empty text leaves the stored VIP
                // price as it was, and this watcher never refreshes the indicators.
                String originStr = s.toString();
                if (originStr.length() > 1 && originStr.startsWith("0")) {
                    String originStrNew = originStr.replaceFirst("^0+(?=.)", "");
                    mEtCourseVipPrice.setText(originStrNew);
                    mEtCourseVipPrice.setSelection(originStrNew.length());
                } else {
                    if (!TextUtils.isEmpty(originStr)) {
                        int maxToPrice = originStr.length() > 6 ? Integer.MAX_VALUE : Integer.parseInt(originStr);
                        if (maxToPrice > 200000) {
                            mEtCourseVipPrice.setText(mEtCourseVipPrice.getText().toString().substring(0, 5));
                            mEtCourseVipPrice.setSelection(mEtCourseVipPrice.length());
                            ToastHelper.showToast(_mActivity, "原价价格不能超过20万");
                            // the shortened text has already been stored by the nested callback
                            return;
                        }
                        node.setDataChange(true);
                        node.setVipPrice(Integer.parseInt(originStr));
                    }
                }
            }
        });
    }

    /**
     * The toolbar's right title turns yellow only when the title is non-empty, the charge checkbox
     * is not checked with an empty price, and node.aPreview() is true. For example, a title with
     * the charge box checked and no price stays gray.
     */
    private void notifyRightTitleColor() {
        if (!TextUtils.isEmpty(mCourseNameEditText.getText().toString())) {
            if (mCbCourseCharge.isChecked() && TextUtils.isEmpty(mEtCoursePrice.getText().toString())) {
                mCommonToolBar.setRightTitleColor(R.color.gray_0);
                return;
            }

            if (node.aPreview()) {
                mCommonToolBar.setRightTitleColor(R.color.yellow_3);

            } else {
                mCommonToolBar.setRightTitleColor(R.color.gray_0);
            }
        } else {
            mCommonToolBar.setRightTitleColor(R.color.gray_0);
        }
    }

    //刷新文章按钮
    private void notifyPublishBtn() {
        // node.aPreview() alone enables the publish button. The first branch only colors the draft
        // button; whether it is enabled depends on the content check below.
        if (node.aPreview()) {
            int normalColor = ContextCompat.getColor(_mActivity, R.color.brown_DDB888);
            mPublishArticleBtn.setShapeSolidColor(normalColor)
                    .setUseShape();
            keepDraftBtn.setShapeStrokeColor(normalColor)
                    .setUseShape();
            keepDraftBtn.setTextColor(normalColor);
            mPublishArticleBtn.setEnabled(true);
        } else {
            int unableColor = ContextCompat.getColor(_mActivity, R.color.brown_EBE3D8);
            mPublishArticleBtn.setShapeSolidColor(unableColor)
                    .setUseShape();
            keepDraftBtn.setShapeStrokeColor(unableColor)
                    .setUseShape();
            keepDraftBtn.setTextColor(unableColor);
            keepDraftBtn.setEnabled(false);
            mPublishArticleBtn.setEnabled(false);
        }

        // The draft button is enabled if any one of these five node fields is non-empty, even
        // while publishing is disabled. For example, a title alone enables drafts.
        if (!TextUtils.isEmpty(node.getSmallVideoId()) || !TextUtils.isEmpty(node.getTitle())
                || !TextUtils.isEmpty(node.getTitleUrl()) || !TextUtils.isEmpty(node.getMarketId())
                || !TextUtils.isEmpty(node.getTypeId())) {
            int normalColor = ContextCompat.getColor(_mActivity, R.color.brown_DDB888);
            keepDraftBtn.setShapeStrokeColor(normalColor)
                    .setUseShape();
            keepDraftBtn.setTextColor(normalColor);
            keepDraftBtn.setEnabled(true);
        }
    }


    @Override
    public void onNetPath(int mediaType, String netPath) {
        // Stores the uploaded cover's network path as the node's title URL and marks the node
        // changed.
        node.setTitleUrl(netPath);
        node.setDataChange(true);
        // Set on the first call, so the panel crops every pick after the first upload.
        isHaveSelectedFromAlbum = true;
        face_setting.setWithCrop(isHaveSelectedFromAlbum);
        notifyRightTitleColor();
        notifyPublishBtn();
    }


}
