/*
 * Acts as the launch splash. onCreate starts a thread that sleeps in 100 ms steps for up to 3000
 * ms and then calls onContinue, which picks the next screen from saved preferences. onContinue
 * sends users without the UserLoggedIn flag to MainActivity, and logged-in users to a screen
 * chosen by the stored idd value, forwarding mobile and school code. onNewIntent handles
 * notification extras delivered to an existing instance: for idd 1 it opens either the birthday
 * screen or the notification loader.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class SplashMain extends AppCompatActivity{
    /**
     * The wait loop counts time only while this is true.
     */
    protected boolean mbActive;
    /**
     * Splash length in milliseconds, counted in 100 ms sleeps, so a full wait is 30 passes.
     */
    protected static final int TIMER_RUNTIME = 3000;
    Thread splashTread;
    String bday,Name;
    private String Noti;
    private String notification;
    private SharedPreferences pref1;
    private SharedPreferences prefs1;
    private SharedPreferences prefs;
    String classs,section,idString;


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Asks for a 32-bit RGBA surface for this window.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();

        prefs=PreferenceManager.getDefaultSharedPreferences(SplashMain.this);
        // A separate private preference file named pref, read here only for the notifyfb override.
        prefs1 = getApplicationContext().getSharedPreferences("pref", MODE_PRIVATE);
        passnotification(extras);

    }

    private void passnotification(Bundle extras) {

        // Only idd 1 handles extras. Any other stored value, including the default idd when the
        // key is missing, ignores them.
        String idd = prefs.getString("idd","idd");
        if (idd.equals("1"))
        {


            if (extras != null) {
                bday = extras.getString("Happy Birthday");
                Noti = extras.getString("notify");
                notification = extras.getString("Notification");
                Log.i("Notification Title", String.valueOf(notification));
                Name = extras.getString("Name");
                classs = extras.getString("class");
                section = extras.getString("section");
                idString = extras.getString("id");
                // A stored notifyfb value replaces the notify extra. The extra is used only when
                // that key is absent, because it is passed as the default.
                Noti = prefs1.getString("notifyfb",Noti);


                // The birthday check comes first, and if neither case matches, nothing is opened.
                // Putting the constant first means a missing (null) extra does not throw.
                if ("Happy Birthday".equals(bday)) {
                    Log.d("TEMP", "First Name: "+bday);
                    Log.d("TEMP", " Name:"+Name);

                    Intent nxt = new Intent(SplashMain.this, BirthDay.class);
                    nxt.putExtra("Name",Name);
                    startActivity(nxt);
                } else if ("recived".equals(Noti)) {
                    Intent nxt = new Intent(SplashMain.this, NotificationLoading.class);

                    nxt.putExtra("class",classs);
                    nxt.putExtra("section",section);
                    nxt.putExtra("id",idString);
                    nxt.putExtra("Notification",notification);
                    startActivity(nxt);

                }

            } else {
                Toast.makeText(SplashMain.this, "Not Received", Toast.LENGTH_SHORT).show();
                Log.d("TEMP", "Extras are NULL");

            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_main);
        /* Thread is used for Splash Time Out */
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                mbActive = true;
                try {
                    int waited = 0;
                    // Splash screen pause time
                    while (mbActive && (waited < TIMER_RUNTIME)) {
                        sleep(100);
                        if (mbActive) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // Because this is in finally, onContinue runs even when the sleep is
                    // interrupted. It runs on the splash thread, not the main thread.
                    onContinue();
                }
            }
        };
        splashTread.start();

    }
    public void onContinue() {
        prefs= PreferenceManager.getDefaultSharedPreferences(SplashMain.this);
        // Defaults to false, so a first launch with no saved login goes to MainActivity.
        boolean isuserloggedin = prefs.getBoolean("UserLoggedIn", false);

        if (!isuserloggedin) {
            Intent intent = new Intent(SplashMain.this, MainActivity.class);
            startActivity(intent);
        } else {
                // 1 opens DashBoard, 3 DashBoardAdmin, 5 DashBoardChairman and 4
                // FirstPageAcceptUrlTeacher. Any other value starts no activity.
                String idd = prefs.getString("idd","idd");
                if (idd.equals("1")){
                Intent intent = new Intent(SplashMain.this, DashBoard.class);
                intent.putExtra("mobile",prefs.getString("mobile","mobile"));
                intent.putExtra("school_code",prefs.getString("school_code","school_code"));
                startActivity(intent);

            }else if (idd.equals("3")){
                    Intent intent = new Intent(SplashMain.this, DashBoardAdmin.class);
                    intent.putExtra("mobile",prefs.getString("mobile","mobile"));
                    intent.putExtra("school_code",prefs.getString("school_code","school_code"));
                    startActivity(intent);

            }else if (idd.equals("5")){
                    Intent intent = new Intent(SplashMain.this, DashBoardChairman.class);
                    intent.putExtra("mobile",prefs.getString("mobile","mobile"));
                    intent.putExtra("school_code",prefs.getString("school_code","school_code"));
                    startActivity(intent);

            }else if (idd.equals("4")){
                // This route reads t_mobile and id rather than mobile, and forwards them under
                // those same keys.
                Intent intent = new Intent(SplashMain.this, FirstPageAcceptUrlTeacher.class);
                intent.putExtra("t_mobile",prefs.getString("t_mobile","t_mobile"));
                intent.putExtra("school_code",prefs.getString("school_code","school_code"));
                intent.putExtra("id",prefs.getString("id","id"));
                startActivity(intent);

            }

        }
    }

}
