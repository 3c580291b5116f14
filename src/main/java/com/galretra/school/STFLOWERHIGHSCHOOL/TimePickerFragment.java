/*
 * Shows a 24-hour time dialog that opens at the current hour and minute. When the user sets a
 * time, onTimeSet formats it and passes it to the host activity's OnTimeSetListenerr. The host
 * must implement OnTimeChange, because onTimeSet casts the activity without a check.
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
 * Start time picker. The host activity must implement OnTimeChange; it receives the time as
 * HH:mm (24-hour).
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    public interface OnTimeChange {
        void OnTimeSetListenerr(String time);
    }

    public TimePickerFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        return new TimePickerDialog(requireActivity(), this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Zero-padded, with the US locale keeping the digits ASCII; hour 9 and minute 5 become
        // "09:05".
        String time = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
        ((OnTimeChange) requireActivity()).OnTimeSetListenerr(time);
    }
}
