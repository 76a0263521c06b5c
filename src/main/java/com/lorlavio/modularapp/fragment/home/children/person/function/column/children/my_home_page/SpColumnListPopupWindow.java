/*
 * Drop-down menu for a column home page, offering Share and Follow or Unfollow. setColumnBean
 * rebuilds the rows from the parallel arrays title, titleImage and titleKey. It switches the
 * second row's text and icon according to the follow state, and drops that row on the user's own
 * page. Each row is a map holding one Triple of title, icon and key under "title"; setViewValue
 * draws it, and onItemClick passes it to the registered listener, whose third element matches
 * SHARE or HANDLE_CONCERN.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.modularapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Triple;

public class SpColumnListPopupWindow extends ListPopupWindow implements SimpleAdapter.ViewBinder, AdapterView.OnItemClickListener{
// ------------------------------------------------------------------------------- params start

    public static final int SHARE        = 0;// 分享
    public static final int USER_INFO    = 1;// 个人资料
    public static final int HANDLE_CONCERN   = 2;// 取消/加关注


    private OnItemClickListener onItemClickListener;

    /**
     * Parallel arrays: index i in all three describes one row. setColumnBean overwrites index 1 of
     * title and titleImage.
     */
    private String[] title = new String[]{"分享", "加关注"};
    private int[] titleImage = new int[]{R.drawable.ic_btn_article_share, R.drawable.ic_btn_column_home_more_follow_add};
    private int[] titleKey = new int[]{0, 2};


    private SimpleAdapter adapter;

    // data<title, icon, key>
    private List<Map<String, Triple<String, Integer, Integer>>> data = new ArrayList<>();
    private String keyTag = "title";

// ----------------------------------------------------------------------------- methods start

    public interface OnItemClickListener {
        void onItemClick(Triple<String, Integer, Integer> position);
    }

    public SpColumnListPopupWindow(Context context) {
        super(context);
        // Binds the map key "title" to the row's R.id.layout view; since setViewValue returns
        // true, it does all the drawing.
        adapter = new SimpleAdapter(
                context,
                data,
                R.layout.sp_column_list_popup_window_item,
                new String[]{keyTag},
                new int[]{R.id.layout});
        adapter.setViewBinder(this);
        // Because this class is an AdapterView.OnItemClickListener, this call resolves to
        // ListPopupWindow's setter, not the overload below, so row taps reach onItemClick.
        setOnItemClickListener(this);
        setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setColumnBean(ColumnBean bean, boolean isMyHomePage) {
        data.clear();
        if (bean != null && bean.isAttention()) {
            title[1] = "取消关注";
            titleImage[1] = R.drawable.ic_btn_column_home_more_follow_cancel;
        } else {
            title[1] = "加关注";
            titleImage[1] = R.drawable.ic_btn_column_home_more_follow_add;
        }

        for (int i = 0; i < title.length; i++) {
            Map<String, Triple<String, Integer, Integer>> map = new ArrayMap<>();
            Triple<String, Integer, Integer> titleTripe = new Triple<>(title[i], titleImage[i], titleKey[i]);
            // On the user's own page the follow row is skipped, which leaves only Share.
            if (isMyHomePage && titleKey[i] == HANDLE_CONCERN) {
                continue;
            }

            map.put(keyTag, titleTripe);
            data.add(map);
        }

        // Makes the list redraw with the rebuilt rows, including while the popup is open.
        adapter.notifyDataSetChanged();
    }
    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        // The object is the Triple stored under keyTag; the bound view is the whole row, so the
        // icon and title are looked up inside it.
        Triple<String, Integer, Integer> titleTriple = (Triple)data;

        ImageView titleIcon = view.findViewById(R.id.title_icon);
        titleIcon.setImageResource(titleTriple.getSecond());

        TextView titleName = view.findViewById(R.id.title_tv);
        titleName.setText(titleTriple.getFirst());

        return true;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads back the row map by position and forwards its Triple; with no listener set, the
        // tap does nothing.
        Map<String, Triple<String, Integer, Integer>> item = (Map<String, Triple<String, Integer, Integer>>) adapter.getItem(position);
        Triple<String, Integer, Integer> data = item.get(keyTag);

        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(data);
        }
    }
}
