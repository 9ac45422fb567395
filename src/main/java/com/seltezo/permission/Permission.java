/*
 * Maps permission constants to display names held in the app's string resources, keeping
 * first-seen order and dropping repeats, so read and write storage give a single entry.
 */
package com.seltezo.permission;

import android.Manifest;
import android.content.Context;

import com.seltezo.permission.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Readable names of permissions.
 */
public final class Permission {

    private Permission() {
    }

    /**
     * The readable names of the given permissions, each once. Permissions without a name are
     * left out.
     */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> textList = new ArrayList<>();
        for (String permission : permissions) {
            String name;
            // Only phone state and the two storage permissions have names, and any other
            // permission is skipped. Example: [READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE,
            // READ_PHONE_STATE] gives the storage name, then the phone name.
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                name = "permission_name_phone";
            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                name = "permission_name_storage";
            } else {
                continue;
            }
            String text = context.getString(ResourceUtils.getStringId(context, name));
            if (!textList.contains(text)) {
                textList.add(text);
            }
        }
        return textList;
    }
}
