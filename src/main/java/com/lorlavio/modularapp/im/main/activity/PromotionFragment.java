/*
 * Shows a promotion picture taken from a cached JSON payload, and a tap on the picture opens the
 * mobile-binding screen. initView finds the image view and wires its click handler, then calls
 * initData. initData parses the string stored in app preferences into a CommonBean<PromotionBean>
 * and loads the first photo of the first activity into that view with Glide, using a default cover
 * when it cannot.
 */
package com.lorlavio.modularapp.im.main.activity;

import com.lorlavio.lib_common.RouteUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.PromotionBean;
import com.lorlavio.lib_common.bean.PromotionListBean;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.Preference;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.deng_lu_delegate.BindingMobileFragment;
import com.lorlavio.modularapp.glide_module.GlideApp;

import java.util.List;

/**
 * Registered under a route path, so other modules can reach this fragment through ARouter by that
 * path instead of referencing the class.
 */
@Route(path = RouteUtils.LAUNCH_FRAGMENT_PROMOTION)
public class PromotionFragment extends JssBaseFragment {

    private ImageView mIvEventPicture;


    public static PromotionFragment newInstance() {
        Bundle args = new Bundle();
        PromotionFragment fragment = new PromotionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_event_promotion;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        mIvEventPicture = view.findViewById(R.id.iv_event_picture);

        mIvEventPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes true to BindingMobileFragment.newInstance and uses startWithPop rather
                // than a plain start.
                startWithPop(BindingMobileFragment.newInstance(true));
            }
        });

        // initData must run after mIvEventPicture is assigned, because Glide loads into that view.
        initData();
    }

    private void initData() {

        String promotion = Preference.getAppString("promotionBean");

        // The anonymous TypeToken subclass keeps the generic CommonBean<PromotionBean> type, which
        // Gson needs to build the nested bean.
        CommonBean<PromotionBean> promotionBeanCommonBean = GsonUtils.fromJson(promotion, new TypeToken<CommonBean<PromotionBean>>() {
        }.getType());


        // Only the first activity and its first photo are shown; a null or empty activity list
        // skips loading and leaves the image as the layout defines it.
        if (promotionBeanCommonBean.getContentObject().getActList() != null && promotionBeanCommonBean.getContentObject().getActList().size() > 0) {
            List<PromotionListBean> actList = promotionBeanCommonBean.getContentObject().getActList();
            List<String> photoList = actList.get(0).getPhotoList();
            // error covers a failed load and fallback covers a null URL, so both cases show the
            // same default cover.
            GlideApp.with(_mActivity)
                    .load(photoList.get(0))
                    .error(R.mipmap.ic_default_article_cover)
                    .fallback(R.mipmap.ic_default_article_cover)
                    .into(mIvEventPicture);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
