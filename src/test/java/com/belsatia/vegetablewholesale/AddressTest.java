/*
 * Drives the address screens against the shop data kept in `shop`. Each test logs in, opens
 * AddressActivity through openList, and reaches the add or edit form through leave. It then checks
 * both the rows on screen and `shop.addresses("1")`. A test's steps share one `list` controller:
 * returning from the form is modelled by resuming it and idling, and the tests expect the list to
 * reload at that point. The remaining helpers find the list, drive the zone picker, read the title
 * bar and pull stored address fields into a comparable list.
 */
package com.belsatia.vegetablewholesale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsatia.vegetablewholesale.activity.AddAddressActivity;
import com.belsatia.vegetablewholesale.activity.AddressActivity;
import com.belsatia.vegetablewholesale.activity.SelectAddressActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class AddressTest extends ShopTest {
    /**
     * The one AddressActivity controller of a test. openList creates it on first use, so every
     * step of a test works on the same activity instance until closeList destroys it.
     */
    private ActivityController<AddressActivity> list;

    @After
    public void closeList() {
        // Null when a test never opened the list, as in selectAddressShowsItsTitle. Otherwise the
        // activity is taken through pause, stop and destroy so it does not outlive the test.
        if (list != null) list.pause().stop().destroy();
    }

    /** 我的 > 收貨地址 lists, adds with the zone picker, reloads on return; set default reorders. */
    @Test
    public void addFromMineThenMakeItDefault() {
        logIn("demo", "12345678");
        MainActivity main = open(MainActivity.class);
        PageNavigationView tab = main.findViewById(R.id.tab);
        // Child 4 of the bottom navigation is the tab whose layout_address row starts
        // AddressActivity, as the next assertion checks.
        tap(tab.getChildAt(4));
        tap(main, R.id.layout_address);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());
        // The intent MainActivity started is reused, so the list is built as the app launched it.
        AddressActivity a = openList(next);
        assertEquals(List.of("中西區德輔道中100號"), rows(rv(a), R.id.tv_address));

        AddAddressActivity form = leave(a, a.findViewById(R.id.tv_add_address));
        assertEquals("新增地址", bar(form, 1).getText().toString());
        type(form, R.id.et_name, "王小姐");
        type(form, R.id.et_phone, "61234567");
        // Index 1 of the picker is 灣仔區, which is stored as zone_id "2" (see the assertion on the
        // stored values below).
        pickZone(form, 1);
        type(form, R.id.et_detailed_address, "軒尼詩道1號");
        tap(bar(form, 2));
        assertEquals("已成功添加新地址", dialogMessage());
        confirm();
        assertTrue(form.isFinishing());
        // The form finished on confirm; resuming the paused list models coming back to it, and
        // idle lets the reload finish before rows are read.
        list.resume();
        idle();
        assertEquals(List.of("中西區德輔道中100號", "灣仔區軒尼詩道1號"), rows(rv(a), R.id.tv_address));
        // The new address is stored second, with default 0.
        assertEquals(List.of("王小姐", "61234567", "2", "軒尼詩道1號", 0), values(shop.addresses("1").get(1)));

        // The star on row 1 makes that address the default. It moves to the top on screen and in
        // storage, where it carries address_id "2" and default 1.
        tap(rv(a).getChildAt(1).findViewById(R.id.img_btn));
        assertEquals(List.of("灣仔區軒尼詩道1號", "中西區德輔道中100號"), rows(rv(a), R.id.tv_address));
        assertEquals(1, shop.addresses("1").get(0).get("default"));
        assertEquals("2", shop.addresses("1").get(0).get("address_id"));
    }

    /** Each empty field its dialog in order (name, phone, zone, detail); nothing is sent. */
    @Test
    public void eachEmptyFieldHasItsDialog() {
        logIn("demo", "12345678");
        AddressActivity a = openList(null);
        AddAddressActivity form = leave(a, a.findViewById(R.id.tv_add_address));
        // A name of only spaces counts as empty, so the first check still fires.
        type(form, R.id.et_name, "  ");
        tap(bar(form, 2));
        assertEquals("請輸入收貨人姓名", dialogMessage());
        type(form, R.id.et_name, "王小姐");
        tap(bar(form, 2));
        assertEquals("請輸入收貨人電話號碼", dialogMessage());
        type(form, R.id.et_phone, "61234567");
        tap(bar(form, 2));
        assertEquals("請選擇地區", dialogMessage());
        pickZone(form, 5);
        assertEquals("沙田區", text(form, R.id.tv_zone));
        tap(bar(form, 2));
        assertEquals("請輸入收貨人詳細地址", dialogMessage());
        // Four rejected submits leave the user with just the one seeded address.
        assertEquals(1, shop.addresses("1").size());
    }

    /** 編輯 fills the form, the default address with its switch on; 保存 changes the address and the list shows it on return. */
    @Test
    public void editSavesAndTheListReloads() {
        logIn("demo", "12345678");
        AddressActivity a = openList(null);
        AddAddressActivity form = leave(a, editOf(a));
        assertEquals("編輯地址", bar(form, 1).getText().toString());
        assertEquals("陳大文", text(form, R.id.et_name));
        assertEquals("中西區", text(form, R.id.tv_zone));
        assertTrue(((Switch) form.findViewById(R.id.switch_default)).isChecked());
        type(form, R.id.et_detailed_address, "干諾道中1號");
        tap(bar(form, 2));
        assertEquals("已成功修改地址", dialogMessage());
        confirm();
        list.resume();
        idle();
        // Only the detail line changed, so zone_id stays "1" and default stays 1.
        assertEquals(List.of("陳大文", "91234567", "1", "干諾道中1號", 1), values(shop.addresses("1").get(0)));
        assertEquals(List.of("中西區干諾道中1號"), rows(rv(a), R.id.tv_address));
    }

    /** 刪除地址 deletes only after confirm; the list then shows its empty text. */
    @Test
    public void deleteAsksFirst() {
        logIn("demo", "12345678");
        AddressActivity a = openList(null);
        AddAddressActivity form = leave(a, editOf(a));
        tap(form, R.id.ll_del);
        assertEquals("確定刪除該地址？", dialogMessage());
        cancel();
        // Cancel leaves the address stored.
        assertEquals(1, shop.addresses("1").size());
        tap(form, R.id.ll_del);
        confirm();
        assertEquals("成功刪除地址", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertTrue(shop.addresses("1").isEmpty());
        list.resume();
        idle();
        assertEquals(0, rows(rv(a), R.id.tv_address).size());
        // With no rows left, tv_no_data is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_no_data).getVisibility());
    }

    /** SelectAddressActivity opens with its title. */
    @Test
    public void selectAddressShowsItsTitle() {
        assertEquals("選擇收貨地址", bar(open(SelectAddressActivity.class), 1).getText().toString());
    }

    /**
     * Builds and sets up the list only on the first call. Later calls return the same activity and
     * ignore their intent argument.
     */
    private AddressActivity openList(Intent intent) {
        if (list == null) {
            list = Robolectric.buildActivity(AddressActivity.class, intent).setup();
            // Lets the list's load finish before callers read its rows.
            idle();
        }
        return list.get();
    }

    /** Taps a view of the list that opens the form, pausing the list as the system does. */
    private AddAddressActivity leave(AddressActivity a, View view) {
        tap(view);
        // Pausing after the tap means a later list.resume() runs the list's resume again, which is
        // when the tests check the reload.
        list.pause();
        return follow(a, AddAddressActivity.class);
    }

    private static View editOf(AddressActivity a) {
        // Result dropped: rows is called only so the list's rows are bound before getChildAt(0).
        rows(rv(a), R.id.tv_name);
        return rv(a).getChildAt(0).findViewById(R.id.tv_editor);
    }

    private static RecyclerView rv(Activity a) {
        return a.findViewById(R.id.rv_contentFastLib);
    }

    private static void pickZone(AddAddressActivity form, int i) {
        tap(form, R.id.tv_zone);
        // The picker must offer exactly these six zones in this order. The index i maps into this
        // array, so 1 gives 灣仔區 and 5 gives 沙田區.
        assertArrayEquals(new CharSequence[]{"中西區", "灣仔區", "東區", "油尖旺區", "深水埗區", "沙田區"},
                shadowOf(dialog()).getItems());
        shadowOf(dialog()).clickOnItem(i);
        idle();
    }

    /**
     * Fixed field order (name, telephone, zone_id, address, default), so a stored address compares
     * with one List.of.
     */
    private static List<Object> values(Map<String, Object> address) {
        return List.of(address.get("name"), address.get("telephone"), address.get("zone_id"),
                address.get("address"), address.get("default"));
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The title bar's title (1) or right text (2). */
    private static TextView bar(Activity a, int i) {
        // The first child of the content frame is the layout root, and its first child is the
        // title bar. The bar's child at i is either the TextView itself or a group whose first
        // child is taken. For example, bar(form, 1) reads 新增地址 and bar(form, 2) is the save text
        // tapped to submit.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        View v = ((ViewGroup) root.getChildAt(0)).getChildAt(i);
        return (TextView) (v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : v);
    }
}
