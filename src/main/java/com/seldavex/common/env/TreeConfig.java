package com.seldavex.common.env;

import java.util.HashMap;
import java.util.Map;

/**
 * Config En Masse. Configure Hierarchy of managed instances.
 */
final public class TreeConfig {
  private static TreeConfig instance;

  /**
   * @return instance of TreeConfig
   */
  public static TreeConfig getInstance() {
    return instance;
  }

  Map treeMap = new HashMap();

  static {
    if (instance == null) {
      synchronized (TreeConfig.class) {
        if (instance == null) {
          instance = new TreeConfig();
        }
      }
    }
  }

  private TreeConfig() {
  }

  /**
   * Put all instance of tree map.
   *
   * @param tree .
   */
  public void putAll(Map tree) {
    // Entries whose keys already exist are overwritten by those in tree.
    treeMap.putAll(tree);
  }

  /**
   * @return tree map contains all instances .
   */
  public Map getTree() {
    // Returns the live map, so a caller's changes are seen by every user of the instance.
    return treeMap;
  }

}
