/*
 * Checks that Constant.isConnected follows the active network. Robolectric's default connectivity
 * reports a connected network, and clearing the active network info in the shadow
 * ConnectivityManager makes the method return false.
 */
package com.tornetix.liveWallpapers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    @Test
    public void isConnectedFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(Constant.isConnected(context));
        // A null active network exercises the null branch of isConnected.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Constant.isConnected(context));
    }
}
