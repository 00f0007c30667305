// Stand-in for PictureSelector v2's entry point (com.luck.picture.lib.PictureSelector): the v2 calls, run by the v3.11.1 picker in the build.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** @param chooseMode a v3 SelectMimeType, e.g. SelectMimeType.ofImage() */
    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(activity, chooseMode);
    }

    /** The picked media of a RESULT_OK result; empty for no data. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return data == null ? new ArrayList<>() : com.luck.picture.lib.basic.PictureSelector.obtainSelectorList(data);
    }
}
