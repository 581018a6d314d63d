/*
 * Checks how BASFaceConfig reads its JSON: the defaults it uses for missing, out-of-range or
 * unparsable input, and how setupConfig copies the settings into intent extras.
 */
package com.icbc.bas.face.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BASFaceConfigTest {

    @Test
    public void countsOutOfRangeAndMissingKeysTakeTheDefaults() {
        // 0 and 5 both fall back to 3 while 4 is kept, so an out-of-range count is replaced, not
        // clamped.
        assertEquals(3, new BASFaceConfig("{\"motionCount\":0}").getMotionCount());
        assertEquals(3, new BASFaceConfig("{\"motionCount\":5}").getMotionCount());
        assertEquals(4, new BASFaceConfig("{\"motionCount\":4}").getMotionCount());

        BASFaceConfig config = new BASFaceConfig("{\"motionCount\":2,\"motionTimeout\":8}");
        // recording lasts the motions' time unless given
        assertEquals(16, config.getRecordDuration());
        assertEquals(5, new BASFaceConfig("{\"recordDuration\":5}").getRecordDuration());
        // Sound and tips default to on, the align countdown to off, and a missing weight array
        // reads as null.
        assertTrue(config.isSoundEnable());
        assertTrue(config.isTipsEnable());
        assertFalse(config.isAlignCountDownEnable());
        assertNull(config.getMotionWeight());

        // unparsable: read as an empty config, so every setting takes its default
        BASFaceConfig broken = new BASFaceConfig("{motionCount");
        assertEquals(3, broken.getMotionCount());
        assertTrue(broken.isTipsEnable());
    }

    @Test
    public void settingsBecomeTheScreensExtras() throws Exception {
        // The non-number weight "x" becomes 0, soundEnable 0 becomes false, and the missing tips
        // setting still gives faceTipsEnable true.
        String json = "{\"motionWeight\":[2,0,\"x\"],\"soundEnable\":0,\"cameraFacing\":0,\"language\":2}";
        Intent intent = new BASFaceConfig(json).setupConfig(new Intent());

        assertArrayEquals(new int[]{2, 0, 0}, intent.getIntArrayExtra("motionWeight"));
        assertFalse(intent.getBooleanExtra("soundEnable", true));
        assertEquals(0, intent.getIntExtra("cameraFacing", -1));
        assertEquals(2, intent.getIntExtra("language", -1));
        assertTrue(intent.getBooleanExtra("faceTipsEnable", false));
        // The settings are passed on as JSONObject's own serialisation, so the expected value is
        // new JSONObject(json).toString() rather than the input text.
        assertEquals(new JSONObject(json).toString(), intent.getStringExtra("paramsFromInvoker"));

        // With no motionWeight key, no extra is written at all.
        assertFalse(new BASFaceConfig("{}").setupConfig(new Intent()).hasExtra("motionWeight"));
    }
}
