/*
 * Binds a sectioned list of fans. Header rows show only the section's header text in tv_nickname.
 * Other rows show the fan's nickname, network head image and a check icon chosen from the item's
 * isSelected flag. The fragment passed in is used only as the image-loading owner for
 * setImageNetUrl. clears empties the held list and redraws all rows.
 */
package com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean.MyFansListItem;
import com.lorlavio.modularapp.im.main.fragment.newVersion.create_team_talk.bean.MyFansListSection;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

public class MyFansListAdapter extends BaseSectionQuickAdapter<MyFansListSection, JssBaseViewHolder> {

    private JssBaseFragment fragment;

    public MyFansListAdapter(JssBaseFragment fragment, List<MyFansListSection> data) {
        // The first layout is used for item rows and the second for header rows.
        super(R.layout.fragment_my_fans_list_item,
                R.layout.fragment_my_fans_list_item_header, data);
        this.fragment = fragment;
    }

    @Override
    protected void convertHead(JssBaseViewHolder helper, MyFansListSection item) {
        helper.setText(R.id.tv_nickname, item.header);
    }

    @Override
    protected void convert(JssBaseViewHolder helper, MyFansListSection item) {
        MyFansListItem contact = item.t;
        // The icon is chosen at bind time, so a row must be notified again after its selection
        // flag changes before the icon updates.
        int selectFlag = contact.isSelected() ? R.drawable.ic_btn_selection_selected_vers : R.drawable.ic_btn_selection_unselected_vers;
        helper.setText(R.id.tv_nickname, contact.getNick())
                .setImageNetUrl(fragment,R.id.img_head, contact.getHeadUrl(), R.mipmap.nim_avatar_default)
                .setImageResource(R.id.imgSelect, selectFlag);
    }

    public void clears() {
        // Empties the list in place, and a full notify follows because every row is gone.
        getData().clear();
        notifyDataSetChanged();
    }
}
