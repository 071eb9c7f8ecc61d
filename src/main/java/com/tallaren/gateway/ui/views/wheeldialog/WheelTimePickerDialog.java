package com.tallaren.gateway.ui.views.wheeldialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.tallaren.gateway.R;

import java.util.Locale;

/**
 * The bedtime screen's time picker: wheels for hour (1 to 12), minute and AM/PM, opened on the
 * start or the end time (type "start" or "end") of the rule being edited. OK reports the pick as
 * (hour, two-digit minute, type, "AM"/"PM"), where 12 AM is hour "0" and 12 PM hour "12", as
 * BedtimeScheduleDialog reads them.
 */
public class WheelTimePickerDialog extends Dialog {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String hour, String minute, String type, String period);
    }

    private static final String[] PERIODS = {"AM", "PM"};

    private final String type;
    private final int hour24;
    private final int minute;
    private OnTimeSelectedListener listener;

    /**
     * Hours are the rule's 24-hour strings; the periods are only shown by the caller, the wheel
     * takes the period from the hour.
     */
    public WheelTimePickerDialog(Context context, String type, String startHour, String startMinute, String startPeriod,
                                 String endHour, String endMinute, String endPeriod) {
        super(context);
        this.type = type;
        boolean start = "start".equals(type);
        hour24 = parse(start ? startHour : endHour, start ? 21 : 7);
        minute = parse(start ? startMinute : endMinute, 0);
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheel_time);
        TextView title = findViewById(R.id.title);
        title.setText("start".equals(type) ? R.string.please_set_start_time : R.string.please_set_end_time);

        NumberPicker hourWheel = findViewById(R.id.hour);
        hourWheel.setMinValue(1);
        hourWheel.setMaxValue(12);
        hourWheel.setValue(hour24 % 12 == 0 ? 12 : hour24 % 12);

        NumberPicker minuteWheel = findViewById(R.id.minute);
        minuteWheel.setMinValue(0);
        minuteWheel.setMaxValue(59);
        minuteWheel.setFormatter(value -> String.format(Locale.US, "%02d", value));
        minuteWheel.setValue(Math.max(0, Math.min(59, minute)));

        NumberPicker periodWheel = findViewById(R.id.period);
        periodWheel.setMinValue(0);
        periodWheel.setMaxValue(1);
        periodWheel.setDisplayedValues(PERIODS);
        periodWheel.setValue(hour24 >= 12 ? 1 : 0);

        Button ok = findViewById(R.id.ok);
        ok.setOnClickListener(v -> {
            String period = PERIODS[periodWheel.getValue()];
            int hour = hourWheel.getValue();
            if ("AM".equals(period) && hour == 12) {
                hour = 0;
            }
            if (listener != null) {
                listener.onTimeSelected(String.valueOf(hour), String.format(Locale.US, "%02d", minuteWheel.getValue()), type, period);
            }
            dismiss();
        });
        View cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> dismiss());
    }
}
