/*
 * Holds one node of a department tree together with per-node selection and display flags. The tree
 * shape is kept two ways: as strings (ParentId, ParentName, parentRoute, route) and as object
 * links (parent and Children). No method here keeps the two in step, so code that builds or moves
 * a node must set both. Users and the count fields are plain stored values with nothing derived
 * between them, and every setter stores its argument unchanged.
 */
package com.rensarel.smarttradetwo.bean.team;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable covers the whole reachable graph, so serialising one node also writes its parent,
 * its Children and its Users. Java serialisation handles the parent/child cycle through
 * back-references, and DepartmentUser itself declares Serializable.
 */
public class Department implements Serializable{
    private int DeptType;
    private List<DepartmentUser> Users;
    private String Name;
    private String DepartId;
    private int UserCount;
    private int AllUserCount;
    /**
     * Null until setChildren is called; getChildren returns this list itself, so callers that add
     * to it change this node's children.
     */
    private ArrayList<Department> Children;
    private String ParentId;
    private String ParentName;
    private int ConfirmState;
    private String RelationOrgId;
    private String RelationOrgImageUrl;
    private boolean close;
    private boolean select;
    /**
     * The only flag that starts true; both constructors leave it true until setVisible(false) is
     * called.
     */
    private boolean visible=true;
    private boolean disable;//不可点击
    /**
     * Public as well as wrapped by isDefaultExpande/setDefaultExpande, so direct field writes and
     * setter calls change the same value.
     */
    public boolean isDefaultExpande;
    /**
     * Also public; getLevel and direct field access read the same int, which starts at 0.
     */
    public int level;
    /**
     * Object link to the parent node, set only through setParent; setting it neither adds this
     * node to the parent's Children nor changes ParentId.
     */
    private Department parent;
    private boolean isJurisdiction;
    private String parentRoute;
    private String route;

    /**
     * Package-private, unlike the other fields, so classes in this package can read or write it
     * without the accessors.
     */
    int PosUserCount;//销售员工数
    int AllPosUserCount;//销售员工总数

    public Department(){

    }
    /**
     * Goes through setDepartId and setName; every other field keeps its default (visible true,
     * numbers 0, references null).
     */
    public Department(String id, String name) {
        setDepartId(id);
        setName(name);
    }

    public int getAllPosUserCount() {
        return AllPosUserCount;
    }

    public void setAllPosUserCount(int allPosUserCount) {
        AllPosUserCount = allPosUserCount;
    }

    public int getPosUserCount() {
        return PosUserCount;
    }

    public void setPosUserCount(int posUserCount) {
        PosUserCount = posUserCount;
    }

    public String getRelationOrgId() {
        return RelationOrgId;
    }

    public void setRelationOrgId(String relationOrgId) {
        RelationOrgId = relationOrgId;
    }

    public String getRelationOrgImageUrl() {
        return RelationOrgImageUrl;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getParentRoute() {
        return parentRoute;
    }

    public void setParentRoute(String parentRoute) {
        this.parentRoute = parentRoute;
    }

    public void setRelationOrgImageUrl(String relationOrgImageUrl) {
        RelationOrgImageUrl = relationOrgImageUrl;
    }

    public int getConfirmState() {
        return ConfirmState;
    }

    public void setConfirmState(int confirmState) {
        ConfirmState = confirmState;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getParentName() {
        return ParentName;
    }

    public void setParentName(String parentName) {
        ParentName = parentName;
    }

    public List<DepartmentUser> getUsers() {
        return Users;
    }

    public void setUsers(List<DepartmentUser> users) {
        Users = users;
    }

    public ArrayList<Department> getChildren() {
        return Children;
    }

    public void setChildren(ArrayList<Department> children) {
        Children = children;
    }

    public int getAllUserCount() {
        return AllUserCount;
    }

    public void setAllUserCount(int allUserCount) {
        AllUserCount = allUserCount;
    }

    public int getUserCount() {
        return UserCount;
    }

    public void setUserCount(int userCount) {
        UserCount = userCount;
    }

    public String getDepartId() {
        return DepartId;
    }

    public void setDepartId(String departId) {
        DepartId = departId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getDeptType() {
        return DeptType;
    }

    public void setDeptType(int deptType) {
        DeptType = deptType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public boolean isDefaultExpande() {
        return isDefaultExpande;
    }

    public void setDefaultExpande(boolean defaultExpande) {
        isDefaultExpande = defaultExpande;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Department getParent() {
        return parent;
    }

    public void setParent(Department parent) {
        this.parent = parent;
    }

    public boolean isJurisdiction() {
        return isJurisdiction;
    }

    public void setJurisdiction(boolean jurisdiction) {
        isJurisdiction = jurisdiction;
    }
}
