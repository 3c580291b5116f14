package com.galretra.school.STFLOWERHIGHSCHOOL;

public class attendernames {


    // Tags used in the JSON String
    public static final String TAG_CLASS_TITLE = "class_title";
    /**
     * Key of the array that holds the section entries.
     */
    public static final String JSON_ARRAY = "Section";
}
