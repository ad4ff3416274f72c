/*
 * Covers password login, fingerprint login and the saved-accounts screen. loginScreen fills
 * LoginActivity. The tests then check the activity started, the user stored through SPHelper, the
 * accounts saved by DataUtils, and the dialogs and toasts. finger exposes Robolectric's
 * fingerprint shadow, so a test can set hardware, set the enrolled count and report a recognised
 * finger.
 */
package com.belsatia.vegetablewholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.belsatia.vegetablewholesale.activity.AccountActivity;
import com.belsatia.vegetablewholesale.activity.AddAccountActivity;
import com.belsatia.vegetablewholesale.activity.FingerprintActivity;
import com.belsatia.vegetablewholesale.activity.LoginActivity;
import com.belsatia.vegetablewholesale.entity.AccountBean;
import com.belsatia.vegetablewholesale.user.CacheUser;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.belsatia.vegetablewholesale.utils.DataUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import tech.com.commoncore.utils.SPHelper;

/** UserServerImp keeps the Application of the test that made it: the login store test runs first. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest extends ShopTest {
    /**
     * Used to read the stored user, the saved accounts and string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private LoginActivity loginScreen(String account, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_user, account);
        type(login, R.id.et_password, password);
        return login;
    }

    /**
     * Throws NullPointerException when nothing was started; tests that expect no start use
     * assertNull instead.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static ShadowFingerprintManager finger(Activity a) {
        return Shadow.extract(a.getSystemService(Context.FINGERPRINT_SERVICE));
    }

    /**
     * Asserts the rows' names in order and returns the list for further taps.
     */
    private SwipeRecyclerView accounts(AccountActivity a, String... names) {
        SwipeRecyclerView rv = a.findViewById(R.id.rv);
        assertEquals(List.of(names), rows(rv, R.id.tv_name));
        return rv;
    }

    /**
     * Opens the row's right swipe menu and taps its first button.
     */
    private static void swipeDelete(SwipeRecyclerView rv, int position) {
        rv.smoothOpenRightMenu(position);
        tap(((ViewGroup) rv.getChildAt(position).findViewById(R.id.swipe_right)).getChildAt(0));
    }

    /** The eye shows/hides the password; a right login stores the user and saved accounts and opens MainActivity. */
    @Test
    public void j02_logInStoresUserAndOpensMain() {
        LoginActivity login = loginScreen("demo", "12345678");
        TextView pwd = login.findViewById(R.id.et_password);
        tap(login, R.id.iv_eye);
        // The first tap shows the password and the second hides it again.
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        tap(login, R.id.iv_eye);
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(login, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
        // The stored user has customer id "1" and a non-empty token.
        CacheUser kept = (CacheUser) SPHelper.getDeviceData(app, "vegetablewholesaleKey");
        assertEquals("1", kept.getCustomer_id());
        assertFalse(kept.getToken().isEmpty());
        List<AccountBean> saved = DataUtils.readInfo(app, "account");
        assertEquals(1, saved.size());
        assertEquals("demo", saved.get(0).getAccount());
    }

    /** Empty account, empty password, each its dialog; a wrong password the error dialog. */
    @Test
    public void j02_loginFormChecksAndWrongPassword() {
        LoginActivity login = loginScreen("", "");
        tap(login, R.id.tv_login);
        assertEquals("賬號不能為空", dialogMessage());
        type(login, R.id.et_user, "demo");
        tap(login, R.id.tv_login);
        assertEquals("密碼不能為空", dialogMessage());
        type(login, R.id.et_password, "wrongpass");
        tap(login, R.id.tv_login);
        assertEquals("賬號或密碼錯誤，請重新登錄", dialogMessage());
        // After the error the user is still logged out and nothing was started.
        assertFalse(UserGlobal.getUserImp().isLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The switch turns on only with hardware and an enrolled finger. */
    @Test
    public void j03_fingerprintSwitchNeedsHardwareAndFinger() {
        FingerprintActivity fa = open(FingerprintActivity.class);
        Switch sw = fa.findViewById(R.id.switch_default);
        tap(sw);
        // Without hardware the switch stays off with fingerprint_un_support. With hardware but no
        // enrolled finger it stays off with fingerprint_no.
        assertFalse(sw.isChecked());
        assertEquals(app.getString(R.string.fingerprint_un_support), ShadowToast.getTextOfLatestToast());
        finger(fa).setIsHardwareDetected(true);
        tap(sw);
        assertFalse(sw.isChecked());
        assertEquals(app.getString(R.string.fingerprint_no), ShadowToast.getTextOfLatestToast());
        finger(fa).setDefaultFingerprints(1);
        tap(sw);
        assertTrue(sw.isChecked());
        // A new FingerprintActivity shows the switch on, so the setting outlives the activity.
        assertTrue(((Switch) open(FingerprintActivity.class).findViewById(R.id.switch_default)).isChecked());
    }

    /** With the switch off 指紋 says fingerprint_no; on, after a login, a recognised finger logs in. */
    @Test
    public void j03_fingerprintLogsInWithSavedCredentials() {
        LoginActivity login = loginScreen("demo", "12345678");
        tap(login, R.id.tv_login);
        UserGlobal.getUserImp().logout();
        // Clears the MainActivity start from the login, so started(login) later sees only the
        // fingerprint login's start.
        shadowOf(login).clearNextStartedActivities();
        login = open(LoginActivity.class);
        tap(login, R.id.tv_fingerprint);
        // The switch is still off here, so 指紋 only shows fingerprint_no.
        assertEquals(app.getString(R.string.fingerprint_no), ShadowToast.getTextOfLatestToast());
        FingerprintActivity fa = open(FingerprintActivity.class);
        finger(fa).setIsHardwareDetected(true);
        finger(fa).setDefaultFingerprints(1);
        tap(fa, R.id.switch_default);
        tap(login, R.id.tv_fingerprint);
        // With the switch on, 指紋 starts nothing until a finger is recognised.
        assertNull(shadowOf(login).getNextStartedActivity());
        finger(login).authenticationSucceeds();
        idle();
        assertEquals(MainActivity.class.getName(), started(login));
        // The saved credentials log in customer "1".
        assertEquals("1", UserGlobal.getUserImp().getCurrentUser().getCustomer_id());
    }

    /** Saved accounts with the current one marked; add account logs in another; another opens login prefilled. */
    @Test
    public void j19_accountsAddAndSwitch() {
        tap(loginScreen("demo", "12345678"), R.id.tv_login);
        AccountActivity list = open(AccountActivity.class);
        tap(list, R.id.tv_add);
        AddAccountActivity add = follow(list, AddAccountActivity.class);
        type(add, R.id.et_user, "chef");
        type(add, R.id.et_password, "abcdefgh");
        tap(add, R.id.tv_add);
        assertEquals(MainActivity.class.getName(), started(add));
        // Adding the second account logs it in as customer "2".
        assertEquals("2", UserGlobal.getUserImp().getCurrentUser().getCustomer_id());
        list = open(AccountActivity.class);
        // The account logged in last is the current one and is listed first.
        SwipeRecyclerView rv = accounts(list, "李小明", "陳大文");
        tap(rv.getChildAt(0).findViewById(R.id.ll_item));
        assertEquals("當前賬號已登錄", dialogMessage());
        // The other row opens LoginActivity with its saved account and password filled in.
        tap(rv.getChildAt(1).findViewById(R.id.ll_item));
        LoginActivity login = follow(list, LoginActivity.class);
        View root = login.getWindow().getDecorView();
        assertEquals("demo", text(root, R.id.et_user));
        assertEquals("12345678", text(root, R.id.et_password));
    }

    /** Swipe-delete refuses the current account and asks before deleting another. */
    @Test
    public void j19_swipeDeleteAsksAndKeepsCurrent() {
        tap(loginScreen("demo", "12345678"), R.id.tv_login);
        // Two logins leave two saved accounts, with the second one current.
        tap(loginScreen("chef", "abcdefgh"), R.id.tv_login);
        AccountActivity list = open(AccountActivity.class);
        SwipeRecyclerView rv = accounts(list, "李小明", "陳大文");
        swipeDelete(rv, 0);
        assertEquals("不能刪除當前登錄賬號！", dialogMessage());
        swipeDelete(rv, 1);
        assertEquals("確認刪除陳大文嗎？", dialogMessage());
        cancel();
        accounts(list, "李小明", "陳大文");
        swipeDelete(rv, 1);
        confirm();
        accounts(list, "李小明");
        // Only the non-current account was removed, from the screen and from storage.
        assertEquals(1, DataUtils.readInfo(app, "account").size());
    }
}
