/*
 * Shows a list of recommended columns, lets the user select rows and follow those columns, and
 * then swaps itself for the page of followed viewpoints. refreshDataList asks the special service
 * for "recommendedusers", and onResult or onError handles the answer by matching the api name. add
 * sends "attentioncolumn" for the selected rows and keeps them in mAddSpecialBean until the result
 * arrives. On success a SpcolumnFocusEvent is posted. Because this fragment is registered on
 * EventBus between onCreate and onDestroy, it receives that event too, and onSpcolumnFocusEvent
 * replaces it with AttentionStandpointFragment.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.recommend;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.RefreshDirection;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.column.ISpecialService;
import com.lorlavio.lib_common.common.column.SpecialBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.StringUtils;
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.attention.AttentionStandpointFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.base.BaseRecommendFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendColumnFragment extends BaseRecommendFragment<SpecialBean> implements
        SpecialResultListener {

    /**
     * Created in onCreate with this fragment as its result listener, so every request made here
     * comes back through onResult or onError, tagged with its api name.
     */
    ISpecialService mSpecialService;

    /**
     * Takes no arguments; the page needs no per-instance configuration.
     */
    public static SuperHomeChildPage newInstance() {
        return new RecommendColumnFragment();
    }

    /**
     * Uses the application context when none is passed, so a title can be produced even while the
     * fragment is not attached.
     */
    @Override
    public CharSequence getPageTitle(Context context) {
        if (context != null) {
            return context.getString(R.string.popular_column);
        } else {
            return App.getAppContext().getString(R.string.popular_column);
        }
    }

    /**
     * The listener and the EventBus registration set here are undone in onDestroy, so the two
     * methods must stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * The null check covers the case where onCreate did not assign the service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSpecialService != null) {
            mSpecialService.setSpecialResultListener(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
    }

    @Override
    protected int getMainRecyclerItemLayout() {
        return R.layout.recommend_column_item;
    }

    /**
     * Binds one SpecialBean to a row. If the column name is empty, the user name is shown instead:
     * a column name "" with user name "Li" shows "Li".
     */
    @Override
    protected void mainConvert(JssBaseViewHolder helper, SpecialBean item) {
        if (CommonUtil.isEmpty(item.getSpcolumnName())) {
            helper.setText(R.id.column_name, item.getSpcolumnUserName());
        } else {
            helper.setText(R.id.column_name, item.getSpcolumnName());
        }

        helper.setText(R.id.academic_title, item.getQualificationName());
        helper.setCircleCropImageNetUrl(this, R.id.column_img, item.getHeadUrl(), R.mipmap
                .ic_default_specia_head);

        //是否已认证
        helper.setVisible(R.id.id_authentication, item.getQualificationStatus() == 1);
        // Only a status of exactly 1 shows the profession label; any other value hides it.
        if (item.getIdCardStatus() == 1) {
            helper.setVisible(R.id.tv_column_profession, true);
        } else {
            helper.setVisible(R.id.tv_column_profession, false);
        }

        // Builds the count label as "(" + converted count + the "attention" string + ")", with the
        // count formatted by StringUtils.numberOfConversion.
        helper.setText(R.id.follow_count, "(" +
                StringUtils.numberOfConversion(item.getFollowCount()) + getString(R.string
                .attention) + ")");
        // The check mark follows the selection flag the base class keeps for this layout position;
        // INVISIBLE rather than GONE keeps the row layout the same size.
        helper.getView(R.id.is_select).setVisibility(itemSelected.get(helper.getLayoutPosition
                ()) ? View
                .VISIBLE : View.INVISIBLE);
    }

    /**
     * Left empty; the follow request uses showProgress and dismiss instead.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected CharSequence getRecommendBtTitle() {
        return getString(R.string.all_attention);
    }

    /**
     * The refresh direction is ignored, so every refresh reloads the whole list. A guest sends an
     * empty user id.
     */
    @Override
    protected void refreshDataList(RefreshDirection currentType) {
        UserInfo userToken = JssUserManager.getUserToken();
        String userId = "";
        if (userToken != null) {
            userId = userToken.getUserId();
        }
        mSpecialService.recommendedusers(userId);
    }

    /**
     * Rows sent by the latest follow request; set in add and read, then cleared, when the
     * "attentioncolumn" result arrives.
     */
    List<SpecialBean> mAddSpecialBean;

    /**
     * Dispatches on the api name; results for any other api are ignored.
     */
    @Override
    public void onResult(String api, int code, String message) {
        if ("recommendedusers".equals(api)) {
            PageCommonBean<List<SpecialBean>> listPageCommonBean = parseRecommendCourse(message);
            List<SpecialBean> contentObject = listPageCommonBean.getContentObject();
            // A null content list shows the no-data view, whose refresh button first shows the
            // loading text and then calls fetchData again. An empty but non-null list still goes
            // to replaceData.
            if (contentObject != null) {
                replaceData(contentObject);
            } else {
                setErrorView(R.mipmap.img_default_no_data, getString(R.string.no_data_refresh),
                        getString(R.string.refresh), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                setErrorView(0, getString(R.string.loading), null, null);
                                fetchData();
                            }
                        });
            }
        } else if ("attentioncolumn".equals(api)) {
            // Closes the progress shown in add. The ids sent with the event are the column ids of
            // the pending rows, in list order.
            dismiss();
            if (mAddSpecialBean != null) {
                String ids[] = new String[mAddSpecialBean.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = mAddSpecialBean.get(i).getSpcolumnId();
                }
                EventBus.getDefault().post(new SpcolumnFocusEvent(true, ids));
            }
            // Cleared so that a later "attentioncolumn" result cannot post the same ids again.
            mAddSpecialBean = null;
        }
    }

    /**
     * The anonymous TypeToken subclass keeps the full generic type, so the base class's gson
     * builds a List of SpecialBean rather than untyped maps.
     */
    private PageCommonBean<List<SpecialBean>> parseRecommendCourse(String message) {
        Type type = new TypeToken<PageCommonBean<List<SpecialBean>>>() {}.getType();
        PageCommonBean<List<SpecialBean>> pageCommonBean = gson.fromJson(message, type);
        return pageCommonBean;
    }

    /**
     * For the list request, code -200 shows the no-network image with a reload button. Any other
     * code shows no image and an empty button text, for example code 500 gives image 0 and "". The
     * click handler is the same retry path used for empty data.
     */
    @Override
    public void onError(String api, int code, String message) {
        if ("recommendedusers".equals(api)) {
            setErrorView(code == -200 ? R.mipmap.img_default_no_network : 0, message, code ==
                    -200 ? getString
                    (R.string.reload) : "", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setErrorView(0, getString(R.string.loading), null, null);
                    fetchData();
                }
            });
        } else if ("attentioncolumn".equals(api)) {
            // On follow failure, only the progress is closed and the message toasted;
            // mAddSpecialBean stays as set until the next add replaces it.
            dismiss();
            ToastUtil.initToast(message);
        }
    }

    @Override
    protected void add(List<SpecialBean> data) {
        if (data != null && !data.isEmpty()) {
            UserInfo userToken = JssUserManager.getUserToken();
            // The follow request is sent only when a user is logged in. Otherwise the sign-in page
            // opens.
            if (JssUserManager.isSignIn()) {
                showProgress();
                mAddSpecialBean = data;
                // One id per selected row, in the same order: rows with column ids "a" and "b"
                // send {"a", "b"}.
                String ids[] = new String[data.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = data.get(i).getSpcolumnId();
                }
                mSpecialService.attentioncolumn(userToken.getUserId(), ids);
            } else {
                start(SignInByPhoneFragment.newInstance());
            }
        }
    }

    /**
     * Delivered on the main thread from any sender, including other pages that post the same
     * event. Only focus == true swaps the page; false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpcolumnFocusEvent(SpcolumnFocusEvent event) {
        if (event != null && event.isFocus()) {
            replaceFragment(AttentionStandpointFragment.newInstance(), false);
        }
    }
}
