/*
 * Keeps a static list of every wrapped AlertDialog so that dismissAll can close all of them at
 * once.
 */
package unnamed;

import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogWrapper {
    /**
     * Shared by all wrappers; the contains check in the constructor keeps a dialog from being
     * listed twice.
     */
    private static List<AlertDialog> activeDialogs = new ArrayList<>();
    private AlertDialog dialog;

    public DialogWrapper(AlertDialog _dialog) {
        this.dialog = _dialog;
        if (!activeDialogs.contains(dialog)) {
            activeDialogs.add(dialog);
        }
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * A dialog is removed from the list only if it was showing; one that is already dismissed
     * stays listed until dismissAll clears the list.
     */
    public void dismissAndRemove() {
        if (dialog.isShowing()) {
            dialog.dismiss();
            activeDialogs.remove(dialog);
        }
    }

    public static void dismissAll() {
        if (activeDialogs.size() == 0) {
            return;
        }

        for (int i = 0; i < activeDialogs.size(); i++) {
            AlertDialog dialog = activeDialogs.get(i);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        // The list is cleared after the loop, so every tracked dialog is dropped whether or not it
        // was showing.
        activeDialogs.clear();
    }
}
