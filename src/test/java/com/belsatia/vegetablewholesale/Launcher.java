/*
 * Runs MainActivity under Robolectric against ShopServer at the address in the shop.base.url
 * system property, and prints the two home lists to standard output. run first probes the port and
 * starts ShopServer only when no connection opens. It then pumps the main looper until ViseHttp
 * reports idle. print lays each list out and writes one line per row, made of the row's visible
 * text.
 */
package com.belsatia.vegetablewholesale;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.vise.xsnow.http.ViseHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;
import java.net.URI;

import shopserver.ShopServer;

/**
 * Starts the app under Robolectric, its host: App, then MainActivity against the shop stand-in
 * (started here unless one already answers at shop.base.url), and prints what the home screen
 * shows. Not a test: run it with `mvn -q test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        // The property must be set; URI.create throws on null.
        URI base = URI.create(System.getProperty("shop.base.url"));
        // An opened connection means a server already listens; try-with-resources closes it at
        // once.
        try (Socket probe = new Socket(base.getHost(), base.getPort())) {
            System.out.println("Shop stand-in already running at " + base);
        } catch (java.io.IOException none) {
            ShopServer.start(base.getPort());
            System.out.println("Started the shop stand-in at " + base);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper and sleeps 10 ms per pass, giving network work time to finish
        // until ViseHttp is idle.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (!ViseHttp.isIdle());
        // One more idle runs callbacks posted by the last replies.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Home screen (首頁):");
        print(main, "Categories", R.id.rv_1);
        print(main, "Hot sellers", R.id.rv_2);
    }

    private static void print(MainActivity main, String title, int listId) {
        RecyclerView list = main.findViewById(listId);
        list.measure(0, 0);
        // A 1080 × 100000 layout gives every row a child view; a short layout would create only
        // the rows that fit.
        list.layout(0, 0, 1080, 100000);
        System.out.println("  " + title + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder("   ");
            collect(list.getChildAt(i), row);
            System.out.println(row);
        }
    }

    /**
     * Depth-first: each visible TextView with non-empty text appends a space and its text, so a
     * row prints its texts in view order.
     */
    private static void collect(android.view.View v, StringBuilder row) {
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), row);
        } else if (v instanceof android.widget.TextView && v.getVisibility() == android.view.View.VISIBLE
                && ((android.widget.TextView) v).getText().length() > 0) {
            row.append(' ').append(((android.widget.TextView) v).getText());
        }
    }
}
