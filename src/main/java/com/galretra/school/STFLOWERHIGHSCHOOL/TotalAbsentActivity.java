package com.galretra.school.STFLOWERHIGHSCHOOL;

/**
 * Today's absent students: the list of TotalPresentActivity for status Absent.
 */
public class TotalAbsentActivity extends TotalPresentActivity {
    @Override
    protected String status() {
        // Sent as the status query value and used in the heading.
        return "Absent";
    }
}
