/*
 * Stand-in for RongCloud's Message model, which no registry serves: one text message kept on the device.
 */
package io.rong.imlib.model;

public class Message {
    private final String senderUserId;
    private final String text;

    public Message(String senderUserId, String text) {
        this.senderUserId = senderUserId;
        this.text = text;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getText() {
        return text;
    }
}
