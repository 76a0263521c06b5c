/*
 * Collects the three prices of an article, the original, non-member and member prices, and
 * enforces that each is no higher than the one before it. Each edit runs through afterTextChanged
 * into setInput, which caches the field texts, tightens the input filters, shows or hides the
 * warning and notifies the CallbackListener. The owner then reads the result through getNode or
 * getNodeInDrafts, which use those cached texts. On a new article whose user setting still marks
 * the first send, a special-column request may show the fee agreement popup once.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.children;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.base.JssBaseDataBindingFragment;
import com.lorlavio.lib_common.bean.ColumnBean;
import com.lorlavio.lib_common.bean.SettingBean;
import com.lorlavio.lib_common.common.column.SpecialResultListener;
import com.lorlavio.lib_common.common.column.SpecialService;
import com.lorlavio.lib_common.common.contract.UserResultListenerView;
import com.lorlavio.lib_common.common.contract.UserServicePresentPresentImp;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.databinding.FragmentPriceSettingBinding;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util.PriceSettingInputFilter;
import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publish_an_article.util.PublishPriceProtocolPopup;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.OnTextListener;

import java.io.Serializable;

/**
 * 费用设置界面
 */
public class PriceSettingFragment extends JssBaseDataBindingFragment<FragmentPriceSettingBinding> implements OnTextListener, View.OnClickListener, SpecialResultListener, UserResultListenerView {
    /**
     * All three filters start with the 200000 ceiling in initView; setInput later narrows the
     * non-member and member filters.
     */
    private PriceSettingInputFilter originalPriceInputLimit = new PriceSettingInputFilter();
    private PriceSettingInputFilter nonVipPriceInputLimit = new PriceSettingInputFilter();
    private PriceSettingInputFilter vipPriceInputLimit = new PriceSettingInputFilter();

    //最大输入：20万
    private int maxInput = 200000;
    /**
     * These are cached copies of the field texts, refreshed only in setInput and read by the
     * getNode methods.
     */
    private String originalText = "";
    private String nonVipText = "";
    private String vipText = "";
    /**
     * This is read in initView without a null check, so newInstance must be given a node.
     */
    private PriceSettingNode node;//自身节点数据（设置页专用）
    private CallbackListener listener;
    private SpecialService specialService = new SpecialService();
    /**
     * Both this and userSetting are read once, when the fragment is constructed, so userSetting
     * belongs to the column owner known at that moment.
     */
    private ColumnBean columnBean = JssUserManager.getColumnBean();
    private UserServicePresentPresentImp userServicePresentImp = new UserServicePresentPresentImp();
    private SettingBean userSetting = JssUserManager.getUserSetting(columnBean.getUserId());

    public static PriceSettingFragment newInstance(PriceSettingNode node) {

        Bundle args = new Bundle();
        PriceSettingFragment fragment = new PriceSettingFragment();
        // The node travels as a Serializable, which is why PriceSettingNode implements
        // Serializable.
        args.putSerializable("node", node);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(CallbackListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuperBackPressedSupport = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            node = (PriceSettingNode) arguments.getSerializable("node");
        }
        // Registering here, before initView, means this fragment is already the listener when
        // initView sends the first-send request.
        specialService.setSpecialResultListener(this);
        userServicePresentImp.setUserResultListenerView(this);
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_price_setting;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        bindingView.setOnTextListener(this);
        bindingView.setOnViewClick(this);
        originalPriceInputLimit.setDigits(maxInput, 0);
        nonVipPriceInputLimit.setDigits(maxInput, 0);
        vipPriceInputLimit.setDigits(maxInput, 0);
        bindingView.setOriginalPriceInputLimit(originalPriceInputLimit);
        bindingView.setNonVipPriceInputLimit(nonVipPriceInputLimit);
        bindingView.setVipPriceInputLimit(vipPriceInputLimit);

        //是否是继续编辑草稿进入
        int vipPriceValue = node.getVipPriceValue();
        int originalPriceValue = node.getOriginalPriceValue();
        int nonVipPriceValue = node.getNonVipPriceValue();
        // A draft refills all three fields and then calls setInput directly, so the caches,
        // ceilings and warning match the restored prices before the user edits anything.
        if (node.isDrafts) {
            bindingView.originalPriceEtv.setText(String.valueOf(originalPriceValue));
            bindingView.nonVipPriceEtv.setText(String.valueOf(nonVipPriceValue));
            bindingView.vipPriceEtv.setText(String.valueOf(vipPriceValue));
            setInput();
        } else {
            //查看是否是发文第一次，第一次则显示费用协议
            if (userSetting.isFirstSendArticle()) {
                // The reply reaches onResult, which is registered as this service's listener in
                // onCreate.
                specialService.draftandissuenumber(columnBean.getUserId(), false);
            }
        }
    }

