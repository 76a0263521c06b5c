/*
 * Lists the comments posted on one guess in a horizontal RecyclerView and lets a signed-in user
 * add another. initView sets up the list and footer and asks GuessingService.CommentGes for the
 * data. The service answers through onResult or onError because onCreate registers the fragment as
 * its listener before initView sends the request. A null content object swaps the list for the
 * nodata view. The paying_again button sends guests to phone sign-in; otherwise it opens
 * GuessCommentPopup and requests the same data again after its onPraise callback.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.guessing.GuessingService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.SignInByPhoneFragment;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import ikidou.reflect.TypeBuilder;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class QuizzeFallFragment extends JssBaseFragment implements GuessingResultListener, View.OnClickListener {
    private RecyclerView mRecyclerView;
    protected JssBaseQuickAdapter<downisfasterInfo> mAdapter;
    /**
     * Id of the guess this instance loads, read from the "Id" argument.
     */
    private String quizzesid;
    private LinearLayoutManager manager;
    private MaterialButton paying_again;
    private TextView nodata;
    private GuessingService guessingService = new GuessingService();

    /**
     * The id goes both into the field and into the arguments; onCreate reads it back from the
     * arguments, which Android restores when it recreates the fragment, so the id survives that
     * case.
     */
    public static QuizzeFallFragment newInstance(String id) {
        Bundle args = new Bundle();
        QuizzeFallFragment fragment = new QuizzeFallFragment();
        args.putString("Id", id);
        fragment.quizzesid = id;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.relative_fall_fragment;
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            quizzesid = getArguments().getString("Id");
        }
        guessingService.setGuessingResultListener(this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        nodata = view.findViewById(R.id.nodata);
        // Horizontal orientation lays the comment cells out side by side in one scrolling row.
        manager = new LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false);
        paying_again = (MaterialButton) view.findViewById(R.id.paying_again);
        paying_again.setOnClickListener(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<downisfasterInfo>(R.layout.relative_rise_list_item) {
            @Override
            protected void convert(JssBaseViewHolder helper, downisfasterInfo item) {
                super.convert(helper, item);
                convertItem(helper, item);
            }
        };
        mAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // Uses the same arguments as the refresh in onClick (guess id, 1, 1, 10), so the first
        // load and a refresh fetch the same data.
        guessingService.CommentGes(quizzesid, 1, 1, 10);
        // Inflated without a parent and added once the adapter is bound, so it stays after
        // whatever rows setNewData later supplies.
        mAdapter.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.relative_tail_list_item, null));
    }


    /**
     * Builds the full generic type CommonBean<List<downisfasterInfo>> so Gson creates
     * downisfasterInfo objects for the content list instead of generic maps, which the unchecked
     * cast in onResult relies on.
     */
    public Type getListType() {
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(downisfasterInfo.class)
                .endSubType()
                .build();
    }

    @Override
    public void onResult(String requestUrl, int requestCode, String data) {

        if ("CommentGes".equals(requestUrl)) {
            Type type = getListType();
            CommonBean commonBean = GsonUtils.fromJson(data, type);
            // Only a null content object switches to nodata; an empty list still shows the
            // RecyclerView, with just its footer.
            if (commonBean.getContentObject() != null) {
                mAdapter.setNewData((List<downisfasterInfo>) commonBean.getContentObject());
                mAdapter.notifyDataSetChanged();
                mRecyclerView.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onError(String requestUrl, int errorCode, String errorMsg) {

        if ("CommentGes".equals(requestUrl)) {
            //失败进行toast
            ToastHelper.showToast(getContext(), errorMsg);
        }
    }

    /**
     * Shows comment text, nickname, a circle-cropped avatar with a default placeholder, and the
     * create time as the todayOrYesterday day label plus HH:mm; createTime must use yyyy-MM-dd
     * HH:mm:ss.
     */
    private void convertItem(JssBaseViewHolder helper, downisfasterInfo item) {
        helper.setText(R.id.tv_column_name, item.getContent());
        helper.setText(R.id.mCounselingName, item.getNick());
        helper.setCircleCropImageNetUrl(this, R.id.iv_live_head, item.getHeadUrl(), R.mipmap.ic_default_specia_head);
        Date date = DateUtils.parseDate2(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        String format = DateUtils.formatDate(date, "HH:mm");
        String ss = DateUtils.todayOrYesterday(date);
        helper.setText(R.id.mCounselingWatching, ss + " " + format);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.paying_again) {

            // Guests are sent to phone sign-in instead of the comment popup.
            if (!JssUserManager.isSignIn()) {
                start(SignInByPhoneFragment.newInstance());
                return;
            }
            GuessCommentPopup guessCommentPopup = new GuessCommentPopup(_mActivity, 1, quizzesid);
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(guessCommentPopup)
                    .show();
            // The listener is attached after show(); on onPraise the data is requested again and
            // onResult replaces the list contents.
            guessCommentPopup.setGuessCommentPopup(new GuessCommentPopup.OnPraiseListener() {
                @Override
                public void onPraise() {
                    guessingService.CommentGes(quizzesid, 1, 1, 10);
                }
            });

        }
    }
}
