/*
 * Shows the result screen after a test is submitted. It reads the SubmitResponse passed in the
 * intent, picks a pass or fail picture from the web server by objective score, and loads it with
 * Glide into mResultImg. Two public methods, wired to images by the view binding, open the course
 * bag list for the catalog or the share screen, and each stops with a toast when the network check
 * fails.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import app.config.AppConfig;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.mine.activity.QSDXShareActivity;

import java.util.Random;

import org.geometerplus.zlibrary.ui.android.R;

public class QSDXTestResultActivity extends BasicActivity {

	ImageView mResultImg;
	ImageView mViewCheatsImg;
	ImageView mShareImg;
	/**
	 * Filled in initData; it stays 0 when no SubmitResponse was passed, which leads to a failing
	 * image.
	 */
	private double objectiveScore;

	@Override
	protected int getStatusBarColorRes() {
		return R.color.transparent;
	}

	@Override
	protected String getTitleBarTitle() {
		return null;
	}

	@Override
	protected int getContentViewResId() {
		return 2131492972;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	private void initData() {
		titleBar.setTitleBarLineGrayVisiable(false);
		SubmitResponse submitResponse = (SubmitResponse) getIntent().getSerializableExtra("submitResponse");
		objectiveScore = submitResponse == null ? 0 : submitResponse.getObjectiveScore();

		// A fresh Random is made on every call, so each creation of the screen may show a
		// different picture from the same range.
		DrawableTypeRequest requestBuilder = Glide.with(this).load(pickResultImageUrl());
		requestBuilder.crossFade();
		requestBuilder.into(mResultImg);
	}

	// picks a random result image depending on whether the score passed
	private String pickResultImageUrl() {
		String scoreImage;
		Random rand = new Random();
		// The threshold is inclusive, so 60 passes. Passing picks file 0–5 (nextInt(6)). Otherwise
		// nextInt(13)+6 picks 6–18; for example, 12+6 = 18.
		if (objectiveScore >= 60) {
			scoreImage = AppConfig.getEnvProperties().get("url.web") + "/act/exam/" + rand.nextInt(6) + ".png";
		} else {
			scoreImage = AppConfig.getEnvProperties().get("url.web") + "/act/exam/" + (rand.nextInt(13) + 6) + ".png";
		}
		return scoreImage;
	}

	public void turnToCourseBagListActivity() {
		if (isNetworkError()) {
			showToast(getResources().getString(2131756582));
			return;
		}

		Intent intent = new Intent(this, CourseBagActivity.class);
		// Passes on the catalogId this activity was started with, which is null when it was not
		// supplied.
		intent.putExtra("catalogId", getIntent().getStringExtra("catalogId"));
		startActivity(intent);
	}

	public void turnToQSDXShareActivity() {
		if (isNetworkError()) {
			showToast(getResources().getString(2131756582));
			return;
		}

		Intent intent = new Intent(this, QSDXShareActivity.class);
		// The share screen gets one fixed image URL under the same web base as the result
		// pictures, whatever the score.
		intent.putExtra("shareUrlString", AppConfig.getEnvProperties().get("url.web") + "/act/zhukao/group8.3x.png");
		startActivity(intent);
	}
}
