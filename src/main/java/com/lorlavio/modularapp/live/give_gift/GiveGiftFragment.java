/*
 * Runs a bottom-sheet gift panel for a live room. The user picks a gift in an embedded
 * GiftListFragment, sets a quantity from a preset list or a typed value, and taps send. sendGift
 * checks the balance held in consumerMoney, adds to a running combo count when the same gift is
 * sent again, and asks LiveService to charge the user. The answer comes back through onResult or
 * onError, because onCreate registers this fragment as the service's listener. On success the
 * balance is reduced locally, a GiveEvent is posted on EventBus, a custom chat-room gift message
 * goes to the SubModuleProxy, and the sheet closes.
 */
package com.lorlavio.modularapp.live.give_gift;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.lorlavio.lib_common.base.JssBottomSheetDialogFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.Pay.PayResultListener;
import com.lorlavio.lib_common.common.live.LiveResultListener;
import com.lorlavio.lib_common.common.live.LiveService;
import com.lorlavio.lib_common.utils.PhoneType;
import com.lorlavio.lib_common.utils.callback.CallbackType;
import com.lorlavio.lib_common.utils.callback.MessageWrap;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.event.GiveEvent;
import com.lorlavio.modularapp.event.PayEvent;
import com.lorlavio.modularapp.fragment.home.JssAppBasicDataManageService;
import com.lorlavio.modularapp.im.redpacket.session.extension.GiftAttachment;
import com.lorlavio.modularapp.live.fragment.SubModuleProxy;
import com.lorlavio.modularapp.live.give_gift.bean.GiftBean;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.KeyboardUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiveGiftFragment extends JssBottomSheetDialogFragment
        implements View.OnClickListener, KeyboardUtils.OnSoftInputChangedListener,
        PayResultListener, ParentFragmentEvent, LiveResultListener {

    /**
     * Embedded list that owns the gift selection; getSelectItem and leftMoneyCanBuyGift are read
     * from it whenever a send or recharge is handled.
     */
    private GiftListFragment giftListfragment;
    /**
     * Overlay holding the preset quantity picker; settingSendGiftCount shows it, and each close
     * path hides it only after the scale-out animation has had time to run.
     */
    private View give_count_layout;
    private TextView give_Tv;
    /**
     * Holds the chosen quantity as text; giftGiveCountOnOnce parses this label, so it is the only
     * source of the per-send count.
     */
    private TextView give_count_Tv;
    private TextView golden_stone_tv;
    private TextView give_count_layout_footer;
    private View gift_result;
    /**
     * Running total for the same gift sent in a row, reported in GiveEvent; it restarts from the
     * one-send count whenever it is zero or the gift changes.
     */
    private int currentGiftGiveAllCount;
    private View left_money_insufficient_layout;
    private TextView gift_price;
    private View gift_count_list_layout;
    private ListView gift_count_list;
    private ArrayAdapter<String> giftCountListAdapter;
    private LiveService liveService = new LiveService();
    private String liveId = "";
    /**
     * Index of the preset shown in give_count_Tv; it starts at 0, so the first entry of the preset
     * array is the default quantity.
     */
    private int giftCountListCount;

    private LinearLayout mLayoutGive;
    private FrameLayout mLeftCenter;
    private ImageView give_count_icon;

    public void setModuleProxy(SubModuleProxy moduleProxy) {
        this.moduleProxy = moduleProxy;
    }

    /**
     * Set by the host through setModuleProxy and cleared in onDismiss, so every use checks it for
     * null first.
     */
    private SubModuleProxy moduleProxy;
    private UserInfo userToken = JssUserManager.getUserToken();
    /**
     * Read once when the fragment is constructed; presentUserInfo reloads it and onResult
     * subtracts from it.
     */
    private double consumerMoney = JssUserManager.getMyFinanceInfo().getConsumerMoney();
    /**
     * Compared with giftTimer in onClick; it starts at 0, so the first tap always passes.
     */
    private long lastGiftTime; //最后一次送礼物的时间
    //房间ID
    private String roomId = "";
    /**
     * Gift of the latest charge request; onResult reads its price, image and id after the
     * asynchronous reply.
     */
    private GiftBean currentGiftSelectItem;
    /**
     * Count of the latest single request, used for the balance deduction instead of the combo
     * total. Two sends of 10 give a total of 20, but each reply deducts only 10 times the price.
     */
    private int sentCountOnOnce;
    private String dynamicUrl;
    /**
     * Cap passed to GiftCountInputFilter for typed quantities and used to limit the suggested
     * count in the insufficient-balance prompt.
     */
    private int giftMaxCount = 1314; //最大赠送礼物数量
    /**
     * Minimum gap in milliseconds between two accepted taps on the send button.
     */
    private int giftTimer = 200;  //礼物连击时间
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private List<Runnable> queeter = new ArrayList<>();

    /**
     * Stores liveId and roomId in the arguments Bundle so they survive fragment recreation;
     * onCreate reads them back.
     */
    public static GiveGiftFragment newInstance(String liveId, String roomId) {
        Bundle args = new Bundle();
        GiveGiftFragment fragment = new GiveGiftFragment();
        args.putString("liveId", liveId);
        args.putString("roomId", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.GiveGiftFragmentTheme);
        // Subscribes to balance and pay events for the whole fragment lifetime; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        if (null != arguments) {
            liveId = arguments.getString("liveId");
            roomId = arguments.getString("roomId");
        }
        // Must happen before any send, since sendGift only fires the request and the outcome
        // arrives through onResult or onError.
        liveService.setLiveResultListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_give_gift_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        give_count_icon = view.findViewById(R.id.give_count_icon);
        giftListfragment = GiftListFragment.newInstance();
        loadRootFragment(R.id.gift_list, giftListfragment);
        mLeftCenter = view.findViewById(R.id.left_center);
        mLeftCenter.setOnClickListener(this);
        gift_price = view.findViewById(R.id.gift_price);
        gift_count_list_layout = view.findViewById(R.id.gift_count_list_layout);
        golden_stone_tv = ((TextView) view.findViewById(R.id.golden_stone_tv));
        double cost = consumerMoney;
        // The int cast truncates the balance for display, so 12.9 is shown as 12.
        golden_stone_tv.setText(MessageFormat.format("{0}", (int) cost));
        give_count_Tv = view.findViewById(R.id.give_count_Tv);
        give_Tv = view.findViewById(R.id.give_Tv);
        give_count_layout = view.findViewById(R.id.give_count_layout);
        left_money_insufficient_layout = view.findViewById(R.id.left_money_insufficient_layout);
        mLayoutGive = view.findViewById(R.id.layout_give);
        give_count_Tv.setOnClickListener(this);
        mLayoutGive.setOnClickListener(this);
        give_Tv.setOnClickListener(this);
        give_count_layout.setOnClickListener(this);
        left_money_insufficient_layout.setOnClickListener(this);

        intiGiftCount(view);
        // The recharge entry passes the selected gift's price to the host's recharge modal.
        view.findViewById(R.id.golden_stone_layout).setOnClickListener(v -> {
            if (null != moduleProxy) {
                GiftBean item = giftListfragment.getSelectItem();
                moduleProxy.showRechargeModal(item.getPrice());
            }
        });
        golden_stone_tv.setText(MessageFormat.format("{0}", (int) cost));
        giftListfragment.setActionListener(new GiftListFragment.onGiftActionListener() {
            @Override
            public void onGiftIsNeedNum(int needNum) {
                if (needNum == 1) {
                    give_count_icon.setVisibility(View.VISIBLE);
                    give_count_Tv.setVisibility(View.VISIBLE);
                } else {
                    give_count_Tv.setVisibility(View.GONE);
                    give_count_icon.setVisibility(View.GONE);
                }
            }
        });

        cuiZi();
    }

    /**
     * 锤子手机：模拟点击展开赠送数量，再延时收起
     */
    private void cuiZi() {
        // On the one device brand this string matches, opens the quantity picker by a simulated
        // click and closes it again after 10 ms; it runs on every view creation.
        if ("SMARTISAN".equalsIgnoreCase(PhoneType.getDeviceBrand())) {
            //show显示赠送数量
            mLayoutGive.performClick();
            //延时隐藏赠送数量的box
            startAnimation(gift_count_list_layout, R.anim.give_count_layout_scale_out);
            int duration = 10;
            give_count_layout.postDelayed(() -> give_count_layout.setVisibility(View.GONE), duration);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap wrap) {
        if (null != wrap) {
            // Only GOLDEN_MONEY_CHANGE messages refresh the balance; other message types are
            // ignored here.
            if (wrap.message == CallbackType.GOLDEN_MONEY_CHANGE) {
                presentUserInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMessage(PayEvent event) {
        if (null == event) {
            return;
        }
        consumerMoney = JssUserManager.getMyFinanceInfo().getConsumerMoney();
        presentUserInfo();
    }

    /**
     * Reloads the balance from JssUserManager, so the stored value replaces any local deduction
     * made in onResult.
     */
    private void presentUserInfo() {
        //刷新钻石
        consumerMoney = JssUserManager.getMyFinanceInfo().getConsumerMoney();
        golden_stone_tv.setText(MessageFormat.format("{0}", (int) consumerMoney));
    }

    private void intiGiftCount(View view) {
        gift_result = view.findViewById(R.id.gift_result);
        gift_count_list = view.findViewById(R.id.gift_count_list);
        // Preset quantities come from R.array.give_gift_list and use the same row layout as the
        // footer.
        giftCountListAdapter = new ArrayAdapter<>(_mActivity,
                R.layout.text_list_item_1);
        gift_count_list.setAdapter(giftCountListAdapter);
        String[] giveGiftList = _mActivity.getResources().getStringArray(R.array.give_gift_list);
        giftCountListAdapter.addAll(giveGiftList);

        // The footer row closes the picker and opens the typed-quantity panel instead of picking a
        // preset.
        give_count_layout_footer = (TextView) LayoutInflater.from(_mActivity).inflate(R.layout.text_list_item_1, (ViewGroup) view, false);
        give_count_layout_footer.setText("其他数量");
        give_count_layout_footer.setOnClickListener(v -> {
            startAnimation(gift_count_list, R.anim.pickerview_dialog_scale_out);
            give_count_layout.setVisibility(View.GONE);
            input_gift_count();
        });
        gift_count_list.addFooterView(give_count_layout_footer);
        // The initial label is taken at index giftCountListCount (0), so the preset array must
        // hold at least one entry.
        String item = giftCountListAdapter.getItem(giftCountListCount);
        give_count_Tv.setText(item);
        gift_count_list.setOnItemClickListener((parent, view1, position, id) -> {
            // Remembers the picked position and shows its text; the layout is set to GONE after
            // the default animation duration so the scale-out can finish first.
            giftCountListCount = position;
            String item1 = giftCountListAdapter.getItem(position);
            give_count_Tv.setText(item1);
            startAnimation(gift_count_list_layout, R.anim.give_count_layout_scale_out);
            int duration = _mActivity.getResources().getInteger(R.integer.animation_default_duration);
            give_count_layout.postDelayed(() -> give_count_layout.setVisibility(View.GONE), duration);
        });
    }

    @Override
    public void dismiss() {
        // Tears down the picker before closing: the adapter is cleared, the footer removed and the
        // count overlay emptied. Any exception from super.dismiss is printed rather than thrown.
        giftCountListAdapter.clear();
        if (give_count_layout_footer != null) gift_count_list.removeFooterView(give_count_layout_footer);
        ((ViewGroup) give_count_layout).removeAllViews();
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the typed-quantity panel and gives focus and the keyboard to the field; tapping the
     * panel background only hides the keyboard.
     */
    private void input_gift_count() {
        View view = getView();
        if (null == view) return;

        View inputLayout = view.findViewById(R.id.input_gift_count_layout);
        inputLayout.setVisibility(View.VISIBLE);
        EditText inputEtv = view.findViewById(R.id.inputEtv);
        inputLayout.setOnClickListener(v -> hideInputMethod(inputEtv));

        inputEtv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = inputEtv.getText().toString();
                // String.matches must match the whole text, so only the exact text "0" is cleared.
                // This stops a quantity from starting with zero when typed into an empty field.
                if (text.matches("^0")) {
                    inputEtv.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        GiftCountInputFilter inputFilter = new GiftCountInputFilter();
        // Limits typed input by giftMaxCount through the custom filter, which replaces any other
        // filters on the field.
        inputFilter.setDigits(giftMaxCount);
        inputEtv.setFilters(new InputFilter[]{inputFilter});
        inputEtv.setFocusable(true);
        inputEtv.setFocusableInTouchMode(true);
        inputEtv.requestFocus();
        showSoftInput(inputEtv);

        SuperButton countSure = (SuperButton) view.findViewById(R.id.countSure);
        // Empty input shows a toast and keeps the previous quantity; otherwise the text becomes
        // the new count. In both cases the keyboard is hidden and the field cleared.
        countSure.setOnClickListener(v -> {
            String editText = CommonUtil.getText(inputEtv);
            if (TextUtils.isEmpty(editText)) {
                ToastHelper.showToast(_mActivity, "请输入正确礼物数量");
            } else {
                give_count_Tv.setText(editText);
            }
            hideInputMethod(inputEtv);
            inputEtv.setText("");
        });
    }

    private void hideInputMethod(View inputEtv) {
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEtv.getWindowToken(), 0);
        }
    }

    @Override
    public void emptyGift() {
        View view = getView();
        if (null == view) return;

        View gift_empty = view.findViewById(R.id.gift_empty);
        gift_empty.setVisibility(View.VISIBLE);
        View gift_layout = view.findViewById(R.id.gift_layout);
        gift_layout.setVisibility(View.GONE);
        view.postDelayed(this::dismiss, 2000);
    }

    @Override
    public void haveSomeGifts() {
        View view = getView();
        if (null == view) return;

        View gift_empty = view.findViewById(R.id.gift_empty);
        gift_empty.setVisibility(View.GONE);
        View gift_layout = view.findViewById(R.id.gift_layout);
        gift_layout.setVisibility(View.VISIBLE);
        //礼物列表展示时
        View gift_send = view.findViewById(R.id.gift_send);
        gift_send.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The soft-keyboard listener drives onSoftInputChanged; it is registered on each resume
        // and removed in onDestroy.
        KeyboardUtils.registerSoftInputChangedListener(_mActivity, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(_mActivity);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        if (null != context) {
            FullScreenBottomSheetDialog bottomSheetDialog =
                    new FullScreenBottomSheetDialog(context,
                            R.style.GiveGiftFragmentTheme);
            Window window = bottomSheetDialog.getWindow();
            if (null != window) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            return bottomSheetDialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * @param view the view should be responsive to click event.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.give_Tv:
                // A user who is not signed in never sends; the login modal and dismiss happen only
                // when a proxy is set, and the method returns either way.
                if (!JssUserManager.isSignIn()) {
                    if (null != moduleProxy) {
                        moduleProxy.showLoginModal();
                        dismiss();
                    }
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // Tap throttle: taps at 0 and 150 ms send once, and a third at 250 ms sends again.
                // Math.abs also lets a send through if the clock moved backwards.
                if (Math.abs(currentTime - lastGiftTime) >= giftTimer) {
                    sendGift();
                    lastGiftTime = currentTime;
                }
                break;
            case R.id.give_count_Tv:
            case R.id.layout_give:
                settingSendGiftCount();
                break;
            case R.id.give_count_layout:
                // Tapping the overlay outside the list closes the picker with the same delayed
                // hide as picking an item.
                startAnimation(gift_count_list_layout, R.anim.give_count_layout_scale_out);
                int duration = _mActivity.getResources().getInteger(R.integer.animation_default_duration);
                give_count_layout.postDelayed(() -> give_count_layout.setVisibility(View.GONE), duration);
                break;
            case R.id.left_center:
                dismiss();
                break;
            case R.id.left_money_insufficient_layout:
                // Tapping the insufficient-balance box closes it without sending or recharging.
                startAnimation(left_money_insufficient_layout, R.anim.pickerview_dialog_scale_out);
                left_money_insufficient_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void settingSendGiftCount() {
        give_count_layout.setVisibility(View.VISIBLE);
        startAnimation(gift_count_list_layout, R.anim.give_count_layout_scale_in);
    }

    /**
     * A null selection or a failed balance check stops here with no request. Sending gift A with
     * count 10 twice makes the combo 20, and switching to gift B resets it to B's count. The
     * selected gift and count are saved before the request because onResult reads them.
     */
    private void sendGift() {
        GiftBean selectItem = giftListfragment.getSelectItem();
        if (null == selectItem) return;
        if (!isAvailableToBuy()) return;
        int countOnOnce = giftGiveCountOnOnce();
        if (currentGiftGiveAllCount <= 0) {
            currentGiftGiveAllCount = countOnOnce;
        } else {
            boolean equals = null != currentGiftSelectItem
                    && currentGiftSelectItem.getGiftId().equals(selectItem.getGiftId());
            if (equals) {
                currentGiftGiveAllCount += countOnOnce;
            } else {
                currentGiftGiveAllCount = countOnOnce;
            }
        }
        this.currentGiftSelectItem = selectItem;
        this.sentCountOnOnce = countOnOnce;
        // Asynchronous charge; onResult and onError both match on the "CONSUMPTION_PRESENT" type.
        liveService.CONSUMPTION_PRESENT(userToken.getUserId(),
                /*goodstId*/currentGiftSelectItem.getGiftId(),
                /*number*/countOnOnce,
                /*liveId*/liveId);
    }

    /**
     * Checks price times count against consumerMoney. For price 50 and count 3, needCost is 150;
     * with a balance of 120 the result is -30, so the prompt opens and false is returned. A count
     * of 0 always passes.
     */
    private boolean isAvailableToBuy() {
        int count = giftGiveCountOnOnce();
        GiftBean selectItem = giftListfragment.getSelectItem();
        //礼物金币
        int price = selectItem.getPrice();
        //需要的金额
        int needCost = price * count;
        double left_money = consumerMoney - needCost;
        boolean left_money_insufficient = left_money < 0;
        if (left_money_insufficient) {//显示余额不足dialog
            left_money_insufficient();
            return false;
        }
        return true;
    }

    /**
     * Parses the quantity label; text with non-digit characters gives 0.
     */
    private int giftGiveCountOnOnce() {
        String editText = CommonUtil.getText(give_count_Tv);
        boolean digitsOnly = TextUtils.isDigitsOnly(editText);
        return digitsOnly ? Integer.valueOf(editText) : 0;
    }

    /**
     * 余额不足时显示提示，并给出余额可赠送的礼物及数量
     */
    private void left_money_insufficient() {
        left_money_insufficient_layout.setVisibility(View.VISIBLE);
        startAnimation(left_money_insufficient_layout, R.anim.pickerview_dialog_scale_in);
        GiftBean bestCanBuyGift = giftListfragment.leftMoneyCanBuyGift(consumerMoney);
        TextView onlyCanBuy = (TextView) left_money_insufficient_layout.findViewById(R.id.onlyCanBuy);
        TextView toRechargeTv = (TextView) left_money_insufficient_layout.findViewById(R.id.toRechargeTv);
        TextView toDonateTv = (TextView) left_money_insufficient_layout.findViewById(R.id.toDonateTv);
        if (null == bestCanBuyGift) {
            onlyCanBuy.setVisibility(View.GONE);
            toDonateTv.setVisibility(View.GONE);
        } else {
            onlyCanBuy.setVisibility(View.VISIBLE);
            toDonateTv.setVisibility(View.VISIBLE);
            // Whole gifts the balance buys: balance 500 and price 30 give 16.67, so 16; a quotient
            // above giftMaxCount is capped at it.
            int maxCount = (consumerMoney / bestCanBuyGift.getPrice()) > giftMaxCount ? giftMaxCount : (int) (consumerMoney / bestCanBuyGift.getPrice());
            onlyCanBuy.setText(MessageFormat.format("仅支持赠送{0}个{1}给主播，是否要赠送？", maxCount, bestCanBuyGift.getName()));
            int maxCountGiftInt = maxCount;
            // Writes the suggested count into the label and goes through sendGift again, so the
            // throttle is bypassed but the balance check still runs.
            toDonateTv.setOnClickListener(v -> {
                give_count_Tv.setText(MessageFormat.format("{0}", maxCountGiftInt));
                sendGift();
                startAnimation(left_money_insufficient_layout, R.anim.pickerview_dialog_scale_out);
                left_money_insufficient_layout.setVisibility(View.GONE);
            });
        }
        // Opens recharge with the currently selected gift's price, not the suggested one, then
        // hides the prompt.
        toRechargeTv.setOnClickListener(v -> {
            if (null != moduleProxy) {
                GiftBean item = giftListfragment.getSelectItem();
                moduleProxy.showRechargeModal(item.getPrice());
            }
            startAnimation(left_money_insufficient_layout, R.anim.pickerview_dialog_scale_out);
            left_money_insufficient_layout.setVisibility(View.GONE);
        });
    }

    private void startAnimation(View view, int resId) {
        Animation popupOutAnimation = AnimationUtils.loadAnimation(_mActivity, resId);
        view.startAnimation(popupOutAnimation);
    }

    @Override
    public void onSoftInputChanged(int height) {
        View view = getView();
        if (null != view) {
            View input_gift_count_layout = view.findViewById(R.id.input_gift_count_layout);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) input_gift_count_layout.getLayoutParams();
            layoutParams.bottomMargin = height;
            input_gift_count_layout.setLayoutParams(layoutParams);
            if (height > 0) {
                input_gift_count_layout.setVisibility(View.VISIBLE);
            } else {
                input_gift_count_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResult(String type, int code, String msg) {
        if ("CONSUMPTION_PRESENT".equals(type)) {
            Log.d("onResult", "onResult: **********");

            GiveEvent giveEvent = new GiveEvent();
            giveEvent.setImgUrl(currentGiftSelectItem.getImgUrl());
            giveEvent.setGiftCount(currentGiftGiveAllCount);
            EventBus.getDefault().post(giveEvent);
            //更新钻石值
            int countOnOnce = sentCountOnOnce;
            //礼物金币
            int price = currentGiftSelectItem.getPrice();
            int needCost = countOnOnce * price;
            consumerMoney -= needCost;
            golden_stone_tv.setText(MessageFormat.format("{0}", (int) consumerMoney));

            GiftBean selectItem = currentGiftSelectItem;
            int count = sentCountOnOnce;
            //刷新个人中心数据
            JssAppBasicDataManageService.startActionGetDataForMyFinanceInfo(_mActivity);
            //构造聊天室礼物消息
            GiftAttachment giftAttachment = new GiftAttachment(selectItem.getImgUrl(), selectItem.getState(),
                    selectItem.getGiftId(), selectItem.getDynamicUrl(), selectItem.getSize());
            giftAttachment.setCount(count);
            giftAttachment.setGiftimg(selectItem.getImgUrl());
            ChatRoomMessage chatRoomMessage =
                    ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, giftAttachment);
            //sendChatRoomMessage
            Map<String, Object> map = new HashMap<>();
            if (selectItem != null) {
                int gift = 8;
                map.put("type", gift);  //礼物类型
                chatRoomMessage.setRemoteExtension(map);
            }
            if (null != moduleProxy) {
                moduleProxy.sendMessage(chatRoomMessage);
            }
            dismiss();
        }
    }

    @Override
    public void onError(String type, int code, String msg) {
        if ("CONSUMPTION_PRESENT".equals(type)) {
            Log.d("onResult", "msg: **********" + msg);
            ToastHelper.showToast(_mActivity, "" + msg);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dismiss();
        super.onDismiss(dialog);
        moduleProxy = null;
    }

    /**
     * Ends a combo: the running total and saved gift are cleared, and gift_result animates out
     * only if it is still visible.
     */
    private class HideGiftResult implements Runnable {
        @Override
        public void run() {
            if (gift_result == null) return;

            currentGiftGiveAllCount = 0;
            if (gift_result.getVisibility() != View.GONE) {
                startAnimation(gift_result, R.anim.anim_popup_out);
                gift_result.setVisibility(View.GONE);
            }
            currentGiftSelectItem = null;
        }
    }

    /**
     * Runs a normal send with the same selection, balance and combo rules as a button tap.
     */
    private class GiftRunnable implements Runnable {
        @Override
        public void run() {
            sendGift();
        }
    }
}
