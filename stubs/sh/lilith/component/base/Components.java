/*
 * Stand-in for Lilith's component host (the component library is not rebuilt here). It tells the
 * listeners what the activity really has: the configuration's orientation on create and on change,
 * and on window focus the display cutout of the window's insets (the last insets the window applied).
 */
package sh.lilith.component.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sh.lilith.component.notch.NotchApi;
import sh.lilith.component.orientation.OrientationApi;

public final class Components {
    private final Map<String, Object> listeners;
    private WindowInsets lastInsets;

    private Components(Map<String, Object> listeners) {
        this.listeners = listeners;
    }

    public static final class Builder {
        private final Map<String, Object> listeners = new HashMap<String, Object>();

        public Builder(Activity activity) {
        }

        public Builder withComponent(String api, Object listener) {
            listeners.put(api, listener);
            return this;
        }

        public Components build() {
            return new Components(listeners);
        }
    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        onActivityConfigurationChanged(activity, activity.getResources().getConfiguration());
        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                lastInsets = insets;
                return view.onApplyWindowInsets(insets);
            }
        });
    }

    public void onActivityConfigurationChanged(Activity activity, Configuration configuration) {
        OrientationApi.OrientationComponentListener orientation = (OrientationApi.OrientationComponentListener) listeners.get(OrientationApi.API);
        if (orientation != null) {
            orientation.onConfigurationOrientationChanged(configuration.orientation);
        }
    }

    public void onActivityWindowFocusChanged(Activity activity, boolean hasFocus) {
        NotchApi.NotchComponentListener notch = (NotchApi.NotchComponentListener) listeners.get(NotchApi.API);
        if (!hasFocus || notch == null) {
            return;
        }
        Set<String> disabled = notch.getDisabledBrands();
        if (disabled != null && disabled.contains(Build.BRAND)) {
            return;
        }
        WindowInsets insets = lastInsets != null ? lastInsets : activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
        if (cutout == null) {
            notch.onSafeAreaInsetsChanged(null, new ArrayList<Rect>());
            return;
        }
        Rect safe = new Rect(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(), cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
        notch.onSafeAreaInsetsChanged(safe, new ArrayList<Rect>(cutout.getBoundingRects()));
    }
}
