package com.galvivo.views.widgets;

import android.text.TextUtils;
import android.widget.Toast;

import com.galvivo.utils.GlobalApp;

/**
 * App-wide toast, used statically and through getInstance(); a toast still on screen is replaced,
 * and empty text shows nothing.
 */
public class CommonToast {
    private static final CommonToast instance = new CommonToast();
    private static Toast toast;

    public static CommonToast getInstance() {
        return instance;
    }

    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(GlobalApp.getContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(int resId) {
        showToast(GlobalApp.getContext().getString(resId));
    }
}
