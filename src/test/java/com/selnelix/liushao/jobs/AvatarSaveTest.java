package com.selnelix.liushao.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.selnelix.liushao.AppTestBase;
import com.selnelix.liushao.R;
import com.selnelix.liushao.activity.PhotoTopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;

/**
 * J24, saving the shown (camera) photo. MediaStore.insertImage decodes the file with ImageDecoder,
 * which Robolectric's legacy graphics can't do on SDK 35, hence native graphics: another sandbox,
 * where the stand-in backend can't listen again, so the screen is opened as the Me tab opens it and
 * nothing here needs the backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarSaveTest {

    @Test
    public void savingTheCameraShotWritesItToThePhonesPictures() throws Exception {
        PhotoTopActivity top = Robolectric.buildActivity(PhotoTopActivity.class,
                new Intent().putExtra("paths", "Uploads/Picture/2017-03-03/58b9017b28026.jpg")).setup().get();
        top.findViewById(R.id.activity_photo_top_btngenggai).performClick();
        AppTestBase.chooseInMenu("拍照");
        Intent capture = shadowOf(top).getNextStartedActivityForResult().intent;
        AppTestBase.takePhoto(capture, AppTestBase.jpeg("shot.jpg"));

        ArrayList<View> save = new ArrayList<>();
        top.getWindow().getDecorView().findViewsWithText(save, "保存到相册", View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        ShadowContentResolver.InsertStatement saved = shadowOf(top.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertEquals(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment(), saved.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        shadowOf(Looper.getMainLooper()).idle();
        save.clear();
        top.getWindow().getDecorView().findViewsWithText(save, "保存成功，可去图库查看", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, save.size());
    }
}
