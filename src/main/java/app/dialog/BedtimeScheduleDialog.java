/*
 * Edits one time-of-day block rule, made of a start time, an end time and a seven-character
 * weekday string, and hands the result to a listener. newInstance puts the listener and the
 * incoming rules in static fields. onCreateView then binds the views and loads the first rule, or
 * a 21:00–07:00 default, into draftRule and the day buttons. The time picker and the day buttons
 * then change draftRule and the button tags. Save turns the tags back into the weekday string,
 * appends a new rule to rulesList and passes that list to the listener.
 */
package app.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelin.entities.gateway.TimeFilterRule;
import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.views.wheeldialog.WheelTimePickerDialog;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A day button counts as selected exactly when its view tag is non-null. Every read of the
 * selection (updateSaveState, saveRules) tests only for a null tag and never looks at the mask
 * value.
 */
public class BedtimeScheduleDialog extends BaseDialog implements View.OnClickListener {
    //Day button definitions
    private Button sundayButton, mondayButton, tuesdayButton, wednesdayButton, thursdayButton, fridayButton, saturdayButton;
    //Day button tags
    private String sundayMask = "1000000", mondayMask = "0100000", tuesdayMask = "0010000", wednesdayMask = "0001000",
            thursdayMask = "0000100", fridayMask = "0000010", saturdayMask = "0000001";
    /**
     * Holds the AM/PM label shown beside each time, which is also passed back into the picker.
     * showTimes sets it from string resources and applyPickedTime sets it from the picker's
     * callback value.
     */
    private String startPeriod = "PM", endPeriod = "AM"; // PM and AM for selected interface
    /**
     * Index 0 is Sunday and index 6 is Saturday, with "1" marking a selected day. It is read from
     * the first stored rule in loadRules and rebuilt from the button tags in saveRules.
     */
    private String weekdayBits = "0000000"; // it depends on you select
    private TextView saveButton;
    private TextView startTimeText, endTimeText, startUnitText, endUnitText;
    /**
     * Static, so newInstance overwrites this for every instance of the dialog, including any
     * already on screen.
     */
    private static RulesSaveListener rulesListener;
    /**
     * May be set to null by newInstance; loadRules treats null the same as an empty list.
     */
    private static List<TimeFilterRule> rules = new ArrayList<>();
    /**
     * Only its four tac time fields are used. Hours are kept as 24-hour strings and minutes as the
     * strings that were given or picked.
     */
    private TimeFilterRule draftRule = new TimeFilterRule();
    /**
     * Starts empty for each instance, and every saveRules call appends one more rule to it.
     */
    private List<TimeFilterRule> rulesList = new ArrayList<>();


