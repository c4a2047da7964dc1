package com.selnelix.liushao;

import android.content.ContentResolver;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's gallery: MediaStore.insertImage decodes the file with ImageDecoder, which Robolectric's
 * (default, legacy) graphics can't; this stands in for it and keeps what the app hands it.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowGallery {
    public static final List<String> images = new ArrayList<>();

    @Implementation
    protected static String insertImage(ContentResolver cr, String path, String name, String description)
            throws FileNotFoundException {
        if (!new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        images.add(path);
        return "content://media/external/images/media/" + images.size();
    }
}
