/*
 * Shows an update prompt and, once confirmed, downloads a new APK through the system
 * DownloadManager and then hands it to the package installer. The yes button has two modes chosen
 * by isdownload: the first tap calls download(), which enqueues the request and starts a Timer
 * that calls queryProgress() every second. queryProgress() runs on the Timer thread, so it only
 * posts messages to mHandler, which updates the views on the main thread. A progress of 100
 * cancels the timer and flips the button into install mode, while a failed status cancels it and
 * leaves the activity in download mode. Storage permission is requested in onCreate, and the Timer
 * is cancelled in onDestroy.
 */
package com.rentetor.bridge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class UpGradeActivity extends Activity {
    private String TAG = "UpGradeActivity";
    private TextView uniu_upload_title;//标题
    private TextView uniu_upload_content;//内容
    private Button unium_upload_btn_cancle;//取消
    private Button unium_upload_btn_yes;
    private LinearLayout ll_context;//正文
    private ProgressBar pb;//进度条
    private TextView text_progress;
    private TextView fileName;//保存的文件名
    /**
     * Selects what the yes button does: true calls download(), false calls install(); only the
     * 100% branch of mHandler sets it to false.
     */
    private boolean isdownload = true;
    private String UpdataUrl;//下载地址
    private String downloadPath;//文件保存地址
    /**
     * Reused by every queryProgress() call, which sets its id filter each time before querying.
     */
    private DownloadManager.Query query;//下载管理类对象
    private Timer timer;//计时器
    private TimerTask timerTask;//定时任务
    private DownloadManager dManager;//下载管理器
    /**
     * Download ID returned by enqueue(); queryProgress() filters on it so only this download's row
     * is read.
     */
    private long refernece;//当前下载任务的Reference ID

    private static final String SELF = "self";
    private static final String PROGRESS = "progress";
    private static final int REQUEST_CODE_PERMISSION= 153;

    private String ACTION_INSTALL = "com.example.work.INSTALL_APK";
    /**
     * Created on the main thread, so it handles messages there; the Timer thread can therefore
     * report progress without touching views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 0 carries a percentage in the PROGRESS bundle key and is sent on every
                // poll.
                case 0:
                    Log.e(TAG,"UPDATE_PROGRESS");
                    int proces = msg.getData().getInt(PROGRESS);
                    pb.setProgress(proces);
                    text_progress.setText(proces+"%");
                    // Only a status of STATUS_SUCCESSFUL gives 100 (see queryProgress), so this
                    // branch stops polling and turns the button into the install action.
                    if (proces==100){
                        timer.cancel();
                        ll_context.setVisibility(View.GONE);
                        uniu_upload_content.setVisibility(View.VISIBLE);
                        isdownload=false;
                        uniu_upload_content.setText("下载完成");
                        unium_upload_btn_yes.setClickable(true);
                        unium_upload_btn_yes.setText("去安装");
                    }
                    break;
                // What 1 is sent after the progress message when the status is STATUS_FAILED;
                // isdownload stays true, so the next tap on the button starts download() again.
                case 1:
                    timer.cancel();
                    ll_context.setVisibility(View.GONE);
                    uniu_upload_content.setVisibility(View.VISIBLE);
                    uniu_upload_content.setText("下载失败");
                    unium_upload_btn_yes.setClickable(true);
                    unium_upload_btn_yes.setText("确定");
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime, so the resources must exist in the
        // host package under exactly these names.
        setContentView(getResources().getIdentifier("uniu_download", "layout", getPackageName()));
        uniu_upload_title = findViewById(getResources().getIdentifier("uniu_upload_title", "id", getPackageName()));
        uniu_upload_content = findViewById(getResources().getIdentifier("uniu_upload_content", "id", getPackageName()));
        unium_upload_btn_cancle = findViewById(getResources().getIdentifier("unium_upload_btn_cancle", "id", getPackageName()));
        unium_upload_btn_yes = findViewById(getResources().getIdentifier("unium_upload_btn_yes", "id", getPackageName()));
        ll_context = findViewById(getResources().getIdentifier("ll_content", "id", getPackageName()));
        pb = findViewById(getResources().getIdentifier("pb_update", "id", getPackageName()));
        text_progress = findViewById(getResources().getIdentifier("text_progress", "id", getPackageName()));
        fileName = findViewById(getResources().getIdentifier("file_name", "id", getPackageName()));
        // The caller must put the download address in the "UpdataUrl" extra; it is only read
        // later, when download() parses it.
        UpdataUrl = getIntent().getExtras().getString("UpdataUrl");
        // Initial state: the progress area is hidden, the prompt text is shown, and isdownload is
        // true, so the first tap starts a download.
        ll_context.setVisibility(View.GONE);
        uniu_upload_title.setText("提示");
        uniu_upload_content.setVisibility(View.VISIBLE);
        unium_upload_btn_yes.setText("确定");
        isdownload=true;

        unium_upload_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isdownload) {
                    download();
                } else {
                    install();
                }
            }
        });
        unium_upload_btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity alone would leave the rest of the app running; killing
                // the process ends the whole app when the user declines the update.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        // The storage permission asked for depends on the platform level: READ_EXTERNAL_STORAGE on
        // Android 10 and later, WRITE_EXTERNAL_STORAGE below it.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
            String permission =  Manifest.permission.READ_EXTERNAL_STORAGE;// Android10及以上检查读取存储权限
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE_PERMISSION);
            }
        }else {
            String permission =  Manifest.permission.WRITE_EXTERNAL_STORAGE;// 版本小于Android10的检查存储权限
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE_PERMISSION);
            }
        }
    }
    /**
     * 下载apk
     */
    private void download() {
        Log.e(TAG,"前往下载"+UpdataUrl);
        query = new DownloadManager.Query();
        String state = Environment.getExternalStorageState();
        // Nothing happens, not even a message, when external storage is not mounted; the button
        // stays as it was.
        if (state.equals(Environment.MEDIA_MOUNTED)) {//检查SD卡是否存在
            unium_upload_btn_yes.setText("下载中");
            unium_upload_btn_yes.setClickable(false);
            uniu_upload_content.setVisibility(View.GONE);
            ll_context.setVisibility(View.VISIBLE);
            // A fresh Timer and task are built on every call because a cancelled Timer cannot be
            // scheduled again.
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    queryProgress();
                }
            };
            // The same path is rebuilt in install(); it has to match the relative destination
            // given to setDestinationInExternalPublicDir below.
            downloadPath= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/xinwu/xinwu.apk";
            String folder =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/xinwu";
            File file = new File(downloadPath);
            File fold = new File(folder);
            if (!fold.exists()) {
                fold.mkdirs();
            }
            // A copy left over from an earlier run is removed, so install(), which only checks
            // that the file exists, cannot find an old file while the new one is still
            // downloading.
            if (file.exists()){
                file.delete();
            }
            //准备下载环境
            dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

            //Android requires us to use a Uri
            Uri resource = Uri.parse(UpdataUrl);

            //创建下载Request对象
            DownloadManager.Request request = new DownloadManager.Request(resource);

            //配置Request对象
            //2-3.设置下载文件保存的路径和文件名
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "xinwu/xinwu.apk");
            //2-4.设置在通知栏中显示下载内容
            request.setDescription("心舞新版本下载");
            //2-5.设置在通知栏中显示进度条样式和状态
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);//请注意：添加这一项配置，相当于是配置：显示下载通知栏
            //2-6.设置下载文件的类型  2-6.
            request.setMimeType("application/vnd.android.package-archive");
            //设置更改扫描媒体的文件状态
            request.allowScanningByMediaScanner();

            //显示下载管理器UI
            request.setVisibleInDownloadsUi(true);

            //3.添加请求到下载列表，使下载开始
            refernece = dManager.enqueue(request);
            //开始计时器开始查询下载进度
            timer.schedule(timerTask, 0, 1000);//间隔1S
        }
    }

    /**
     * 查询进度
     */
    private void queryProgress() {
        // Guards against a run before download() has obtained the DownloadManager.
        if (dManager==null){
            return;
        }
        //查询进度
        Cursor cursor = dManager.query(query.setFilterById(refernece));
        if (cursor != null && cursor.moveToFirst()) {
            int bytesDownload = cursor.getInt(cursor.getColumnIndex("bytes_so_far"));//已经下载的大小
            int bytesTotal = cursor.getInt(cursor.getColumnIndex("total_size"));//下载文件的总大小
            int status = cursor.getInt(cursor.getColumnIndex("status"));//下载状态

            // Success forces 100 even if the byte counts disagree; otherwise it is a percentage.
            // For example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. The 100l makes
            // the multiplication long, so a file over about 21 MB cannot overflow int. An unknown
            // total (0 or less) gives 0.
            int progress = status == DownloadManager.STATUS_SUCCESSFUL ? 100
                    : bytesTotal > 0 ? (int) ((bytesDownload * 100l) / bytesTotal) : 0;
            Log.e(TAG, "bytesDownload=" + bytesDownload + ";bytesTotal= " +bytesTotal );
            Log.e(TAG, "progress=" +progress );
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt(PROGRESS, progress);
            message.setData(bundle);
            message.what = 0;
            mHandler.sendMessage(message);
            // The progress message is sent first, so on failure the handler receives a normal
            // update and then the failure message.
            if (status == DownloadManager.STATUS_FAILED) {
                mHandler.sendEmptyMessage(1);
            }
        }
        // The cursor is closed on every poll, whether or not it had a row.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 安装apk
     */
    private void install() {
        Log.e(TAG,"前往安装");
       // Rebuilds the path download() used rather than reading the downloadPath field, so it also
       // works when download() did not run in this instance.
       String downloadPath= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath()+"/xinwu/xinwu.apk";
        File file=new File(downloadPath);
        if (file.exists()){
            Log.e(TAG,"前往安装"+downloadPath);
            Uri fileUri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //关联包名和其provider，确定提供的是谁的provider
            fileUri= FileProvider.getUriForFile(this,/*应用程序的包名*/getPackageName()+".fileprovider",file);
            intent.setDataAndType(fileUri,
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }else{
            Toast.makeText(this,"文件不存在，请重新下载",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the Timer thread from querying and posting to a destroyed
        // activity; timer is null if no download was started.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "--------" + requestCode + "--resultCode" + resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is compared; the grant results themselves are not examined.
        if (requestCode != REQUEST_CODE_PERMISSION) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    /**
     * Explains that a permission is missing; the positive button leads to the app's system
     * settings page, and the negative button only closes the dialog.
     */
    private void showTipsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示信息")
                .setMessage("当前应用缺少必要权限，该功能暂时无法使用。" +
                        "如若需要，请单击【确定】按钮前往设置中心进行权限授权。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                }).show();
    }
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" scheme tells the details screen which app to open.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
