/*
 * Builds a drop-down menu of collect, share and report actions for a question detail, driven by a
 * CounselDetailBean. setCounselDetailBean rebuilds the shared data list from three parallel
 * arrays. Each row is a map whose single key holds a Triple of label, icon resource and action
 * key, and the SimpleAdapter renders rows through setViewValue. A tap goes from the
 * ListPopupWindow to onItemClick, which passes that Triple to the caller's listener; its third
 * component matches COLLECT, SHARE or REPORT. The list stays empty until setCounselDetailBean
 * receives a non-null bean.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.question_detail;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.bean.CounselDetailBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Triple;

public class QuestionsAndAnswersMorePopup extends ListPopupWindow implements SimpleAdapter.ViewBinder, AdapterView.OnItemClickListener {

    /**
     * Parallel arrays indexed alike; entry 0 is rewritten for each bean so its label and icon
     * reflect the collect state.
     */
    private String[] title = new String[]{"收藏", "分享", "举报"};
    private int[] titleImage = {R.drawable.ic_btn_collection, R.drawable.ic_btn_article_share, R.drawable.ic_question_report};
    private int[] titleKey = {0, 1, 2};
    public static final int COLLECT = 0;
    public static final int SHARE = 1;
    public static final int REPORT = 2;

    /**
     * this list store data for this list
     */

    private List<Map<String, Triple<String, Integer, Integer>>> data = new ArrayList<>();

    private String keyTag = "title";

    private OnItemClickListener onItemClickListener;

    private SimpleAdapter adapter;

    public QuestionsAndAnswersMorePopup(Context context) {
        super(context);
        // The only mapped key is keyTag, bound to R.id.layout, so the view binder receives each
        // whole Triple for that view.
        adapter = new SimpleAdapter(context, data,
                R.layout.questions_and_answers_more_popup_item_list,
                new String[]{keyTag},
                new int[]{R.id.layout});
        adapter.setViewBinder(this);
        // Resolves to the ListPopupWindow overload because this is an
        // AdapterView.OnItemClickListener, not the nested interface.
        setOnItemClickListener(this);
        setAdapter(adapter);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setCounselDetailBean(CounselDetailBean counselDetailBean) {
        if (counselDetailBean == null)
            return;
        data.clear();
        if (counselDetailBean.isCollect()) {
            title[0] = "取消收藏";
            titleImage[0] = R.drawable.ic_btn_collection_selection;
        } else {
            title[0] = "收藏";
            titleImage[0] = R.drawable.ic_btn_collection;
        }
        for (int a = 0; a < title.length; a++) {
            Map<String, Triple<String, Integer, Integer>> map = new ArrayMap<>();
            Triple<String, Integer, Integer> title = new Triple<>(this.title[a], this.titleImage[a], this.titleKey[a]);
            map.put(keyTag, title);
            // Questioners get no report row, so the list then holds two entries: collect and
            // share.
            if (counselDetailBean.isQuestioner() && titleKey[a] == REPORT) {
                continue;
            }
            data.add(map);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        Triple<String, Integer, Integer> tripleData = (Triple<String, Integer, Integer>) data;
        ImageView imageView = view.findViewById(R.id.title_icon);
        imageView.setImageResource(tripleData.component2());
        TextView title = view.findViewById(R.id.title_tv);
        title.setText(tripleData.component1());
        // Returning true tells SimpleAdapter the view is already bound, so it skips its default
        // binding.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<String, Triple<String, Integer, Integer>> map = (Map<String, Triple<String, Integer, Integer>>) adapter.getItem(position);
        Triple<String, Integer, Integer> title = map.get(keyTag);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Triple<String, Integer, Integer> component);
    }
}
