/*
 * Exercises the search screen: live search after typing, paging by pull-up, recovery after a
 * failed page load, and the add and favourite buttons of a row writing to the shop server. names
 * reads the product names the list shows. pullUp scrolls to the last row before a drag, so the
 * list is at its end when the gesture arrives. Queries are typed straight into the field and then
 * either left for the 500 ms delay or sent with the search button. In the seeded catalogue there
 * are twelve products, ten of them on page 1.
 */
package com.belsatia.vegetablewholesale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatia.vegetablewholesale.activity.SearchActivity;
import com.belsatia.vegetablewholesale.fragment.FirstFragment;

import org.junit.Test;

import java.util.List;

import shopserver.ShopServer;

public class SearchTest extends ShopTest {
    /**
     * The products whose names contain 菜, in the order the server returns them.
     */
    private static final List<String> GREENS = List.of("菜心(斤)", "白菜(斤)", "菠菜(斤)", "生菜(斤)");

    private static List<String> names(SearchActivity s) {
        return rows(s.findViewById(R.id.rv_contentFastLib), R.id.tv_name);
    }

    private static void pullUp(SearchActivity s) {
        RecyclerView list = s.findViewById(R.id.rv_contentFastLib);
        // Scrolls to the last row and lets the list settle before the drag. getItemCount() - 1 is
        // -1 when the list is empty.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        View layout = s.findViewById(R.id.smartLayout_rootFastLib);
        // Both events carry time 0; the 300-pixel upward drag asks for the next page.
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 100, 0));
        idle();
    }

    /** 首頁's search box opens search; typing lists matches after 500 ms; a row's + and heart write to the server and the cart badge follows. */
    @Test
    public void searchFromHomeListsMatchesAndRowsWrite() {
        logIn("demo", "12345678");
        MainActivity main = open(MainActivity.class);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FirstFragment) tap(f.getView().findViewById(R.id.et_search));
        }
        SearchActivity s = follow(main, SearchActivity.class);
        type(s, R.id.et_search, "菜");
        // waitFor advances the main looper's clock by 500 ms, which lets the delayed search run;
        // idle then waits for its answer.
        waitFor(500);
        assertEquals(GREENS, names(s));
        RecyclerView list = s.findViewById(R.id.rv_contentFastLib);
        // Row 1 is 白菜(斤). Only its count text becomes 1, and shop.cartQuantity("1", "2") reads
        // that cart line back from the server.
        tap(list.getChildAt(1).findViewById(R.id.img_add));
        assertEquals(List.of("", "1", "", ""), rows(list, R.id.tv_num));
        assertEquals(1, shop.cartQuantity("1", "2"));
        // The badge is the second child of the fourth tab in MainActivity, which stays alive
        // behind the search screen.
        ViewGroup cartTab = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(3);
        assertEquals("1", ((TextView) cartTab.getChildAt(1)).getText().toString());
        tap(list.getChildAt(1).findViewById(R.id.tv_collection));
        assertEquals(List.of("2"), shop.wishlist("1"));
        // Called only for its layout pass, so the row's heart is bound again before its drawable
        // is read.
        rows(list, R.id.tv_name);
        TextView heart = list.getChildAt(1).findViewById(R.id.tv_collection);
        // The heart's left compound drawable must have been created from like_y.
        assertEquals(R.mipmap.like_y, shadowOf(heart.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    /** Paging: page 1 replaces, pull-up appends, past the end adds nothing; after a load-more a new typed or button query starts at page 1. */
    @Test
    public void pagingAndNewQueryStartsAtPageOne() {
        logIn("demo", "12345678");
        SearchActivity s = open(SearchActivity.class);
        assertEquals(10, names(s).size());
        // The first pull-up appends 冬菇(包) and 金菇 at positions 10 and 11; the second asks past the
        // end and the count stays at 12.
        pullUp(s);
        assertEquals(List.of("冬菇(包)", "金菇"), names(s).subList(10, 12));
        pullUp(s);
        assertEquals(12, names(s).size());
        type(s, R.id.et_search, "菜");
        waitFor(500);
        assertEquals(GREENS, names(s));
        // Clearing the text lists everything again from page 1. The next pull-up reaching 12 shows
        // that the page counter was reset to 1 and not left at 3.
        type(s, R.id.et_search, "");
        waitFor(500);
        assertEquals(10, names(s).size());
        pullUp(s);
        assertEquals(12, names(s).size());
        type(s, R.id.et_search, "菜");
        // The button sends the query at once, without the 500 ms wait.
        s.findViewById(R.id.tv_seach).performClick();
        idle();
        assertEquals(GREENS, names(s));
    }

    /** A failed load-more leaves the page to ask for, so the next pull-up loads it. */
    @Test
    public void failedLoadMoreLoadsThatPageNext() {
        logIn("demo", "12345678");
        SearchActivity s = open(SearchActivity.class);
        // The port is kept so the restarted server listens where the app already points; while it
        // is stopped, the pull-up ends in the comment_resp_fail dialog.
        int port = shop.port();
        shop.stop();
        pullUp(s);
        assertEquals(s.getString(R.string.comment_resp_fail), dialogMessage());
        shop = ShopServer.start(port);
        // This pull-up receives page 2's two rows, so the failed attempt did not advance the page
        // counter.
        pullUp(s);
        assertEquals(List.of("冬菇(包)", "金菇"), names(s).subList(10, 12));
    }

    /** A + answered after a new search replaced the list sets the count on that product in the new list. */
    @Test
    public void addAnsweredAfterNewListUpdatesItsProduct() throws Exception {
        logIn("demo", "12345678");
        SearchActivity s = open(SearchActivity.class);
        RecyclerView list = s.findViewById(R.id.rv_contentFastLib);
        assertEquals("冬瓜(斤)", names(s).get(6));
        // The + view of 冬瓜(斤), at row 6, is taken from the old list before the new search replaces
        // it.
        View add = list.getChildAt(6).findViewById(R.id.img_add);
        type(s, R.id.et_search, "瓜");
        s.findViewById(R.id.tv_seach).performClick();
        // Sleeps in 10 ms steps, at most 500 times, until work is queued on the main looper,
        // without running it. The click therefore happens while the old list is still shown.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
        add.performClick();
        idle();
        // Once both answers are run, the new list holds 冬瓜 second. Its count shows 1, and the
        // server's cart line ("1", "7") holds 1.
        assertEquals(List.of("青瓜(斤)", "冬瓜(斤)"), names(s));
        assertEquals(List.of("", "1"), rows(list, R.id.tv_num));
        assertEquals(1, shop.cartQuantity("1", "7"));
    }
}
