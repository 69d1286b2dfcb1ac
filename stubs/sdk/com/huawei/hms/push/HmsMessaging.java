/*
 * Stand-in for Huawei HMS Push (not served by any registry reachable here): only the members this app calls.
 * Checks topic names; there is no push server to subscribe at, so topics are not kept.
 */
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;

public class HmsMessaging {

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    /** Topic names follow the HMS rule: 1 to 900 of letters, digits, CJK and - _ . ~ %. */
    public Task<Void> subscribe(String topic) {
        if (topic == null || !topic.matches("[\\u4e00-\\u9fa5\\w\\-.~%]{1,900}"))
            return Tasks.fromException(new ApiException(907135000, "arguments invalid: topic " + topic));
        return Tasks.fromResult(null);
    }
}
