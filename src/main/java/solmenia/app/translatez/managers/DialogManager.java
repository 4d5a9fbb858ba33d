package solmenia.app.translatez.managers;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows confirmation dialogs; Cancel and dismissing both count as cancelling.
 */
public class DialogManager {

    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    private static DialogManager instance;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void show(Context context, String title, String message, String positive, DialogCallback callback) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> callback.onConfirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }
}
