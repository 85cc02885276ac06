/*
 * Runs ExampleActivity once under Robolectric and reports what it logged. Its intent carries the
 * host, token, displayName and resourceId system properties, and the activity is taken through
 * creation and then destruction. Afterwards each message logged under ExampleActivity.TAG is
 * printed, in logged order.
 */
package com.mibevo.example;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches ExampleActivity under Robolectric with the input given as system properties (host,
 * token, displayName, resourceId), closes it, and prints what its listeners logged.
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {
    @Test
    public void run() {
        // An unset property becomes an empty string, so the activity never sees a null extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra("host", System.getProperty("host", ""))
                .putExtra("token", System.getProperty("token", ""))
                .putExtra("displayName", System.getProperty("displayName", ""))
                .putExtra("resourceId", System.getProperty("resourceId", ""));
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, intent);
        // setup drives create, start and resume, so the activity's onCreate connects here.
        controller.setup();
        // Destroying runs onDestroy, which disconnects and uninitialises the SDK before the log is
        // read.
        controller.pause().stop().destroy();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleActivity.TAG))
            System.out.println(item.msg);
    }
}
