/*
 * Stand-in for RongCloud's Message model, which no registry serves: one text message kept on the device.
 */
package io.rong.imlib.model;

public class Message {
    private final String senderUserId;
    private final String text;
    private final long sentTime;

    public Message(String senderUserId, String text, long sentTime) {
        this.senderUserId = senderUserId;
        this.text = text;
        this.sentTime = sentTime;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getText() {
        return text;
    }

    public long getSentTime() {
        return sentTime;
    }
}
