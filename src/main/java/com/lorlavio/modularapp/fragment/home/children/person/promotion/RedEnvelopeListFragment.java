/*
 * Lists the user's red-envelope earnings page by page, with a header showing withdrawn and total
 * amounts and a button that opens RedWithdrawFragment. netRequest asks PayService for a page of 20
 * rows using the base list's pageIndex, and onResult hands the reply to parseDate. parseDate reads
 * the summary figures and the rows from the first element of the response list. Page 1 fills and
 * shows the header and replaces the rows, later pages append, and empty results end loading or
 * report failure. convertItem renders each row's state label, amount color and creation time.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.PageCommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.Pay.PayService;
import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.person.my_questions_and_answers.interfaces.PageChildQ;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.bean.RedEnvelopeBean;
import com.lorlavio.modularapp.fragment.home.children.person.promotion.bean.RedEnvelopeData;
import com.lorlavio.modularapp.util.TimeUtils;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;
import com.lorlavio.modularapp.util.list_fragment.JssSimpleListFragment;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 红包列表
 */
public class RedEnvelopeListFragment extends JssSimpleListFragment<RedEnvelopeBean> implements PageChildQ, PayResultListener {

  public static IWXAPI WXapi;
  /**
   * Withdrawn amount taken from page 1 and replaced after a withdrawal; it is passed to
   * RedWithdrawFragment when the header button is tapped.
   */
  private double mWithdrawMoney;
  /**
   * Total profit taken from page 1; a withdrawal result does not change it.
   */
  private double mAlreadyMoney;
  private PayService payService = new PayService();
  private TextView mHeadTotalMoney;
  private TextView mHeadTxMoney;
  private View mHeadView;
  private String thirdType = "";
  /**
   * Read once in onCreate; supplies the userId for requests and the membership flag used in
   * convertItem.
   */
  private UserInfo userInfo;

