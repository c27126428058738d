/*
 * Fragment pager with exactly two pages, titled with the downloaded and system app-manager
 * strings, whose fragments come from the list given to the three-argument constructor.
 */
package com.galneto.smartcoolercpu.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galneto.smartcoolercpu.R;

import java.util.List;

public class AppPagerAdapter extends FragmentPagerAdapter {

    Context context;
    List<Fragment> data;

    /**
     * Leaves context and data null, so getItem and getPageTitle fail unless the other constructor
     * is used.
     */
    public AppPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public AppPagerAdapter(FragmentManager fm, Context context, List<Fragment> datas) {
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
        // Fixed at 2 whatever the size of data, so data needs at least two fragments; a third is
        // never shown.
        return 2;
    }
}
