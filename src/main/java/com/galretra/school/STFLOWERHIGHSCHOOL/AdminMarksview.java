/*
 * Shows the admin marks-view screen by inflating its layout; the activity holds no state and does
 * nothing else.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AdminMarksview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_marksview);
    }
}
