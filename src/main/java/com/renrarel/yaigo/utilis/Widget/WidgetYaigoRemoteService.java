/*
 * Supplies the widget grid's item factory, built with the application context and the host's
 * intent.
 */
package com.renrarel.yaigo.utilis.Widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class WidgetYaigoRemoteService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetYaigoRemoteFactory(this.getApplicationContext(),intent);
    }
}
