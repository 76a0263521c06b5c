/*
 * Builds a signed payment request from the entered amount and the chosen pay method. It then opens
 * the payment page in PayInterfaceActivity and shows the outcome that activity returns. For
 * pay_type "30" the parameters are POSTed on a background thread and the reply reaches handler as
 * a WX_PAY_* message; a success body is parsed into PayUrlInfo to get a redirect URL. For "22" the
 * page URL is built locally and posted as LOAD_WAP_PAGE. Both routes end in startWapActivity, and
 * onActivityResult turns the returned "code" into a toast and status text. The screen also hosts
 * GoldenStoneMoneyFragment in mContainer.
 */
package com.lorlavio.modularapp.payservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lorlavio.lib_common.utils.DateUtils;
import com.lorlavio.lib_common.utils.HttpUtil;
import com.lorlavio.lib_common.utils.MD5Utils;
import com.lorlavio.lib_common.utils.MessageUtil;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.modularapp.JssBaseAppActivity;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.PayUrlInfo;
import com.lorlavio.modularapp.fragment.home.children.person.golden_stone_money.GoldenStoneMoneyFragment;
import com.lorlavio.modularapp.live.util.log.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.xmlpull.v1.XmlPullParserException;

public class PayInitActivity extends JssBaseAppActivity implements View.OnClickListener {
    /**
     * Plain launch; this screen returns no result to the caller.
     */
    public static void entry(Context context) {
        Intent intent = new Intent(context, PayInitActivity.class);
        context.startActivity(intent);
    }

    private EditText etAmt;
    private EditText etPayResult;
    private Button btCommit;
    private RadioGroup rgPayType;
    private String agent_id = "YOUR_AGENT_ID";
    /**
     * agent_bill_id, agent_bill_time, md5 and pay_amt are rewritten on each submit by init.
     * startWapActivity reads the bill id and time later, so it always sends those of the most
     * recent submit.
     */
    private String agent_bill_id;
    private String agent_bill_time;
    private String key = "YOUR_HEEPAY_KEY";
    private String version = "1";
    private String is_phone = "1";
    private String is_frame = "0";
    private String notify_url = "http://pay.heepay.com/Common/H5/PayResult.aspx";
    private String return_url = "https://www.baidu.com";
    private String user_ip = "192.168.2.230";
    private String goods_name = "金石充值";
    private String goods_num = "1";
    private String remark = "";
    private String goods_note = "金石充值产品0.01元";
    /**
     * This JSON is never sent raw: init turns it into GB2312 bytes, then Base64, then a GBK
     * URL-encoded string.
     */
    private String meta_option = "{\"isInnerWap\":\"1\",\"s\":\"Android\",\"n\":\"androidAPP包WAP Demo\",\"id\":\"com.sdk.demo.h5\"}";
    private String md5;
    private String pay_type;
    private String pay_amt;


    /**
     * scene, payment_mode and bank_card_type go only into the POST branch, and is_phone and
     * is_frame only into the page-URL branch.
     */
    private String scene = "h5";
    private String payment_mode = "cashier";
    private String bank_card_type = "-1";

    /**
     * what values for handler. The three WX_ codes are passed to HttpUtil.doPost as its outcome
     * codes; LOAD_WAP_PAGE is posted by init itself.
     */
    private static final int WX_PAY_SUCCESS = 0x01;
    private static final int WX_PAY_FAILED = 0x02;
    private static final int WX_PAY_ERROR = 0x03;
    private static final int LOAD_WAP_PAGE = 0x11;


