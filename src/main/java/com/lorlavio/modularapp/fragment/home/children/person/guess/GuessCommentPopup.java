/*
 * Bottom popup where the user writes a short opinion, at most 60 characters, on one quiz given by
 * quizzesid. types picks the icon and is sent along with the text. onCreate wires the views,
 * registers the popup as the GuessingService listener and requests the quiz detail, whose answer
 * fills the heading in onResult. Each edit trims the text to 60 characters, updates the counter
 * and enables publish only when text is present. Publishing screens the text, sends it and
 * dismisses at once; the outcome arrives later in onResult or onError, and success calls the
 * OnPraiseListener.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.BottomPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.common.guessing.GuessingResultListener;
import com.lorlavio.lib_common.common.guessing.GuessingService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.live.util.StringUtil;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.view.ScrollEditText;

import ikidou.reflect.TypeBuilder;

import java.util.Objects;

/**
 * 看法评论
 */

public class GuessCommentPopup extends BottomPopupView implements GuessingResultListener, View.OnClickListener {

    private GuessingService guessingService = new GuessingService();
    private ScrollEditText etContent;
    private SuperButton sbPublish;
    private SuperButton keep_draft_btn;
    private TextView tvCount;
    /**
     * Called after a successful publish; must be set through setGuessCommentPopup before
     * publishing, because onResult calls it without a null check.
     */
    private OnPraiseListener onPraiseListener;
    private String quizzesid;
    /**
     * 0 and 1 choose the two icons in onCreate; the value is also passed to QuizzesView unchanged.
     */
    private int types;

    private TextView paomadeng;

    /**
     * Set when the text reaches 59 characters, so the limit toast fires only once per climb to 60.
     */
    private boolean isInputMaxCount;

    private ImageView jincaitubia;

