/*
 * Shows a DatePickerDialog that opens on today's date and sends the chosen date, as zero-padded
 * text, to the host activity. Any activity that shows this fragment must implement OnDateChange,
 * or the cast fails with a ClassCastException.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * End / to date picker. The host activity must implement OnDateChange; it receives the date as
 * yyyy-MM-dd.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * The host activity's callback; it receives the picked date as yyyy-MM-dd.
     */
    public interface OnDateChange {
        void onDateChangeListener(String date);
    }

    public DatePickerFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts the picker on the current date in the device's time zone.
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(requireActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are 0-based, so one is added. For example, month 0, day 7 becomes
        // "-01-07". Locale.US keeps the digits ASCII whatever the device locale is.
        String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
        ((OnDateChange) requireActivity()).onDateChangeListener(date);
    }
}
