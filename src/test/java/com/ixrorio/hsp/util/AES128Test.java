package com.ixrorio.hsp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Cached failed data is found again by encrypting it again, so encryption must be deterministic. */
public class AES128Test {

    @Test
    public void deterministicTextRoundTrip() throws Exception {
        String once = AES128.encrypt("seed", "{\"score\":12.5,\"name\":\"é\"}");
        assertEquals(once, AES128.encrypt("seed", "{\"score\":12.5,\"name\":\"é\"}"));
        assertTrue(once.matches("[0-9a-f]+"));
        assertEquals("{\"score\":12.5,\"name\":\"é\"}", AES128.decrypt("seed", once));
        assertNotEquals(once, AES128.encrypt("other", "{\"score\":12.5,\"name\":\"é\"}"));
    }
}
