/*
 * Checks the 分類 and 我的收藏 tabs of MainActivity: the category list on the left, the picked
 * category's products on the right, the +/- and heart on each product row, and the cart badge on
 * the bottom bar. start logs in and opens a tab, and tab switches the shared `main` and returns
 * that tab's fragment view. cell and heart read widgets from a bound row, badge reads the cart
 * tab's count, and highlighted reports which categories carry the primary-colour bar. Results are
 * compared with `shop`'s cart and wishlist for customer "1".
 */
package com.belsatia.vegetablewholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatia.vegetablewholesale.activity.LoginActivity;
import com.belsatia.vegetablewholesale.fragment.FirstFragment;
import com.belsatia.vegetablewholesale.fragment.SecondFragment;
import com.belsatia.vegetablewholesale.fragment.ThirdFragment;
import com.belsatia.vegetablewholesale.user.UserGlobal;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class CatalogTest extends ShopTest {
    /**
     * Products expected under the first category, 葉菜類, in list order.
     */
    private static final List<String> LEAFY = List.of("菜心(斤)", "白菜(斤)", "菠菜(斤)", "生菜(斤)");
    /**
     * Set by start or directly by a test; tab, badge and highlighted read it, so one of those must
     * run first.
     */
    private MainActivity main;

    /** Logs demo in, opens MainActivity and taps tab i; returns the view of that tab's fragment. */
    private View start(int i) {
        logIn("demo", "12345678");
        main = open(MainActivity.class);
        return tab(i);
    }

    private View tab(int i) {
        tap(((ViewGroup) main.findViewById(R.id.tab)).getChildAt(i));
        // Only indexes 0 to 2 map to a fragment class. A larger index taps the tab and then throws
        // from List.get.
        Class<?> type = List.of(FirstFragment.class, SecondFragment.class, ThirdFragment.class).get(i);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no fragment for tab " + i);
    }

    /** View id in row i of the list, laid out afresh. */
    /** On 分類, the hearts of 菜心 and 菠菜, then of 番茄 under 瓜果類; returns the 分類 page. */
    private View wishLeafyAndFruit() {
        // Rows 0 and 2 of 葉菜類 are 菜心 and 菠菜; picking category row 1 loads 瓜果類, where 番茄 is row 1.
        // The wishlist ends as product ids 1, 3 and 6, as
        // wishlistGroupsByCategoryAndRemovalAsksFirst asserts.
        View second = start(1);
        RecyclerView cats = second.findViewById(R.id.rv_cate_name), goods = second.findViewById(R.id.rv_goods_list);
        tap(cell(goods, 0, R.id.tv_collection));
        tap(cell(goods, 2, R.id.tv_collection));
        tap(cell(cats, 1, R.id.item));
        tap(cell(goods, 1, R.id.tv_collection));
        return second;
    }

    private static View cell(RecyclerView list, int i, int id) {
        // Binds the rows first so getChildAt(i) exists.
        rows(list, R.id.tv_name);
        return list.getChildAt(i).findViewById(id);
    }

    private static int heart(RecyclerView list, int i) {
        // Reads the resource the left compound drawable was created from, so a test can tell
        // like_y from add_like.
        return shadowOf(((TextView) cell(list, i, R.id.tv_collection)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private String badge() {
        // The badge is the second child of bottom-bar child 3. A hidden badge reads as "".
        ViewGroup cartTab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(3);
        TextView b = (TextView) cartTab.getChildAt(1);
        return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
    }

    /** Names of the category rows whose left bar shows the highlight colour. */
    private List<String> highlighted(RecyclerView cats) {
        List<String> names = rows(cats, R.id.tv_name), out = new ArrayList<>();
        // The colour is resolved once and compared with each bar's ColorDrawable. A background of
        // another drawable type would throw ClassCastException.
        int primary = ContextCompat.getColor(main, R.color.colorPrimary);
        for (int i = 0; i < names.size(); i++) {
            View bar = cats.getChildAt(i).findViewById(R.id.left_bg);
            if (((ColorDrawable) bar.getBackground()).getColor() == primary) out.add(names.get(i));
        }
        return out;
    }

    /** 分類 lists the categories with the first highlighted and its products; a tap moves both. */
    @Test
    public void categoriesShowTheSelectedOnesProducts() {
        View second = start(1);
        RecyclerView cats = second.findViewById(R.id.rv_cate_name), goods = second.findViewById(R.id.rv_goods_list);
        assertEquals(List.of("葉菜類", "瓜果類", "根莖類", "菇菌類"), rows(cats, R.id.tv_name));
        assertEquals(List.of("葉菜類"), highlighted(cats));
        assertEquals(LEAFY, rows(goods, R.id.tv_name));
        tap(cats.getChildAt(2));
        assertEquals(List.of("根莖類"), highlighted(cats));
        assertEquals(List.of("薯仔(斤)", "紅蘿蔔(斤)", "白蘿蔔(斤)"), rows(goods, R.id.tv_name));
    }

    /** After picking the third category, a pull to refresh highlights the category whose products it lists. */
    @Test
    public void refreshAfterPickingThirdCategoryKeepsHighlightAndListTogether() {
        View second = start(1);
        RecyclerView cats = second.findViewById(R.id.rv_cate_name), goods = second.findViewById(R.id.rv_goods_list);
        // Binds the category rows before getChildAt(2).
        rows(cats, R.id.tv_name);
        tap(cats.getChildAt(2));
        View layout = second.findViewById(R.id.smartLayout_rootFastLib);
        // A down at y 100, a move to y 400 and an up make a 300-pixel pull on the refresh layout.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 400, 0));
        idle();
        // After the refresh, 葉菜類 is highlighted again and its products are listed, so highlight
        // and list stay matched.
        assertEquals(List.of("葉菜類"), highlighted(cats));
        assertEquals(LEAFY, rows(goods, R.id.tv_name));
    }

    /** On 分類: +/- set the row's count from the server's answer, the cart badge counts lines, and logged out + opens login. */
    @Test
    public void rowQuantityFollowsServerAndBadgeCountsLines() {
        View second = start(1);
        RecyclerView goods = second.findViewById(R.id.rv_goods_list);
        tap(cell(goods, 0, R.id.img_add));
        tap(cell(goods, 0, R.id.img_add));
        tap(cell(goods, 1, R.id.img_add));
        // Two taps on row 0 and one on row 1 show "2" and "1"; rows not in the cart show an empty
        // count.
        assertEquals(List.of("2", "1", "", ""), rows(goods, R.id.tv_num));
        assertEquals(2, shop.cartQuantity("1", "1"));
        // The badge counts lines, not units: two lines holding 3 units show "2".
        assertEquals("2", badge());
        // 首頁's hot list shows the same count on its first row, the same product.
        assertEquals("2", rows(tab(0).findViewById(R.id.rv_2), R.id.tv_num).get(0));
        tap(cell(goods, 0, R.id.img_sub));
        tap(cell(goods, 0, R.id.img_sub));
        assertEquals(List.of("", "1", "", ""), rows(goods, R.id.tv_num));
        // At zero the minus button is hidden.
        assertEquals(View.GONE, cell(goods, 0, R.id.img_sub).getVisibility());
        assertEquals(0, shop.cartQuantity("1", "1"));
        assertEquals("1", badge());
        UserGlobal.getUserImp().logout();
        idle();
        tap(cell(goods, 1, R.id.img_add));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logged out, + starts LoginActivity instead, and product 2 stays at the 1 unit added
        // earlier.
        assertEquals(1, shop.cartQuantity("1", "2"));
    }

    /** On 我的收藏: + then another category before the reply; the reply and the reload it brings keep the pick. */
    @Test
    public void wishlistKeepsPickedCategoryThroughRepliesAndReloads() {
        View second = wishLeafyAndFruit();
        tap(cell(second.findViewById(R.id.rv_cate_name), 2, R.id.item));
        // Row 0 of 根莖類 (category row 2) also goes into the wishlist, giving 我的收藏 three categories.
        tap(cell(second.findViewById(R.id.rv_goods_list), 0, R.id.tv_collection));
        View third = tab(2);
        RecyclerView wCats = third.findViewById(R.id.rv_cate_name), wGoods = third.findViewById(R.id.rv_goods_list);
        View add = cell(wGoods, 1, R.id.img_add), fruit = cell(wCats, 1, R.id.item);
        // Moves the clock 600 ms on. Then both clicks are made with no idle between them, so the
        // category pick happens while the + request is still unanswered.
        SystemClock.sleep(600);
        add.performClick();
        fruit.performClick();
        idle();
        // Row 1 of the wished 葉菜類 products is product 3, which now has 1 unit in the cart.
        assertEquals(1, shop.cartQuantity("1", "3"));
        assertEquals(List.of("瓜果類"), highlighted(wCats));
        assertEquals(List.of("番茄(斤)"), rows(wGoods, R.id.tv_name));
    }

    /** A pull to refresh on 我的收藏 while logged out leaves no loading dialog up. */
    @Test
    public void wishlistRefreshLoggedOutLeavesNoLoading() {
        main = open(MainActivity.class);
        // Dismisses the dialog up on opening, so the check below concerns whatever dialog is
        // latest after the refresh.
        cancel();
        ((SmartRefreshLayout) tab(2).findViewById(R.id.smartLayout_rootFastLib)).autoRefresh();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The heart on a 分類 row adds the product to the wishlist and removes it again. */
    @Test
    public void heartTogglesWishlist() {
        RecyclerView goods = start(1).findViewById(R.id.rv_goods_list);
        tap(cell(goods, 0, R.id.tv_collection));
        // Wishlist entries are product ids; row 0 of 葉菜類 is product 1.
        assertEquals(List.of("1"), shop.wishlist("1"));
        assertEquals(R.mipmap.like_y, heart(goods, 0));
        tap(cell(goods, 0, R.id.tv_collection));
        assertEquals(List.of(), shop.wishlist("1"));
        assertEquals(R.mipmap.add_like, heart(goods, 0));
    }

    /** On 我的收藏: wished products grouped by category; + changes the picked category's row; removal asks first, then reloads. */
    @Test
    public void wishlistGroupsByCategoryAndRemovalAsksFirst() {
        wishLeafyAndFruit();
        View third = tab(2);
        RecyclerView wCats = third.findViewById(R.id.rv_cate_name), wGoods = third.findViewById(R.id.rv_goods_list);
        // Only categories with wished products appear, in category order.
        assertEquals(List.of("葉菜類", "瓜果類"), rows(wCats, R.id.tv_name));
        assertEquals(List.of("葉菜類"), highlighted(wCats));
        assertEquals(List.of("菜心(斤)", "菠菜(斤)"), rows(wGoods, R.id.tv_name));
        tap(wCats.getChildAt(1));
        assertEquals(List.of("瓜果類"), highlighted(wCats));
        assertEquals(List.of("番茄(斤)"), rows(wGoods, R.id.tv_name));
        tap(cell(wGoods, 0, R.id.img_add));
        assertEquals(List.of("1"), rows(wGoods, R.id.tv_num));
        // 番茄 is product 6.
        assertEquals(1, shop.cartQuantity("1", "6"));
        tap(cell(wGoods, 0, R.id.tv_collection));
        assertEquals("確認取消收藏番茄?", dialogMessage());
        cancel();
        // Cancel keeps all three wished products.
        assertEquals(List.of("1", "3", "6"), shop.wishlist("1"));
        tap(cell(wGoods, 0, R.id.tv_collection));
        confirm();
        assertEquals(List.of("1", "3"), shop.wishlist("1"));
        // With its only product removed, 瓜果類 drops out after the reload, and the highlight falls
        // back to 葉菜類.
        assertEquals(List.of("葉菜類"), rows(wCats, R.id.tv_name));
        assertEquals(List.of("葉菜類"), highlighted(wCats));
        assertEquals(List.of("菜心(斤)", "菠菜(斤)"), rows(wGoods, R.id.tv_name));
    }
}
