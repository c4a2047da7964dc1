/*
 * Uploads local image files to the server in one multipart POST and reports the outcome through an
 * AsyCallBack. The static addimage turns every path into a "file" part and sends the body through
 * the xUtils HTTP client. On retcode 2000 it delivers the data field of the parsed AddImage. Any
 * other retcode gives onError the server's message, while a network error or cancellation gives a
 * fixed failure text.
 */
package com.selnelix.liushao.model;

import com.google.gson.Gson;
import com.selnelix.liushao.entity.AddImage;
import com.selnelix.liushao.util.GetJsonRetcode;
import com.selnelix.liushao.util.Logu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class AddImageModel implements IModel {

  public static void addimage(List<String> imgPaths, final AsyCallBack callBack) {
    List<KeyValue> keyValues = new ArrayList<>();
    for (int i = 0; i < imgPaths.size(); i++) {
      // Every part uses the same key "file", so the server sees a repeated field; an empty list
      // posts a body with no parts.
      keyValues.add(new KeyValue("file", new File(imgPaths.get(i))));
    }
    MultipartBody body = new MultipartBody(keyValues, "UTF-8");   //传递参数、编码
    RequestParams params = new RequestParams("http://www.server.example:81/index.php/Api/Api/fileUpload");
    params.setRequestBody(body);
    x.http().post(params, new Callback.CommonCallback<String>() {
      @Override
      public void onSuccess(String result) {
      //上传图片
      Logu.e("上传图片",result);
      if (GetJsonRetcode.getRetcode(result) == 2000 ) {
        callBack.onSuccess(new Gson().fromJson(result, AddImage.class).getData());
      } else {
        callBack.onError(GetJsonRetcode.getmsg(result));
      }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        callBack.onError("网络错误，上传失败");
      }

      @Override
      public void onCancelled(CancelledException cex) {
        callBack.onError("网络错误，上传失败");

      }

      @Override
      public void onFinished() {

      }
    });
  }

}
