// Stand-in for PictureSelector v2's PictureSelectionModel (com.luck.picture.lib): maps the v2 option chain onto the v3.11.1 picker in the build.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.engine.CacheResourcesEngine;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public final class PictureSelectionModel {
    private final com.luck.picture.lib.basic.PictureSelectionModel model;
    private boolean compress;
    private int minimumCompressSizeKb = 100;

    PictureSelectionModel(Activity activity, int chooseMode) {
        com.luck.picture.lib.basic.PictureSelector selector = activity instanceof FragmentActivity
                ? com.luck.picture.lib.basic.PictureSelector.create((FragmentActivity) activity)
                : com.luck.picture.lib.basic.PictureSelector.create((Context) activity);
        model = selector.openGallery(chooseMode);
    }

    /** v2 theme style: the v3 picker draws its own (WeChat-like) style. */
    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    /** v2 WeChat style: the v3 picker's only style. */
    public PictureSelectionModel isWeChatStyle(boolean weChatStyle) {
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        model.setImageEngine(engine);
        return this;
    }

    /** v2 cache of previewed network images: the v3 picker previews local files only. */
    public PictureSelectionModel loadCacheResourcesCallback(CacheResourcesEngine engine) {
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int orientation) {
        model.setRequestedOrientation(orientation);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        model.setMaxSelectNum(max);
        return this;
    }

    public PictureSelectionModel minSelectNum(int min) {
        model.setMinSelectNum(min);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int count) {
        model.setImageSpanCount(count);
        return this;
    }

    /** v2 download button in preview: the v3 preview of local files has none. */
    public PictureSelectionModel isNotPreviewDownload(boolean notPreviewDownload) {
        return this;
    }

    /** Compresses picked images with Luban (see minimumCompressSize). */
    public PictureSelectionModel isCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel isCamera(boolean camera) {
        model.isDisplayCamera(camera);
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        model.isSelectZoomAnim(zoomAnim);
        return this;
    }

    /** v2 crop output quality: the chain enables no crop, so nothing is cut. */
    public PictureSelectionModel cutOutQuality(int quality) {
        return this;
    }

    /** Images under this size (KB) are not compressed. */
    public PictureSelectionModel minimumCompressSize(int sizeKb) {
        minimumCompressSizeKb = sizeKb;
        return this;
    }

    /** v2 synchronous or asynchronous compression: Luban always compresses off the main thread. */
    public PictureSelectionModel synOrAsy(boolean synchronous) {
        return this;
    }

    /** Opens the picker; the picked media come back to onActivityResult under this request code. */
    public void forResult(int requestCode) {
        if (compress) {
            final int ignoreBy = minimumCompressSizeKb;
            model.setCompressEngine((CompressFileEngine) (context, source, call) ->
                    Luban.with(context).load(source).ignoreBy(ignoreBy).setCompressListener(
                            new LubanCallback(call)).launch());
        }
        model.forResult(requestCode);
    }

    /** Hands Luban's outcome for each image to the picker; null keeps the original. */
    private static final class LubanCallback implements OnNewCompressListener {
        private final OnKeyValueResultCallbackListener call;

        LubanCallback(OnKeyValueResultCallbackListener call) {
            this.call = call;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String source, File compressFile) {
            if (call != null) {
                call.onCallback(source, compressFile == null ? null : compressFile.getAbsolutePath());
            }
        }

        @Override
        public void onError(String source, Throwable e) {
            if (call != null) {
                call.onCallback(source, null);
            }
        }
    }
}
