/*
 * Holds the withdrawal application form as a data-binding observable that is also
 * Java-serializable and mapped to JSON names through Gson. Each form setter stores its value,
 * notifies bound views and calls checkInfoEmpty. checkInfoEmpty recomputes isMaySubmitted from the
 * four bank fields and the account-number length limits read from integer resources. The ID-card
 * number is validated separately by checkIdCardNumberFormat, which drives the error flag.
 * Transient fields hold view state such as lengths and flags, so both Java serialization and Gson
 * leave them out.
 */
package com.lorlavio.modularapp.fragment.home.children.person.with_draw.bean;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.modularapp.App;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.util.CommonUtil;

import java.io.Serializable;

/**
 * Description : 申请提现的表单数据信息
 */
public class ApplyWithDrawInfoBean extends BaseObservable implements Serializable {

    /**
     * 表单用于新增
     */
    public static final int WITHDRAW_INFO_TYPE_FOR_ADD      = 1;
    /**
     * 表单用于兑换
     */
    public static final int WITHDRAW_INFO_TYPE_FOR_EXCHANGE = 2;


    /**
     * 提交的表单来源
     */
    @Bindable
    private transient int type_for = WITHDRAW_INFO_TYPE_FOR_ADD;
    @SerializedName("type")
    /**
     * 提交表单信息类型
     */
    private String jss_type        = "" + type_for;
    /**
     * 身份证号码的当前长度
     */
    @Bindable
    private transient int idCardNumberCurrentLength;
    /**
     * 银行账户的当前长度
     */
    @Bindable
    private transient int accountNumberCurrentLength;
    /**
     * Not transient, so unlike the other view flags it is serialized with the form data.
     */
    private boolean isShow;
    /**
     * 银行账户
     */
    @SerializedName("bankAccountId")
    private String bankAccountId = "";

    public String getJss_type() {
        return jss_type;
    }

