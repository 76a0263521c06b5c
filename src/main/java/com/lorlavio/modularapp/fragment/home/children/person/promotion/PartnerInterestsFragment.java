/*
 * Shows a swipeable pager of partner-tier images fetched from SigningService, and marks the page
 * whose index equals the user's dRole. onCreate registers the fragment and requests appPartners
 * with "2". onResult copies the returned URL list into images and builds the pager through
 * initImagePager. When the list is empty, the empty view is shown instead, and onError does the
 * same. Each page is inflated when the pager asks for it, loaded with Glide, and removed again in
 * destroyItem.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.signing.SigningResultListener;
import com.lorlavio.lib_common.common.signing.SigningService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PartnerInterestsFragment extends JssBaseFragment implements SigningResultListener {
    private ViewPager mViewPager;
    private View viewPartnersEmpty;
    /**
     * This list backs the pager adapter. initImagePager appends the entries of images to it.
     */
    private List<String> imageLists = new ArrayList<>();
    private SigningService mSigningApi = new SigningService();
    private String[] images;
    private int presentPosition;//当前用户为第几位合伙人
    private int currentPosition;//当前位置

    public static PartnerInterestsFragment newInstance() {
        Bundle args = new Bundle();
        PartnerInterestsFragment fragment = new PartnerInterestsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_partners_home;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSigningApi.setSigningResultListener(this);
        mSigningApi.appPartners("2");
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        Toolbar mToolbar = view.findViewById(R.id.mToolbar);
        mToolbar.setNavigationOnClickListener(v -> {
            pop();
        });
        mViewPager = view.findViewById(R.id.view_pager);
        viewPartnersEmpty = view.findViewById(R.id.view_partners_empty);
    }

    private void initImagePager() {
        imageLists.addAll(Arrays.asList(images));
        // The limit equals the image count, so every page is created and each one runs the role
        // check in instantiateItem.
        mViewPager.setOffscreenPageLimit(imageLists.size());
        // The gap between adjacent pages is 20 pixels.
        mViewPager.setPageMargin(20);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageLists.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(final ViewGroup container, int position) {
                // The page is inflated against rootView so it gets layout params, but it is not
                // attached. It is added to the container below and taken out again in destroyItem.
                View view = LayoutInflater.from(_mActivity).inflate(R.layout.view_partner_interests_layout, (ViewGroup) rootView, false);
                ImageView ivPartnerImg = view.findViewById(R.id.iv_partner_img);
                GlideApp.with(_mActivity).load(imageLists.get(position)).into(ivPartnerImg);
                ImageView ivPartnerLabel = view.findViewById(R.id.iv_partner_label);
                // The role value is compared with the page index. For example, a dRole of 2 labels
                // the third image and stores 2 in presentPosition.
                if (JssUserManager.getUserToken().getUser().getdRole() == position) {
                    presentPosition = position;
                    ivPartnerLabel.setVisibility(View.VISIBLE);
                } else {
                    ivPartnerLabel.setVisibility(View.GONE);
                }

                container.addView(view);
                return view;
            }
        });
        // Passing false jumps straight to the page without the smooth scroll animation.
        mViewPager.setCurrentItem(presentPosition, false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Records the index of the page the user last settled on.
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onResult(String type, int code, String content) {
        if (type.equals("appPartners")) {
            // The reply is decoded as CommonBean<List<String>>, a list of image URLs.
            CommonBean<List<String>> commonBean = GsonUtils.fromJson(content, TypeBuilder.newInstance(CommonBean.class).beginSubType(List.class).addTypeParam(String.class).endSubType().build());

            // The list is copied into the images array only when the bean is non-null and the list
            // is non-empty. Otherwise the empty view stays visible and no pager is built.
            if (commonBean != null && commonBean.getContentObject().size() > 0) {
                images = new String[commonBean.getContentObject().size()];
                for (int i = 0; i < commonBean.getContentObject().size(); i++) {
                    images[i] = commonBean.getContentObject().get(i);
                }
                viewPartnersEmpty.setVisibility(View.GONE);
                initImagePager();
            } else {
                viewPartnersEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(String type, int code, String content) {
        if (type.equals("appPartners")) {
            // A failed request shows the same empty view that an empty list does.
            viewPartnersEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSigningApi.setSigningResultListener(null);
    }
}
