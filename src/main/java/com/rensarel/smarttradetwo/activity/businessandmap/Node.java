/*
 * A serializable tree node that holds its own id and parent id (Pid), a label, several counts,
 * relation-org fields and a confirm state, plus links to its parent and children. Passing a parent
 * to either constructor adds the node to that parent's child list, creating the list on first use,
 * and sets its depth to the parent's depth plus one. A node with a null parent stays at depth 0
 * and has no child list until a child is built under it.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Node implements Serializable {
    /**
     * 基类节点
     */

    private static final long serialVersionUID = 508693896475006326L;
    private String id, Pid;
    /**
     * AllPosUserCount is read and written through getPosCount and setPosCount, separately from
     * PosUserCount.
     */
    private int customerCount, UserCount, PosUserCount, AllPosUserCount;
    private boolean isExpand;//判定节点是否展开
    private Node parentNode;//指向父节点的指针，以便回溯
    private List<Node> childList;//存储子节点的列表指针
    private String label;
    String RelationOrgId, RelationOrgImageUrl;
    int ConfirmState;
    //存储当前树节点的深度大小
    private int deepLevel;

    public int getPosUserCount() {
        return PosUserCount;
    }

    public void setPosUserCount(int posUserCount) {
        PosUserCount = posUserCount;
    }

    public void setChildList(List<Node> childList) {
        this.childList = childList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return Pid;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public int getPosCount() {
        return AllPosUserCount;
    }

    public void setPosCount(int posCount) {
        this.AllPosUserCount = posCount;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public int getUserCount() {
        return UserCount;
    }

    public void setUserCount(int userCount) {
        UserCount = userCount;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    /**
     * Returns 0 when no child list has been created yet.
     */
    public int getChildCount() {
        return childList == null ? 0 : childList.size();
    }

   /**
    * Returns null for a node that has never had a child.
    */
   public List<Node> getChildList() {
        return childList;
    }

    public Node(Node parent, String name, String Pid, String id, int UserCount, String RelationOrgId, String RelationOrgImageUrl, int ConfirmState) {
        this.parentNode = parent;
        this.label = name;
        this.Pid = Pid;
        this.id = id;
        this.UserCount = UserCount;
        this.RelationOrgId = RelationOrgId;
        this.RelationOrgImageUrl = RelationOrgImageUrl;
        this.ConfirmState = ConfirmState;
        if (parent != null) {
                if (parent.childList == null) {
                    parent.childList = new ArrayList<Node>();
                }
                parent.childList.add(this);
                this.deepLevel = parent.deepLevel + 1;
        }
    }

    /**
     * Same as the eight-argument constructor, but also sets PosUserCount.
     */
    public Node(Node parent, String name, String Pid, String id, int UserCount, String RelationOrgId, String RelationOrgImageUrl, int ConfirmState, int PosUserCount) {
        this.parentNode = parent;
        this.label = name;
        this.Pid = Pid;
        this.id = id;
        this.UserCount = UserCount;
        this.RelationOrgId = RelationOrgId;
        this.RelationOrgImageUrl = RelationOrgImageUrl;
        this.ConfirmState = ConfirmState;
        this.PosUserCount = PosUserCount;
        if (parent != null) {
            if (parent.childList == null) {
                parent.childList = new ArrayList<Node>();
            }
            parent.childList.add(this);
            this.deepLevel = parent.deepLevel + 1;
        }
    }
    public int getDeepLevel() {
        return deepLevel;
    }

    /**
     * Changes only this node; the depths of its children are not updated.
     */
    public void setDeepLevel(int deepLevel) {
        this.deepLevel = deepLevel;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Node getParentNode() {
        return parentNode;
    }

    /**
     * Changes only this link; neither parent's child list is updated.
     */
    public void setParentNode(Node parentNode) {
        this.parentNode = parentNode;
    }
}
