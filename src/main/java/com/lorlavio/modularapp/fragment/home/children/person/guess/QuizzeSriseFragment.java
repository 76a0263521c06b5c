/*
 * Shows the comments for one quiz id as a horizontal list and lets a signed-in user add a new one.
 * initView sets up the list and issues a CommentGes request through GuessingService. The service
 * answers through onResult or onError, matched on the "CommentGes" tag, because onCreate
 * registered this fragment as its listener. A result with content fills the adapter, while a
 * missing list swaps the RecyclerView for the empty-state view. The add button either routes to
 * phone sign-in or opens GuessCommentPopup, whose praise callback repeats the same request to
 * refresh the list.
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

public class QuizzeSriseFragment extends JssBaseFragment implements GuessingResultListener, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView nodata;
    private MaterialButton paying_again;

    private LinearLayoutManager manager;

    /**
     * Each row binds one downisfasterInfo through convertItem; onResult replaces all rows at once
     * rather than appending to them.
     */
    protected JssBaseQuickAdapter<downisfasterInfo> mAdapter;
    /**
     * onCreate registers this fragment as the service's result listener, which happens before
     * initView issues the first CommentGes request.
     */
    private GuessingService guessingService = new GuessingService();

    /**
     * Held per instance and restored from the "Id" argument in onCreate.
     */
    private String quizzesid;

    /**
     * Stores the id in the arguments bundle, which survives fragment recreation, and also directly
     * in the field for immediate use; onCreate then reads it back from the bundle.
     */
    public static QuizzeSriseFragment newInstance(String quizzesid) {
        Bundle args = new Bundle();
        QuizzeSriseFragment fragment = new QuizzeSriseFragment();
        args.putString("Id", quizzesid);
        fragment.quizzesid = quizzesid;
        fragment.setArguments(args);
        return fragment;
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
        mRecyclerView = view.findViewById(R.id.mRecyclerView);

        // Horizontal and not reversed, so the comments scroll sideways.
        manager = new LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false);
        paying_again = view.findViewById(R.id.paying_again);
        nodata = view.findViewById(R.id.nodata);
        paying_again.setOnClickListener(this);

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        // Anonymous adapter over relative_rise_list_item; convert runs the base class binding
        // first, then hands the row to convertItem.
        mAdapter = new JssBaseQuickAdapter<downisfasterInfo>(R.layout.relative_rise_list_item) {
            @Override
            protected void convert(JssBaseViewHolder helper, downisfasterInfo item) {
                super.convert(helper, item);
                convertItem(helper, item);
            }
        };

        mAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        // Asks for the comments of quizzesid with the arguments 0, 1, 10; onPraise repeats the
        // same call, so both paths share one response handler.
        guessingService.CommentGes(quizzesid, 0, 1, 10);
        // Inflated without a parent, then attached as the adapter's footer after the last row.
        View footer = LayoutInflater.from(this.getContext()).inflate(R.layout.relative_tail_list_item, null);
        mAdapter.addFooterView(footer);
    }

    /**
     * Gson cannot recover generic arguments from a class literal, so this builds the full
     * CommonBean<List<downisfasterInfo>> type; without it the list elements would deserialize as
     * generic maps instead of downisfasterInfo.
     */
    public Type getListType() {
        return TypeBuilder
                .newInstance(CommonBean.class)
                .beginSubType(List.class)
                .addTypeParam(downisfasterInfo.class)
                .endSubType()
                .build();
    }

    private void convertItem(JssBaseViewHolder holder, downisfasterInfo item) {
        holder.setText(R.id.tv_column_name, item.getContent());
        holder.setText(R.id.mCounselingName, item.getNick());
        holder.setCircleCropImageNetUrl(this, R.id.iv_live_head, item.getHeadUrl(), R.mipmap.ic_default_specia_head);

        // createTime is expected as yyyy-MM-dd HH:mm:ss; for a time part of 14:05:00 the row shows
        // the day label from todayOrYesterday followed by " 14:05".
        String playTime = item.getCreateTime();
        Date date = DateUtils.parseDate2(playTime, "yyyy-MM-dd HH:mm:ss");
        String time = DateUtils.formatDate(date, "HH:mm");
        String guanzhong = DateUtils.todayOrYesterday(date);
        holder.setText(R.id.mCounselingWatching, guanzhong + " " + time);

    }

    @Override
    protected Object setLayout() {
        return R.layout.relative_rise_fragment;
    }

    @Override
    public void onResult(String tag, int reqCode, String result) {
        if ("CommentGes".equals(tag)) {
            // n is dereferenced directly, so the result must parse into a non-null CommonBean.
            CommonBean<List<downisfasterInfo>> n = GsonUtils.fromJson(result, getListType());
            // Only a null list shows the empty view; an empty but non-null list still takes this
            // branch and shows an empty RecyclerView.
            if (n.getContentObject() != null) {
                mAdapter.setNewData(n.getContentObject());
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
    public void onError(String tag, int reqCode, String errorMsg) {
        if ("CommentGes".equals(tag)) {
            // Errors only surface as a toast; the current list and view visibility stay as they
            // were.
            ToastHelper.showToast(getContext(), errorMsg);
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning false leaves the back press unconsumed, so default back handling applies.
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.paying_again) {
            // Guests are sent to the phone sign-in screen and no popup is shown.
            if (!JssUserManager.isSignIn()) {
                SignInByPhoneFragment isSignIn = SignInByPhoneFragment.newInstance();
                start(isSignIn);
                return;
            }
            // The popup receives the activity, 0 and the quiz id; its listener is attached after
            // show, and onPraise reloads the list with the same request that initView used.
            GuessCommentPopup guessCommentPopup = new GuessCommentPopup(_mActivity,0,quizzesid);
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(guessCommentPopup)
                    .show();
            guessCommentPopup.setGuessCommentPopup(new GuessCommentPopup.OnPraiseListener() {
                @Override
                public void onPraise() {
                    guessingService.CommentGes(quizzesid, 0, 1, 10);
                }
            });

        }
    }



}
