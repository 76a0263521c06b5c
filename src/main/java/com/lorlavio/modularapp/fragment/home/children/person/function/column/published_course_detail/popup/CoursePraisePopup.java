/*
 * Bottom popup for praising a course. The user picks one of six preset amounts in a three-column
 * grid and then taps praise, which first requires a bound phone number. Picking the sixth preset
 * closes this popup and opens the CourseInputPopup given to the constructor, and a number typed
 * there goes to the same praise listener. The popup subscribes to EventBus in onCreate and
 * unsubscribes in onDismiss. While subscribed, each PayEvent refreshes the shown balance.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.published_course_detail.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.card.MaterialCardView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.event.PayEvent;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingPhoneFragment;
import com.lorlavio.modularapp.fragment.home.children.news.children.answers.bean.AdmireSumBean;
import com.lorlavio.modularapp.util.listAdapter.JssBaseQuickAdapter;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程赞赏弹窗
 */
public class CoursePraisePopup extends BottomPopupView {

    private OnPraiseListener onPraiseListener;
    private Context mContext;
    private RecyclerView mRvView;
    private TextView mTvImmediatelyPraise, mTvJsNumber; // 立即赞赏按钮 金石数量

    /**
     * Supplied by the caller, and shown when the sixth preset is chosen.
     */
    private CourseInputPopup inputPopup; //数字输入弹窗

    protected JssBaseQuickAdapter<AdmireSumBean> mAdapter;
    /**
     * posSelected and mPaySum start out matching each other: index 1 and 50 correspond to the
     * second preset built in setData.
     */
    private int posSelected = 1;//默认选中第二项
    private int mPaySum = 50;

    public CoursePraisePopup(Context context,CourseInputPopup inputPopup) {
        super(context);
        this.mContext = context;
        this.inputPopup = inputPopup;
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);

        findViewById(R.id.tv_immediately_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a bound phone, tapping praise opens the phone-binding screen instead of
                // praising.
                if (!JssUserManager.isBindingMobile()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("EnterFragment", BindingPhoneFragment.TAG);// 需要加载的fragment
                    EmptyActivity.entry(mContext, bundle);
                } else {
                    // A zero amount shows a toast and returns without calling the listener.
                    if (posSelected == -Integer.MAX_VALUE || mPaySum == 0) {
                        ToastHelper.showToast(mContext, "请选择需要赞赏的金石数");
                        return;
                    }
                    // The listener must be set before the popup is used.
                    onPraiseListener.onCoursePraiseMoney(mPaySum);
                }
            }
        });

        findViewById(R.id.iv_praise_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.mb_js_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whatever amount is currently selected, with no phone-binding check.
                onPraiseListener.onCourseJsPay(mPaySum);
            }
        });

        mTvJsNumber = findViewById(R.id.tv_js_number);
        // Only the first five characters of the formatted balance text get the dark color, so the
        // string resource's fixed prefix is expected to be at least that long.
        mTvJsNumber.setText(getResources().getString(R.string.string_my_js_number, JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr()));
        SpannableString spannableString = new SpannableString(mTvJsNumber.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvJsNumber.setText(spannableString);

        mRvView = findViewById(R.id.rv_praise_list);
        // Three columns lay the six presets out in two rows of three.
        mRvView.setLayoutManager(new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false));
        mRvView.setHasFixedSize(true);
        mAdapter = new JssBaseQuickAdapter<AdmireSumBean>(R.layout.item_praise_pay_sum) {
            @Override
            protected void convert(JssBaseViewHolder helper, AdmireSumBean item) {
                super.convert(helper, item);
                convertItem(helper, item);
            }
        };

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Storing the position and redrawing every item leaves the selection outline on
                // the tapped cell only.
                posSelected = position;
                mAdapter.notifyDataSetChanged();
                AdmireSumBean item = mAdapter.getItem(position);
                if (item != null) {
                    mPaySum = item.getSum();
                    // The item whose id is 6 still sets mPaySum first. This popup then closes and
                    // the input popup opens with the keyboard up. That typed amount bypasses both
                    // the phone-binding check and the zero check made by the praise button.
                    if (item.getId() == 6) {
                        dismiss();
                        XPopup.Builder builder = new XPopup.Builder(mContext)
                                .autoOpenSoftInput(true);
                        builder.asCustom(inputPopup).show();
                        inputPopup.setOnCourseInputListener(new CourseInputPopup.OnCourseInputListener() {
                            @Override
                            public void onInputPraiseNumber(int paySum) {
                                onPraiseListener.onCoursePraiseMoney(paySum);
                            }
                        });
                    }
                }
            }
        });
        // Binds the adapter to the grid before setData fills it.
        mAdapter.bindToRecyclerView(mRvView);
        mRvView.setAdapter(mAdapter);
        setData();

    }

    /**
     * 设置订阅监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMessage(PayEvent event) {
        // A null event leaves the balance text untouched.
        if (event == null) return;
        // 支付成功
        mTvJsNumber.setText(getResources().getString(R.string.string_my_js_number, JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr()));
        SpannableString spannableString = new SpannableString(mTvJsNumber.getText().toString());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvJsNumber.setText(spannableString);
    }

    /**
     * 赞赏滑动选框
     */
    private void convertItem(JssBaseViewHolder helper, AdmireSumBean item) {

        int selectedColor; //边框颜色、背景颜色

        helper.setText(R.id.tv_admire_sum, item.getSumText());

        SpannableString spannableString = new SpannableString(item.getSumText());
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_watch_live_golden_stone_small);
        TextView priceTv = helper.getView(R.id.tv_admire_sum);
        // Layout position 5 is the sixth preset. It drops the stone icon and uses 19 sp text,
        // while the other presets use 25 sp.
        if (helper.getLayoutPosition() == 5) {
            priceTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            spannableString.setSpan(new AbsoluteSizeSpan(19, true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            priceTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            spannableString.setSpan(new AbsoluteSizeSpan(25, true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_admire_sum, spannableString);

        if (posSelected == helper.getLayoutPosition()) {
            selectedColor = R.color.brown_DDB888;
        } else {
            selectedColor = R.color.gray_2;
        }
        ((MaterialCardView) helper.getView(R.id.frame)).setStrokeColor(ContextCompat.getColor(mContext, selectedColor));
        // The check overlay appears only on the selected cell, and the text's selected state
        // follows that overlay.
        helper.getView(R.id.ok_layout).setVisibility(posSelected == helper.getLayoutPosition() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_admire_sum).setSelected(helper.getView(R.id.ok_layout).getVisibility() == View.VISIBLE);

    }

    /**
     * Replaces the adapter's data with six presets built from the pairs (1,10), (2,50), (3,100),
     * (4,500), (5,2000) and (6,3000), in that order.
     */
    public void setData() {
        List<AdmireSumBean> list = new ArrayList<>();
        list.add(new AdmireSumBean(1, 10));
        list.add(new AdmireSumBean(2, 50));
        list.add(new AdmireSumBean(3, 100));
        list.add(new AdmireSumBean(4, 500));
        list.add(new AdmireSumBean(5, 2000));
        list.add(new AdmireSumBean(6, 3000));

        mAdapter.setNewData(list);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_course_praise_popup;
    }

    public void setOnPraiseListener(OnPraiseListener onPraiseListener) {
        this.onPraiseListener = onPraiseListener;
    }

    public interface OnPraiseListener {
        /**
         * 赞赏金额
         */
        void onCoursePraiseMoney(int paySum);

        /**
         * 金石支付金额
         */
        void onCourseJsPay(int paySum);
    }
}
