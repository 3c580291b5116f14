package com.galretra.school.STFLOWERHIGHSCHOOL;

/**
 * The bulk SMS form of smsAll, sent to the teaching staff.
 */
public class Teachingstaffsms extends smsAll {
    @Override
    protected String to() {
        // Group value used by smsAll for the teaching staff.
        return "Teaching";
    }

    @Override
    protected String recipients() {
        return "To: teaching staff";
    }
}
