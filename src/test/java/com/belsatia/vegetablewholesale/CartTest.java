/*
 * Exercises the cart tab of MainActivity. Items get into the cart either through the + on 首頁's hot
 * list (addOnHome) or by posting straight to cart/editCart.php (put). The tests then read the
 * cart's rows, total and delivery block and compare them with `shop`'s cart quantities and orders.
 * page finds a fragment's view by class, cartTab switches to tab 3 and returns the FourFragment
 * view, and line fetches a widget from a bound row. Customer "1" has a seeded address; customer
 * "2" has none.
 */
package com.belsatia.vegetablewholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatia.vegetablewholesale.api.RequestParamsUtils;
import com.belsatia.vegetablewholesale.entity.CommentBean;
import com.belsatia.vegetablewholesale.fragment.FirstFragment;
import com.belsatia.vegetablewholesale.fragment.FourFragment;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class CartTest extends ShopTest {

    /** Lines added on 首頁, total, delivery from the address; 提交 asks, orders, empties the cart. */
    @Test
    public void checkoutOrdersTheCartToTheFirstAddress() {
        logIn("demo", "12345678");
        MainActivity main = open(MainActivity.class);
        RecyclerView hot = page(main, FirstFragment.class).findViewById(R.id.rv_2);
        addOnHome(hot, 0);
        addOnHome(hot, 1);
        View cart = cartTab(main);
        // Rows 0 and 1 of the hot list are these two products, one of each in the cart.
        assertEquals(List.of("菜心(斤)", "青瓜(斤)"), rows(list(cart), R.id.tv_name));
        assertEquals("HK$21.00", text(cart, R.id.tv_total));
        // The delivery block shows the customer's first stored address.
        assertEquals("陳大文", text(cart, R.id.tv_name));
        assertEquals("91234567", text(cart, R.id.tv_phone));
        assertEquals("中西區德輔道中100號", text(cart, R.id.tv_address));

        tap(cart.findViewById(R.id.tv_btn));
        assertEquals("是否確定提交訂單？", dialogMessage());
        confirm();
        assertEquals("成功提交訂單", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> orders = shop.orders("1");
        Map<String, Object> order = orders.get(orders.size() - 1);
        // The customer already had one order, so after the submit there are two and the new one is
        // last.
        assertEquals(2, orders.size());
        assertEquals(List.of("陳大文", "91234567", "中西區德輔道中100號", "HK$21.00"), List.of(order.get("name"),
                order.get("telephone"), order.get("address"), order.get("total")));
        // Product ids 1 and 5 are the two lines added; the order empties both.
        assertEquals(0, shop.cartQuantity("1", "1") + shop.cartQuantity("1", "5"));
        assertEquals(0, rows(list(cart), R.id.tv_name).size());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals("HK$0.00", text(cart, R.id.tv_total));
    }

    /** Total is the sum of quantity x price_2 with two decimals; minus stops at 1. */
    @Test
    public void plusAndMinusKeepTheTotalAndNeverGoBelowOne() {
        logIn("demo", "12345678");
        put("2", 1);
        put("10", 2);
        View cart = cartTab(open(MainActivity.class));
        // Lines appear in the order they were put, product 2 first.
        assertEquals(List.of("1", "2"), rows(list(cart), R.id.tv_num));
        assertEquals("HK$19.50", text(cart, R.id.tv_total));

        // At quantity 1 the minus only shows a toast; the stored quantity stays 1.
        tap(line(cart, 0, R.id.img_sub));
        assertEquals("最少購買一件商品", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shop.cartQuantity("1", "2"));

        tap(line(cart, 0, R.id.img_add));
        assertEquals(2, shop.cartQuantity("1", "2"));
        assertEquals("HK$28.00", text(cart, R.id.tv_total));

        tap(line(cart, 1, R.id.img_sub));
        assertEquals(1, shop.cartQuantity("1", "10"));
        assertEquals(List.of("2", "1"), rows(list(cart), R.id.tv_num));
        assertEquals("HK$22.50", text(cart, R.id.tv_total));
    }

    /** A line is removed only after its dialog is confirmed. */
    @Test
    public void deleteAsksFirst() {
        logIn("demo", "12345678");
        put("2", 1);
        put("10", 2);
        View cart = cartTab(open(MainActivity.class));

        tap(line(cart, 0, R.id.img_del));
        assertEquals("是否刪除該商品？", dialogMessage());
        cancel();
        assertEquals(1, shop.cartQuantity("1", "2"));

        tap(line(cart, 0, R.id.img_del));
        confirm();
        assertEquals(0, shop.cartQuantity("1", "2"));
        assertEquals(List.of("白蘿蔔(斤)"), rows(list(cart), R.id.tv_name));
        // Only product 10's two units remain: 2 × 5.50 = 11.00.
        assertEquals("HK$11.00", text(cart, R.id.tv_total));
    }

    /** Without an address the server's message shows and 提交 orders nothing. */
    @Test
    public void noAddressBlocksCheckout() {
        logIn("chef", "abcdefgh");
        MainActivity main = open(MainActivity.class);
        // For this customer, the server's no-address message is the dialog up when MainActivity
        // opens.
        assertEquals("暫無收貨地址，請先新增地址", dialogMessage());
        addOnHome(page(main, FirstFragment.class).findViewById(R.id.rv_2), 0);
        View cart = cartTab(main);

        tap(cart.findViewById(R.id.tv_btn));
        confirm();
        assertEquals("請選擇收貨地址", ShadowToast.getTextOfLatestToast());
        assertTrue(shop.orders("2").isEmpty());
        // The confirm goes through, but no order is recorded and the cart line stays.
        assertEquals(1, shop.cartQuantity("2", "1"));
    }

    /** A pull to refresh on the cart while logged out leaves no loading dialog up. */
    @Test
    public void refreshLoggedOutLeavesNoLoading() {
        MainActivity main = open(MainActivity.class);
        // Dismisses the dialog up on opening, so the check below concerns whatever dialog is
        // latest after the refresh.
        cancel();
        ((SmartRefreshLayout) page(main, FourFragment.class).findViewById(R.id.smartLayout_rootFastLib)).autoRefresh();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Returns the view of the first fragment of the given class. Throws AssertionError if none has
     * been created yet.
     */
    private static View page(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not created");
    }

    private static View cartTab(MainActivity main) {
        PageNavigationView tab = main.findViewById(R.id.tab);
        // Child 3 of the bottom navigation is the cart tab.
        tap(tab.getChildAt(3));
        return page(main, FourFragment.class);
    }

    private static RecyclerView list(View cart) {
        return cart.findViewById(R.id.rv);
    }

    private static void addOnHome(RecyclerView hot, int row) {
        // Binds the hot list's rows so getChildAt(row) exists.
        rows(hot, R.id.tv_name);
        tap(hot.getChildAt(row).findViewById(R.id.img_add));
    }

    private static View line(View cart, int row, int id) {
        rows(list(cart), R.id.tv_num);
        return list(cart).getChildAt(row).findViewById(id);
    }

    /** Fills the stand-in's cart as the app's row + does (cart/editCart.php). */
    private static void put(String productId, int quantity) {
        ViseHttp.POST("cart/editCart.php").addParams(RequestParamsUtils.getCommonParams("@!editCart$#!"))
                .addParam("customer_id", UserGlobal.getUserImp().getCurrentUser().customer_id)
                .addParam("token", UserGlobal.getUserImp().getCurrentUser().token)
                .addParam("product_id", productId).addParam("quantity", "" + quantity)
                .addParam("operation", "add")
                .request(new ACallback<CommentBean>() {
                    @Override
                    public void onSuccess(CommentBean data) {
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                    }
                });
        idle();
    }
}
