/*
 * Logs under the "Facebook" tag whether each app call reported back through the Facebook SDK's
 * broadcast receiver succeeded or failed; the action and extras are ignored.
 */
package com.gallatec.newzone.receiver;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookBroadcastReceiver;

public class FbBroadcastReceiver extends FacebookBroadcastReceiver {

    @Override
    protected void onSuccessfulAppCall(String appCallId,
                                                String action, Bundle extras) {
        Log.d("Facebook",
                String.format("Photo uploaded by call " + appCallId + " succeeded."));
    }

    @Override
    protected void onFailedAppCall(String appCallId, String action, Bundle extras) {
        Log.d("Facebook",
                String.format("Photo uploaded by call " + appCallId + " failed."));
    }
}
