package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * Gift offered by a hotel; carried in the hotel detail, no field of it is read here.
 */
public class Gift implements Serializable {
}
