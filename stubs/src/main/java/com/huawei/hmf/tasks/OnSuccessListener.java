// Stand-in for the HMS type com.huawei.hmf.tasks.OnSuccessListener (not the real SDK): called by Task with its result.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
