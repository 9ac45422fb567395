/*
 * Behaves like AnnounceDialog with another layout, which must hold the same four view names.
 */
package third.sdk;

import android.content.Context;

/**
 * Shown after the notice is refused: it asks once more, with the same links and buttons.
 */
public class PrivacyDialog extends AnnounceDialog {
    public PrivacyDialog(Context context) {
        super(context, "sh_privacy_dialog");
    }
}