    /**
     * Created in initEvent with the no-argument constructor, so it is bound to the Looper of the
     * thread running onCreate, the main thread.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payinit);
        loadRootFragment(R.id.mContainer, GoldenStoneMoneyFragment.newInstance());
        findViewById();
        initEvent();
        // Default method used until the radio group reports a change; the amount field starts at
        // "1".
        pay_type = "30";
        etAmt.setText("1");
    }

    private void findViewById() {
        etAmt = findViewById(R.id.etAmt);
        etPayResult = findViewById(R.id.paysuccess_txt);
        btCommit = findViewById(R.id.btCommit);
        btCommit.setOnClickListener(this);
        rgPayType = findViewById(R.id.rg_pay_way);
    }

    private void initEvent() {
        rgPayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unmatched checkedId leaves pay_type as it was.
                switch (checkedId) {
                    case R.id.rb_wechat_pay:
                        //微信
                        pay_type = "30";
                        break;
                    case R.id.rb_alipay:
                        //支付宝
                        pay_type = "22";
                        break;
                    case R.id.rb_qq:
                        //QQ支付
                        pay_type = "31";
                        break;
                }
            }
        });
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int wxPay = msg.what;
                // Every case calls msg.obj.toString(), so each message must carry a non-null obj.
                switch (wxPay) {
                    case WX_PAY_SUCCESS:
                        LogUtil.i("WX_PAY_SUCCESS", " -- " + msg.obj.toString());
                        try {
                            // The POST reply is parsed as XML to get the redirect URL. A parse
                            // error is only printed, and no page opens.
                            PayUrlInfo payUrlInfo = PayUrlInfo.parse(msg.obj.toString());
                            LogUtil.i("WX_PAY_SUCCESS", " -- " + payUrlInfo);
                            startWapActivity(payUrlInfo.getRedirectUrl());
                        } catch (XmlPullParserException | IOException e) {
                            e.printStackTrace();
                        }

                        break;
                    case WX_PAY_FAILED:
                        LogUtil.i("WX_PAY_FAILED", " -- " + msg.obj.toString());
                        break;
                    case WX_PAY_ERROR:
                        LogUtil.i("WX_PAY_ERROR", " -- " + msg.obj.toString());
                        break;
                    case LOAD_WAP_PAGE:
                        startWapActivity(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }

            // A null or empty URL does nothing. The result comes back to onActivityResult under
            // Constant.REQUESTCODE.
            public void startWapActivity(String toString) {
                if (!TextUtils.isEmpty(toString)) {
                    Intent intent = new Intent(PayInitActivity.this, PayInterfaceActivity.class);
                    intent.putExtra("payUrl", toString);
                    intent.putExtra("version", version);
                    intent.putExtra("agent_id", agent_id);
                    intent.putExtra("agent_bill_id", agent_bill_id);
                    intent.putExtra("agent_bill_time", agent_bill_time);
                    intent.putExtra("key", key);
                    startActivityForResult(intent, Constant.REQUESTCODE);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btCommit:
                init();
                break;
        }
    }

    private void init() {
        // Only "30" and "22" are handled here; any other pay_type, including "31" from the QQ
        // option, makes the submit do nothing.
        switch (pay_type) {
            case "30":
                /**
                 * 微信支付
                 */
                agent_bill_time = DateUtils.getStringDate();
                // The bill id wraps the timestamp, so time T gives "A" + T + "I". Two submits
                // within the same DateUtils timestamp produce the same id.
                agent_bill_id = "A" + agent_bill_time + "I";
                pay_amt = etAmt.getText().toString();
                // The fields are joined in this fixed order with key last, and the digest is
                // lowercased. The values are used unencoded and cover only part of what is sent:
                // goods_*, meta_option, scene and payment_mode are not signed.
                String signStr0 = "version=" + version + "&agent_id=" + agent_id + "&agent_bill_id=" + agent_bill_id + "&agent_bill_time=" + agent_bill_time + "&pay_type=" + pay_type + "&pay_amt=" + pay_amt + "&notify_url=" + notify_url + "&return_url=" + return_url + "&user_ip=" + user_ip + "&bank_card_type=" + bank_card_type + "&remark=" + remark + "&key=" + key;
                md5 = MD5Utils.getMd5(signStr0).toLowerCase();
                final HashMap<String, String> wxParameters = new HashMap<>();
                try {
                    wxParameters.put("version", version);
                    wxParameters.put("scene", scene);
                    wxParameters.put("payment_mode", payment_mode);

                    wxParameters.put("agent_id", agent_id);
                    wxParameters.put("agent_bill_id", agent_bill_id);
                    wxParameters.put("agent_bill_time", agent_bill_time);
                    wxParameters.put("pay_type", pay_type);
                    wxParameters.put("pay_amt", pay_amt);
                    wxParameters.put("notify_url", notify_url);
                    wxParameters.put("return_url", return_url);
                    wxParameters.put("user_ip", user_ip);
                    // Values are URL-encoded as GBK before going into the map, so the map holds
                    // text that is already encoded.
                    wxParameters.put("goods_name", java.net.URLEncoder.encode(goods_name, "GBK"));
                    wxParameters.put("goods_num", goods_num);
                    wxParameters.put("goods_note", java.net.URLEncoder.encode(goods_note, "GBK"));
                    wxParameters.put("remark", java.net.URLEncoder.encode(remark, "GBK"));
                    wxParameters.put("meta_option", java.net.URLEncoder.encode(Base64.encodeToString(meta_option.getBytes("gb2312"), Base64.DEFAULT), "GBK"));
                    wxParameters.put("sign_type", "MD5");
                    wxParameters.put("bank_card_type", bank_card_type);
                    wxParameters.put("sign", md5);


                    // A fresh single-thread pool is made per submit to keep the network POST off
                    // the main thread; its outcome returns only through handler messages.
                    ScheduledExecutorService pool = Executors.newScheduledThreadPool(1);
                    pool.execute(new Runnable() {

                        @Override
                        public void run() {
                            HttpUtil.getInstance().doPost(PayInitActivity.this, wxParameters, "https://Pay.Heepay.com/DirectPay/applypay.aspx", "UTF-8", handler, WX_PAY_SUCCESS, WX_PAY_FAILED, WX_PAY_ERROR);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "22":
                /**
                 * 支付宝wap支付
                 */
                agent_bill_time = DateUtils.getStringDate();
                agent_bill_id = "A" + agent_bill_time + "I";
                pay_amt = etAmt.getText().toString();
                // Same layout as signStr0, but without bank_card_type and remark.
                String signStr = "version=" + version + "&agent_id=" + agent_id + "&agent_bill_id=" + agent_bill_id + "&agent_bill_time=" + agent_bill_time + "&pay_type=" + pay_type + "&pay_amt=" + pay_amt + "&notify_url=" + notify_url + "&return_url=" + return_url + "&user_ip=" + user_ip + "&key=" + key;
                md5 = MD5Utils.getMd5(signStr).toLowerCase();
                HashMap<String, String> parameters = new HashMap<>();
                try {
                    parameters.put("version", version);

                    parameters.put("is_phone", is_phone);
                    parameters.put("is_frame", is_frame);

                    parameters.put("agent_id", agent_id);
                    parameters.put("agent_bill_id", agent_bill_id);
                    parameters.put("agent_bill_time", agent_bill_time);
                    parameters.put("pay_type", pay_type);
                    parameters.put("pay_amt", pay_amt);
                    parameters.put("goods_name", java.net.URLEncoder.encode(goods_name, "GBK"));
                    parameters.put("goods_num", goods_num);
                    parameters.put("goods_note", java.net.URLEncoder.encode(goods_note, "GBK"));
                    parameters.put("remark", java.net.URLEncoder.encode(remark, "GBK"));
                    parameters.put("user_ip", user_ip);
                    parameters.put("notify_url", notify_url);
                    parameters.put("return_url", return_url);
                    parameters.put("meta_option", java.net.URLEncoder.encode(Base64.encodeToString(meta_option.getBytes("gb2312"), Base64.DEFAULT), "GBK"));
                    parameters.put("sign_type", "MD5");
                    parameters.put("sign", md5);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The URL is built on the main thread. It is then sent through handler because
                // startWapActivity is defined on that Handler subclass and cannot be called from
                // here.
                String wapUrl = HttpUtil.getInstance().getWapUrl(this, parameters, "https://pay.heepay.com/Payment/Index.aspx");
                handler.sendMessage(MessageUtil.getMessage(LOAD_WAP_PAGE, wapUrl));

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with non-null data is handled. A missing "code" keeps -2, which
        // shows "支付未完成".
        if (requestCode == Constant.REQUESTCODE && data != null) {
            int anInt = -2;
            if (data.hasExtra("code")) {
                anInt = data.getIntExtra("code", -2);
            }
            // The mapping is 1 success, 0 processing, -1 failed, -2 incomplete. Any other value
            // leaves the toast and the text unchanged.
            if (anInt == 1) {
                Toast.makeText(PayInitActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                etPayResult.setText("支付成功");
            } else if (anInt == 0) {
                Toast.makeText(PayInitActivity.this, "处理中", Toast.LENGTH_SHORT).show();
                etPayResult.setText("处理中");
            } else if (anInt == -1) {
                Toast.makeText(PayInitActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                etPayResult.setText("支付失败");
            } else if (anInt == -2) {
                Toast.makeText(PayInitActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
                etPayResult.setText("支付未完成");
            }
        }
    }


}
