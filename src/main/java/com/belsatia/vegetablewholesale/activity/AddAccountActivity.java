/*
 * Collects an account and password, logs in through UserServerImp and, on success, makes that
 * account the active one in the saved account list. The add button trims and checks both fields
 * before calling doLogin, which shows a loading state until the LoginBack callback arrives. A
 * success result stores the credentials in preferences and rewrites the "account" list with the
 * new user first and marked true. It then posts an event on the bus and moves to MainActivity.
 */
package com.belsatia.vegetablewholesale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.belsatia.vegetablewholesale.utils.PreferencesUtil;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.constant.Key;

import java.util.ArrayList;
import java.util.List;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.utils.ToastUtil;

public class AddAccountActivity extends BaseTitleActivity {
    private EditText etUser;
    private EditText etPassword;
    private ImageView mIvEye;
    private TextView tvAdd;
    private List<AccountBean> mList=new ArrayList<>();

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("新增賬戶");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etUser=findViewById(R.id.et_user);
        etPassword=findViewById(R.id.et_password);
        mIvEye=findViewById(R.id.iv_eye);
        tvAdd=findViewById(R.id.tv_add);

        login_id= (String) getIntent().getSerializableExtra("login_id");
        // Snapshot of the saved accounts, taken when the screen opens; doLogin merges the new user
        // into this copy.
        mList= DataUtils.readInfo(mContext,"account");

        tvAdd.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The values are kept in fields as well as passed on. Surrounding spaces are
                // dropped, so whitespace-only input counts as empty.
                account=etUser.getText().toString().trim();
                password=etPassword.getText().toString().trim();
                if(TextUtils.isEmpty(account)){
                    UIDialogUtils.showUIDialog(mContext,"賬號不能為空");
                    return;
                }
                if(TextUtils.isEmpty(password)){
                    UIDialogUtils.showUIDialog(mContext,"密碼不能為空");
                    return;
                }
                doLogin(account,password);
            }
        });
        mIvEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePasswordStatus();
            }
        });
    }

    /**
     * False while the password is masked. Each tap on the eye flips it and swaps the icon and the
     * transformation together.
     */
    private boolean mIsShowPassword = false;
    private void changePasswordStatus() {
        mIsShowPassword = !mIsShowPassword;
        if (mIsShowPassword) {
            mIvEye.setImageResource(R.mipmap.open);
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mIvEye.setImageResource(R.mipmap.close);
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor after the last character once the transformation is swapped; this is
        // skipped when the field is empty.
        String pwd = etPassword.getText().toString();
        if (!pwd.equals("")) {
            etPassword.setSelection(pwd.length());
        }
    }

    String account="";
    String password="";
    String login_id="";
    private void doLogin(final String user, final String pass) {
        showLoading();
        UserServerImp.getInstance().login(user, pass, new LoginBack() {
            @Override
            public void onBack(Object o, String result) {
                hideLoading();
                // Only the exact string "1" counts as success. Null, empty or any other result
                // shows the wrong account or password dialog.
                if (!TextUtils.isEmpty(result) && result.equals("1")) {
                    PreferencesUtil.putString(mContext, Key.PREF_USER_NAME, user);
                    PreferencesUtil.putString(mContext, Key.PREF_PASSWORD, pass);
                    List<AccountBean> newList=new ArrayList<>();
                    // The new entry takes its name, id, organisation, department and email from
                    // UserGlobal's current user, and its account and password from the typed
                    // values.
                    newList.add(new AccountBean(UserGlobal.getUserImp().getCurrentUser().getName(),user,pass,UserGlobal.getUserImp().getCurrentUser().getCustomer_id()
                            ,UserGlobal.getUserImp().getCurrentUser().getMerchant_name(),
                            UserGlobal.getUserImp().getCurrentUser().getDepartment(),
                            UserGlobal.getUserImp().getCurrentUser().getEmail(),true));

                    // Copies the other saved accounts after it with the flag false. Any whose id
                    // equals the current customer id is skipped, so the account is not listed
                    // twice. Example: saved [B(true), A(false)], logging in as A gives [A(true),
                    // B(false)].
                    for(int i=0;i<mList.size();i++){
                        if(!UserGlobal.getUserImp().getCurrentUser().getCustomer_id().equals(mList.get(i).getId())){
                            newList.add(new AccountBean(mList.get(i).getName(),mList.get(i).getAccount(),mList.get(i).getPw(),mList.get(i).getId(),mList.get(i).getMerchant_name()
                                    ,mList.get(i).getDepartment(),mList.get(i).getEmail(),false));
                        }
                    }

                    DataUtils.writeInfo(mContext,newList,"account");

                    ToastUtil.show("登錄成功");

                    // Tells bus subscribers, with the value "1", that a login has completed.
                    BusManager.getBus().post(new SendEvent("1"));

                    Intent intent = new Intent();
                    intent.setClass(mContext, MainActivity.class);
                    startActivity(intent);

                    // Closing this screen after starting MainActivity keeps it off the back stack.
                    finish();
                } else {
                    UIDialogUtils.showUIDialog(mContext,"賬號或密碼錯誤，請重新登錄");
                }
            }
        });

    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_add_account;
    }

}
