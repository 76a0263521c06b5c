/*
 * Shows notification items as a list, reading JSON from a bundled raw resource instead of calling
 * a server. netRequest loads the text and passes it to parseDate. getListType describes that JSON
 * as a CommonBean wrapping a list of beans, and convertItem binds each bean to the row layout.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.message_notification;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;

import java.lang.reflect.Type;
import java.util.List;

public class MessageNotificationFragmentList extends JssSimpleListFragment<MessageNotificationFragmentListBean> {

    public static MessageNotificationFragmentList newInstance() {
        Bundle bundle = new Bundle();
        MessageNotificationFragmentList fragment = new MessageNotificationFragmentList();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void convertItem(JssBaseViewHolder helper, MessageNotificationFragmentListBean item) {
        // The item's selector flag sets the selected state of the title and description views
        // together.
        helper.setText(R.id.title_tv, item.getTitle())
                .setText(R.id.time_tv, item.getTime())
                .setText(R.id.description_tv, item.getDesc())
                .setViewSelect(R.id.title_tv, item.isSelector())
                .setViewSelect(R.id.description_tv, item.isSelector());
    }

    @Override
    public int getItemLayout() {
        return R.layout.fragment_message_notification_list_item_layout;
    }

    @Override
    protected void netRequest() {
        String rawJson = CommonUtil.getJsonFromRaw(_mActivity, R.raw.message_notification_fragment_list);
        Log.d("raw","jsonFromRaw: "+rawJson);
        parseDate(rawJson);
    }

    @Override
    public Type getListType() {
        // The empty anonymous subclass keeps the full generic type at runtime, which Gson needs to
        // build the nested list. A plain class literal would lose the element type.
        return new TypeToken<CommonBean<List<MessageNotificationFragmentListBean>>>() {
        }.getType();
    }
}
