package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * Booking rule of a hotel; carried in the hotel detail, no field of it is read here.
 */
public class BookingRule implements Serializable {
}
