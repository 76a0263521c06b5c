/*
 * Shows up to six live entries from LiveService as cards in a two-column grid, with prices given
 * in 金石 and a blank first row with no text in it. onCreate sets the fragment as the service
 * listener, and initView builds the list and calls onUpFetch. The service replies through
 * onResult, which parses the JSON, trims the list and swaps it into the adapter. Tapping a card
 * fills the shared LiveRoomInfo proxy and starts a LiveJumpUtils request for that live id.
 */
package com.lorlavio.modularapp.fragment.home.children.person.membership;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.membership_list_bean.BaseMembershipListBean;
import com.lorlavio.lib_common.bean.membership_list_bean.MembershipListGroupBean;
import com.lorlavio.lib_common.common.live.LiveInfo;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.net.newnet.HttpManager;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.membership.adapter.MembershipListPanelAdapter;
import com.lorlavio.modularapp.fragment.home.children.person.membership.util.ItemDecorationPowerful;
import com.lorlavio.modularapp.live.util.LiveJumpUtils;
import com.lorlavio.modularapp.live.util.LiveRoomInfo;
import com.lorlavio.modularapp.live.util.LiveRoomInfoManager;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 会员， 显示列表面板（会员等级）...
 */

public class MembershipListPanelGradeFragment
        extends JssBaseFragment
        implements LiveResultListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Returns a new instance with an empty arguments Bundle attached.
     */
    public static MembershipListPanelGradeFragment newInstance() {

        Bundle args = new Bundle();

        MembershipListPanelGradeFragment fragment = new MembershipListPanelGradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A service owned by this fragment alone. Its replies come back through onResult and onError
     * once onCreate has set the listener.
     */
    private LiveService service = new LiveService();

    /**
     * Built in initView and used by onResult and onItemClick, so replies must come after the view
     * exists.
     */
    private MembershipListPanelAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before initView, so the fetch started there can report back.
        service.setLiveResultListener(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_member_shipnew_list_panel;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        RecyclerView mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);

        // 设置布局管理器为2列，纵向
        final GridLayoutManager mLayoutManager = new GridLayoutManager(_mActivity, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Type 0 shows the blank decoration layout and type 1 shows a live card. convert and
        // getSpanSize switch on these same values.
        mAdapter = new MembershipListPanelAdapter(new ArrayList<>()) {
            @Override
            protected void addItemTypeViews() {
                addItemType(0, R.layout.memberblankdecoration_item);
                addItemType(1, R.layout.member_ship_list_panel_child_item);
            }

            @Override
            protected void convert(JssBaseViewHolder holder, BaseMembershipListBean data) {

                int type = holder.getItemViewType();

                switch (type) {
                    // The blank row has no data to bind.
                    case 0: {
                        break;
                    }
                    case 1: {

                        // selectData puts only LiveInfo objects after the group bean, so this cast
                        // holds for type 1.
                        LiveInfo liveInfo = (LiveInfo) data;

                        // A paid entry's name gets a star and a tab in front of it; a free one
                        // keeps its bare name.
                        String title = liveInfo.getPrice() > 0
                                ? "★\t" + liveInfo.getName()
                                : liveInfo.getName();

                        JssSpannableString titSS =
                                new JssSpannableString(_mActivity, title);

                        // With originPrice 50 and price 20 the two texts are "50金石" and "20金石"; at
                        // price 0 the second is "免费".
                        String origin_price = liveInfo.getOriginPrice() + "金石";
                        String price = liveInfo.getPrice() > 0
                                ? liveInfo.getPrice() + "金石" : "免费";


                        JssSpannableString o_priceSS = new JssSpannableString(_mActivity, origin_price);
                        JssSpannableString   priceSS = new JssSpannableString(_mActivity, price);

                        // The whole original-price text is matched and coloured brown.
                        o_priceSS.first(liveInfo.getOriginPrice() + "金石")
                                .textColor(R.color.brown_BD8C52);

                        if (liveInfo.getPrice() > 0)
                            priceSS.first("\n" + liveInfo.getPrice() + "金石");
                        else
                            priceSS.first("免费");

                        // Images load from their URLs with local placeholders, and the avatar is
                        // cropped to a circle.
                        holder.setImageNetUrl(R.id.cover_url_iv,
                                liveInfo.getCoverUrl(), R.mipmap.ic_default_article_cover)
                                .setCircleCropImageNetUrl(R.id.author_avatar_url_iv,
                                        liveInfo.getHeadUrl(), R.mipmap.nim_avatar_default)
                                .setText(R.id.titleTv, titSS)
                                .setText(R.id.author_name_tv, liveInfo.getSpName())
                                .setText(R.id.price_tv, o_priceSS)
                                .setText(R.id.vipprice_tv, priceSS);

                        break;
                    }
                }
            }

            @Override
            public int getSpanSize(GridLayoutManager mGridLayoutManager, int position) {

                int spanCount = mGridLayoutManager.getSpanCount();

                BaseMembershipListBean item = getItem(position);

                // Type 0 takes every span, so the blank row sits alone. Cards, unknown types and
                // null items take one span each, which gives two cards per row.
                if (item != null) {
                    switch (item.getItemType()) {
                        case 0:
                            return spanCount;
                        case 1:
                            return 1;
                        default:
                            return 1;
                    }
                } else {
                    return 1;
                }
            }

        };

        mRecyclerView.setAdapter(mAdapter);

        // No header view is added here, so the blank row is the first thing in the list.
        mAdapter.setOnItemClickListener(this);

        if (mRecyclerView.getItemDecorationCount() > 0) {
            for (int i = 0; i < mRecyclerView.getItemDecorationCount(); i++)
                mRecyclerView.removeItemDecorationAt(i);
        }

        // A 15 dp gap is turned into pixels and passed with a transparent colour and 2, the same
        // as the grid's span count.
        int space_dp = 15;
        int space = CommonUtil.dip2px(space_dp);

        int color = ContextCompat.getColor(_mActivity, R.color.transparent);

        mRecyclerView.addItemDecoration(new ItemDecorationPowerful(2, color, space));

        // Every time the view is built, the list is fetched again.
        onUpFetch();
    }

    public void onUpFetch() {
        Map<String, String> param = HttpManager.getParam();
        // Integer.MAX_VALUE as the page size asks for every matching record at once.
        param.put("pageSize", "" + Integer.MAX_VALUE);
        param.put("isCharge", "1");
        param.put("isVipCharge", "1");
        service.liveaList(param);
    }

    @Override
    public void onResult(String type, int code, String msg) {
        // Only "Livealist" replies are handled, and the code argument is not checked.
        if ("Livealist".equals(type)) {
            LogUtil.d(type, "msg: " + msg);

            PageCommonBean<List<LiveInfo>> pageCommonBean = parseLiveData(msg);
            List<LiveInfo> list = pageCommonBean.getContentObject();

            selectData(list);
        }
    }

    /**
     * Holds at most six entries. The first six fill the list, and every later item overwrites
     * index 0. For eight items 1..8, slots end as [8, 2, 3, 4, 5, 6]. An empty input leaves only
     * the group bean.
     */
    private void selectData(List<LiveInfo> list) {
        List<BaseMembershipListBean> data = new ArrayList<>();

        List<LiveInfo> listDecorate = new ArrayList<>();

        for (LiveInfo liveInfo : list) {

            if (listDecorate.size() < 6)
                listDecorate.add(liveInfo);
            else
                listDecorate.set(0, liveInfo);
        }

        // The group bean is placed ahead of the kept entries.
        MembershipListGroupBean groupBean = new MembershipListGroupBean();
        groupBean.setType(1);
        data.add(groupBean);

        data.addAll(listDecorate);

        // Replaces all adapter data at once.
        mAdapter.replaceData(data);
    }

    private PageCommonBean<List<LiveInfo>> parseLiveData(String msg) {

        // The TypeToken keeps the nested generic type for Gson.
        Type type
                = new TypeToken<PageCommonBean<List<LiveInfo>>>() {
        }.getType();

        return GsonUtils.fromJson(msg, type);
    }

    @Override
    public void onError(String type, int code, String msg) {

        if ("Livealist".equals(type)) {
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        BaseMembershipListBean mlBean = mAdapter.getItem(position);

        if (mlBean == null)
            return;

        // Only card items (type 1) respond to taps.
        switch (mlBean.getItemType()) {
            case 1: {

                LiveInfo liveInfo = (LiveInfo) mlBean;
                // The shared proxy gets the cover and avatar URLs before the request for this live
                // id is sent.
                LiveRoomInfo proxy = LiveRoomInfoManager.getInstance().getProxy();
                proxy.setLiveface(liveInfo.getCoverUrl());
                proxy.setAnchorHeaderUrl(liveInfo.getHeadUrl());
                LiveJumpUtils liveJumpUtils = new LiveJumpUtils(_mActivity, this);
                liveJumpUtils.onRequestIsFree(liveInfo.getLiveId());

                break;
            }
        }
    }
}
