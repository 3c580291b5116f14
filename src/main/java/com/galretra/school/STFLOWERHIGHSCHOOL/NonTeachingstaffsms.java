package com.galretra.school.STFLOWERHIGHSCHOOL;

/**
 * The bulk SMS form of smsAll, sent to the non-teaching staff.
 */
public class NonTeachingstaffsms extends smsAll {
    /**
     * Only the target key and the label differ from smsAll.
     */
    @Override
    protected String to() {
        return "NonTeaching";
    }

    @Override
    protected String recipients() {
        return "To: non-teaching staff";
    }
}
