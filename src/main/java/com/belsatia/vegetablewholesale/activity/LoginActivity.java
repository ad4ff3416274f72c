/*
 * Signs the user in with an account and password, either typed or recalled from earlier successful
 * logins, or by fingerprint using the credentials stored at the last success. doLogin calls the
 * shared user service. On a "1" reply it stores the credentials in preferences, rewrites the saved
 * account list with this account first, posts SendEvent("1"), opens MainActivity and closes
 * itself. The launching intent may carry "type" and "login_id". With no type, leaving through the
 * title bar's left text or the back key posts SendEvent("10"), and login_id selects a saved
 * account to prefill.
 */
package com.belsatia.vegetablewholesale.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aries.ui.view.title.TitleBarView;
import com.vise.xsnow.event.BusManager;
import com.belsatia.vegetablewholesale.MainActivity;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.entity.AccountBean;
import com.belsatia.vegetablewholesale.event.SendEvent;
import com.belsatia.vegetablewholesale.user.LoginBack;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.user.UserServerImp;
import com.belsatia.vegetablewholesale.utils.DataUtils;
import com.belsatia.vegetablewholesale.utils.FingerprintUtils;
import com.belsatia.vegetablewholesale.utils.PreferencesUtil;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.widget.FingerprintDialog;
import com.belsatia.vegetablewholesale.constant.Key;

import java.util.ArrayList;
import java.util.List;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.manager.GlideManager;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.utils.ToastUtil;
import tech.com.commoncore.widget.ClearEditText;

/**
 * Description: <登入頁面><br>
 */
public class LoginActivity extends BaseTitleActivity {


    ClearEditText mEtUser;
    ImageView login_img;
    ClearEditText mEtPassword;
    ImageView mIvEye;
    TextView mTvLogin;
    TextView tv_fingerprint;

    TextView tvContact;
    TextView tvKnow;

    /**
     * Holds the saved accounts read at start-up under the "account" key; doLogin merges them into
     * the rewritten list.
     */
    private List<AccountBean> mList = new ArrayList<>();
    String account="";
    String password="";
    /**
     * Tracks whether the password is shown as plain text; the eye icon toggles it.
     */
    private boolean mIsShowPassword = false;
    String login_id = "";
    String type = "";

