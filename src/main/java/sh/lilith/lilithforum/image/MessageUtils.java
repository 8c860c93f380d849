/*
 * Keeps a single app-wide Snackbar for messages, plus an MD5 hex helper, precompiled patterns and
 * a number format. show replaces any message on screen with a new indefinite one that closes when
 * tapped, and dismiss clears the shared reference so the next show starts fresh.
 */
package sh.lilith.lilithforum.image;

import android.app.Activity;
import android.support.design.R;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public final class MessageUtils {
    private static float defaultScale;
    private static final Pattern dimensPattern;
    private static final Pattern sizePattern;
    public static final DecimalFormat decimalFormat;
    private static final Pattern tagPattern;
    public static final Pattern urlPattern;
    /**
     * Set by show and cleared by dismiss, so at most one message is tracked at a time.
     */
    private static Snackbar snackbar;

    /**
     * Needs an activity whose content view is attached. The message stays until it is tapped or
     * replaced and shows up to three lines.
     */
    public static Snackbar show(Activity activity, String message) {
        dismiss();
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE);
        View snackbarView = snackbar.getView();
        TextView text = snackbarView.findViewById(R.id.snackbar_text);
        text.setMaxLines(3);
        snackbarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
        snackbar.setCallback(new Snackbar.Callback() {
            @Override
            public final void onShown(Snackbar snackbar) {
                View view = snackbar.getView();
                view.requestLayout();
                view.invalidate();
            }
        });
        MessageUtils.snackbar = snackbar;
        return snackbar;
    }

    public static void dismiss() {
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }

        snackbar = null;
    }

    /**
     * Returns the 32-character lowercase hex digest of src's default-charset bytes, or an empty
     * string when hashing fails, null src included. Negative bytes get 256 added, so byte -1
     * becomes ff, and values under 16 get a leading zero, so 10 becomes 0a.
     */
    public static String md5(String src) {
        String result;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(src.getBytes());
            StringBuffer stringBuffer = new StringBuffer();

            for (int i = 0; i < bytes.length; ++i) {
                int v = bytes[i];
                if (v < 0) {
                    v += 256;
                }

                if (v < 16) {
                    stringBuffer.append("0");
                }

                stringBuffer.append(Integer.toHexString(v));
            }

            result = stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    static {
        snackbar = null;
        // Captures width and height after dimens=, so dimens=640x480 yields 640 and 480.
        dimensPattern = Pattern.compile("dimens=([0-9]{1,})x([0-9]{1,})");
        // Matches an underscore, two numbers joined by x, and a dot, as in photo_640x480.jpg.
        sizePattern = Pattern.compile("_([0-9]{1,})x([0-9]{1,})\\.");
        // Formats with one decimal place, so 2.46 becomes 2.5.
        decimalFormat = new DecimalFormat("0.0");
        tagPattern = Pattern.compile("<.[^>]+>");
        // Anchored only at the start: an http, https or ftp scheme, a host label, a dot,
        // alphanumerics, then at least one more character.
        urlPattern = Pattern.compile("^((http(s)?|ftp):\\/\\/[a-zA-Z0-9\\-_]+\\.[a-zA-Z0-9]+(.)+)+");
        defaultScale = -1.0F;
    }
}
