/*
 * Shows the signed-in user's column profile from the cached ColumnBean and lets the user edit it
 * one row at a time. initView finds the views, attaches this fragment as the click listener and
 * fills the rows through presentColumnBean. onClick opens a child editor, the theme picker, a
 * dialog or the team list. Edited beans come back through onFragmentResult, which re-caches the
 * bean and repaints only the matching row. Theme and fans-group changes go to the server through
 * SpecialService.updateSpColumn, and onResult saves the bean and repaints the theme once the
 * "updateSpColumn" action reports back.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.allen.library.SuperTextView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.StyleUtil;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.upload.FileNode;
import com.lorlavio.lib_common.utils.upload.UploadListener;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.main.activity.TeamListActivity;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.JssDialog.CommonDialog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the click listener for every editable row, as the upload callback through onSucceed, and
 * as the SpecialService result listener through onResult and onError.
 */
public class ColumnMyInfoDetailEditorFragment extends JssBaseFragment implements View.OnClickListener, UploadListener, SpecialResultListener {

    /**
     * Request codes matched in onFragmentResult. onClick passes MARKET, TECH_STYLE, ARTICLE_MAIN,
     * COURSE_MAIN and STATUS to startForResult; the other codes only take effect if a result
     * arrives under them.
     */
    public static final int SP_COLUMN_MANE_CODE = 100;
    public static final int SP_COLUMN_IMG_CODE = 200;
    public static final int STATUS_CODE = 300;
    public static final int SP_COLUMN_SHORT_CODE = 400;
    public static final int SP_COLUMN_SKILLS_CODE = 500;
    public static final int SP_COLUMN_MARKET_CODE = 600;
    //技术风格 tech_style
    public static final int SP_COLUMN_TECH_STYLE_CODE = 700;
    //专栏内容 sp_column_content
    public static final int SP_COLUMN_CONTENT_CODE = 800;
    public static final int SP_COLUMN_ARTICLE_MAIN_CODE = 900;
    public static final int SP_COLUMN_COURSE_MAIN_CODE = 1000;

    /**
     * Bundle key under which a child editor returns the updated ColumnBean as a Serializable;
     * onFragmentResult reads it back with the same key.
     */
    public static final String SP_COLUMN_EDITOR_RESULTS_KEY = "SP_COLUMN_EDITOR_RESULTS_KEY";

    private CollapsingToolbarLayout collapse_layout;
    private ImageView them_url_avatar;
    private ImageView userImg;
    private MaterialButton chang_theme_img;
    private ImageButton sp_column_img;
    private SuperTextView mane_tv;
    private SuperTextView status_tv;
    private SuperTextView fallow_ship;
    private SuperTextView sp_column_short_tv;
    private TextView sp_column_short_content;
    private SuperTextView skills_tv;
    private SuperTextView market;
    private SuperTextView course_main_tv;
    private SuperTextView tech_style;
    private SuperTextView article_main;
    private SuperTextView sp_column_content;

    private ColumnBean columnBean;
    /**
     * One service per fragment; onCreate registers this fragment as its listener, so updates sent
     * from here report back to onResult and onError.
     */
    private SpecialService specialService = new SpecialService();
    /**
     * Starts as the bean's themeUrl in presentColumnBean and is replaced by the uploaded file's
     * network path in onSucceed.
     */
    private String them_url_path;
    /**
     * Built lazily on the first tap of an uncertified status row. The positive button dismisses it
     * and sets it back to null, so the next tap builds a fresh one.
     */
    private CommonDialog dialog;

    /**
     * Reads the cached bean at construction, so every row shows the bean as it was when the
     * fragment was created, until a result replaces it.
     */
    public ColumnMyInfoDetailEditorFragment() {
        this.columnBean = JssUserManager.getColumnBean();
    }

