/*
 * Chooses one compatibility object from the running Android API level; the checks go from the
 * newest level down, so each device gets the most specific subclass its level allows.
 */
package com.sysazo.compat;

import android.os.Build;

public abstract class Compat implements DisplayCompat {
    /**
     * 안드로이드 버전 별 호환성 처리를 위한 인스턴스를 생성
     * @return
     */
    public static Compat create() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new CompatJellyBean();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return new CompatHoneycombMr2();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return new CompatHoneycomb();
        } else {
            return new ApiCompat();
        }
    }
}
