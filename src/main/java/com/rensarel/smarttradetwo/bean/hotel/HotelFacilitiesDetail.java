/*
 * Groups the free-text descriptions of a hotel: a general description, an editor's introduction,
 * and one text each for recreation, conference, dining, room and general amenities, surroundings
 * and traffic. There are no setters, so all of the texts are filled together and are only read
 * after that.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * Descriptions of a hotel and its facilities.
 */
public class HotelFacilitiesDetail implements Serializable {
    /**
     * Any of these strings is null when the reply leaves it out, so check for null before showing
     * it.
     */
    private String Description;
    private String IntroEditor;
    private String RecreationAmenities;
    private String ConferenceAmenities;
    private String DiningAmenities;
    private String Surroundings;
    private String Traffic;
    private String RoomAmenities;
    private String GeneralAmenities;

    public String getDescription() {
        return Description;
    }

    public String getIntroEditor() {
        return IntroEditor;
    }

    public String getRecreationAmenities() {
        return RecreationAmenities;
    }

    public String getConferenceAmenities() {
        return ConferenceAmenities;
    }

    public String getDiningAmenities() {
        return DiningAmenities;
    }

    public String getSurroundings() {
        return Surroundings;
    }

    public String getTraffic() {
        return Traffic;
    }

    public String getRoomAmenities() {
        return RoomAmenities;
    }

    public String getGeneralAmenities() {
        return GeneralAmenities;
    }
}
