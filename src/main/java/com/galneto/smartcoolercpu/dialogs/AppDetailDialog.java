/*
 * Shows the details of one AppInfo entry in a dialog and routes the user's taps. onCreate builds a
 * titleless, transparent, full-width window from dialog_app_info and binds its views. initData
 * then fills them in one of two modes: a file entry shows its virus name and a remove action, and
 * an installed app shows its package, version, date and size along with backup, detail and share
 * actions. onClick passes cancel and the positive action to the ReportListenner given at
 * construction before closing, and the backup action hands off to a BackupDialog.
 */
package com.galneto.smartcoolercpu.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.customview.ListAppManagerFragment;
import com.galneto.smartcoolercpu.model.AppInfo;
import com.galneto.smartcoolercpu.utils.DateTimeUtils;
import com.galneto.smartcoolercpu.utils.StorageUtil;

public class AppDetailDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.tvNegative)
    TextView tvNegative;
    @BindView(R.id.tvPositive)
    TextView tvPositive;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    @BindView(R.id.tvAppName)
    TextView tvAppName;
    @BindView(R.id.tvPackage)
    TextView tvPackage;
    @BindView(R.id.tvBackup)
    TextView tvBackup;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    /**
     * The entry shown here. initData reads it, and it is passed on to the listener or to
     * BackupDialog, so it must be non-null before show.
     */
    AppInfo appInfo;
    /**
     * Receives the negative and positive taps and is called without a null check, so it must not
     * be null.
     */
    ReportListenner reportListenner;

    public AppDetailDialog(@NonNull Context context, AppInfo appInfo, ReportListenner reportListenner) {
        super(context);
        this.appInfo = appInfo;
        this.reportListenner = reportListenner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before any content is set on the window, which is
        // why this call comes ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup dialog = (ViewGroup) ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_app_info, null);
        window.setContentView(dialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Binding goes through AppDetailDialog_ViewBinding, with the inflated layout as its
        // source. It must run before initData, which reads every bound field.
        ButterKnife.bind(this, dialog);
        setCancelable(true);
        initData();
    }

    private void initData() {

        tvNegative.setOnClickListener(this);
        tvPositive.setOnClickListener(this);
        imgLogo.setImageDrawable(appInfo.getAppIcon());
        tvAppName.setText(appInfo.getAppName());
        // File entries hide all four app-only views and give them no click listeners, which leaves
        // only the two buttons. The positive label becomes REMOVE, and the virus name is shown in
        // red.
        if (appInfo.isFile) {
            tvPackage.setVisibility(View.GONE);
            tvBackup.setVisibility(View.GONE);
            tvDetail.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
            tvPositive.setText("REMOVE");
            tvDescription.setText("VIRUS NAME: " + appInfo.getVirusName());
            tvDescription.setTextColor(Color.RED);

        } else {
            tvPackage.setVisibility(View.VISIBLE);
            tvBackup.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
            tvShare.setOnClickListener(this);
            tvBackup.setOnClickListener(this);
            tvPackage.setText(getContext().getString(R.string.packages) + ": " + appInfo.getPackname());
            // Builds three lines from string-resource labels: the version, the last update
            // formatted through DateTimeUtils with the pattern dd - MM- yyyy, and the package size
            // formatted through StorageUtil.
            tvDescription.setText(getContext().getString(R.string.version) + ": " + appInfo.getVersion() + "\n"
                    + getContext().getString(R.string.createtime) + ": " + DateTimeUtils.convertLongToStringWithFormat(appInfo.getLastupdate(), "dd - MM- yyyy") + "\n"
                    + getContext().getString(R.string.size) + ": " + StorageUtil.convertStorage(appInfo.getPkgSize()));
            tvDetail.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel and the positive action notify the listener first and dismiss afterwards. The
            // positive action receives the same AppInfo in either mode.
            case R.id.tvNegative:
                reportListenner.onCancel();
                dismiss();
                break;
            case R.id.tvPositive:
                reportListenner.onUninstall(appInfo);
                dismiss();
                break;
            case R.id.tvBackup:
                // This dialog closes before the backup dialog opens, so only one of them is on
                // screen at a time.
                dismiss();
                new BackupDialog(getContext(), appInfo).show();
                break;
            case R.id.tvDetail:
                // Detail and share leave this dialog open behind the activity or chooser they
                // launch.
                getContext().startActivity(ListAppManagerFragment.newAppDetailsIntent(getContext(), appInfo.getPackname()));
                break;
            case R.id.tvShare:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The shared text is a store listing link that ends in the package name.
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appInfo.getPackname());
                getContext().startActivity(Intent.createChooser(intent,
                        getContext().getString(R.string.share_choose_app)));
                break;

        }


    }

    @Override
    public void show() {
        super.show();
    }

    public interface ReportListenner {
        void onUninstall(AppInfo appInfo);

        void onCancel();


    }
}
