// Stand-in for the Tencent TBS document reader view: takes the office/PDF/text types the reader knew; a text file is
// shown as text, other files by name (no document renderer here).
package com.tencent.tbs.reader;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {
	private static final List<String> TYPES = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "epub");

	public interface ReaderCallback {
		void onCallBackAction(Integer actionType, Object args, Object result);
	}

	private final ReaderCallback myCallback;
	private final TextView myText;

	public TbsReaderView(Context context, ReaderCallback callback) {
		super(context);
		myCallback = callback;
		myText = new TextView(context);
		final ScrollView scroll = new ScrollView(context);
		scroll.addView(myText);
		addView(scroll);
	}

	/**
	 * isUsePlugin is ignored and the type list alone decides; TBS uses it to load its reader
	 * plugin.
	 */
	public boolean preOpen(String fileType, boolean isUsePlugin) {
		return fileType != null && TYPES.contains(fileType.toLowerCase());
	}

	public void openFile(Bundle bundle) {
		final String path = bundle.getString("filePath");
		final File file = path != null ? new File(path) : null;
		if (file == null || !file.isFile()) {
			myText.setText("文件不存在");
		} else if (path.toLowerCase().endsWith(".txt")) {
			try {
				myText.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			} catch (IOException e) {
				myText.setText(file.getName());
			}
		} else {
			myText.setText(file.getName());
		}
	}

	/**
	 * Does nothing in this stub; TBS releases its reader here.
	 */
	public void onStop() {
	}
}
