/*
 * Describes a role and also serves as a node in a role list. Besides the role data, it carries a
 * child role list for grouped roles and flags for closed, disabled, selected and visible state.
 * RoleSort orders roles by RoleType so a group's children can be sorted. The visible flag defaults
 * to true, while the other flags start false.
 */
package com.rensarel.smarttradetwo.bean.team;

import com.rensarel.smarttradetwo.bean.user.User;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 角色。RoleType 小于5 的是企业角色；5 及以上是部门等对象的角色，同一 RelationId 的归为一组（roleList）
 */
public class Role implements Serializable {
    private String Id;
    private String Name;
    private String FullName;
    private int RoleType;
    private String RelationId;
    private String ParentId;
    /**
     * Stored apart from Users and never recomputed from it, so the count and the list can differ.
     */
    private int UserCount;
    private List<User> Users;
    /**
     * Null until setRoleList is called. The getter returns the stored list itself, so sorting it
     * in place reorders the group.
     */
    private ArrayList<Role> roleList;//分组时的子角色
    private boolean close;
    private boolean disable;
    private boolean select;
    /**
     * Starts true, so a new role is shown until setVisible(false) is called.
     */
    private boolean visible = true;

    /**
     * 组内子角色按角色类型排序
     */
    public class RoleSort implements Comparator<Role> {
        @Override
        public int compare(Role lhs, Role rhs) {
            // Sorts in ascending RoleType order. For example, types 6 and 3 give 6 - 3 = 3, a
            // positive result, so the type-3 role comes first. RoleSort is an inner, not static,
            // class, so it must be created from a Role instance, as someRole.new RoleSort().
            return lhs.getRoleType() - rhs.getRoleType();
        }
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public int getRoleType() {
        return RoleType;
    }

    public void setRoleType(int roleType) {
        RoleType = roleType;
    }

    public String getRelationId() {
        return RelationId;
    }

    public void setRelationId(String relationId) {
        RelationId = relationId;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public int getUserCount() {
        return UserCount;
    }

    public void setUserCount(int userCount) {
        UserCount = userCount;
    }

    public List<User> getUsers() {
        return Users;
    }

    public void setUsers(List<User> users) {
        Users = users;
    }

    public ArrayList<Role> getRoleList() {
        return roleList;
    }

    public void setRoleList(ArrayList<Role> roleList) {
        this.roleList = roleList;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

}
