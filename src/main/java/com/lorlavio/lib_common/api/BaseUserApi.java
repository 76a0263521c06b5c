/*
 * Defines relative paths for accounts and sessions: ID and code generation, login variants
 * (password, one-key, scan, WeChat), registration, password reset, profile and phone changes,
 * device checks, token refresh, check-in, and app, page and switch configuration. Prefixes show
 * which service answers. user/ handles accounts, gen/ handles IDs and codes, and jss.support/
 * handles configuration and sensitive words. media/ covers upgrade checks and logs, task/ covers
 * check-in, and settlement/, mall/, spcolumn/ and square/ cover the remaining calls.
 */
package com.lorlavio.lib_common.api;

/**
 * LOGOUT points at user/user/app/account/annul, while APP_QUIT points at user/user/app/logout.
 * IDCREATE ends in a slash, so any string concatenated to it becomes the next segment after
 * gen/id/. WX_AUTH_BIND repeats BasePayApi.APP_WX_AUTH_BIND exactly. APP_PAGE_CONFIGS is
 * APP_PAGE_CONFIG with /v2 added. CONFIGURATION clashes by name with BaseSpecialApi.CONFIGURATION.
 */
public interface BaseUserApi {

    /**
     * 生成ID
     */
    String IDCREATE = "gen/id/";
    /**
     * 登入
     */
    String LOGIN = "user/user/app/login";

    /**
     * 退出登录
     */
    String APP_QUIT = "user/user/app/logout";

    /**
     * 注销账号
     */
    String LOGOUT = "user/user/app/account/annul";
    /**
     * 一键登录
     */
    String ONEKEY_LOGIN = "user/user/app/oauthLogin";
    /**
     * 数字验证码
     */
    String VERIFYCODE = "gen/check/digital/code";
    /**
     * 识别码
     */
    String VERIFICATION = "gen/getVerifyCode";

    /**
     * 第二版识别码
     */
    String VERIFICATION2 = "gen/getVerifyCode2";

    /**
     * 注册
     */
    String REGISTER = "user/user/app/register";
    /**
     * 扫一扫登入
     */
    String SCAN_LOGIN = "user/user/app/scanCodeLogin";
    /**
     * 搜索用户
     */
    String SEARCH_THE_USER = "user/user/app/byAccount";
    /**
     * 查询用户
     */
    String QUERYUSER = "user/user/app/byUserId";
    /**
     * 查询用户手机号
     */
    String ACCESSPHONE = "user/user/app/getMobile/byUserId";
    /**
     * 密码忘记后修改
     */
    String PUDATEPASSWORD = "user/user/app/updatePassword";
    /**
     * 验证验证码与电话号码
     */
    String CHECKCODE = "user/user/app/getCheckCode";
    /**
     * 修改用户信息 密码和id
     */
    String PUDATEPASSWORDCODE = "user/user/app/updatePasswordByCheckCode";
    /**
     * 注册验证手机号
     */
    String CHECK_MOBILE = "user/user/app/checkMobile";
    /**
     * 第一次设置密码
     */
    String SET_PASSWORD = "user/user/app/setPassword";

    /**
     * 优先扫码登入
     */
    String PRIORITYSCAN_LOGIN = "user/user/app/updateScanCodeLoginStatu";

    /**
     * 扫一扫更新账户
     */
    String UPDATEACCOUNT = "user/user/app/updateAccount";


    /**
     * 用户偏好
     */
    String APP_SETTINGS = "user/setting/app/addOrUpdate";

    /**
     * 查询用户偏好
     */
    String APP_INQUIRE = "user/setting/app/getSettings";


    /**
     * 客户服务号
     */
    String SERVICE = "user/user/app/member/customer/service";

    /**
     * 专栏首页客户咨询接口
     */
    String SERVICESpcID = "user/app/sp/customer/service";

    /**
     * 检查升级接口
     */
    String UPGRADE = "media/app/apk/check/upgrade";


    /**
     * 保存日志
     */
    String SAVE_THE_LOG = "media/app/addLogs";


