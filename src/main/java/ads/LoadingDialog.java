/*
 * Full-screen translucent dialog without a title bar; onCreate sets the dialog_loading_ad layout
 * as its content when it is first shown.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.hstech.photocollagemaker.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_ad);
    }
}
