/*
 * Shows a help page in the base web activity's web view. initData makes the progress bar visible
 * and loads HTML text read from a raw resource. The title bar text is fixed.
 */
package elearning.qsxt.train.mine.activity;

import android.view.View;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.IoUtil;
import elearning.qsxt.common.framwork.activity.BasicWebActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 获取验证码
 */
public class GetCodeActivity extends BasicWebActivity
{
	@Override
	protected String getTitleBarTitle()
	{
		return "获取验证码";
	}

	@Override
	protected void initData()
	{
		progressBar.setVisibility(View.VISIBLE);
		// Null base URL and mime type leave the WebView defaults in place. getHintQuestions
		// returns null when reading the resource throws.
		webview.loadDataWithBaseURL(null, getHintQuestions(), null, "utf-8", null);

	}

	/**
	 * 获取提示问题
	 */
	private String getHintQuestions() {
		InputStream inputStream = null;
		inputStream = getResources().openRawResource(R.raw.active_question);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			StringBuffer buffer  = new StringBuffer();
			String line=null;
			// readLine drops line terminators, so the resource's lines are concatenated with no
			// separator between them.
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			return buffer.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            // The close runs in finally, so the stream is released whether reading finished or
            // threw.
            IoUtil.close(inputStream);
        }
		return null;
	}

}
