/*
 * Serializable bean for an HR category entry: a class id, a class name, a service description and
 * an int count, exposed through plain accessors.
 */
package com.rensarel.smarttradetwo.bean.member;

import java.io.Serializable;

public class CategoryHRinfo implements Serializable{

    private static final long serialVersionUID = 3167097430222945700L;
    private String HrClassId,HrClassName,ServiceDescription;
    /**
     * Defaults to 0 when never set; the setter takes any int with no range check, so negative
     * counts are stored as given.
     */
    private int Numbers;
    public String getHrClassId() {
        return HrClassId;
    }
    public void setHrClassId(String hrClassId) {
        HrClassId = hrClassId;
    }
    public String getHrClassName() {
        return HrClassName;
    }
    public void setHrClassName(String hrClassName) {
        HrClassName = hrClassName;
    }
    public int getNumbers() {
        return Numbers;
    }
    public void setNumbers(int numbers) {
        Numbers = numbers;
    }
    public String getServiceDescription() {
        return ServiceDescription;
    }
    public void setServiceDescription(String serviceDescription) {
        ServiceDescription = serviceDescription;
    }

}
