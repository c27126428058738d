/*
 * Binds each ResolveInfo to an item_app_manager row showing the app's icon, label and the size of
 * its APK file, and reuses rows through a ViewHolder kept in the view tag. The size shown is zero
 * whenever the CHECK_PHONEBOOST preference is true.
 */
package com.galneto.smartcoolercpu.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.utils.Pref;

import java.io.File;
import java.util.List;

/**
 * List adapter for installed apps. resInfo drives the row count, the icon and label, and the APK
 * file for the size (the caller's applicationInfo list is in another order, so it is not used).
 */
public class Adapter_App_Manager extends BaseAdapter {
    private LayoutInflater infater = null;
    private Context context;
    private List<ResolveInfo> resInfo;
    private List<ApplicationInfo> applicationInfo;
    private PackageManager mPackageManager;
    /**
     * Scratch reference overwritten on every getView call; it holds only the row being bound at
     * that moment.
     */
    private ResolveInfo res;

    public Adapter_App_Manager(Context c, List<ResolveInfo> resInfo, PackageManager mPackageManager, List<ApplicationInfo> applicationInfo) {
        // Pref must be ready before getView reads CHECK_PHONEBOOST.
        Pref.init(c);
        this.context = c;
        this.resInfo = resInfo;
        this.applicationInfo = applicationInfo;
        this.mPackageManager = mPackageManager;

        infater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return resInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the ResolveInfo, so callers fetch the item from
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public ViewHolder(View view) {
            appIcon = view.findViewById(R.id.img);
            tvAppLabel = view.findViewById(R.id.tvAppLabel);
            tv_size = view.findViewById(R.id.tv_size);
        }

        ImageView appIcon;
        TextView tvAppLabel;
        TextView tv_size;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view without a holder tag is dropped and a fresh one is inflated, so each
        // holder always matches the view it was built from.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = infater.inflate(R.layout.item_app_manager, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        res = resInfo.get(position);

        holder.appIcon.setImageDrawable(res.loadIcon(mPackageManager));
        holder.tvAppLabel.setText(res.loadLabel(mPackageManager).toString());


        // If the row's app has no application info, the exception is
        // swallowed. tv_size then keeps whatever a recycled row last showed.
        try {
            // Length in bytes of the base APK at sourceDir; File.length gives 0 when the file
            // cannot be read.
            double size = new File(res.activityInfo.applicationInfo.sourceDir).length();
            double sum = size;
            // When the preference is set, sum becomes size - size, which is 0, so a 5,242,880-byte
            // APK shows as zero instead of about 5 MB.
            if (Pref.getBoolean("CHECK_PHONEBOOST", false)) {
                sum = size - size;
            }
            holder.tv_size.setText("" + Formatter.formatShortFileSize(context, (long)sum));

        } catch (Exception e) {
        }

        return convertView;
    }

}
