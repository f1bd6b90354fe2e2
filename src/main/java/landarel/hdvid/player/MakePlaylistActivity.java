/*
 * Collects a playlist name from a text field and hands it back to the caller through the activity
 * result; the OK and cancel buttons share one click handler.
 */
package landarel.hdvid.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Asks for a new playlist's name and returns it as EXTRA_ALBUM_TITLE; an empty name is refused.
 */
public class MakePlaylistActivity extends Activity implements View.OnClickListener {

	private EditText mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landarel_activity_make_playlist);
		mName = findViewById(R.id.titleEdit);
		findViewById(R.id.ok).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok) {
			// Trimming means a name made only of spaces is refused too, and a stored name never
			// starts or ends with a space.
			String name = mName.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, R.string.empty_field, Toast.LENGTH_SHORT).show();
				// Returning here keeps the screen open so the name can be corrected.
				return;
			}
			setResult(RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", name));
		}
		// Cancel, and OK with a name, both end here; cancel sets no result, so the caller receives
		// RESULT_CANCELED.
		finish();
	}
}
