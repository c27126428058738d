/*
 * Adapter over the caller's Item list. PackageManager resolves each row's icon and label at bind
 * time, and StorageUtil.convertStorage formats the cache size. The list must also be registered as
 * the ListView's item-click listener for onItemClick to run; the tap then goes through
 * ListAppManagerFragment.newAppDetailsIntent.
 */
package com.galneto.smartcoolercpu.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.customview.ListAppManagerFragment;
import com.galneto.smartcoolercpu.model.Item;
import com.galneto.smartcoolercpu.utils.StorageUtil;

import java.util.List;

/**
 * ListView adapter for apps with cache to clean: icon, label and cache size per row. As the list's
 * item-click listener it opens the tapped app's system details screen.
 */
public class BoostAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private Context mContext;
    /**
     * Kept as given, not copied, so the caller's later edits appear after notifyDataSetChanged.
     */
    private List<Item> mItems;

    public BoostAdapter(Context context, List<Item> items) {
        this.mContext = context;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; a recycled row brings its
        // ViewHolder in its tag, saving findViewById calls.
        if (convertView == null) {
            // Inflated with the list's context so the row gets the activity's theme.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_manager, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Item item = getItem(position);
        // The adapter's own context serves the package lookups, while inflation uses the list's
        // context.
        PackageManager pm = mContext.getPackageManager();
        try {
            // Flags 0 ask for the basic ApplicationInfo only, enough for the icon and label.
            ApplicationInfo info = pm.getApplicationInfo(item.getPackageName(), 0);
            holder.img.setImageDrawable(info.loadIcon(pm));
            holder.tvAppLabel.setText(info.loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            // Uninstalled since the scan: show the package name and the default icon.
            holder.img.setImageDrawable(pm.getDefaultActivityIcon());
            holder.tvAppLabel.setText(item.getPackageName());
        }
        // Set outside the try block, so the cache size shows in both the found and the not-found
        // case.
        holder.tv_size.setText(StorageUtil.convertStorage(item.getCacheSize()));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the list view's context rather than mContext to start the details screen from the
        // screen the user tapped.
        Context context = parent.getContext();
        context.startActivity(ListAppManagerFragment.newAppDetailsIntent(context, getItem(position).getPackageName()));
    }

    /**
     * Holds the three row views found once per inflated row, so getView on a recycled row only
     * fills them.
     */
    static class ViewHolder {
        ImageView img;
        TextView tvAppLabel;
        TextView tv_size;

        ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            tvAppLabel = (TextView) view.findViewById(R.id.tvAppLabel);
            tv_size = (TextView) view.findViewById(R.id.tv_size);
        }
    }
}
