/*
 * Shows the header of a column's home page: avatar, column name, identity line, a follow button
 * and a description cut to two lines. The parent calls refreshData and concernVisible, and both
 * are stored until initView marks the view ready and replays them. The parent drives the fold
 * animation through expandLayoutAlpha and expandLayoutTranslationY, and receives follow clicks and
 * touches through HeaderEvent. Two tags either open the sign-in page or, for a signed-in user,
 * start a chat with the column's assistant or join the fans' team. The assistant ID comes back
 * from LoginService through onResult and is cached in assencaceId.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import android.content.Context;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.utils.Utils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail.ColumnMyInfoDetailFragment;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.widget.TouchLinearLayout;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;
import com.lorlavio.modularapp.im.team.activity.AdvancedTeamJoinActivity;

import org.json.JSONObject;

public class MyHomePageHeaderFragment extends JssBaseFragment implements View.OnClickListener, View.OnTouchListener, LoginResultListener {
    /**
     * Last value given to concernVisible after the view was ready; initView uses it when no bean
     * is stored.
     */
    private boolean isConcernVisible;//是否显示关注
    /**
     * Last non-null bean from refreshData; a null bean never replaces it.
     */
    private ColumnBean columnBean;//专栏资料

    private ListSizeInterface listSizeInterface;//获取列表大小接口

    private ImageView head_url_avatar;
    private TextView mSpColumnUserNameTv;
    private TextView status_tv;
    private SuperButton concern;
    private TextView description_tv;

    /**
     * Receives follow clicks and header touches; every use checks it for null, so it can stay
     * unset.
     */
    private HeaderEvent headerEvent;//事件回调

    public static MyHomePageHeaderFragment newInstance() {
        Bundle args = new Bundle();
        MyHomePageHeaderFragment fragment = new MyHomePageHeaderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_my_home_page_header_in_my_column;
    }

    /**
     * 自身的交互事件回调设置
     */
    public void setHeaderEvent(HeaderEvent headerEvent) {
        this.headerEvent = headerEvent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent must implement ListSizeInterface or this cast throws; with no parent the
        // field stays null.
        listSizeInterface = (ListSizeInterface) getParentFragment();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        // This fragment must be the listener before getUserAssistanceId runs, or the ID never
        // reaches onResult.
        loginService.setLoginResultListener(this);

        head_url_avatar = view.findViewById(R.id.head_url_avatar);
        mSpColumnUserNameTv = (TextView) view.findViewById(R.id.SpColumnUserNameTv);
        status_tv = view.findViewById(R.id.status_tv);
        concern = view.findViewById(R.id.concern);
        description_tv = view.findViewById(R.id.description_tv);
        expand_layout = view.findViewById(R.id.expand_layout);

        concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An already followed bean is shown again in the followed style before the parent
                // is told about the click.
                if (columnBean != null && columnBean.isAttention()) {
                    setConcern(true);
                }

                if (headerEvent != null) {
                    headerEvent.onConcern();
                }
            }
        });

        //标记为初始化view成功
        isViewInitiated = true;

        // concernVisible ignores calls made before the view is ready. A stored bean supplies its
        // own attention flag; otherwise this applies the last flag stored after init, or false.
        concernVisible(columnBean != null ? columnBean.isAttention() : isConcernVisible);
        // Replays a bean stored before the view existed; refreshData returns early for a null
        // bean.
        refreshData(columnBean, isMyHomePage);

        //判断是否登陆
        view.findViewById(R.id.mFinancialValueTag).setOnClickListener((view1) -> {

            if (JssUserManager.isSignIn()) {

                // A second tap within 1000 ms is dropped.
                if (!Utils.isFastDoubleClick(1000)) {
                    // With no cached ID this asks the server again and reports failure; the chat
                    // opens on a later tap once onResult has filled the ID.
                    if (TextUtils.isEmpty(assencaceId)) {
                        getUserAssistanceId();
                        ToastHelper.showToast(_mActivity, "创建会话失败，稍后再试");
                        return;
                    }
                    SessionHelper.startP2PSession(getContext(), assencaceId);
                }

            } else {
                start(SignInByPhoneFragment.newInstance());
            }
        });
        view.findViewById(R.id.mFansValueTag).setOnClickListener((view1) -> {
            if (JssUserManager.isSignIn()) {
                if (columnBean == null) {
                    return;
                }
                // A null or blank fans group ID means the author has no group chat yet.
                if (columnBean.getFansGroupId() == null || columnBean.getFansGroupId().trim().equals("")) {
                    ToastHelper.showToast(_mActivity, "专栏作者尚未创建群聊");
                } else {
                    AdvancedTeamJoinActivity.start(_mActivity, columnBean.getFansGroupId());
                }

            } else {
                start(SignInByPhoneFragment.newInstance());
            }
        });
    }

    private LoginService loginService = new LoginService();

    private String assencaceId;

    /**
     * 会请求后端拿到ID
     */
    public void getUserAssistanceId() {
        // Needs a stored column bean and a user token; both are dereferenced without null checks.
        UserInfoBean user = JssUserManager.getUserToken().getUser();
        loginService.serviceSpcAssitantId(user.getUserId(), columnBean.getSpcolumnId());
    }


    /**
     * 网络请求-数据回调接口
     *
     * @param requestType
     * @param status
     * @param result
     */
    @Override
    public void onResult(String requestType, int status, String result) {
        switch (requestType) {
            case "serviceSpcAssitantId":

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // optString gives an empty string when "content" is missing, so the next chat
                    // tap requests the ID again. On a parse error the old ID stays.
                    assencaceId = jsonObject.optString("content");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(String requestType, int errorNo, String errorMsg) {

    }


    public void refreshData(ColumnBean columnBean, boolean isMyHomePage) {
        if (columnBean == null) {
            return;
        }
        // Bean and flag are stored before the view check, so initView can apply them later.
        this.columnBean = columnBean;

        this.isMyHomePage = isMyHomePage;

        if (!isViewInitiated) {
            return;
        }

        String spcolumnName = columnBean.getSpcolumnName();
        mSpColumnUserNameTv.setText(spcolumnName);

        //已关注按钮设置
        if (isMyHomePage) {
            // On the owner's own page the follow button is hidden and setConcern is not called.
            concern.setVisibility(View.GONE);
        } else {
            setConcern(columnBean.isAttention());
        }

        GlideApp.with(this)
                .load(columnBean.getHeadUrl())
                .circleCrop()
                .placeholder(R.mipmap.nim_avatar_default)
                .error(R.mipmap.nim_avatar_default)
                .into(head_url_avatar);

        status_tv.setText(columnBean.showIdentify());

        // The description listener is set only here, after the bean is known to be non-null.
        // onClick depends on this when it reads the column ID.
        setLineLimitedText(description_tv, 2, columnBean.getDescription());
        description_tv.setOnClickListener(this);
        // The assistant ID is fetched ahead of time so the chat tag can open a session at once.
        if (JssUserManager.isSignIn()) {
            getUserAssistanceId();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void setConcern(boolean isAttention) {
        concern.setVisibility(View.VISIBLE);
        // Followed means a thin outlined button that cannot be clicked; not followed means a
        // filled, clickable button.
        if (isAttention) {
            concern.setText("已关注");
            concern.setShapeStrokeWidth(1);
            concern.setTextColor(getResources().getColor(R.color.white_20));
            concern.setShapeStrokeColor(getResources().getColor(R.color.white_20));
            concern.setShapeSolidColor(getResources().getColor(R.color.transparent));
            concern.setEnabled(false);
        } else {
            concern.setText("关注");
            concern.setShapeStrokeWidth(0);
            concern.setShapeStrokeColor(getResources().getColor(R.color.white));
            concern.setTextColor(getResources().getColor(R.color.brown_DDB888));
            concern.setShapeSolidColor(getResources().getColor(R.color.white_FFFFFE));
            concern.setEnabled(true);
        }
        // Applies the stroke and fill values set above to the button's shape.
        concern.setUseShape();
    }

    private TouchLinearLayout expand_layout;

    private boolean isMyHomePage;

    /**
     * 展开状态布局透明度
     */
    public void expandLayoutAlpha(float percent) {

        if (expand_layout != null) {
            // At 0.5 and above the tag area takes touches and the description is clickable. At
            // 0.4, for example, both are off and onTouch passes touches to the parent.
            expand_layout.setDispatchTouchEvent(percent >= 0.5f);//个人标签部分触摸处理

            expand_layout.setAlpha(percent);//个人标签部分透明渐变

        }
        if (description_tv != null) {
            description_tv.setClickable(percent >= 0.5f);//点击
        }

    }

    public void collapseLayoutAlpha(float percent) {
    }


    /**
     * 展开状态布局滑动距离
     */
    public void expandLayoutTranslationY(float percent) {
        if (expand_layout != null) {

            // Touch handling follows the current alpha, so moving the layout keeps the 0.5 rule of
            // expandLayoutAlpha.
            expand_layout.setDispatchTouchEvent(expand_layout.getAlpha() >= 0.5f);//个人标签部分触摸处理

            // The value is used directly as the translation in pixels.
            expand_layout.setTranslationY(percent);
        }
    }

    /**
     * 头部交互事件回调
     */
    public interface HeaderEvent {
        /**
         * 关注
         */
        void onConcern();

        /**
         * 返回键
         */
        void onPageBack();

        /**
         * 菜单按钮
         */
        void onMenuBtnClick();

        /**
         * 触摸屏幕回调
         */
        void onTableTouch(MotionEvent event);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.concern:
                //关注按钮
                if (columnBean == null || !columnBean.isAttention()) {
                    if (headerEvent != null) {
                        headerEvent.onConcern();
                    }
                }
                break;

            case R.id.description_tv:
                //专栏详细资料
                start(ColumnMyInfoDetailFragment.newInstance(columnBean.getSpcolumnId()));
                break;

        }
    }

    /**
     * 设置是否显示关注按钮
     *
     * @param isConcernVisible
     */
    public void concernVisible(boolean isConcernVisible) {
        // Calls before the view is ready are dropped without storing the flag; initView then takes
        // the flag from the stored bean.
        if (!isViewInitiated) {
            return;
        }
        this.isConcernVisible = isConcernVisible;

        if (columnBean != null) {
            // The bean's attention flag is changed in place, so later refreshData calls with this
            // bean show the same state.
            columnBean.setIsAttention(isConcernVisible);
        }

        setConcern(isConcernVisible);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches go to the parent only while the tag area is not dispatching them. It returns
        // false so the touch still reaches other handlers.
        if (!expand_layout.isDispatchTouchEvent() && headerEvent != null) {
            headerEvent.onTableTouch(event);
        }

        return false;
    }

    private TextView mFinancialValue;
    private TextView mFinancialUnit;
    private TextView mFansValue;

    /**
     * 简介超过限制行数时截断并追加“详细资料”
     */
    private void setLineLimitedText(TextView popularTextView, int limit, String des) {

        TextPaint paint = popularTextView.getPaint();
        // Takes the text width as the screen width minus 40 dp, without measuring the view.
        int width = getResources().getDisplayMetrics().widthPixels - dip2px(_mActivity, 40);
        StaticLayout myStaticLayout = new StaticLayout(des, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        int lines = myStaticLayout.getLineCount();

        if (lines > limit) {
            // The offset just before the first character of the line after the limit. If that line
            // starts at 60, index is 59 and the first 44 characters are kept. Math.max stops a
            // negative end when index is below 15.
            int index = myStaticLayout.getLineStart(limit) - 1;
            des = des.substring(0, Math.max(0, index - 15)) + "...[详细资料]";
            SpannableString spannableString = new SpannableString(des);
            ForegroundColorSpan span = new ForegroundColorSpan(0xFFFFFFFF);
            // Colors the last four characters of the text white.
            spannableString.setSpan(span, des.length() - 4, des.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            popularTextView.setText(spannableString);

            popularTextView.setOnClickListener(this);
            popularTextView.setSelected(true);
        } else {
            // Short text still gets the "...[详细资料]" suffix and opens the detail page on click.
            popularTextView.setText(des + "...[详细资料]");
            popularTextView.setSelected(true);
            popularTextView.setOnClickListener(this);
        }
    }


    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 40 dp at density 3.0 gives 120.5, which becomes 120.
        return (int) (dpValue * density + 0.5f);
    }

    public String formatBigUnit(double num) {

        double million = Math.pow(10, 4);
        double thousand = Math.pow(10, 8);
        double thousand2 = Math.pow(10, 7);

        // Below 10^4 there is no unit; from 10^4 up to 10^7 it returns "万"; from 10^7 on it
        // returns "亿". For example, 50,000 gives "万".
        if (num < million) {

            return "";

        } else if (num < thousand2) {
            return "万";

        } else {
            return "亿";
        }

    }

    public String formatBigNumNew(double num, String moneyUnit) {
        if (TextUtils.isEmpty(moneyUnit)) {
            // An empty unit is replaced by a string resource of the application.
            moneyUnit = AppConfig.getInstance().getApplication().getString(R.string.on_behind_of_two);
        }

        double million = Math.pow(10, 4);
        double thousand = Math.pow(10, 8);
        double thousand2 = Math.pow(10, 7);

        // Numbers below 10^4 are formatted with the unit. Larger ones are divided: 35,000 / 10^4
        // gives 3.5 and 20,000,000 / 10^8 gives 0.2, and either result goes to Utils.getDouble
        // with 2 digits.
        if (num < million) {

            return Utils.doubleToString(num, moneyUnit);

        } else if (num < thousand2) {

            num = num / million;
        } else {

            num = num / thousand;
        }

        return Utils.getDouble(num, 2);

    }
}
