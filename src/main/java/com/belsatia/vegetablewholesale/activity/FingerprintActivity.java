/*
 * Lets the user turn fingerprint login on or off and keeps the choice in preferences under
 * PREF_FINGERPRINT_STATE, which the login screen reads. The switch starts from the stored value,
 * and each toggle runs updateFingerprintState. That method stores true only when the device runs
 * Android M or later, has a fingerprint manager and detected hardware, and has at least one
 * enrolled fingerprint.
 */
package com.belsatia.vegetablewholesale.activity;

import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.aries.ui.view.title.TitleBarView;
import com.belsatia.vegetablewholesale.R;
import com.belsatia.vegetablewholesale.utils.PreferencesUtil;
import com.belsatia.vegetablewholesale.constant.Key;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.ToastUtil;

public class FingerprintActivity extends BaseTitleActivity {

    private Switch switchDefault;

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText("指紋登入");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        switchDefault = findViewById(R.id.switch_default);

        switchDefault.setChecked(PreferencesUtil.getBoolean(mContext, Key.PREF_FINGERPRINT_STATE));

        switchDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateFingerprintState(isChecked);
            }
        });
    }

    /**
     * A rejected enable calls setChecked(false) from inside the change callback. Because the state
     * changes, the listener fires again with false, and the else branch stores false, so the
     * preference follows the switch. For example, on a device without fingerprint hardware the
     * switch flips back off, a toast explains why, and false is saved.
     */
    private void updateFingerprintState(boolean isChecked) {
        if(isChecked) {
            // FingerprintManager exists only from API 23, so older devices are refused before it
            // is looked up.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                switchDefault.setChecked(false);
                ToastUtil.show(getString(R.string.fingerprint_un_support));
            }else {
                FingerprintManager fm = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
                if(null == fm) {
                    switchDefault.setChecked(false);
                    ToastUtil.show(getString(R.string.fingerprint_un_support));
                }else {
                    if(!fm.isHardwareDetected()) {
                        switchDefault.setChecked(false);
                        ToastUtil.show(getString(R.string.fingerprint_un_support));
                    }else {
                        if(fm.hasEnrolledFingerprints()) {
                            switchDefault.setChecked(true);
                            PreferencesUtil.putBoolean(mContext, Key.PREF_FINGERPRINT_STATE, true);
                        }else {
                            switchDefault.setChecked(false);
                            ToastUtil.show(getString(R.string.fingerprint_no));
                        }
                    }
                }
            }
        }else {
            // Turning the switch off needs no checks and always clears the stored flag.
            switchDefault.setChecked(false);
            PreferencesUtil.putBoolean(mContext, Key.PREF_FINGERPRINT_STATE, false);
        }

    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_fingerprint;
    }
}
