/*
 * Shows an auto-advancing image carousel. init copies three drawable ids into a list, gives it to
 * MyAdapterForSlider on a ViewPager, and links a CircleIndicator for the page dots. A Timer fires
 * every 2.5 seconds on its own thread and posts a Runnable to a main-thread Handler, which moves
 * the pager forward and wraps to the first page after the last. onDestroy cancels the timer. Back
 * restarts the splash, sends the user to the home screen and exits the process.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class SliderMenu extends AppCompatActivity {

    private static ViewPager mPager;

    /**
     * Static, so the page position is shared by every instance of this activity within the
     * process.
     */
    private static int currentPage = 0;

    private static final Integer[] SLIDE_IMAGES = {R.drawable.blue, R.drawable.image, R.drawable.blue3};

    private ArrayList<Integer> slideImages = new ArrayList<Integer>();
    private Timer swipeTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_menu);
        init();
    }
    private void init() {

        for (int i = 0; i < SLIDE_IMAGES.length; i++)
            slideImages.add(SLIDE_IMAGES[i]);

        mPager = (ViewPager) findViewById(R.id.pager);

        mPager.setAdapter(new MyAdapterForSlider(SliderMenu.this, slideImages));//call adapter

        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);

        indicator.setViewPager(mPager);

        final Handler handler = new Handler();
        // Trace: currentPage shows 0, 1, 2 and then becomes 3, which equals SLIDE_IMAGES.length,
        // so the next run resets it to 0 before showing. The post-increment shows the current
        // index and then advances it.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == SLIDE_IMAGES.length) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        swipeTimer = new Timer();

        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                // ViewPager must only be changed on the UI thread, so the timer thread just posts
                // to the Handler created on the main thread in init.
                handler.post(Update);
            }
        }, 2500, 2500);
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks so the Handler is not asked to page a destroyed view.
        swipeTimer.cancel();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, SplashMain.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
        finish();
        System.exit(0);
    }
    /**
     * Public with a single View parameter, which is the form an android:onClick attribute in the
     * layout requires.
     */
    public void StarttheActivity(View view){
        startActivity(new Intent(this,MainActivity.class));
    }
}
