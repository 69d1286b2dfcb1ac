/*
 * Stand-in for Huawei HMF tasks (not served by any registry reachable here): only the members this app calls.
 * Called with the result of a task that succeeded.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
