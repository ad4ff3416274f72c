package com.belsatia.vegetablewholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belsatia.vegetablewholesale.activity.BonusWebViewActivity;
import com.belsatia.vegetablewholesale.activity.LoginActivity;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.fragment.FirstFragment;
import com.belsatia.vegetablewholesale.fragment.SecondFragment;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The start, the home page, its banner web page, the login guard on the tabs and the home rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndHomeTest extends ShopTest {

    /** Five tabs; the newer version_code offers the update, whose confirm opens the store page and closes MainActivity. */
    @Test
    public void a1_startShowsTabsAndUpdateOpensStore() {
        // No login is needed; the update dialog is already showing once the screen is open.
        MainActivity main = open(MainActivity.class);
        ViewGroup tab = main.findViewById(R.id.tab);
        List<String> labels = new ArrayList<>();
        // label returns the first non-empty text inside each tab view, so a tab made of an icon
        // and a caption yields its caption.
        for (int i = 0; i < tab.getChildCount(); i++) labels.add(label(tab.getChildAt(i)));
        assertEquals(Arrays.asList("首頁", "分類", "我的收藏", "購物車", "我的"), labels);
        assertEquals("跳轉到GooglePlay更新APP", dialogMessage());
        confirm();
        // Confirming starts an ACTION_VIEW intent for this package's store page and finishes
        // MainActivity.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), store.getDataString());
        assertTrue(main.isFinishing());
    }

    /** After the screen is rebuilt (a rotation) with the offer up, the new screen's offer closes the new screen. */
    @Test
    public void a2_rebuiltStartOffersUpdateForItself() {
        // Built directly with Robolectric rather than through open, so it is not in ShopTest's
        // controller list and is torn down by hand at the end.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // recreate destroys the activity with the offer showing and builds a new one. confirm acts
        // on the latest dialog, and c.get() now returns the new instance, which must be the one
        // finishing.
        c.recreate();
        idle();
        confirm();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    /** Banner, category grid, hot sellers from Home.php and the default address line. */
    @Test
    public void homeShowsBannerCategoriesHotSellersAndAddress() {
        logIn("demo", "12345678");
        View home = home(open(MainActivity.class));
        // The banner pager holds two pages, page 0 with a link and page 1 without one.
        assertEquals(2, pager(home).getAdapter().getCount());
        assertEquals(Arrays.asList("葉菜類", "瓜果類", "根莖類", "菇菌類"), rows(home.findViewById(R.id.rv_1), R.id.tv_name));
        assertEquals(Arrays.asList("菜心(斤)", "青瓜(斤)", "薯仔(斤)", "冬菇(包)"), rows(home.findViewById(R.id.rv_2), R.id.tv_name));
        assertEquals(Arrays.asList("HK$12.00", "HK$9.00", "HK$7.00", "HK$25.00"), rows(home.findViewById(R.id.rv_2), R.id.tv_price));
        assertEquals("中西區德輔道中100號", text(home, R.id.tv_address));
    }

    /** Through the bus: a banner without a link switches to 分類; a category tile's CategoryIdEvent makes 分類 load that category. */
    @Test
    public void bannerWithoutLinkAndCategoryTileOpenCategories() {
        MainActivity main = open(MainActivity.class);
        View home = home(main);
        ViewPager tabs = main.findViewById(R.id.viewPager);
        ViewPager banner = pager(home);
        banner.setCurrentItem(1);
        // Tapping the page without a link moves the main pager to index 1, the 分類 tab.
        tap(banner.getChildAt(0));
        assertEquals(1, tabs.getCurrentItem());

        tabs.setCurrentItem(0);
        RecyclerView grid = home.findViewById(R.id.rv_1);
        // rows is used for its layout pass, so that grid child 2, the third tile 根莖類, exists to
        // tap.
        rows(grid, R.id.tv_name);
        tap(grid.getChildAt(2));
        assertEquals(1, tabs.getCurrentItem());
        View cats = fragment(main, SecondFragment.class).getView();
        // 分類 then lists that category's three products.
        assertEquals(Arrays.asList("薯仔(斤)", "紅蘿蔔(斤)", "白蘿蔔(斤)"), rows(cats.findViewById(R.id.rv_goods_list), R.id.tv_name));
        RecyclerView left = cats.findViewById(R.id.rv_cate_name);
        rows(left, R.id.tv_name);
        // The selected category's left_bg is colorPrimary, so of the four rows only index 2 should
        // match.
        int primary = main.getColor(R.color.colorPrimary);
        List<Boolean> marked = new ArrayList<>();
        for (int i = 0; i < left.getChildCount(); i++) {
            marked.add(((ColorDrawable) left.getChildAt(i).findViewById(R.id.left_bg).getBackground()).getColor() == primary);
        }
        assertEquals(Arrays.asList(false, false, true, false), marked);
    }

    /** A banner with a link opens the web page loading the link plus the customer id. */
    @Test
    public void bannerLinkOpensWebPageWithCustomerId() {
        logIn("demo", "12345678");
        MainActivity main = open(MainActivity.class);
        ViewPager banner = pager(home(main));
        // Page 0 has a link. The loaded URL is that link, ending app=1, followed by the customer
        // id, which is 1 for demo.
        banner.setCurrentItem(0);
        tap(banner.getChildAt(0));
        BonusWebViewActivity web = follow(main, BonusWebViewActivity.class);
        WebView view = web.findViewById(R.id.wv_content);
        assertEquals("https://www.example.com/promo?app=1" + "1", shadowOf(view).getLastLoadedUrl());
    }

    /** 我的收藏, 購物車 and 我的 while logged out start login for result 1010; its result brings back 首頁. */
    @Test
    public void tabGuardOpensLoginAndReturnsHome() {
        MainActivity main = open(MainActivity.class);
        ViewGroup tab = main.findViewById(R.id.tab);
        ViewPager tabs = main.findViewById(R.id.viewPager);
        // Tabs 2 to 4 each move the pager to that tab first and start LoginActivity for request
        // code 1010.
        for (int i = 2; i <= 4; i++) {
            tap(tab.getChildAt(i));
            IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
            assertEquals(1010, login.requestCode);
            assertEquals(i, tabs.getCurrentItem());
            // Feeds a canceled result back to MainActivity as if login had returned, and the pager
            // goes back to index 0.
            shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
            assertEquals(0, tabs.getCurrentItem());
        }
    }

    /** One back only shows the toast; a second within 2 s exits. */
    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = open(MainActivity.class);
        // The second back is sent right away, well inside the two-second window, so MainActivity
        // finishes.
        back(main);
        assertEquals("再點擊返回鍵退出應用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /** Bus: a login from the tab guard posts SendEvent("1") and Home reloads the default address. */
    @Test
    public void loginFromTabGuardReloadsHomeAddress() {
        MainActivity main = open(MainActivity.class);
        View home = home(main);
        // Logged out, the address line starts empty.
        assertEquals("", text(home, R.id.tv_address));
        tap(((ViewGroup) main.findViewById(R.id.tab)).getChildAt(4));
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.et_user, "demo");
        type(login, R.id.et_password, "12345678");
        // The login screen never returns a result here; the home fragment, still open, updates its
        // address only through the event the login posts.
        tap(login, R.id.tv_login);
        assertEquals("中西區德輔道中100號", text(home, R.id.tv_address));
    }

    /** Bus: a new login reloads Home with that login's token, so the rows show its cart. */
    @Test
    public void newLoginReloadsHomeWithItsToken() {
        logIn("demo", "12345678");
        MainActivity main = open(MainActivity.class);
        RecyclerView hot = home(main).findViewById(R.id.rv_2);
        rows(hot, R.id.tv_name);
        // One of the first hot seller is added as demo. After logout and a fresh login, the same
        // row must show 1, which it can only read with the new token.
        tap(hot.getChildAt(0).findViewById(R.id.img_add));
        UserGlobal.getUserImp().logout();
        tap(((ViewGroup) main.findViewById(R.id.tab)).getChildAt(4));
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.et_user, "demo");
        type(login, R.id.et_password, "12345678");
        tap(login, R.id.tv_login);
        assertEquals("1", rows(hot, R.id.tv_num).get(0));
    }

    /** Rule: the server unreachable on a Home refresh ends in the comment_resp_fail dialog. */
    @Test
    public void unreachableServerShowsRequestFailed() {
        MainActivity main = open(MainActivity.class);
        // Stopping the server before the refresh makes the request fail to connect, and idle waits
        // for the failure to be handed over.
        shop.stop();
        ((SmartRefreshLayout) home(main).findViewById(R.id.smartLayout_rootFastLib)).autoRefresh();
        idle();
        assertEquals(main.getString(R.string.comment_resp_fail), dialogMessage());
    }

    /** Rule: requests carry k, t and s = SHA-1 hex of k+t+k. */
    @Test
    public void requestSignatureIsSha1OfKeyTimeKey() throws Exception {
        // getCommonParams sets k to the given key, t to the current time in milliseconds, and s to
        // the signature; t is only checked to be within 60 s of now.
        Map<String, String> p = RequestParamsUtils.getCommonParams("@!Home$#!");
        String kt = p.get("k") + p.get("t") + p.get("k");
        byte[] sha = MessageDigest.getInstance("SHA-1").digest(kt.getBytes("UTF-8"));
        assertEquals("@!Home$#!", p.get("k"));
        assertTrue(Math.abs(Long.parseLong(p.get("t")) - System.currentTimeMillis()) < 60000);
        // %040x on a positive BigInteger gives 40 lowercase hex digits and keeps leading zeros, so
        // a digest starting with byte 0x0a is written 0a and not a.
        assertEquals(String.format("%040x", new BigInteger(1, sha)), p.get("s"));
    }

    private static void back(Activity a) {
        // Only a key-down event is dispatched; no key-up follows it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static View home(MainActivity main) {
        // The home page is the view of the FirstFragment found among MainActivity's fragments.
        return fragment(main, FirstFragment.class).getView();
    }

    private static Fragment fragment(MainActivity main, Class<?> type) {
        // Returns the first fragment of the given type and throws AssertionError when there is
        // none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError(type.getSimpleName() + " missing");
    }

    private static ViewPager pager(View home) {
        // The banner's ViewPager is the first child of the banner view.
        return (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
    }

    private static String label(View v) {
        // A TextView gives its text. A group gives the first non-empty label among its children in
        // order, and any other view gives an empty string.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        String s = "";
        for (int i = 0; v instanceof ViewGroup && s.isEmpty() && i < ((ViewGroup) v).getChildCount(); i++) {
            s = label(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }
}
