/*
 * Offers to add a course's title, note and times to the device calendar in a centred popup. Cancel
 * only closes it, while confirm builds a CalendarEvent from the bean given to the constructor and
 * passes it to CalendarProviderManager.
 */
package com.lorlavio.modularapp.live.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.netease.nim.uikit.common.ToastHelper;
import com.lorlavio.lib_common.common.live.bean.LivePlaybackBean;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.live.util.calendar.CalendarEvent;
import com.lorlavio.modularapp.live.util.calendar.CalendarProviderManager;

public class LiveBuySuccessPopup extends CenterPopupView implements View.OnClickListener {
    private LivePlaybackBean courseBean;


    public LiveBuySuccessPopup(Context context, LivePlaybackBean courseBean) {
        super(context);
        this.courseBean = courseBean;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView mLiveCancel = findViewById(R.id.tv_buy_cancel);
        TextView mLiveBuyConfirm = findViewById(R.id.tv_buy_confirm);
        mLiveCancel.setOnClickListener(this);
        mLiveBuyConfirm.setOnClickListener(this);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_live_buy_success_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy_cancel:
                dismiss();
                break;
            case R.id.tv_buy_confirm:
                // Title, note, start and end times come from courseBean; the third argument is a
                // fixed app label, and the last two are 0 and null.
                CalendarEvent calendarEvent = new CalendarEvent(courseBean.getTitle(), courseBean.getNote(), "示例应用", courseBean.getStartTime(), courseBean.getEndTime(), 0, null);
                int result = CalendarProviderManager.addCalendarEvent(getContext(), calendarEvent);
                // A result of 0 is reported as success and every other value as failure, and the
                // popup is dismissed in both cases.
                if (result == 0) {
                    ToastHelper.showToast(getContext(), "加入成功");
                } else {
                    ToastHelper.showToast(getContext(), "加入失败");
                }
                dismiss();
                break;
        }
    }
}
