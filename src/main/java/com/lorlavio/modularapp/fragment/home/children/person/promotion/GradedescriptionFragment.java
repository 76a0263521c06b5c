/*
 * Shows the signed-in user's membership grade as a five-page swipeable card carousel, with a
 * membership list panel loaded as a child fragment. Control runs in a fixed order: onCreate
 * registers this fragment as the login service's result listener, initView sends the user-level
 * request, and onResult parses the reply into userlevelInfo before building the pager. The pager's
 * page factory reads userlevelInfo for every page, so the carousel is only built once that object
 * is assigned. On the page matching the user's level it shows growth value, the gap to the next
 * level and a banded progress bar. Every other page shows the growth value needed for that level.
 */
package com.lorlavio.modularapp.fragment.home.children.person.promotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.UserlevelInfo;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipListPanelGradeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MyProgressView;

import ikidou.reflect.TypeBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives network replies through LoginResultListener and renders them into the carousel pages.
 */
public class GradedescriptionFragment extends JssBaseFragment implements LoginResultListener {
    private ViewPager mViewPager;
    /**
     * Background drawables for the five cards, in the same index order as the level indices 0 to 4
     * used for currentlevel.
     */
    private List<Integer> imageLists = new ArrayList<>();
    /**
     * These views are reassigned each time a page is inflated, so they point at the views of the
     * most recently instantiated page.
     */
    private TextView nextlevel,myczz,attention_bt,otherlevels,present,czz,buyingLayouttext;
    private int[] images;
    private LinearLayout xinxi;
    private MyProgressView progress;
    /**
     * Index of the page found to match the user's current level.
     */
    private int presentPosition;
    /**
     * Field rather than local, so a value assigned for one page stays in place when a later page
     * runs no band branch.
     */
    private double  proportion;
    private int currentPosition;
    /**
     * Level index 0 to 4 taken from the parent level name; if no character matches, it keeps its
     * previous value, 0 at first.
     */
    private int currentlevel;
    private LoginService loginService = new LoginService();
    /**
     * Null until the Userlevel reply is parsed; initImagePager depends on it.
     */
    private UserlevelInfo userlevelInfo;


    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static GradedescriptionFragment newInstance() {
        Bundle args = new Bundle();
        GradedescriptionFragment fragment = new GradedescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_grade_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the list panel child fragment into the R.id.list_panel container.
        loadRootFragment(R.id.list_panel, MembershipListPanelGradeFragment.newInstance());
        // Must be registered before initView sends the request, or the reply would not reach
        // onResult.
        loginService.setLoginResultListener(this);


    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        Toolbar mToolbar =  view.findViewById(R.id.mToolbar);
        // The toolbar's navigation button pops this fragment off the back stack.
        mToolbar.setNavigationOnClickListener(v -> {
            pop();
        });
        mViewPager = view.findViewById(R.id.view_pager);

        // Passes the current user's id as both arguments; the reply returns through onResult with
        // the url "Userlevel".
        loginService.Userlevel(JssUserManager.getUserToken().getUserId(),JssUserManager.getUserToken().getUserId());


    }

