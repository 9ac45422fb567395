/*
 * Single shared dialog for the real-name and play-time notices. getInstance builds it once with
 * its layout and button handlers; callers then set the message, the mode and the listener before
 * showing it. Both buttons dismiss first and call the listener after, so the listener may show it
 * again.
 */
package third.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.deepsea.util.ResourceUtil;

/**
 * The real-name and play-time dialog. One instance; its view is set when it is created, so its
 * buttons can be found before it is shown. Each button closes it and tells the listener.
 */
public class ThirdUnderAgeDialog extends Dialog {
    /**
     * Created from the first context passed and then kept; later getInstance calls ignore their
     * context.
     */
    private static ThirdUnderAgeDialog instance;
    private OnMyDialogClickListener listener;
    private final TextView message;
    private final View confirm;

    public interface OnMyDialogClickListener {
        void onConfirmClick(Dialog dialog);

        void onCancelClick(Dialog dialog);
    }

    public static ThirdUnderAgeDialog getInstance(Context context) {
        if (instance == null)
            instance = new ThirdUnderAgeDialog(context);
        return instance;
    }

    private ThirdUnderAgeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("sh_under_age_dialog", "layout", context.getPackageName()));
        setCancelable(false);
        message = findViewById(ResourceUtil.getId(context, "sh_tv_message"));
        confirm = findViewById(ResourceUtil.getId(context, "sh_tv_fill_real_name"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onConfirmClick(ThirdUnderAgeDialog.this);
            }
        });
        findViewById(ResourceUtil.getId(context, "sh_tv_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null listener means the button only closes the dialog.
                if (listener != null)
                    listener.onCancelClick(ThirdUnderAgeDialog.this);
            }
        });
    }

    /**
     * Replaces any earlier listener; because the instance is shared, the last caller's listener
     * handles both buttons.
     */
    public void setOnMyDialogClickListener(OnMyDialogClickListener listener) {
        this.listener = listener;
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    /**
     * false: the real-name case, with the confirm button and the exit button; true: the minor's
     * case, exit only.
     */
    public void setRealDialogView(Activity activity, boolean minor) {
        // Only the confirm button changes; the exit button stays visible in both modes, so a minor
        // can still leave.
        confirm.setVisibility(minor ? View.GONE : View.VISIBLE);
    }
}