    /**
     * The argument Bundle stays empty; all data comes from JssUserManager in the constructor.
     */
    public static ColumnMyInfoDetailEditorFragment newInstance() {
        Bundle args = new Bundle();
        ColumnMyInfoDetailEditorFragment fragment = new ColumnMyInfoDetailEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any updateSpColumn call, or the update's outcome never reaches onResult
        // or onError here.
        specialService.setSpecialResultListener(this);
    }

    @Override
    protected Object setLayout() {
        // Layout resource id that JssBaseFragment inflates before initView runs.
        return R.layout.fragment_column_my_info_detail_editor;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.mToolbar);
        // The toolbar's navigation icon behaves like the back key.
        mToolbar.setNavigationOnClickListener(view1 -> onBackPressedSupport());

        collapse_layout = view.findViewById(R.id.collapse_layout);
        them_url_avatar = view.findViewById(R.id.them_url_avatar);
        userImg = view.findViewById(R.id.userImg);
        chang_theme_img = view.findViewById(R.id.chang_theme_img);
        sp_column_img = view.findViewById(R.id.sp_column_img);
        mane_tv = view.findViewById(R.id.mane_tv);
        status_tv = view.findViewById(R.id.status_tv);
        fallow_ship = view.findViewById(R.id.fallow_ship);
        sp_column_short_tv = view.findViewById(R.id.sp_column_short_tv);
        sp_column_short_content = view.findViewById(R.id.sp_column_short_content);
        market = view.findViewById(R.id.market);
        tech_style = view.findViewById(R.id.tech_style);
        article_main = view.findViewById(R.id.article_main);
        course_main_tv = view.findViewById(R.id.course_main_tv);
        skills_tv = view.findViewById(R.id.skills_tv);
        sp_column_content = view.findViewById(R.id.sp_column_content);

        chang_theme_img.setOnClickListener(this);
        sp_column_img.setOnClickListener(this);
        mane_tv.setOnClickListener(this);
        status_tv.setOnClickListener(this);
        fallow_ship.setOnClickListener(this);
        sp_column_short_tv.setOnClickListener(this);
        sp_column_short_content.setOnClickListener(this);
        market.setOnClickListener(this);
        tech_style.setOnClickListener(this);
        article_main.setOnClickListener(this);
        course_main_tv.setOnClickListener(this);
        skills_tv.setOnClickListener(this);
        sp_column_content.setOnClickListener(this);

