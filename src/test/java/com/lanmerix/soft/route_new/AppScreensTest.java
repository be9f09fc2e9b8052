/*
 * Drives the app's screens under Robolectric with no network at all. It covers the bottom tabs,
 * the language choice, the account settings page, the web page addresses, the no-internet banner
 * and Wi-Fi guide, the setup wizard, AddDeviceActivity's catalogue and TestActivity's string tool.
 * Most tests start from the launcher activity through AppHost.startToMain and move on by tapping a
 * view and then calling AppHost.follow, which starts the screen the tap asked for. A few screens
 * are built directly with Robolectric instead. The helpers at the end run the main looper after
 * taps, find pages by fragment tag, read the address a WebView was last asked to load from its
 * shadow, and collect TextView texts from a view tree.
 */
package com.lanmerix.soft.route_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.bottomnavigation.BottomNavigationBar;
import com.lanmerix.soft.route_new.about.AboutActivity;
import com.lanmerix.soft.route_new.adddevice.AddDeviceActivity;
import com.lanmerix.soft.route_new.loginDevice.LoginMeshgoActivity;
import com.lanmerix.soft.route_new.loginDevice.LoginWavlinkActivity;
import com.lanmerix.soft.route_new.loginUser.SelectBlockDialog;
import com.lanmerix.soft.route_new.my.AccountSetActivity;
import com.lanmerix.soft.route_new.my.RegisterActivity;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.InternetUtil;
import com.lanmerix.soft.route_new.web.WebActivity;
import com.lanmerix.soft.route_new.wifiSetting.view.WifiSettingActivity;
import com.lanmerix.soft.route_new.wifiSetting.view.WifiSettingFragment;
import com.lanmerix.soft.route_new.wizard.FirstExtenderController;
import com.lanmerix.soft.route_new.wizard.FirstRouterController;
import com.lanmerix.soft.route_new.wizard.MeshOneController;
import com.lanmerix.soft.route_new.wizard.MeshThreeController;
import com.lanmerix.soft.route_new.wizard.SelectProductController;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * The app's own screens that need no server of the app's: the tabs, the language, the settings page, the web
 * pages, the Wi-Fi guide, the setup wizard and the two tool screens, each run from its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {


    /**
     * fresh() first resets settings and singletons; wifi(null, false) then leaves the phone on no
     * network, which the banner test relies on.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.fresh();
        AppHost.wifi(null, false);
        // jumpToSwitch = -1 and the two busy flags cleared put these statics back to one state for
        // each test, whatever ran before.
        ActivityUtil.jumpToSwitch = -1;
        SelectBlockDialog.setBusy(false);
        InternetUtil.setBusy(false);
    }

    /** The four tabs of the bottom bar each show their own page and hide the others. */
    @Test
    public void bottomBarSwitchesTabs() throws Exception {
        // The tabs are visited in the order 1, 2, 3, 0 so that every switch, including the return
        // to the first tab, is checked. For tab 2, only supportFragment may be visible and the
        // title must read menu_support.
        FragmentActivity main = main();
        String[] tags = {"mainFragment", "mallFragment", "supportFragment", "myFragment"};
        int[] titles = {R.string.label_my_device, R.string.menu_mall, R.string.menu_support, R.string.menu_my};
        for (int tab : new int[]{1, 2, 3, 0}) {
            tab(main, tab);
            for (int i = 0; i < tags.length; i++) {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag(tags[i]);
                assertEquals(tags[i], i == tab, f.isVisible());
            }
            assertEquals(main.getString(titles[tab]), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    /** The language picked in the account settings is kept, every new screen speaks it, MainActivity is rebuilt. */
    @Test
    public void languageChoiceIsSavedAndFollowed() throws Exception {
        // The language picker is reached from the "me" tab's settings row.
        FragmentActivity main = main();
        Activity settings = accountSettings(main);
        tap(settings.findViewById(R.id.menu_language_tv));
        Dialog picker = ShadowDialog.getLatestDialog();
        LinearLayout rows = picker.findViewById(R.id.lLayout_content);
        // The picker has one row per entry of the sp_appLang array.
        assertEquals(main.getResources().getStringArray(R.array.sp_appLang).length, rows.getChildCount());
        // Row 0 saves "cn" under param_appLang.
        rows.getChildAt(0).performClick(); // 简体中文
        assertEquals("cn", Prefs.with(main).getString("param_appLang", ""));
        // Leaving the picker closes the settings screen and destroys the MainActivity underneath.
        tap(picker.findViewById(R.id.back_iv));
        AppHost.until(() -> settings.isFinishing(), 2000);
        assertTrue(settings.isFinishing());
        assertTrue("MainActivity was not recreated", main.isDestroyed());

        // A MainActivity built directly shows whether the saved language is followed. The tab
        // label, and the zh_cn path in place of en_us in both page addresses, come from the saved
        // value alone.
        FragmentActivity again = (FragmentActivity) start(MainActivity.class);
        assertEquals("我的", tabLabel(again, 3));
        tab(again, 1);
        assertEquals("https://mall.example/zh_cn/index.html", loaded(again, "mallFragment"));
        tab(again, 2);
        assertEquals("https://www.vendor.example/zh_cn/faq.html", loaded(again, "supportFragment"));
    }

    /** The cache size shown and cleared, the app's system permission page, the version. */
    @Test
    public void accountSettingsCachePermissionsVersion() throws Exception {
        // Writes exactly 3000 bytes into a subfolder of the cache, so the size label must match
        // Formatter's text for 3000.
        File junk = new File(AppHost.app().getCacheDir(), "pictures/junk.bin");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[3000]);
        }
        Activity settings = accountSettings(main());
        TextView size = settings.findViewById(R.id.hint_clearCache_tv);
        assertEquals(Formatter.formatFileSize(settings, 3000), size.getText().toString());

        // Confirming with the dialog's positive button deletes the file but keeps the cache
        // directory itself; the label then shows the formatted size of 0.
        tap(settings.findViewById(R.id.menu_clearCache_tv));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(junk.exists());
        assertTrue(AppHost.app().getCacheDir().isDirectory());
        assertEquals(Formatter.formatFileSize(settings, 0), size.getText().toString());

        // getNextStartedActivity takes the intent without starting it; it must be the system
        // app-details page for this package.
        tap(settings.findViewById(R.id.menu_permissionSetting_tv));
        Intent page = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals(Uri.parse("package:" + AppHost.app().getPackageName()), page.getData());

        assertEquals("Version " + BuildConfig.VERSION_NAME,
                ((TextView) settings.findViewById(R.id.hint_about_tv)).getText().toString());
    }

    /** Mall, support, the two speed tests of the "me" tab and the privacy page load their addresses. */
    @Test
    public void webPagesOpenTheirAddresses() throws Exception {
        // fresh() saved no language, so both tab pages load their en_us addresses.
        FragmentActivity main = main();
        tab(main, 1);
        assertEquals("https://mall.example/en_us/index.html", loaded(main, "mallFragment"));
        WebView mall = main.getSupportFragmentManager().findFragmentByTag("mallFragment").getView().findViewById(R.id.webview);
        // The page's WebChromeClient must confirm or cancel the JsResult; either one reaches the
        // receiver lambda, which sets the flag.
        boolean[] mallAnswered = {false};
        shadowOf(mall).getWebChromeClient().onJsAlert(mall, "https://mall.example/en_us/index.html", "hi",
                new android.webkit.JsResult(r -> mallAnswered[0] = true));
        assertTrue("the mall page's alert was never answered", mallAnswered[0]);
        tab(main, 2);
        assertEquals("https://www.vendor.example/en_us/faq.html", loaded(main, "supportFragment"));
        WebView faq = main.getSupportFragmentManager().findFragmentByTag("supportFragment").getView().findViewById(R.id.webview);
        boolean[] answered = {false};
        shadowOf(faq).getWebChromeClient().onJsAlert(faq, "https://www.vendor.example/en_us/faq.html", "hi",
                new android.webkit.JsResult(r -> answered[0] = true));
        assertTrue("the page's alert was never answered", answered[0]);
        // Rows 0 and 1 of the "me" tab's menu open the two speed tests in WebActivity.
        tab(main, 3);
        RecyclerView menu = main.findViewById(R.id.list_view);
        menu.getChildAt(0).performClick();
        assertEquals("http://nettest-global.example/", web(AppHost.follow()));
        menu.getChildAt(1).performClick();
        assertEquals("https://nettest-asia.example/", web(AppHost.follow()));

        // Login, then Register, then its privacy link; each screen is started with follow() before
        // the next tap.
        tap(main.findViewById(R.id.login_tv2));
        Activity login = AppHost.follow();
        tap(login.findViewById(R.id.user_regist_tv));
        Activity register = AppHost.follow();
        assertEquals(RegisterActivity.class, register.getClass());
        tap(register.findViewById(R.id.reader_protocal_tv));
        assertEquals("https://www.router-vendor.example/en_us/about/Privacy.html", web(AppHost.follow()));
    }

    /** With no internet the device tab shows the error banner; its link opens the Wi-Fi guide, which opens the system Wi-Fi settings. */
    @Test
    public void noInternetBannerLeadsToWifiGuide() throws Exception {
        FragmentActivity main = main();
        View banner = main.findViewById(R.id.rl_note);
        // The banner appears only after the app's own check finds no internet, so the test waits
        // up to 15 seconds for it.
        assertTrue("no network-error banner", AppHost.until(() -> banner.getVisibility() == View.VISIBLE, 15000));
        assertEquals(main.getString(R.string.network_error), ((TextView) main.findViewById(R.id.note_tv)).getText().toString());

        tap(main.findViewById(R.id.link_tv));
        FragmentActivity guide = (FragmentActivity) AppHost.follow();
        assertEquals(WifiSettingActivity.class, guide.getClass());
        assertTrue(guide.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof WifiSettingFragment);
        // Only rows that contain net_rl count as step rows, and exactly 3 must exist. Of those,
        // only the row whose text is finish_step2 shows net_rl; the others hide it with GONE.
        int rowsSeen = 0;
        ViewGroup steps = guide.findViewById(R.id.recycler_view);
        for (int i = 0; i < steps.getChildCount(); i++) {
            View row = steps.getChildAt(i);
            if (row.findViewById(R.id.net_rl) == null) continue;
            rowsSeen++;
            boolean wifiStep = guide.getString(R.string.finish_step2).equals(((TextView) row.findViewById(R.id.step_tv)).getText().toString());
            assertEquals(wifiStep ? View.VISIBLE : View.GONE, row.findViewById(R.id.net_rl).getVisibility());
        }
        assertEquals(3, rowsSeen);
        // The guide's button opens the system Wi-Fi settings; the intent is checked, not started.
        tap(guide.findViewById(R.id.login_tv));
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(AppHost.app()).getNextStartedActivity().getAction());
    }

    /** The version in AboutActivity; each product of the wizard has its step and ends at the router login. */
    @Test
    public void wizardStepsEndAtRouterLogin() throws Exception {
        // AboutActivity's item 1 opens the speed test page, and item 0 opens the wizard's product
        // choice.
        Activity about = start(AboutActivity.class);
        assertEquals("Version " + BuildConfig.VERSION_NAME, ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
        RecyclerView items = about.findViewById(R.id.recycler_view);
        items.getChildAt(1).performClick();
        assertEquals("http://speedtest.example/", web(AppHost.follow()));
        items.getChildAt(0).performClick();
        Activity select = AppHost.follow();
        assertEquals(SelectProductController.class, select.getClass());

        // The same select screen is reused for each product; step() starts the screen each button
        // asks for.
        Activity router = step(select, R.id.btnRouter, FirstRouterController.class, R.string.wizard_router_content);
        tap(router.findViewById(R.id.buttonNext));
        // Router and extender both go straight to LoginWavlinkActivity. nextScreen() takes that
        // intent without starting it, so the queue is empty for the next product.
        assertEquals(LoginWavlinkActivity.class.getName(), nextScreen());
        Activity extender = step(select, R.id.btnExtender, FirstExtenderController.class, R.string.wizard_extender_content);
        tap(extender.findViewById(R.id.buttonNext));
        assertEquals(LoginWavlinkActivity.class.getName(), nextScreen());
        // Mesh passes through MeshThreeController, whose text is checked, before it ends at
        // LoginMeshgoActivity.
        Activity mesh = step(select, R.id.btnMeshNet, MeshOneController.class, R.string.Mesh_content1);
        tap(mesh.findViewById(R.id.buttonNext));
        Activity three = AppHost.follow();
        assertEquals(MeshThreeController.class, three.getClass());
        assertEquals(three.getString(R.string.Mesh_content3), ((TextView) three.findViewById(R.id.textContent)).getText().toString());
        tap(three.findViewById(R.id.buttonNext));
        assertEquals(LoginMeshgoActivity.class.getName(), nextScreen());
    }

    /** A device's sub-devices listed from the asset catalogue; the chosen one's content shown. */
    @Test
    public void addDeviceListsCatalogueAndShowsContent() throws Exception {
        // The "data" extra names the device whose sub-devices are read from the asset catalogue.
        Intent start = new Intent(AppHost.app(), AddDeviceActivity.class).putExtra("data", "device-01");
        Activity add = Robolectric.buildActivity(AddDeviceActivity.class, start).setup().get();
        View list = add.findViewById(R.id.fragmentSubDeviceList);
        View content = add.findViewById(R.id.fragmentSubDeviceContent);
        // The list fills after setup, so the test waits for both rows. The first sub-device is
        // then already chosen, and its two contents are shown.
        AppHost.until(() -> texts(list, R.id.title_tv).size() == 2, 2000);
        assertEquals(Arrays.asList("socket-01", "socket-02"), texts(list, R.id.title_tv));
        assertEquals("socket-01", ((TextView) add.findViewById(R.id.subDevice_tv)).getText().toString());
        assertEquals(Arrays.asList("Power on", "Power off"), texts(content, R.id.title_tv));

        // Tapping the second row replaces the content with its own three entries and updates the
        // sub-device label.
        rowWithText(list, "socket-02").performClick();
        AppHost.until(() -> texts(content, R.id.title_tv).size() == 3, 2000);
        assertEquals("socket-02", ((TextView) add.findViewById(R.id.subDevice_tv)).getText().toString());
        assertEquals(Arrays.asList("Power on", "Power off", "Timer"), texts(content, R.id.title_tv));
    }

    /** The string tool finds cn.txt values by prefix and by substring; "write" rewrites my.txt into newname.txt. */
    @Test
    public void stringToolSearchesAndWrites() throws Exception {
        Activity tool = start(TestActivity.class);
        EditText search = tool.findViewById(R.id.search_et);
        EditText result = tool.findViewById(R.id.result_et);
        ((EditText) tool.findViewById(R.id.srcFile_et)).setText("cn.txt");
        search.setText("登录");
        // A prefix search lists each match, separated by a line of dashes, and then empties the
        // search field.
        tap(tool.findViewById(R.id.round_text_startsWith));
        assertEquals("登录\n--------------------\n登录失败", result.getText().toString());
        assertEquals("", search.getText().toString());
        search.setText("失败");
        // A substring search of the second term finds only the one value that contains it.
        tap(tool.findViewById(R.id.round_text_contains));
        assertEquals("登录失败", result.getText().toString());

        // The expected text is my.txt re-read line by line, each line ended with \n, so
        // newname.txt must end with a newline too.
        tap(tool.findViewById(R.id.round_text_write));
        File written = new File(tool.getFilesDir(), "newname.txt");
        StringBuilder expected = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(tool.getAssets().open("my.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) expected.append(line).append('\n');
        }
        assertEquals(expected.toString(), new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));
    }

    // --- steps shared by the tests ---

    /** The app started as a launcher starts it, up to MainActivity. */
    private static FragmentActivity main() throws Exception {
        // Launcher start, followed until MainActivity opens.
        return AppHost.startToMain();
    }

    /** A tap, and the main looper run after it (ButterKnife lets the next tap through only then). */
    private static void tap(View view) {
        // until with an always-true condition and 0 ms runs the main looper once and returns at
        // once: its loop is skipped because the end time has already been reached, and the final
        // idle and check follow.
        view.performClick();
        AppHost.until(() -> true, 0);
    }

    /**
     * Built without an intent and outside AppHost's started list, so follow() never brings such a
     * screen back to the top.
     */
    private static Activity start(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * The bar's child at the position is the tab. The looper run afterwards lets the fragment
     * switch take effect before any assertion.
     */
    private static void tab(Activity main, int position) {
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        bar.getChildAt(position).performClick();
        AppHost.until(() -> true, 0);
    }

    private static String tabLabel(Activity main, int position) {
        // Id 0 takes every TextView in the tab item, and the first is its label.
        return texts(((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(position), 0).get(0);
    }

    /** The "me" tab's account settings row, as a user taps it. */
    private static Activity accountSettings(FragmentActivity main) {
        // Row 2 of the "me" tab's menu is the account settings screen.
        tab(main, 3);
        RecyclerView menu = main.findViewById(R.id.list_view);
        menu.getChildAt(2).performClick();
        Activity settings = AppHost.follow();
        assertEquals(AccountSetActivity.class, settings.getClass());
        return settings;
    }

    /** The address the WebView of a tab's page was asked to load. */
    private static String loaded(FragmentActivity main, String tag) {
        View page = main.getSupportFragmentManager().findFragmentByTag(tag).getView();
        // The address comes from the WebView's shadow, since nothing is really loaded.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** The address WebActivity's WebView was asked to load. */
    private static String web(Activity activity) {
        assertEquals(WebActivity.class, activity.getClass());
        // Trimmed, so whitespace around the loaded address cannot fail the comparison.
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl().trim();
    }

    /** Taps a product of the wizard and checks the step it opens (its screen and text). */
    private static Activity step(Activity select, int button, Class<?> screen, int text) {
        // Checks both the class of the screen opened and its textContent against the expected
        // string.
        tap(select.findViewById(button));
        Activity step = AppHost.follow();
        assertEquals(screen, step.getClass());
        assertEquals(step.getString(text), ((TextView) step.findViewById(R.id.textContent)).getText().toString());
        return step;
    }

    private static String nextScreen() {
        // Taking the intent removes it from the queue, and the screen is not started.
        Intent next = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        return next.getComponent().getClassName();
    }

    /** Texts of the TextViews with this id (0: any) under root, in layout order. */
    private static List<String> texts(View root, int id) {
        // Pre-order walk: a matching TextView comes before the views inside it, so texts keep
        // layout order.
        List<String> out = new ArrayList<>();
        if (root instanceof TextView && (id == 0 || root.getId() == id)) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /**
     * findViewsWithText matches a substring, ignoring case. The text must occur, or get(0) throws,
     * and its view must lie inside an item_rl row, which the loop climbs to.
     */
    private static View rowWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (v.getId() != R.id.item_rl) v = (View) v.getParent();
        return v;
    }
}
