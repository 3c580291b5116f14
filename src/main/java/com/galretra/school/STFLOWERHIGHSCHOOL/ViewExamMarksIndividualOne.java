/*
 * Lists subject, marks and grade for one exam of one student. Student id, exam and class come from
 * intent extras, and school code and name come from default shared preferences. A background POST
 * to json_grade_marks.php under the "jsonurl" base URL returns rows, which are split into three
 * parallel lists for MyAdapterForMarksNew. A note view is shown only for two class names. A
 * response that fails to parse opens a dialog that sends the user home and ends the process.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewExamMarksIndividualOne extends AppCompatActivity {
    String jsonExamSubject, jsonExamMarks, jsonExamGrade, jsonString;
    ArrayList<String> arrayListexamSubject=new ArrayList<String>();
    ArrayList<String> arrayListMarks=new ArrayList<String>();
    ArrayList<String> arrayListGrade=new ArrayList<String>();
    String schoolCodeString, schoolNameString, id, selectedExam,classString;
    WebView web;
    SharedPreferences prefs;
    TextView textView12;
    String urls;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_exam_marks_individual_one);
        // Setup runs in one try block. With no extras, getExtras() returns null and the next read
        // throws before data() starts; the exception is printed and only the bare layout remains.
        try{
            prefs = PreferenceManager
                    .getDefaultSharedPreferences(getApplicationContext());
            schoolCodeString = prefs.getString("SCHOOLCODE", "SCHOOLCODE");
            schoolNameString = prefs.getString("SCHOOLNAME", "SCHOOLNAME");
            Bundle extras = getIntent().getExtras();
            id = extras.getString("id");
            selectedExam = extras.getString("SELECTEDEXAMMARKS");
            classString = extras.getString("class");

            // The fetch starts before textView12 is looked up. Its results arrive later on the
            // main thread, so this order has no effect on the list.
            data();
            textView12 = (TextView)findViewById(R.id.textView12);



            Toast.makeText(ViewExamMarksIndividualOne.this, classString, Toast.LENGTH_SHORT).show();

            // A null class throws here after data() has already started, so the marks still load
            // but textView12 keeps the visibility its layout gives it. Only "Class-5" and
            // "Class-6" show it.
            if(classString.equals("Class-5")|| classString.equals("Class-6")){

                textView12.setVisibility(View.VISIBLE);
            }else {
                textView12.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void data() throws IOException, JSONException
    {
        final Map<String, String> map = new HashMap<>();

        map.put("ids", " ");
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                try{
                    // Uri.encode percent-encodes the exam name, so "Unit Test 1" is sent as
                    // "Unit%20Test%201"; the id is appended unencoded.
                    HttpRequest request = new HttpRequest(prefs.getString("jsonurl", "url")+"/json_grade_marks.php?id=" + id + "&examType=" + Uri.encode(selectedExam));
                    request.prepare(HttpRequest.Method.POST).withData(map);
                    return request.sendAndReadString();
                }
                catch(Exception e){
                    // On failure the exception message comes back instead of JSON; if it is not
                    // JSON, parsing fails and the exit dialog appears.
                    return e.getMessage();
                }
            }
            @Override
            protected void onPostExecute(String res) {

                String[] keys = {"subject","marks","grade"};

                try{
                    JSONObject object = new JSONObject(res);
                    JSONArray jsonArray = object.getJSONArray("StudentWithMarks");
                    // Each row needs subject, marks and grade. A missing key throws JSONException,
                    // which skips the adapter and shows the dialog, leaving earlier rows in the
                    // lists.
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject markRow = jsonArray.getJSONObject(index);

                        jsonExamSubject = markRow.getString(keys[0]);
                        jsonExamMarks=markRow.getString(keys[1]);
                        jsonExamGrade=markRow.getString(keys[2]);
                        arrayListexamSubject.add(jsonExamSubject);
                        arrayListMarks.add(jsonExamMarks);
                        arrayListGrade.add(jsonExamGrade);
                    }
                    MyAdapterForMarksNew marksAdapter = new MyAdapterForMarksNew(ViewExamMarksIndividualOne.this, arrayListexamSubject, arrayListMarks, arrayListGrade);
                    ListView theListView = findViewById(R.id.list);
                    // The spinner is hidden only after a successful parse.
                    findViewById(R.id.progressBar1).setVisibility(View.GONE);
                    theListView.setAdapter(marksAdapter);
                    theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        }

                    });

                }
                catch (JSONException e) {
                    // Not cancelable, so EXIT is the only way out.
                    AlertDialog alertDialog ;
                    alertDialog = new AlertDialog.Builder(ViewExamMarksIndividualOne.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(startMain);
                                    // After the home screen is started, the activity finishes and
                                    // System.exit(0) ends the whole process.
                                    finish();
                                    System.exit(0);
                                }
                            })
                            .create();
                    alertDialog.show();
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
