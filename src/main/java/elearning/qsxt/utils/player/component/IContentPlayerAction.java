/*
 * Playback operations each content player offers: setup, start, pause, seek-and-play, current
 * time, teardown.
 */
package elearning.qsxt.utils.player.component;

public interface IContentPlayerAction {
	boolean init();

	void start();

	void pause();

	void play(int timePoint);

	int getTimepoint();

	void finish();
}
