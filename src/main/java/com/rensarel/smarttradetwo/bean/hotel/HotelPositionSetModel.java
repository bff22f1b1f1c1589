package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * Position filter of a hotel search; no field of it is set here.
 */
public class HotelPositionSetModel implements Serializable {
}