    @Override
    public void beforeSetContentView() {
        super.beforeSetContentView();
        // Read before the layout is set so both back handlers can test it; null or empty means no
        // type was passed.
        type = (String) getIntent().getSerializableExtra("type");

    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("登入")
                .setOnLeftTextClickListener(new OnNoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // Posts the "10" event only when no type was supplied, then closes the
                        // screen in either case.
                        if(TextUtils.isEmpty(type)) {
                            BusManager.getBus().post(new SendEvent("10"));
                        }
                        finish();
                    }
                }).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mEtUser = findViewById(R.id.et_user);
        login_img = findViewById(R.id.login_img);
        mEtPassword = findViewById(R.id.et_password);
        mIvEye = findViewById(R.id.iv_eye);
        mTvLogin = findViewById(R.id.tv_login);
        tv_fingerprint = findViewById(R.id.tv_fingerprint);

        tvContact = findViewById(R.id.tv_contact);
        tvKnow = findViewById(R.id.tv_know);
        login_id = (String) getIntent().getSerializableExtra("login_id");
        GlideManager.loadRoundImg( getResources().getDrawable(R.mipmap.logo),login_img);
        onClick();
        // Prefills both fields from the saved entry whose id equals login_id. With no login_id
        // nothing is filled in, and if several entries matched, the last one would win.
        mList = DataUtils.readInfo(mContext, "account");
        for(int i=0;i<mList.size();i++){
            if(!TextUtils.isEmpty(login_id)){
                if(login_id.equals(mList.get(i).getId())){
                    mEtUser.setText(mList.get(i).getAccount());
                    mEtPassword.setText(mList.get(i).getPw());
                }
            }
        }

    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_login;
    }


    private void onClick(){

        mIvEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordStatus();
            }
        });

        mTvLogin.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                account = mEtUser.getText().toString().trim();
                password = mEtPassword.getText().toString().trim();
                // Both fields must be non-empty after trimming. Each failure shows its own dialog
                // and stops before any request is sent.
                if(TextUtils.isEmpty(account)) {
                    UIDialogUtils.showUIDialog(mContext,"賬號不能為空");
                    return;
                }
                if(TextUtils.isEmpty(password)) {
                    UIDialogUtils.showUIDialog(mContext,"密碼不能為空");
                    return;
                }

                doLogin(account, password);

            }
        });

        tv_fingerprint.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Fingerprint login needs the switch stored by the fingerprint settings screen,
                // plus a non-empty saved user name and password. Only doLogin writes those, after
                // a successful login.
                boolean enable = PreferencesUtil.getBoolean(mContext, Key.PREF_FINGERPRINT_STATE) && !TextUtils.isEmpty(PreferencesUtil.getString(mContext, Key.PREF_USER_NAME))
                        && !TextUtils.isEmpty(PreferencesUtil.getString(mContext, Key.PREF_PASSWORD));
                if(enable) {
                    // After a successful scan, the stored credentials go through the same doLogin
                    // path as a typed login.
                    FingerprintUtils.showFingerprintDialog(mContext, new FingerprintDialog.SuccessCallBack() {
                        @Override
                        public void onSuccess() {
                            String userName = PreferencesUtil.getString(mContext, Key.PREF_USER_NAME);
                            String password = PreferencesUtil.getString(mContext, Key.PREF_PASSWORD);
                            doLogin(userName, password);
                        }
                    });
                }else {
                    Toast.makeText(mContext, R.string.fingerprint_no, Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvKnow.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, KnowActivity.class));
            }
        });
        tvContact.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, ContactUsActivity.class));
            }
        });

    }

    /**
     * Swaps between plain and masked display and the matching eye icon, then puts the cursor at
     * the end of the text. The empty check skips that step when nothing has been typed.
     */
    private void changePasswordStatus() {
        mIsShowPassword = !mIsShowPassword;
        if (mIsShowPassword) {
            mIvEye.setImageResource(R.mipmap.open);
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mIvEye.setImageResource(R.mipmap.close);
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        String s = mEtPassword.getText().toString();
        if (!s.equals("")) {
            mEtPassword.setSelection(s.length());
        }
    }


    /**
     * userName and password are final so the callback can store them. The loading indicator is
     * hidden before the result is checked.
     */
    private void doLogin(final String userName, final String password) {
        showLoading();
        UserServerImp.getInstance().login(userName, password, new LoginBack() {
            @Override
            public void onBack(Object data, String msg) {
                hideLoading();
                // Only the message "1" counts as success; any other message, including an empty
                // one, shows the wrong-credentials dialog.
                if(!TextUtils.isEmpty(msg) && msg.equals("1")) {
                    PreferencesUtil.putString(mContext, Key.PREF_USER_NAME, userName);
                    PreferencesUtil.putString(mContext, Key.PREF_PASSWORD, password);
                    //保存帳號列表 (account)，當前帳號排在首位
                    List<AccountBean> mListTemp = new ArrayList<>();
                    mListTemp.add(new AccountBean(UserGlobal.getUserImp().getCurrentUser().getName(), userName, password, UserGlobal.getUserImp().getCurrentUser().getCustomer_id(),UserGlobal.getUserImp().getCurrentUser().getMerchant_name(),UserGlobal.getUserImp().getCurrentUser().getDepartment(),UserGlobal.getUserImp().getCurrentUser().getEmail(),true));
                    // Copies every other saved account with its flag set to false and skips the
                    // one whose id matches the current customer_id, so that account appears only
                    // once. For example, with saved accounts [A, B], logging in as B gives
                    // [B(true), A(false)].
                    for(int i=0;i<mList.size();i++){
                        if(!UserGlobal.getUserImp().getCurrentUser().getCustomer_id().equals(mList.get(i).getId())){
                            mListTemp.add(new AccountBean(mList.get(i).getName(), mList.get(i).getAccount(), mList.get(i).getPw(), mList.get(i).getId(),mList.get(i).getMerchant_name(),mList.get(i).getDepartment(),mList.get(i).getEmail(),false));

                        }
                    }
                    DataUtils.writeInfo(mContext,mListTemp, "account");

                    ToastUtil.show("登錄成功");
                    // Posts "1" before starting MainActivity and finishing this screen.
                    BusManager.getBus().post(new SendEvent("1"));
                    Intent intent=new Intent();
                    intent.setClass(mContext, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    UIDialogUtils.showUIDialog(mContext,"賬號或密碼錯誤，請重新登錄");
                }
            }
        });
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Matches only the key-down of the back key, so one press posts one "10" event. The event
        // is still passed to the superclass, so normal back handling continues.
        if(TextUtils.isEmpty(type) && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            BusManager.getBus().post(new SendEvent("10"));
        }
        return super.dispatchKeyEvent(event);

    }
}