    /**
     * 用户异常消息上报
     */
    String ABNORMAL = "user/app/device/check";

    /**
     * 修改手机号码
     */
    String UPDATE_PHONE = "user/user/app/changeMobile";


    /**
     * 更新用户信息
     */
    String UPDATEUSER = "user/user/app/updateUser";

    /**
     * Requests go to user/user/app/clearRandomString. Renaming the constant leaves the request
     * unchanged, while editing the string changes the endpoint.
     */
    String CLEAR_THE_CACHE = "user/user/app/clearRandomString";

    /**
     * 意见反馈
     */
    String OPINION = "user/feed/app/addAfd";
    /**
     * 系统故障
     */
    String MALFUNCTION = "user/feed/app/addFfd";

    /**
     * 用户使用权限不可用导致的异常登入
     */
    String CONTROL = "jss.support/app/systemConfig/list";

    /**
     * 新版绑定邀请人
     */
    String BINDSPREADLOGIN = "user/user/app/bindSpreadLogin";


    /**
     * 签到
     */
    String CHECKIN = "task/app/checkin/checkin";

    /**
     * 查询签到
     */
    String QUERY = "task/app/checkin/query";

    /**
     * 刷新 Token
     */
    String REFRESH_TOKEN = "user/user/app/refreshToken";

    /**
     * 查询敏感词汇
     */
    String SENSITIVE = "jss.support/app/sensitive/getSensitiveList";
    /**
     * 查询配置
     */
    String CONFIGURATION = "jss.support/app/config/get";
    /**
     * 七天到期提示
     */
    String EXPIRE_HINT = "user/app/live/expire/hint";
    /**
     * 权益
     */
    String EQUITY = "settlement/app/commission/getByUserDistributionRole";

    /**
     * 查询app配置
     */
    String APP_CONFIG = "jss.support/app/global/config/get";

    /**
     * 用户等级
     */
    String USERLEVEL = "user/app/query/user/level";

    /**
     * 页面配置
     */
    String APP_PAGE_CONFIG = "jss.support/app/pageConfig/get";

    /**
     * 任务完成
     */
    String TSK_FINISH = "mall/app/tsk/finish";


    /**
     * 用户登入设备列表
     */
    String SIGN_IN_BY_DEVICE_LIST = "user/device/app/byUserId";

    /**
     * 绑定微信
     */
    String WX_AUTH_BIND = "user/user/app/wxAuthBind";

    /**
     * 用户有效性设置
     */
    String FUNCTION_SWITCH = "jss.support/app/functionSwitch/get";

    /**
     * 微信解绑
     */
    String WX_UNBIND = "user/user/app/wxUnBind";

    /**
     * 微信信息
     */
    String WXCODEINFORMATION = "user/user/app/wxInfo";

    /**
     * 微信登录
     */
    String WXCODELOGIN = "user/user/app/wxLogin";

    /**
     * 微信绑定手机号登录
     */
    String WXPHONELOGIN = "user/user/app/wxBindLogin";

    /**
     * 页面配置 v2
     */
    String APP_PAGE_CONFIGS = "jss.support/app/pageConfig/get/v2";

    /**
     * 查询关注数量
     */
    String GET_GOLLOW_COUNT = "spcolumn/app/spcolumn/follow/count";

    /**
     * 查询会员卡
     */
    String GET_VIP_CARD = "user/member/app/getVipCard";
    /**
     * Uses the user/friend/app/ group, the same one as VIPCUSTOMER and GETVIPCUSTOMER in
     * BaseSigngingApi.
     */
    String ADD_FRIENDS = "user/friend/app/add";

    /**
     * 查询会员申请状态
     */
    String OPEN_DISTRIBUTION = "user/user/app/openDistribution";

    /**
     * 发布动态
     */
    String RELEASEDYNAMIC = "square/app/dynamic/publish";

    /**
     * 自定义页面
     */
    String CUSTOM_PAGE = "spcolumn/app/home/getPages";
}
