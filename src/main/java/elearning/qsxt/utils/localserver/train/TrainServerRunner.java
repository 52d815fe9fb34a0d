/*
 * Keeps one shared TrainServer in static state, starts it on a Timer thread and stops it on
 * demand. getHost gives the server's base URL, or an empty string when there is no server.
 */
package elearning.qsxt.utils.localserver.train;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class TrainServerRunner {

    private static TrainServer server;
    private static Timer timer;

    public static String getHost(){
        return server!=null?server.getHost():"";
    }

    /**
     * Does nothing while the server is alive. The scheduled task starts from port 2048 and, after
     * each failed start, moves one port higher until start succeeds, stopping the increase at
     * 65535.
     */
    public static void run() {
        if (server == null || !server.isAlive()) {
            if (timer == null)
                timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (server == null) {
                        server = new TrainServer(2048);
                    }
                    while (!server.isAlive()) {
                        try {
                            server.start();
                        } catch (IOException e) {
                            if (server.myPort < 65535)
                                server.myPort++;
                            e.printStackTrace();
                        }
                    }
                }
            }, 0);
        }
    }

    /**
     * Clearing both fields lets a later run create a new Timer and a new server starting from port
     * 2048.
     */
    public static void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
