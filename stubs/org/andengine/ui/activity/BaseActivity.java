// Stand-in for AndEngine's BaseActivity (GLES2 branch): a plain Activity with toastOnUIThread.
package org.andengine.ui.activity;

import android.app.Activity;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {

	public void toastOnUIThread(final CharSequence pText, final int pDuration) {
		this.runOnUiThread(() -> Toast.makeText(BaseActivity.this, pText, pDuration).show());
	}
}
