package com.rensarel.smarttradetwo.bean.hotel;

import com.rensarel.smarttradetwo.bean.user.Traveller;

/**
 * A traveller or an enterprise colleague as GetTravellerAndEpUser lists them: the keys of Traveller.
 */
public class TravellerAndEpUser extends Traveller {
}
