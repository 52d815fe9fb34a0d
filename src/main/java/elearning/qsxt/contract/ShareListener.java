/*
 * Declares no methods; ShareView uses it as its presenter type parameter.
 */
package elearning.qsxt.contract;

public interface ShareListener {
}
