/*
 * Holds one forum titlebar's parts: buttons, a TitlebarView used as the ButtonBinder that binds a
 * click listener and gives the exit and more button ids, and callback, a TitlebarHost used as the
 * TitlebarCallback.
 */
package sh.lilith.lilithforum.titlebar;

import android.app.Activity;
import android.view.View;

/**
 * The forum screen's titlebar: its buttons and its host.
 */
public final class Titlebar {

    public interface TitlebarCallback {
    }

    public interface ButtonBinder {
        void bind(Activity activity, View.OnClickListener listener);

        int getExitButtonId();

        int getMoreButtonId();
    }

    public final ButtonBinder buttons = new TitlebarView();
    public final TitlebarCallback callback = new TitlebarHost();
}
