package com.calravel.pma.common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarms that {@link AlarmManagerContext} schedules and posts each, rebuilt from its
 * URI, into the shared bus.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManagerContext.getSharedInstance(context).postReceivedSignal(intent.getData());
    }
}
