/*
 * Checks the built skin through the same loaded Resources that SkinHost uses, reloaded before each
 * test. Most checks walk the generated R classes, pick names by pattern and derive the expected
 * colour from a base colour name, optionally at an opacity given by a suffix, then compare it with
 * what the skin resolves. Each walk also asserts how many names it checked, so a pattern that
 * silently matches nothing fails.
 */
package com.example.skin_black;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The built skin, loaded and asked by name as the app does. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 34)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SkinTest {
    private Resources skin;

    @Before
    public void load() throws Exception {
        skin = SkinHost.loadSkin();
    }

    /**
     * Returns 0 for a name the skin lacks.
     */
    private int id(String name, String type) {
        return skin.getIdentifier(name, type, SkinHost.PACKAGE);
    }

    private int color(String name) {
        return skin.getColor(id(name, "color"), null);
    }

    /** The colour of a name ending {@code _10} to {@code _60}: its plain colour at that opacity, or null. */
    private Integer atOpacity(String name) {
        // Group 1 is the base name and group 2 the percentage, so "block_bg_60" splits into
        // "block_bg" and 60.
        Matcher m = Pattern.compile("(.+)_([1-6]0)").matcher(name);
        if (!m.matches() || id(m.group(1), "color") == 0) {
            return null;
        }
        // Rounds that percentage of 255: 60 gives 153, 50 gives 127.5 rounded to 128, and 10 gives
        // 25.5 rounded to 26.
        long alpha = Math.round(Integer.parseInt(m.group(2)) * 255 / 100.0);
        // & binds tighter than |, so the base colour's alpha is dropped and replaced by the
        // computed one.
        return (int) (alpha << 24) | color(m.group(1)) & 0xFFFFFF;
    }

    @Test
    public void dimensionsResolveByNameInPixelsAndUnknownNamesToZero() {
        // The resolved values are a third of the number in each name: 18 gives 6, and 2 gives two
        // thirds.
        assertEquals(6f, skin.getDimension(id("ft_value_1080p_18px", "dimen")), 0f);
        assertEquals(0f, skin.getDimension(id("ft_value_1080p_0px", "dimen")), 0f);
        float thinLine = skin.getDimension(id("ft_value_1080p_2px", "dimen"));
        assertEquals(2f / 3, thinLine, 1e-3f);
        assertEquals(thinLine, skin.getDimension(id("divider_horizontal_height", "dimen")), 0f);
        assertEquals(thinLine, skin.getDimension(id("divider_vertical_width", "dimen")), 0f);
        assertEquals(0, id("ft_value_1080p_3px", "dimen"));
    }

    @Test
    public void colourResolvesByNameToItsValue() {
        assertEquals(0xFF1D1D20, color("block_bg"));
    }

    @Test
    public void opacityColoursShareTheirColourAtThatAlpha() {
        int checked = 0;
        // Only fields whose name ends in an opacity suffix over an existing base colour are
        // compared; the rest are skipped.
        for (Field field : R.color.class.getFields()) {
            Integer expected = atOpacity(field.getName());
            if (expected != null) {
                assertEquals(field.getName(), (int) expected, color(field.getName()));
                checked++;
            }
        }
        assertEquals(28, checked);
    }

    @Test
    public void oneColourListsGiveTheColourTheirNameNames() {
        // Optional skin_ prefix, then md_style_, an optional color_, the captured colour name and
        // a _color or _skinnable suffix; "skin_md_style_block_bg_skinnable" captures "block_bg".
        Pattern oneColour = Pattern.compile("(?:skin_)?md_style_(?:color_)?(.+)_(?:color|skinnable)");
        int checked = 0;
        for (Field field : R.color.class.getFields()) {
            Matcher m = oneColour.matcher(field.getName());
            // The opacity reading is tried first, and a captured name that exists as a colour
            // itself overrides it with its plain value.
            Integer expected = m.matches() ? atOpacity(m.group(1)) : null;
            if (m.matches() && id(m.group(1), "color") != 0) {
                expected = color(m.group(1));
            }
            if (expected != null) {
                ColorStateList list = skin.getColorStateList(id(field.getName(), "color"), null);
                // A list naming one colour must not vary by state, so its default colour is the
                // whole answer.
                assertFalse(field.getName(), list.isStateful());
                assertEquals(field.getName(), (int) expected, list.getDefaultColor());
                checked++;
            }
        }
        assertEquals(140, checked);
    }

    @Test
    public void selectorListGivesItsColourByState() {
        ColorStateList list = skin.getColorStateList(id("md_style_color_text_link1_click_selector", "color"), null);
        int enabled = android.R.attr.state_enabled;
        assertEquals(color("text_link1_pressed"), list.getColorForState(new int[] {enabled, android.R.attr.state_pressed}, 0));
        // An empty state set lacks state_enabled, so it stands for the disabled state.
        assertEquals(color("text_link1_disable"), list.getColorForState(new int[] {}, 0));
        assertEquals(color("text_link1"), list.getColorForState(new int[] {enabled}, 0));
    }

    @Test
    public void selectorGivesItsPressedDrawableWhenPressedAndItsNormalOneOtherwise() {
        Drawable selector = skin.getDrawable(id("md_style_navbar_icon_chat_skinnable_selector", "drawable"), null);
        int enabled = android.R.attr.state_enabled;
        selector.setState(new int[] {enabled, android.R.attr.state_pressed});
        // createdFrom reports which drawable resource the selected child was loaded from, read
        // through Robolectric's shadow.
        assertEquals(id("navbar_icon_chat_pressed", "drawable"), SkinHost.createdFrom(selector.getCurrent()));
        selector.setState(new int[] {enabled});
        assertEquals(id("navbar_icon_chat_normal", "drawable"), SkinHost.createdFrom(selector.getCurrent()));
    }

    @Test
    public void colourDrawablesHoldTheColourTheyName() {
        Pattern colourDrawable = Pattern.compile("(?:skin_)?md_style_(.+)_drawable");
        int checked = 0;
        for (Field field : R.drawable.class.getFields()) {
            Matcher m = colourDrawable.matcher(field.getName());
            if (m.matches()) {
                Drawable drawable = skin.getDrawable(id(field.getName(), "drawable"), null);
                // The cast fails the test if the drawable is not a ColorDrawable.
                assertEquals(field.getName(), color(m.group(1)), ((ColorDrawable) drawable).getColor());
                checked++;
            }
        }
        assertEquals(12, checked);
    }

    @Test
    public void everyIdOfRHoldsItsOwnNameAndType() throws Exception {
        // getClasses returns R's nested classes such as color and drawable, whose simple names are
        // resource type names.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // The fields are static, so the receiver is null; each id must map back to the
                // same entry name and type name in the skin.
                int id = field.getInt(null);
                assertEquals(field.getName(), skin.getResourceEntryName(id));
                assertEquals(field.getName(), type.getSimpleName(), skin.getResourceTypeName(id));
            }
        }
    }
}