        // Runs last because it writes into the views found above.
        presentColumnBean();
    }

    /**
     * Fills every row from columnBean. A list row counts as set only when both its joined string
     * and its list are non-empty; otherwise it shows "未设置" with an arrow. The skills and content
     * rows are always shown locked and blank here.
     */
    private void presentColumnBean() {
        them_url_path = columnBean.getThemeUrl();// 原来的 默认值
        // The same group avatar is used while loading and when loading fails.
        GlideApp.with(this).load(columnBean.getHeadUrl()).circleCrop().placeholder(R.mipmap.nim_avatar_group).error(R.mipmap.nim_avatar_group).into(userImg);

        //专栏封面（主题色）
        them_url_avatar.setImageResource(StyleUtil.getStyleDrawble(columnBean.getThemeUrl2()));

        //主题色
        int styleDrawble = StyleUtil.getStyleDrawble(columnBean.getThemeUrl2());
        // The collapsed toolbar uses the same style drawable as the cover above, so both change
        // together; onResult repeats these two steps after an update.
        collapse_layout.setContentScrim(ContextCompat.getDrawable(_mActivity, styleDrawble));

        //专栏名字
        mane_tv.setCenterString(columnBean.getSpcolumnName());

        //专栏身份 && 专栏身份判断
        status_tv.setCenterString(columnBean.showIdentify());
        String professionalStatusString = columnBean.getProfessionalStatusString();
        int professionalStatus = columnBean.getProfessionalStatus();
        // Only status 1 shows the bean's status text; any other value shows the fixed "未认证" label.
        if (professionalStatus == 1) {
            status_tv.setRightString(professionalStatusString);
        } else {
            status_tv.setRightString("未认证");
        }

        //粉丝群
        try {
            // queryTeamBlock looks the team up by the fans group id. If it returns null,
            // team.getName throws, the exception is caught and printed, and the row keeps its
            // layout text.
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(columnBean.getFansGroupId());
            fallow_ship.setCenterString(columnBean.getFansGroupId() + "   " + team.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //专栏简介
        sp_column_short_content.setText(columnBean.getDescription());

        //行业领域
        String marketString = columnBean.getMarketString();
        // Example: a marketString of "A,B" with an empty market list still falls into the else
        // branch, because both checks must pass.
        if (!TextUtils.isEmpty(marketString) && columnBean.getMarket().size() > 0) {
            market.setCenterString(marketString);
        } else {
            market.setRightString("未设置");
            market.setRightIcon(R.drawable.ic_right_black_24dp);
        }

        //技术风格
        String technicalString = columnBean.getTechnicalString();
        if (!TextUtils.isEmpty(technicalString) && columnBean.getTechnical().size() > 0) {
            tech_style.setCenterString(technicalString);
        }else {
            tech_style.setRightString("未设置");
            tech_style.setRightIcon(R.drawable.ic_right_black_24dp);
        }

        //专业技能
        {
            // Locked at load with no text and a transparent icon. Only the SP_COLUMN_SKILLS_CODE
            // result can unlock it, and only when market or technical is empty.
            skills_tv.setEnabled(false);
            skills_tv.setRightString("");
            skills_tv.setRightIcon(R.drawable.bg_transparent);
        }

        //申明的教学体系专栏主推（录播）
        String courseString = columnBean.getCourseString();
        if (!TextUtils.isEmpty(courseString) && columnBean.getCourse().size() > 0) {
            course_main_tv.setCenterString(courseString);
        } else {
            course_main_tv.setRightString("未设置");
            course_main_tv.setRightIcon(R.drawable.ic_right_black_24dp);
        }

        //申明的图文教学专栏主推（图文）
        String articleString = columnBean.getArticleString();
        if (!TextUtils.isEmpty(articleString) && columnBean.getArticle().size() > 0) {
            article_main.setCenterString(articleString);
        } else {
            article_main.setRightString("未设置");
            article_main.setRightIcon(R.drawable.ic_right_black_24dp);
        }

        //设置专栏偏向
        {
            // Locked the same way; only the SP_COLUMN_CONTENT_CODE result can unlock it, when the
            // article or course text is empty.
            sp_column_content.setEnabled(false);
            sp_column_content.setRightString("");
            sp_column_content.setRightIcon(R.drawable.bg_transparent);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chang_theme_img:
                ChangThemeFragment changThemeFragment = ChangThemeFragment.newInstance(columnBean.getThemeUrl2());
                // The picker passes back a theme index, which is stored as its decimal string
                // (index 3 becomes "3"). The four fields go to updateSpColumn, and onResult later
                // saves the bean and repaints the theme.
                changThemeFragment.setCallBackListener(themeIndex -> {
                    columnBean.setThemeUrl("" + themeIndex);
                    Map<String, String> param = HttpManager.getParam();
                    param.put("themeUrl", columnBean.getThemeUrl());
                    param.put("userId", columnBean.getUserId());
                    param.put("spcolumnId", columnBean.getSpcolumnId());
                    param.put("fansGroupId", columnBean.getFansGroupId());
                    specialService.updateSpColumn(param);
                });
                // Pushes the picker; the callback above runs later, when the picker reports a
                // choice.
                start(changThemeFragment);
                break;
            case R.id.mane_tv:
                // Remaining rename count. Any value of 0 or less blocks the editor and shows a
                // toast instead.
                int nameUpdateCount = columnBean.getNameUpdateCount();//专栏名称剩余修改次数
                if (nameUpdateCount > 0) {
                    start(MyColumnNameEditorFragment.newInstance());
                } else {
                    ToastHelper.showToast(getContext(), "专栏名称修改超过次数了");
                }
                break;
            case R.id.sp_column_img:
                // Same rule for the head image: the editor opens only while the remaining count is
                // above 0.
                int spColumnImgFlag = columnBean.getHeadUpdateCount();
                if (spColumnImgFlag > 0) {
                    start(MyColumnHeaderImgFragment.newInstance());
                } else {
                    ToastHelper.showToast(getContext(), "专栏图像修改超过次数了");
                }
                break;
            case R.id.sp_column_short_tv:
                // Same rule for the description: the editor opens only while the remaining count
                // is above 0.
                int shortUpdateCount = columnBean.getDescriptionUpdateCount();//专栏简介次数
                if (shortUpdateCount > 0) {
                    start(MyColumnShortEditorFragment.newInstance());
                } else {
                    ToastHelper.showToast(getContext(), "专栏简介修改超过次数了");
                }
                break;
            case R.id.status_tv://专业身份
                // Certified users (status 1) pick an identity and return under STATUS_CODE.
                // Everyone else gets a one-button prompt.
                if (columnBean.getProfessionalStatus() == 1) {
                    startForResult(SelectStatusFragment.newInstance(), STATUS_CODE);
                } else {
                    if (dialog == null) {
                        SpannableStringBuilder spannable = new SpannableStringBuilder("暂无可选身份信息");
                        // The first line is 8 characters, so span 0–8 bolds all of it. The
                        // appended text is a newline, a space and 11 characters, 13 in all, so
                        // 8–21 shrinks exactly that part to 90% size.
                        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        RelativeSizeSpan span = new RelativeSizeSpan(0.9f);
                        spannable.append("\n 请先完成职业或职称认证");
                        spannable.setSpan(span, 8, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dialog = new CommonDialog.Builder(_mActivity, R.layout.prompt_dialog_3)
                                .addViewMessage(R.id.positive_btn, _mActivity.getString(R.string.to_be_sure))
                                .addViewMessage(R.id.prompt_msg, spannable)
                                .addViewOnclick(R.id.positive_btn, view -> {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                        dialog = null;
                                    }
                                })
                                .build();
                    }
                    dialog.show();
                }
                break;
            case R.id.fallow_ship:
                // onActivityResult below handles only request code 20, with RESULT_OK and a
                // non-null Intent.
                TeamListActivity.start(this,_mActivity,131074);
                break;
            case R.id.market:
                startForResult(MyColumnSkilledMarketEditorFragment.newInstance(), SP_COLUMN_MARKET_CODE);
                break;
            case R.id.tech_style:
                startForResult(MyColumnTechStyleEditorFragment.newInstance(), SP_COLUMN_TECH_STYLE_CODE);
                break;
            case R.id.article_main:
                startForResult(MyColumnArticleMainEditorFragment.newInstance(), SP_COLUMN_ARTICLE_MAIN_CODE);
                break;
            case R.id.course_main_tv:
                startForResult(MyColumnCourseMainEditorFragment.newInstance(), SP_COLUMN_COURSE_MAIN_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("onActivityResult", "ColumnMyInfoDetailEditorFragment: ");
        // Only request code 20 with RESULT_OK and a non-null Intent is handled; the group ID comes
        // from the extra written by setFollowGroupIdResult.
        if (requestCode==20 && resultCode==Activity.RESULT_OK) {
            if (data != null) {
                String groupId = data.getStringExtra(GET_FOLLOW_GROUP_ID_KEY);
                // The row shows the id with an "ID:" prefix, for example "ID:123", without the
                // team name that presentColumnBean adds.
                fallow_ship.setCenterString("ID:"+groupId);
                columnBean.setFansGroupId(groupId);
                // Sends the same fields as a theme change except themeUrl. onResult then saves the
                // bean with the new fansGroupId.
                Map<String, String> param = HttpManager.getParam();
                param.put("userId", columnBean.getUserId());
                param.put("spcolumnId", columnBean.getSpcolumnId());
                param.put("fansGroupId", columnBean.getFansGroupId());
                specialService.updateSpColumn(param);
            }
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing: no re-cache, no event, no repaint.
        if (resultCode != Activity.RESULT_OK) return;
        if (data == null) return;
        // If the editor returned no bean, the bean is reloaded from the cache instead; this covers
        // an editor that saved it itself.
        ColumnBean backbean = (ColumnBean) data.getSerializable(SP_COLUMN_EDITOR_RESULTS_KEY);

        if (backbean != null) {
            columnBean = backbean;
            JssUserManager.saveColumnBean(columnBean);
        } else {
            columnBean = JssUserManager.getColumnBean();
        }
        // 通知专栏信息已更新
        EventBus.getDefault().post(MessageWrap.getInstance(CallbackType.COLUMN_INFO_UPDATE));

        switch (requestCode) {
            // Article and course rows are hidden when their text is empty. The content row locks
            // only when both have text. Example: empty article with set course hides the article
            // row and unlocks the content row with "未设置".
            case SP_COLUMN_CONTENT_CODE:
                String course_middle = columnBean.getCourseString();
                if (TextUtils.isEmpty(course_middle)) {
                    course_main_tv.setVisibility(View.GONE);
                } else {
                    course_main_tv.setVisibility(View.VISIBLE);
                    course_main_tv.setRightString("");
                }
                course_main_tv.setCenterString(course_middle);

                String artical_biddle = columnBean.getArticleString();
                if (TextUtils.isEmpty(artical_biddle)) {
                    article_main.setVisibility(View.GONE);
                } else {
                    article_main.setVisibility(View.VISIBLE);
                    article_main.setRightString("");
                }
                article_main.setCenterString(artical_biddle);
                if (!TextUtils.isEmpty(artical_biddle) && !TextUtils.isEmpty(course_middle)) {
                    sp_column_content.setEnabled(false);
                    sp_column_content.setRightString("");
                    sp_column_content.setRightIcon(R.drawable.bg_transparent);
                } else {
                    sp_column_content.setRightString("未设置");
                    sp_column_content.setRightIcon(R.drawable.ic_right_black_24dp);
                    sp_column_content.setEnabled(true);
                }
                break;
            // A result under this code repaints only the article row: it is hidden when empty,
            // otherwise shown with its right text cleared.
            case SP_COLUMN_ARTICLE_MAIN_CODE:
                String artical_middle = columnBean.getArticleString();
                if (TextUtils.isEmpty(artical_middle)) {
                    article_main.setVisibility(View.GONE);
                } else {
                    article_main.setVisibility(View.VISIBLE);
                    article_main.setRightString("");
                }
                article_main.setCenterString(artical_middle);
                break;
            // The course row follows the same rule: it is hidden when empty, otherwise shown with
            // its right text cleared.
            case SP_COLUMN_COURSE_MAIN_CODE:
                String course_middle2 = columnBean.getCourseString();
                if (TextUtils.isEmpty(course_middle2)) {
                    course_main_tv.setVisibility(View.GONE);
                } else {
                    course_main_tv.setVisibility(View.VISIBLE);
                    course_main_tv.setRightString("");
                }
                course_main_tv.setCenterString(course_middle2);
                break;
            case SP_COLUMN_MANE_CODE:
                mane_tv.setCenterString(columnBean.getSpcolumnName());
                break;
            case SP_COLUMN_SHORT_CODE:
                sp_column_short_content.setText(columnBean.getDescription());
                break;
            // The market row is hidden when its string is empty; otherwise it is shown with the
            // "未设置" hint cleared.
            case SP_COLUMN_MARKET_CODE:
                String marketString = columnBean.getMarketString();
                if (TextUtils.isEmpty(marketString)) {
                    market.setVisibility(View.GONE);
                } else {
                    market.setVisibility(View.VISIBLE);
                    market.setRightString("");
                }
                market.setCenterString(marketString);
                break;
            case SP_COLUMN_TECH_STYLE_CODE:
                String technicalString = columnBean.getTechnicalString();
                if (TextUtils.isEmpty(technicalString)) {
                    tech_style.setVisibility(View.GONE);
                } else {
                    tech_style.setVisibility(View.VISIBLE);
                    tech_style.setRightString("");
                }
                tech_style.setCenterString(technicalString);
                break;
                //专业技能
            case SP_COLUMN_SKILLS_CODE:
                String markets = columnBean.getMarketString();
                if (TextUtils.isEmpty(markets)) {
                    market.setVisibility(View.GONE);
                } else {
                    market.setVisibility(View.VISIBLE);
                }
                market.setCenterString(markets);
                String technicals = columnBean.getTechnicalString();
                if (TextUtils.isEmpty(technicals)) {
                    tech_style.setVisibility(View.GONE);
                } else {
                    tech_style.setVisibility(View.VISIBLE);
                }
                tech_style.setCenterString(technicals);
                if (!TextUtils.isEmpty(markets) && !TextUtils.isEmpty(technicals)) {
                    skills_tv.setEnabled(false);
                    skills_tv.setRightString("");
                    skills_tv.setRightIcon(R.drawable.bg_transparent);
                } else {
                    skills_tv.setRightString("未选择");
                    skills_tv.setRightIcon(R.drawable.ic_right_black_24dp);
                    skills_tv.setEnabled(true);
                }
                break;
            case STATUS_CODE:
                // Unlike presentColumnBean, this always shows the status text, with no check on
                // professionalStatus.
                status_tv.setCenterString(columnBean.showIdentify());
                String professionalStatusString = columnBean.getProfessionalStatusString();
                status_tv.setRightString(professionalStatusString);
                break;
            case SP_COLUMN_IMG_CODE:
                // Repaints only the avatar; the theme cover is left as it is.
                GlideApp.with(this).load(columnBean.getHeadUrl()).placeholder(R.mipmap.nim_avatar_group).error(R.mipmap.nim_avatar_group).circleCrop().into(userImg);
                break;
            default:
                break;

        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSucceed(FileNode fileNode) {
        them_url_path = fileNode.getFileNetPath();
        Map<String, String> param = HttpManager.getParam();
        param.put("themeUrl", them_url_path);
        param.put("userId", columnBean.getUserId());
        param.put("spcolumnId", columnBean.getSpcolumnId());
        param.put("fansGroupId", columnBean.getFansGroupId());
        specialService.updateSpColumn(param);
    }

    @Override
    public void onProgress(long progress, long total) {

    }

    @Override
    public void onFailed(String filePath, String url, String errorMsg) {

    }

    @Override
    public void onResult(String action, int code, String message) {
        if ("updateSpColumn".equals(action)) {
            JssUserManager.saveColumnBean(columnBean);
            showLoadSuccess(them_url_avatar);
            them_url_avatar.setImageResource(StyleUtil.getStyleDrawble(columnBean.getThemeUrl2()));
            //主题色
            int styleDrawble = StyleUtil.getStyleDrawble(columnBean.getThemeUrl2());
            collapse_layout.setContentScrim(ContextCompat.getDrawable(_mActivity, styleDrawble));
        }
    }

    @Override
    public void onError(String action, int error, String message) {
        showMessage(message);
    }

    @Override
    public void onComplete() {

    }

    /**
     * Shared by setFollowGroupIdResult and onActivityResult. Both must use the same key, or the group ID
     * arrives as null.
     */
    private static final String GET_FOLLOW_GROUP_ID_KEY = "GET_FOLLOW_GROUP_ID_KEY";
    /**
     * Helper for the screen that picks a fans group. It marks that activity's result as RESULT_OK
     * with the group id, which onActivityResult then applies and sends to the server.
     */
    public static void setFollowGroupIdResult(Activity mActivity,String groupId) {
        Intent data = new Intent();
        data.putExtra(GET_FOLLOW_GROUP_ID_KEY, groupId);
        mActivity.setResult(Activity.RESULT_OK, data);
    }

}
