/*
 * Gives the bandwidth, program id and codecs that describe a sub-playlist entry.
 */
package elearning.qsxt.utils.player.parser;

public interface PlaylistInfo {
	
	public int getBandWitdh();
	
	public int getProgramId();
	
	public String getCodecs();
	
}
