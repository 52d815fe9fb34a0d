/*
 * Groups the discovery schedule into three parts, live sessions, upcoming trailers and replay
 * videos, each held in its own model and reached through plain getters and setters.
 */
package elearning.qsxt.degree.find.live.model;

/**
 * 发现课表
 * 
 */
public class FindSchedule {
	/** 直播数据 **/
	private LiveModel lives;
	/** 预告数据 **/
	private TrailerModel trailers;
	/** 回放数据 **/
	private VideoModel videos;

	public LiveModel getLives() {
		return lives;
	}

	public void setLives(LiveModel lives) {
		this.lives = lives;
	}

	public TrailerModel getTrailers() {
		return trailers;
	}

	public void setTrailers(TrailerModel trailers) {
		this.trailers = trailers;
	}

	public VideoModel getVideos() {
		return videos;
	}

	public void setVideos(VideoModel videos) {
		this.videos = videos;
	}
}
