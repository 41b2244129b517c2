/*
 * A dialog using the transparent style and the progress layout, which the back key cannot cancel.
 */
package com.dream.gib.view;

import android.app.Dialog;
import android.content.Context;

import com.dream.gib.R;

public class TransparentProgressDialog extends Dialog {

	public TransparentProgressDialog(Context context) {
		super(context, R.style.Dialog_Transparent);
        setContentView(R.layout.transparent_progress_dialog);
        setCancelable(false);
	}

}