    /**
     * This strips one leading zero per event and only when more text follows. For example, "05"
     * becomes "5", and "007" becomes "07". A lone "0" is kept.
     */
    @Override
    public void afterTextChanged(Editable s, int viewId) {

        //处理零开头不显示
        try {
            if (s != null) {
                String str = s.toString();
                if (str.startsWith("0") && str.length() > 1) {

                    EditText editText = rootView.findViewById(viewId);
                    editText.setText(str.substring(1));
                    if (!str.substring(1).isEmpty()) {
                        editText.setSelection(str.substring(1).length());
                    }
                    // setInput is skipped for the event that carried the zero.
                    return;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setInput();
    }

    private void setInput() {
        originalText = CommonUtil.getText(bindingView.originalPriceEtv);
        nonVipText = CommonUtil.getText(bindingView.nonVipPriceEtv);
        vipText = CommonUtil.getText(bindingView.vipPriceEtv);

        // An empty field counts as 0, so clearing the original price drops the non-member ceiling
        // to 0.
        int originalValue = TextUtils.isEmpty(originalText) ? 0 : Integer.parseInt(originalText);
        int nonVipValue = TextUtils.isEmpty(nonVipText) ? 0 : Integer.parseInt(nonVipText);
        int vipValue = TextUtils.isEmpty(vipText) ? 0 : Integer.parseInt(vipText);

        //设置可输入最大值
        nonVipPriceInputLimit.setDigits(originalValue, 0);
        vipPriceInputLimit.setDigits(nonVipValue, 0);
        bindingView.setNonVipPriceInputLimit(nonVipPriceInputLimit);
        bindingView.setVipPriceInputLimit(vipPriceInputLimit);

        // The checks run in order, and only the first violated rule is shown. For example,
        // original 100, non-member 120 and member 150 show only the non-member warning.
        if (nonVipValue > originalValue) {
            bindingView.msgTv.setText("非会员价不能大于原价");
            bindingView.msgTv.setVisibility(View.VISIBLE);
        } else if (vipValue > nonVipValue) {
            bindingView.msgTv.setText("会员价不能大于非会员价");
            bindingView.msgTv.setVisibility(View.VISIBLE);
        } else {
            bindingView.msgTv.setVisibility(View.GONE);
        }

        // The listener runs after every recompute, including one with a warning, so the owner must
        // check validity through getNode.
        if (listener != null) {
            listener.onCallback();
        }
    }

    /**
     * 获取设置费用填写的数值
     */
    public PriceSettingNode getNode(boolean showToast) {
        if (node == null) {
            node = new PriceSettingNode();
        }
        int originalValue = TextUtils.isEmpty(originalText) ? 0 : Integer.parseInt(originalText);
        int nonVipValue = TextUtils.isEmpty(nonVipText) ? 0 : Integer.parseInt(nonVipText);
        int vipValue = TextUtils.isEmpty(vipText) ? 0 : Integer.parseInt(vipText);
        if (nonVipValue > originalValue) {
            if (showToast) {
                ToastHelper.showToast(_mActivity, "非会员价不能大于原价");
            }
            node = null;
        } else if (vipValue > nonVipValue) {
            if (showToast) {
                ToastHelper.showToast(_mActivity, "会员价不能大于非会员价");
            }
            node = null;
        } else {
            node.originalPriceValue = originalValue;
            node.nonVipPriceValue = nonVipValue;
            node.vipPriceValue = vipValue;
        }

        return node;
    }

    /**
     * 直接保存草稿，不判断价格是否合理
     */
    public PriceSettingNode getNodeInDrafts() {
        if (node == null) {
            node = new PriceSettingNode();
        }
        int originalValue = TextUtils.isEmpty(originalText) ? 0 : Integer.parseInt(originalText);
        int nonVipValue = TextUtils.isEmpty(nonVipText) ? 0 : Integer.parseInt(nonVipText);
        int vipValue = TextUtils.isEmpty(vipText) ? 0 : Integer.parseInt(vipText);

        node.originalPriceValue = originalValue;
        node.nonVipPriceValue = nonVipValue;
        node.vipPriceValue = vipValue;

        return node;
    }


    @Override
    public void onClick(View v) {
        // Only the button with id btn_doubt opens the agreement popup.
        if (v.getId() == R.id.btn_doubt) {
            PublishPriceProtocolPopup publishPriceProtocolPopup = new PublishPriceProtocolPopup(_mActivity);
            new XPopup.Builder(_mActivity)
                    .hasShadowBg(true)
                    .asCustom(publishPriceProtocolPopup)
                    .show();
        }
    }

    /**
     * isDrafts has no getter, so initView reads the field directly.
     */
    public static class PriceSettingNode implements Serializable {
        //原价
        private int originalPriceValue;
        //非会员价
        private int nonVipPriceValue;
        //会员价
        private int vipPriceValue;
        //是否是继续编辑草稿进入
        private boolean isDrafts;

        public void setDrafts(boolean drafts) {
            isDrafts = drafts;
        }

        public void setOriginalPriceValue(int originalPriceValue) {
            this.originalPriceValue = originalPriceValue;
        }

        public void setNonVipPriceValue(int nonVipPriceValue) {
            this.nonVipPriceValue = nonVipPriceValue;
        }

        public void setVipPriceValue(int vipPriceValue) {
            this.vipPriceValue = vipPriceValue;
        }

        public int getOriginalPriceValue() {
            return originalPriceValue;
        }

        public int getNonVipPriceValue() {
            return nonVipPriceValue;
        }

        public int getVipPriceValue() {
            return vipPriceValue;
        }
    }

    /**
     * This is invoked from setInput after each recompute.
     */
    public interface CallbackListener {
        void onCallback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching both service listeners stops late network replies from reaching a destroyed
        // fragment.
        listener = null;
        specialService.setSpecialResultListener(null);
        userServicePresentImp.setUserResultListenerView(null);
    }

    @Override
    public void onResult(String url, int statusCode, String result) {
        if ("queryspecialcolumn".equals(url)) {
            JsonParser jp = new JsonParser();
            JsonElement jsonElement = jp.parse(result);
            JsonObject jsonObject;
            if (!jsonElement.isJsonNull() && jsonElement.isJsonObject()) {
                jsonObject = jsonElement.getAsJsonObject();
                jsonElement = jsonObject.get("content");
                if (!jsonElement.isJsonNull() && jsonElement.isJsonObject()) {
                    jsonObject = jsonElement.getAsJsonObject();
                    int number = Integer.parseInt(jsonObject.get("article").getAsString());
                    // Only an article count of zero opens the fee agreement popup.
                    if (number == 0) {
                        PublishPriceProtocolPopup publishPriceProtocolPopup = new PublishPriceProtocolPopup(_mActivity);
                        new XPopup.Builder(_mActivity)
                                .hasShadowBg(true)
                                .asCustom(publishPriceProtocolPopup)
                                .show();
                    }
                    // This runs whatever the count is, so the check happens only once per user
                    // after a well-formed reply.
                    userSetting.setFirstSendArticle(false);
                    JssUserManager.saveUserSetting(columnBean.getUserId(), userSetting);
                }
            }
        }
    }

    @Override
    public void onError(String key, int errorNo, String strMsg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
