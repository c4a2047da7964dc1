/*
 * Stand-in for the QQ SDK's UiError, which no registry serves: an error handed to IUiListener.onError.
 */
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
}
