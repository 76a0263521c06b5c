/*
 * Shared string and int constants: request parameter names, payment and verification-code values,
 * content and report type codes, and two working directory paths. Most members are compile-time
 * constants that callers inline, but LAST_CLICK and the two directory paths are not. First
 * touching one of them runs the static initializer, which calls FileUtil.createDir for each
 * directory; an exception there surfaces as ExceptionInInitializerError.
 */
package com.lorlavio.lib_common.constant;

import com.lorlavio.lib_common.utils.FileUtil;

public class Constant {
    /**
     * Type keys for dictionary data; the article and course values equal GET_ID_ARTICLE and
     * GET_ID_COURSE below.
     */
    public static final String DICTIONARY_TYPE_BY_ARTICLE = "article";
    public static final String DICTIONARY_TYPE_BY_QUESTION = "question";
    public static final String DICTIONARY_TYPE_BY_TECHNICAL = "technical";
    public static final String DICTIONARY_TYPE_BY_MARKET = "market";
    public static final String DICTIONARY_TYPE_BY_nationality = "nationality";
    public static final String DICTIONARY_TYPE_BY_LIVE = "live";
    public static final String DICTIONARY_TYPE_BY_COURSE = "course";


    /**
     * Keys of the fields in a signed payment request; MD5 holds the key name sign, not a digest.
     */
    public static final String MD5 = "sign";
    public static final String UESR_IP = "user_ip";
    public static final String RETURN_URL = "return_url";
    public static final String REMARK = "remark";
    public static final String NOTIFY_URL = "notify_url";
    public static final String TIMESTAMP = "timestamp";
    public static final String SIGN_TYPE = "sign_type";
    public static final String SCENE = "scene";
    public static final String RE_SIGN_IN_KEY = "resign_in_key";
    public static final String USER_IDENTITY = "user_identity";
    public static final String VERSION = "version";
    public static final String PAY_KEY = "key";
    public static final String PAYMENT_MODE = "payment_mode";
    public static final String RETURN_MODE = "return_mode";
    /**
     * Payment-mode values are strings, not ints, so compare them with equals.
     */
    public static final String WX_PAY = "30";
    public static final String ALI_PAY = "22";
    public static final String QQ_PAY = "31";
    public static final String PAY_TYPE = "pay_type";
    public static final String PAY_URL = "payUrl";
    public static final String WX_PAY_URL = "https://Pay.Heepay.com/DirectPay/applypay.aspx";
    public static final String H5_PAYINIT_URL = "https://pay.heepay.com/Payment/Index.aspx";
    public static final String H5_QUERY_URL = "https://query.heepay.com/Payment/Query.aspx";
    public static final String UTF_8 = "UTF-8";
    public static final String GB2312 = "gb2312";
    public static final String IS_PHONE = "is_phone";
    public static final String IS_FRAME = "is_frame";
    public static final String AGENT_BILL_ID = "agent_bill_id";
    public static final String GOODS_NAME = "goods_name";
    public static final String GOODS_NOTE = "goods_note";
    public static final String GOODS_NUM = "goods_num";
    public static final String AGENT_BILL_TIME = "agent_bill_time";
    public static final String BANK_CARD_TYPE = "bank_card_type";
    public static final String PAY_AMT = "pay_amt";
    public static final String AGENT_ID = "agent_id";
    public static final String META_OPTION = "meta_option";
    public static final String KEY_TYPE_1 = "1";
    public static final String KEY_TYPE_2 = "2";
    public static final String KEY_TYPE_3 = "3";
    public static final String KEY_TYPE_4 = "4";

    /**
     * Mutable global flag, not final, so any class can change it and every reader sees the same
     * shared value; no synchronization guards it.
     */
    public static boolean LAST_CLICK=false;


    /**
     * 申请码
     */
    public static final String REQUEST_AUTH_CODING_IN_SIGN_UP = "0";
    /**
     * Verification-code purposes use the strings 0 to 6 in step, with SIGN_UP as 0 above.
     */
    public static final String REQUEST_AUTH_CODING_IN_SIGN_IN = "1";
    public static final String REQUEST_AUTH_CODING_IN_FORGET_PASSWORD = "2";
    public static final String REQUEST_AUTH_CODING_IN_UPDATA_PHONE = "3";
    public static final String REQUEST_AUTH_CODING_IN_WEI_CHAT_BINDING_PHONE_ = "4";
    public static final String REQUEST_AUTH_CODING_IN_CORP_PHONE_ = "5";
    public static final String REQUEST_AUTH_CODING_IN_UPDATA_PAY_PASSWORD = "6";
    /**
     * Stands outside the 0 to 6 run, so code that loops over or range-checks those values will not
     * cover it.
     */
    public static final String REQUEST_AUTH_CODING_S = "13";

