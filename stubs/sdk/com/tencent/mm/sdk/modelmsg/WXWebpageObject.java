/*
 * Stand-in for the WeChat SDK's WXWebpageObject, which no registry serves: a shared web page link.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
