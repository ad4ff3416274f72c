/*
 * Contact form: a double-click-guarded tap on tv_btn reads five trimmed fields and passes them to
 * upData. upData requires name, phone, email and address, then posts them with the message text
 * and the common params to Urls.REGIST. On status 1 a confirmation dialog is shown, and its button
 * closes the screen. Any other status shows the server's message, and a network failure shows a
 * generic error string. The keyboard visibility callback only returns false.
 */
package com.belsatia.vegetablewholesale.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aries.ui.helper.navigation.KeyboardHelper;
import com.aries.ui.view.title.TitleBarView;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.request.PostRequest;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.CommentBean;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.api.Urls;

import java.util.Map;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.widget.ClearEditText;

/**
 *
 * 聯絡我們
 */
public class ContactUsActivity extends BaseTitleActivity implements KeyboardHelper.OnKeyboardVisibilityChangedListener {



    private TextView tvCusName;
    /**
     * Entry fields read on submit; the tv fields next to them are only looked up in initView.
     */
    private ClearEditText etName;
    private TextView tvPhone;
    private ClearEditText etPhone;
    private TextView tvEmail;
    private ClearEditText etEmail;
    private TextView tvAddress;
    private ClearEditText etAddress;
    /**
     * The free-text message; it is the only field upData does not require.
     */
    private ClearEditText etContent;
    private TextView tvBtn;
    UIAlertDialog dialog = null;

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("聯絡我們");
    }

    @Override
    public void initView(Bundle bundle) {
        tvCusName = findViewById(R.id.tv_cusName);
        etName = findViewById(R.id.et_name);
        tvPhone = findViewById(R.id.tv_phone);
        etPhone = findViewById(R.id.et_phone);
        tvEmail = findViewById(R.id.tv_email);
        etEmail = findViewById(R.id.et_email);
        tvAddress = findViewById(R.id.tv_address);
        etAddress = findViewById(R.id.et_address);
        etContent = findViewById(R.id.et_content);
        tvBtn = findViewById(R.id.tv_btn);


        tvBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Trimming means input made only of spaces counts as empty; for example "  " fails
                // the name check.
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                String content = etContent.getText().toString().trim();

                upData(name, phone, email, address, content);
            }
        });
    }

    //聯絡用戶數據上傳
    private void upData(String name, String phone, String email, String address, String content) {
        // Checks stop at the first empty field in the order name, phone, email, address, each with
        // its own prompt. An empty message is still sent, as "".
        if (TextUtils.isEmpty(name)) {
            UIDialogUtils.showUIDialog(mContext,"輸入姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            UIDialogUtils.showUIDialog(mContext,"輸入電話");
            return;
        }
        if (TextUtils.isEmpty(email)) {
            UIDialogUtils.showUIDialog(mContext,"輸入郵箱");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            UIDialogUtils.showUIDialog(mContext,"輸入地址");
            return;
        }

        showLoading();
        // Common params built for the REGIST_K key and added before the form fields.
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.REGIST_K);

        // Form field names differ from the UI labels: phone is sent as "telephone" and the message
        // content as "message".
        PostRequest postRequest = ViseHttp.POST(Urls.REGIST)
                .addParams(params)
                .addParam("email", email)
                .addParam("telephone", phone)
                .addParam("address", address)
                .addParam("message", content)
                .addParam("name",name);

        postRequest.request(new ACallback<CommentBean>() {
            @Override
            public void onSuccess(CommentBean commentBean) {
                // Only status 1 opens the success dialog; hideLoading runs after either branch.
                if (commentBean.getStatus() == 1) {
                    showdialog();
                }else {
                    UIDialogUtils.showUIDialog(mContext,commentBean.getMsg());
                }
                hideLoading();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // errCode and errMsg are dropped; the user sees the comment_resp_fail string.
                hideLoading();
                UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
            }
        });


    }

    //提交成功彈出窗口
    private void showdialog() {
        // Cleared before the check, so a new dialog is built each time the form is submitted.
        dialog = null;
        if (dialog == null) {
            dialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("你已成功聯絡我們，我們會盡快與你聯絡")
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing the activity after confirmation returns the user to the
                            // previous screen.
                            finish();
                        }
                    })
                    .setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary).create().setDimAmount(0.6f);
        }
        dialog.show();


    }


    /**
     * Returns false and does nothing else.
     */
    @Override
    public boolean onKeyboardVisibilityChanged(Activity activity, boolean visible, int keyboardHeight, int activityHeight) {
        return false;
    }



    @Override
    public int getContentLayout() {
        return R.layout.activity_contact_us;
    }
}
