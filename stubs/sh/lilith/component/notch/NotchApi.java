/*
 * Stand-in for the notch (display cutout) component's API (Lilith's component library is not rebuilt here).
 */
package sh.lilith.component.notch;

import android.graphics.Rect;

import java.util.List;
import java.util.Set;

public final class NotchApi {
    public static final String API = "notch";

    public interface NotchComponentListener {
        /** Brands (Build.BRAND) whose notch is not reported; null for none. */
        Set<String> getDisabledBrands();

        /** safeAreaInsets is null and fullScreenInsets empty when the window has no cutout. */
        void onSafeAreaInsetsChanged(Rect safeAreaInsets, List<Rect> fullScreenInsets);
    }
}
