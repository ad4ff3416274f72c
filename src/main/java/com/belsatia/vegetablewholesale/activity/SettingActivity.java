/*
 * Settings screen with two rows: one opens VersionActivity, the other asks for confirmation and
 * then logs the user out. The title bar's left button sets result code 10101 with extra back=0
 * before finishing. Confirming logout clears the session through UserGlobal, posts SendEvent("1")
 * on the bus, starts LoginActivity with back=1 and then finishes this screen.
 */
package com.belsatia.vegetablewholesale.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.aries.ui.view.title.TitleBarView;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.vise.xsnow.event.BusManager;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.event.SendEvent;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.constant.Constants;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;

public class SettingActivity extends BaseTitleActivity {

    private LinearLayout ll_version,ll_logOut;

    /**
     * Holds the most recent logout dialog; showLogoutDialog replaces it on every call.
     */
    UIAlertDialog logoutDialog;
    @Override
    public int getContentLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {

        titleBar.setTitleMainText("設定")
                .setOnLeftTextClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("back","0");
                        setResult(10101,intent);
                        finish();
                    }
                });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ll_version = findViewById(R.id.ll_version);
        ll_logOut = findViewById(R.id.ll_logOut);
        ll_version.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, VersionActivity.class);
                startActivity(intent);
            }
        });
        ll_logOut.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //登出
                showLogoutDialog();
            }
        });
    }

    private void showLogoutDialog() {
        //登出对话框
        logoutDialog = null;
        if (logoutDialog == null) {
            logoutDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("退出登錄？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The session is cleared before the bus event is posted, so
                            // subscribers handling SendEvent("1") already see the logged-out
                            // state.
                            UserGlobal.getUserImp().logout();
                            BusManager.getBus().post(new SendEvent("1"));
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("back","1");
                            startActivityForResult(intent, Constants.LOGOUT_CONSTANT);
                            // Finishing right after starting LoginActivity removes this settings
                            // screen from the back stack.
                            finish();
                        }
                    }).setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary).create().setDimAmount(0.6f);


        }
        logoutDialog.show();
    }
}
