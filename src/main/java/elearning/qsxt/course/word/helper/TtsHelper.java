/*
 * Keeps one Android TextToSpeech engine for the app in static fields shared by every caller. The
 * engine reports readiness asynchronously through onInit, which applies the voice settings and
 * sets ready. speak discards anything still queued. shutdown releases the engine and clears the
 * statics, so the next getInstance builds a fresh one.
 */
package elearning.qsxt.course.word.helper;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TtsHelper implements TextToSpeech.OnInitListener {
    private static TtsHelper instance;
    private static TextToSpeech tts;
    private static boolean ready;

    private TtsHelper(Context context) {
        tts = new TextToSpeech(context, this);
    }

    public static TtsHelper getInstance(Context context) {
        // A new engine is built only when none exists; shutdown clears it for the next caller.
        if (instance == null || tts == null) {
            instance = new TtsHelper(context);
        }
        return instance;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.US);
            // Both values are multipliers of the normal 1.0: a very low pitch and three times the
            // normal rate.
            tts.setPitch(0.1f);
            tts.setSpeechRate(3.0f);
            ready = true;
        }
    }

    public void speak(String text) {
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void shutdown() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
            instance = null;
            ready = false;
        }
    }


}
