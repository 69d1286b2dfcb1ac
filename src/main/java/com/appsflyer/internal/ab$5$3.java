/*
 * Builds a cp payload, attaches the application when a context is available, and passes it to the
 * second ab call only if the first ab call returns true for it.
 */
package com.appsflyer.internal;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AFLogger;

final class ab$5$3 implements Runnable {
    private ab$5 parent;

    ab$5$3(ab$5 outer) {
        this.parent = outer;
    }

    @Override
    public final void run() {
        try {
            h payload = new cp();
            Context context = ab.access$4100(this.parent.this$0);
            if (context != null) {
                payload.values = (Application) context.getApplicationContext();
            }
            if (ab.access$3700(this.parent.this$0, payload, ab.values(ab.access$4100(this.parent.this$0)))) {
                ab.access$4200(this.parent.this$0, payload);
            }
        } catch (Throwable throwable) {
            // Every throwable, including a null parent, is logged here, so no exception ever
            // leaves run.
            AFLogger.afErrorLog(throwable.getMessage(), throwable);
        }
    }
}
