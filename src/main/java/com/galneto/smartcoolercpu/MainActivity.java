package com.galneto.smartcoolercpu;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.galneto.smartcoolercpu.fragments.Fm_BatteryMode;
import com.galneto.smartcoolercpu.fragments.Fm_BatterySaver;
import com.galneto.smartcoolercpu.fragments.Fm_Booster;
import com.galneto.smartcoolercpu.fragments.Fm_Fastcharger;
import com.galneto.smartcoolercpu.fragments.Fm_Setting;
import com.galneto.smartcoolercpu.services.BatteryUse;

/**
 * Launcher screen: the five tools as tabs over the gradient background. It starts BatteryUse,
 * which works out the temperature and time figures the tabs show.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Shared by every screen and service that plays the alarm or fan sound, or vibrates, so any of
     * them can stop what another started.
     */
    public static MediaPlayer player;
    public static Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        startService(new Intent(this, BatteryUse.class));
        final Fragment[] pages = {new Fm_Booster(), new Fm_BatterySaver(), new Fm_BatteryMode(),
                new Fm_Fastcharger(), new Fm_Setting()};
        final int[] titles = {R.string.tab_booster, R.string.tab_battery_saver, R.string.tab_battery_mode,
                R.string.tab_fast_charger, R.string.action_settings};
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
