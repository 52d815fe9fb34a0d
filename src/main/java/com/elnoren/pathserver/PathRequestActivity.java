package com.elnoren.pathserver;

import android.content.Intent;
import android.os.Bundle;

/**
 * Asks the path server for the file of the book in the "bookProtocal" extra while the loading
 * screen shows. The reader's path server is not part of this app, so the answer is always result
 * 900, the code the caller reads as a failed connection.
 */
public class PathRequestActivity extends LoadingActivity {

	public static final int RESULT_CONNECT_FAILED = 900;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loading();
	}

	@Override
	protected int process(Intent input) {
		input.putExtra("bookProtocal", getIntent().getStringExtra("bookProtocal"));
		return RESULT_CONNECT_FAILED;
	}
}
