/*
 * Adapts an xUtils string callback to IModel.AsyCallBack for a detection request. A response body
 * is logged under the owning VerifyModel's TAG and forwarded unchanged. Any transport error is
 * logged with its stack trace and reported to the caller as one fixed text, with the exception
 * detail dropped. Cancellation and completion are ignored.
 */
package com.selnelix.liushao.model;

import android.util.Log;

import org.xutils.common.Callback;

/**
 * 检测结果的回调
 */
class DetectResultCallback implements Callback.CommonCallback<String> {
    final VerifyModel verifyModel;
    final IModel.AsyCallBack callBack;

    DetectResultCallback(VerifyModel verifyModel, IModel.AsyCallBack callBack) {
        this.verifyModel = verifyModel;
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(String result) {
        Log.e(verifyModel.TAG, "onSuccess: 检测结果" + result);
        callBack.onSuccess(result.toString());
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e(verifyModel.TAG, "afsdfs onError: " + ex.getMessage());
        ex.printStackTrace();
        callBack.onError("请求错误");
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
