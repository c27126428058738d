/*
 * Builds the lock-screen window. It adds the show-when-locked flag and fills a ViewPager from a
 * fixed list of two pages, and a page-change listener turns a swipe onto the second page into the
 * unlock.
 */
package com.galneto.smartcoolercpu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.galneto.smartcoolercpu.adapters.LockScreenPagerAdapter;
import com.galneto.smartcoolercpu.fragments.EmptyFragment;
import com.galneto.smartcoolercpu.fragments.LockScreenFragment;

import java.util.Arrays;

/**
 * Started by BatteryUse when the screen turns on. Shows the lock-screen page over the keyguard;
 * swiping to the empty page unlocks through EmptyActivity and closes this screen.
 */
public class LockScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this window display while the device is locked; the flag does not dismiss the
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_lock_screen);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new LockScreenPagerAdapter(getSupportFragmentManager(), this,
                Arrays.<Fragment>asList(LockScreenFragment.newInstance(), new EmptyFragment())));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only reaching page 1 acts. Once EmptyActivity is started, finish closes this
                // screen, so the swipe fires once.
                if (position == 1) {
                    startActivity(new Intent(LockScreenActivity.this, EmptyActivity.class));
                    finish();
                }
            }
        });
    }
}
