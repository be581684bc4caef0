/*
 * Callback that receives an activity-style result: request code, result code and data.
 */
package com.example.dangbeipay;

import android.content.Intent;

public interface OnFragmentResultListener
{
  void OnFragmentResult(int requestCode, int resultCode, Intent data);
}
