package elearning.qsxt.discover.component.entrancy;

import elearning.bean.response.component.NavIcons;

import java.util.List;

/**
 * a data set of a page, holds up to 8 items
 */
public class EntrancePage {

  private List<NavIcons.Item> items;
  private int index;

  /**
   * index is the zero-based page position. items may be a subList view of the fragment's data.
   */
  public EntrancePage(int index, List<NavIcons.Item> items) {
    this.index = index;
    this.items = items;
  }

  public List<NavIcons.Item> getItems() {
    return items;
  }

  public int getIndex() {
    return index;
  }
}
