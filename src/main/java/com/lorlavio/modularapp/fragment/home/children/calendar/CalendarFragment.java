/*
 * Builds a "my calendar" card from the current user's token. The card shows nickname, sex icon,
 * motto, avatar, account number, a QR code, and today's date, weekday and lunar date. The
 * toolbar's right button screenshots the activity and saves it under the user's id. It then opens
 * CalendarShotFragment, which reads that file back. Both bitmaps are recycled in onDestroy.
 */
package com.lorlavio.modularapp.fragment.home.children.calendar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.finalteam.toolsfinal.BitmapUtils;

import com.google.zxing.WriterException;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.bean.UserInfoBean;
import com.lorlavio.lib_common.constant.Constant;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.lib_common.view.CommonToolBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.glide_module.GlideApp;
import com.lorlavio.modularapp.util.CommonUtil;
import com.lorlavio.modularapp.util.ScreenShotView;
import com.lorlavio.modularapp.util.qcode_img.EncodingHandler;
import com.lorlavio.modularapp.util.time_utils.Lunar;
import com.lorlavio.modularapp.util.time_utils.TimeUtils;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarFragment extends JssBaseFragment {

    private ImageView ic_my_calendar_QCode, my_userAvatar;
    private TextView my_userId, my_userName, my_userMotto, day_week, day_number, day_calendar, day_yearAndMonth;
    //生成二维码
    private Bitmap bitmap;
    //截屏
    private Bitmap screenShotViewbitmap;
    /**
     * Read once, in the instance initializer, so every later use sees the token as it was when the
     * fragment was constructed.
     */
    private UserInfo userToken;

    {
        userToken = JssUserManager.getUserToken();
    }

    public static CalendarFragment newInstance() {
        Bundle args = new Bundle();
        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Object setLayout() {
        return R.layout.fragment_person_menu;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        view.findViewById(R.id.include13).setBackgroundResource(R.color.white);
        CommonToolBar mToolBar = view.findViewById(R.id.mToolBar);
        mToolBar.setCenterTitle("我的日历");
        mToolBar.setNavigationListener(onClickview -> pop());
        // The right icon and the listener below go together; setRightTitleListener is what reacts
        // to taps on this toolbar's right side.
        mToolBar.setRightIcon(R.mipmap.btn_barkmore);
        mToolBar.setRightTitleListener(onClickview -> {
            screenShotViewbitmap = ScreenShotView.takeScreenShot(_mActivity);
            // The file is named by user id inside Constant.TEMPLE_CROP_FILE_DIRS, and
            // CalendarShotFragment decodes the same path. Each user therefore keeps one
            // screenshot, overwritten on each tap, at quality 90.
            BitmapUtils.saveBitmap(screenShotViewbitmap, 90, new File(Constant.TEMPLE_CROP_FILE_DIRS, userToken.getUserId()));
            // Opening the shot page is posted 100 ms later rather than run at once, after the
            // synchronous save above has returned.
            mToolBar.postDelayed(() -> CalendarShotFragment.start(CalendarFragment.this), 100);
        });
        ic_my_calendar_QCode = view.findViewById(R.id.ic_my_calendar_QCode);
        my_userAvatar = view.findViewById(R.id.my_userAvatar);
        my_userId = view.findViewById(R.id.my_userId);
        my_userName = view.findViewById(R.id.my_userName);
        my_userMotto = view.findViewById(R.id.my_userMotto);
        day_week = view.findViewById(R.id.day_week);
        day_number = view.findViewById(R.id.day_number);
        day_calendar = view.findViewById(R.id.day_calendar);
        day_yearAndMonth = view.findViewById(R.id.day_yearAndMonth);
        UserInfoBean user = userToken.getUser();
        my_userName.setText(user.getNick());

        // A null drawable leaves the nickname without an end icon.
        Drawable drawable = user.sexDrawable(_mActivity);
        if (drawable != null) {
            Drawable drawable1 = CommonUtil.tintDrawable(drawable, ContextCompat.getColor(_mActivity, R.color.black));
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without them the icon would not show.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            my_userName.setCompoundDrawables(null, null, drawable1, null);
        }
        my_userMotto.setText(user.getMotto());
        my_userMotto.setMovementMethod(ScrollingMovementMethod.getInstance());
        GlideApp.with(this).load(user.getHeadUrl())
                .circleCrop()
                .placeholder(R.drawable.default_user_img).into(my_userAvatar);
        my_userId.setText(MessageFormat.format("财乎号:{0}", user.getUserAcc()));
        try {
            // The QR image is 36 dp converted to pixels. On WriterException the stack trace is
            // printed and the image view keeps whatever it had.
            bitmap = EncodingHandler.createQRCode(user.getQrCodeUrl(), CommonUtil.dip2px(36));
            ic_my_calendar_QCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // One timestamp feeds the year-month and day-number formats, so both describe the same
        // instant.
        long l = System.currentTimeMillis();
        /* * *           年和月       */
        SimpleDateFormat yearToMonth = new SimpleDateFormat("y年M月", Locale.getDefault());
        String s1 = TimeUtils.millis2String(l, yearToMonth);
        day_yearAndMonth.setText(s1);
        /* * *          日历日期        */
        //数字格式
        SimpleDateFormat day = new SimpleDateFormat("d", Locale.getDefault());
        String time = TimeUtils.millis2String(l, day);
        day_number.setText(time);
        //星期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Locale.CHINA);
        String week = TimeUtils.getChineseWeek22(l, simpleDateFormat);
        day_week.setText(week);
        //农历
        Calendar ca = Calendar.getInstance();
        Lunar lunar = new Lunar(ca);
        String nongli = lunar.toString();
        day_calendar.setText(MessageFormat.format("农历{0}", nongli));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null and isRecycled checks make this safe when the QR code was never generated.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        if (screenShotViewbitmap != null && !screenShotViewbitmap.isRecycled()) {
            screenShotViewbitmap.recycle();
            screenShotViewbitmap = null;
        }
    }
}
