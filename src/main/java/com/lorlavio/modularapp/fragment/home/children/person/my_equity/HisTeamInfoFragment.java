/*
 * Shows another member's team: the role badge, avatar and nickname come from a TeamBean passed in
 * the arguments, and a ListView below lists headcounts by role. onCreate must read the item and
 * register the PayService listener before initView uses the item and starts getData. getData sends
 * the get_distribution_team request and also adds rows parsed from a bundled raw JSON resource.
 * When onResult receives that event, it replaces all rows with HisTeamInfoBean.toList and sets the
 * contribution text. onError shows a toast with the message.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_equity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.JsonHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_team.bean.TeamBean;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.util.log.LogUtil;
import com.lorlavio.modularapp.util.CommonUtil;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HisTeamInfoFragment extends JssBaseFragment implements PayResultListener
{
    private TeamBean item;

    /**
     * The TeamBean travels in the arguments bundle as a Serializable under "item", so it is
     * restored with the fragment. onCreate reads it back under the same key.
     */
    public static HisTeamInfoFragment newInstance(TeamBean item)
    {
        Bundle bundle = new Bundle();
        HisTeamInfoFragment fragment = new HisTeamInfoFragment();
        bundle.putSerializable("item",item);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // With no arguments, item stays null while initView still reads it, so create this
            // fragment through newInstance.
            item = (TeamBean) bundle.getSerializable("item");
        }
        // Routes results of requests made through payService to onResult and onError. The field
        // initializer runs at construction, so payService exists before this line.
        payService.setPayResultListener(this);
    }

    private PayService payService = new PayService();

    protected Object setLayout()
    {
        return R.layout.fragment_his_team_info;
    }

    protected void initView(View rootView, Bundle savedInstanceState)
    {
        super.initView(rootView, savedInstanceState);
        CommonToolBar toolbar = rootView.findViewById(R.id.mToolBar);
        toolbar.setCenterTitle("Ta的团队");
        toolbar.setNavigationListener((View v) ->
        {
            pop();
        });

        ImageView avatar_image = rootView.findViewById(R.id.avatar_image);

        GlideApp//
                .with(_mActivity)//
                .load(item.getHeadUrl())//
                .circleCrop()//
                .placeholder(R.mipmap.ic_default_specia_head).circleCrop()//
                .into(avatar_image);

        TextView nickTv = rootView.findViewById(R.id.nickTv);
        nickTv.setText(item.getNick());

        SuperButton userRoleTv = rootView.findViewById(R.id.userRoleTv);
        userRoleTv.setText(item.userRoleStr());

        // Role codes 0 to 3 each get their own stroke and text color, and any other code falls
        // back to grey. The setUseShape call after the switch applies the stroke for every case.
        switch (item.getUserRole())
        {
            case 3:
                userRoleTv.setShapeStrokeColor(Color.parseColor("#ED2200"));
                userRoleTv.setTextColor(Color.parseColor("#ED2200"));
                userRoleTv.setUseShape();
                break;
            case 2:
                userRoleTv.setShapeStrokeColor(Color.parseColor("#F5A300"));
                userRoleTv.setTextColor(Color.parseColor("#F5A300"));
                break;
            case 1:
                userRoleTv.setShapeStrokeColor(Color.parseColor("#72D04B"));
                userRoleTv.setTextColor(Color.parseColor("#72D04B"));
                break;
            case 0:
                userRoleTv.setTextColor(Color.parseColor("#0299E8"));
                userRoleTv.setShapeStrokeColor(Color.parseColor("#0299E8"));
                break;
            default:
                userRoleTv.setShapeStrokeColor(Color.parseColor("#666666"));
                userRoleTv.setTextColor(Color.parseColor("#666666"));
                break;
        }
        userRoleTv.setUseShape();

        ListView mListView = rootView.findViewById(R.id.mListView);
        adapter = new ListViewAdapter(_mActivity);
        mListView.setAdapter(adapter);
        // Returning true consumes every touch, so the list neither scrolls nor reacts to taps.
        mListView.setOnTouchListener((View v, MotionEvent event) -> true);
        // Passing rootView with false lets the header get layout params from the parent without
        // attaching it there; addHeaderView then places it above the rows.
        View headView = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_his_team_info_list_header, (ViewGroup) rootView, false);
        mListView.addHeaderView(headView);

        getData();
    }

    private ListViewAdapter adapter;

    private void getData()
    {
        String userId = JssUserManager.getUserToken().getUserId();
        // The reply comes back through onResult for the get_distribution_team event. Whatever rows
        // exist at that point are cleared and replaced.
        payService.get_distribution_team(userId,item.getUserId());

        // If the bundled resource does not parse, the list stays empty until onResult fills it.
        CommonBean commonBean = JsonHelper.parseJSON(CommonUtil.getJsonFromRaw(_mActivity, R.raw.fragment_user_team_list), null);
        if (commonBean == null) {
            return;
        }
        // TypeBuilder builds the generic type List<ListViewBean>, so each JSON element is mapped
        // into a ListViewBean.
        List<HisTeamInfoBean.ListViewBean> content = GsonUtils.fromJson(commonBean.getContent(), TypeBuilder.newInstance(List.class)
                .beginSubType(HisTeamInfoBean.ListViewBean.class).endSubType().build());
        adapter.addData(content);
    }

    @Override
    public void onResult(String event, int code, String content)
    {
        if ("get_distribution_team".equals(event))
        {
            LogUtil.d("get_distribution_team", content);
            // A null parse result or a null content object ends handling and leaves the list and
            // text unchanged.
            CommonBean<HisTeamInfoBean> jsonHelper = JsonHelper.parseJSON(content, HisTeamInfoBean.class);
            HisTeamInfoBean entity = jsonHelper == null ? null : jsonHelper.getContentObject();
            if (entity == null) return;

            TextView cai_hu_haoTv = rootView.findViewById(R.id.cai_hu_haoTv);
            cai_hu_haoTv.setText(entity.getTeamContribution());

            List<HisTeamInfoBean.ListViewBean> data = entity.toList();
            // Clearing first makes the five server rows replace the rows added in getData instead
            // of being appended after them.
            adapter.clearData();
            adapter.addData(data);
        }
    }

    @Override
    public void onError(String event, int errorCode, String msg) {
        if ("get_distribution_team".equals(event))
        {
            // String concatenation makes a null msg display as the text "null".
            ToastHelper.showToast(_mActivity,""+msg);
        }
    }

    /**
     * Row views cached on each recycled item view through its tag.
     */
    private static class ListViewItemHolder
    {
        private TextView tagTitleTv;
        private TextView tagCountTv;
        private View bg_color_layout;
    }

    public static class ListViewAdapter extends BaseAdapter
    {
        /**
         * Backing rows, changed only through addData and clearData. Both notify the ListView.
         */
        private List<HisTeamInfoBean.ListViewBean> data = new ArrayList<>();
        private LayoutInflater inflater;

        public ListViewAdapter(Context context)
        {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void addData(Collection<HisTeamInfoBean.ListViewBean> collection)
        {
            data.addAll(collection);
            notifyDataSetChanged();
        }

        public void clearData()
        {
            data.clear();
            notifyDataSetChanged();
        }

        public int getCount()
        {
            return data.size();
        }

        public HisTeamInfoBean.ListViewBean getItem(int position)
        {
            return data.get(position);
        }

        /**
         * ListViewBean does not override hashCode, so each row's id is its object identity hash.
         */
        public long getItemId(int position)
        {
            return getItem(position).hashCode();
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ListViewItemHolder itemHolder;
            if(convertView == null)
            {
                convertView = this.inflater.inflate(R.layout.fragment_his_team_info_list_item, parent, false);
                itemHolder = new ListViewItemHolder();
                convertView.setTag(itemHolder);
            }
            else
            {
                itemHolder = (ListViewItemHolder) convertView.getTag();
            }
            // These lookups run on every bind, not only after inflation, so the holder fields are
            // reassigned each time.
            itemHolder.tagTitleTv = convertView.findViewById(R.id.tag_tv);
            itemHolder.tagCountTv = convertView.findViewById(R.id.tag_count_tv);
            itemHolder.bg_color_layout = convertView.findViewById(R.id.bg_color_layout);

            HisTeamInfoBean.ListViewBean item = getItem(position);

            itemHolder.tagTitleTv.setText(item.tagTitle);
            // For example, tagCount 3 is shown as "3人".
            itemHolder.tagCountTv.setText(item.tagCount+"人");

            // alternate row backgrounds
            int parity = position & 1;
            // position & 1 is 1 for odd positions: position 0 gets brown_F7F6F1, position 1 white,
            // and position 2 brown again.
            int bg_color = parity == 1 ? R.color.white : R.color.brown_F7F6F1;
            itemHolder.bg_color_layout.setBackgroundResource(bg_color);

            return convertView;
        }
    }

}
