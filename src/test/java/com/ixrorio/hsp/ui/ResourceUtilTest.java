package com.ixrorio.hsp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilTest {

    @Before
    public void setUp() {
        // the SDK keeps one context per process; a test that started the SDK may have set it already
        if (ResourceUtil.getContext() == null) {
            ResourceUtil.initialize(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void namesResolveAndUnknownNamesGiveNull() {
        assertEquals("Close", ResourceUtil.getString("hsp.common.close"));
        assertEquals("Welcome, Kim.", ResourceUtil.getString("hsp.auth.bridge.description.main", "Kim"));
        View main = ResourceUtil.getLayout("hsp_main_land");
        assertNotNull(main.findViewWithTag("hsp.main.content"));

        // The top bars ask for optional per-screen titles: a missing one must not throw.
        assertNull(ResourceUtil.getString("hsp.title.no.such.action"));
        assertNull(ResourceUtil.getLayout("hsp_no_such_layout"));
        assertNull(ResourceUtil.getDrawable("hsp_no_such_drawable"));
        assertEquals(0, ResourceUtil.getResourceId("hsp.no.such", "string"));
    }
}
