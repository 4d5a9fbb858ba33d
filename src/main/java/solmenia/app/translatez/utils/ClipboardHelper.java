/*
 * Wraps the system ClipboardManager for plain text. copyText replaces the primary clip, getText
 * reads the first item of the primary clip as text, and canPaste checks that this text is
 * non-empty.
 */
package solmenia.app.translatez.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies text to and reads text from the system clipboard.
 */
public class ClipboardHelper {

    public static void copyText(Context context, String text) {
        clipboard(context).setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static boolean canPaste(Context context) {
        // An empty string on the clipboard counts as nothing to paste, the same as no clip.
        return !getText(context).isEmpty();
    }

    /**
     * Empty when the clipboard holds no text.
     */
    public static String getText(Context context) {
        ClipData clip = clipboard(context).getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText turns a non-text item, such as a URI or an intent, into text; only the
        // first item is read.
        return clip.getItemAt(0).coerceToText(context).toString();
    }

    private static ClipboardManager clipboard(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
