package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class Staffwisesms extends AppCompatActivity {
    Button b1, b2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staffwisesms);

        b1 = (Button) findViewById(R.id.teachingstaff);
        b2 = (Button) findViewById(R.id.nonteachingstaff);

        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Staffwisesms.this, Teachingstaffsms.class);
                startActivity(intent);
            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Staffwisesms.this, NonTeachingstaffsms.class);
                startActivity(intent);
            }
        });
    }
}
