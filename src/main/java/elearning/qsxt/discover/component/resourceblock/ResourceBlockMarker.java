/*
 * Empty marker interface; it declares no methods or constants.
 */
package elearning.qsxt.discover.component.resourceblock;

public interface ResourceBlockMarker {
}
