/*
 * Drives the order list, order detail and message screens against the shop server that ShopTest
 * starts, and also sends one login request outside the app. Each test logs in, opens a screen, and
 * reads what the list shows through ShopTest.rows. post and the token test build form bodies from
 * RequestParamsUtils.getCommonParams, so the server answers them as it answers the app's own
 * calls. The order test depends on the seeded orders: VW00000001 is already paid, and the unpaid
 * tab is empty until post adds a cart line and checks it out.
 */
package com.belsatia.vegetablewholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belsatia.vegetablewholesale.activity.MessageActivity;
import com.belsatia.vegetablewholesale.activity.OrderDetailActivity;
import com.belsatia.vegetablewholesale.activity.OrderListActivity;
import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.user.CacheUser;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class OrdersMessagesTest extends ShopTest {

    /** Each tab lists its status's orders (empty shows no-data until a refresh finds one); a row opens its detail. */
    @Test
    public void ordersByStatusAndDetail() throws Exception {
        // Logging in first sets the current user, whose customer_id and token post() reads as well
        // as the screen.
        logIn("demo", "12345678");
        OrderListActivity a = open(OrderListActivity.class);
        ViewPager pager = a.findViewById(R.id.viewPager);
        // page(a, 0) takes the first fragment the fragment manager holds as the unpaid tab, so it
        // depends on the fragments being added in tab order.
        View unpaid = page(a, 0);
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(List.of(), rows(unpaid.findViewById(R.id.rv_contentFastLib), R.id.tv_no));

        // Adding product 6 with quantity 3 and then checking out creates the second order, so
        // after the refresh the unpaid tab lists VW00000002 with the total the server charged for
        // it.
        post(RequestParamsUtils.EDITCART_K, "cart/editCart.php", "product_id", "6", "quantity", "3");
        post(RequestParamsUtils.CHECKOUT_K, "order/checkout.php", "name", "陳大文", "telephone", "91234567", "address", "中西區德輔道中100號");
        ((SmartRefreshLayout) unpaid.findViewById(R.id.smartLayout_rootFastLib)).autoRefresh();
        // autoRefresh only starts the reload; idle waits until its answer has been handed over, so
        // the no-data view and rows read below are already updated.
        idle();
        assertEquals(View.GONE, unpaid.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(List.of("VW00000002"), rows(unpaid.findViewById(R.id.rv_contentFastLib), R.id.tv_no));
        assertEquals(List.of("HK$42.00"), rows(unpaid.findViewById(R.id.rv_contentFastLib), R.id.tv_total));

        // The tap has to move the pager as well as the tab, and the paid page's status column then
        // holds a single row reading 已支付.
        tap(((TabLayout) a.findViewById(R.id.tableLayout)).getTabAt(1).view);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView paid = page(a, 1).findViewById(R.id.rv_contentFastLib);
        assertEquals(List.of("已支付"), rows(paid, R.id.tv_status));
        // Tapping the row's details area only starts OrderDetailActivity; follow then builds that
        // screen from the started intent.
        tap(paid.getChildAt(0).findViewById(R.id.ll_order_details));

        OrderDetailActivity d = follow(a, OrderDetailActivity.class);
        assertEquals("VW00000001", text(d.getWindow().getDecorView(), R.id.tv_no));
        assertEquals("HK$49.00", text(d.getWindow().getDecorView(), R.id.pay_total));
        RecyclerView lines = d.findViewById(R.id.rv_contentFastLib);
        // Line items keep the server's order, and each quantity reads as x followed by the count.
        assertEquals(List.of("菜心", "冬菇"), rows(lines, R.id.tv_name));
        assertEquals(List.of("x2", "x1"), rows(lines, R.id.tv_num));
    }

    /** Page 1 newest first, a pull-up appends page 2, a refresh goes back to page 1 and a pull-up loads page 2 again. */
    @Test
    public void messagesPaged() {
        logIn("demo", "12345678");
        MessageActivity a = open(MessageActivity.class);
        RecyclerView list = a.findViewById(R.id.rv_news);
        List<String> titles = rows(list, R.id.tv_title);
        // Page 1 holds ten messages, newest first, 通知 12 down to 通知 3, so twelve exist in all.
        assertEquals(10, titles.size());
        assertEquals("通知 12", titles.get(0));
        assertEquals("通知 3", titles.get(9));
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_data).getVisibility());

        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        // The pull-up fetches page 2, which holds the remaining two messages and appends them: 10
        // + 2 = 12, with 通知 1 last.
        pullUp(refresh);
        titles = rows(list, R.id.tv_title);
        assertEquals(12, titles.size());
        assertEquals("通知 1", titles.get(11));

        // A refresh replaces the list with page 1. The following pull-up must ask for page 2 again
        // rather than page 3, so the count is back to 12 and does not stay at 10.
        refresh.autoRefresh();
        idle();
        assertEquals(10, rows(list, R.id.tv_title).size());
        pullUp(refresh);
        assertEquals(12, rows(list, R.id.tv_title).size());

        // Logging in as a second account with no messages replaces the current user, and the fresh
        // screen shows the no-data view over an empty list.
        logIn("chef", "abcdefgh");
        MessageActivity none = open(MessageActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_no_data).getVisibility());
        assertTrue(rows(none.findViewById(R.id.rv_news), R.id.tv_title).isEmpty());
    }

    /** Rule: a token replaced by a login elsewhere is refused, and the screen shows the server's msg. */
    @Test
    public void refusedTokenShowsServersMessage() throws Exception {
        logIn("demo", "12345678");
        // The body signs with the login key and carries account and password, not customer_id and
        // token, just as a login from another device would.
        Map<String, String> p = RequestParamsUtils.getCommonParams("@!Login$#!");
        StringBuilder body = new StringBuilder("account=demo&password=12345678");
        // Only the values are URL-encoded; the keys are appended as they are.
        p.forEach((key, v) -> body.append('&').append(key).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)));
        HttpURLConnection c = (HttpURLConnection) new URL(shop.baseUrl() + "Login_v1.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Only the HTTP status is checked. The new login makes the app's stored token stale, so
        // the order list's next request is refused.
        assertEquals(200, c.getResponseCode());
        open(OrderListActivity.class);
        assertEquals("登入已過期，請重新登入", dialogMessage());
    }

    private static View page(OrderListActivity a, int i) {
        // Returns the view of the i-th fragment the manager holds; get throws for an index past
        // the end of the list.
        return a.getSupportFragmentManager().getFragments().get(i).getView();
    }

    private static void pullUp(SmartRefreshLayout refresh) {
        // Measures and lays out the layout at 1080 by 100000 pixels so that every child has bounds
        // before the gesture arrives.
        refresh.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 1080, 100000);
        long t = SystemClock.uptimeMillis();
        // A down at y 400 and an up at y 100, both with the same time stamp, make a 300-pixel
        // upward drag. idle then waits for the page request.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 100, 0));
        idle();
    }

    /** Posts to the stand-in as the logged-in customer, signed like the app's requests. */
    private static void post(String k, String path, String... kv) throws Exception {
        // A user must already be logged in, because the body starts from that user's customer_id
        // and token.
        CacheUser u = UserGlobal.getUserImp().getCurrentUser();
        Map<String, String> p = RequestParamsUtils.getCommonParams(k);
        StringBuilder body = new StringBuilder("customer_id=" + u.customer_id + "&token=" + u.token);
        p.forEach((key, v) -> body.append('&').append(key).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)));
        // kv is read as name, value pairs; with an odd length, kv[i + 1] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(shop.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply must match the success JSON exactly, so any other status, msg or non-null data
        // fails. getInputStream throws on an HTTP error status.
        assertEquals("{\"status\":1,\"msg\":\"成功\",\"data\":null}", new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }
}
