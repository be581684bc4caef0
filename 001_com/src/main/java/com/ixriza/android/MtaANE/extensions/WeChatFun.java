package com.ixriza.android.MtaANE.extensions;

/** Base of this package's functions, under the name its files use: all it has is the shared base's. */
public abstract class WeChatFun extends com.ixriza.android.jump.WeChatFun {
}
