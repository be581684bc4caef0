package com.example.dangbeipay;

import android.content.Intent;

public abstract interface OnFragmentResultListener
{
  public abstract void OnFragmentResult(int paramInt1, int paramInt2, Intent paramIntent);
}