    public GuessCommentPopup(Context context, int types, String quizzesid) {
        super(context);
        this.types = types;
        this.quizzesid = quizzesid;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        etContent = findViewById(R.id.et_comment_content);
        // Registered before GuessDetail is requested below, so its answer reaches onResult.
        guessingService.setGuessingResultListener(this);
        jincaitubia = findViewById(R.id.jincaitubia);
        paomadeng = findViewById(R.id.paomadeng);
        tvCount = findViewById(R.id.tv_comment_count);
        sbPublish = findViewById(R.id.sb_comment_publish);
        keep_draft_btn = findViewById(R.id.keep_draft_btn);
        sbPublish.setOnClickListener(this);
        keep_draft_btn.setOnClickListener(this);


        //监听EditText输入内容改变情况
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Trims any text over 60 characters, for example 65 characters pasted at once, and
                // puts the cursor at the end. setText fires this watcher again, this time with 60
                // characters.
                if (s.length() > 60) {
                    etContent.setText(s.toString().substring(0, 60));
                    etContent.setSelection(60);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the one caused by the trim above.
                editTextDetailChange(s);

            }
        });

        // Any types value other than 0 or 1 leaves the icon view unloaded.
        if (types == 0) {
            GlideApp.with(getContext())
                    .load(R.mipmap.shangzhang)
                    .error(R.mipmap.ic_default_article_cover)
                    .fallback(R.mipmap.ic_default_article_cover) //url为空的时候,显示的图片
                    .into(jincaitubia);
        } else if (types == 1) {
            GlideApp.with(getContext())
                    .load(R.mipmap.gudie)
                    .error(R.mipmap.ic_default_article_cover)
                    .fallback(R.mipmap.ic_default_article_cover) //url为空的时候,显示的图片
                    .into(jincaitubia);
        }
        UserInfo userToken = JssUserManager.getUserToken();
        // Requests the quiz detail so the heading can show the stock name and code.
        guessingService.GuessDetail(userToken.getUserId(),quizzesid);
    }


    //编辑框内容改变监听事件
    public void editTextDetailChange(Editable editable) {
        //统计当前字数
        int len = editable.length();
        // The counter caps its display at "60/60", although the watcher keeps the text at 60 or
        // fewer.
        if (len > 60) {
            tvCount.setText("60/60");
        } else {
            tvCount.setText(len + "/" + 60);
        }
        //判断是否超过限定的字数
        if (len == 59) {
            isInputMaxCount = true;
        }
        // Typing from 59 to 60 shows the limit toast once and clears the flag; reaching 60 without
        // passing through 59 first, for example by a paste, shows no toast.
        if (len == 60 && isInputMaxCount) {
            ToastHelper.showToast(getContext(), "字数已上限");
            isInputMaxCount = false;
        }
        setPublishStyle();
    }

    private void setPublishStyle() {
        // The publish button is enabled only while the field is non-empty, checked again after
        // every edit.
        if (checkInfo()) {
            int enableColor = ContextCompat.getColor(getContext(), R.color.brown_DDB888);
            sbPublish.setShapeSolidColor(enableColor);
            sbPublish.setUseShape();

            sbPublish.setEnabled(true);
        } else {
            int disableColor = ContextCompat.getColor(getContext(), R.color.brown_EBE3D8);
            sbPublish.setShapeSolidColor(disableColor);
            sbPublish.setUseShape();
            sbPublish.setEnabled(false);
        }

    }

    /**
     * 检测发布信息
     */
    private boolean checkInfo() {

        if (TextUtils.isEmpty(etContent.getText())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.keep_draft_btn:

                dismiss();
                break;
            case R.id.sb_comment_publish:
                // content keeps the raw text unless the sensitive-word check below replaces it.
                String content = Objects.requireNonNull(etContent.getText()).toString();
                String content_check = StringUtil.checksensitive(etContent.getText().toString());
                boolean checksensitive = StringUtil.checksensitiveall(etContent.getText().toString());
                // If checksensitiveall returns true, the popup closes and nothing is sent.
                if (checksensitive) {
                    ToastHelper.showToast(getContext(), "提交的信息包含不合适内容");
                    dismiss();
                    return;
                }
                // A non-empty result from checksensitive becomes the text that is sent, and the
                // user is warned.
                if (!CommonUtil.isEmpty(content_check)) {
                    ToastHelper.showToast(getContext(), "提交的信息包含不合适内容");
                    content = content_check;
                }

                // Only non-empty content is sent; the popup dismisses right away without waiting
                // for the answer.
                if (!CommonUtil.isEmpty(content)) {

                    UserInfo userToken = JssUserManager.getUserToken();
                    guessingService.QuizzesView(userToken.getUserId(), quizzesid, types, content);
                    dismiss();
                } else {
                    ToastHelper.showToast(getContext(), "请正确输入内容");
                }
                break;
        }
    }

    @Override
    public void onResult(String method, int status, String jsonString) {
        if ("QuizzesView".equals(method)) {
            ToastHelper.showToast(getContext(), "发表成功");
            // Success is reported to the owner through the listener set by setGuessCommentPopup.
            onPraiseListener.onPraise();
        }
        if ("GuessDetail".equals(method)) {
            CommonBean<QuizzesDetailsInfo> bean = GsonUtils.fromJson(jsonString, TypeBuilder
                    .newInstance(CommonBean.class)
                    .beginSubType(QuizzesDetailsInfo.class)
                    .endSubType()
                    .build());
            // An unparseable detail answer leaves the heading unchanged.
            if (bean == null) {
                return;
            }
            // Heading reads 对 + stock name + (code) + 的看法.
            paomadeng.setText("对"+bean.getContentObject().getStockName() + "(" + bean.getContentObject().getStockCode() + ")的看法");
        }

    }

    @Override
    public void onError(String method, int status, String erroString) {
        // Only publish failures are reported; a failed detail request leaves the heading
        // unchanged.
        if ("QuizzesView".equals(method)) {
            ToastHelper.showToast(getContext(), "发表失败");
        }
    }

    /**
     * Sets the OnPraiseListener; needs to be called before the user publishes.
     */
    public void setGuessCommentPopup(OnPraiseListener pr) {
        this.onPraiseListener = pr;
    }

    public interface OnPraiseListener {
        void onPraise();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_guess_comment_layout;
    }


}
