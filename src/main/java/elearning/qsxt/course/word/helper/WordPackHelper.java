/*
 * Downloads a word-pack archive for a class, extracts it and turns its words.json into WordItem
 * lists, and separately renders JSON word details into label rows. download stores the callback
 * and starts a DownloadTask. The download listener posts message 0 on error, or message 1 with the
 * finished task, to downloadHandler, which shows a toast or runs unzipAndImport. That step checks
 * that every zip entry stays under wordDir, extracts the archive, parses words.json and hands the
 * items, url and callback to NewWordPresenter. The view and formatting helpers share no state with
 * the download path.
 */
package elearning.qsxt.course.word.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.download.DownloadTask;
import com.obrario.libcommon.download.DownloadUtil;
import com.obrario.libcommon.download.IDownloadIndicator;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import com.obrario.libbase.instance.InstanceCache;

import elearning.CApplication;
import elearning.disposable.R;
import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.course.newword.model.LabelPair;
import elearning.qsxt.course.newword.model.WordItem;
import elearning.qsxt.course.newword.presenter.NewWordPresenter;
import elearning.qsxt.utils.course.model.CacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordPackHelper {
    private static WordPackHelper instance = null;
    /**
     * Holds both the downloaded archive and its extracted contents. checkZipEntries uses this
     * folder as the boundary for entry paths.
     */
    private final String wordDir = CacheManager.cacheDir + "/denglishWord/";
    /**
     * One field serves all downloads: each download call replaces it, and the import step passes
     * on whatever value it holds at that moment.
     */
    private DownloadCallback callback;

    private WordPackHelper() {

    }

    /**
     * The first call constructs the instance on the calling thread, and downloadHandler is created
     * with it on that thread.
     */
    public static WordPackHelper getInstance() {
        if (instance == null) {
            instance = new WordPackHelper();
        }
        return instance;
    }

    /**
     * Clears the layout first. A title row is added only when at least one en/zh pair parses,
     * followed by one row per pair.
     */
    public static void showFieldList(Context context, LinearLayout layout, String detail) {
        layout.removeAllViews();
        List<LabelPair> labelPairList = parseFieldList(detail);
        if (!ListUtil.isEmpty(labelPairList)) {
            layout.addView(LayoutInflater.from(context).inflate(R.layout.view_word_field_title, null));
            for (LabelPair labelPair : labelPairList) {
                layout.addView(createFieldView(context, labelPair.getLabel(), labelPair.getValue()));
            }
        }
    }

    /**
     * Expects a JSON array of objects with "en" and "zh" strings. Any error is swallowed and the
     * pairs read before it are kept: for three entries where the third lacks "zh", two pairs come
     * back.
     */
    private static List<LabelPair> parseFieldList(String detail) {
        List<LabelPair> labels = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(detail);
            if (array.length() > 0) {
                for (int index = 0; index < array.length(); index++) {
                    JSONObject jsonObject = new JSONObject(array.getJSONObject(index).toString());
                    labels.add(new LabelPair(jsonObject.getString("en"), jsonObject.getString("zh")));
                }
            }
        } catch (Exception e) {}
        return labels;
    }

    private static View createFieldView(Context context, String title, String content) {
        // Inflated without a parent, so the root's layout_* attributes are not applied; the caller
        // adds the view to the layout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_label_search, null);
        TextView mainText = view.findViewById(R.id.tv_label_field_name);
        mainText.setText(title);
        TextView secondText = view.findViewById(R.id.tv_label_content);
        secondText.setText(content);
        return view;
    }

    /**
     * Joins each entry as gender, a dot, the meaning and " ;". For example,
     * [{"gender":"n","means":"apple"},{"gender":"v","means":"run"}] gives "n.apple ;v.run ;". An
     * error midway leaves the text built so far, which may end right after a dot.
     */
    public static String formatMeanings(String detail) {
        StringBuilder content = new StringBuilder();
        try {
            JSONArray array = new JSONArray(detail);
            if (array.length() > 0) {
                for (int index = 0; index < array.length(); index++) {
                    JSONObject jsonObject = new JSONObject(array.getJSONObject(index).toString());
                    content.append(jsonObject.getString("gender"));
                    content.append(".");
                    content.append(jsonObject.getString("means"));
                    content.append(" ;");
                }
            }
        } catch (Exception e) {}
        return content.toString();
    }

    /**
     * Unlike showFieldList, this adds no title row; each gender/means pair becomes one label view.
     */
    public static void showMeaningList(Context context, LinearLayout layout, String detail) {
        layout.removeAllViews();
        List<LabelPair> labelPairList = parseMeaningList(detail);
        if (!ListUtil.isEmpty(labelPairList)) {
            for (LabelPair labelPair : labelPairList) {
                layout.addView(createMeaningView(context, labelPair.getLabel(), labelPair.getValue()));
            }
        }
    }

    /**
     * Follows the same parsing rules as parseFieldList, with "gender" as the label and "means" as
     * the value.
     */
    private static List<LabelPair> parseMeaningList(String detail) {
        List<LabelPair> labels = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(detail);
            if (array.length() > 0) {
                for (int index = 0; index < array.length(); index++) {
                    JSONObject jsonObject = new JSONObject(array.getJSONObject(index).toString());
                    labels.add(new LabelPair(jsonObject.getString("gender"), jsonObject.getString("means")));
                }
            }
        } catch (Exception e) {}
        return labels;
    }

    private static View createMeaningView(Context context, String title, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.label_view, null);
        TextView mainText = view.findViewById(R.id.tv_label_main);
        mainText.setText(title);
        TextView secondText = view.findViewById(R.id.tv_label_second);
        secondText.setText(content);
        return view;
    }


    /**
     * The callback is stored before the download starts so the import step can forward it later.
     * The result arrives asynchronously through downloadHandler.
     */
    public void download(int classId, String url, DownloadCallback callback) {
        this.callback = callback;
        startDownload(classId, url);
    }

    private void startDownload(int classId, String url) {
        final DownloadTask task = new DownloadTask();
        String filenameTmp = FileUtil.getFileName(url);
        String suffix = FileUtil.getNameSuffix(url);
        // The length of any file already at this path becomes hasDownloadSize; File.length gives 0
        // when the file does not exist.
        String path = wordDir + filenameTmp + "." + suffix;
        // classId travels as the task id string and is parsed back with Integer.parseInt once the
        // task finishes.
        task.id = classId + "";
        task.url = url;
        task.key = path;
        task.filePath = path;
        task.folderPath = wordDir;
        task.fileName = filenameTmp;
        task.hasDownloadSize = new File(path).length();
        task.totalSize = DownloadHelper.getTotalSize(url);
        DownloadUtil.getInstance("denglish_word_download").downloadFile(task, new IDownloadIndicator() {
            @Override
            public void onProgressChanged(DownloadIndicator indicator) {
                // Only the ERROR and FINISHED states post a message; other progress updates are
                // ignored. Posting moves the follow-up work onto the handler's Looper thread.
                Message msg = new Message();
                if (indicator.state == DownloadIndicator.INDICATOR_STATE.ERROR) {
                    downloadHandler.sendEmptyMessage(0);
                } else if (indicator.state == DownloadIndicator.INDICATOR_STATE.FINISHED) {
                    msg.what = 1;
                    msg.obj = indicator.task;
                    downloadHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Entries are checked before any extraction, so a rejected archive writes nothing. Any
     * exception shows the failure toast through message 0. A missing words.json or an empty parse
     * ends with no toast and no callback.
     */
    private void unzipAndImport(String file, String url, int classId) {
        try {
            checkZipEntries(file);
            FileUtil.UnZipFolder(file, wordDir);
            File jsonFile = new File(wordDir + "/words.json");
            if (jsonFile.exists()) {
                List<WordItem> data = parseWordFile(jsonFile, classId);
                if (!ListUtil.isEmpty(data)) {
                    InstanceCache.getInstance(NewWordPresenter.class).downloadWordsZip(classId, data, url, callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            downloadHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Rejects any entry whose canonical path escapes wordDir. If wordDir resolves to
     * /c/denglishWord, the entry "../a.json" resolves to /c/a.json and throws. Adding the
     * separator to the prefix test also rejects a sibling folder such as /c/denglishWordX.
     */
    private void checkZipEntries(String file) throws IOException {
        String base = new File(wordDir).getCanonicalPath();
        ZipInputStream zis = new ZipInputStream(new FileInputStream(file));
        try {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                String target = new File(wordDir, entry.getName()).getCanonicalPath();
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
            }
        } finally {
            zis.close();
        }
    }

    /**
     * Expects an array of {week, words:[{id, word, desc, sentence, speech}]}. Each word becomes
     * one WordItem with classId in position, week in wordId and id in starLevel, the fields the
     * word_table insert binds to its classId, week and id columns. A JSONException stops parsing
     * and returns the items built so far.
     */
    private static List<WordItem> parseWordFile(File file, int classId) {
        List<WordItem> data = new ArrayList<>();
        try {
            String content = FileUtil.ReadTxtFile(file);
            JSONArray array = new JSONArray(content);
            if (array.length() != 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = new JSONObject(array.getJSONObject(i).toString());
                    int week = object.getInt("week");
                    JSONArray words = object.getJSONArray("words");
                    for (int j = 0; j < words.length(); j++) {
                        JSONObject child = new JSONObject(words.getJSONObject(j).toString());
                        WordItem item = new WordItem();
                        item.setPosition(classId);
                        item.setWordId(week);
                        item.setStarLevel(child.getInt("id"));
                        item.setWord(child.getString("word"));
                        item.setTranslation(child.getString("desc"));
                        item.setExample(child.getString("sentence"));
                        item.setPhonetic(child.getString("speech"));
                        data.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @SuppressLint("HandlerLeak")
    private final Handler downloadHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.toast(CApplication.getAppContext(), "单词离线包下载失败");
                    break;
                case 1:
                    DownloadTask task = (DownloadTask) msg.obj;
                    unzipAndImport(task.filePath, task.url, Integer.parseInt(task.id));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Passed on to NewWordPresenter.downloadWordsZip; this class never calls onComplete itself.
     */
    public interface DownloadCallback {
        void onComplete();
    }


}
