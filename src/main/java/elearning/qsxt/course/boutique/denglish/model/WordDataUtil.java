/*
 * Downloads a vocabulary archive for one class, unpacks it, parses its words.json into WordDb
 * objects and passes them to DEnglishService.updateAllWords. Static helpers also turn a word's
 * desc and sentence JSON strings into label lists and views. The update path is updateWordVersion,
 * then initDownloadTask, then the download callback, which posts to downLoadHandler. On FINISHED
 * the handler calls unZip with the task's file path, url and id, and unZip hands the list and the
 * stored StatusCallback to the service. One shared instance keeps the latest Activity for toasts.
 * Each update call overwrites statusCallback, so overlapping updates report to the last callback
 * given.
 */
package elearning.qsxt.course.boutique.denglish.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrario.libbase.bll.ServiceManager;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;

import elearning.common.utils.download.DownloadIndicator;
import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.DownloadTaskManager;
import elearning.common.utils.download.DownloadUtil;
import elearning.common.utils.download.IDownloadIndicator;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.course.boutique.denglish.bean.response.WordDb;
import elearning.qsxt.course.boutique.denglish.bean.response.WordLabel;
import elearning.qsxt.course.boutique.denglish.bll.DEnglishService;
import elearning.qsxt.mine.model.UserInfoRepository;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordDataUtil {
    /**
     * Shared instance handed out by getInstance. The public constructor can still create separate
     * instances that do not share its state.
     */
    private static WordDataUtil INSTANCE = null;

    /**
     * The folder for downloaded archives and for the words.json they unpack into.
     */
    private String BASE_PATH = ResourceFactory.BASE_PATH_ON_SDCARD_ROOT + "/denglishWord/";
    private String DENGLISH_WORD = "denglish_word_download";
    /**
     * Key names read from words.json and from each word's desc and sentence JSON text.
     */
    static String WORD_WEEK = "week";
    static String WORD_WORDS = "words";
    static String WORD_ID = "id";
    static String WORD = "word";
    static String WORD_DESC = "desc";
    static String WORD_SENTENCE = "sentence";
    static String WORD_SPEECH = "speech";
    static String WORD_GENDER = "gender";
    static String WORD_MEANS = "means";
    static String WORD_EN = "en";
    static String WORD_ZH = "zh";
    /**
     * Set by updateWordVersion and read only later in unZip, once the download has finished.
     */
    private StatusCallback statusCallback;
    private Activity mActivity;
    private final int DOWNLOAD_ERROR =  0;
    private final int DOWNLOAD_FINISH = 1;
    @SuppressLint("HandlerLeak")
    private Handler downLoadHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // DOWNLOAD_ERROR shows a toast on the current mActivity. DOWNLOAD_FINISH expects
            // msg.obj to be the finished DownloadTask, whose id holds the class id as text and is
            // parsed back to int here.
            switch (msg.what){
                case DOWNLOAD_ERROR:
                    ToastUtil.toast(mActivity,"单词离线包下载失败");
                    break;
                case DOWNLOAD_FINISH:
                    DownloadTask task = (DownloadTask) msg.obj;
                    unZip(task.filePath,task.url, Integer.parseInt(task.id));
                    break;
            }
        }
    };

    public WordDataUtil(Activity activity){
        mActivity = activity;
    }

    /**
     * A null activity always replaces the shared instance. Otherwise the first instance is kept
     * and its activity is replaced with the new one.
     */
    public static WordDataUtil getInstance(Activity activity){
        if(INSTANCE == null || activity == null){
            INSTANCE = new WordDataUtil(activity);
        } else {
            INSTANCE.mActivity = activity;
        }
        return INSTANCE;
    }

    public void updateWordVersion(int classId,String url,StatusCallback statusCallback){
        this.statusCallback = statusCallback;
        initDownloadTask(classId, url);
    }

    private void initDownloadTask(int classId , String url){
        DownloadTask downloadTask = new DownloadTask();
        // The path depends only on the URL, so repeated calls for the same URL target the same
        // local file.
        String path = BASE_PATH + FileUtil.getFileName(url) + "." + FileUtil.getNameSuffix(url);
        // The class id travels through the task as a string and comes back in the handler.
        downloadTask.id = classId + "";
        downloadTask.url = url;
        downloadTask.key = path;
        downloadTask.filePath = path;
        downloadTask.folderPath = BASE_PATH;
        downloadTask.fileName = FileUtil.getFileName(url);
        // File.length gives 0 when no file exists at the path, so a fresh download starts at 0.
        // Otherwise the existing file's size is reported as already downloaded.
        downloadTask.hasDownloadSize = new File(path).length();
        DownloadTaskManager.getInstance();
        // The total size is looked up by URL in DownloadTaskManager. The getInstance call above
        // runs before this static lookup.
        downloadTask.totalSize = DownloadTaskManager.get(url);
        DownloadUtil.getInstance(DENGLISH_WORD).downloadFile(downloadTask, new IDownloadIndicator() {
            @Override
            public void onProgressChanged(DownloadIndicator indicator) {
                Message msg = new Message();
                // Only the ERROR and FINISHED states post messages. Every other progress update is
                // ignored.
                if (indicator.state == DownloadIndicator.INDICATOR_STATE.ERROR) {
                    downLoadHandler.sendEmptyMessage(DOWNLOAD_ERROR);
                } else if (indicator.state == DownloadIndicator.INDICATOR_STATE.FINISHED) {
                    msg.what = DOWNLOAD_FINISH;
                    msg.obj = indicator.task;
                    downLoadHandler.sendMessage(msg);
                }
            }
        });
    }

    private void unZip(String path , String url ,  int classId){
        try {
            // The old words.json is deleted before unpacking, so the exists check below succeeds
            // only when this archive supplied one.
            new File(BASE_PATH+ "/words.json").delete();
            FileUtil.UnZipFolder(path, BASE_PATH);
            File file = new File(BASE_PATH+ "/words.json");
            if (file.exists()) {
                List<WordDb> list = getWordFromJson(file, classId);
                // An empty parse result leaves the service uncalled, so the stored words stay as
                // they were and the callback is not passed on.
                if(!ListUtil.isEmpty(list)){
                    ServiceManager.getService(DEnglishService.class).updateAllWords(classId, list
                        , url, statusCallback);
                }
            }

        }catch (Exception e){}
    }

    /**
     * The callback is handed to DEnglishService.updateAllWords together with the parsed words.
     */
    public interface StatusCallback {
        void finishUpdateDatabase();
    }

    /**
     * 解析单词列表数据
     */
    public static List<WordDb> getWordFromJson(File file , int classId){
        // Expects a top-level array of week objects, each with an int week and a words array. For
        // example, [{"week":2,"words":[{"id":7,...}]}] yields one WordDb with the given classId,
        // week 2 and id 7.
        WordDb word;
        List<WordDb> list = new ArrayList<>();
        UserInfoRepository.getInstance().getUserId();
        try {
            JSONArray jsonArray = new JSONArray(FileUtil.ReadTxtFile(file));
            int jsonLength = jsonArray.length();
            if(jsonLength != 0){
                for(int i = 0 ; i < jsonLength ; i ++){
                    JSONObject objString = new JSONObject(jsonArray.getJSONObject(i).toString());
                    int week = objString.getInt(WORD_WEEK);
                    JSONArray wordArray = objString.getJSONArray(WORD_WORDS);
                    for(int j = 0 ; j < wordArray.length() ; j ++){
                        JSONObject wordString = new JSONObject(wordArray.getJSONObject(j).toString());
                        word = new WordDb();
                        word.setClassId(classId);
                        word.setWeek(week);
                        // getInt and getString throw JSONException when a key is missing, which
                        // ends parsing of the whole file at that word.
                        word.setId(wordString.getInt(WORD_ID));
                        word.setWord(wordString.getString(WORD));
                        // desc and sentence are stored as raw JSON text. getWordDesc and
                        // getWordSentence parse them when the word is shown.
                        word.setDesc(wordString.getString(WORD_DESC));
                        word.setSentence(wordString.getString(WORD_SENTENCE));
                        word.setSpeech(wordString.getString(WORD_SPEECH));
                        list.add(word);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void initDescView(Context context , LinearLayout mDescContainer , String desc){
        // Clearing first means repeated calls for different words replace the rows instead of
        // stacking them.
        mDescContainer.removeAllViews();
        List<WordLabel> descLabels = WordDataUtil.getWordDesc(desc);
        if(!elearning.common.utils.util.ListUtil.isEmpty(descLabels)){
            for(WordLabel wordLabel : descLabels){
                mDescContainer.addView(getDescView(context , wordLabel.getLabel() , wordLabel.getContent()));
            }
        }
    }

    public static void initSentenceView(Context context , LinearLayout mSentenceContainer , String sentence){
        mSentenceContainer.removeAllViews();
        List<WordLabel> sentenceLabels = WordDataUtil.getWordSentence(sentence);
        if(!elearning.common.utils.util.ListUtil.isEmpty(sentenceLabels)){
            // The header is added only when at least one sentence parsed. An empty or unparseable
            // sentence string therefore leaves the container empty.
            mSentenceContainer.addView(LayoutInflater.from(context).inflate(R.layout.word_sentence_head_view
                , null));
            for(WordLabel sentenceLabel : sentenceLabels){
                mSentenceContainer.addView(getSentenceView(context , sentenceLabel.getLabel() , sentenceLabel.getContent()));
            }
        }
    }

    private static View getDescView(Context context , String gender , String means){
        View view = LayoutInflater.from(context).inflate(R.layout.word_desc_view , null);
        ((TextView)view.findViewById(R.id.gender)).setText(gender);
        ((TextView)view.findViewById(R.id.means)).setText(means);
        return view;
    }

    private static View getSentenceView(Context context , String en , String zh){
        View view = LayoutInflater.from(context).inflate(R.layout.word_sentence_view , null);
        ((TextView)view.findViewById(R.id.en)).setText(en);
        ((TextView)view.findViewById(R.id.zh)).setText(zh);
        return view;
    }

    /**
     * [{"gender":"vt.","means":"测验，论证"},{"gender":"vi.","means":"试验，尝试"}]
     */
    public static List<WordLabel> getWordDesc(String desc){
        // Any parse error is swallowed, including a null or non-array desc. The list collected so
        // far is returned, possibly empty.
        List<WordLabel> descList = new ArrayList<>();
        try{
            JSONArray descArray = new JSONArray(desc);
            if(descArray != null && descArray.length() > 0){
                for(int i = 0  ; i <descArray.length() ; i ++){
                    JSONObject descContent = new JSONObject(descArray.getJSONObject(i).toString());
                    descList.add(new WordLabel(descContent.getString(WORD_GENDER)
                        , descContent.getString(WORD_MEANS)));
                }
            }
        }catch (Exception e){}
        return descList;
    }

    public static String getWordDescContent(String desc){
        // Each entry appends gender, a dot, means and " ;". For example,
        // [{"gender":"n","means":"x"},{"gender":"v","means":"y"}] gives "n.x ;v.y ;". On a parse
        // error the text built so far is returned.
        StringBuffer buffer = new StringBuffer();
        try{
            JSONArray descArray = new JSONArray(desc);
            if(descArray != null && descArray.length() > 0){
                for(int i = 0  ; i <descArray.length() ; i ++){
                    JSONObject descContent = new JSONObject(descArray.getJSONObject(i).toString());
                    buffer.append(descContent.getString(WORD_GENDER))
                    .append(".")
                    .append(descContent.getString(WORD_MEANS))
                    .append(" ;");
                }
            }
        }catch (Exception e){}
        return buffer.toString();
    }

    /**
     * [{"en":"First the Liao, and then the Jin sent batches upon batches of envoys to practise chicanery on the Song.","zh":"辽国派一批接一批的使节，金国也派一批接一批的使节主动对宋朝弄虚作假。"}]
     */
    public static List<WordLabel> getWordSentence(String sentence){
        // Same shape as getWordDesc but reads the en and zh keys. A failure part-way keeps the
        // pairs parsed before it.
        List<WordLabel> sentenceList = new ArrayList<>();
        try{
            JSONArray descArray = new JSONArray(sentence);
            if(descArray != null && descArray.length() > 0){
                for(int i = 0  ; i <descArray.length() ; i ++){
                    JSONObject descContent = new JSONObject(descArray.getJSONObject(i).toString());
                    sentenceList.add(new WordLabel(descContent.getString(WORD_EN)
                        , descContent.getString(WORD_ZH)));
                }
            }
        }catch (Exception e){}
        return sentenceList;
    }


}
