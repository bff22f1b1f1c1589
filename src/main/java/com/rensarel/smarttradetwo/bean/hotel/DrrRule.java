package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * Discount rule of a hotel; carried in the hotel detail, no field of it is read here.
 */
public class DrrRule implements Serializable {
}
