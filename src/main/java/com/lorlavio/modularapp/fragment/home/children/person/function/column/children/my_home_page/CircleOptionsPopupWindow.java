/*
 * Builds a popup list of option rows (share, details, follow or unfollow) over a SimpleAdapter
 * whose rows live in `data`. setColumnBean rebuilds the rows. It sets the third row's label and
 * icon from the bean's follow state, drops that row in visitor-itself mode, then notifies the
 * adapter. Each row is a map holding one Triple of label, icon resource and key under `keyTag`.
 * setViewValue draws that triple into the row, and onItemClick hands the tapped row's triple to
 * the registered listener. The list stays empty until setColumnBean is called.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;

import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.modularapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Triple;

/**
 * 专栏选项弹框
 */
public class CircleOptionsPopupWindow extends ListPopupWindow implements SimpleAdapter.ViewBinder, AdapterView.OnItemClickListener {

    /**
     * 标题
     */
    private String[] title = new String[]{"分享", "详细资料", "加关注"};
    /**
     * 标题图标
     */
    private int[] titleImage = new int[]{R.drawable.ic_btn_article_share, R.drawable.ic_btn_column_home_more_data, R.drawable.ic_btn_column_home_more_follow_add};
    /**
     * 分享
     */
    public final static int SHARE = 0;
    /**
     * 详细资料
     */
    public final static int USER_INFO = 1;
    /**
     * 操作关注
     */
    public final static int HANDLE_CONCERN = 2;
    /**
     * 标题对应的key
     */
    private int[] titleKey = new int[]{SHARE, USER_INFO, HANDLE_CONCERN};

    /**
     * The adapter holds this same list, so rows are changed in place with clear and add, then
     * followed by notifyDataSetChanged; replacing the list object would leave the adapter showing
     * the old rows.
     */
    private List<Map<String, Triple<String, Integer, Integer>>> data = new ArrayList<>();
    /**
     * The single map key for each row's triple, used both as the adapter's from-key and as the
     * lookup key in onItemClick.
     */
    private String keyTag = "title";
    private SimpleAdapter adapter;

    public CircleOptionsPopupWindow(Context context) {
        super(context);
        // Binds keyTag to the whole row container R.id.layout, so setViewValue receives that
        // container and looks up the icon and text views inside it.
        adapter = new SimpleAdapter(context, data, R.layout.sp_column_list_popup_window_item, new String[]{keyTag}, new int[]{R.id.layout});
        adapter.setViewBinder(this);
        // With `this` as argument, this resolves to the inherited AdapterView.OnItemClickListener
        // setter, not the nested-interface overload below, so list taps reach onItemClick in this
        // class.
        setOnItemClickListener(this);
        setAdapter(adapter);
    }

    /**
     * Outside callback for a picked row; it may be null, and onItemClick checks it before calling.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 设置ColumnBean，数据更新
     *
     * @param columnBean
     */
    public void setColumnBean(ColumnBean columnBean, boolean isVisitorItselfMode) {
        data.clear();
        // A null bean is treated as not followed, so the follow row shows the follow option.
        if (columnBean != null && columnBean.isAttention()) {
            title[2] = "取消关注";
            titleImage[2] = R.drawable.ic_btn_column_home_more_follow_cancel;
        } else {
            title[2] = "加关注";
            titleImage[2] = R.drawable.ic_btn_column_home_more_follow_add;
        }
        for (int i = 0; i < title.length; i++) {
            Map<String, Triple<String, Integer, Integer>> map = new ArrayMap<>();
            Triple<String, Integer, Integer> stringIntegerIntegerTriple = new Triple<>(title[i], titleImage[i], titleKey[i]);
            // Skipping the follow row in visitor-itself mode leaves only two rows, so a row's
            // position is not its key; the key travels as the triple's third value.
            if (isVisitorItselfMode && titleKey[i] == HANDLE_CONCERN) {
                continue;
            }
            map.put(keyTag, stringIntegerIntegerTriple);
            data.add(map);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean setViewValue(View view, Object o, String s) {
        // The value is the row's triple; returning true tells SimpleAdapter the binding is done,
        // so it does no default binding of its own.
        Triple<String, Integer, Integer> triple = (Triple<String, Integer, Integer>) o;
        ((ImageView) view.findViewById(R.id.title_icon)).setImageResource(triple.component2());
        ((TextView) view.findViewById(R.id.title_tv)).setText(triple.component1());
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes `data` in its current order, so with the follow row removed, positions
        // 0 and 1 are share and details; listeners should read the triple's third value for the
        // key.
        Triple<String, Integer, Integer> item = ((Map<String, Triple<String, Integer, Integer>>) adapter.getItem(position)).get(keyTag);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item);
        }
    }

    public interface OnItemClickListener {
        /**
         * 选中条目回调
         *
         * @param item 选中模型
         */
        void onItemClick(@Nullable Triple<String, Integer, Integer> item);
    }

}
