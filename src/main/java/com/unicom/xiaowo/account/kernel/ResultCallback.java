/*
 * A single-method callback that receives its result as one string.
 */
package com.unicom.xiaowo.account.kernel;

public interface ResultCallback {
    void onResult(String result);
}
