/*
 * Declares the callback each model here uses to report asynchronous results.
 */
package com.selnelix.liushao.model;

public interface IModel {
  interface AsyCallBack {
    void onSuccess(Object object);

    void onError(Object object);

  }
}
