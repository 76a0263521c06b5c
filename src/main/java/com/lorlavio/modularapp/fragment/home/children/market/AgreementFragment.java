/*
 * Shows a user-agreement prompt whose message carries two tappable titles, each opening
 * DCWebViewActivity on a page built from URLConfig.WEB_APP_URL plus a path constant. One button
 * sets an app flag and, when AppConfig holds a JssAppListener, calls its onLogOut and then
 * Netease. The other button and the back key both finish the host activity. initView does all of
 * this wiring, so the ids it looks up must exist in layout_user_agreement_popup before any tap can
 * work.
 */
package com.lorlavio.modularapp.fragment.home.children.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.lorlavio.lib_common.URLConfig;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.config.AppConfig;
import com.lorlavio.lib_common.config.JssAppListener;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.im.main.activity.DCWebViewActivity;
import com.lorlavio.modularapp.util.JssSpannableString;

import kotlin.Unit;

@Route(path = "/home/home_agreementfragment")
public class AgreementFragment extends JssBaseFragment implements View.OnClickListener {

    private SuperButton tv_course_purchased;
    private SuperTextView mCoursePresentation;

    @Override
    protected Object setLayout() {
        return R.layout.layout_user_agreement_popup;
    }

    public static AgreementFragment newInstance() {
        return new AgreementFragment();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        tv_course_purchased = view.findViewById(R.id.tv_course_purchased);
        mCoursePresentation = view.findViewById(R.id.tv_course_presentation);
        TextView liveContent = view.findViewById(R.id.livecontent);
        // Each first call names a title that appears in the message, and the textColor and onClick
        // calls that follow apply to it. The lambdas return Unit.INSTANCE because onClick takes a
        // Kotlin function type that must return Unit.
        liveContent.setText(new JssSpannableString(getContext(),"在您使用财乎APP的服务前，请务必仔细阅读《用户协议》和《隐私保护政策》以了解详细内容。如您同意，请点击“同意并继续”并开始使用我们的服务。")
                .first("《用户协议》").textColor(R.color.blue_00A0E9).onClick(liveContent,R.color.blue_00A0E9,()->{
                    Intent intent= new Intent(getContext(), DCWebViewActivity.class);
                    // The page address joins the shared web base URL with the agreement path; the
                    // privacy link below differs only in its path constant.
                    intent.putExtra("url",URLConfig.WEB_APP_URL+URLConfig.AGREEMENT);
                    startActivity(intent);
                    return Unit.INSTANCE;
                }).first("《隐私保护政策》").textColor(R.color.blue_00A0E9).onClick(liveContent,R.color.blue_00A0E9,()->{
                    Intent intent= new Intent(getContext(), DCWebViewActivity.class);
                    intent.putExtra("url",URLConfig.WEB_APP_URL+URLConfig.PRIVACY);
                    startActivity(intent);
                    return Unit.INSTANCE;
                })
        );
        tv_course_purchased.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the listener check, so it is stored even when
                // AppConfig has no listener and the tap does nothing else.
                Preference.setAppFlag("BaseFragment", true);
                JssAppListener mListener = AppConfig.getInstance().getJssAppListener();
                if (mListener != null) {
                    mListener.onLogOut();
                    mListener.Netease();
                }
            }
        });
        mCoursePresentation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
            }
        });
    }

    public boolean onBackPressedSupports() {
        return super.onBackPressedSupport();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back finishes the whole host activity rather than only this fragment, and false is
        // returned after finish has been requested.
        _mActivity.finish();
        return false;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }


}
