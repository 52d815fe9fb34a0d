package elearning.qsxt.utils.player.parser;

/**
 * Thrown when a playlist is not a valid M3U8 file.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