    /**
     * Content kind keys; GET_ID_COURSE and GET_ID_ARTICLE equal the matching DICTIONARY_TYPE_BY
     * values, so a switch cannot tell them apart.
     */
    public static final String GET_ID_COURSE = "course";
    public static final String GET_ID_USER = "user";
    public static final String GET_ID_ARTICLE = "article";
    public static final String GET_ID_SMALLVIDEO = "smallVideo";
    public static final String GET_ID_COMMENT = "comment";
    public static final String GET_ID_REPLY = "reply";
    public static final String GET_ID_HISTORY = "history";
    public static final String GET_ID_PRAISE = "praise";
    public static final String GET_ID_SPCOLUMN = "spColumn";

    /**
     * Sign-up sources skip from 1 to 9, so they are not a dense range.
     */
    public static final String SIGN_UP_BY_APP = "0";
    public static final String SIGN_UP_BY_WECHAT = "1";
    public static final String SIGN_UP_BY_WEB = "9";

    /**
     * requestCode
     */
    public static final int REQUESTCODE = 4144;
    /**
     * Request codes passed to startActivityForResult must fit in the lower 16 bits; 4144 and 4128
     * do.
     */
    public static final int RESULTCODE = 4128;

    public static final int ACTIVITIS_REQUESTCODE = 20;

    /**
     * 剪切文件目录
     */
    public static final String TEMPLE_CROP_FILE_DIRS = FileUtil.createDir("图片编辑").getAbsolutePath();
    /**
     * 压缩图片目录
     */
    public static final String TEMPLE_IMG_COMPRESS_FILE_DIRS = FileUtil.createDir("imgCompress").getAbsolutePath();

    public static final String HOME_PAGE_INDEX = "HomePageIndex";

    /**
     * 支付返回码
     */
    public static final int ALI_PAY_SUCCESS = 17;
    /**
     * WX_PAY_SUCCESS to QUERY_ERROR count 1 to 6 and overlap other int groups here, such as report
     * types, so keep each group in its own handler.
     */
    public static final int WX_PAY_SUCCESS = 1;
    public static final int WX_PAY_FAILED = 2;
    public static final int WX_PAY_ERROR = 3;
    public static final int QUERY_SUCCESS = 4;
    public static final int QUERY_FAILED = 5;
    public static final int QUERY_ERROR = 6;
    /**
     * 5004 and 1011 sit far outside the 1 to 17 range above, so they cannot collide with those
     * codes.
     */
    public static final int NO_LONG= 5004;
    public static final int NO_MONEY_TO_BUY=1011;

    /**
     * Report targets run 1 to 14 with no gaps, one code per reportable kind.
     */
    public static final int REPORT_POINT=1;//观点
    public static final int REPORT_ASKING=2;//问答
    public static final int REPORT_LIVE=3;//直播
    public static final int REPORT_IM_TEAM=4;//群聊
    public static final int REPORT_IM_TEAM_MENBER=5;//群组成员
    public static final int REPORT_PEPOLE=6;//个人
    public static final int REPORT_COURSE_COMMENT=7;//课程评论
    public static final int REPORT_POINT_COMMENT=8;//观点评论
    public static final int REPORT_ASKING_REPLY=9;//问答回复
    public static final int REPORT_VIDOE=10;//视频
    public static final int REPORT_COURSE=11;//课程
    public static final int REPORT_SERIES_COURSE=12;//系列课详情
    public static final int REPORT_VIDEO_COMMENT=13;//视频评论
    public static final int REPORT_SERIES_COMMENT=14;//系列课评论


    public final static int MY_SHORT_VIDEO_AUDITING = 1;//审核中
    public final static int MY_SHORT_VIDEO_PUBLISHED = 2;//上架中
    /**
     * Status codes jump from 2 to 5; values 3 and 4 have no constant here.
     */
    public final static int MY_SHORT_VIDEO_PASSED = 5;//已屏蔽


    /**
     * 类型：1-文章	2-课程	3-直播	4-问答 5- 短视频
     */


    public static final int USER_HEADURL_ARTICLE=1;
    /**
     * USER_HEADURL codes follow the 1 to 5 mapping in the comment above.
     */
    public static final int USER_HEADURL_COURSE=2;
    public static final int USER_HEADURL_LIVE=3;
    public static final int USER_HEADURL_QUESTION=4;
    public static final int USER_HEADURL_VIDEO=5;


}
