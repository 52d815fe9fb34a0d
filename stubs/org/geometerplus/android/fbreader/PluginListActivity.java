// Stand-in for the FBReader library (plugin list screen): no plugins are installed here, so it shows that.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PluginListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final TextView text = new TextView(this);
		text.setText("没有可用的插件");
		setContentView(text);
	}
}
