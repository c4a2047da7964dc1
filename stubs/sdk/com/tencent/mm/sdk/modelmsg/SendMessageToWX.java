/*
 * Stand-in for the WeChat SDK's SendMessageToWX, which no registry serves: the share request.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        /**
         * Only this scene is defined here; WeChat's SDK also has WXSceneTimeline and
         * WXSceneFavorite.
         */
        public static final int WXSceneSession = 0;

        public WXMediaMessage message;
        public int scene;

        @Override
        public String toString() {
            return "SendMessageToWX.Req{transaction=" + transaction + ", scene=" + scene
                    + ", title=" + (message == null ? null : message.title)
                    + ", url=" + (message == null || message.mediaObject == null ? null : message.mediaObject.webpageUrl) + "}";
        }
    }
}
