/*
 * Checks the server for a newer app version and takes the user through download and install.
 * checkUpdate queries the version API and, if a new version exists, shows an upgrade dialog whose
 * positive button calls downloadAndInstall. That method reuses an APK already in the APK directory
 * or downloads it behind a loading dialog. verifyDownloadedApk then checks the file's ETag before
 * offering installation. installApk obtains the install permission where the platform requires it,
 * and startInstallIntent hands the file to the system installer.
 */
package com.mimeria.myxx.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.mimeria.download.Downloader;
import com.mimeria.download.EmptyDownloadListener;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.UpgradeDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.VersionResult;

import java.io.File;
import java.io.IOException;

public class UpdateManager {

    /**
     * Called only when the version check returns status 200. Network failures and other status
     * codes never reach it.
     */
    public interface OnUpdateCheckListener {
        /** @param hasNewVersionOnServer 检查到新版本时为true */
        void onResult(boolean hasNewVersionOnServer);
    }

    public static void checkUpdate(Context context, @Nullable OnUpdateCheckListener onUpdateCheckListener) {
        ApiClient.checkVersion().enqueue(new retrofit2.Callback<ApiResponse<VersionResult>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<VersionResult>> call, retrofit2.Response<ApiResponse<VersionResult>> response) {
                // Any code from checkResponse other than 200 ends the callback with no dialog and
                // no listener call.
                int sc = ApiResponseUtil.checkResponse(response);
                if (sc == 200) {
                    VersionResult result = response.body().getData();
                    if (result.hasNewVersion) {
                        UpgradeDialog dialog = new UpgradeDialog(context);
                        dialog.bindVersion(result)
                                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int which) {
                                        if (which == Dialog.BUTTON_POSITIVE) {
                                            // Only the positive button starts the download.
                                            downloadAndInstall(context, result.versionInfo.channel);
                                        }
                                    }
                                });
                        ToastUtil.showDialog(dialog);
                    }

                    // Runs after any dialog has been shown. It passes false when the server
                    // reports no newer version.
                    if (onUpdateCheckListener != null) {
                        onUpdateCheckListener.onResult(result.hasNewVersion);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<VersionResult>> call, Throwable t) {
                // A network failure only shows a toast. The listener is not called, so a caller
                // waiting on it never gets a result.
                ToastUtil.showToastResDuration(context, R.string.network_error, Toast.LENGTH_LONG);
            }
        });
    }

    private static void downloadAndInstall(Context context, VersionResult.VersionChannel versionInfo) {
        // The server url path is used as the file name inside the APK directory and, through
        // ServerUrls.resolveSoftPath, as the download address.
        File dir = StorageUtils.getApkDir();
        File file = new File(dir.getPath(), versionInfo.url);
        // Any file whose canonical path falls outside the APK directory ends the update silently.
        if (!isInsideDir(dir, file)) {
            return;
        }

        // An APK left by an earlier run is verified instead of downloaded again.
        // verifyDownloadedApk deletes it and starts a new download if its ETag does not match.
        if (FileUtils.isFile(file)) {
            verifyDownloadedApk(file, versionInfo, context);
            return;
        }

        final LoadingDialog loadingDialog = new LoadingDialog(context);
        // The loading dialog cannot be cancelled, so the user cannot dismiss it during the
        // download. It appears only once onStart fires.
        loadingDialog.setCancelable(false);

        String url = ServerUrls.resolveSoftPath(versionInfo.url);

        Downloader.download(url, file.getPath(), new EmptyDownloadListener() {
            @Override
            public void onStart(String id) {
                loadingDialog.setMessage(context.getString(R.string.app_downloading));
                ToastUtil.showDialog(loadingDialog);
            }

            @Override
            public void onSuccess(String id, File file) {
                ToastUtil.dismissDialog(loadingDialog);
                // On an ETag mismatch the downloaded file is deleted without any message to the
                // user.
                if (EtagChecker.verifyFileEtag(versionInfo.etag, file)) {
                    verifyDownloadedApk(file, versionInfo, context);
                } else {
                    FileUtils.deleteFile(file);
                }
            }

            @Override
            public void onFailure(String id) {
                // A failed download only closes the loading dialog. No retry or message follows.
                ToastUtil.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the comparison. Appending
     * the separator stops a sibling directory that shares the prefix: with dir /data/apk,
     * /data/apkx/a.apk fails while /data/apk/a.apk passes. An IOException from either path counts
     * as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean verifyDownloadedApk(File file, VersionResult.VersionChannel versionInfo, Context context) {
        GeneralDialog dialog = new GeneralDialog(context);

        if (EtagChecker.verifyFileEtag(versionInfo.etag, file)) {
            dialog.setTitleRes(R.string.app_download_success);
        } else {
            // 删除并重新下载更新包
            boolean deleted = FileUtils.deleteFile(file);
            // A retry happens only after a successful delete; the new call then downloads because
            // the file is gone. If the delete fails, the update stops here, so it cannot loop
            // re-verifying a file it cannot remove.
            if (deleted) {
                downloadAndInstall(context, versionInfo);
            }
            return false;
        }

        // Installation waits for the user's positive answer in the download-success dialog.
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                if (which == Dialog.BUTTON_POSITIVE) {
                    installApk(context, file);
                }
            }
        });

        ToastUtil.showDialog(dialog);
        return true;
    }

    private static void installApk(Context context, File file) {
        // From Android 8.0 the app needs the user's permission to install packages.
        // canRequestPackageInstalls reports whether that permission is already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = context.getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                startInstallIntent(context, file);
            } else {
                // On this path context must be an Activity, because of the cast. RxPermissions
                // asks at runtime. If the user refuses, the unknown-sources settings screen opens
                // with request code 0x1248, and the result goes to the Activity.
                new RxPermissions((Activity) context)
                        .request(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES})
                        .subscribe((Consumer<Boolean>) granted -> {
                            if (granted) {
                                startInstallIntent(context, file);
                            } else {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                ((Activity) context).startActivityForResult(intent, 0x1248);
                            }
                        });
            }
        } else {
            startInstallIntent(context, file);
        }
    }

    private static void startInstallIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 通过FileProvider创建一个content类型的Uri
            Uri uri = FileProvider.getUriForFile(AppContext.getInstance().getApplicationContext(), "com.mimeria.myxx.FileProvider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);

    }

}
