/*
 * Shows the signed-in user's name and account email on a personal page and sends taps on its rows
 * and title-bar icons to other activities. initView binds the views, makes this fragment the click
 * handler for them, and fills in the user data. onAttach requires the host to implement
 * LastFragmentListener. The host is later told onLastFragment(0) in two cases: when a SendEvent
 * carrying "10" arrives, or when the settings screen returns a "back" extra of "1". A SendEvent
 * carrying "1" re-reads the user data into the header.
 */
package com.belsatia.vegetablewholesale.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.ui.view.title.TitleBarView;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.vise.xsnow.event.IEvent;
import com.vise.xsnow.event.Subscribe;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.activity.AccountActivity;
import com.belsatia.vegetablewholesale.activity.AddressActivity;
import com.belsatia.vegetablewholesale.activity.ChangePWDActivity;
import com.belsatia.vegetablewholesale.activity.ContactUsMineActivity;
import com.belsatia.vegetablewholesale.activity.FingerprintActivity;
import com.belsatia.vegetablewholesale.activity.LoginActivity;
import com.belsatia.vegetablewholesale.activity.MessageActivity;
import com.belsatia.vegetablewholesale.activity.OrderListActivity;
import com.belsatia.vegetablewholesale.activity.SettingActivity;
import com.belsatia.vegetablewholesale.activity.UserDataActivity;
import com.belsatia.vegetablewholesale.event.SendEvent;
import com.belsatia.vegetablewholesale.impl.LastFragmentListener;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.constant.Constants;

import tech.com.commoncore.base.BaseTitleFragment;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.widget.CircleImageView;

/**
 * Title-bar fragment that owns the clickable rows and forwards page switches to its host through
 * lastFragmentListener.
 */
public class LastFragment extends BaseTitleFragment implements View.OnClickListener {


    private CircleImageView imgHead;
    private TextView tv_user_email, tvUserName;
    /**
     * Each of these rows is wired to this fragment's onClick in initView and matched there by view
     * id.
     */
    private LinearLayout layoutOrder, layoutAddress, ll_userData, llFLogin,llPwSetting,llContactUs,llSetting;
    SmartRefreshLayout smartLayoutRootFastLib;
    /**
     * Assigned in onAttach, which throws rather than leave it unset, so it is non-null whenever
     * events or results arrive.
     */
    LastFragmentListener lastFragmentListener;
    private UIAlertDialog logoutDialog;

    @Override
    public int getContentLayout() {
        return R.layout.fragment_last;
    }

