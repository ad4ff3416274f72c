/*
 * Lets the user create a new delivery address or edit an existing one, depending on the "type"
 * intent extra: "0" fills the form from the extras and saves through the edit request, and any
 * other value starts with an empty form and saves through the add request. On start it loads the
 * zone list from the server into opZoneBeans, which backs a single-column picker whose selection
 * sets both the zone label and zone_id. The title-bar action sets saveMode and calls upData, which
 * checks the fields and then hands off to editAdress or addAdress; a success dialog closes the
 * screen when confirmed. The delete row asks for confirmation, then posts a delete for address_id
 * and finishes on success.
 */
package com.belsatia.vegetablewholesale.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.aries.ui.helper.navigation.KeyboardHelper;
import com.aries.ui.view.title.TitleBarView;
import com.aries.ui.widget.alert.UIAlertDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.CommentBean;
import com.belsatia.vegetablewholesale.entity.OpZoneBean;
import com.belsatia.vegetablewholesale.entity.ZoneListBean;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.UIDialogUtils;
import com.belsatia.vegetablewholesale.api.Urls;

import java.util.ArrayList;
import java.util.Map;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.entity.BaseTResp;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.utils.ToastUtil;
import tech.com.commoncore.widget.ClearEditText;

public class AddAddressActivity extends BaseTitleActivity implements KeyboardHelper.OnKeyboardVisibilityChangedListener {

    /**
     * Kept from setTitleBar because initView sets the title text and right-hand action on it, so
     * initView relies on setTitleBar having run first.
     */
    TitleBarView titleBar;
    private ClearEditText etName;
    private ClearEditText etPhone;
    private ClearEditText etDetailedAddress;
    private TextView tvZone;
    private Switch switchDefault;
    /**
     * Its click opens a confirmation dialog before delAddres runs; in add mode address_id is still
     * empty when this is used.
     */
    LinearLayout ll_del;//删除按钮

    /**
     * Zone picker built by initOptionPickerZone over opZoneBeans; each call of that method
     * replaces it with a new instance.
     */
    private OptionsPickerView pvOptions;

    /**
     * Zone options filled by getZoneData, cleared and refilled on each successful load; whether it
     * is empty decides if tapping the zone field opens the picker at once or fetches first.
     */
    private ArrayList<OpZoneBean> opZoneBeans = new ArrayList<>();
    UIAlertDialog uiAlertDialog;

    UIAlertDialog uidelDialog;

    /**
     * Mode taken from the launching intent: "0" is edit, any other value is add; it is compared
     * with equals, so the caller must supply it.
     */
    String type = "";
    /**
     * Selected zone id: filled from the intent in edit mode, replaced by the picker, and required
     * to be non-empty by upData before any request is sent.
     */
    String zone_id = "";
    /**
     * Set only in edit mode from the intent; sent by both editAdress and delAddres to identify the
     * record.
     */
    String address_id = "";
    /**
     * Sent as the "default" parameter: "1" while the switch is on, "0" otherwise; it starts at "0"
     * in add mode and at the address's own value in edit mode.
     */
    String strDefault = "0";
    String strName = "", strZone = "", strAddress = "", strPhone = "";

    /**
     * Set by the title-bar action just before upData, which branches on it, so it always matches
     * the mode chosen from type.
     */
    int saveMode = 0;//0 编辑 1 新增

