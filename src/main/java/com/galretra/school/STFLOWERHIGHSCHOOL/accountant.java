/*
 * Holds two JSON key constants: an array name and a class-title field.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

public class accountant {
    public static final String JSON_ARRAY = "Section";
    public static final String TAG_CLASS_TITLE = "class_title";
}
