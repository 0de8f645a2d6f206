// Stand-in for zxing's camera scanner activity (not served): it scans nothing. Opened with
// "forresult" it returns at once what it was given: a "result" extra comes back as the scan's
// result (RESULT_OK), none as a cancelled scan. Opened without, it shows that no camera scan is
// available.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("forresult", false)) {
            String result = intent.getStringExtra("result");
            if (result != null) {
                setResult(RESULT_OK, new Intent().putExtra("result", result));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
            return;
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("No camera scanner");
        setContentView(text);
    }
}
