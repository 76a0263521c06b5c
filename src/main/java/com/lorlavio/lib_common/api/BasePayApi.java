/*
 * Holds relative endpoint paths as String constants for settlement, order, account, tax and
 * payment calls. Most start with settlement/app/, and a few go to the user/, biapp/ and
 * jss.support/ services. Interface fields are implicitly public static final compile-time
 * constants, so javac copies each value into every class that reads it, and a changed path takes
 * effect only after those classes are recompiled. Each path is relative, with no leading slash.
 */
package com.lorlavio.lib_common.api;

public interface BasePayApi {
    /**
     * 收益汇总
     */
    String ACCOUNT_PROFIT = "settlement/app/account/profit";

    /**
     * Parent segment of EXCHANGE_LIST: the list path is this same string with /list added.
     */
    String CHB_EXCHANGE_JS = "settlement/app/exchange";
    /**
     * 提现明细接口(包括审核不通过)
     */
    String EXCHANGE_LIST = "settlement/app/exchange/list";

    /**
     * 添加发票
     */
    String GET_INVOICE = "settlement/app/invoice/add";
    /**
     * 提成收益详情接口
     */
    String WITHDRAWAL_SUBSIDIARY = "settlement/app/extract/get";
    /**
     * 预收益详情列表
     */
    String GET_PRE_DTL_LIST = "settlement/app/spcolumn/pre/dtl";
    /**
     * 查询拉新金额
     */
    String GET_PULL_NEW_AMOUNT = "settlement/app/get/pullNew/amount";
    /**
     * 提现申请发起：对私
     */
    String WITHDRAW_DEPOSIT = "settlement/app/extract";
    /**
     * Same string as WITHDRAW_DEPOSIT above, so both names reach one endpoint. They are separate
     * constants, so editing one leaves the other on the old path.
     */
    String APP_EXTRACT = "settlement/app/extract";
    /**
     * 提现明细记录
     */
    String WITHDRAW_DEPOSIT_RECORD = "settlement/app/extract/list";

    /**
     * 设置支付密码：对私
     */
    String SET_PAY_PASSWORD = "settlement/app/account/password";
    /**
     * 修改支付密码：对私
     */
    String MODIFICATION_PAY_PASSWORD = "settlement/app/account/password/updata";
    /**
     * 验证支付密码：对私
     */
    String CHECK_PAY_PASSWORD = "settlement/app/account/check/password";

    /**
     * 财务管理查询账户信息：对私
     */
    String QUERY_FINANCE = "settlement/app/account";
    /**
     * 查询收入记录：对私
     */
    String QUERY_INCOME_LIST = "settlement/app/spcolumn/profitDetails";
    /**
     * 查询收入记录：慧币
     */
    String QUERY_CHB_INCOME_LIST = "settlement/app/user/profitDetails";
    /**
     * This path and the next live under settlement/app/, while QUERY_NEW_USER_LIST goes to the
     * user/user/app/ service instead.
     */
    String QUERY_NEW_EXTRACT_LIST = "settlement/app/new/extract/list";
    String QUERY_NEW_INCOME_LIST = "settlement/app/income/list";
    String QUERY_NEW_USER_LIST = "user/user/app/newUserList";
    /**
     * 财务管理修改银行账户：对私
     */
    String BANK_ACCOUNT_UPDATE = "settlement/app/bank/account/update";
    /**
     * 财务管理重置支付密码：对私
     */
    String CHANGE_PAY_PASSWORD = "settlement/app/account/password/check";
    /**
     * 获取微信授权链接
     */
    String APP_WX_AUTH_BIND = "user/user/app/wxAuthBind";
    /**
     * 查询银行卡信息:对私
     */
    String QUERY_BANK_ACCOUNT_INFO_LS = "settlement/app/bank/account";
    /**
     * 会员收入列表
     */
    String QUERY_EARN_LIST = "settlement/app/envelope/earnList";
    /**
     * 增加小、微信邀请好友
     */
    String INVITE_USER_LIST = "user/orgInducted/app/inviteUserList";
    /**
     * 查询内容类型列表
     */
    String QUERY_INCOME_TYPE = "spcolumn/app/spcolumn/getContentTypeList";
    /**
     * Goes to settlement/app/score/list rather than to the spcolumn service used by the constant
     * above it.
     */
    String QUERY_Stock_Score_LIST = "settlement/app/score/list";
    /**
     * 计算税费
     */
    String APP_CALCULATION = "settlement/app/tax";
    /**
     * GOODS_LIST and NEWGOODS_LIST hold the identical path, so moving a caller from one to the
     * other does not change the request.
     */
    String GOODS_LIST = "settlement/app/get/charge/goods";
    String NEWGOODS_LIST = "settlement/app/get/charge/goods";
    String NEWRENEW_LIST = "settlement/app/goods/mqy/list";
    /**
     * EXTRACT_GET and EXTRACT_LIST repeat the paths of WITHDRAWAL_SUBSIDIARY and
     * WITHDRAW_DEPOSIT_RECORD character for character.
     */
    String EXTRACT_GET = "settlement/app/extract/get";
    String EXTRACT_LIST = "settlement/app/extract/list";
    /**
     * The only path in this interface under the biapp/ prefix.
     */
    String PAY_FAIL = "biapp/app/pay/fail";
    String SUBMIT_CHARGE = "settlement/app/order/submit/charge";
    /**
     * 快速支付
     */
    String SHORTCUTSUBMIT_CHARGE = "settlement/app/order/charge/gd";
    String SHORTCUTSUBMIT_EXPIRE = "settlement/app/order/submit/mqy";


    /**
     * 忘记支付密码
     */
    String PAY_PASSWD_UPDATE_WITH_CODING = "settlement/app/checkCode";
    /**
     * 权益汇总
     */
    String QUERY_ACCOUNT_PROFIT = "settlement/app/account/profit";


    /**
     * 领取红包  拉新红包提现
     */
    String PULL_RED_BAG_EXTRACT = "settlement/app/pull/redbag/extract";
    /**
     * 我的团队
     */
    String GET_DISTRIBUTION_TEAM = "user/app/distribution/getDistributionTeam";
    String QUERY_TEAM_LIST = "user/app/distribution/getMyTeam";
    String MEMBER_CHARGE = "settlement/app/order/submit/couponVip";
    /**
     * Unlike MEMBER_CHARGE, which sits under settlement/app/order/, this path uses the
     * settlement/domain/ prefix.
     */
    String MEMBER_CHARGE_TEMP = "settlement/domain/order/checkout/vipgoods";
    /**
     * Uses the jss.support prefix, the same service that the configuration paths in BaseUserApi
     * use.
     */
    String SERVICE_CHARGE_CALCULATE = "jss.support/app/serviceChargeCalculate";

}
