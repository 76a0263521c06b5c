/*
 * Lists the teams the current user created, as the second page of the tabbed host. The host passes
 * the filtered teams to loadData, which refills mData; netRequest gives that list to the base
 * class through loadListDate, and convertItem binds each team to a row. A tap on a row starts that
 * team's chat session. Dividers, load-more and forced refresh are all turned off in onCreate.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion.team_talking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.team.model.Team;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.lib_common.utils.view_pager_adapter.JssPageChild;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.redpacket.session.SessionHelper;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MyCreateTeamTalkingFragment extends JssSimpleListFragment<Team> implements JssPageChild {

    public static MyCreateTeamTalkingFragment newInstance() {
        Bundle bundle = new Bundle();
        MyCreateTeamTalkingFragment fragment = new MyCreateTeamTalkingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //自定义BaseAdapter中loadDate 需要传输的数据集合
    private List<Team> mData = new ArrayList<>();
    /**
     * Both fields are overwritten each time a row is bound and keep only the most recent row's
     * views.
     */
    private TextView team_nick;
    private TextView number;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddDividerItemDecoration = false;
        isAlwaysRefresh = false;
        isEnableLoadMore = false;
    }

    @Override
    public int getItemLayout() {
        return R.layout.team_list_fragment_child_item_layout;
    }


    @Override
    public void convertItem(JssBaseViewHolder helper, Team item) {

        team_nick = helper.getView(R.id.team_nick);
        number = helper.getView(R.id.number);

        number.setVisibility(View.INVISIBLE);

        // The stored font size must be integer text such as "16", or parseInt throws
        // NumberFormatException; the value is read and parsed once per view.
        if (Preference.getAppString("overalltypeface")!=null){
            team_nick.setTextSize(Integer.parseInt(Preference.getAppString("overalltypeface")));
            number.setTextSize(Integer.parseInt(Preference.getAppString("overalltypeface")));
        }


        // An empty or null team name falls back to 未命名, and the count text has the form
        // members/limit, e.g. "3/50".
        helper.setText(R.id.team_nick, TextUtils.isEmpty(item.getName()) ? "未命名" : item.getName())
                .setText(R.id.number, item.getMemberCount() + "/" + item.getMemberLimit())
                .setCircleCropImageNetUrl(this,R.id.team_icon, item.getIcon(), R.drawable.nim_avatar_group);
    }

    @Override
    public String getTableTitle() {
        return "我创建的";
    }

    /**
     * The teams are copied, not kept by reference, so the host's later clear of its own list
     * leaves mData intact; notifyDataSetChanged is skipped while the adapter is still null.
     */
    public void loadData(Collection<Team> allTeams) {
        mData.clear();
        mData.addAll(allTeams);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Type getListType() {
        //注意，loadData 传输类和当前列表类需一致：list<Team> 则此处需要传递getListTypeArgument() == Team
        return TypeBuilder.newInstance(List.class).beginSubType(Team.class).endSubType().build();
    }

    @Override
    protected void netRequest() {
        /*
        实现接口json转义，不需要在UI层关心 类型。
        协议潜台词 loadData 方法给的参数一定是数据集合 ，与当前列表类一致 List<Team> == true List<String> == List<Team> false
        */
        loadListDate(mData);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        final Team t = mAdapter.getItem(position);
        // A position with no item is ignored; a found team opens its chat by id.
        if (t == null) return;
        SessionHelper.startTeamSession(getContext(), t.getId());
    }
}
