/*
 * Expands or collapses one node inside the flat list an adapter shows, reading and updating each
 * node's expand flag so that a later call on the same node does the opposite.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import java.util.List;

/**
 * Expands and collapses a department tree shown as a flat list of Node.
 */
public class TreeUtils {

    /**
     * Toggles node in the shown list: an expanded node is collapsed (all shown descendants are
     * removed), a collapsed one is expanded (its children are put right after it).
     */
    public static void filterNodeList(List<Node> list, Node node) {
        // A node missing from the list gives -1, so expanding it inserts its children at position
        // 0.
        int index = list.indexOf(node);
        if (node.isExpand()) {
            removeDescendants(list, node);
            node.setExpand(false);
        } else {
            // Only direct children are inserted; because collapsing resets grandchildren, they
            // always start collapsed.
            list.addAll(index + 1, node.getChildList());
            node.setExpand(true);
        }
    }

    private static void removeDescendants(List<Node> list, Node node) {
        for (Node child : node.getChildList()) {
            // Expanded children are collapsed first, so their own rows go and their flags are
            // reset before the child itself is removed.
            if (child.isExpand()) {
                removeDescendants(list, child);
                child.setExpand(false);
            }
            // remove(Object) drops the first equal element, so rows are matched by Node.equals.
            list.remove(child);
        }
    }
}
