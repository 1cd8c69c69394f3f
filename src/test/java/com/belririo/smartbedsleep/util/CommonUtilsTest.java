/*
 * Swaps Build.TAGS by reflection. Release-keys gives false, so no other check in hasRootPrivilege
 * fires on this machine. Test-keys then flips the result to true by itself.
 */
package com.belririo.smartbedsleep.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void aTestKeysBuildCountsAsRootedWhenNoSuIsFound() {
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys");
        assertFalse(CommonUtils.hasRootPrivilege());
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        assertTrue(CommonUtils.hasRootPrivilege());
    }
}
