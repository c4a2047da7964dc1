/*
 * An AsyncTask typed to take Uri arguments, report Bitmap progress and produce a
 * ByteArrayInputStream; its pre-execute hook only calls the superclass.
 */
package com.selnelix.liushao.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;

public class AsyTastPhoto extends AsyncTask<Uri ,Bitmap ,ByteArrayInputStream>{
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ByteArrayInputStream doInBackground(Uri... params) {
        return null;
    }
}
