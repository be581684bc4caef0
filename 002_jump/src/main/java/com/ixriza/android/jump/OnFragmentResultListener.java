/*
 * Callback for forwarding an activity result's request code, result code and intent.
 */
package com.ixriza.android.jump;

import android.content.Intent;

public interface OnFragmentResultListener {
    void OnFragmentResult(int requestCode, int resultCode, Intent data);
}