    /**
     * Fills the image list, sets up the adapter from userlevelInfo and moves to the page of the
     * user's level.
     */
    private void initImagePager() {
        imageLists.add(R.drawable.bg_grade_public);
        imageLists.add(R.drawable.bg_grade_silver);
        imageLists.add(R.drawable.bg_grade_gold);
        imageLists.add(R.drawable.bg_grade_platinum);
        imageLists.add(R.drawable.bg_grade_diamonds);

        // With five pages, an offscreen limit of 5 keeps every page alive once created, so each
        // card is inflated once and is not rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setPageMargin(20);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageLists.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // Builds one card: its background, the label and text colours chosen by the user's
            // level, the colour theme chosen by the page index, and then either the progress view
            // or the threshold text.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The root view supplies layout parameters only; attachToRoot is false because the
                // view is added to the pager container later.
                View view = LayoutInflater.from(_mActivity)
                        .inflate(R.layout.view_partner_grade_layout, (ViewGroup) rootView, false);

                ImageView imageView = view.findViewById(R.id.iv_partner_img);
                imageView.setBackgroundResource(imageLists.get(position));
                ImageView iv_partner_label =  view.findViewById(R.id.iv_partner_label);

                nextlevel =  view.findViewById( R.id.nextlevel);
                xinxi =  view.findViewById( R.id.xinxi);
                buyingLayouttext =  view.findViewById( R.id.buyingLayouttext);
                myczz =  view.findViewById( R.id.myczz);
                attention_bt =  view.findViewById( R.id.attention_bt);
                otherlevels =  view.findViewById( R.id.otherlevels);
                progress =  view.findViewById( R.id.progress);
                present =  view.findViewById( R.id.present);
                czz =  view.findViewById( R.id.czz);
                attention_bt.setText( userlevelInfo.getSubLevelName());


                // Matches the parent level name against five characters in order, so the first
                // branch that contains a match sets currentlevel, the label icon and the buying
                // text colour.
                if (userlevelInfo.getParentLevelName().contains("大")) {
                    currentlevel = 0;
                    iv_partner_label.setBackgroundResource(R.drawable.ic_public_grade);
                    buyingLayouttext.setTextColor(getContext().getResources().getColor(R.color.huangse_FBE288));
                } else if (userlevelInfo.getParentLevelName().contains("白")) {
                    currentlevel = 1;
                    iv_partner_label.setBackgroundResource(R.drawable.ic_silver_grade);
                    buyingLayouttext.setTextColor(getContext().getResources().getColor(R.color.huiseshiee_FBE288));
                } else if (userlevelInfo.getParentLevelName().contains("黄")) {
                    currentlevel = 2;
                    iv_partner_label.setBackgroundResource(R.drawable.ic_gold_grade);
                    buyingLayouttext.setTextColor(getContext().getResources().getColor(R.color.hjhiee_FBE288));
                } else if (userlevelInfo.getParentLevelName().contains("铂")) {
                    currentlevel = 3;
                    iv_partner_label.setBackgroundResource(R.drawable.ic_platinum_grade);
                    buyingLayouttext.setTextColor(getContext().getResources().getColor(R.color.bojhiee_FBE288));
                } else if (userlevelInfo.getParentLevelName().contains("钻")) {
                    currentlevel = 4;
                    iv_partner_label.setBackgroundResource(R.drawable.ic_diamonds_grade);
                    buyingLayouttext.setTextColor(getContext().getResources().getColor(R.color.white));
                }

                // Themes the page by its own index, not by the user's level, so every card keeps
                // its own colours and title.
                if (position == 0) {
                    czz.setTextColor(getContext().getResources().getColor(R.color.huangse_FBE288));
                    //设置进度条颜色
                    progress.setStatecolor("#AF7764");

                    otherlevels.setTextColor(getContext().getResources().getColor(R.color.huangse_FBE288));
                    attention_bt.setTextColor(getContext().getResources().getColor(R.color.huangse_FBE288));
                    present.setTextColor(getContext().getResources().getColor(R.color.huangse_FBE288));
                    myczz.setTextColor(getContext().getResources().getColor(R.color.huaee_FBE288));
                    nextlevel.setTextColor(getContext().getResources().getColor(R.color.huaee_FBE288));
                   czz.setText("大众用户");

                } else if (position == 1) {
                    czz.setText("白银用户");
                    czz.setTextColor(getContext().getResources().getColor(R.color.shenhuiseshiee_FBE288));
                    //设置进度条颜色
                    progress.setStatecolor("#8E99BA");

                    otherlevels.setTextColor(getContext().getResources().getColor(R.color.shenhuiseshiee_FBE288));

                    attention_bt.setTextColor(getContext().getResources().getColor(R.color.shenhuiseshiee_FBE288));
                    present.setTextColor(getContext().getResources().getColor(R.color.shenhuiseshiee_FBE288));
                    myczz.setTextColor(getContext().getResources().getColor(R.color.huiseshiee_FBE288));
                    nextlevel.setTextColor(getContext().getResources().getColor(R.color.huiseshiee_FBE288));

                } else if (position == 2) {
                    czz.setText("黄金用户");
                    czz.setTextColor(getContext().getResources().getColor(R.color.shenhjhiee_FBE288));
                    //设置进度条颜色
                    progress.setStatecolor("#BA8C2E");
                    otherlevels.setTextColor(getContext().getResources().getColor(R.color.shenhjhiee_FBE288));
                    attention_bt.setTextColor(getContext().getResources().getColor(R.color.shenhjhiee_FBE288));
                    present.setTextColor(getContext().getResources().getColor(R.color.shenhjhiee_FBE288));
                    myczz.setTextColor(getContext().getResources().getColor(R.color.hjhiee_FBE288));
                    nextlevel.setTextColor(getContext().getResources().getColor(R.color.hjhiee_FBE288));
                } else if (position == 3) {
                    czz.setText("铂金用户");
                    czz.setTextColor(getContext().getResources().getColor(R.color.shenbojhiee_FBE288));
                    //设置进度条颜色
                    progress.setStatecolor("#8BBABC");
                    otherlevels.setTextColor(getContext().getResources().getColor(R.color.shenbojhiee_FBE288));
                    attention_bt.setTextColor(getContext().getResources().getColor(R.color.shenbojhiee_FBE288));
                    present.setTextColor(getContext().getResources().getColor(R.color.shenbojhiee_FBE288));
                    myczz.setTextColor(getContext().getResources().getColor(R.color.bojhiee_FBE288));
                    nextlevel.setTextColor(getContext().getResources().getColor(R.color.bojhiee_FBE288));
                } else if (position == 4) {
                    czz.setText("钻石用户");
                    czz.setTextColor(getContext().getResources().getColor(R.color.zhuanshiee_FBE288));
                    //设置进度条颜色
                    progress.setStatecolor("#E6C084");
                    otherlevels.setTextColor(getContext().getResources().getColor(R.color.zhuanshiee_FBE288));
                    attention_bt.setTextColor(getContext().getResources().getColor(R.color.zhuanshiee_FBE288));
                    present.setTextColor(getContext().getResources().getColor(R.color.zhuanshiee_FBE288));
                    myczz.setTextColor(getContext().getResources().getColor(R.color.white));
                    nextlevel.setTextColor(getContext().getResources().getColor(R.color.white));
                }


                // The full progress display appears only on the card whose index equals the user's
                // level.
                if (currentlevel == position) {
                    presentPosition = position;
                    iv_partner_label.setVisibility(View.VISIBLE);
                    xinxi.setVisibility(View.VISIBLE);

                    // For example, a next-level value of 500 and a growth value of 320 give 180,
                    // which is shown after the next level's name with the "用户" suffix removed.
                    int  nextinterval=  userlevelInfo.getNextLevelValue()-  userlevelInfo.getGrowthValue();
                            nextlevel.setText(" 距离"+ userlevelInfo.getNextLevelName().replace("用户", "")+"还需要"+ nextinterval);
                    present.setText( userlevelInfo.getGrowthValue()+"");
                    double currSubLevelValue= userlevelInfo.getCurrSubLevelValue();
                    double nextSubLevelValue=  userlevelInfo.getNextSubLevelValue();
                    double  growthValue= userlevelInfo.getGrowthValue();
                    // A growth value of zero or less gets a minimal visible progress of 1.
                    if(growthValue<=0) progress.setProgress(1);
                    // At or above the maximum level value the bar is set to 1000 and the distance
                    // text is hidden.
                    if( growthValue>= userlevelInfo.getMaxLevelValue()) {   progress.setProgress(1000);
                    nextlevel.setVisibility(View.GONE);}
                    // Fraction of the way through the current sub level; for example, 100 to 200
                    // with a growth value of 150 gives 0.5.
                    double  ratio = (growthValue-currSubLevelValue)/(nextSubLevelValue-currSubLevelValue);
                    // For sub level 1 the bar uses a 0 to 250 scale: a ratio of 0.5 gives 125, a
                    // value under 1 percent gives 20, and over 250 percent it is capped at 220.
                    if(  userlevelInfo.getSubLevelName().contains("1")){
                        if(ratio*100<1){
                            progress.setProgress(20);
                        }

                       else if((int) (ratio*100)>250) progress.setProgress(220);
                       else progress.setProgress((int) (ratio*250));}
                   else if(  userlevelInfo.getSubLevelName().contains("2")){
                       // Sub levels 2, 3 and 4 each take a band 2.5 wide, starting at 2.5, 5 and
                       // 7.5; a ratio of 0.5 at sub level 3 gives 6.25, which becomes progress 625
                       // below.
                       proportion = ratio*(7.5-5)+2.5;}

                    else if(  userlevelInfo.getSubLevelName().contains("3")){
                        proportion = ratio*(7.5-5)+5;}
                       else if(  userlevelInfo.getSubLevelName().contains("4")){
                        proportion = ratio*(7.5-5)+7.5;}


                    else if(  userlevelInfo.getSubLevelName().contains("5")) progress.setProgress(1000);
                    // Runs only for sub levels 2 to 4 below the maximum level value, so the values
                    // set above for sub level 1, sub level 5 and the maximum level are kept.
                    // proportion is a field and keeps its last assigned value when no band branch ran.
                    if (!userlevelInfo.getSubLevelName().contains("1") && !userlevelInfo.getSubLevelName().contains("5")
                            && growthValue < userlevelInfo.getMaxLevelValue())
                        progress.setProgress((int) (proportion*100));

                    // The threshold text is only for pages other than the user's current level.
                    otherlevels.setVisibility(View.GONE);
                } else {
                    iv_partner_label.setVisibility(View.GONE);
                    xinxi.setVisibility(View.GONE);
                    otherlevels.setVisibility(View.VISIBLE);
               // Reads the threshold at the page's own index, so levels must hold an entry for
               // each of the five pages; a threshold above the growth value shows the amount
               // needed, otherwise the already-exceeded text.
               if ((userlevelInfo.getLevels().get(position).getValue()  > userlevelInfo.getGrowthValue())) {


                   otherlevels.setText("成长值达成" +userlevelInfo.getLevels().get(position).getValue()+ "可升级");
               } else
                   otherlevels.setText("当前高于此等级");

                }
                // The view is both added to the container and returned as the key that
                // isViewFromObject and destroyItem work with.
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own view, so identity comparison is enough.
                return view == object;
            }
        });

        // Jumps to the user's level card without a scroll animation.
        mViewPager.setCurrentItem(currentlevel,false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Records the selected page index on every swipe.
                currentPosition = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 接口结果返回
     */
    @Override
    public void onResult(String url, int code, String result) {

        // Only the Userlevel reply is handled; other urls fall through without effect.
        if ("Userlevel".equals(url)) {
                // TypeBuilder builds the generic type CommonBean<UserlevelInfo> so Gson can parse
                // the nested content object.
                CommonBean<UserlevelInfo> resultBeanUserAward = GsonUtils.fromJson( result, TypeBuilder
                        .newInstance(CommonBean.class)
                        .beginSubType(UserlevelInfo.class)
                        .endSubType().build());
                // An unparsable reply leaves userlevelInfo unset and the pager unbuilt.
                if (resultBeanUserAward == null) {
                    return;
                }
                 userlevelInfo = resultBeanUserAward.getContentObject();

               // The pager is built only here, after userlevelInfo has been assigned.
               initImagePager();
        }
    }
    @Override
    public void onError(String url, int code, String result) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
