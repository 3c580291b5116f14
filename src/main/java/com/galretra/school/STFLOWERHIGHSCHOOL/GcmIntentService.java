/*
 * Declares an empty class with no fields or methods.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

public class GcmIntentService {
}
