/*
 * Shows the signed-in user's level page. initView fills the avatar, level name, sub-level label
 * and level icon from the locally cached user, embeds a grade list panel and asks LoginService for
 * level data. The service answers through the LoginResultListener callbacks registered in
 * onCreate, so that registration has to happen before initView sends the request. onResult parses
 * the reply into UserlevelInfo and shows the growth value and the points still needed. It then
 * maps the growth value onto a progress bar whose scale runs to 1000, with sub-levels 1 to 4 each
 * taking a quarter of it.
 */
package com.lorlavio.modularapp.fragment.home.children.person.guess;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.allen.library.SuperButton;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.common.Login.LoginResultListener;
import com.lorlavio.lib_common.common.Login.LoginService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.bean.UserlevelInfo;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MembershipListPanelGradeFragment;
import com.lorlavio.modularapp.fragment.home.children.person.membership.MyProgressView;
import com.lorlavio.modularapp.glide_module.GlideApp;

import ikidou.reflect.TypeBuilder;

public class UserlevelFragment extends JssBaseFragment implements LoginResultListener {
    private TextView levelName;
    private AppCompatImageView userImg;
    private TextView present;
    private TextView nextlevel;
    private SuperButton attention_bt;
    private MyProgressView progress;
    private UserlevelInfo userlevelInfo;
    /**
     * Position on the bar for sub-levels 2 to 4, multiplied by 100 before display. It is a field,
     * so if no sub-level digit matches it keeps the last value set, which starts at 0.
     */
    private double proportion;
    private TextView userlevelice;
    /**
     * Sends the level request; once onCreate registers this fragment, results come back through
     * onResult and onError.
     */
    private LoginService loginService = new LoginService();
    /**
     * Level icon chosen in initView from the level name and drawn above the userlevelice text.
     */
    Drawable drawable;
    public static UserlevelFragment newInstance() {
        Bundle args = new Bundle();
        UserlevelFragment fragment = new UserlevelFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected Object setLayout() {
        return R.layout.fragment_userlevel;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before initView issues the Userlevel request, lets the reply reach
        // onResult.
        loginService.setLoginResultListener(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Snapshot of the cached user, used for the icon choice below; the other lines re-read the
        // token each time.
        UserInfoBean userInfoBean = JssUserManager.getUserToken().getUser();
        Toolbar mToolbar = view.findViewById(R.id.mToolbar);
        userImg = view.findViewById(R.id.userImg);
        attention_bt = view.findViewById(R.id.attention_bt);
        nextlevel = view.findViewById(R.id.nextlevel);
        progress = view.findViewById(R.id.progress);
        present = view.findViewById(R.id.present);
        levelName = view.findViewById(R.id.czz);
        userlevelice = view.findViewById(R.id.userlevelice);
        mToolbar.setNavigationOnClickListener(v -> pop());

        GlideApp.with(userImg)
                .load(JssUserManager.getUserToken().getUser().getHeadUrl())
                .error(R.mipmap.nim_avatar_default)
                .circleCrop()
                .into(userImg);
        // Embeds the grade list in the list_panel container of this layout.
        loadRootFragment(R.id.list_panel, MembershipListPanelGradeFragment.newInstance());
        // Passes the current user id as both arguments; the answer arrives later in onResult with
        // the tag Userlevel.
        loginService.Userlevel(JssUserManager.getUserToken().getUserId(),JssUserManager.getUserToken().getUserId());
        // Any exception thrown while reading the cached level fields or setting up the icon is
        // caught and printed, and the views already filled stay as they are.
        try {
            levelName.setText(JssUserManager.getUserToken().getUser().getLevelName());
            // The spaces pad the sub-level label inside the button.
            attention_bt.setText("  "+JssUserManager.getUserToken().getUser().getLevelSubName()+"  ");
            // Picks the icon by the first of five characters found in the level name, tested in
            // this order; the diamond icon case also hides the next-level text.
            if (userInfoBean.getLevelName().contains("大")){
             drawable = getResources().getDrawable(R.drawable.ic_ordinaruudsy);
            }else if (userInfoBean.getLevelName().contains("白")){
                drawable = getResources().getDrawable(R.drawable.ic_silver);
            }else if (userInfoBean.getLevelName().contains("黄")){
                drawable = getResources().getDrawable(R.drawable.ic_golduuds);
            }else if (userInfoBean.getLevelName().contains("铂")){
                drawable = getResources().getDrawable(R.drawable.ic_platinumuuds);
            }else if (userInfoBean.getLevelName().contains("钻")){
                drawable = getResources().getDrawable(R.drawable.ic_diamondus);
                nextlevel.setVisibility(View.GONE);
            }
            // setCompoundDrawables needs explicit bounds, so the icon's minimum size is used
            // before it is placed above the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            userlevelice.setCompoundDrawables(null, drawable, null, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onResult(String tag, int code, String msg) {
        if ("Userlevel".equals(tag)) {
            // Builds the generic type CommonBean<UserlevelInfo> so Gson fills the content object
            // as UserlevelInfo; a null parse ends handling.
            CommonBean bean = (CommonBean) GsonUtils.fromJson(msg,
                    TypeBuilder.newInstance(CommonBean.class).beginSubType(UserlevelInfo.class).endSubType().build());
            if (bean == null) {
                return;
            }
            userlevelInfo = (UserlevelInfo) bean.getContentObject();
            // Points still needed for the next level: next level 500 and growth 320 give 180.
            int i = userlevelInfo.getNextLevelValue() - userlevelInfo.getGrowthValue();
            nextlevel.setText(" 距离" + userlevelInfo.getNextLevelName() + "还需要" + i + " ");
            present.setText(userlevelInfo.getGrowthValue() + "");
            //初始分数
            double lastScore = (double) userlevelInfo.getCurrSubLevelValue();
            //等级最后分数
            double levelLast = (double) userlevelInfo.getNextSubLevelValue();
            //当前分数
            double NowScore = (double) userlevelInfo.getGrowthValue();
            // Growth at or below zero shows a minimal bar of 1; growth at or above the top level
            // value fills the bar to 1000 and hides the next-level text.
            if (NowScore <= 0) {
                progress.setProgress(1f);
            } else if (NowScore >= (double) userlevelInfo.getMaxLevelValue()) {
                progress.setProgress(1000f);
                nextlevel.setVisibility(View.GONE);
            } else {
                double numerator = NowScore - lastScore;
                double denominator = levelLast - lastScore;
                // Fraction of the current sub-level band already reached: a band from 100 to 200
                // with growth 150 gives 0.5.
                double Ff = (numerator / denominator);

                // Sub-level 1 shows 250 times the fraction, so 0.5 gives 125. It shows 20 when the
                // percent is under 1 and 220 when the percent exceeds 250.
                if (userlevelInfo.getSubLevelName().contains("1")) {
                    if ((100 * Ff) < 1) {
                        progress.setProgress(20);
                    } else if ((int) (100 * Ff) > 250) {
                        progress.setProgress(220);
                    } else {
                        progress.setProgress((int) (250 * Ff));
                    }
                    return;
                } else if (userlevelInfo.getSubLevelName().contains("2")) {
                    // Sub-levels 2, 3 and 4 start at 2.5, 5 and 7.5 and add up to 2.5 more. A
                    // fraction of 0.5 in sub-level 2 gives 3.75, shown as 375.
                    proportion = 2.5 + 2.5 * Ff;
                } else if (userlevelInfo.getSubLevelName().contains("3")) {
                    proportion = 5 + 2.5 * Ff;
                } else if (userlevelInfo.getSubLevelName().contains("4")) {
                    proportion = 7.5 + 2.5 * Ff;
                } else if (userlevelInfo.getSubLevelName().contains("5")) {
                    // Sub-level 5 shows a full bar and skips the shared setProgress below.
                    progress.setProgress(1000);
                    return;
                }
                progress.setProgress((int) (proportion * 100));
            }
        }
    }

    @Override
    public void onError(String tag, int code, String msg) {
        if ("Userlevel".equals(tag)) {

        }
    }
}
