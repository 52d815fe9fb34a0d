/*
 * Declares no methods; DetailView uses it as its presenter type parameter.
 */
package elearning.qsxt.contract;

public interface CatalogListener {
}
