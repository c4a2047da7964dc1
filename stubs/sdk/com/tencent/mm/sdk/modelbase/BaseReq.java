/*
 * Stand-in for the WeChat SDK's BaseReq, which no registry serves: a request with its transaction id.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
