/*
 * Two-page fragment pager with the same titles as the app-manager pager (the downloaded and system
 * strings), taking its fragments from the list passed to the three-argument constructor.
 */
package com.galneto.smartcoolercpu.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galneto.smartcoolercpu.R;

import java.util.List;

public class LockScreenPagerAdapter extends FragmentPagerAdapter {
    Context context;
    List<Fragment> data;

    /**
     * Sets no context or fragment list, so getItem and getPageTitle then fail on null.
     */
    public LockScreenPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public LockScreenPagerAdapter(FragmentManager fm, Context context, List<Fragment> datas) {
        super(fm);
        this.context = context;
        this.data = datas;
    }

    @Override
    public Fragment getItem(int position) {
        return data.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        if (position == 0) {
            title = context.getString(R.string.app_manager_downloaded);
        } else if (position == 1) {
            title = context.getString(R.string.app_manager_system);
        }
        return title;
    }

    @Override
    public int getCount() {
        // Always two pages, so the fragment list must hold at least two entries; any extra entries
        // are never reached.
        return 2;
    }
}
