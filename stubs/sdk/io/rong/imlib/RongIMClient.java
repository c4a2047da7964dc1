/*
 * Stand-in for RongCloud's IM client (io.rong.imlib.RongIMClient), which no registry serves: only
 * the nested callback and status types the app uses; the work is done locally by io.rong.imkit.RongIM.
 */
package io.rong.imlib;

public class RongIMClient {
    private RongIMClient() {
    }

    public enum ErrorCode {
        NOT_CONNECTED
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** onSuccess gets the connected user id. */
    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }
}
