/*
 * Splash screen that waits two seconds after each resume, then picks the first real screen and
 * closes itself. A session found through db.islogin() leads to the main screen, unless the saved
 * LoginTime is more than seven days old; in that case the session and all preferences are dropped.
 * A stored nonzero OperatorID leads to the sales screen, and anything else goes to login.
 */
package cn.pelmeto.longyi;

import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;

import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.ui.DefaultActivity;
import cn.pelmeto.longyi.ui.DefaultSaleActivity;
import cn.pelmeto.longyi.ui.LoginActivity;

public class StartupActivity extends BaseActivity {

    ImageView mStartupImageView;
    private static final long DURATION_SHOW_SPLASH_IAMGE = 2000;
    private Handler mHandler = new Handler();
    private Runnable mShowStartupImageRunnable = new Runnable() {
        @Override
        public void run() {
            showStartupImage();
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_startup;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.postDelayed(mShowStartupImageRunnable, DURATION_SHOW_SPLASH_IAMGE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Taken back so that only the resumed splash screen moves on.
        mHandler.removeCallbacks(mShowStartupImageRunnable);
    }

    private void showStartupImage() {

        slide2NextActivity();

    }


    private void slide2NextActivity() {
        Intent intent = new Intent();
        if(db.islogin() >0) {
            long current = System.currentTimeMillis();
            long preLoginTime = AppContext.get("LoginTime", 0l);
            //退出登录的时间间隔大于7天必须重新输入用户名和密码登录
            if((current - preLoginTime) > 7*24*3600*1000){
                db.safeexit();
                AppContext.clear();
                intent.setClass(StartupActivity.this, LoginActivity.class);
            }else {
                AppContext.set("LoginTime", current);
                intent.setClass(StartupActivity.this, DefaultActivity.class);
            }
        }else if(AppContext.get("OperatorID", 0)!=0){
            intent.setClass(StartupActivity.this, DefaultSaleActivity.class);
        }else {
            intent.setClass(StartupActivity.this, LoginActivity.class);
        }
        startActivity(intent);
        // Finishing keeps the splash out of the back stack.
        finish();
    }

}
