/*
 * Covers the profile page and its edit screen, and the contact and about screens reached from
 * login, all against the shop server from ShopTest. Saved edits are checked by resuming the
 * profile page, and contact sends are checked through shop.contactRequests. Each outcome dialog is
 * read with dialogMessage and closed with confirm. The profile test pauses and resumes the profile
 * page by hand around the edit, so that its resume path shows the saved values.
 */
package com.belsatia.vegetablewholesale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belsatia.vegetablewholesale.activity.ContactUsActivity;
import com.belsatia.vegetablewholesale.activity.ContactUsMineActivity;
import com.belsatia.vegetablewholesale.activity.EditUserDataActivity;
import com.belsatia.vegetablewholesale.activity.KnowActivity;
import com.belsatia.vegetablewholesale.activity.LoginActivity;
import com.belsatia.vegetablewholesale.activity.UserDataActivity;
import com.belsatia.vegetablewholesale.user.UserGlobal;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class ProfileContactTest extends ShopTest {

    /** The page shows the account; editing saves it on the server and the page shows it on return. */
    @Test
    public void profileEdit() {
        logIn("demo", "12345678");
        UserDataActivity a = open(UserDataActivity.class);
        assertEquals(List.of("陳大文", "demo@example.com", "91234567"), fields(a));

        tap(a, R.id.tv_edit_user_data);
        // The profile page is not paused when the edit page opens, so it is paused here to match
        // the later callActivityOnResume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        EditUserDataActivity e = follow(a, EditUserDataActivity.class);
        assertEquals("陳大文", text(root(e), R.id.et_name));
        type(e, R.id.et_name, "陳小文");
        type(e, R.id.et_email, "siu@example.com");
        type(e, R.id.et_phone, "61112222");
        // The save goes to the server, and the edit page finishes only after the success dialog is
        // confirmed.
        tap(e, R.id.tv_btn);
        assertEquals("編輯資料成功", dialogMessage());
        confirm();
        assertTrue(e.isFinishing());

        // Resuming makes the profile page show the account again; idle waits for any answer before
        // the three fields are read.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        idle();
        assertEquals(List.of("陳小文", "siu@example.com", "61112222"), fields(a));
    }

    /** An edit that the server refuses shows the server's message and the page stays open. */
    @Test
    public void refusedEditShowsServersMessage() {
        logIn("demo", "12345678");
        EditUserDataActivity e = open(EditUserDataActivity.class);
        // Swapping the in-memory token for one the server does not know makes the next save be
        // refused.
        UserGlobal.getUserImp().getCurrentUser().token = "expired";
        tap(e, R.id.tv_btn);
        assertEquals("登入已過期，請重新登入", dialogMessage());
        assertFalse(e.isFinishing());
    }

    /** From login's 聯絡我們 a full form reaches the server and the success dialog's confirm closes the page. */
    @Test
    public void contactFormSent() {
        // Nobody is logged in: the contact form is reached from the login screen and needs no
        // account.
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.tv_contact);
        ContactUsActivity c = follow(login, ContactUsActivity.class);
        type(c, R.id.et_name, "黃先生");
        type(c, R.id.et_phone, "93334444");
        type(c, R.id.et_email, "wong@example.com");
        type(c, R.id.et_address, "灣仔軒尼詩道1號");
        type(c, R.id.et_content, "想開戶");
        tap(c, R.id.tv_btn);
        // Exactly one request reaches the server. Its names telephone and message differ from the
        // screen's et_phone and et_content.
        assertEquals(List.of(Map.of("name", "黃先生", "telephone", "93334444", "email", "wong@example.com",
                "address", "灣仔軒尼詩道1號", "message", "想開戶")), shop.contactRequests());
        assertEquals("你已成功聯絡我們，我們會盡快與你聯絡", dialogMessage());
        confirm();
        assertTrue(c.isFinishing());
    }

    /** Each empty required field (name, phone, email, address, in that order) its dialog, nothing sent. */
    @Test
    public void contactFormEmptyFields() {
        ContactUsActivity c = open(ContactUsActivity.class);
        String[] dialogs = {"輸入姓名", "輸入電話", "輸入郵箱", "輸入地址"};
        int[] ids = {R.id.et_name, R.id.et_phone, R.id.et_email, R.id.et_address};
        // Each round taps send with the next required field still empty, expects that field's
        // dialog, and then fills the field with x. The loop fills the address last but never taps
        // again, so no complete form is sent and the request list stays empty.
        for (int i = 0; i < ids.length; i++) {
            tap(c, R.id.tv_btn);
            assertEquals(dialogs[i], dialogMessage());
            confirm();
            type(c, ids[i], "x");
        }
        assertEquals(List.of(), shop.contactRequests());
    }

    /** Phone and WhatsApp come from the server. */
    @Test
    public void contactDetails() {
        // Opened without a login; both numbers are the server's seeded values.
        ContactUsMineActivity a = open(ContactUsMineActivity.class);
        assertEquals("2345 6789", text(root(a), R.id.tv_phone));
        assertEquals("+852 9876 5432", text(root(a), R.id.tv_whatsApp));
    }

    /** Login's 了解落菜 shows the server's article. */
    @Test
    public void about() {
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.tv_know);
        KnowActivity k = follow(login, KnowActivity.class);
        // Only the start of the article is compared.
        assertTrue(text(root(k), R.id.tv_content).startsWith("落菜是一個為餐廳及商戶而設的蔬菜批發平台"));
    }

    private static View root(Activity a) {
        // The window's decor view, so that text can look an id up anywhere on the screen.
        return a.getWindow().getDecorView();
    }

    private static List<String> fields(Activity a) {
        // The order is name, email, phone, matching the lists the profile test compares.
        return List.of(text(root(a), R.id.tv_name), text(root(a), R.id.tv_email), text(root(a), R.id.tv_phone));
    }
}
