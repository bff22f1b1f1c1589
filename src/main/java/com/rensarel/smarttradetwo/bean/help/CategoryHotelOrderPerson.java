/*
 * Guest entry whose id card number and full name are set once by the constructor. There are no
 * getters or setters.
 */
package com.rensarel.smarttradetwo.bean.help;

import java.io.Serializable;

/**
 * A guest of an association-hotel booking.
 */
public class CategoryHotelOrderPerson implements Serializable {
    private String IdCard;
    private String FullName;

    public CategoryHotelOrderPerson(String idCard, String fullName) {
        IdCard = idCard;
        FullName = fullName;
    }
}
