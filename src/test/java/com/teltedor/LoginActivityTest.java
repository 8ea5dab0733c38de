/*
 * Covers sign-in from the login screen. A good login starts Home with the user's sites, saves the
 * user to shared preferences and finishes the login screen. An empty field sends nothing, and a
 * wrong password shows the server's message and saves nothing. A session-expired message saved
 * before start is shown once and then removed.
 */
package com.teltedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teltedor.bo.LoginResponse;
import com.teltedor.utils.SitesUtil;
import com.teltedor.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.server.Backend;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void signInOpensHomeWithTheUsersSitesAndKeepsTheSession() {
        LoginActivity login = submitLogin("customer", "secret1");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // The login result reaches Home as a Serializable extra named "data"; this user has three
        // sites.
        LoginResponse data = (LoginResponse) home.getSerializableExtra("data");
        assertEquals(3, data.getSites().size());
        // A site name is already set in SitesUtil before any site is tapped.
        assertEquals("North Yard", SitesUtil.getInstance().getSiteName());
        assertEquals("customer", Utils.getFromSharedPreference("userName"));
        assertEquals("Customer", Utils.getFromSharedPreference("userType"));
        // submitLogin left the box unchecked, so the preference holds the string "false".
        assertEquals("false", Utils.getFromSharedPreference("KeepMeLoggedIn"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldSendsNothingAndWrongPasswordShowsTheServersMessage() {
        LoginActivity login = submitLogin("customer", "");
        settle();
        assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());
        // With an empty password nothing reaches Backend, so its request list stays empty.
        assertTrue(Backend.requests.isEmpty());

        login = submitLogin("customer", "wrong");
        waitUntil(() -> "Invalid username or password.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no activity and saves no user.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Utils.getFromSharedPreference("userName"));
    }

    @Test
    public void sessionExpiredMessageIsShownOnce() {
        // Saved before the activity starts, so LoginActivity finds it at launch, toasts it and
        // removes it.
        Utils.saveToSharedPreference("session_time_out", "Session Expired. Please login again");
        Robolectric.setupActivity(LoginActivity.class);
        assertEquals("Session Expired. Please login again", ShadowToast.getTextOfLatestToast());
        assertNull(Utils.getFromSharedPreference("session_time_out"));
    }
}
