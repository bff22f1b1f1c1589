/*
 * Records one approver's part in an approval: the user asked to confirm, the user who actually
 * confirmed, the resulting status code and the stated reason. All fields are mutable and
 * unchecked.
 */
package com.rensarel.smarttradetwo.bean.reviewcenter;

import com.rensarel.smarttradetwo.bean.user.User;
import java.io.Serializable;

/**
 * 审批人及其审批结果
 */
public class ApprovalUser implements Serializable {
    private User ConfirmUser;
    /**
     * Kept apart from ConfirmUser, so the person who acted can differ from the one assigned.
     */
    private User DoConfirmUser;
    private int ConfirmStatus;
    /**
     * The field and its accessors are spelled Reson.
     */
    private String ConfirmReson;

    public User getConfirmUser() {
        return ConfirmUser;
    }

    public void setConfirmUser(User confirmUser) {
        ConfirmUser = confirmUser;
    }

    public User getDoConfirmUser() {
        return DoConfirmUser;
    }

    public void setDoConfirmUser(User doConfirmUser) {
        DoConfirmUser = doConfirmUser;
    }

    public int getConfirmStatus() {
        return ConfirmStatus;
    }

    public void setConfirmStatus(int confirmStatus) {
        ConfirmStatus = confirmStatus;
    }

    public String getConfirmReson() {
        return ConfirmReson;
    }

    public void setConfirmReson(String confirmReson) {
        ConfirmReson = confirmReson;
    }

}
