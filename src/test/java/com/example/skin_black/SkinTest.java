package com.example.skin_black;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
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

    private int id(String name, String type) {
        return skin.getIdentifier(name, type, SkinHost.PACKAGE);
    }

    @Test
    public void dimensionsResolveByNameInPixelsAndUnknownNamesToZero() {
        assertEquals(6f, skin.getDimension(id("ft_value_1080p_18px", "dimen")), 0f);
        assertEquals(0f, skin.getDimension(id("ft_value_1080p_0px", "dimen")), 0f);
        float thinLine = skin.getDimension(id("ft_value_1080p_2px", "dimen"));
        assertEquals(2f / 3, thinLine, 1e-3f);
        assertEquals(thinLine, skin.getDimension(id("divider_horizontal_height", "dimen")), 0f);
        assertEquals(thinLine, skin.getDimension(id("divider_vertical_width", "dimen")), 0f);
        assertEquals(0, id("ft_value_1080p_3px", "dimen"));
    }
}
