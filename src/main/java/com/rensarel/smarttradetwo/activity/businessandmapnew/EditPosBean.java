/*
 * Holds the fields of one merchant edit request, set one by one through setters, with the place
 * and licence in a nested object.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import com.rensarel.smarttradetwo.bean.hotel.Coord;

/**
 * Body of PosService.editPos: the merchant's name, contact and phone, its enterprise info and
 * the org it belongs to; the same keys ActivityAddNewCheckSecond posts to editPos.
 */
public class EditPosBean {
    private String phone;
    private String userName;
    private String posName;
    private String orgId;
    /**
     * An int left unset stays 0, and ignoreUserInOrgAlert stays false.
     */
    private int epType;
    private boolean ignoreUserInOrgAlert;
    private UpdateEpInfoRequest epInfo;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setEpType(int epType) {
        this.epType = epType;
    }

    public void setIgnoreUserInOrgAlert(boolean ignoreUserInOrgAlert) {
        this.ignoreUserInOrgAlert = ignoreUserInOrgAlert;
    }

    public void setEpInfo(UpdateEpInfoRequest epInfo) {
        this.epInfo = epInfo;
    }

    /**
     * The merchant's place and tobacco licence.
     */
    public class UpdateEpInfoRequest {
        /**
         * Field names start with a capital letter; when serialized by field name, as Gson does by
         * default, they give the keys Coord, Address and TobaccoLicenseId.
         */
        private Coord Coord;
        private String Address;
        private String TobaccoLicenseId;

        public UpdateEpInfoRequest(Coord coord, String address, String tobaccoLicenseId) {
            Coord = coord;
            Address = address;
            TobaccoLicenseId = tobaccoLicenseId;
        }
    }
}
