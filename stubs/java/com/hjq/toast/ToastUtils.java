// Stand-in for hjq ToastUtils: shows a Toast with a custom layout, its text put into the layout's text view.
package com.hjq.toast;

import android.app.Application;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Builds and shows each toast on the calling thread, whereas the hjq library posts the work to the
 * main thread so any thread may call it.
 */
public final class ToastUtils {
    private static Application sApplication;
    private static View sView;
    private static int sGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    private static int sXOffset;
    private static int sYOffset;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
        sView = null;
        sToast = null;
    }

    private static void checkInit() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils has not been initialized");
        }
    }

    public static void setView(int layoutId) {
        checkInit();
        sView = LayoutInflater.from(sApplication).inflate(layoutId, null);
    }

    public static View getView() {
        return sView;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void show(CharSequence text) {
        checkInit();
        if (text == null || text.length() == 0) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        Toast toast;
        if (sView == null) {
            toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
        } else {
            TextView message = findMessageView(sView);
            if (message != null) {
                message.setText(text);
            }
            if (sView.getParent() instanceof ViewGroup) {
                ((ViewGroup) sView.getParent()).removeView(sView);
            }
            toast = new Toast(sApplication);
            toast.setView(sView);
            toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
        toast.setGravity(sGravity, sXOffset, sYOffset);
        sToast = toast;
        toast.show();
    }

    /** The view itself if it is a TextView, else android:id/message, else its first TextView. */
    private static TextView findMessageView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        View byId = view.findViewById(android.R.id.message);
        if (byId instanceof TextView) {
            return (TextView) byId;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findMessageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
