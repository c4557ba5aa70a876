/*
 * A full-screen, translucent dialog with no title that only inflates dialog_open_ads. It has no
 * logic of its own, so the caller must show and dismiss it.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.hstech.photocollagemaker.R;

public class OpenAdsDialog extends Dialog {
    public OpenAdsDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_ads);
    }
}
