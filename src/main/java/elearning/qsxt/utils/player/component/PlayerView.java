/*
 * Playback operations the controller drives, including position access.
 */
package elearning.qsxt.utils.player.component;

interface PlayerView
{
    void pause();

    void start();

    boolean prepare();

    void release();

    int getCurrentPosition();

    void setPosition(int position);
}
