/*
 * Shows a form for editing the signed-in user's name, email and phone, prefilled from the
 * launching intent's "name", "email" and "phone" extras. Tapping the button copies the trimmed
 * field text into the name, email and phone fields, and then upData posts them along with the
 * current user's customer_id and token. A reply with status 1 opens a confirmation dialog whose
 * button closes the screen. Any other status shows the server message, and a network failure shows
 * a generic failure string.
 */
package com.belsatia.vegetablewholesale.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aries.ui.helper.navigation.KeyboardHelper;
import com.aries.ui.view.title.TitleBarView;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.CommentBean;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.api.Urls;

import java.util.Map;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;

/**
 * Description: <編輯個人資料頁面><br>
 */
public class EditUserDataActivity extends BaseTitleActivity implements KeyboardHelper.OnKeyboardVisibilityChangedListener{

    private EditText etName;
    private EditText etEmail;
    private EditText etPhone;
    private TextView tvBtn;

    /**
     * These hold the values loaded from the intent, and each submit overwrites them with the
     * trimmed input. upData reads them, so they must be refreshed before it runs.
     */
    String name = "";
    String email = "";
    String phone = "";

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("編輯資料");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etName = findViewById(R.id.et_name);
        etEmail = findViewById(R.id.et_email);
        etPhone = findViewById(R.id.et_phone);
        tvBtn = findViewById(R.id.tv_btn);

        // Each extra is cast to String, so a missing extra gives null here.
        name = (String) getIntent().getSerializableExtra("name");
        email = (String) getIntent().getSerializableExtra("email");
        phone = (String) getIntent().getSerializableExtra("phone");
        etName.setText(name);
        etEmail.setText(email);
        etPhone.setText(phone);

        tvBtn.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                name = etName.getText().toString().trim();
                email = etEmail.getText().toString().trim();
                phone = etPhone.getText().toString().trim();
                upData();
            }
        });
    }

    /**
     * Builds the request from the shared common parameters for the edit-account key, then adds the
     * account identity and the three edited values. The loading indicator shown here is hidden on
     * both the success and failure paths.
     */
    private void upData() {
        showLoading();
        Map<String, String> param = RequestParamsUtils.getCommonParams(RequestParamsUtils.EDITACCOUNT_K);
        ViseHttp.POST(Urls.EDITACCOUNT)
                .addParams(param)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("name", name)
                .addParam("email", email)
                .addParam("telephone", phone)
                .request(new ACallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean data) {
                        // Status 1 means the edit was accepted; otherwise the message from the
                        // server is displayed as it is.
                        if(data.getStatus() == 1) {
                            showEditSuccessDialog();
                        } else {
                            UIDialogUtils.showUIDialog(mContext, data.getMsg());
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext,getString(R.string.comment_resp_fail));
                    }
                });
    }

    UIAlertDialog uiAlertDialog;

    /**
     * The field is cleared first, so a new dialog is built on every call. Confirming it finishes
     * this activity and returns to the previous screen.
     */
    private void showEditSuccessDialog() {
        uiAlertDialog = null;
        if (null == uiAlertDialog) {
            uiAlertDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("編輯資料成功")

                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary)
                    .create();
            // Dims the background behind the dialog to 60 percent.
            uiAlertDialog.setDimAmount(0.6F);
        }
        uiAlertDialog.show();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_edit_user_data;
    }

    @Override
    public boolean onKeyboardVisibilityChanged(Activity activity, boolean keyboardVisible, int windowBottom, int rootBottom) {
        return false;
    }
}
