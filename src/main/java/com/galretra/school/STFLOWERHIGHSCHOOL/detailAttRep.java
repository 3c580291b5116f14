package com.galretra.school.STFLOWERHIGHSCHOOL;

/**
 * Tab of attRepTab: the detailed attendance report (per student, date and session), the same
 * screen as consolidateAtt with the page URL from the extra DETAIL.
 */
public class detailAttRep extends consolidateAtt {
    @Override
    String reportKey() {
        return "DETAIL";
    }
}
