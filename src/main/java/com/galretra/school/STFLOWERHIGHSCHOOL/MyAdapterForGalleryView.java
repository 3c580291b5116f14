/*
 * Shows uploaded gallery images as rows, each with a thumbnail, a delete button and a view button,
 * and deletes an image on the server once the user confirms. getView loads each thumbnail from
 * userFileName with Picasso and wires both buttons. Delete opens a Yes/No dialog; Yes stores the
 * row's id in idString and calls deleteimage, which POSTs that id to delete_img_app.php under the
 * base URL saved in shared preferences. When that request finishes, whatever its result,
 * ViewUploadedImages is started again with the school and URL extras. The view button opens a
 * transparent dialog that loads url plus the row's userProfessionArrayList entry.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;

/**
 * The row count comes from session, the list handed to the superclass, but each row reads
 * userFileName, idArray and userProfessionArrayList at the same position, so each of those must be
 * at least as long.
 */
public class MyAdapterForGalleryView extends ArrayAdapter<String> {
    ArrayList<String> session;
    ArrayList<String> userProfessionArrayList;
    /**
     * The endpoint is built from the stored base URL just before a request, and deleteimage's
     * background task reads this field when it runs.
     */
    String urlimage;
    /**
     * Kept for the default shared preferences lookup that gives the server base URL.
     */
    private final Context context;
    String deletefilename;
    ArrayList<String> userFileName;
    String idString;
    String schoolNameString;
    String schoolCodeString;
    ArrayList<String> idArray;
    /**
     * Passed through unchanged as the TEACHERUPLOAD and delete_img_app extras when
     * ViewUploadedImages is started after a delete.
     */
    String jsonTeachUpload,delete_img_app;
    /**
     * Prefix that is joined with a row's userProfessionArrayList entry to build the full-size
     * image address in the view dialog.
     */
    private String url;


    public MyAdapterForGalleryView(Context context, ArrayList<String> session, String url,
                                   ArrayList<String> userProfessionArrayList, ArrayList<String> userFileName,
                                   String schoolNameString, String schoolCodeString, ArrayList<String> idArray, String jsonTeachUpload, String delete_img_app) {
        // session backs the adapter, so getCount and getItem use it, while the row contents come
        // from the parallel lists below.
        super(context, R.layout.custom_gallery_view, session);
        this.userProfessionArrayList = userProfessionArrayList;
        this.userFileName = userFileName;
        this.schoolNameString = schoolNameString;
        this.schoolCodeString = schoolCodeString;
        this.idArray = idArray;
        this.jsonTeachUpload = jsonTeachUpload;
        this.delete_img_app = delete_img_app;

        this.context = context;
        this.url = url;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // A fresh view is inflated on every call, so the listeners set below always belong to the
        // row at this position.
        View customView = layoutInflater.inflate(R.layout.custom_gallery_view, parent, false);

        // The thumbnail address comes from userFileName at this position, not from getItem.
        String thumbnailUrl = userFileName.get(position);


        final ImageView imgFiles = (ImageView) customView.findViewById(R.id.imageDisplay);
        ImageView delete = (ImageView) customView.findViewById(R.id.but);
        ImageView viewing = (ImageView) customView.findViewById(R.id.viewimg);


        //check the internet connection
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null ||
                !netInfo.isConnected()) {

            Toast.makeText(getContext(), "Internet is Not active", Toast.LENGTH_LONG).show();
        }