    @Override
    public int getContentLayout() {
        return R.layout.activity_add_address;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        tvZone = findViewById(R.id.tv_zone);
        ll_del = findViewById(R.id.ll_del);
        switchDefault = findViewById(R.id.switch_default);
        etDetailedAddress = findViewById(R.id.et_detailed_address);

        //切换值
        type = (String) getIntent().getSerializableExtra("type");
        // Edit mode copies the address handed over by the list screen into the fields; the zone
        // label and zone_id arrive together, so saving without picking a zone again still sends a
        // matching id.
        if (type.equals("0")) {
            strName = (String) getIntent().getSerializableExtra("name");
            strZone = (String) getIntent().getSerializableExtra("zone");
            strAddress = (String) getIntent().getSerializableExtra("address");

            strPhone = (String) getIntent().getSerializableExtra("phone");
            zone_id = (String) getIntent().getSerializableExtra("zone_id");
            address_id = (String) getIntent().getSerializableExtra("address_id");
            strDefault = (String) getIntent().getSerializableExtra("default");

            etName.setText(strName);
            etPhone.setText(strPhone);
            tvZone.setText(strZone);
            etDetailedAddress.setText(strAddress);
            switchDefault.setChecked(strDefault.equals("1"));
        }

        // Edit mode labels the action "保存" and routes to the edit request; add mode labels it "完成"
        // and routes to the add request, both through upData's checks.
        if (type.equals("0")) {
            titleBar.setTitleMainText("編輯地址").setRightText("保存").setOnRightTextClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    saveMode = 0;
                    upData();
                }
            });
        } else {
            titleBar.setTitleMainText("新增地址").setRightText("完成").setOnRightTextClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    saveMode = 1;
                    upData();
                }
            });
        }


        // Zones are fetched at once with showPicker 0, which tells getZoneData not to open the
        // picker when the data arrives; the picker is then built right away over the list as it
        // stands.
        getZoneData(0);
        initOptionPickerZone();
        tvZone.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // With zones already loaded the picker opens at once; otherwise they are fetched
                // with showPicker 1 so getZoneData opens the picker when the response comes back.
                if (opZoneBeans.size() > 0) {
                    pvOptions.show();
                    initOptionPickerZone();
                } else {
                    getZoneData(1);
                }
            }
        });

        //默认地址  0 否 1 是
        switchDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    strDefault = "1";//是
                } else {
                    strDefault = "0";//否
                }
            }
        });

        ll_del.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                showDelDialog("確定刪除該地址？");
            }
        });

    }

    /**
     * Posts a delete for the given address with the shared request params plus the current user's
     * customer_id and token. Status 1 shows a toast and finishes; when opened from
     * AddressActivity, that screen reloads its list in onResume. Any other status keeps the screen
     * open with the server's message, and a network failure shows the generic failure string.
     */
    private void delAddres(String address_id) {
        showLoading("");
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.DELETEADDRESS_K);
        ViseHttp.POST(Urls.DELETEADDRESS)
                .addParams(params)
                .addParam("address_id", address_id)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .request(new ACallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean baseTResp) {
                        if (baseTResp.getStatus() == 1) {
                            ToastUtil.showSuccess("成功刪除地址");
                            finish();
                        } else {
                            UIDialogUtils.showUIDialog(mContext, baseTResp.getMsg());
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    }

    /**
     * Checks name, phone, zone and detailed address in that order and stops at the first empty
     * one, so only one prompt appears per tap. Text fields are trimmed first, so input of only
     * spaces counts as empty. The zone check uses zone_id rather than the label because the id is
     * what the request sends. Only when all four pass does saveMode choose the edit or the add
     * request.
     */
    private void upData() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String detailedAddress = etDetailedAddress.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            UIDialogUtils.showUIDialog(mContext, "請輸入收貨人姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            UIDialogUtils.showUIDialog(mContext, "請輸入收貨人電話號碼");
            return;
        }
        if (TextUtils.isEmpty(zone_id)) {
            UIDialogUtils.showUIDialog(mContext, "請選擇地區");
            return;
        }
        if (TextUtils.isEmpty(detailedAddress)) {
            UIDialogUtils.showUIDialog(mContext, "請輸入收貨人詳細地址");
            return;
        }

        if (saveMode == 0) {
            editAdress(name, phone, detailedAddress);
        } else {
            addAdress(name, phone, detailedAddress);
        }
    }

    /**
     * Posts the new address using zone_id and strDefault from the fields. On status 1 it shows a
     * dialog whose confirm closes the screen; any other status keeps the form open with the
     * server's message so the user can correct it and try again.
     */
    private void addAdress(String name, String phone, String detailedAddress) {
        showLoading();
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.ADDADDRESS_K);
        ViseHttp.POST(Urls.ADDADDRESS)
                .addParams(params)
                .addParam("name", name)
                .addParam("telephone", phone)
                .addParam("zone_id", zone_id)
                .addParam("address", detailedAddress)
                .addParam("default", strDefault)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .request(new ACallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean baseTResp) {
                        if (baseTResp.getStatus() == 1) {
                            showDialog("已成功添加新地址");
                        } else {
                            UIDialogUtils.showUIDialog(mContext, baseTResp.getMsg());
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    }

    /**
     * Same request shape as addAdress plus address_id, which names the record to change;
     * address_id comes only from the intent in edit mode.
     */
    private void editAdress(String name, String phone, String detailedAddress) {
        showLoading();
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.EDITADDRESS_K);
        ViseHttp.POST(Urls.EDITADDRESS)
                .addParams(params)
                .addParam("name", name)
                .addParam("telephone", phone)
                .addParam("zone_id", zone_id)
                .addParam("address_id", address_id)
                .addParam("address", detailedAddress)
                .addParam("default", strDefault)
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .request(new ACallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean baseTResp) {
                        if (baseTResp.getStatus() == 1) {
                            showDialog("已成功修改地址");
                        } else {
                            UIDialogUtils.showUIDialog(mContext, baseTResp.getMsg());
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    }

    /**
     * Builds a new dialog on every call; its single confirm button finishes the activity, which is
     * how a successful add or edit leaves the screen.
     */
    private void showDialog(String message) {
        uiAlertDialog = null;
        if (uiAlertDialog == null) {
            uiAlertDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage(message)
                    .setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }
                    }).setMessageTextColor(Color.BLACK).setNegativeButtonTextColor(Color.parseColor("#797979")).setPositiveButtonTextColorResource(R.color.colorPrimary)
                    .create();
            uiAlertDialog.setDimAmount(0.6f);
        }
        uiAlertDialog.show();
    }

    /**
     * Cancel only closes the dialog; confirm calls delAddres with the address_id held at that
     * moment.
     */
    private void showDelDialog(String message) {
        uidelDialog = null;
        if (uidelDialog == null) {
            uidelDialog = new UIAlertDialog.DividerIOSBuilder(mContext)
                    .setMessage(message)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("確認", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            delAddres(address_id);
                        }
                    }).setMessageTextColor(Color.BLACK).setNegativeButtonTextColor(Color.parseColor("#797979")).setPositiveButtonTextColorResource(R.color.colorPrimary)
                    .create();
            uidelDialog.setDimAmount(0.6f);
        }
        uidelDialog.show();
    }

    /**
     * Callback required by KeyboardHelper.OnKeyboardVisibilityChangedListener; it takes no action
     * and returns false.
     */
    @Override
    public boolean onKeyboardVisibilityChanged(Activity activity, boolean isVisible, int maxHeight, int keyboardHeight) {

        return false;
    }


    /**
     * Fetches every zone and turns each ZoneListBean into an OpZoneBean of id and name for the
     * picker. The list is replaced only when status is 1 and data is non-null, so any other reply
     * keeps the previous list. showPicker 1 means the user tapped the zone field before data
     * existed, so the picker is shown once the data is in place.
     */
    private void getZoneData(int showPicker) {
        showLoading();
        Map<String, String> params = RequestParamsUtils.getCommonParams(RequestParamsUtils.GETZONE_K);
        ViseHttp.POST(Urls.GETZONE)
                .addParams(params)
                .request(new ACallback<BaseTResp<ArrayList<ZoneListBean>>>() {
                    @Override
                    public void onSuccess(BaseTResp<ArrayList<ZoneListBean>> baseTResp) {
                        if (baseTResp.status == 1 && baseTResp.data != null) {//刷新
                            // Cleared first so repeated loads do not leave duplicate zones in the
                            // picker.
                            opZoneBeans.clear();
                            for (int i = 0; i < baseTResp.data.size(); i++) {
                                opZoneBeans.add(new OpZoneBean(baseTResp.data.get(i).getZone_id(), baseTResp.data.get(i).getName()));
                            }
                            if (showPicker == 1) {
                                pvOptions.show();
                                initOptionPickerZone();
                            }
                        }
                        hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        UIDialogUtils.showUIDialog(mContext, getString(R.string.comment_resp_fail));
                    }
                });
    }

    // 条件选择器初始化
    private void initOptionPickerZone() {
        // Only options1 is used because a single list is given to the picker; that index is looked
        // up in opZoneBeans to get both the label and the id. Setting zone_id here is what lets
        // upData's zone check pass.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = opZoneBeans.get(options1).getPickerViewText();
                tvZone.setText(tx);
                zone_id = opZoneBeans.get(options1).getZone_id();
            }
        })
                .setTitleText("")
                .setContentTextSize(20)//设置滚轮文字大小
                .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                .setSelectOptions(0, 1)//默认选中项
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.LTGRAY)
                .setTitleColor(Color.LTGRAY)
                .setSubmitText("確認")
                .setCancelText("取消")
                .setCancelColor(getResources().getColor(R.color.text_content))
                .setSubmitColor(getResources().getColor(R.color.text_title))
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setOutSideColor(Color.TRANSPARENT) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int option2, int options3) {

                    }
                })
                .build();
        // Called on each newly built picker, so every rebuild attaches the current opZoneBeans
        // again.
        pvOptions.setPicker(opZoneBeans);//添加数据源
    }

}
