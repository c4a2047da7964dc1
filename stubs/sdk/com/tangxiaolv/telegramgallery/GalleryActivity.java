/*
 * Stand-in for TelegramGallery's GalleryActivity, which no registry serves: a plain picker (built in
 * code) that lists the image files under the device's Pictures and DCIM folders, minus the filtered
 * MIME types, lets the user tick up to the limit and returns "PHOTOS" (ArrayList of absolute paths).
 */
package com.tangxiaolv.telegramgallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GalleryActivity extends Activity {
    private static final String[][] TYPES = {{"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"},
            {"gif", "image/gif"}, {"webp", "image/webp"}, {"bmp", "image/bmp"}};

    private final ArrayList<String> paths = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView list;
    private List<String> filter;
    private int limit;

    public static void openActivity(Activity activity, String[] filterMimeTypes, boolean singlePhoto,
                                    int limitPickPhoto, int requestCode) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("filterMimeTypes", filterMimeTypes);
        intent.putExtra("limit", singlePhoto ? 1 : limitPickPhoto);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = Arrays.asList(getIntent().getStringArrayExtra("filterMimeTypes"));
        limit = getIntent().getIntExtra("limit", 1);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> finishWithPicks());
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Each row shows only the file's absolute path as text, with no thumbnail, unlike
        // TelegramGallery, whose picker shows the photos themselves.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.isItemChecked(position) && list.getCheckedItemCount() > limit) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + limit + "张", Toast.LENGTH_SHORT).show();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(-1, -2));
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        String perm = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{perm}, 1);
        }
        load();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        load();
    }

    private void load() {
        paths.clear();
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        list.clearChoices();
        adapter.notifyDataSetChanged();
    }

    private void scan(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            String name = file.getName().toLowerCase(Locale.ROOT);
            for (String[] type : TYPES) {
                if (name.endsWith("." + type[0]) && !filter.contains(type[1])) {
                    paths.add(file.getAbsolutePath());
                    break;
                }
            }
        }
    }

    private void finishWithPicks() {
        ArrayList<String> picked = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) picked.add(paths.get(i));
        }
        setResult(RESULT_OK, new Intent().putExtra("PHOTOS", (Serializable) picked));
        finish();
    }
}
