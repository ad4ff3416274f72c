/*
 * Robolectric tests of the account settings screens, driven through ShopTest helpers against a
 * test shop server that stores passwords and serves version data. They cover a password change,
 * its validation dialogs, the version page with logout, and the up-to-date check. Each of the
 * first three tests logs in as demo before acting.
 */
package com.belsatia.vegetablewholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.belsatia.vegetablewholesale.activity.ChangePWDActivity;
import com.belsatia.vegetablewholesale.activity.FingerprintActivity;
import com.belsatia.vegetablewholesale.activity.LoginActivity;
import com.belsatia.vegetablewholesale.activity.SettingActivity;
import com.belsatia.vegetablewholesale.activity.VersionActivity;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.VersionUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

public class AccountSettingsTest extends ShopTest {

    /**
     * Opens a fresh ChangePWDActivity and submits once. The form is returned so later fill calls
     * can resubmit on the same screen.
     */
    private ChangePWDActivity passwordForm(String old, String pwd, String again) {
        ChangePWDActivity form = open(ChangePWDActivity.class);
        fill(form, old, pwd, again);
        return form;
    }

    /**
     * Needs only the form, so it is static. The tap submits whatever the three fields hold at that
     * moment.
     */
    private static void fill(ChangePWDActivity form, String old, String pwd, String again) {
        type(form, R.id.pwd_old, old);
        type(form, R.id.pwd_new, pwd);
        type(form, R.id.pwd_again, again);
        tap(form, R.id.tv_btn);
    }

    /**
     * Opens a new FingerprintActivity on each call, so the switch shows the stored setting rather
     * than a screen left over from earlier.
     */
    private boolean fingerprintOn() {
        return ((Switch) open(FingerprintActivity.class).findViewById(R.id.switch_default)).isChecked();
    }

    /** A valid change is saved by the server, turns fingerprint login off, logs out and opens login. */
    @Test
    public void changePasswordLogsOutAndTurnsFingerprintOff() {
        logIn("demo", "12345678");
        FingerprintActivity fa = open(FingerprintActivity.class);
        // Hardware and one enrolled finger are faked on the shadow so the switch has a usable
        // sensor to turn on.
        ShadowFingerprintManager fm = Shadow.extract(fa.getSystemService(Context.FINGERPRINT_SERVICE));
        fm.setIsHardwareDetected(true);
        fm.setDefaultFingerprints(1);
        tap(fa, R.id.switch_default);
        assertTrue(fingerprintOn());
        ChangePWDActivity form = passwordForm("12345678", "newpass99", "newpass99");
        assertEquals("修改成功", dialogMessage());
        confirm();
        // The next started activity is read from the form, because the password screen itself
        // opens login and finishes.
        assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        assertFalse(UserGlobal.getUserImp().isLogin());
        // The server-side password is read back to prove the change was saved, not just that the
        // dialog appeared.
        assertEquals("newpass99", shop.password("demo"));
        assertFalse(fingerprintOn());
    }

    /** Empty, under 8, empty confirm and mismatch each their dialog; a wrong old password the server's msg. */
    @Test
    public void passwordRulesEachTheirDialog() {
        logIn("demo", "12345678");
        // The cases follow the form's check order, each fill breaking only the next rule. For
        // example, 1234567 has 7 characters, one under the minimum of 8.
        ChangePWDActivity form = passwordForm("", "", "");
        assertEquals("舊密碼輸入不能為空", dialogMessage());
        fill(form, "12345678", "", "");
        assertEquals("新密碼輸入不能為空", dialogMessage());
        fill(form, "12345678", "1234567", "1234567");
        assertEquals("新密碼長度不能小於8位數", dialogMessage());
        fill(form, "12345678", "newpass99", "");
        assertEquals("確認密碼不能為空", dialogMessage());
        fill(form, "12345678", "newpass99", "newpass98");
        assertEquals("新密碼與確認密碼不一致，請重新輸入", dialogMessage());
        fill(form, "wrongpass", "newpass99", "newpass99");
        assertEquals("舊密碼不正確", dialogMessage());
        // After the wrong-old-password answer, both the stored password and the session are
        // unchanged.
        assertEquals("12345678", shop.password("demo"));
        assertTrue(UserGlobal.getUserImp().isLogin());
    }

    /** The version page shows the app's version, the server's notes and the update dialog; logout asks, then opens login. */
    @Test
    public void versionPageAndLogout() {
        logIn("demo", "12345678");
        SettingActivity settings = open(SettingActivity.class);
        tap(settings, R.id.ll_version);
        View version = follow(settings, VersionActivity.class).getWindow().getDecorView();
        // The expected texts come from the test shop's version answer: 1.1 with two notes, newer
        // than the app's 1.0, so the update dialog appears at once.
        assertEquals("版本 1.0", text(version, R.id.version_name));
        assertEquals("1.1", text(version, R.id.tv_version_no));
        assertEquals("1. 新增搜尋分頁\n2. 修正購物車數量顯示", text(version, R.id.tv_data));
        assertEquals("跳轉到GooglePlay更新APP", dialogMessage());
        cancel();
        // Cancelling the logout dialog must keep the session. Only confirming logs out.
        tap(settings, R.id.ll_logOut);
        assertEquals("退出登錄？", dialogMessage());
        cancel();
        assertTrue(UserGlobal.getUserImp().isLogin());
        tap(settings, R.id.ll_logOut);
        confirm();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Settings passes back="1" to login, and the current user is cleared rather than just
        // flagged as logged out.
        assertEquals("1", login.getStringExtra("back"));
        assertTrue(settings.isFinishing());
        assertNull(UserGlobal.getUserImp().getCurrentUser());
    }

    /** Up to date: against a shop that serves the app's own versionCode, 檢查更新 says so and offers no update. */
    @Test
    public void upToDateVersion() {
        // The property makes the shop serve the app's own versionCode. It is cleared in finally so
        // other tests get the default version even if startShop throws.
        System.setProperty("shop.android.version", "" + VersionUtils.getVersionCode(RuntimeEnvironment.getApplication()));
        try {
            startShop();
        } finally {
            System.clearProperty("shop.android.version");
        }
        VersionActivity version = open(VersionActivity.class);
        // Toasts are reset so the assertion sees only the toast from this tap.
        ShadowToast.reset();
        tap(version, R.id.ll_version);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // An up-to-date check shows only the toast and offers no update dialog.
        assertNull(dialog());
    }
}
