package com.lanmerix.soft.route_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.text.format.Formatter;

import com.lanmerix.soft.common.utils.LangUtils;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.utils.AsciiUtil;
import com.lanmerix.soft.route_new.utils.CacheManager;
import com.lanmerix.soft.route_new.utils.LanguagePager;
import com.lanmerix.soft.route_new.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The rules under the app's own screens where a fault would not show in the screen tests. */
@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        AppHost.fresh();
        app = AppHost.app();
    }

    /** Each saved app language code gives its locale; a language without its own strings reads English. */
    @Test
    public void langUtilsLocaleOfEachCode() {
        Prefs.with(app).write("param_appLang", "en");
        Context base = fresh();
        assertSame("the same language must leave the context as it is", base, LangUtils.setMyLanguage(base));

        String[][] cases = {{"cn", "zh_CN"}, {"tw", "zh_TW"}, {"jp", "ja_JP"}, {"de", "de"}, {"fr", "fr"},
                {"it", "it"}, {"es", "es"}, {"el", "el"}, {"nl", "nl"}, {"pl", "pl"}, {"da", "da"}, {"xx", "xx"}};
        for (String[] c : cases) {
            Context screen = screenContext(c[0]);
            assertEquals(c[0], c[1], screen.getResources().getConfiguration().getLocales().get(0).toString());
        }
        assertEquals("我的", screenContext("cn").getString(R.string.menu_my));
        assertEquals("Me", screenContext("el").getString(R.string.menu_my));
        assertEquals("Me", screenContext("xx").getString(R.string.menu_my));
    }

    /** The picker names each code by the sp_appLang entry at the code's position; an unknown code has no name. */
    @Test
    public void languagePagerNamesEachCode() {
        LanguagePager pager = new LanguagePager(app);
        String[] codes = {"cn", "en", "tw", "jp", "de", "fr", "it", "es", "el", "nl", "pl", "da"};
        String[] names = {"简体中文", "English", "繁體中文", "日本語", "Deutsch", "Français", "Italiano", "Español",
                "Ελληνικά", "Nederlands", "Polski", "Dansk"};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], names[i], pager.getLangName(codes[i]));
        }
        assertEquals("", pager.getLangName("xx"));

        // Japanese, once applied, is not applied (and every screen reloaded) again
        Prefs.with(app).write("param_appLang", "jp");
        assertTrue(pager.changeAppLanguage(app));
        assertFalse("Japanese applied again", pager.changeAppLanguage(app));
    }

    /** The time texts the cloud requests carry (formatTime is compared as text with session times). */
    @Test
    public void timeUtilsFormats() throws Exception {
        String stamp = TimeUtils.formatTime();
        assertTrue(stamp, stamp.matches("\\d{14}[+-]\\d{4}"));
        long parsed = new SimpleDateFormat("yyyyMMddHHmmssZ").parse(stamp).getTime();
        assertTrue(Math.abs(parsed - System.currentTimeMillis()) < 60_000);
        assertTrue(TimeUtils.standardTime().matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-[+-]\\d{4}"));
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), TimeUtils.formatTime("yyyyMMdd"));
    }

    /** The code of the first character; an empty text gives 0. */
    @Test
    public void asciiUtilFirstCharacterCode() {
        AsciiUtil ascii = AsciiUtil.getInstance();
        assertEquals(65, ascii.toASCII("AB"));
        assertEquals(0x4e2d, ascii.toASCII("中"));
        assertEquals(0, ascii.toASCII(""));
    }

    /** Both cache folders, nested files included, are counted and emptied; the folders stay. */
    @Test
    public void cacheManagerCountsAndClearsBothCaches() throws Exception {
        write(new File(app.getCacheDir(), "a/b/one.bin"), 1000);
        write(new File(app.getExternalCacheDir(), "two.bin"), 2000);
        assertEquals(Formatter.formatFileSize(app, 3000), CacheManager.getTotalCacheSize(app));
        CacheManager.clearAllCache(app);
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(0, app.getExternalCacheDir().list().length);
        assertEquals(Formatter.formatFileSize(app, 0), CacheManager.getTotalCacheSize(app));
        assertFalse(new File(app.getExternalCacheDir(), "two.bin").exists());
    }

    /** A screen's base context after LangUtils, with this app language saved. */
    private Context screenContext(String code) {
        Prefs.with(app).write("param_appLang", code);
        return LangUtils.setMyLanguage(fresh());
    }

    /** A context of its own, so one language's change does not carry into the next. */
    private Context fresh() {
        return app.createConfigurationContext(new Configuration(app.getResources().getConfiguration()));
    }

    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
    }
}
