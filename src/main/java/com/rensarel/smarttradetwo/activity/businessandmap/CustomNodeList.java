/*
 * List of Node that refuses to add a node whose id equals one it already holds.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomNodeList extends ArrayList<Node> implements Serializable {

  private static final long serialVersionUID = -2640291798673309332L;

  @Override
  public boolean add(Node object) {
    // Only this single-argument add checks ids, comparing them with equals, and it returns false
    // on a duplicate.
    ArrayList<String> idsArrayList = new ArrayList<>();
    for (int i = 0; i < this.size(); i++) {
      idsArrayList.add(this.get(i).getId());
    }
    if (idsArrayList.contains(object.getId())) {
      return false;
    }
    return super.add(object);
  }

}
