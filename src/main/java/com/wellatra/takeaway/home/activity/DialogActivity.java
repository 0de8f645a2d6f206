/*
 * Shows the upgrade prompt as a dialog-styled activity, launched with an UpdateVO extra. Whether
 * the update is forced decides both the layout and whether closing also broadcasts the close
 * action. A value of 2 always forces it, and 1 forces it only on Wi-Fi. Confirm checks the install
 * permission, starts DownloadApkService with the APK URL and closes the dialog. Back presses and
 * outside touches are ignored, so the buttons are the only way out.
 */
package com.wellatra.takeaway.home.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.common.utils.NetworkUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.home.permission.Permission;
import com.wellatra.takeaway.home.permission.PermissionCallback;
import com.wellatra.takeaway.home.permission.PermissionHelper;
import com.wellatra.takeaway.home.service.DownloadApkService;
import com.wellatra.takeaway.home.vo.UpdateVO;

/*
 * The dialog activity with transparent background, the purpose
 * is to pop up a dialog in front of all activities.
 * 升级
 */
public class DialogActivity extends FragmentActivity {
    public static final int UPDATE_VERSION=1;
    private TextView tv_nativeTitle;    //title
    private TextView tv_nativeContent;  //content
    private TextView btCancel;  // 取消
    private TextView btConfirm; // 确定
    private View  middleLine;   // 中间分割线

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps must not dismiss the prompt, because a forced update leaves only the
        // confirm button.
        setFinishOnTouchOutside(false);
        // The layout must be set before setUpView looks up its views, and setUpData needs those
        // views, so this order is fixed.
        setUpContentView();
        setUpView();
        setUpData();
    }
    protected void setUpContentView(){
        setContentView(R.layout.activity_dialog_common);
    }
    protected void setUpView(){
        tv_nativeTitle=(TextView) findViewById(R.id.tvTitle);
        tv_nativeContent=(TextView) findViewById(R.id.tvContent);
        btCancel=(TextView) findViewById(R.id.btCancel);
        btConfirm=(TextView) findViewById(R.id.btConfirm);
        middleLine=findViewById(R.id.lineVertical);
    }
    protected void setUpData(){
        // A missing type falls back to UPDATE_VERSION, so a launch that carries only the UpdateVO
        // extra still shows the update dialog. Any other type leaves the layout unfilled.
        int type=getIntent().getIntExtra("type", UPDATE_VERSION);
        if(type == 1){ // UPDATE版本
            // 更新版本
            final UpdateVO updateVO = (UpdateVO) getIntent().getSerializableExtra("UpdateVO");
            // Without the payload there is nothing to show or download, so the activity closes at
            // once.
            if (updateVO == null) {
                finish();
                return;
            }
            // The server text can carry a backslash followed by n as two plain characters. Each
            // such pair is turned into a real line break, so the description can span several
            // lines.
            tv_nativeContent.setText(updateVO.description.replace("\\n","\n"));
            // 是否强制更新
            if(updateVO.isForceUp==2||(updateVO.isForceUp==1&&NetworkUtils.isWifiConnected(this))){ // 2: 强制   1：WIFI 0：不强制
                // A forced update (2, or 1 while on Wi-Fi) hides the cancel button and the
                // divider, and confirm takes the full-width background. For example, isForceUp 1
                // on mobile data keeps both buttons.
                middleLine.setVisibility(View.GONE);
                btConfirm.setBackgroundResource(R.drawable.bt_common_dialog_all);
                btCancel.setVisibility(View.GONE);
            }
            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(updateVO.isForceUp == 2){
                        sendBroadcast(new Intent().setAction("com.wellatra.saas.close.activity"));
                    }else if(updateVO.isForceUp == 1 && NetworkUtils.isWifiConnected(DialogActivity.this)){
                        sendBroadcast(new Intent().setAction("com.wellatra.saas.close.activity"));
                    }
                    finish();
                }
            });
            btConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkPermissionWithInstall(updateVO);
                }
            });
        }

    }
    /**
     * Passes updateVO.url to DownloadApkService under the key downloadUrl, then closes the dialog
     * straight away instead of waiting for the download.
     */
    public void startDownloadApk(UpdateVO updateVO){
        Intent serviceIntent = new Intent(this, DownloadApkService.class);
        serviceIntent.putExtra("downloadUrl", updateVO.url);
        startService(serviceIntent);
        finishUpdateDialog(updateVO);
    }
    /**
     * Broadcasts the close action only for a forced update, using the same rule as the layout, and
     * then finishes.
     */
    public void finishUpdateDialog(UpdateVO updateVO){
        if(updateVO.isForceUp == 2){
            sendBroadcast(new Intent().setAction("com.wellatra.saas.close.activity"));
        }else if(updateVO.isForceUp == 1 && NetworkUtils.isWifiConnected(DialogActivity.this)){
            sendBroadcast(new Intent().setAction("com.wellatra.saas.close.activity"));
        }
        finish();
    }

    /**
     * check permision
     * if permission granted ,call install method;
     * if permission failed,finish activity,update failed
     */
    private void checkPermissionWithInstall(final UpdateVO updateVO) {
        // From Android 8.0 on, installing an APK needs the install-unknown-apps permission, so it
        // is checked first. If the request is denied, a toast is shown and the dialog closes
        // without downloading. Older versions download directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上
            boolean isCanInstall = getPackageManager().canRequestPackageInstalls();
            if (isCanInstall) {
                startDownloadApk(updateVO);
            } else {
                //去请求安装包权限
                PermissionHelper.requestPermission(this, new PermissionCallback() {
                    @Override
                    public void requestSuccess(Permission permission) {
                        startDownloadApk(updateVO);
                    }

                    @Override
                    public void requestFailed(Permission permission) {
                        Toast.makeText(DialogActivity.this, "请求安装权限失败,更新失败", Toast.LENGTH_LONG).show();
                        finishUpdateDialog(updateVO);
                    }
                }, "android.permission.REQUEST_INSTALL_PACKAGES");
            }
        } else {
            startDownloadApk(updateVO);
        }
    }
    /**
     * Left empty so that the back key cannot dismiss the prompt.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, R.anim.dialog_activity_exit);
    }
}
