package elearning.qsxt.mine.capture;

/**
 * Keeps whether the scanner's camera is open; CameraManager reports each open and close here.
 */
final class CameraStateNotifier {

    private static volatile boolean opened;

    private CameraStateNotifier() {
    }

    static void notifyOpened() {
        opened = true;
    }

    static void notifyClosed() {
        opened = false;
    }
}