   @Override
    public void setTitleBar(TitleBarView titleBar) {
            // The left title-bar icon opens AccountActivity and the right one opens
            // MessageActivity; the title bar also takes the primary colour as its background.
            titleBar.setLeftTextDrawable(R.mipmap.switch_icon).setOnLeftTextClickListener(new OnNoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View view) {
                            startActivity(new Intent(mContext,AccountActivity.class));
                        }
                    });
           titleBar.setRightTextDrawable(R.mipmap.news_mine).setOnRightTextClickListener(new OnNoDoubleClickListener() {
               @Override
               public void onNoDoubleClick(View view) {
                   startActivity(new Intent(mContext, MessageActivity.class));
               }
           })
             .setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        imgHead =  mContentView.findViewById(R.id.img_head);
        tv_user_email = mContentView.findViewById(R.id.tv_user_email);
        tvUserName = mContentView.findViewById(R.id.tv_user_name);
        layoutOrder = mContentView.findViewById(R.id.layout_order);
        layoutAddress = mContentView.findViewById(R.id.layout_address);
        ll_userData = mContentView.findViewById(R.id.ll_userData);
        llFLogin = mContentView.findViewById(R.id.ll_f_login);
        llPwSetting = mContentView.findViewById(R.id.ll_pw_setting);
        llContactUs = mContentView.findViewById(R.id.ll_contactUs);
        llSetting = mContentView.findViewById(R.id.ll_setting);
        smartLayoutRootFastLib = mContentView.findViewById(R.id.smartLayout_rootFastLib);
        // The pull header uses the MaterialHeader with the bezier wave turned on.
        smartLayoutRootFastLib.setRefreshHeader(new MaterialHeader(mContext).setShowBezierWave(true));
        imgHead.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        layoutOrder.setOnClickListener(this);
        layoutAddress.setOnClickListener(this);
        llFLogin.setOnClickListener(this);
        llPwSetting.setOnClickListener(this);
        llContactUs.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        ll_userData.setOnClickListener(this);
        // Must run after the findViewById calls above, because it writes into tvUserName and
        // tv_user_email.
        setUserData();

        // The refresh listener closes the header straight away and reloads nothing, so a pull only
        // plays the header animation.
        smartLayoutRootFastLib.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                smartLayoutRootFastLib.finishRefresh();
            }
        });
    }

    private void setUserData() {
        // Runs only for a logged-in user; otherwise the two text views keep whatever the layout
        // gives them.
        if(UserGlobal.getUserImp().isLogin()) {
            tvUserName.setText(UserGlobal.getUserImp().getCurrentUser().getName());
            // The email is shown after a fixed account label, as one string.
            tv_user_email.setText("登入賬號：" + UserGlobal.getUserImp().getCurrentUser().getEmail());
        }
    }

    @Override
    public void onClick(View v) {
        // The handler picks the screen by view id. imgHead and tvUserName are also registered, but
        // no case matches them, so their clicks have no effect.
        switch (v.getId()) {

            case R.id.layout_order:
                startActivity(new Intent(mContext, OrderListActivity.class));
                break;

            case R.id.layout_address:
                startActivity(new Intent(mContext, AddressActivity.class));
                break;

            case R.id.ll_userData:
                startActivity(new Intent(mContext, UserDataActivity.class));
                break;
            case R.id.ll_f_login:
                startActivity(new Intent(mContext, FingerprintActivity.class));
                break;

            case R.id.ll_pw_setting:
                startActivity(new Intent(mContext, ChangePWDActivity.class));
                break;
            case R.id.ll_contactUs:
                startActivity(new Intent(mContext, ContactUsMineActivity.class));
                break;

            // Settings is started for a result with LOGOUT_CONSTANT, so onActivityResult below can
            // recognise its return and read the "back" extra.
            case  R.id.ll_setting:
                Intent intent = new Intent(mContext, SettingActivity.class);
                startActivityForResult(intent, Constants.LOGOUT_CONSTANT);
                break;
        }
    }

    private void showLogoutDialog() {
        // The field is cleared first, so the null check passes and a new dialog is built on every
        // call.
        logoutDialog = null;
        if (null == logoutDialog) {
            logoutDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage("退出登錄？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //nothing
                        }
                    })
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirm logs the user out and then opens LoginActivity through
                            // mContext's own startActivityForResult, so that result goes to the
                            // activity, not to this fragment's onActivityResult.
                            UserGlobal.getUserImp().logout();
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivityForResult(intent, Constants.LOGOUT_CONSTANT);
                        }
                    })
                    .setMessageTextColor(Color.BLACK)
                    .setNegativeButtonTextColor(Color.parseColor("#797979"))
                    .setPositiveButtonTextColorResource(R.color.colorPrimary)
                    .create();

            // A dim amount of 0.6 darkens the screen behind the dialog.
            logoutDialog.setDimAmount(0.6f);

        }
        logoutDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This check fails fast at attach time, so later calls through lastFragmentListener cannot
        // hit an unset field.
        if(!(context instanceof LastFragmentListener)){
            throw new IllegalArgumentException("Activity must implements LastFragmentListener");
        }else{
            this.lastFragmentListener = (LastFragmentListener)context;
        }
    }

    @Subscribe
    public void onEvent(IEvent event) {
        // Only SendEvent is handled. Its string "1" refreshes the header text, "10" asks the host
        // for onLastFragment(0), and any other value is ignored.
        if (event instanceof SendEvent) {
            SendEvent sendEvent = (SendEvent) event;
            if (sendEvent.getString().equals("1")){
                setUserData();
            }
            if (sendEvent.getString().equals("10")){
                lastFragmentListener.onLastFragment(0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the settings request code are handled. A result with no Intent is
        // ignored, and a "back" extra equal to "1" makes the same host call as the "10" event.
        if (requestCode == Constants.LOGOUT_CONSTANT) {
                if(data!=null) {
                    String back = (String) data.getSerializableExtra("back");
                    if(back.equals("1"))
                        lastFragmentListener.onLastFragment(0);
                }
            }
    }
}
