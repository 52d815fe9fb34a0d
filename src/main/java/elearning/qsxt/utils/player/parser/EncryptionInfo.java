/*
 * Gives the encryption method name and key URI needed to decrypt an element's media.
 */
package elearning.qsxt.utils.player.parser;

import java.net.URI;

public interface EncryptionInfo {

	/**
	 * 取得确保源媒体文件安全的加密方法
	 * */
	public String getMethod();
	
	/**
	 * 取得用于解密源媒体文件的密钥URI
	 * */
	public URI getURI();
}
