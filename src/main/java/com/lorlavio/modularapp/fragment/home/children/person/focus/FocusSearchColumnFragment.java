/*
 * Searches columns and shows matches in a list, either as the inherited search row or, when opened
 * in asking mode, as a row whose button opens a question form for that column. Searches start from
 * three places: the text watcher on every non-empty edit, the keyboard NEXT action, and the
 * isComplete callback. All three pass the field text to the inherited startSearch. The type
 * argument only picks the inherited searchType ("0" for type 4, "2" otherwise). Only the watcher
 * updates searchWord, which convertItem uses to highlight the match in each column name.
 */
package com.lorlavio.modularapp.fragment.home.children.person.focus;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.SearchSpecialBean;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.QuestionFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.search.SearchColumnFragment;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.JssSpannableString;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.listener.TextChangeListener;

public class FocusSearchColumnFragment extends SearchColumnFragment implements SpecialResultListener,
    BaseQuickAdapter.OnItemChildClickListener, TextChangeListener.OnCompleteListener {

    /**
     * Last non-empty text seen by the watcher. Used only to highlight the match in row names, so
     * searches started from the keyboard or isComplete do not change it.
     */
    private String searchWord = "";
    /**
     * Read from the arguments with a default of false. It switches both row binding and
     * child-click handling away from the parent's behaviour.
     */
    private boolean isAsking;
    private int mType;
    /**
     * The type that makes onCreate set searchType to "0"; every other type, including a missing
     * one (0), gives "2".
     */
    public static final int FOCUS_SEARCH_COLUMN_TYPE_4 = 4;

    private EditText mSearchView;

    /**
     * Its result listener is set to this fragment in onCreate and cleared in onDestroy.
     */
    private SpecialService specialService = new SpecialService();

    /**
     * Puts no "isAsking" flag in the arguments, so onCreate reads false and the parent's rows and
     * clicks are used.
     */
    public static FocusSearchColumnFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        FocusSearchColumnFragment searchColumnFragment = new FocusSearchColumnFragment();
        searchColumnFragment.setArguments(bundle);
        return searchColumnFragment;
    }

    public static FocusSearchColumnFragment newInstance(int type, boolean isAsking) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("isAsking", isAsking);
        FocusSearchColumnFragment searchColumnFragment = new FocusSearchColumnFragment();
        searchColumnFragment.setArguments(bundle);
        return searchColumnFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddDividerItemDecoration = false;
        specialService.setSpecialResultListener(this);
        // With no arguments, mType stays 0 and isAsking stays false, so searchType becomes "2".
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("type");
            isAsking = bundle.getBoolean("isAsking", false);
        }

        if (mType == FOCUS_SEARCH_COLUMN_TYPE_4) {
            searchType = "0";
        } else {
            searchType = "2";
        }
    }

    @Override
    public void convertItem(JssBaseViewHolder holder, SearchSpecialBean item) {
        if (isAsking) {
            // Reward label: a reward of 0 or less gives "免费", and a reward of 5 gives "5金石".
            String reward = item.getReward() <= 0 ? "免费" : item.getReward() + "金石";

            CharSequence spcolumnName;
            // Colours the first occurrence of searchWord in the column name; names without it are
            // shown plain.
            if (item.getSpcolumnName().contains(searchWord)) {
                spcolumnName =
                    new JssSpannableString(_mActivity, item.getSpcolumnName()).first(searchWord).textColor(R.color.brown_DDB888);
            } else {
                spcolumnName = item.getSpcolumnName();
            }

            // The summary line joins follows, answers and reward with tab-bullet-tab, e.g. 3
            // follows, 2 answers and no reward give "3关注 • 2回答 • 免费" with tabs around each bullet.
            holder.setText(R.id.attention_bt, "提问")
                .setCircleCropImageNetUrl(R.id.album_img, item.getHeadUrl(), R.mipmap.ic_default_specia_head)
                .setViewVisible(R.id.id_authentication, false)
                .setViewVisible(R.id.tv_column_profession, false)
                .setViewVisible(R.id.attention_count, false)
                .addOnClickListener(R.id.attention_bt)
                .setText(R.id.academic_title, item.getFollowCount() + "关注" + "\t•\t" + item.getAnswerNum() + "回答" + "\t•\t" + reward)
                .setText(R.id.album_name, spcolumnName);
        } else {
            super.convertItem(holder, item);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (isAsking) {
            if (view.getId() == R.id.attention_bt) {
                // A null item ends the handler without any action.
                SearchSpecialBean item = mAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                // Stops users from asking their own column: if the column owner's id equals the
                // logged-in user's id, only a toast is shown.
                if (item.getUserId().equals(JssUserManager.getUserToken().getUserId())) {
                    ToastHelper.showToast(_mActivity, "自己无法向本人发布问答");
                    return;
                }

                start(QuestionFragment.newInstance(item.getSpcolumnId()));
            }
        } else {
            super.onItemChildClick(adapter, view, position);
        }
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // The header is added after super.initView so the parent's list exists first; left_black
        // and search_view are looked up in rootView after this.
        addHeader(R.layout.jss_search_column_header);

        View v_left_black = rootView.findViewById(R.id.left_black);

        v_left_black.setOnClickListener(v -> pop());

        mSearchView = rootView.findViewById(R.id.search_view);
        // The same watcher instance is removed in onDestroy. That needs initView to have run,
        // because mSearchView is only assigned here.
        mSearchView.addTextChangedListener(mSearchViewWatcher);

        mSearchView.setOnEditorActionListener((v, actionId, event) -> {

            // Only the NEXT action is consumed (returns true), even when the text is empty. Other
            // actions return false so the default editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_NEXT) {

                String word = CommonUtil.getText(mSearchView);

                Log.d("refreshDataList", "refreshDataList: " + word);

                if (!TextUtils.isEmpty(word)) {
                    startSearch(word);
                }

                return true;
            }
            return false;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSearchView.removeTextChangedListener(mSearchViewWatcher);
        specialService.setSpecialResultListener(null);
    }

    /**
     * Left empty, so loading callbacks show nothing on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Called by TextChangeListener when input is judged complete. It searches the current field
     * text but leaves searchWord unchanged.
     */
    @Override
    public void isComplete() {

        String word = CommonUtil.getText(mSearchView);// 输入完成之后直接获取

        Log.d("refreshDataList", "refreshDataList: " + word);

        if (!TextUtils.isEmpty(word)) {
            startSearch(word);
        }

    }

    private TextWatcher mSearchViewWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field starts no search and keeps the previous searchWord for
            // highlighting.
            if (s != null && !TextUtils.isEmpty(s.toString())) {
                searchWord = s.toString();

                startSearch(searchWord);
            }
        }
    };

}
