/*
 * A tab holding a RecyclerView with an AppManagerAdapter over the AppInfo list passed to
 * newInstance. The fragment listens both to the adapter's clicks and to AppDetailDialog's reports.
 * A tap opens the dialog, and an uninstall from the row or from the dialog lands in onUninstall.
 * That method records the app on the host AppManagerActivity and opens the system uninstall screen
 * for a result. The host then calls refreshAdapter, which removes the app and redraws. The host
 * must be an AppManagerActivity, or the cast in onUninstall throws ClassCastException.
 */
package com.galneto.smartcoolercpu.customview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.AppManagerActivity;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.adapters.AppManagerAdapter;
import com.galneto.smartcoolercpu.dialogs.AppDetailDialog;
import com.galneto.smartcoolercpu.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One app-manager tab: the given apps in a list. A row opens AppDetailDialog; uninstalling, from
 * the dialog or the row, asks the system with a result so AppManagerActivity can drop the row.
 */
public class ListAppManagerFragment extends Fragment implements AppManagerAdapter.OnItemClickListener,
        AppDetailDialog.ReportListenner {

    /**
     * Request code attached to the uninstall screen started in onUninstall.
     */
    private static final int REQUEST_UNINSTALL = 1;

    @BindView(R.id.recyclerApp)
    RecyclerView recyclerApp;
    /** The caller's list itself, so removals made by the activity show on the next refresh. */
    private List<AppInfo> appInfos = new ArrayList<>();
    private AppManagerAdapter adapter;

    public static ListAppManagerFragment newInstance(List<AppInfo> appInfos) {
        ListAppManagerFragment fragment = new ListAppManagerFragment();
        fragment.appInfos = appInfos;
        return fragment;
    }

    /** The system app-details screen for packageName. */
    public static Intent newAppDetailsIntent(Context context, String packageName) {
        // The settings action reads the package: URI to choose the app; no intent flags are added
        // here.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_app_manager, container, false);
        // Binds recyclerApp from the inflated view; it must run before the list setup below.
        ButterKnife.bind(this, view);
        // A new adapter is made each time the view is created, always over the same list object.
        adapter = new AppManagerAdapter(getContext(), appInfos);
        adapter.setOnItemClickListener(this);
        recyclerApp.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerApp.setAdapter(adapter);
        return view;
    }

    /** Drops appInfo, if still listed, and redraws the rows. */
    public void refreshAdapter(AppInfo appInfo) {
        // remove(Object) matches by equals and does nothing if the app is absent. When the view
        // does not exist yet, the removal shows once the adapter is created.
        appInfos.remove(appInfo);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(int position, AppInfo appInfo) {
        // A null app opens no dialog.
        if (appInfo != null) {
            new AppDetailDialog(getActivity(), appInfo, this).show();
        }
    }

    @Override
    public void onLongClick(int position, AppInfo appInfo) {
    }

    @Override
    public void onUnInstall(int position, AppInfo appInfo) {
        // The row's uninstall takes the same path as the dialog's.
        onUninstall(appInfo);
    }

    @Override
    public void onUninstall(AppInfo appInfo) {
        ((AppManagerActivity) getActivity()).appInfo = appInfo;
        // ACTION_DELETE with a package: URI opens the system uninstall confirmation for that app.
        startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appInfo.getPackname())),
                REQUEST_UNINSTALL);
    }

    @Override
    public void onCancel() {
    }
}
