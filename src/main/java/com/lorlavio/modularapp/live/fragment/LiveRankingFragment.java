/*
 * Shows the viewer ranking for the lesson of the live room that hosts it. netRequest takes the
 * lesson id from the host activity's LiveShapeBean and requests one topList page. onResult parses
 * the reply into the adapter, sorts the whole list by total in descending order and, on the first
 * reply only, moves up to three leading entries into a header. The remaining entries are bound as
 * numbered rows, with VIP viewers' names shown in a different colour.
 */
package com.lorlavio.modularapp.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.utils.view_pager_adapter.JssPageChild;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.activity.new_version.LiveNewRoomActivityIdeal;
import com.lorlavio.modularapp.live.nim.model.LessonTopListBean;
import com.lorlavio.modularapp.live.nim.widget.CircleImageView;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;
import com.lorlavio.modularapp.wxapi.bean.LiveShapeBean;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

public class LiveRankingFragment extends JssSimpleListFragment<LessonTopListBean> implements LiveResultListener, JssPageChild {

    private LiveService mLiveService = new LiveService();
    /**
     * Set after the first topList reply so the header is built, and its entries removed from the
     * list, only once. It is set even when that reply is empty, in which case no header is ever
     * built.
     */
    private boolean isHeaderBinder;
    private LiveNewRoomActivityIdeal ideal;

    public static LiveRankingFragment newInstance() {

        Bundle args = new Bundle();

        LiveRankingFragment fragment = new LiveRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host context is cast to LiveNewRoomActivityIdeal, so this fragment can only be
        // created inside that activity; any other host throws ClassCastException.
        ideal = (LiveNewRoomActivityIdeal) getContext();
        mLiveService.setLiveResultListener(this);
        isAddDividerItemDecoration = false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setLayout must return an Integer layout resource id for this cast to work.
        return inflater.inflate((Integer) setLayout(), container, false);
    }

