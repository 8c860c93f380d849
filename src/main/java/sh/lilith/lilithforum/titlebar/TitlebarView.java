/*
 * Binds the title bar's exit and more buttons in an activity's layout to one click listener and
 * exposes their view ids so that listener can tell the two apart.
 */
package sh.lilith.lilithforum.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import sh.lilith.lilithforum.R;

final class TitlebarView implements Titlebar.ButtonBinder {
    private View titlebarButtons;
    private ImageView exitButton;
    private ImageView moreButton;

    @Override
    public final void bind(Activity activity, View.OnClickListener listener) {
        titlebarButtons = activity.findViewById(R.id.lilithforum_titlebar_buttons);
        exitButton = activity.findViewById(R.id.lilithforum_exit);
        moreButton = activity.findViewById(R.id.lilithforum_more);
        exitButton.setOnClickListener(listener);
        moreButton.setOnClickListener(listener);
    }

    @Override
    public final int getExitButtonId() {
        return R.id.lilithforum_exit;
    }

    @Override
    public final int getMoreButtonId() {
        return R.id.lilithforum_more;
    }
}
