/*
 * Full-screen, see-through, non-cancelable dialog whose layout is set in the constructor, so its
 * button can be found before show.
 */
package third.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Covers the screen during login with one transparent button, sh_transparent_btn.
 */
public class TransparentDialog extends Dialog {
    public TransparentDialog(Context context) {
        super(context);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("sh_transparent_dialog", "layout", context.getPackageName()));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);
    }
}
