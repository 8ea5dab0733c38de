package com.teltedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.teltedor.fragments.CamsFragment;
import com.teltedor.fragments.SitesCamsFragment;
import com.teltedor.utils.CameraLiveUtil;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.server.Backend;

/**
 * Runs each test against a freshly reset stand-in back end, from the manifest's launcher on.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class})
public abstract class AppTestBase {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
    }

    /** A snapshot request already sent lands here, not in the next test's back end. */
    @After
    public void stopLive() {
        CameraLiveUtil.getInstance().stopLive();
        settle();
    }

    /** Runs the main looper until condition holds, while requests go on in the background. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out; the stand-in got " + Backend.requests);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Gives pending requests half a second to land, for checks that nothing follows. */
    public static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    public static LoginActivity submitLogin(String userName, String password) {
        return submitLogin(userName, password, false);
    }

    public static LoginActivity submitLogin(String userName, String password, boolean keepMeLoggedIn) {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
        ((EditText) login.findViewById(R.id.editUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.editPassword)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkKeepMeLoggedIn)).setChecked(keepMeLoggedIn);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Signs in from the launcher and opens the Home it starts. */
    public static Home login(String userName, String password) {
        return loginController(userName, password, false).get();
    }

    public static ActivityController<Home> loginController(String userName, String password, boolean keepMeLoggedIn) {
        LoginActivity login = submitLogin(userName, password, keepMeLoggedIn);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(Home.class, home).setup();
    }

    /** Picks the site at position in the Sites/Cams tab and waits for its camera screen. */
    public static CamsFragment openSite(Home home, int position) {
        ListView sites = (ListView) home.findViewById(R.id.lv);
        shadowOf(sites).performItemClick(position);
        return (CamsFragment) waitFor(home, CamsFragment.class);
    }

    public static void selectTab(Home home, int tab) {
        home.mTabHost.setCurrentTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a screen of this class inside the Sites/Cams tab. */
    public static Fragment waitFor(Home home, Class<? extends Fragment> screen) {
        waitUntil(() -> screen.isInstance(shownChild(home)) && shownChild(home).getView() != null);
        return shownChild(home);
    }

    /** The screen shown inside the Sites/Cams tab. */
    public static Fragment shownChild(Home home) {
        Fragment sites = home.getSupportFragmentManager().findFragmentByTag("Sites/Cams");
        return sites == null ? null : sites.getChildFragmentManager().findFragmentById(R.id.realtabcontent);
    }
}
