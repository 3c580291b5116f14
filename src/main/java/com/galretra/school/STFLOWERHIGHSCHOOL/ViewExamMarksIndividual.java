/*
 * Shows one student's marks for a single exam and offers a graph of them. Student, class and exam
 * come from the launching intent's extras. Mark rows are fetched in the background from a base URL
 * stored in default shared preferences. They are split into six parallel lists that feed a list
 * adapter. A graph icon opens a dialog whose web view loads a graph page for the same student,
 * exam and school code, with a progress bar shown while pages load. A response that fails to parse
 * brings up a dialog whose single button opens the home screen.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewExamMarksIndividual extends AppCompatActivity {
    /**
     * These json* fields only hold the most recent row's values while parsing; the lists below are
     * what reach the adapter.
     */
    String jsonExamSubject, jsonExamMarks, jsonExamGrade, jsonExamTotal, jsonExamType, jsonString, jsonMinMarks, jsonMaxMarks;
    /**
     * The six lists are parallel: entry i of each belongs to the same subject row, so every row
     * must append to all six in the same order.
     */
    ArrayList<String> arrayListexamSubject = new ArrayList<String>();
    ArrayList<String> arrayListMarks = new ArrayList<String>();
    ArrayList<String> arrayListGrade = new ArrayList<String>();
    ArrayList<String> arrayListExamTotalMarks = new ArrayList<String>();
    String address, mobile, schoolName, schoolCode, sectionName, className;
    String loginUrl, notesByTeacherUrl, circularByAdminUrl, assignmentUrl, parentLoginUrl, studentProfilePageUrl, examGradeUrl,
    ExamUrl, studentId, selectedExam, examMarksUrl, examTimeTableUrl, feeAmountUrl;
    String schoolCodeString, schoolNameString, studentClassString, studentSectionString, studentYearString;
    ListView theListView;
    WebView web;
    ArrayList<String> arrayMax = new ArrayList<String>();
    ArrayList<String> arrayMin = new ArrayList<String>();
    SharedPreferences prefs;
    /**
     * Assigned only when the graph dialog opens; myWebClient reads it in its page callbacks.
     */
    ProgressBar progressBar;
    ImageView graphIcon;
    String urls, graphUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_exam_marks_individual);
        Bundle extras = getIntent().getExtras();
        // All setup, including the data fetch, happens inside this branch; without extras the
        // layout is shown with nothing loaded.
        if (extras != null) {
            schoolCodeString = extras.getString("school_code");
            schoolNameString = extras.getString("school_name");
            studentClassString = extras.getString("class");
            studentSectionString = extras.getString("section");
            studentYearString = extras.getString("year");
            studentId = extras.getString("id");
            selectedExam = extras.getString("SELECTEDEXAMMARKS");
            ExamUrl = extras.getString("url");

            graphIcon=(ImageView)findViewById(R.id.graph);
            theListView = (ListView) findViewById(R.id.list);
            TextView examNameText = (TextView) findViewById(R.id.examttype);
            TextView classText = (TextView) findViewById(R.id.cls);
            TextView sectionText = (TextView) findViewById(R.id.section);
            prefs = PreferenceManager.getDefaultSharedPreferences(ViewExamMarksIndividual.this);

            graphIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    graphUrl = "http://www.school-erp.example/DEMOSCHOOL/apptest/exam_marks_graph_app.php?" +
                            "id=" + studentId + "&exam_type=" + selectedExam + "&school_code=" + schoolCodeString;
                    // Spaces are encoded before plus signs, and "%20" has no '+', so nothing is
                    // encoded twice; an exam named "Unit Test 1" becomes "Unit%20Test%201".
                    graphUrl = graphUrl.replace(" ", "%20");
                    Log.d("examgraph",graphUrl);
                    graphUrl = graphUrl.replace("+", "%2B");
                    LayoutInflater li = LayoutInflater.from(ViewExamMarksIndividual.this);
                    View promptsView = li.inflate(R.layout.custom_dialog_graph, null);

                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(ViewExamMarksIndividual.this);
                    ImageView imageView = (ImageView) promptsView.findViewById(R.id.assiging);

                    mBuilder.setView(promptsView);
                    final AlertDialog mDialog = mBuilder.create();
                    // A transparent window background leaves only the inflated layout's own
                    // drawing visible around the dialog.
                    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mDialog.show();
                    web = (WebView) promptsView.findViewById(R.id.webview01);
                    // This extra goes into the activity's own intent, so it travels along when the
                    // retry button restarts the activity with getIntent().
                    getIntent().putExtra("loadUrlTimeoutValue", 60000);
                    web.loadUrl(graphUrl);
                    web.setWebViewClient(new myWebClient());
                    web.getSettings().setJavaScriptEnabled(true);
                    progressBar = (ProgressBar) promptsView.findViewById(R.id.progressBar1);
                    // A WebView holds one client at a time, so this subclass replaces the one set
                    // just above. It keeps myWebClient's progress handling and adds error
                    // handling.
                    web.setWebViewClient(new myWebClient() {
                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            try {
                                view.stopLoading();
                            } catch (Exception e) {
                            }

                            if (view.canGoBack()) {
                                view.goBack();
                            }
                            view.loadUrl("about:blank");
                            androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ViewExamMarksIndividual.this).create();
                            alertDialog.setTitle("Error");
                            alertDialog.setMessage("Check your internet connection and try again.");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Try Again",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Retry closes this screen and starts it again with
                                            // the same intent, so the same extras are read and the
                                            // marks are fetched again.
                                            finish();
                                            startActivity(getIntent());

                                        }
                                    });
                            alertDialog.show();
                            super.onReceivedError(view, errorCode, description, failingUrl);
                        }
                    });


                    // The image inside the dialog layout acts as its close control.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });

                }
            });
            // data() returns as soon as the task is started, so the labels below are filled in
            // before any marks arrive.
            try {
                data();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }


            examNameText.setText("Test Name: " + selectedExam);
            classText.setText("Class: " + studentClassString);
            sectionText.setText("Section " + studentSectionString);
        }
    }

    /**
     * Posts a body with the single field "ids" to test_app.php under the "jsonurl" preference
     * (default "url"), passing student id and exam. The reply is parsed on the main thread in
     * onPostExecute.
     */
    private void data() throws IOException, JSONException {
        final Map<String, String> map = new HashMap<>();

        map.put("ids", " ");
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                try {
                    // Prefs is read on the background thread; the built URL is kept in the urls
                    // field.
                    urls = prefs.getString("jsonurl", "url");
                    urls = urls + "/test_app.php?studentId=" + studentId + "&examType=" + selectedExam;
                    urls = urls.replace(" ", "%20");
                    urls = urls.replace("+", "%2B");

                    HttpRequest request = new HttpRequest(urls);
                    request.prepare(HttpRequest.Method.POST).withData(map);
                    return request.sendAndReadString();
                } catch (Exception e) {
                    // On a network failure the exception message is returned in place of JSON; a
                    // message that is not JSON then fails to parse and leads to the error dialog.
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String res) {

                // Positions match the reads below: 0 subject, 1 marks, 2 grade, 3 total, 4 min, 5
                // max.
                String[] keys = {"subject", "marks", "grade", "tot", "min", "max"};

                try {
                    JSONObject object = new JSONObject(res);
                    JSONArray jsonArray = object.getJSONArray("StudentExamMarks");
                    // A row lacking any of the six keys throws JSONException partway. Rows already
                    // read stay in the lists, but the adapter is never built and the error dialog
                    // shows instead. With three complete rows, each list ends with three entries.
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject markRow = jsonArray.getJSONObject(index);

                        jsonExamSubject = markRow.getString(keys[0]);
                        jsonExamMarks = markRow.getString(keys[1]);
                        jsonExamGrade = markRow.getString(keys[2]);
                        jsonExamTotal = markRow.getString(keys[3]);
                        jsonMinMarks = markRow.getString(keys[4]);
                        jsonMaxMarks = markRow.getString(keys[5]);
                        arrayListexamSubject.add(jsonExamSubject);
                        arrayListMarks.add(jsonExamMarks);
                        arrayListGrade.add(jsonExamGrade);
                        arrayListExamTotalMarks.add(jsonExamTotal);
                        arrayMin.add(jsonMinMarks);
                        arrayMax.add(jsonMaxMarks);

                    }
                    MyAdapterForExamMarksIndividualView marksAdapter = new MyAdapterForExamMarksIndividualView(ViewExamMarksIndividual.this, arrayListexamSubject, arrayListMarks, arrayListGrade, arrayListExamTotalMarks, arrayMin, arrayMax);
                    // This local shadows the theListView field; both refer to the same view id.
                    ListView theListView = findViewById(R.id.list);
                    // The spinner is hidden only on a successful parse; on error it stays visible
                    // behind the dialog.
                    findViewById(R.id.progressBar1).setVisibility(View.GONE);
                    theListView.setAdapter(marksAdapter);
                    theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        }

                    });

                } catch (JSONException e) {
                    // Not cancelable, so the EXIT button is the only way to leave the dialog.
                    androidx.appcompat.app.AlertDialog alertDialog ;
                    alertDialog = new androidx.appcompat.app.AlertDialog.Builder(ViewExamMarksIndividual.this)
                            .setTitle("Alert!!")
                            .setMessage("Some thing went wrong")
                            .setCancelable(false)
                            .setPositiveButton(" EXIT ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the home screen is started here; this handler does not
                                    // finish the activity.
                                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                                    startMain.addCategory(Intent.CATEGORY_HOME);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(startMain);
                                }
                            })
                            .create();
                    alertDialog.show();
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Shows the progress bar when a page starts or a link is followed, and hides it when a page
     * finishes. It relies on progressBar having been assigned from the dialog layout first.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            progressBar.setVisibility(View.VISIBLE);
            // Links are loaded in the same web view, and returning true tells the WebView the app
            // has handled the navigation itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);

            super.onPageFinished(view, url);
        }
    }
}