    //Update the state of save button, with respect on day selected
    private void updateSaveState() {
        // Save is enabled only while at least one of the seven day buttons carries a tag.
        // toggleDay calls this after every change so the button always matches the selection.
        if (sundayButton.getTag() == null
                && mondayButton.getTag() == null
                && tuesdayButton.getTag() == null
                && wednesdayButton.getTag() == null
                && thursdayButton.getTag() == null
                && fridayButton.getTag() == null
                && saturdayButton.getTag() == null){
            saveButton.setEnabled(false);
            saveButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_medium));
        }else {
            saveButton.setEnabled(true);
            saveButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.aqua));
        }
    }

    //Binding view
    private void bindViews(View v) {
        // Assigns the inherited titleView field rather than a field of this class.
        titleView = (TextView) v.findViewById(R.id.bedtimeschedule);
        saveButton = (TextView) v.findViewById(R.id.save);
        startTimeText = (TextView) v.findViewById(R.id.starttime); // displays the time
        endTimeText = (TextView) v.findViewById(R.id.endtime); // displays the time
        // Tapping either time text opens the picker for that end of the range through onClick.
        v.findViewById(R.id.starttime).setOnClickListener(this);
        v.findViewById(R.id.endtime).setOnClickListener(this);
        saveButton.setOnClickListener(this);
        v.findViewById(R.id.back).setOnClickListener(this);

        sundayButton = (Button) v.findViewById(R.id.buttonsun);
        mondayButton = (Button) v.findViewById(R.id.buttonmon);
        tuesdayButton = (Button) v.findViewById(R.id.buttontue);
        wednesdayButton = (Button) v.findViewById(R.id.buttonwed);
        thursdayButton = (Button) v.findViewById(R.id.buttonthu);
        fridayButton = (Button) v.findViewById(R.id.buttonfri);
        saturdayButton = (Button) v.findViewById(R.id.buttonsat);
        startUnitText = (TextView) v.findViewById(R.id.startunittext);
        endUnitText = (TextView) v.findViewById(R.id.endunittext);
        sundayButton.setOnClickListener(this);
        mondayButton.setOnClickListener(this);
        tuesdayButton.setOnClickListener(this);
        wednesdayButton.setOnClickListener(this);
        thursdayButton.setOnClickListener(this);
        fridayButton.setOnClickListener(this);
        saturdayButton.setOnClickListener(this);
    }

    /**
     * Unlike toggleDay, this only ever selects and does not call updateSaveState. loadRules sets
     * the save state itself from the bits.
     */
    private void selectDay(Button button, String mask) {
        button.setTag(mask);
        button.setBackgroundResource(R.drawable.time_select_bg);
        button.setTextColor(Color.WHITE);
    }

    //Load the rules save in rules.
    private void loadRules() {
        // With nothing stored, showTimes("21","0","7","0") shows 9:00 PM to 7:00 AM and stores
        // minutes "00". No day is selected in this case.
        if (rules == null || rules.size() == 0) {
            showTimes("21", "0", "7", "0"); // default
        }else {
            // Only the first rule is read; any later rules in the list are ignored.
            TimeFilterRule rule = rules.get(0);
            // blockedWeekdays must be non-null and at least seven characters long, or the equals
            // and substring calls below throw.
            weekdayBits = rule.blockedWeekdays;
            if (weekdayBits.equals("0000000")){
                saveButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_medium));
                saveButton.setEnabled(false);
            }else {
                saveButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.aqua));
                saveButton.setEnabled(true);
            }
            showTimes(rule.tacStartHour, rule.tacStartMin, rule.tacEndHour, rule.tacEndMin);

            // Each position maps to one button. For example, "0111110" selects Monday through
            // Friday.
            if (weekdayBits.substring(0, 1).equals("1"))
                selectDay(sundayButton, sundayMask);
            if (weekdayBits.substring(1, 2).equals("1"))
                selectDay(mondayButton, mondayMask);
            if (weekdayBits.substring(2, 3).equals("1"))
                selectDay(tuesdayButton, tuesdayMask);
            if (weekdayBits.substring(3, 4).equals("1"))
                selectDay(wednesdayButton, wednesdayMask);
            if (weekdayBits.substring(4, 5).equals("1"))
                selectDay(thursdayButton, thursdayMask);
            if (weekdayBits.substring(5, 6).equals("1"))
                selectDay(fridayButton, fridayMask);
            if (weekdayBits.substring(6, 7).equals("1"))
                selectDay(saturdayButton, saturdayMask);
        }
    }

    //To get time from wheel and display.
    private void applyPickedTime(String startHour, String startMinute, String type, String callbackPeriod) {
        // The picker supplies a 12-hour hour and a period. With AM, "0" is shown as "12" but
        // stored as "0", and other hours are shown and stored unchanged. With PM, the hour is
        // shown as given and stored plus 12, so "9" is stored as "21", and "12" becomes 24 and is
        // stored as "12".
        boolean isAm = callbackPeriod.equalsIgnoreCase("AM");
        String displayHour = "12";
        // Check the time to set
        if (isAm) {
            if (!startHour.equals("0")) displayHour = startHour;
        } else {
            displayHour = startHour;
            startHour = String.valueOf(Integer.valueOf(startHour) + 12);
            if (startHour.equals("24")) {
                startHour = "12";
            }
        }
        // "start" updates the start fields; any other type string updates the end fields.
        if (type.equals("start")) {
            draftRule.tacStartHour = startHour;
            draftRule.tacStartMin = startMinute;
            // The minute is shown exactly as the picker sent it, with no zero padding here, unlike
            // showTimes.
            startTimeText.setText(getString(R.string.time_seperate, displayHour, startMinute));
            startUnitText.setText(callbackPeriod);
            startPeriod = callbackPeriod;
        } else {
            draftRule.tacEndHour = startHour;
            draftRule.tacEndMin = startMinute;
            endTimeText.setText(getString(R.string.time_seperate, displayHour, startMinute));
            endUnitText.setText(callbackPeriod);
            endPeriod = callbackPeriod;
        }
    }

    /**
     * The listener and rules go into static fields, not an arguments Bundle. The most recent call
     * therefore decides what any instance loads and notifies.
     */
    public static BedtimeScheduleDialog newInstance(RulesSaveListener listener, List<TimeFilterRule> inputRules) {
        rulesListener = listener;
        rules =inputRules;
        return new BedtimeScheduleDialog();
    }

    //Save the time and block config
    private void saveRules() {
        // Both hour and minute must be non-empty for each end; otherwise a toast is shown and
        // nothing reaches the listener.
        if (TextUtils.isEmpty(draftRule.tacStartHour) || TextUtils.isEmpty(draftRule.tacStartMin)) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.please_set_start_time), Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(draftRule.tacEndHour) || TextUtils.isEmpty(draftRule.tacEndMin)) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.please_set_end_time), Toast.LENGTH_SHORT).show();
            return;
        }

        // Rebuilds the string in Sunday-to-Saturday order from the tags. For example, only Monday
        // and Friday tagged gives "0100010".
        weekdayBits = "";
        if (sundayButton.getTag() != null) {
            weekdayBits += "1";
        } else {
            weekdayBits += "0";
        }
        if (mondayButton.getTag() != null) {
            weekdayBits += "1";
        } else {
            weekdayBits += "0";
        }
        if (tuesdayButton.getTag() != null) {
            weekdayBits += "1";
        } else {
            weekdayBits += "0";
        }
        if (wednesdayButton.getTag() != null) {
            weekdayBits += "1";
        } else {
            weekdayBits += "0";
        }
        if (thursdayButton.getTag() != null) {
            weekdayBits += "1";
        } else {
            weekdayBits += "0";
        }
        if (fridayButton.getTag() != null) {
            weekdayBits += "1";
        } else {
            weekdayBits += "0";
        }
        if (saturdayButton.getTag() != null) {
            weekdayBits += "1";
        } else {
            weekdayBits += "0";
        }

        // rulesListener must have been set through newInstance. It receives the whole accumulated
        // rulesList, not just the rule built now.
        buildRule();
        rulesListener.onRulesChanged(rulesList);
    }

    //Toggle day
    private void toggleDay(Button button, String mask) {
        // A null tag selects the button and stores its mask; a non-null tag clears the selection
        // and restores the unselected look.
        if (button.getTag() == null) {
            button.setTag(mask);
            button.setBackgroundResource(R.drawable.time_select_bg);
            button.setTextColor(Color.WHITE);
        } else {
            button.setTag(null);
            button.setTextColor(getActivity().getResources().getColor(R.color.grey_medium));
            button.setBackgroundResource(R.drawable.time_unselect_bg);
        }
        // Re-evaluated after each toggle so that deselecting the last day disables save.
        updateSaveState();
    }

    //Build rule
    private void buildRule() {
        // Always builds a fresh rule with blockAllTime fixed to "NO", copying the four time fields
        // from draftRule.
        TimeFilterRule rule = new TimeFilterRule();
        rule.blockedWeekdays = weekdayBits;
        rule.blockAllTime = "NO";
        rule.tacStartHour = draftRule.tacStartHour;
        rule.tacStartMin = draftRule.tacStartMin;
        rule.tacEndHour = draftRule.tacEndHour;
        rule.tacEndMin = draftRule.tacEndMin;
        // Appends rather than replaces, so the list grows with each save on the same instance.
        rulesList.add(rule);
    }

    private void showTimes(String startHour, String startMinute, String endHour, String endMinute) {
        // Hours are stored unchanged in 24-hour form; only the minutes are normalised.
        draftRule.tacStartHour = startHour;
        draftRule.tacEndHour = endHour;

        // Pads a one-digit minute, so "5" becomes "05"; longer values are kept as they are.
        if (startMinute.length() == 1) {
            draftRule.tacStartMin = "0" + startMinute;
        } else {
            draftRule.tacStartMin = startMinute;
        }

        if (endMinute.length() == 1) {
            draftRule.tacEndMin = "0" + endMinute;
        } else {
            draftRule.tacEndMin = endMinute;
        }

        // Maps the 24-hour value to the display: 13–23 minus 12 as PM (21 → 9 PM), 0 → 12 AM, 12 →
        // 12 PM, and 1–11 unchanged as AM. A non-numeric hour makes Integer.valueOf throw
        // NumberFormatException.
        if (Integer.valueOf(startHour) > 12) {
            startPeriod = getString(R.string.pm);
            startTimeText.setText(getString(R.string.time_seperate, String.valueOf(Integer.valueOf(startHour) - 12), draftRule.tacStartMin));
        } else if (Integer.valueOf(startHour) == 0) {
            startPeriod = getString(R.string.am);
            startTimeText.setText(getString(R.string.time_seperate, "12", draftRule.tacStartMin));
        } else if (Integer.valueOf(startHour) == 12) {
            startPeriod = getString(R.string.pm);
            startTimeText.setText(getString(R.string.time_seperate, "12", draftRule.tacStartMin));
        } else {
            startPeriod = getString(R.string.am);
            startTimeText.setText(getString(R.string.time_seperate, startHour, draftRule.tacStartMin));
        }

        // Same mapping for the end time. For example, "7" falls to the last branch and shows 7 AM.
        if (Integer.valueOf(endHour) > 12) {
            endPeriod = getString(R.string.pm);
            endTimeText.setText(getString(R.string.time_seperate, String.valueOf(Integer.valueOf(endHour) - 12), draftRule.tacEndMin));
        } else if (Integer.valueOf(endHour) == 0) {
            endPeriod = getString(R.string.am);
            endTimeText.setText(getString(R.string.time_seperate, "12", draftRule.tacEndMin));
        } else if (Integer.valueOf(endHour) == 12) {
            endPeriod = getString(R.string.pm);
            endTimeText.setText(getString(R.string.time_seperate, "12", draftRule.tacEndMin));
        } else {
            endPeriod = getString(R.string.am);
            endTimeText.setText(getString(R.string.time_seperate, endHour, draftRule.tacEndMin));
        }
        // Labels are written only after both periods are decided.
        startUnitText.setText(startPeriod);
        endUnitText.setText(endPeriod);
    }

    //Wheel time picker dialog
    private void openTimePicker(String type) {
        // Passes both current times and periods so the picker can open at the values on screen.
        // type tells it, and later applyPickedTime, which end is being edited.
        WheelTimePickerDialog dialog = new WheelTimePickerDialog(getActivity(), type, draftRule.tacStartHour, draftRule.tacStartMin, startPeriod, draftRule.tacEndHour, draftRule.tacEndMin, endPeriod);
        // The selected values come back through applyPickedTime.
        dialog.setOnTimeSelectedListener(this::applyPickedTime); // Set the interface  that receive the setup from wheel
        if (dialog.isShowing()) dialog.dismiss();
        else {
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // dismiss runs even when saveRules returns early on a missing time, so the dialog
            // closes as the toast appears.
            case R.id.save:
                saveRules();
                dismiss();
                break;
            case R.id.starttime:
                openTimePicker("start");
                break;
            case R.id.endtime:
                openTimePicker("end");
                break;
            case R.id.back:
                dismiss();
                break;
            // Each day button toggles itself with its own mask.
            case R.id.buttonsun:
                toggleDay(sundayButton, sundayMask);
                break;
            case R.id.buttonmon:
                toggleDay(mondayButton, mondayMask);
                break;
            case R.id.buttontue:
                toggleDay(tuesdayButton, tuesdayMask);
                break;
            case R.id.buttonwed:
                toggleDay(wednesdayButton, wednesdayMask);
                break;
            case R.id.buttonthu:
                toggleDay(thursdayButton, thursdayMask);
                break;
            case R.id.buttonfri:
                toggleDay(fridayButton, fridayMask);
                break;
            case R.id.buttonsat:
                toggleDay(saturdayButton, saturdayMask);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before loadRules, because loadRules writes to the buttons and text
        // views that bindViews looks up.
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.dialog_device_bedtime, container, false);
        bindViews(v);
        loadRules();
        return v;
    }

    /**
     * Receives rulesList as built by saveRules.
     */
    public interface RulesSaveListener {
        void onRulesChanged(List<TimeFilterRule> rules);
    }
}
