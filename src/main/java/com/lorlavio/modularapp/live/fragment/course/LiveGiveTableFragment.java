/*
 * Loads and shows pages of entries from the "purchasegivelist" request for the current user and
 * the live id. The base JssSimpleListFragment drives paging by calling netRequest with pageIndex;
 * results come back later through LiveService to onResult or onError, which fill the adapter or
 * call the base onFailed. Each row shows the goods name, the spName, the validity in days, a round
 * avatar and a cover image. An EventBus subscription closes the hosting activity when a
 * CASH_PAYMENT message arrives; registration and unregistration are paired in onCreate and
 * onDestroy.
 */
package com.lorlavio.modularapp.live.fragment.course;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.button.MaterialButton;
import com.lxj.xpopup.XPopup;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.common.live.bean.LiveGiveBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicbouncedpayPopup;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveGiveTableFragment extends JssSimpleListFragment<LiveGiveBean> implements LiveResultListener, BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Built on the first showPayPwdDialog call and reused afterwards.
     */
    private PublicbouncedpayPopup publicbouncedPopup;
    //直播id
    private String  mLiveId;
    private String  mSpId;

    private LiveService mLiveService;
    /**
     * Read from "isAction"; newInstance does not store that key, so a fragment made there reads
     * false.
     */
    private boolean isAction;


    private LiveGiveBean lesson;

    /**
     * liveId is stored under "liveId" and suId under "subjectId".
     */
    public static LiveGiveTableFragment newInstance(String liveId, String suId) {
        Bundle args = new Bundle();
        LiveGiveTableFragment fragment = new LiveGiveTableFragment();
        args.putString("liveId", liveId);
        args.putString("subjectId", suId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The service exists before onCreate attaches this fragment as its listener.
     */
    public LiveGiveTableFragment() {
        mLiveService = new LiveService();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be attached before the base class asks for the first page, so the response reaches
        // onResult.
        mLiveService.setLiveResultListener(this);
        isAddDividerItemDecoration = false;
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mLiveId = bundle.getString("liveId");
            mSpId = bundle.getString("subjectId");
            isAction = bundle.getBoolean("isAction");
        }
        // Unregistered in onDestroy; without that the bus would keep a reference to this destroyed
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Row child-view clicks go to onItemChildClick.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLiveService.setLiveResultListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Type getListType() {
        // Describes CommonBean<List<LiveGiveBean>>, the same shape onResult parses.
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(LiveGiveBean.class)
                .endSubType()
                .build();
    }

    @Override
    protected void netRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", JssUserManager.getUserToken().getUserId());
        // The live id is sent under the "subjectId" key.
        map.put("subjectId", mLiveId);
        map.put("pageIndex", String.valueOf(pageIndex));
        // Pages hold 20 entries; the base class advances pageIndex between calls.
        map.put("pageSize", String.valueOf(20));
        mLiveService.purchasegivelist(map);
    }


    @Override
    public int getItemLayout() {
        return R.layout.item_give_live_layout;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap mWrap) {
        if (mWrap == null) return;
        // ThreadMode.MAIN delivers this on the main thread, so the activity can be finished here
        // directly.
        if (mWrap.message == CallbackType.CASH_PAYMENT) {
            _mActivity.finish();
        }
    }

    @Override
    public void onResult(String request, int code, String result) {
        if (request.equals("purchasegivelist")) {
            // The response is parsed into CommonBean<List<LiveGiveBean>>, the same type
            // getListType returns.
            CommonBean<List<LiveGiveBean>> commonBean = GsonUtils.fromJson(result, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(List.class)
                    .addTypeParam(LiveGiveBean.class)
                    .endSubType()
                    .build());

            List<LiveGiveBean> data = commonBean.getContentObject();

            // A null list and an empty one end the same way: on page 1 the base onFailed runs, and
            // on later pages paging ends.
            if (data != null) {
                if (data != null && data.size() > 0) {
                    if (pageIndex == 1) {
                        mAdapter.replaceData(data);
                        // After the first page, load-more is turned off if the rows do not fill
                        // the screen.
                        mAdapter.disableLoadMoreIfNotFullPage();

                    } else {
                        mAdapter.addData(data);
                    }
                    // Reopens load-more for the next page and stops any running refresh spinner.
                    mAdapter.loadMoreComplete();
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Pull-to-refresh stays enabled only when isAlwaysRefresh is true.
                    mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
                } else {
                    if (pageIndex == 1) {
                        onFailed();
                    } else {
                        mAdapter.loadMoreEnd(false);
                    }
                }
            } else if (pageIndex == 1) {
                onFailed();
            } else {
                mAdapter.loadMoreEnd(false);
            }
        }
    }

    @Override
    public void onError(String request, int code, String msg) {
        if (request.equals("purchasegivelist")) {
            // Any failure of the list request goes to the base onFailed; other request names are
            // ignored.
            onFailed();
        }
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, LiveGiveBean item) {
        helper.setText(R.id.tv_course_title, item.getGoodsName());
        helper.setText(R.id.tv_course_price, item.getSpName());
        ((MaterialButton) helper.getView(R.id.mb_open_vip)).setText(item.getDays() + "天有效期");
        // The avatar is cropped to a circle; each image falls back to a bundled placeholder.
        helper.setCircleCropImageNetUrl(this, R.id.iv_live_head, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        helper.setImageNetUrl(this, R.id.iv_course_cover, item.getCoverUrl(), R.mipmap.wenzhangmoren);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        if (!isAction) return;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (!isAction) return;
    }

    /**
     * The popup is built once with the first payPwd; later calls reuse it and show it again, and
     * its member listener is replaced on each call.
     */
    public void showPayPwdDialog(String payPwd, int type) {
        if (publicbouncedPopup == null) {
            publicbouncedPopup = new PublicbouncedpayPopup(getContext(), payPwd);
        }

        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(publicbouncedPopup)
                .show();

        publicbouncedPopup.setMemberListener(new PublicbouncedpayPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {

            }

            @Override
            public void onClickLivePAY() {

            }
        });
    }
}
