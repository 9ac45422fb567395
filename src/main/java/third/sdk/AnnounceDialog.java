/*
 * Non-cancelable notice dialog whose layout is looked up by name in onCreate. Two links open a
 * view intent for a URL, and the caller sets the listeners of two buttons. Subclasses reuse it by
 * passing another layout name.
 */
package third.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.deepsea.util.ResourceUtil;

/**
 * The first-launch notice of the user agreement and the privacy policy. The links open the URLs
 * that are set when they are tapped.
 */
public class AnnounceDialog extends Dialog {
    /**
     * Read at tap time, so setting them at any point before the tap takes effect.
     */
    public String agreementUrl = "";
    public String privacyUrl = "";
    private final String layoutName;

    public AnnounceDialog(Context context) {
        this(context, "sh_announce_dialog");
    }

    protected AnnounceDialog(Context context, String layoutName) {
        super(context);
        this.layoutName = layoutName;
        // Not cancelable, so back and outside taps leave it open until a button's listener
        // dismisses it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        setContentView(context.getResources().getIdentifier(layoutName, "layout", context.getPackageName()));
        view("sh_agreement_link").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(agreementUrl);
            }
        });
        view("sh_privacy_link").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(privacyUrl);
            }
        });
    }

    private View view(String name) {
        return findViewById(ResourceUtil.getId(getContext(), name));
    }

    private void open(String url) {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The buttons exist only after onCreate sets the layout, so call these after show(); before
     * that, the lookup finds no view.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        view("sh_btn_confirm").setOnClickListener(listener);
    }

    public void setRefuseListener(View.OnClickListener listener) {
        view("sh_btn_refuse").setOnClickListener(listener);
    }
}
