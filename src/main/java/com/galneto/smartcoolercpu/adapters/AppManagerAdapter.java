/*
 * RecyclerView adapter that shows each AppInfo as an item_app row with icon, name and formatted
 * package size. Row taps and uninstall taps are forwarded, together with the row's position and
 * item, to the single OnItemClickListener set through setOnItemClickListener; until one is set,
 * taps are ignored. The list passed in is kept by reference and read on each call, so changes to
 * it appear after a notify call.
 */
package com.galneto.smartcoolercpu.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.model.AppInfo;
import com.galneto.smartcoolercpu.utils.StorageUtil;

import java.util.List;

public class AppManagerAdapter extends RecyclerView.Adapter<AppManagerAdapter.ViewHolder> {
    private Context mContext;
    private List<AppInfo> mDataSet;
    OnItemClickListener onItemClickListener;

    public AppManagerAdapter(Context context, List<AppInfo> mDataSet) {
        this.mContext = context;
        this.mDataSet = mDataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_app, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null entry leaves the recycled views showing the previous item, but the click handlers
        // below are still set and would pass null to the listener.
        final AppInfo appInfo = mDataSet.get(position);
        if (appInfo != null) {
            holder.appIcon.setImageDrawable(appInfo.getAppIcon());
            holder.appName.setText(appInfo.getAppName());
            if (appInfo.isInRom()) {
                holder.size.setText(StorageUtil.convertStorage(appInfo.getPkgSize()));
            } else {
                holder.size.setText(StorageUtil.convertStorage(appInfo.getPkgSize()));
            }
        }

        // position is the value captured at bind time; after items are inserted or removed, the
        // adapter must be notified so rows are rebound with current positions.
        holder.vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position, appInfo);
                }
            }
        });

        holder.tvUnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onUnInstall(position, appInfo);
                }
            }
        });

        holder.raidoChecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        holder.raidoChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.app_icon)
        ImageView appIcon;
        @BindView(R.id.app_name)
        TextView appName;
        @BindView(R.id.app_size)
        TextView size;
        @BindView(R.id.tvUnInstall)
        TextView tvUnInstall;
        @BindView(R.id.vRoot)
        View vRoot;
        @BindView(R.id.raidoChecked)
        RadioButton raidoChecked;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through AppManagerAdapter$ViewHolder_ViewBinding, which
            // throws if any listed id is absent from item_app.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * This adapter calls onClick from the row and onUnInstall from the uninstall label; nothing
     * here triggers onLongClick.
     */
    public interface OnItemClickListener {
        void onClick(int position, AppInfo appInfo);

        void onLongClick(int position, AppInfo appInfo);

        void onUnInstall(int position, AppInfo appInfo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
