/*
 * Copies an app's APK into a folder on external storage while showing its progress. onCreate sets
 * up a titleless, transparent, full-width window from dialog_backup and binds its views, and
 * initData then starts the copy at once on an AsyncTask. FileUtils.backupAPK reports percentages
 * from the background thread, and publishProgress hands each one to the UI thread, where the bar
 * and the label update. At 100 the bar gives way to the saved path and to a button that closes the
 * dialog.
 */
package com.galneto.smartcoolercpu.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.model.AppInfo;
import com.galneto.smartcoolercpu.utils.FileUtils;

import java.io.File;

public class BackupDialog extends Dialog implements View.OnClickListener {


    @BindView(R.id.tvPositive)
    TextView tvPositive;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tvPercent)
    TextView tvPercent;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    /**
     * The backup folder under the external storage root, computed when the dialog is constructed.
     */
    String pathBackup = Environment.getExternalStorageDirectory().getPath() + "/BackupApk";
    AppInfo appInfo;

    public BackupDialog(@NonNull Context context, AppInfo appInfo) {
        super(context);
        this.appInfo = appInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ViewGroup dialog = (ViewGroup) ((LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_backup, null);
        window.setContentView(dialog);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ButterKnife.bind(this, dialog);
        setCancelable(true);
        initData();
    }

    private void initData() {
        tvPositive.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        tvPercent.setVisibility(View.VISIBLE);
        tvPositive.setOnClickListener(this);
        progressBar.setProgress(0);
        tvInfo.setText(getContext().getResources().getString(R.string.backingup) + ": " + appInfo.getAppName());
        // Only the BackupApk folder itself is created when it is missing; the external storage
        // root is expected to exist already.
        File file = new File(pathBackup);
        if (!file.exists()) {
            file.mkdir();
        }
        // Spaces are removed from both the name and the version. For example, an app named My App
        // at version 1.2 beta is saved as BackupApk/MyApp_1.2beta.apk, and a later backup with the
        // same name and version gets the same path.
        String destPath = pathBackup + "/" + appInfo.getAppName().replace(" ", "") + "_" + appInfo.getVersion().replace(" ", "") + ".apk";
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The callback runs on the background thread, so it only forwards the percent.
                // Views are updated only in onProgressUpdate, which runs on the UI thread.
                FileUtils.backupAPK(getContext(), appInfo.getPackname(), destPath, percent -> {
                    publishProgress(percent);
                });

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
                if (values.length > 0) {
                    int value = values[0];
                    progressBar.setProgress(value);
                    tvPercent.setText(value + " %");
                    // The finished state appears only when a reported value equals exactly 100.
                    // Any other value just updates the bar and the label; for example, 42 is shown
                    // as 42 %.
                    if (value == 100) {
                        tvPositive.setVisibility(View.VISIBLE);
                        tvInfo.setText(getContext().getResources().getString(R.string.path) + ": " + destPath);
                        progressBar.setVisibility(View.GONE);
                        tvPercent.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Only the button revealed at 100 percent is handled here. Until it appears, the dialog
        // can still be closed by cancelling, because it is cancelable.
        if (v.getId() == R.id.tvPositive) {
            dismiss();
        }

    }

    @Override
    public void show() {
        super.show();
    }

    public interface ReportListenner {
        void onUninstall();

        void onCancel();


    }
}
