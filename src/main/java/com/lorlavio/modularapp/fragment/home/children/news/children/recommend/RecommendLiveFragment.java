/*
 * Shows a live-lesson recommendation page that fills its list from the same "recommendedusers"
 * request and SpecialBean rows as the column page. Selected rows can be followed through
 * "attentioncolumn". The special service reports back to onResult and onError, matched by api
 * name, and mAddSpecialBean carries the pending rows between add and the result. A successful
 * follow posts a SpcolumnFocusEvent. This class does not register on EventBus, so that event is
 * handled only by subscribers registered elsewhere.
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
import com.lorlavio.lib_common.utils.ToastUtil;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.SpcolumnFocusEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.SuperHomeChildPage;
import com.lorlavio.modularapp.fragment.home.children.news.children.base.BaseRecommendFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendLiveFragment extends BaseRecommendFragment<SpecialBean> implements
        SpecialResultListener {

    /**
     * Assigned in onCreate with this fragment as listener.
     */
    private ISpecialService mSpecialService;

    /**
     * No arguments are stored.
     */
    public static SuperHomeChildPage newInstance() {
        return new RecommendLiveFragment();
    }

    /**
     * Falls back to the application context when none is passed.
     */
    @Override
    public CharSequence getPageTitle(Context context) {
        if (context != null) {
            return context.getString(R.string.popular_live_lesson);
        } else {
            return App.getAppContext().getString(R.string.popular_live_lesson);
        }
    }

    /**
     * Only the service listener is set up here; there is no EventBus registration.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpecialService = new SpecialService();
        mSpecialService.setSpecialResultListener(this);
    }

    @Override
    protected int getMainRecyclerItemLayout() {
        return R.layout.fragment_item_column_live;
    }

    @Override
    protected void mainConvert(JssBaseViewHolder helper, SpecialBean item) {
    }

    /**
     * No loading UI here; the follow request uses showProgress and dismiss.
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
     * Same request as the column page; the direction is ignored, and a guest sends an empty user
     * id.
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
     * Rows sent by the latest follow request, cleared after a successful result.
     */
    private List<SpecialBean> mAddSpecialBean;

    /**
     * Results for any api other than these two are ignored.
     */
    @Override
    public void onResult(String api, int code, String message) {
        if ("recommendedusers".equals(api)) {
            PageCommonBean<List<SpecialBean>> listPageCommonBean = parseRecommendCourse(message);
            List<SpecialBean> contentObject = listPageCommonBean.getContentObject();
            // A null list shows the no-data view with a refresh that retries through fetchData. An
            // empty list is passed to replaceData.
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
            dismiss();
            // The followed columns are those of the rows add sent; the field is cleared so a later
            // result cannot post them again.
            if (mAddSpecialBean != null) {
                String ids[] = new String[mAddSpecialBean.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = mAddSpecialBean.get(i).getSpcolumnId();
                }
                EventBus.getDefault().post(new SpcolumnFocusEvent(true, ids));
            }
            mAddSpecialBean = null;
        }
    }

    /**
     * The TypeToken keeps the generic type, so gson builds SpecialBean objects.
     */
    private PageCommonBean<List<SpecialBean>> parseRecommendCourse(String message) {
        Type type = new TypeToken<PageCommonBean<List<SpecialBean>>>() {}.getType();
        PageCommonBean<List<SpecialBean>> pageCommonBean = gson.fromJson(message, type);
        return pageCommonBean;
    }

    /**
     * Code -200 gives the no-network image and a reload button. Any other code, for example 404,
     * gives image 0 and an empty button text.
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
            // A failed follow closes the progress and toasts the message; mAddSpecialBean is left
            // for the next add to overwrite.
            dismiss();
            ToastUtil.initToast(message);
        }
    }

    @Override
    protected void add(List<SpecialBean> data) {
        // Null or empty input does nothing. The follow request is sent only for a logged-in user,
        // with one column id per selected row. Otherwise the sign-in page opens.
        if (data != null && !data.isEmpty()) {
            UserInfo userToken = JssUserManager.getUserToken();
            if (JssUserManager.isSignIn()) {
                showProgress();
                mAddSpecialBean = data;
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
}
