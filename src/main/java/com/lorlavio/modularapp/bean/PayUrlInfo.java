/*
 * Turns an XML payment response into four string fields, reports whether its return code means
 * success, and implements Parcelable so the result can travel between Android components. parse
 * creates the instance and fills it from matching element names. checkRetCode compares the stored
 * code with ORDER_SUCCEED. writeToParcel and the Parcel constructor move the same four strings in
 * the same order.
 */
package com.lorlavio.modularapp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PayUrlInfo implements Parcelable {

    public static final String ORDER_SUCCEED = "0000";

    private String retCode;
    private String retMsg;
    private String redirectUrl;
    private String sign;

    /**
     * A null or empty input returns an instance whose fields are all null, so checkRetCode then
     * gives false; malformed XML surfaces as XmlPullParserException.
     */
    public static PayUrlInfo parse(String payUrlXml) throws XmlPullParserException, IOException {
        PayUrlInfo payUrlInfo = new PayUrlInfo();
        if (TextUtils.isEmpty(payUrlXml)) {
            return payUrlInfo;
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(payUrlXml.getBytes());
        //创建一个关于pull解析的解析器
        XmlPullParser xmlPullParser = Xml.newPullParser();
        //初始化
        xmlPullParser.setInput(inputStream, "utf-8");
        //读取节点，循环节点，通过事件类型来判断是否读取到结束标签
        int eventType = xmlPullParser.getEventType();
        // The loop runs until END_DOCUMENT. A child element other than the four read below is
        // passed over, so elements after it are still read.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            // Only start tags are examined; text, end tags and other events just advance the loop.
            if (eventType == XmlPullParser.START_TAG) {
                //用getName判断标签名称
                System.out.println("=========================================1");
                System.out.println(xmlPullParser.getName());
                // The root element itself is skipped, but the other names are matched at any depth
                // and case-sensitively. If a tag appears twice, the later value overwrites the
                // earlier one.
                if (!xmlPullParser.getName().equals("root")) {
                    if (xmlPullParser.getName().equals("ret_code")) {
                        // nextText returns the element's text and leaves the parser on its end
                        // tag, so the next() at the bottom of the loop moves on to the following
                        // element.
                        payUrlInfo.setRetCode(xmlPullParser.nextText());
                    } else if (xmlPullParser.getName().equals("ret_msg")) {
                        payUrlInfo.setRetMsg(xmlPullParser.nextText());
                    } else if (xmlPullParser.getName().equals("redirectUrl")) {
                        payUrlInfo.setRedirectUrl(xmlPullParser.nextText());
                    } else if (xmlPullParser.getName().equals("sign")) {
                        payUrlInfo.setSign(xmlPullParser.nextText());
                    }
                }
            }
            //获得下一个节点的事件类型,结束也是事件类型的一种
            eventType = xmlPullParser.next();
        }
        System.out.println("=========================================2");
        return payUrlInfo;
    }

    /**
     * Calling equals on the constant makes a null retCode return false instead of throwing; for
     * example "0000" gives true and "0001" gives false.
     */
    public boolean checkRetCode() {
        return ORDER_SUCCEED.equals(retCode);
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "PayUrlInfo{" + "retCode='" + retCode + '\'' + ", retMsg='" + retMsg + '\'' + ", redirectUrl='" + redirectUrl + '\'' + ", sign='" + sign + '\'' + '}';
    }

    /**
     * Reads the four strings in the order writeToParcel writes them: retCode, retMsg, redirectUrl,
     * sign.
     */
    protected PayUrlInfo(Parcel in) {
        retCode = in.readString();
        retMsg = in.readString();
        redirectUrl = in.readString();
        sign = in.readString();
    }

    public static final Creator<PayUrlInfo> CREATOR = new Creator<PayUrlInfo>() {
        @Override
        public PayUrlInfo createFromParcel(Parcel in) {
            return new PayUrlInfo(in);
        }

        @Override
        public PayUrlInfo[] newArray(int size) {
            return new PayUrlInfo[size];
        }
    };

    public PayUrlInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(retCode);
        parcel.writeString(retMsg);
        parcel.writeString(redirectUrl);
        parcel.writeString(sign);
    }
}
