/*
 * Declares no methods, so it imposes no contract on implementers.
 */
package elearning.qsxt.contract;

public interface SettingsListener {
}
