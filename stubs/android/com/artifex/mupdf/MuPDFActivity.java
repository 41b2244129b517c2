package com.artifex.mupdf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for MuPDF's viewer activity: the PDF renderer is not rebuilt here. It opens on the file
 * that the intent's data names and shows that file's name, or says that it cannot open it.
 */
public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		File file = new File(uri.getPath());
		TextView textView = new TextView(this);
		textView.setText(file.isFile() ? file.getName() : "Cannot open " + uri);
		setContentView(textView);
	}
}
