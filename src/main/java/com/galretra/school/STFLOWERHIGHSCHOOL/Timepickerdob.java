/*
 * Shows a 24-hour time dialog that opens at the current hour and minute. When the user sets a
 * time, onTimeSet formats it and passes it to the host activity's OnTimeSetListener. The host must
 * implement OnTimeChangeEnd, because onTimeSet casts the activity without a check.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * End time picker. The host activity must implement OnTimeChangeEnd; it receives the time as
 * HH:mm (24-hour).
 */
public class Timepickerdob extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public interface OnTimeChangeEnd {
        void OnTimeSetListener(String time);
    }

    public Timepickerdob() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new TimePickerDialog(requireActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Same format as TimePickerFragment: hour 14 and minute 0 give "14:00", padded with ASCII
        // digits.
        String time = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
        ((OnTimeChangeEnd) requireActivity()).OnTimeSetListener(time);
    }
}
