/*
 * Offers a choice between two staff groups for messages. Each button starts its own screen,
 * Teachingstaffsms or NonTeachingstaffsms, with no extras. This activity stays on the back stack,
 * so Back returns to the choice.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Staffwisesms extends AppCompatActivity {
    Button teachingStaffButton, nonTeachingStaffButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staffwisesms);

        // Both ids must exist in activity_staffwisesms, otherwise setting the listeners below
        // throws a NullPointerException.
        teachingStaffButton = (Button) findViewById(R.id.teachingstaff);
        nonTeachingStaffButton = (Button) findViewById(R.id.nonteachingstaff);

        teachingStaffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Staffwisesms.this, Teachingstaffsms.class);
                startActivity(intent);
            }
        });
        nonTeachingStaffButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Staffwisesms.this, NonTeachingstaffsms.class);
                startActivity(intent);
            }
        });
    }
}
