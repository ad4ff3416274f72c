/*
 * Lets a logged-in user change their password. A double-click-guarded tap on tv_btn passes the
 * three raw field values to ChangePwd. ChangePwd validates them locally, showing a dialog and
 * stopping at the first failure, then posts them to Urls.EDITPASSWORD with the common params and
 * the current user's token and customer id. On status 1 it turns off the stored fingerprint flag
 * and shows a success dialog whose confirm button logs out, broadcasts SendEvent("1"), opens
 * LoginActivity and closes this screen. Any other status shows the server's message, and a network
 * failure shows a generic error string.
 */
package com.belsatia.vegetablewholesale.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aries.ui.view.title.TitleBarView;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.vise.xsnow.event.BusManager;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.CommentBean;
import com.belsatia.vegetablewholesale.event.SendEvent;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.PreferencesUtil;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.api.Urls;
import com.belsatia.vegetablewholesale.constant.Constants;
import com.belsatia.vegetablewholesale.constant.Key;

import java.util.Map;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.widget.ClearEditText;

/**
 *
 * 修改密码
 */
public class ChangePWDActivity extends BaseTitleActivity {

    ClearEditText pwdOld;
    ClearEditText pwdNew;
    ClearEditText pwdAgain;
    TextView tvBtn;
    /**
     * Rebuilt on every successful change by showuiDialog.
     */
    UIAlertDialog uiDialog;

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        titleBarView.setTitleMainText("密碼設定");
    }

    @Override
    public void initView(Bundle bundle) {
        pwdOld = findViewById(R.id.pwd_old);
        pwdNew = findViewById(R.id.pwd_new);
        pwdAgain = findViewById(R.id.pwd_again);
        tvBtn = findViewById(R.id.tv_btn);

        tvBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Values are passed untrimmed, so leading and trailing spaces count toward the
                // length and equality checks.
                ChangePwd(pwdOld.getText().toString(), pwdNew.getText().toString(), pwdAgain.getText().toString());
            }
        });
    }

    /**
     * Checks run in a fixed order: old password present, new present, new at least 8 characters,
     * confirmation present, new equal to confirmation. For example, a new password of "abc1234" (7
     * characters) stops at the length check, while "abc12345" passes it.
     */
    private void ChangePwd(String pwdOld, String pwdNew, String pwdAgain) {
        if (TextUtils.isEmpty(pwdOld)) {
            UIDialogUtils.showUIDialog(mContext,"舊密碼輸入不能為空");
            return;
        }
        if (TextUtils.isEmpty(pwdNew)) {
            UIDialogUtils.showUIDialog(mContext,"新密碼輸入不能為空");
            return;
        }
        // String.length counts UTF-16 units, and exactly 8 is accepted.
        if (pwdNew.length()<8) {
            UIDialogUtils.showUIDialog(mContext,"新密碼長度不能小於8位數");
            return;
        }

        if (TextUtils.isEmpty(pwdAgain)) {
            UIDialogUtils.showUIDialog(mContext,"確認密碼不能為空");
            return;
        }
        if (!pwdNew.equals(pwdAgain)){
            UIDialogUtils.showUIDialog(mContext,"新密碼與確認密碼不一致，請重新輸入");
            return;
        }
        showLoading();
        // Common params built by RequestParamsUtils for this endpoint's key; they are added before
        // the form fields.
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.EDITPASSWORD_K);
        // getCurrentUser() is dereferenced for token and customer_id, so a user must be logged in
        // or this throws NullPointerException.
        PostRequest postRequest = ViseHttp.POST(Urls.EDITPASSWORD)
                .addParams(params)
                .addParam("old_password", pwdOld)
                .addParam("password", pwdNew)
                .addParam("confirm", pwdAgain)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("customer_id",UserGlobal.getUserImp().getCurrentUser().customer_id);

        postRequest.request(new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean bean) {
                // Status 1 means the server accepted the change; hideLoading runs after either
                // branch.
                if (bean.getStatus() == 1) {
                    // After a successful change, the value stored under PREF_FINGERPRINT_STATE is
                    // set to false.
                    PreferencesUtil.putBoolean(mContext,Key.PREF_FINGERPRINT_STATE,false);
                    showuiDialog();
                }else {
                    UIDialogUtils.showUIDialog(mContext, bean.getMsg());
                }
                hideLoading();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                hideLoading();
                // errCode and errMsg are not shown; the user always sees the comment_resp_fail
                // string.
                UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
            }
        });
    }

    private void showuiDialog() {
        // The field is cleared first, so the null check below always passes and a fresh dialog is
        // built on each call.
        uiDialog = null;
        if (uiDialog == null) {
            uiDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("修改成功")
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout runs before LoginActivity starts, so the login screen opens
                            // with no current user. The "back" extra and the LOGOUT_CONSTANT
                            // request code are passed to it, and finish then removes this screen
                            // from the stack.
                            UserGlobal.getUserImp().logout();
                            BusManager.getBus().post(new SendEvent("1"));
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            intent.putExtra("back", "1");
                            startActivityForResult(intent, Constants.LOGOUT_CONSTANT);
                            finish();
                        }
                    })
                    .setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary).create().setDimAmount(0.6f);
        }
        uiDialog.show();
    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_change_pwd;
    }
}
