/*
 * Handles push messages and token refreshes for the app. For each message it reads the student and
 * school values saved in default SharedPreferences, records the title in the private "pref" file,
 * and builds a one-shot PendingIntent that opens SplashMain with those values as extras. It posts
 * a text notification under id 0 straight away, and queues a Volley image request for the "image"
 * data URL. If that request succeeds, the same builder is posted again under id 0 with a big
 * picture, replacing the text version. A refreshed token is written to the preferences file named
 * by R.string.fcm_pref.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class MyFirebaseMessageservice extends FirebaseMessagingService {
    private static final String TAG = "Hi";
    /**
     * Used only by createNotifChannel; the notifications built in onMessageReceived use the
     * separate "Default" channel.
     */
    public static final String NOTIF_CHANNEL_ID="my_channel_01";
    /**
     * Replaced on every message, so it only refers to the latest notification's intent.
     */
    private PendingIntent pendingIntent;
    private LocalBroadcastManager broadcastManager;
    String assignmentImg;
    /**
     * The student's and school's details passed on below are read in onMessageReceived from what the
     * sign-in and Studentdashboard saved.
     */
    String attendance,event,appointmentall,leaveall,circulars,AssignmentImg,ExamMarks,CIRCULAR,Gallery,LeaveRe,Appointment,circular,classs,section,assign,idString,father_name,schoolCode,mobile,jsonString,jsonSchoolCode,jsonDailayUrl,jsonCircularUrl,jsonLoginPageUrl , jsonSchoolName, jsonParentLoginPage, jsonAttendaceUrl, jsonStudentProfile, jsonNotesUrl,jsonCircular,jsonAssignmentUrl,jsonGalleryUrl;
    /**
     * Opened on each message; this is the "pref" file, not the default preferences read below.
     */
    SharedPreferences prefs;
    @Override
    public void onCreate() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @SuppressLint("WrongThread")
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        prefs = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
        super.onMessageReceived(remoteMessage);

        // A message with no notification part takes its title and body from the data.
        RemoteMessage.Notification n = remoteMessage.getNotification();
        String title = n != null ? n.getTitle() : remoteMessage.getData().get("title");
        String body = n != null ? n.getBody() : remoteMessage.getData().get("body");
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        // `getString` with a null default means any key not yet saved gives null, and that null is
        // passed on as an extra unchanged.
        idString = p.getString("id", null); schoolCode = p.getString("school_code", null); jsonSchoolName = p.getString("SCHOOLNAME", null);
        classs = p.getString("jsonClass", null); section = p.getString("jsonSection", null); mobile = p.getString("mobile", null);
        // The ACTION_MAIN plus CATEGORY_LAUNCHER pair matches how the launcher starts SplashMain.
        Intent intent = new Intent(getApplicationContext(),SplashMain.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        SharedPreferences.Editor editor = prefs.edit();
        // The title is stored under both "Notification" and "Happy Birthday", so a reader of
        // either key sees the latest message title.
        editor.putString("Notification", title);


                editor.putString("notifyfb", "recived");
                editor.putString("id", idString);
                editor.putString("Happy Birthday", title);
            // `commit` writes to disk synchronously before the notification is built, so the
            // values are saved before the user can tap it.
            editor.commit();



        intent.putExtra("id",idString);
        intent.putExtra("school_code",schoolCode);
        intent.putExtra("school_name",jsonSchoolName);
        intent.putExtra("class",classs);
        intent.putExtra("mobile",mobile);
        intent.putExtra("g_fname",father_name);
        intent.putExtra("section",section);
        intent.putExtra("notify","recived");


        intent.putExtra("Happy Birthday", title);
        intent.putExtra("Notification", title);
        // CLEAR_TOP with SINGLE_TOP reuses a SplashMain already on top of its task and delivers
        // this intent to it, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The value lies from 1000 to 9998. A different request code per message stops one
        // PendingIntent from replacing another's extras.
        int requestCode = generateRandom();
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // FLAG_ONE_SHOT lets the intent fire only once, so tapping a second copy of the same
            // notification does nothing.
            pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_ONE_SHOT);

            // Null when the data has no "image" key; it is still passed to the image request.
            String imageUrl = remoteMessage.getData().get("image");
            // Channel id "Default" must match the channel created below on API 26 and later, or
            // the system drops the notification.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "Default")

                    .setSmallIcon(R.drawable.campusiconnoti)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Once the image arrives, re-post the notification with the picture attached
            ImageRequest imageRequest = new ImageRequest(imageUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    // Reuses the builder that already has the title, text and intent, so the
                    // reposted notification differs only in the picture.
                    builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(response));
                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


                    // Id 0 is the same id used below, so this replaces the text-only notification
                    // instead of adding a second one.
                    manager.notify(0,builder.build());
                }
            }, 0, 0, null, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            MySingleTon.getmInstance(this).addToRequestQue(imageRequest);

            // Notification channels exist only from API 26. Creating one that already exists does
            // not reset user settings, so running this on every message is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                NotificationChannel channel= new NotificationChannel("Default", "Default channel", NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(channel);
            }
            // Posted right away so the user sees the message even if the image never loads.
            notificationManager.notify(0,builder.build());
    }

    private void sendRegistrationToServer(String token) {

        // Where MainActivity reads it: file R.string.fcm_pref, key R.string.fcm_token.
        SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.fcm_pref), MODE_PRIVATE).edit();
        editor.putString(getString(R.string.fcm_token), token);
        editor.commit();
    }
    /**
     * `nextInt(8999)` yields 0 to 8998. Adding 1000 gives 1000 to 9998; for example, 0 gives 1000.
     */
    private int generateRandom(){
        Random random = new Random();
        return random.nextInt(8999) + 1000;
    }
    /**
     * Blocking HTTP fetch that must run off the main thread. It returns null on IOException, or
     * when BitmapFactory cannot decode the stream.
     */
    public static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            URL url = new URL(src);
            connection= (HttpURLConnection) url.openConnection();

            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            bitmap= BitmapFactory.decodeStream(inputStream);

        }catch (IOException e){
            bitmap=null;
        }

        return bitmap;

    }

    @Override
    public void onNewToken(@NonNull String token) {

        Log.d(TAG, "Refreshed token received");
        sendRegistrationToServer(token);
    }

    /**
     * NotificationChannel exists only from API 26, and this method does no version check, so
     * callers must make one. The channel has high importance, no app badge and public lock-screen
     * visibility.
     */
    private void createNotifChannel(MyFirebaseMessageservice service) {

        NotificationChannel channel = new NotificationChannel(
                NOTIF_CHANNEL_ID,
                "MyApp events",
                NotificationManager.IMPORTANCE_HIGH
        );
        channel.setDescription("MyApp event controls");
        channel.setShowBadge(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        service.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        Log.d("chanek", "createNotifChannel: created="+NOTIF_CHANNEL_ID);
    }

}
