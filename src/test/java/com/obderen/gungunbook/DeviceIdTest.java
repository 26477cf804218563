/*
 * Checks that, where OAID is not supported, the device id generated is 32 lowercase hex digits and
 * is the same value DeviceIdAgent returns afterwards.
 */
package com.obderen.gungunbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obderen.component.common.utils.DeviceIdAgent;
import com.obderen.gungunbook.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The device id: without OAID support (the MIIT stand-in's device) it is generated once and kept.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    @Test
    public void generatedOnceThenKept() {
        Context context = RuntimeEnvironment.getApplication();
        // Called first, so the support flag asserted next reflects this device.
        DeviceIdAgent.ensureOAID(context);
        assertFalse(DeviceIdAgent.isSupportOaid());
        String id = DeviceUtils.getInstance().genDevId();
        // Exactly 32 digits from 0-9a-f; uppercase or any other length fails.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(id, DeviceIdAgent.getDeviceId(context));
    }
}
