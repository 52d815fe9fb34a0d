/*
 * Reads words aloud in US English through one Android TextToSpeech engine held in static fields.
 * The constructor starts the engine asynchronously, with this object as its listener. onInit
 * applies language, pitch and rate and sets isSuccess only on success. closeTTS shuts the engine
 * down and clears INSTANCE and isSuccess.
 */
package elearning.qsxt.course.boutique.denglish.model;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class WordSpeechUtil implements TextToSpeech.OnInitListener {

    private static WordSpeechUtil INSTANCE = null;
    /**
     * Static, so every new WordSpeechUtil replaces the one engine that all instances share.
     */
    private static TextToSpeech mSpeech;
    private static boolean isSuccess = false;

    public static WordSpeechUtil getInstance(Context context) {
        // A new engine is created only when none exists; closeTTS clears it for the next caller.
        if (INSTANCE == null || mSpeech == null) {
            INSTANCE = new WordSpeechUtil(context);
        }
        return INSTANCE;
    }

    public WordSpeechUtil(Context context) {
        mSpeech = new TextToSpeech(context, this);
    }

    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {
            mSpeech.setLanguage(Locale.US);
            mSpeech.setPitch(0.1f);//降低音调
            mSpeech.setSpeechRate(3);//设置语速,越大越快；Android默认语速是1.0f
            isSuccess = true;
        }

    }

    /**
     * 播放单词
     */
    public void speechWord(String word){
        // QUEUE_FLUSH drops anything still queued or playing, so only the latest word is heard.
        mSpeech.speak(word, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * 关闭TTS
     */
    public void closeTTS(){
        if(mSpeech != null){
            mSpeech.shutdown();
            INSTANCE = null;
            isSuccess = false;
        }
    }
}