    @Override
    public void initView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView,savedInstanceState);
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, LessonTopListBean item) {
        // The rank label is getLayoutPosition() + 4; example: position 0 shows 4. VIP status 1
        // shows the VIP badge and the brown name colour.
        holder.setImageNetUrl(R.id.iv_live_avatar, item.getHeadUrl(), R.mipmap.ic_default_specia_head)
                .setText(R.id.tv_live_ranking_count, String.valueOf(holder.getLayoutPosition() + 4))
                .setText(R.id.tv_live_audience_name, item.getNick())
                .setVisible(R.id.tv_live_audience_vip, item.getVipStatus() == 1)
                .setText(R.id.tv_live_audience_wealth, getResources().getString(R.string.string_live_audience_resource, String.valueOf(item.getTotal())));
        holder.setTextColor(R.id.tv_live_audience_name, item.getVipStatus() == 1 ? getResources().getColor(R.color.brown_DDB888) : getResources().getColor(R.color.gray_7C8397));
    }

    @Override
    public Type getListType() {
        // Builds the runtime type CommonBean<List<LessonTopListBean>> that is used to parse the
        // reply.
        return TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(LessonTopListBean.class).endSubType().build();
    }

    @Override
    public void onRefresh() {
        // A refresh reloads only while the list is empty; once entries are loaded, a refresh sends
        // no new request.
        if (mAdapter.getData().isEmpty())
            super.onRefresh();
    }

    @Override
    protected void netRequest() {
        //房间的课程ID
        LiveShapeBean liveShapeBean = ideal.getLiveShapeBean();
        // A missing LiveShapeBean or an empty lesson id ends the load through onFailed without
        // sending a request.
        if (liveShapeBean == null) {
            onFailed();
            return;
        }
        String lessonId = liveShapeBean.getLessonId();
        if (TextUtils.isEmpty(lessonId)) {
            onFailed();
            return;
        }
        mLiveService.topList(JssUserManager.getUserToken().getUserId(), lessonId, pageIndex);
    }

    @Override
    public void onResult(String tag, int code, String data) {
        if ("topList".equals(tag)) {
            LogUtil.d("topList", data);
            parseDate(data);
            // Sorts by total, highest first, over all loaded entries, including those from earlier
            // pages. Example: totals 30 and 50 give 50 - 30 = 20, so the 50 entry comes first.
            // Sorting runs before headerBinder, so the header gets the highest totals.
            Collections.sort(mAdapter.getData(), (o1, o2) -> (int) (o2.getTotal() - o1.getTotal()));
            if (!isHeaderBinder) {
                headerBinder();
                isHeaderBinder = true;
            }
            // The sort and the header removals change the adapter's data directly, so the whole
            // list is redrawn.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String tag, int code, String msg) {
        if ("topList".equals(tag)) {
            onFailed();
        }
    }

    private void headerBinder() {
        List<LessonTopListBean> data = mAdapter.getData();
        // With no entries there is no header, and nothing is removed from the list.
        if (data.size() <= 0) return;
        // Old header views are removed first so repeated calls don't stack headers.
        if (mHeader.getChildCount() > 0) mHeader.removeAllViews();
        addHeader(R.layout.live_ranking_fragment_header);
        CircleImageView ivFirst = mHeader.findViewById(R.id.iv_live_level_one);
        CircleImageView ivSecond = mHeader.findViewById(R.id.iv_live_level_two);
        CircleImageView ivThird = mHeader.findViewById(R.id.iv_live_level_three);
        CircleImageView[] ivHeads = {ivFirst, ivSecond, ivThird};

        TextView tvFirstName = mHeader.findViewById(R.id.tv_live_level_one_name);
        TextView tvSecondName = mHeader.findViewById(R.id.tv_live_level_two_name);
        TextView tvThirdName = mHeader.findViewById(R.id.tv_live_level_three_name);
        TextView[] tvNames = {tvFirstName, tvSecondName, tvThirdName};

        ImageView ivOneVip = mHeader.findViewById(R.id.iv_live_one_vip);
        ImageView ivTwoVip = mHeader.findViewById(R.id.iv_live_two_vip);
        ImageView ivThreeVip = mHeader.findViewById(R.id.iv_live_three_vip);
        ImageView[] ivVips = {ivOneVip, ivTwoVip, ivThreeVip};

        TextView tvFirstSum = mHeader.findViewById(R.id.tv_live_level_one_sum);
        TextView tvSecondSum = mHeader.findViewById(R.id.tv_live_level_two_sum);
        TextView tvThirdSum = mHeader.findViewById(R.id.tv_live_level_three_sum);
        TextView[] tvSums = {tvFirstSum, tvSecondSum, tvThirdSum};

        int count = 0;
        // Fills up to three slots. With two entries, slots 0 and 1 are filled, the third keeps its
        // layout defaults and count becomes 2.
        for (int i = 0; i < 3; i++) {
            if (i < data.size()) {
                LessonTopListBean item = data.get(i);
                ivHeads[i].setVisibility(View.VISIBLE);
                GlideApp.with(ivHeads[i]).load(item.getHeadUrl()).placeholder(R.drawable.nim_avatar_default).into(ivHeads[i]);
                tvNames[i].setText(item.getNick());
                if (item.getVipStatus() == 1) {
                    tvNames[i].setTextColor(getResources().getColor(R.color.brown_DDB888));
                    ivVips[i].setVisibility(View.VISIBLE);
                } else {
                    tvNames[i].setTextColor(getResources().getColor(R.color.gray_7C8397));
                    ivVips[i].setVisibility(View.GONE);
                }
                // MessageFormat formats the number with the default locale, which may add grouping
                // separators; example: 12345 may show as "12,345财力".
                tvSums[i].setText(MessageFormat.format("{0}财力", item.getTotal()));
                count++;
            }
        }
        // the top entries are shown in the header, drop them from the list
        for (int i = 0; i < count; i++) {
            // Each call removes the current first entry, and the rest shift up, so count calls
            // drop exactly the entries shown in the header.
            mAdapter.remove(0);
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.live_ranking_fragment_list_item;
    }

    @Override
    public String getTableTitle() {
        // Title of this page's tab.
        return "本场榜";
    }
}
