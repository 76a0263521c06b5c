/*
 * Shows a stock-column profile on a collapsing-toolbar screen, either the user's own column or
 * another column picked by the `spColumnId` argument. `onCreate` compares the cached column id
 * with the argument to set `isMySpColumnInfo`. The user's own column is drawn straight from the
 * cache by `loadInfo`. Any other column is requested through `SpecialService`, and `onResult`
 * draws it when the reply arrives. When nothing is cached yet, the `byOwner` reply is saved to the
 * cache and then the argument's column is queried. EventBus `COLUMN_INFO_UPDATE` messages redraw
 * the own column, and the fans-group team is queried to fill the follower row.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.allen.library.SuperTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.im.team.activity.AdvancedTeamJoinActivity;
import com.lorlavio.modularapp.util.CommonUtil;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColumnMyInfoDetailFragment extends JssBaseFragment implements View.OnClickListener, SpecialResultListener {
    private View followCountLayout;


    /**
     * Read from the cache when the fragment is built; null means the user's own column has not
     * been fetched yet, which sends `onCreate` down the `byOwner` path.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();

    private AppBarLayout mAppBarLayout;
    private View mLayoutTitleContent;

    public static ColumnMyInfoDetailFragment newInstance(String spColumnId) {
        Bundle args = new Bundle();
        ColumnMyInfoDetailFragment fragment = new ColumnMyInfoDetailFragment();
        args.putString("spColumnId", spColumnId);
        fragment.setArguments(args);
        return fragment;
    }

    private String spColumnId;

    /**
     * Stays true when the argument id is empty, so a missing id shows the user's own column.
     */
    private boolean isMySpColumnInfo = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        specialService.setSpecialResultListener(this);
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            spColumnId = bundle.getString("spColumnId");
            // The column id can't be compared yet, so the owner's column is fetched first;
            // `onResult` does the comparison once the `byOwner` reply arrives.
            if (columnBean == null) {
                UserInfo userInfo = JssUserManager.getUserToken();
                specialService.byOwner(userInfo.getUserId());
            } else {
                String spcolumnId = "";
                if (columnBean != null) {
                    spcolumnId = columnBean.getSpcolumnId();
                }
                // For example, cached id "a1" with argument "a1" gives true, while argument "b2"
                // gives false and the screen loads column "b2" remotely.
                if (!TextUtils.isEmpty(spColumnId)) {
                    isMySpColumnInfo = spcolumnId.equals(spColumnId);
                }
            }
        }
    }


    @Override
    protected Object setLayout() {
        return R.layout.fragment_column_my_info_detail;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        Toolbar mToolbar = rootView.findViewById(R.id.mToolbar);

        mToolbar.setNavigationOnClickListener(v -> onBackPressedSupport());

        // Without column data only the back navigation is wired; `followCountLayout` and the app
        // bar listener stay unset.
        if (columnBean == null) {
            return;
        }

        followCountLayout = rootView.findViewById(R.id.followCountLayout);

        // The own column renders at once from the cache; for any other column the
        // `querycolumninformation` reply renders it in `onResult`.
        if (isMySpColumnInfo) {
            loadInfo(rootView);
        } else {
            UserInfo userInfo = JssUserManager.getUserToken();
            specialService.querycolumninformation(userInfo.getUserId(), spColumnId);
        }

        mAppBarLayout = rootView.findViewById(R.id.mAppBarLayout);

        mLayoutTitleContent = rootView.findViewById(R.id.layout_title_content);
        //对AppBarLayout滑动进行监听

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded and an offset of minus the scroll range
                // means fully collapsed. In between, the last visibility is kept: with a range of
                // 300, an offset of -150 changes nothing.
                if (verticalOffset == 0) {
                    mLayoutTitleContent.setVisibility(View.VISIBLE);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    mLayoutTitleContent.setVisibility(View.INVISIBLE);
                }

            }
        });
    }


    public static void fadeIn(View v, float fromAlpha, float toAlpha, long duration) {
        // Returning early on an already visible view keeps a repeated call from restarting the
        // animation.
        if (v.getVisibility() == View.VISIBLE) {
            return;
        }
        v.setVisibility(View.VISIBLE);
        Animation mAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        mAnimation.setDuration(duration);
        v.startAnimation(mAnimation);
    }

    public static void fadeIn(View v) {
        // Fades from 0 to 1 over 400 ms, then re-enables the view.
        fadeIn(v, 0.0f, 1.0f, 400);
        v.setEnabled(true);
    }

    public static void fadeOut(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Disabling the view before the animation stops clicks while it fades; `GONE` is set right
        // after the animation starts.
        v.setEnabled(false);
        Animation mAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAnimation.setDuration(400);
        v.startAnimation(mAnimation);
        v.setVisibility(View.GONE);
    }


    /**
     * Runs on the main thread because it rebuilds views. It reloads from the cache after the
     * column is edited elsewhere, only while the user's own column is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap message) {
        if (message == null) {
            return;
        }
        // Only the own column is reloaded, because the cache holds only that column; a different
        // column shown here keeps its fetched data.
        if (message.message == CallbackType.COLUMN_INFO_UPDATE && isMySpColumnInfo) {
            columnBean = JssUserManager.getColumnBean();
            loadInfo(rootView);
        }
    }

    /**
     * Fills every header and detail view from `columnBean`, so `columnBean` and
     * `followCountLayout` must already be set. It runs again on each reload and replaces the
     * earlier listeners.
     */
    private void loadInfo(View rootView) {
        CollapsingToolbarLayout mLayoutCollToolBar = rootView.findViewById(R.id.collapse_layout);

        mLayoutCollToolBar.setTitle(columnBean.getSpcolumnName());

        mLayoutCollToolBar.setCollapsedTitleTextColor(getResources().getColor(R.color.white));


        ImageView img = rootView.findViewById(R.id.sp_column_img);

        GlideApp.with(img).load(columnBean.getHeadUrl()).circleCrop()
                .placeholder(R.mipmap.nim_avatar_default)
                .error(R.mipmap.nim_avatar_default).into(img);


        TextView sp_column_name = rootView.findViewById(R.id.sp_column_name);
        sp_column_name.setText(columnBean.getSpcolumnName());


        TextView status_tv = rootView.findViewById(R.id.status_tv);
        status_tv.setText(columnBean.showIdentify());

        TextView description_tv = rootView.findViewById(R.id.description_tv);
        description_tv.setText(columnBean.getDescription());

        SuperTextView market_in_main = rootView.findViewById(R.id.market_in_main);
        market_in_main.setCenterString(columnBean.getMarketString());

        SuperTextView tech_style_main = rootView.findViewById(R.id.tech_style_main);
        tech_style_main.setCenterString(columnBean.getTechnicalString());

        SuperTextView article_main = rootView.findViewById(R.id.article_main);
        article_main.setCenterString(columnBean.getArticleString());

        SuperTextView course_main_tv = rootView.findViewById(R.id.course_main_tv);
        course_main_tv.setCenterString(columnBean.getCourseString());

        SuperTextView tv = (SuperTextView) rootView.findViewById(R.id.ftv_real_name);
        tv.setOnClickListener(this);

        SuperTextView status_job_auth = (SuperTextView) rootView.findViewById(R.id.status_job_auth);
        status_job_auth.setOnClickListener(this);

        SuperTextView status_job_position_auth = (SuperTextView) rootView.findViewById(R.id.status_job_position_auth);
        status_job_position_auth.setOnClickListener(this);


        // 认证状态 rightString
        if (isMySpColumnInfo) {
            tv.setRightString(columnBean.getIdCardStatusStatusString());
        } else {
            tv.setRightString(columnBean.getIdCardStatusStatusString22());
        }

        if (isMySpColumnInfo) {
            status_job_position_auth.setRightString(columnBean.getQualificationStatusString());
        } else {
            status_job_position_auth.setRightString(columnBean.getQualificationStatusString22());
        }

        if (isMySpColumnInfo) {
            status_job_auth.setRightString(columnBean.getProfessionalStatusString());
        } else {
            status_job_auth.setRightString(columnBean.getProfessionalStatusString22());
        }


        Button concern = rootView.findViewById(R.id.concern);

        // The button label also acts as its state: the click handler below compares the text to
        // choose between entering the team chat ("进入") and applying to join ("申请加入").
        if (isMySpColumnInfo) {
            concern.setText("进入");
        } else {
            concern.setText("申请加入");
        }

        concern.setOnClickListener(v -> {
            // A label that matches neither string does nothing on click.
            if ("申请加入".equals(CommonUtil.getText(concern))) {
                AdvancedTeamJoinActivity.start(_mActivity, columnBean.getFansGroupId());
            } else if ("进入".equals(CommonUtil.getText(concern))) {
                TeamMessageActivity.start(_mActivity, columnBean.getFansGroupId(), null, null, null);
            }
        });

        // load Team info

        TextView followSize = rootView.findViewById(R.id.followSize);
        TextView followName = rootView.findViewById(R.id.followName);
        ImageView followAvatar = rootView.findViewById(R.id.followAvatar);
        // The row is shown before the query returns; a failure or exception hides it again.
        followCountLayout.setVisibility(View.VISIBLE);
        NIMClient.getService(TeamService.class).queryTeam(columnBean.getFansGroupId()).setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team team) {
                followCountLayout.setVisibility(View.VISIBLE);
                Log.d("onSuccess", "team: " + team.toString());
                GlideApp.with(ColumnMyInfoDetailFragment.this)
                        .load(team.getIcon())
                        .placeholder(R.mipmap.nim_avatar_group)
                        .error(R.mipmap.nim_avatar_group)
                        .circleCrop()
                        .into(followAvatar);

                followName.setText(team.getName());
                // `MessageFormat` formats the int with locale grouping, so 12 gives "共12人" and
                // 1234 gives "共1,234人" in an English locale.
                followSize.setText(MessageFormat.format("共{0}人", team.getMemberCount()));

            }

            @Override
            public void onFailed(int code) {
                Log.d("onSuccess", "onFailed: " + code);
                followCountLayout.setVisibility(View.GONE);
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("onSuccess", "throwable: " + exception.getMessage());
                followCountLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Field initializers run before `onCreate`, so the service already exists when the listener is
     * attached there.
     */
    private SpecialService specialService = new SpecialService();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onResult(String requestType, int statusCode, String result) {
        // A column query reply replaces `columnBean` and redraws, both for a remote column and for
        // the follow-up query sent by the `byOwner` branch below.
        if ("querycolumninformation".equals(requestType)) {
            CommonBean<ColumnBean> commonBean = GsonUtils.fromJson(result, new TypeToken<CommonBean<ColumnBean>>() {
            }.getType());
            columnBean = commonBean.getContentObject();
            loadInfo(rootView);
        }
        // An owner reply is saved as the cached column, `isMySpColumnInfo` is recomputed from it,
        // and then the argument column is queried. That reply comes back through the branch above.
        // With an empty argument id, no follow-up query is sent.
        if ("byOwner".equals(requestType)) {
            CommonBean commonBean = JsonHelper.parseJSON(result, ColumnBean.class);
            Log.d("BaseFragment", "onResult: " + commonBean);
            if (commonBean != null) {
                columnBean = (ColumnBean) commonBean.getContentObject();
                JssUserManager.saveColumnBean(columnBean);
                String spcolumnId = columnBean.getSpcolumnId();
                if (!TextUtils.isEmpty(spColumnId)) {
                    isMySpColumnInfo = spcolumnId.equals(spColumnId);
                    specialService.setSpecialResultListener(this);
                    specialService.querycolumninformation(
                            columnBean.getUserId(), spColumnId);
                }
            }
        }
    }

    @Override
    public void onError(String requestType, int statusCode, String msg) {
        // Only a failed column query shows a dialog; errors from other request types produce no
        // UI. Any button dismisses the dialog and pops this fragment, because there is nothing to
        // show.
        if ("querycolumninformation".equals(requestType)) {
            sweetAlertDialog = new MaterialDialog.Builder(_mActivity)
                    .title("提示")
                    .content(msg + "")
                    .positiveText("确认")
                    .onAny((dialog, which) -> pop()).show();
        }

    }

    /**
     * No loading indicator is shown for `SpecialService` requests.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in `onCreate`; without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

}
