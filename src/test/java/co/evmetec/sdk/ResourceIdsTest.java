/*
 * Checks that the integer fields of several id-holding classes point at Android resources whose
 * entry names equal the field names, and that those resources hold the expected content.
 * assertNamed compares the entry name found for an id with the expected name, so a field holding a
 * wrong or shifted id fails with both names shown. The third test also needs the manifest's theme
 * to be the SDK theme, because the popup menu is inflated under it.
 */
package co.evmetec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    /**
     * JUnit builds a new instance for each test method, so the context and its Resources are read
     * again for every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    private void assertNamed(String name, int id) {
        assertEquals(name, res.getResourceEntryName(id));
    }

    @Test
    public void numberedTablesResolveToTheResourceOfTheirName() {
        assertNamed("toolbar", ResourceIds.toolbar);
        assertNamed("rp_bottom_bar_item_mivara", ResourceIds.rp_bottom_bar_item_mivara);
        assertNamed("button_approve", app.profile.ViewIds.button_approve);
        assertNamed("cancel_contract_title", SdkStringIds.cancel_contract_title);
        assertNamed("compensation_section_title", NfcSupportDao.compensation_section_title);
        assertNamed("percent_discount", app.profile.StringIds.percent_discount);
        assertNamed("rksdk_default_bold", FontResIds.rksdk_default_bold);
        assertNamed("rk_card_content_menu", MenuResIds.rk_card_content_menu);
        assertNamed("rk_remove_from_predfined_name", RkArrayResIds.rk_remove_from_predfined_name);
        assertNamed("rk_confirm", StringResIds.rk_confirm);
        // The id is of the raw type despite its holder class and its rk_confirm name.
        assertEquals("raw", res.getResourceTypeName(StringResIds.rk_confirm));
        assertEquals("Cancel contract", res.getString(SdkStringIds.cancel_contract_title));
        // The format resource takes one argument, filled here with 3.
        assertEquals("Trips: 3", res.getString(SdkStringIds.rk_trips_format, 3));
        // The array resource exists but holds no items.
        assertEquals(0, res.getStringArray(RkArrayResIds.rk_remove_from_predfined_name).length);
    }

    @Test
    public void tablesOfTheAppsRPointAtTheirResources() {
        assertNamed("rk_dot_ring_1", DrawableIds.rk_dot_ring_1);
        assertNotNull(ResourcesCompat.getDrawable(res, DrawableIds.card_anim, null));
        // Colour ints are ARGB, so the leading FF makes the expected colour fully opaque.
        assertEquals(0xFFE53935, ResourcesCompat.getColor(res, DrawableResources.rk_red, null));
        assertNamed("SpinnerDatePickerDialogTheme", RStyles.SpinnerDatePickerDialogTheme);
        assertNamed("colorOnPrimary", ColorRes.colorOnPrimary);
        // RoundedTextView is an int array of three attribute ids; the
        // RoundedTextView_hui_borderWidth field is an index into that array, not an id itself.
        assertEquals(3, CardDumper.RoundedTextView.length);
        assertNamed("hui_borderWidth", CardDumper.RoundedTextView[CardDumper.RoundedTextView_hui_borderWidth]);
        assertNotNull(ResourcesCompat.getFont(context, common.FontIds.profile_lib_default_bold));
    }

    @Test
    public void manifestThemeCarriesTheMenusOfTheCode() {
        // The application info must already carry the SDK theme; setting it on the context as well
        // makes the popup below inflate under it.
        assertEquals(R.style.HOMivaRaSdkTheme, context.getApplicationInfo().theme);
        context.setTheme(R.style.HOMivaRaSdkTheme);
        PopupMenu popup = new PopupMenu(context, new TextView(context));
        popup.inflate(MenuResIds.rk_card_content_menu);
        Menu menu = popup.getMenu();
        // Items are found by the ids that ResourceIds holds, so the menu resource and the id table
        // must agree.
        assertEquals("Open account", menu.findItem(ResourceIds.open_account).getTitle().toString());
        assertNotNull(menu.findItem(ResourceIds.close_account));
    }
}
