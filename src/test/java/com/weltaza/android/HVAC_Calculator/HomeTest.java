/*
 * Checks the home screen and its navigation under Robolectric: the five group rows, the banner,
 * the options menu intents, the Settings units choice, the Remove Ads purchase flow, and Up
 * navigation from every sub-screen. The purchase state lives in the "MyPref" preferences under
 * "purchase", and the units choice lives in the default preferences under "units".
 * PlayBilling.setPaidForTest switches the billing result, and unpaid resets it after every test.
 * UpShadow records the intent that Up sends, because the real navigation does nothing under the
 * test runner. Helpers such as assertOnScreen and removeAdsShown scroll the view or idle the main
 * looper before reading state, so that layout or menu preparation has already run.
 */
package com.weltaza.android.HVAC_Calculator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;
import java.util.TreeSet;

import billing.PlayBilling;

/** Home screen, its banner and options menu, Settings, Remove Ads and Up on every sub-screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeTest.UpShadow.class)
public class HomeTest {
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.example.android.";

    /**
     * Robolectric sends Activity.navigateUpTo to a system service that does nothing; this keeps
     * the intent Up navigates to, as the system would start it.
     */
    @Implements(Activity.class)
    public static class UpShadow extends ShadowActivity {
        /**
         * Static and shared by every screen, so the Up test clears it before each click.
         */
        static Intent upTo;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            upTo = upIntent;
            // Returning true reports that navigation happened, just as a real start of the parent
            // would.
            return true;
        }
    }

    @After
    public void unpaid() {
        // Runs after every test so a paid billing result set in one test cannot make purchases
        // succeed in the next.
        PlayBilling.setPaidForTest(false);
    }

    @Test
    public void homeShowsFiveGroupsAndTheGroupScreensOpenTheirRows() {
        MainActivity home = App.open(MainActivity.class);
        // Opening the home screen must already have cleared "justInstalled" in "PREFS"; the true
        // default makes a missing flag fail the check.
        assertFalse("recreated once after install",
                home.getSharedPreferences("PREFS", 0).getBoolean("justInstalled", true));
        assertOpens(home, R.id.Pipe, "Pipe", Pipe.class);
        assertOpens(home, R.id.DuctSizing, "Duct Sizing", Duct.class);
        assertOpens(home, R.id.AirOutletsSizing, "Air Outlets Sizing", AirOutletsSizing.class);
        assertOpens(home, R.id.EquipmentKw, "Equipment Power", EquipmentKw.class);
        assertOpens(home, R.id.UnitConverter, "Unit Converter", UnitConverter.class);

        // Group screens have no label check (null), only the area and click checks.
        Pipe pipe = App.open(Pipe.class, R.id.Pipe);
        assertOpens(pipe, R.id.PipeSize, null, PipeSizing.class);
        assertOpens(pipe, R.id.DarcyWeisbach, null, Darcy.class);
        assertOpens(pipe, R.id.HazenWilliams, null, Hazen.class);
        Duct duct = App.open(Duct.class, R.id.DuctSizing);
        assertOpens(duct, R.id.RecDuct, null, DuctSizing.class);
        assertOpens(duct, R.id.RoDuct, null, RoDuctSizing.class);
    }

    @Test
    public void bannerShowsUntilTheRemoveAdsPurchaseIsStored() {
        assertBanners(View.VISIBLE);
        // commit, not apply, so the flag is written before the screens are opened again.
        myPref().edit().putBoolean("purchase", true).commit();
        assertBanners(View.GONE);
    }

    @Test
    public void menuItemsStartTheirScreensAndIntents() {
        MainActivity home = App.open(MainActivity.class);
        assertEquals(Setting.class.getName(), className(pick(home, R.id.Setting)));

        Intent help = pick(home, R.id.Help);
        assertEquals(Help.class.getName(), className(help));
        // The Help intent from the menu is replayed into a real Help activity so its text can be
        // read.
        String notes = App.text(Robolectric.buildActivity(Help.class, help).setup().get(), R.id.HelpText);
        assertTrue(notes, notes.startsWith("Fan power notes:"));
        assertTrue(notes, notes.contains("\nPipe sizing notes:"));
        assertTrue(notes, notes.contains("Air Outlets Sizing notes:"));
        // No raw tags means the notes were rendered from markup, not shown as source.
        assertFalse(notes, notes.contains("<b>") || notes.contains("<br>"));

        Intent chooser = pick(home, R.id.ShareUs);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share goes through a chooser, so the SEND intent is unwrapped from its EXTRA_INTENT
        // extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(STORE + "HVAC_Calculator", send.getStringExtra(Intent.EXTRA_TEXT));

        assertView(pick(home, R.id.RateUs), STORE + "HVAC_Calculator");
        assertView(pick(home, R.id.Psychrometric), STORE + "Psychrometric_Calculator");

        Intent mail = pick(home, R.id.ContactUs);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[] {"developer@mail.example"},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void removeAdsItemHidesOncePurchaseIsStored() {
        MainActivity home = App.open(MainActivity.class);
        assertTrue(removeAdsShown(home));
        myPref().edit().putBoolean("purchase", true).commit();
        // The same activity must hide the item once its menu is prepared again, with no restart
        // needed.
        assertFalse(removeAdsShown(home));
        assertFalse(removeAdsShown(App.open(MainActivity.class)));
    }

    @Test
    public void settingsSwitchTheCalculatorsBetweenSiAndImperial() {
        Setting setting = (Setting) App.menu(App.open(MainActivity.class), R.id.Setting);
        // With nothing stored the list shows "2", which the summary labels SI.
        assertEquals("2", units(setting).getValue());
        assertEquals("SI", units(setting).getSummary().toString());
        choose(setting, "Imperial");
        // Picking Imperial stores "1", and the next pipe screens opened must show gpm and inch
        // labels.
        assertEquals("1", defaults().getString("units", null));
        assertEquals("Enter flow rate in GPM",
                App.text(App.open(PipeSizing.class, R.id.Pipe, R.id.PipeSize), R.id.score));
        assertEquals("Flow Rate gpm|Internal Dia in|Temp. F|abs. roughness in|pipe Length ft",
                darcyLabels());

        // Settings is reopened so the summary shown comes from the stored value, not from the
        // dialog just used.
        setting = (Setting) App.menu(App.open(MainActivity.class), R.id.Setting);
        assertEquals("Imperial", units(setting).getSummary().toString());
        choose(setting, "SI");
        assertEquals("2", defaults().getString("units", null));
        assertEquals("Enter flow rate in L/S",
                App.text(App.open(PipeSizing.class, R.id.Pipe, R.id.PipeSize), R.id.score));
        assertEquals("Flow Rate l/s|Internal Dia mm|Temp. C|abs. roughness mm|pipe Length m",
                darcyLabels());
    }

    @Test
    public void removeAdsUnpaidKeepsTheAdsAndPaidRemovesThem() {
        // A controller rather than App.open, so the same home screen can be recreated and its
        // banner and menu read again.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        String message = message(App.menu(home.get(), R.id.RemoveAds));
        // With billing unpaid the RemoveAds screen reports failure and must not store any purchase
        // flag.
        assertTrue(message, message.contains("did not complete"));
        assertFalse(myPref().contains("purchase"));
        home.recreate();
        assertEquals(View.VISIBLE, banner(home.get()));
        assertTrue(removeAdsShown(home.get()));

        // From here billing succeeds, so RemoveAds must store "purchase" and the recreated home
        // must drop the banner and the item.
        PlayBilling.setPaidForTest(true);
        message = message(App.menu(home.get(), R.id.RemoveAds));
        assertTrue(message, message.contains("Ads removed"));
        assertTrue(myPref().getBoolean("purchase", false));
        home.recreate();
        assertEquals(View.GONE, banner(home.get()));
        assertFalse(removeAdsShown(home.get()));
    }

    @Test
    public void everySubScreenGoesUpToTheScreenThatOpenedIt() throws Exception {
        // Each path lists the clicks from home to one sub-screen, and the Up target must be the
        // screen of the path's last click.
        int[][] paths = {
            {R.id.Setting}, {R.id.Help}, {R.id.RemoveAds}, {R.id.Pipe}, {R.id.DuctSizing},
            {R.id.AirOutletsSizing}, {R.id.EquipmentKw}, {R.id.UnitConverter},
            {R.id.Pipe, R.id.PipeSize}, {R.id.Pipe, R.id.DarcyWeisbach}, {R.id.Pipe, R.id.HazenWilliams},
            {R.id.DuctSizing, R.id.RecDuct}, {R.id.DuctSizing, R.id.RoDuct},
            {R.id.AirOutletsSizing, R.id.LinearSlot}, {R.id.AirOutletsSizing, R.id.SquareDiffuser},
            {R.id.AirOutletsSizing, R.id.RoundDiffuser}, {R.id.AirOutletsSizing, R.id.LinearBarGrille},
            {R.id.AirOutletsSizing, R.id.AirGrille},
            {R.id.EquipmentKw, R.id.FansKW}, {R.id.EquipmentKw, R.id.PumpsKW},
            {R.id.EquipmentKw, R.id.Heater}, {R.id.EquipmentKw, R.id.Electric_steam_humidifier},
            {R.id.UnitConverter, R.id.Flow}, {R.id.UnitConverter, R.id.Power},
            {R.id.UnitConverter, R.id.Velocity}, {R.id.UnitConverter, R.id.Pressure},
            {R.id.UnitConverter, R.id.Temperature}, {R.id.UnitConverter, R.id.Distance},
            {R.id.UnitConverter, R.id.Area},
        };
        // Sorted sets, so the comparison with the manifest does not depend on path or manifest
        // order.
        Set<String> seen = new TreeSet<>();
        for (int[] path : paths) {
            Activity opener = null;
            Activity screen = App.open(MainActivity.class);
            for (int id : path) {
                opener = screen;
                View row = screen.findViewById(id);
                // Menu items are not views in the layout, so a null lookup means the id belongs to
                // the options menu.
                if (row == null) {
                    shadowOf(screen).clickMenuItem(id); // an options menu item
                } else {
                    row.performClick();
                }
                // After each click the started screen becomes the current one and the previous one
                // is kept as opener.
                screen = App.started(screen);
            }
            String name = screen.getClass().getSimpleName();
            seen.add(name);
            ActionBar bar = ((AppCompatActivity) screen).getSupportActionBar();
            assertNotNull(name, bar);
            assertTrue(name + " shows Up", (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // Cleared so a target left over from the previous path cannot pass this one.
            UpShadow.upTo = null;
            // clickMenuItem returns whether the screen handled android.R.id.home.
            assertTrue(name + " handles Up", shadowOf(screen).clickMenuItem(android.R.id.home));
            assertNotNull(name + " went Up", UpShadow.upTo);
            assertEquals(name + " goes Up to", opener.getClass().getName(), className(UpShadow.upTo));
        }

        Set<String> declared = new TreeSet<>();
        for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                        PackageManager.GET_ACTIVITIES).activities) {
            // Keeps only the simple class name, so declared names match the getSimpleName values
            // in seen.
            declared.add(info.name.substring(info.name.lastIndexOf('.') + 1));
        }
        // The home screen is the start of every path and is never reached as a sub-screen, so it
        // is left out of the comparison.
        declared.remove("MainActivity");
        // 29 paths give 29 names only if every path ends on a different screen class.
        assertEquals(29, seen.size());
        // Every activity in the manifest, except home, must be reached by some path.
        assertEquals(declared, seen);
    }

    /** The row has an area on the screen and the label, and a click starts the given screen alone. */
    private static void assertOpens(Activity from, int row, String label, Class<?> screen) {
        View view = from.findViewById(row);
        assertOnScreen(view);
        if (label != null) {
            assertEquals(label, App.text(from, row));
        }
        view.performClick();
        assertEquals(screen.getName(), className(shadowOf(from).getNextStartedActivity()));
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    private static void assertBanners(int visibility) {
        assertBanner(visibility, App.open(MainActivity.class),
                R.id.Pipe, R.id.DuctSizing, R.id.AirOutletsSizing, R.id.EquipmentKw, R.id.UnitConverter);
        assertBanner(visibility, App.open(UnitConverter.class, R.id.UnitConverter), R.id.Flow,
                R.id.Power, R.id.Velocity, R.id.Pressure, R.id.Temperature, R.id.Distance, R.id.Area);
        assertBanner(visibility, App.open(AirOutletsSizing.class, R.id.AirOutletsSizing), R.id.LinearSlot,
                R.id.SquareDiffuser, R.id.RoundDiffuser, R.id.LinearBarGrille, R.id.AirGrille);
        assertBanner(visibility, App.open(EquipmentKw.class, R.id.EquipmentKw),
                R.id.FansKW, R.id.PumpsKW, R.id.Heater, R.id.Electric_steam_humidifier);
    }

    /** Every row has an area on the screen, and a shown banner its 90 px place. */
    private static void assertBanner(int visibility, Activity screen, int... rows) {
        View banner = screen.findViewById(R.id.adView);
        assertEquals(visibility, banner.getVisibility());
        for (int row : rows) {
            assertOnScreen(screen.findViewById(row));
        }
        if (visibility == View.VISIBLE) {
            assertEquals(90, banner.getHeight());
        }
    }

    /** Scrolled to, as a user does where the rows outgrow the screen, the row has an area. */
    private static void assertOnScreen(View row) {
        // immediate is true so the parent scrolls at once, before the visible rect is read.
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        Rect area = new Rect();
        assertTrue("row has no area on the screen", row.getGlobalVisibleRect(area) && area.height() > 0);
    }

    private static int banner(Activity screen) {
        return screen.findViewById(R.id.adView).getVisibility();
    }

    /** Picks an options menu item; it must start exactly one activity. */
    private static Intent pick(Activity home, int item) {
        shadowOf(home).clickMenuItem(item);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertNull("a second activity", shadowOf(home).getNextStartedActivity());
        return started;
    }

    private static void assertView(Intent intent, String link) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(link, intent.getDataString());
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Whether the prepared options menu shows Remove Ads. */
    private static boolean removeAdsShown(Activity home) {
        // The menu is only prepared again after invalidation and a main-looper idle, so visibility
        // must be read after both.
        home.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getOptionsMenu().findItem(R.id.RemoveAds).isVisible();
    }

    /**
     * Reads the RemoveAds result from the first child of the content view, which must be a
     * TextView.
     */
    private static String message(Activity removeAds) {
        assertEquals(RemoveAds.class, removeAds.getClass());
        ViewGroup content = removeAds.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    private static PreferenceFragmentCompat prefs(Setting setting) {
        // Idles the main looper so the settings fragment transaction has committed before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragmentCompat)
                setting.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static ListPreference units(Setting setting) {
        return prefs(setting).findPreference("units");
    }

    /** Taps the units row and picks the entry in its dialog, as a user does. */
    private static void choose(Setting setting, String entry) {
        prefs(setting).getListView().findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (entry.equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                // The summary must already show the picked entry once the click has been
                // processed.
                assertEquals(entry, units(setting).getSummary().toString());
                return;
            }
        }
        throw new AssertionError(entry + " is not offered");
    }

    /**
     * Joins the five Darcy field labels with "|" so one assertion checks the labels for the
     * current units.
     */
    private static String darcyLabels() {
        Darcy darcy = App.open(Darcy.class, R.id.Pipe, R.id.DarcyWeisbach);
        return App.text(darcy, R.id.FlowInstruction) + "|" + App.text(darcy, R.id.DiameterInstruction)
                + "|" + App.text(darcy, R.id.TempInstruction) + "|" + App.text(darcy, R.id.RoughnessInstruction)
                + "|" + App.text(darcy, R.id.LengthInstruction);
    }

    private static SharedPreferences myPref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    private static SharedPreferences defaults() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }
}
