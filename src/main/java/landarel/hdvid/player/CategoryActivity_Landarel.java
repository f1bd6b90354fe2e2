package landarel.hdvid.player;

import android.os.Bundle;
import android.widget.TextView;

import landarel.hdvid.player.fragment.MediaByCategory;
import landarel.hdvid.player.model.Track;

/**
 * The videos of one folder, named by EXTRA_TRACK's id; the "all" folder lists every video.
 */
public class CategoryActivity_Landarel extends Landarel_BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.landarel_activity_category);
		Track category = getIntent().getParcelableExtra("EXTRA_TRACK");
		setTitle(category.getTitle());
		((TextView) findViewById(R.id.title)).setText(category.getTitle());
		if (savedInstanceState == null) {
			changePage(MediaByCategory.newInstance(category.getId()));
		}
	}
}
