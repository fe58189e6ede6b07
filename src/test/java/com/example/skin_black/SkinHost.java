/*
 * Prints, for each type/name pair in the skin.names system property, what the skin APK resolves it
 * to. start gets a Resources from loadSkin, looks each name up by identifier and branches on its
 * type. Stateful colour lists and drawables are probed with each state set of STATES, and describe
 * and hex format the results.
 */
package com.example.skin_black;

import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDrawable;

/**
 * The app's part, played by Robolectric: loads target/skin_black.apk as the app does and prints what each
 * name of -Dskin.names (type/name, comma-separated) resolves to. Run it with -Dtest=SkinHost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 34)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SkinHost {
    static final String PACKAGE = "com.example.skin_black";
    static final int ENABLED = android.R.attr.state_enabled;
    /**
     * Parallel to STATES: entry i names the state set at index i. The disabled set is empty, so it
     * lacks state_enabled.
     */
    static final String[] STATE_NAMES = {"default", "pressed", "disabled", "selected", "checked"};
    static final int[][] STATES = {
        {ENABLED}, {ENABLED, android.R.attr.state_pressed}, {},
        {ENABLED, android.R.attr.state_selected}, {ENABLED, android.R.attr.state_checked}};

    /** The skin in Resources of its own, loaded the way the app loads it. */
    static Resources loadSkin() throws Exception {
        AssetManager assets = AssetManager.class.newInstance();
        // The path is relative to the working directory of the test run, and addAssetPath is
        // reached by reflection.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, "target/skin_black.apk");
        Resources app = RuntimeEnvironment.getApplication().getResources();
        // Borrowing the app's display metrics and configuration makes density-scaled values, such
        // as those from getDimension, match what the app would see.
        return new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
    }

    @Test
    public void start() throws Exception {
        Resources skin = loadSkin();
        // An unset property splits to one empty string, which the next line skips.
        for (String typeAndName : System.getProperty("skin.names", "").split(",")) {
            if (typeAndName.isEmpty()) continue;
            int slash = typeAndName.indexOf('/');
            // With no slash, slash is -1, so the type is empty and the whole string is the name;
            // for "dimen/gap" the type is "dimen" and the name "gap".
            String type = typeAndName.substring(0, Math.max(slash, 0));
            int id = skin.getIdentifier(typeAndName.substring(slash + 1), type, PACKAGE);
            // getIdentifier returns 0 when no resource of that type and name exists.
            if (id == 0) {
                System.out.println(typeAndName + ": the skin lacks it");
            } else if (type.equals("dimen")) {
                System.out.println(typeAndName + " = " + skin.getDimension(id) + "px");
            } else if (type.equals("color")) {
                ColorStateList colors = skin.getColorStateList(id, null);
                System.out.println(typeAndName + " = " + (colors.isStateful() ? "state list" : hex(colors.getDefaultColor())));
                for (int i = 0; colors.isStateful() && i < STATES.length; i++) {
                    System.out.println("  " + STATE_NAMES[i] + ": " + hex(colors.getColorForState(STATES[i], 0)));
                }
            } else {
                // Every type other than dimen and color is read as a drawable.
                Drawable drawable = skin.getDrawable(id, null);
                System.out.println(typeAndName + " = " + (drawable.isStateful() ? "selector" : describe(skin, drawable)));
                for (int i = 0; drawable.isStateful() && i < STATES.length; i++) {
                    // setState picks the child for that state, which getCurrent then returns.
                    drawable.setState(STATES[i]);
                    System.out.println("  " + STATE_NAMES[i] + ": " + describe(skin, drawable.getCurrent()));
                }
            }
        }
    }

    static String describe(Resources skin, Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return "colour " + hex(((ColorDrawable) drawable).getColor());
        }
        int from = createdFrom(drawable);
        // Intrinsic size is -1 for drawables without one, and the source name is added only when
        // Robolectric recorded a resource id.
        return drawable.getClass().getSimpleName() + " " + drawable.getIntrinsicWidth() + "x"
                + drawable.getIntrinsicHeight() + (from == 0 ? "" : " from drawable/" + skin.getResourceEntryName(from));
    }

    /** The id of the resource that Robolectric loaded a drawable from, 0 where none. */
    static int createdFrom(Drawable drawable) {
        return ((ShadowDrawable) Shadow.extract(drawable)).getCreatedFromResId();
    }

    static String hex(int color) {
        // Always eight uppercase hex digits with alpha first, so 0xFF1D1D20 prints as #FF1D1D20.
        return String.format("#%08X", color);
    }
}
