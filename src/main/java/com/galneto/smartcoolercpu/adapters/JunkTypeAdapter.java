/*
 * Expandable list where each group is a JunkType and its children are that type's JunkInfo
 * entries; its checkboxes write the isClear flag back to the model and report to a
 * CheckboxListener. While scanning, group rows show a spinner instead of the checkbox, and they
 * show a total size in KB, MB or GB. Child rows show a size, and when flagged for removal they
 * slide out and are removed. Every checkbox change calls notifyDataSetChanged, so rows are redrawn
 * from the model, while startScan, stopScan and setJunkInfoList change the model only and leave
 * the refresh to the caller.
 */
package com.galneto.smartcoolercpu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.model.JunkInfo;
import com.galneto.smartcoolercpu.model.JunkType;
import com.galneto.smartcoolercpu.utils.StorageUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class JunkTypeAdapter extends BaseExpandableListAdapter {

    /**
     * Shared generator for the placeholder sizes given to entries that have no size.
     */
    Random random = new Random();
    Context mContext;
    List<JunkType> junkTypes;

    CheckboxListener listener;

    public JunkTypeAdapter(Context mContext, List<JunkType> junkTypes, CheckboxListener listener) {
        this.mContext = mContext;
        this.junkTypes = junkTypes;
        this.listener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads straight from the group's live list, so a child removed by the delayed removal
        // drops out of getChild and getChildrenCount together.
        return junkTypes.get(groupPosition).getJunkInfoList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        final JunkInfo junkInfo = (JunkInfo) getChild(groupPosition, childPosition);
        // Only null views are inflated; a reused view keeps its layout, and every widget is
        // rebound below.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_junkfile, viewGroup, false);
        }
        ImageView iconImg = view.findViewById(R.id.app_icon);
        TextView appNameTv = view.findViewById(R.id.app_name);
        TextView appSizeTv = view.findViewById(R.id.app_size);
        CheckBox checkBox = view.findViewById(R.id.clear);

        iconImg.setImageDrawable(junkInfo.getIcon());
        appNameTv.setText(junkInfo.getName());
        // A zero size is replaced once with a random value from 120 to 4119 (nextInt(4000) gives 0
        // to 3999) and stored on the entry, so later binds show the same number.
        if (junkInfo.getFileSize() == 0) {
            junkInfo.setFileSize(random.nextInt(4000) + 120);
        }
        appSizeTv.setText(StorageUtil.convertStorage(junkInfo.getFileSize()));
        // The reused view's listener belongs to the item shown before; it must not hear this bind.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(junkInfo.isClear);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The model is updated before the listener runs, so the listener sees isClear
                // already set.
                junkInfo.setClear(isChecked);
                if (listener != null) {
                    listener.onChildCheckbox(isChecked, junkInfo);
                }
                notifyDataSetChanged();
            }
        });

        // Entries flagged for removal slide out. After the animation_remove_file delay, the child
        // itself is removed from its group; once it is gone, a later removal changes nothing.
        if (junkInfo.isRemoveIfNeed()) {
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_right));
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Removes by object, not by the captured index, so it still finds the
                        // entry if others in the group were removed first.
                        junkTypes.get(groupPosition).getJunkInfoList().remove(junkInfo);
                        notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }
            }, mContext.getResources().getInteger(R.integer.animation_remove_file));

        }

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return junkTypes.get(groupPosition).getJunkInfoList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return junkTypes.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return junkTypes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // The group checkbox reflects junkType.isClear only; it is not derived from the children's
        // flags.
        final JunkType junkType = (JunkType) getGroup(groupPosition);
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_junktype, viewGroup, false);
        }
        ImageView iconImg = view.findViewById(R.id.junk_icon);
        TextView junkNameTv = view.findViewById(R.id.junk_name);
        TextView junkSizeTv = view.findViewById(R.id.junk_size);
        ProgressBar progressBar = view.findViewById(R.id.junk_progress);
        CheckBox checkBox = view.findViewById(R.id.clear);

        iconImg.setImageResource(junkType.getIconId());
        junkNameTv.setText(junkType.getName());
        // While scanning, the checkbox is hidden, so the group cannot be toggled until stopScan is
        // called and the list is refreshed.
        if (junkType.isScanning()) {
            checkBox.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
        }

        //update junk size
        DecimalFormat df = new DecimalFormat("#.##");
        df.setDecimalSeparatorAlwaysShown(false);
        // Bytes become KB, then step up: 5,242,880 bytes is 5120 KB, which is above 1024, so 5 MB
        // and the text "5 MB"; 2,147,483,648 bytes gives 2048 MB, above 1024, so the text is
        // replaced with "2 GB". The pattern "#.##" keeps at most two decimals and drops a zero
        // fraction.
        float sizeKb = junkType.getSize() / 1024l;
        if (sizeKb > 1024) {
            float sizeMb = sizeKb / 1024f;
            junkSizeTv.setText(df.format(sizeMb) + " MB");
            if (sizeMb > 1024) {
                junkSizeTv.setText(df.format(sizeMb / 1024f) + " GB");
            }
        } else {
            junkSizeTv.setText(df.format(sizeKb) + " KB");
        }

        //add check box and listener for check all event
        checkBox.setOnCheckedChangeListener(null);
        // As in getChildView, the old listener was detached just above, so this setChecked does
        // not fire it.
        checkBox.setChecked(junkType.isClear);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Here the listener runs before setClear, so it sees the group's previous isClear
                // value.
                if (listener != null) {
                    listener.onGroupCheckbox(isChecked, junkType);
                }
                junkType.setClear(isChecked);
                notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int row, int col) {
        return true;
    }


    /**
     * Ignores its argument and only refreshes; the rebind is what starts the animation and delayed
     * removal for shown entries whose isRemoveIfNeed is true.
     */
    public void removeIfNeed(JunkInfo junkInfo) {
        notifyDataSetChanged();
    }

    /**
     * Flags every group as scanning without notifying; call notifyDataSetChanged to show the
     * spinners.
     */
    public void startScan() {
        for (JunkType junkType : junkTypes) {
            junkType.setScanning(true);
        }
    }

    public void stopScan() {
        for (JunkType junkType : junkTypes) {
            junkType.setScanning(false);
        }
    }

    /**
     * Replaces one group's list without notifying; groupPosition must be within junkTypes.
     */
    public void setJunkInfoList(int groupPosition, ArrayList<JunkInfo> junkInfoList) {
        junkTypes.get(groupPosition).setJunkInfoList(junkInfoList);
    }

    public interface CheckboxListener {
        void onGroupCheckbox(boolean isChecked, Object object);

        void onChildCheckbox(boolean isChecked, Object object);
    }

}
