/*
 * A dialog anchored to the bottom of the screen with a wheel picker for choosing a month, or a day
 * when isDay is set, and returning the choice as a string through CallBack. newInstance stores the
 * range bounds, the initial date and the mode in the arguments, and onCreate reads them back.
 * onViewCreated copies them into the picker options before building the wheels. Confirm formats
 * the picked Date with TIME_FORMAT or TIME_GUESS_FORMAT, calls the callback and dismisses. dismiss
 * drops the callback, so setCallBack must be called again before the same instance is reused.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_income;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import cn.finalteam.toolsfinal.DateUtils;

import com.lorlavio.lib_common.base.JssBaseDialogFragment;
import com.lorlavio.lib_common.view.jss_time_picker_view.JssPickerOptions;
import com.lorlavio.lib_common.view.jss_time_picker_view.JssTimePickerView;
import com.lorlavio.modularapp.R;

import java.util.Calendar;
import java.util.Date;

public class SelectTimeFragment extends JssBaseDialogFragment implements View.OnClickListener {

    /**
     * Output pattern in month mode; it has the same "yyyy-MM" form that MyLookingIncomeFragment
     * keeps in its `time` field.
     */
    public static final String TIME_FORMAT = "yyyy-MM";

    /**
     * Output pattern in day mode.
     */
    public static final String TIME_GUESS_FORMAT = "yyyy-MM-dd";

    private Calendar startDate;

    private Calendar endDate;

    /**
     * Initial wheel position. When null, the picker keeps whatever date its options already had.
     */
    private Calendar pickData;

    private boolean isDay;

    private CallBack callBack;

    private JssTimePickerView dataLayout;

    /**
     * This only takes effect if called after onCreate. onCreate reassigns pickData from the
     * arguments whenever they exist, and every newInstance sets arguments.
     */
    public void setPickData(Calendar pickData) {
        this.pickData = pickData;
    }

    public static SelectTimeFragment newInstance() {
        Bundle args = new Bundle();
        SelectTimeFragment fragment = new SelectTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The "isDay" key is absent here, so getBoolean returns false and the picker runs in month
     * mode.
     */
    public static SelectTimeFragment newInstance(Calendar startDate,
                                                 Calendar endDate,
                                                 Calendar pickData) {
        Bundle args = new Bundle();
        SelectTimeFragment fragment = new SelectTimeFragment();
        args.putSerializable("startDate", startDate);
        args.putSerializable("endDate", endDate);
        args.putSerializable("pickData", pickData);
        fragment.setArguments(args);
        return fragment;
    }

    public static SelectTimeFragment newInstance(Calendar startDate,
                                                 Calendar endDate,
                                                 Calendar pickData,
                                                 boolean isDay) {
        Bundle args = new Bundle();
        SelectTimeFragment fragment = new SelectTimeFragment();
        args.putSerializable("startDate", startDate);
        args.putSerializable("endDate", endDate);
        args.putSerializable("pickData", pickData);
        args.putBoolean("isDay", isDay);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public SelectTimeFragment setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so that it applies before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.JssFragmentDialogStyle);
        if (getArguments() != null) {
            startDate = (Calendar) getArguments().getSerializable("startDate");
            endDate = (Calendar) getArguments().getSerializable("endDate");
            pickData = (Calendar) getArguments().getSerializable("pickData");
            isDay = getArguments().getBoolean("isDay");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_time, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataLayout = view.findViewById(R.id.dataLayout);
        JssPickerOptions pickerOptions = dataLayout.getPickerOptions();
        // The change listener does nothing; the selection is read only when confirm is pressed.
        pickerOptions.timeSelectChangeListener = date -> {
        };
        // Both masks have six flags. Day mode enables the first three wheels and month mode the
        // first two.
        if (isDay) {
            pickerOptions.type = new boolean[]{true, true, true, false, false, false};
        }
        else {
            pickerOptions.type = new boolean[]{true, true, false, false, false, false};
        }
        pickerOptions.cyclic = true;
        pickerOptions.showTitle = false;
        pickerOptions.textColorCenter = ContextCompat.getColor(this._mActivity, R.color.black);
        pickerOptions.textSizeContent = 14;
        pickerOptions.lineSpacingMultiplier = 2.5f;
        if (pickData != null) {
            pickerOptions.date = pickData;
        }
        // Bounds are applied only when both are given. Cycling is then turned off so the wheels
        // cannot wrap past the range. If only one bound is given, neither is applied and the
        // wheels keep cycling.
        if (startDate != null && endDate != null) {
            pickerOptions.startDate = startDate;
            pickerOptions.endDate = endDate;
            pickerOptions.date = pickData;
            pickerOptions.cyclic = false;
        }
        // reSet and initWheelTime must run after all option changes, or the wheels are built from
        // stale options.
        dataLayout.reSet(this._mActivity);
        dataLayout.initWheelTime();
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The wheels are rebuilt from the current options each time the dialog becomes visible
        // again.
        dataLayout.initWheelTime();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Without a window the dialog keeps its default placement and outside-touch behaviour.
        if (window == null) {
            return;
        }
        this.getDialog().setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            // With no callback, confirm just closes the dialog. Otherwise the date from
            // returnData2 is formatted in the mode's pattern before the dialog closes.
            case R.id.confirm:
                if (callBack != null) {
                    Date date = dataLayout.returnData2();
                    if (isDay) {
                        callBack.onSelectTimeFragmentConfirm(DateUtils.format(date, TIME_GUESS_FORMAT));
                    }
                    else {
                        callBack.onSelectTimeFragmentConfirm(DateUtils.format(date, TIME_FORMAT));
                    }
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the callback after dismissal means each callback is used at most once, whether the
     * dialog closes by cancel or by confirm.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.callBack = null;
    }

    /**
     * Receives the picked date as a string in TIME_FORMAT or TIME_GUESS_FORMAT, depending on
     * isDay.
     */
    public interface CallBack {
        void onSelectTimeFragmentConfirm(String data);
    }
}
