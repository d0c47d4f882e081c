/*
 * Checks for a newer app version off the main thread and then offers to download it.
 * doInBackground fetches the version list, parses its first entry and passes that entry on only
 * when its verCode is greater than the installed version code; an empty reply or any exception
 * yields null instead. onPostExecute then shows an update dialog on the main thread, and the
 * dialog's positive button hands the package download to the system DownloadManager.
 */
package cn.pelmeto.longyi.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.Utility;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查新版本：读取服务器版本文件appupdate.txt（[{"verCode":..,"verName":..,"apkname":..}]），
 * 版本号大于本机时提示下载
 */
public class CheckNewestVersionAsyncTask extends AsyncTask<Void, Void, JSONObject> {
    private Activity mActivity;

    public CheckNewestVersionAsyncTask(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            StringBuilder newVerJSON = Utility.post_to_server(null);
            // A null or empty reply leaves nothing to compare, so the check ends and no dialog
            // appears.
            if (newVerJSON == null || newVerJSON.length() == 0)
                return null;
            JSONArray array = new JSONArray(newVerJSON.toString());
            if (array.length() == 0)
                return null;
            JSONObject obj = array.getJSONObject(0);
            // verCode arrives as a string and is parsed as an integer. For example, a server value
            // of 12 against installed 11 returns the object, while 11 or lower falls through to
            // null; a non-numeric value throws and is caught below.
            if (Integer.parseInt(obj.getString("verCode")) > Utility.getVerCode(mActivity))
                return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject newVersion) {
        // No dialog is built when there is no newer version or when the activity is already
        // finishing, because the dialog needs a live activity window.
        if (newVersion == null || mActivity.isFinishing())
            return;
        // The message is filled with the new version name first and the installed version name
        // second.
        String message = mActivity.getString(R.string.version_new,
                newVersion.optString("verName"), Utility.getVerName(mActivity));
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.version_title)
                .setMessage(message)
                .setPositiveButton(R.string.version_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downloadApk();
                    }
                })
                .setNegativeButton(R.string.version_later, null)
                .show();
    }

    /** 交给系统下载管理器下载安装包到公共下载目录 */
    private void downloadApk() {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(Utility.serverUrl(Utility.UPDATESOFTADDRESS)));
        request.setTitle(mActivity.getString(R.string.app_name));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file always lands as longyi.apk in the public Downloads directory, and its
        // notification stays visible after the download completes.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "longyi.apk");
        DownloadManager manager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(mActivity, R.string.version_downloading, Toast.LENGTH_SHORT).show();
    }
}
