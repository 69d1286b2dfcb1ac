/*
 * Stand-in for Huawei HMF tasks (not served by any registry reachable here): only the members this app calls.
 * Called with the exception of a task that failed.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
