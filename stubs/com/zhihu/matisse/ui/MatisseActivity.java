package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;

/**
 * Stand-in for Matisse's picker screen (Matisse is not served): picks through the system's content picker
 * (ACTION_GET_CONTENT) with the MIME types of the SelectionSpec, and returns the picked Uris and their paths in
 * the extras "extra_result_selection" and "extra_result_selection_path".
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        SelectionSpec spec = SelectionSpec.getInstance();
        // The choice goes to the system's content picker rather than Matisse's own media grid, so
        // spec settings such as spanCount or imageEngine are never read.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        if (spec.mimeTypeSet != null && !spec.mimeTypeSet.isEmpty()) {
            ArrayList<String> types = new ArrayList<>();
            for (MimeType type : spec.mimeTypeSet) {
                types.add(type.mimeTypeName);
            }
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        // Here maxSelectable only sets single or multiple picking: the system picker does not stop
        // at that count, while Matisse's own screen does.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, spec.maxSelectable > 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : uris) {
                paths.add(pathOf(uri));
            }
            Intent result = new Intent();
            result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, uris);
            result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** The file path of a picked Uri where the media store knows it, else the Uri's own text. */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // a provider without a DATA column
        }
        return uri.toString();
    }
}
