/*
 * Shows three full-screen guide images in a ViewPager, and a tap on the last image opens
 * MainActivity and finishes this screen. The page-change callbacks are registered but empty. Back
 * needs two presses within two seconds, and the second press ends the process.
 */
package com.xy.xiandan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.xy.xiandan.R;
import com.xy.xiandan.adapter.VpAdapter;
import com.xy.xiandan.utils.MyToast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class  GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    /**
     * Array order sets page order, and the final entry is the page that gets the click handler.
     */
    private static int[] guideImages = {R.drawable.guide_1,R.drawable.guide_2,R.drawable.guide_3};
    private VpAdapter adapter;
    private ViewPager viewPager;
    private ArrayList<ImageView> guidePages;
    private boolean exitPending=false;//exit标志位

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView and hides the status bar for the
        // guide.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);


        viewPager=findViewById(R.id.guide_ViewPager);
        initPages();

        adapter=new VpAdapter(guidePages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

    }

    private void initPages(){
        // One LayoutParams object is shared by all three image views.
        ViewPager.LayoutParams layoutParams=new ViewPager.LayoutParams();

        guidePages=new ArrayList<ImageView>();
        for(int i=0;i<guideImages.length;i++) {
            ImageView ivGuide = new ImageView(this);
            ivGuide.setLayoutParams(layoutParams);
            ivGuide.setImageResource(guideImages[i]);
            // FIT_XY stretches each image to the page size without keeping its aspect ratio.
            ivGuide.setScaleType(ImageView.ScaleType.FIT_XY);
            guidePages.add(ivGuide);
            // Only the last page listens for taps; the user reaches the earlier pages by swiping.
            if(i==guideImages.length-1) {
                ivGuide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it=new Intent(GuideActivity.this, MainActivity.class);
                        startActivity(it);
                        // Finishing removes the guide from the back stack, so back in MainActivity
                        // does not return here.
                        GuideActivity.this.finish();
                    }
                });
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // 点击两次退出程序
    @Override
    public void onBackPressed() {
        backExit();
    }

    /**
     * The first press sets exitPending, and a Timer clears it after 2000 ms. A second press inside
     * that window finishes and calls System.exit(0), which ends the whole process rather than only
     * this activity. Each first press starts a Timer thread that ends after clearing the flag.
     */
    private  void backExit(){
        if(!exitPending){
            // The flag is set before the toast and timer, so a second press within the window
            // takes the exit branch.
            exitPending=true;
            MyToast.show("再按一次退出程序");
            Timer timer=new Timer();  //timer2秒内按两次再起效
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread rather than the main thread.
                    exitPending=false;
                    timer.cancel();
                }
            },2000);
        }else{
            finish();
            System.exit(0);
        }
    }
}