  public static RedEnvelopeListFragment newInstance() {
    Bundle args = new Bundle();
    RedEnvelopeListFragment fragment = new RedEnvelopeListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public Type getListType() {
    // The anonymous TypeToken subclass keeps the full generic type, so Gson can deserialize the
    // paged wrapper and its nested list.
    return new TypeToken<PageCommonBean<List<RedEnvelopeData>>>() {
    }.getType();
  }

  @Override
  public int getItemLayout() {
    return R.layout.list_item_red_layout;
  }

  @Override
  public String getTableTitle() {
    return getString(R.string.string_promotion_red);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    payService.setPayResultListener(this);
    userInfo = JssUserManager.getUserToken();
    isAddDividerItemDecoration = false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    payService.setPayResultListener(null);
  }


  @Override
  public void initView(View view, Bundle savedInstanceState) {
    super.initView(view, savedInstanceState);
    LayoutInflater inflater = getLayoutInflater();
    // The root is passed as parent only for layout params and the view is not attached to it; the
    // adapter owns it as a header. It stays hidden until page 1 data arrives in parseDate.
    mHeadView = inflater.inflate(R.layout.list_head_red_layout, (ViewGroup) view, false);
    mAdapter.addHeaderView(mHeadView);
    mHeadView.setVisibility(View.GONE);
    mHeadTotalMoney = mHeadView.findViewById(R.id.tv_head_invite_total_money);
    mHeadTxMoney = mHeadView.findViewById(R.id.tv_head_invite_tx_money);
    MaterialButton mbHeadTx = mHeadView.findViewById(R.id.mb_head_invite_tx);
    mbHeadTx.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The withdraw screen is started through the parent with request code 1001.
        // PromotionFragment forwards the result back to onFragmentResult here when this list is
        // its top child.
        JssBaseFragment parentFragment = (JssBaseFragment) getParentFragment();
        if (parentFragment != null) {
          parentFragment.startForResult(RedWithdrawFragment.newInstance(mWithdrawMoney), 1001);
        }
      }
    });
    mRecyclerView.setNestedScrollingEnabled(true);

    //设置空布局
    View emptyView = LayoutInflater.from(_mActivity).inflate(R.layout.fragment_red_empter_view, (ViewGroup) view, false);
    mAdapter.setEmptyView(emptyView);
  }

  @Override
  public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    super.onFragmentResult(requestCode, resultCode, data);
    // Other request codes and a missing bundle are ignored. The new withdrawn amount replaces both
    // the label and mWithdrawMoney, so the next withdraw screen starts from it.
    if (requestCode == 1001 && data != null) {
      double withdrawMoney = data.getDouble("withdrawMoney");
      mHeadTxMoney.setText("￥".concat(String.valueOf(withdrawMoney)));
      // A withdrawal leaves the total as page 1 gave it.
      mHeadTotalMoney.setText(getString(R.string.string_head_red_total_money).concat("￥").concat(String.valueOf(mAlreadyMoney)));
      mWithdrawMoney = withdrawMoney;
    }
  }

  @Override
  public void convertItem(JssBaseViewHolder helper, RedEnvelopeBean item) {
    helper.setText(R.id.tv_red_name, item.getNick())
            .setCircleCropImageNetUrl(this, R.id.iv_red_avatar, item.getHeadUrl(), R.mipmap.ic_default_specia_head)
            .setText(R.id.tv_red_money, "+" + item.getIncomeMoney() + "元");
    TextView mTvRedState = helper.getView(R.id.tv_red_state);
    // State 0 shows the "已失效" label and a gray amount; any other state shows a red amount.
    if (item.getState() == 0) {
      mTvRedState.setVisibility(View.VISIBLE);
      mTvRedState.setText("已失效");
    } else {
      // Members see no countdown, while non-members see the remaining valid time followed by
      // "后失效".
      if (userInfo.getUser().isOpenMember()) {
        mTvRedState.setVisibility(View.GONE);
      } else {
        mTvRedState.setVisibility(View.VISIBLE);
        mTvRedState.setText(TimeUtils.formatDuring(item.getValideTime()).concat("后失效"));
        SpannableString spannedString = new SpannableString(mTvRedState.getText());
        // The colored span stops 3 characters before the end, leaving the 3-character "后失效" suffix
        // uncolored. If formatDuring returns 5 characters, the text has 8 and indices 0 to 4 are
        // colored.
        spannedString.setSpan(new ForegroundColorSpan(Color.parseColor("#FD9D34")), 0, spannedString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvRedState.setText(spannedString);
      }
    }
    TextView view = helper.getView(R.id.tv_red_money);
    if (item.getState() == 0) {
      view.setTextColor(getResources().getColor(R.color.gray_666666));
    }else
    {
      view.setTextColor(getResources().getColor(R.color.color_FF020B));
    }
    // createTime must match yyyy-MM-dd HH:mm:ss. The row shows the label from
    // DateUtils.todayOrYesterday, a space, then hour and minute, such as 14:05.
    Date createDate = DateUtils.parseDate2(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
    String s = DateUtils.formatDate(createDate, "HH:mm");
    String s1 = DateUtils.todayOrYesterday(createDate);
    helper.setText(R.id.tv_red_time, s1 + " " + s);
  }

  @Override
  protected void netRequest() {
    Map<String, String> map = new HashMap<>();
    map.put("userId", userInfo.getUserId());
    map.put("pageIndex", pageIndex + "");
    map.put("pageSize", "20");
    payService.QUERY_EARN_LIST(map);
  }

  @Override
  public void parseDate(String date) {
    PageCommonBean<List<RedEnvelopeData>> pageCommonBean = GsonUtils.fromJson(date, getListType());
    List<RedEnvelopeData> redEnvelopeData = pageCommonBean.getContentObject();
    // A null list ends paging: on the first page it reports failure, otherwise it marks that there
    // is no more data.
    if (redEnvelopeData == null) {
      if (pageIndex == 1) {
        onFailed();
      } else {
        mAdapter.loadMoreEnd(false);
      }
      return;
    }
    // Only the first element is read; it carries both the summary amounts and this page's rows.
    RedEnvelopeData data = redEnvelopeData.get(0);
    // Summary amounts are taken on page 1 only; later pages leave the header and mWithdrawMoney as
    // they are.
    if (pageIndex == 1) {
      mWithdrawMoney = data.getHasExtract();
      mAlreadyMoney = data.getTotalProfit();
      mHeadTxMoney.setText("￥".concat(String.valueOf(mWithdrawMoney)));
      mHeadTotalMoney.setText(getString(R.string.string_head_red_total_money).concat("￥").concat(String.valueOf(mAlreadyMoney)));
      mHeadView.setVisibility(View.VISIBLE);
    }
    List<RedEnvelopeBean> details = data.getDetails();
    if (details == null || details.size() <= 0) {
      if (pageIndex == 1) {
        // When page 1 has no rows, the header is hidden again and failure is reported.
        mHeadView.setVisibility(View.GONE);
        onFailed();
      } else {
        mAdapter.loadMoreEnd(false);
      }
      return;
    }
    if (pageIndex == 1) {
      // Page 1 replaces any rows from earlier loads, so a refresh starts the list over.
      // disableLoadMoreIfNotFullPage stops load-more when the first page does not fill the screen.
      mAdapter.replaceData(details);
      mAdapter.disableLoadMoreIfNotFullPage();
    } else {
      mAdapter.addData(details);
    }
    mAdapter.loadMoreComplete();
    // Ends a pull-to-refresh spinner if one is showing, then enables swipe refresh only if
    // isAlwaysRefresh is set.
    if (mSwipeRefreshLayout.isRefreshing()) {
      mSwipeRefreshLayout.setRefreshing(false);
    }
    mSwipeRefreshLayout.setEnabled(isAlwaysRefresh);
  }

  /**
   * @param url         请求标识
   * @param code        返回的 code
   * @param stringToMap 返回的数据
   */
  @Override
  public void onResult(String url, int code, String stringToMap) {
    // Only QUERY_EARN_LIST responses are handled here; errors for the same tag go to onFailed in
    // onError.
    if (url.equals("QUERY_EARN_LIST")) {
      parseDate(stringToMap);
    }
  }


  /**
   * 错误回调
   */
  @Override
  public void onError(String url, int code, String message) {
    if (url.equals("QUERY_EARN_LIST")) {
      onFailed();
    }
  }

}
