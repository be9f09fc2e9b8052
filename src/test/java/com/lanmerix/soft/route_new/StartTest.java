package com.lanmerix.soft.route_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanmerix.soft.common.utils.bottomnavigation.BottomNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.RouterStandIn;

/** The launcher activity, started as a launcher starts it, ends in MainActivity showing its tabs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppHost.fresh();
        router = new RouterStandIn(RouterStandIn.Kind.CLOUD, "admin").start();
        AppHost.wifi(router.ssid, true);
    }

    @After
    public void tearDown() throws Exception {
        router.shutdown();
    }

    @Test
    public void launcherEndsInMainActivityWithItsTabs() throws Exception {
        Activity splash = AppHost.launch();
        assertEquals(SplashActivity.class, splash.getClass());
        // Waits up to 15 seconds for the activity the splash starts; null means nothing opened.
        Activity main = AppHost.next(15000);
        assertNotNull("SplashActivity opened nothing", main);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(splash.isFinishing());
        BottomNavigationBar tabs = main.findViewById(R.id.bottom_navigation_bar);
        // The bottom bar has one child per tab.
        assertEquals(4, tabs.getChildCount());
        assertTrue(AppHost.screenshot(main, "start").length() > 0);
        System.out.println("StartApp: on screen " + main.getClass().getName() + ", picture target/start.png");
    }
}
