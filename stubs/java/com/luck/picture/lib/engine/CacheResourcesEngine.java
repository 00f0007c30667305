// Stand-in for PictureSelector v2's engine.CacheResourcesEngine (absent from v3.11.1, in the build): where a previewed network image is cached.
package com.luck.picture.lib.engine;

import android.content.Context;

public interface CacheResourcesEngine {
    String onCachePath(Context context, String url);
}