    public void setJss_type(String jss_type) {
        this.jss_type = jss_type;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getAccountNumberCurrentLength() {
        return accountNumberCurrentLength;
    }

    public void setAccountNumberCurrentLength(int accountNumberCurrentLength) {
        this.accountNumberCurrentLength = accountNumberCurrentLength;
        notifyPropertyChanged(2);
    }

    public String getBankAccountId() {
        return bankAccountId;
    }

    /**
     * Does not run checkInfoEmpty, so changing it never alters isMaySubmitted.
     */
    public void setBankAccountId(String bankAccountId) {
        this.bankAccountId = bankAccountId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 用户id
     */
    @SerializedName("userId")
    private String userId        = "";
    @SerializedName("region")
    /**
     * 开户地址
     */
    private String mOpenAccountName =  "";
    @SerializedName("banckName")
    /**
     * 开户行
     */
    private String mAccountName =  "";
    @SerializedName("banckAccount")
    @Bindable
    /**
     * 银行账号
     */
    private String mAccountNumber = "";
    @SerializedName("idCard")
    @Bindable
    /**
     * 身份证号
     */
    private String mIdCardNumber =  "";

    @Bindable
    @SerializedName("cardName")
    /**
     * 开户人姓名
     */
    private String mRealName = "";

    @Bindable
    private transient boolean showIdCardNumberErrorMsg;
    /**
     * 标识：银行输入框信息是否满足提交条件
     */
    private transient boolean isMaySubmitted;

    public int getType_for() {
        return type_for;
    }

    public void setType_for(int type_for) {
        this.type_for = type_for;
        notifyPropertyChanged(36);
    }

    public boolean isShowIdCardNumberErrorMsg() {
        return showIdCardNumberErrorMsg;
    }

    public void setShowIdCardNumberErrorMsg(boolean showIdCardNumberErrorMsg) {
        this.showIdCardNumberErrorMsg = showIdCardNumberErrorMsg;
        notifyPropertyChanged(34);
    }

    @Bindable
    public boolean isMaySubmitted() {
        return isMaySubmitted;
    }

    public void setMaySubmitted(boolean maySubmitted) {
        isMaySubmitted = maySubmitted;
        notifyPropertyChanged(23);
    }

    /**
     * @return true : 表单内所有内容没填写完整
     */
    public boolean checkInfoEmpty() {
        // Empty is true when any of region, bank name, account number or holder name is empty; the
        // ID-card number is not part of this check.
        boolean empty = false;
        if (TextUtils.isEmpty(mOpenAccountName)
                || TextUtils.isEmpty(mAccountName)
                || TextUtils.isEmpty(mAccountNumber)
                || TextUtils.isEmpty(mRealName)
        ) {
            empty = true;
        }
        // Submission is allowed only if all four fields are filled and the account length lies
        // within the resource limits. For example, with every field filled but an account shorter
        // than the minimum, the method returns false while isMaySubmitted also becomes false.
        setMaySubmitted(!empty && accountNumberSimpleAuth());
        return empty;
    }

    /**
     * @return true : 身份证验证正确
     */
    private boolean idCardNumberAuth() {
        return type_for == WITHDRAW_INFO_TYPE_FOR_EXCHANGE
                ? true
                : CommonUtil.isIDCard18Exact(mIdCardNumber);
    }

    /**
     * @return true : 银行账户 正确
     */
    private boolean accountNumberSimpleAuth() {
        // Limits are read from resources on every call through the application context, so App
        // must already be initialized.
        int accountNumberMaxLength = App.getAppContext().getResources().getInteger(R.integer.accountNumberMaxLength);
        int accountNumberMinLength = App.getAppContext().getResources().getInteger(R.integer.accountNumberMinLength);
        // Both bounds are inclusive.
        boolean lengthCondition = mAccountNumber.length() >= accountNumberMinLength
                && mAccountNumber.length() <= accountNumberMaxLength;
        return lengthCondition;
    }

    public String getOpenAccountName() {
        return mOpenAccountName;
    }

    public void setOpenAccountName(String openAccountName) {
        mOpenAccountName = openAccountName;
        checkInfoEmpty();
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
        checkInfoEmpty();
    }

    public String getAccountNumber() {
        return mAccountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        // A null argument keeps the previous number, but the notifications and the submit check
        // still run, so the length counter stays in step with the stored value.
        if (accountNumber != null) {
            mAccountNumber = accountNumber;
        }
        notifyPropertyChanged(1);
        setAccountNumberCurrentLength(mAccountNumber.length());
        checkInfoEmpty();
    }

    public String getIdCardNumber() {
        return mIdCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        // Unlike setAccountNumber, null is stored here; the length below treats both null and ""
        // as 0.
        mIdCardNumber = idCardNumber;
        notifyPropertyChanged(12);
        checkInfoEmpty();
        // Runs after checkInfoEmpty, which does not depend on the ID-card number, so the order
        // does not affect isMaySubmitted.
        setIdCardNumberCurrentLength(TextUtils.isEmpty(idCardNumber) ? 0 : idCardNumber.length());
    }

    public void checkIdCardNumberFormat() {
        // Only lengths 15 and 18 are validated, each with its own check. Any other length,
        // including empty or null, shows the error; for example, a 17-character number sets the
        // flag to true.
        if (!TextUtils.isEmpty(mIdCardNumber) && mIdCardNumber.length() == 15) {
            setShowIdCardNumberErrorMsg(!CommonUtil.isIDCard15(mIdCardNumber));
        } else if (!TextUtils.isEmpty(mIdCardNumber) && mIdCardNumber.length() == 18) {
            setShowIdCardNumberErrorMsg(!CommonUtil.isIDCard18Exact(mIdCardNumber));
        } else {
            setShowIdCardNumberErrorMsg(true);
        }
    }

    public void setIdCardNumberCurrentLength(int idCardNumberCurrentLength) {
        this.idCardNumberCurrentLength = idCardNumberCurrentLength;
        notifyPropertyChanged(13);
    }

    public int getIdCardNumberCurrentLength() {
        return idCardNumberCurrentLength;
    }

    public String getRealName() {
        return mRealName;
    }
    public void setRealName(String realName) {
        mRealName = realName;
        notifyPropertyChanged(31);
        checkInfoEmpty();
    }

    /**
     * Matches the longest length that checkIdCardNumberFormat accepts.
     */
    public int idCardNumberMaxLength() {
        return 18;
    }
}
