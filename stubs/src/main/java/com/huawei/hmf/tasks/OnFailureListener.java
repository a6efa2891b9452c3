// Stand-in for the HMS type com.huawei.hmf.tasks.OnFailureListener (not the real SDK): called by Task with its exception.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
