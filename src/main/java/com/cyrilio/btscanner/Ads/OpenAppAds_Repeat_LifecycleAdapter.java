/*
 * Routes process lifecycle events to an OpenAppAds_Repeat. Only a specific ON_START event, not the
 * any-event pass, calls its onStart. When a logger is supplied, the call runs only if the logger
 * approves "onStart" for call type 1.
 */
package com.cyrilio.btscanner.Ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class OpenAppAds_Repeat_LifecycleAdapter implements GeneratedAdapter {

    final OpenAppAds_Repeat mReceiver;

    OpenAppAds_Repeat_LifecycleAdapter(OpenAppAds_Repeat receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                if (!hasLogger || logger.approveCall("onStart", 1)) {
                    this.mReceiver.onStart();
                }

            }
        }
    }
}
