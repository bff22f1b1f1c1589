/*
 * Holds one of a user's roles as an id, a name and a type code, all passed to the constructor.
 * Like DepartmentBase, it has no no-argument constructor, and its setters allow later changes. The
 * type code is not checked.
 */
package com.rensarel.smarttradetwo.bean.team;

import java.io.Serializable;

/**
 * 用户的角色（只含 id、名称、类型）
 */
public class RoleBase implements Serializable {
    private String Id;
    private String Name;
    private int RoleType;

    public RoleBase(String id, String name, int roleType) {
        Id = id;
        Name = name;
        RoleType = roleType;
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

    public int getRoleType() {
        return RoleType;
    }

    public void setRoleType(int roleType) {
        RoleType = roleType;
    }

}