        Log.d("url img", thumbnailUrl);
        // Picasso shows material_nav while the image loads and again if loading fails, and targets
        // this row's own ImageView.
        Picasso.get().load(thumbnailUrl).placeholder(R.drawable.material_nav).error(R.drawable.material_nav).into(imgFiles);
        // idString is a shared field that ends up holding the id of the last row drawn; the delete
        // click and its Yes assign it again so the dialog acts on the tapped row.
        idString = idArray.get(position);
        // position is final, so each listener keeps its own row index and reads userFileName and
        // idArray for that row when tapped.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletefilename = userFileName.get(position);
                idString = idArray.get(position);
                Log.d("delllete", idString);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Delete");
                builder.setMessage("Are You Sure Do you want to Delete ?");
                // The dialog does nothing until a button is pressed; No only dismisses it, and Yes
                // starts the delete.
                builder.setIcon(R.drawable.logonew);
                // Set a positive button and its click listener on alert dialog
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        idString = idArray.get(position);
                        try {

                            // deleteimage only starts a background POST and returns at once. The
                            // exceptions caught here are the ones its signature declares, and they
                            // are only printed.
                            deleteimage();

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });

                // On Click the negative Button


                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        dialog.dismiss();

                    }
                });

                AlertDialog d = builder.create();
                d.show();

            }
        });

        viewing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with no parent because the layout becomes the dialog's content view.
                View dialoglayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sample, null);
                final ImageView imageView = (ImageView) dialoglayout.findViewById(R.id.imagee);
                ImageView close = (ImageView) dialoglayout.findViewById(R.id.assiging);
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());

                // Setting the view of the builder to our custom view
                // that we already inflated
                builder.setView(dialoglayout);
                final android.app.AlertDialog alertDialog = builder.create();
                // The window background is made transparent before show, so only the inflated
                // layout is visible around the image.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

                // The close icon inside the custom layout is the way this dialog is dismissed.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                builder.setNegativeButton(" Cancel ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent startMain = new Intent(Intent.ACTION_MAIN);
                                startMain.addCategory(Intent.CATEGORY_HOME);
                                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(startMain);

                            }
                        });
                Log.d("url img", url + userProfessionArrayList.get(position));
                // The address is plain concatenation, so url must carry any separator that the
                // stored name lacks. The image fills in after the dialog is already showing, with
                // material_nav until then or on failure.
                Picasso.get().load(url + userProfessionArrayList.get(position)).placeholder(R.drawable.material_nav).error(R.drawable.material_nav).into(imageView);

            }

        });

        return customView;
    }

    private void deleteImageWithVolley() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        urlimage = prefs.getString("jsonurl", "url") + "/delete_img_app.php" + "?id=" + idString;
        Log.d("schoolCodeString", urlimage);
        final ProgressDialog loading = ProgressDialog.show(getContext(), "Deleting...", "Please wait...", false, false);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, delete_img_app,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Dismissing the progress dialog
                        loading.dismiss();
                        Intent intent = new Intent(getContext(), ViewUploadedImages.class);
                        intent.putExtra("SCHOOLNAME",schoolNameString);
                        intent.putExtra("SCHOOLCODE",schoolCodeString);
                        intent.putExtra("TEACHERUPLOAD",jsonTeachUpload);
                        intent.putExtra("delete_img_app",delete_img_app);
                        getContext().startActivity(intent);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Dismissing the progress dialog
                        loading.dismiss();

                        //Showing toast
                        Toast.makeText(getContext(), volleyError.getMessage().toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String, String> params = new Hashtable<String, String>();

                //Adding parameters
                params.put("id", idString);


                //returning parameters
                return params;
            }
        };

        //Creating a Request Queue
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());

        //Adding request to the queue
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the POST target from the jsonurl preference, which falls back to the literal "url"
     * when unset, and sends idString as the only form field.
     */
    private void deleteimage() throws IOException, JSONException {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        urlimage = prefs.getString("jsonurl", "url") + "/delete_img_app.php";

        final Map<String, String> map = new HashMap<String, String>();
        // The map takes idString's value now, so later writes to the field do not change this
        // request.
        map.put("id", idString);
        // The last two flags make the progress dialog determinate and not cancelable, so it stays
        // up until onPostExecute dismisses it.
        final ProgressDialog loading = ProgressDialog.show(getContext(), "Deleting...", "Please wait...", false, false);

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Network I/O runs on a background thread; any exception becomes its message
                // string, so onPostExecute still runs.
                try {
                    return new HttpRequest(urlimage)
                            .prepare(HttpRequest.Method.POST).withData(map)
                            .sendAndReadString();
                } catch (Exception e) {
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String result) {

                // onPostExecute runs on the main thread and does not read result, so success and
                // failure both close the dialog and reopen ViewUploadedImages.
                loading.dismiss();
                Intent intent = new Intent(getContext(), ViewUploadedImages.class);
                intent.putExtra("SCHOOLNAME",schoolNameString);
                intent.putExtra("SCHOOLCODE",schoolCodeString);
                intent.putExtra("TEACHERUPLOAD",jsonTeachUpload);
                intent.putExtra("delete_img_app",delete_img_app);
                getContext().startActivity(intent);


            }

            ;
        }

                .

                        execute();
    }

    /**
     * Empties userFileName and session, which sets the row count, and redraws; the event argument
     * is not used.
     */
    public void clearImages(String event) {
        // userFileName feeds the thumbnails and session sets the row count; both are emptied
        // before the redraw is requested.
        this.userFileName.clear();
        this.session.clear();

        notifyDataSetChanged();


    }
}
