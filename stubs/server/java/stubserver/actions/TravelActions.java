// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubserver.ActionSet;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Travel and orders: the server's hotel, flight, traveller, help-association and short-rent actions
 * whose callers need more than the generic verbs. Records: data file seed/travel.json.
 * <ul>
 * <li>Hotel: GetHotelList {Param: CityId, QueryText, StarRate, LowRate, HighRate, PageIndex, PageSize} over kind
 * Hotel (a picker's national city id is mapped by kind HotelCity); GetHotelNumber ?cityId: the city's association
 * hotels; GetHotelDetailList {Param: HotelIds, ArrivalDate, DepartureDate} answers {hotels: [{Detail, DetailBook}]}
 * with the hotel's rooms and rules, each rate plan priced for the stay; ValidateCreateOrder checks the hotel, room
 * type and rate plan; UserBookHotelOrder stores a HotelOrder of the session user and answers {book: {HotelOrderId}};
 * GetHotelOrders lists the session user's orders (an org's when OrgId is posted, "-1" all orgs', else the personal
 * ones); GetMyWaitConfirmOrderList the orders waiting for him to approve (of OrgId, "-1" all);
 * CancelHotelOrder / CancelConfirmHotelOrder {OrderId} cancel a cancellable order.</li>
 * <li>EpPolicy/GetBestEpPolicy {OrgId}: the org's default travel policy (kind EpPolicy) or null.</li>
 * <li>Flight: SearchFlight {DepCity, ArrCity, DepDate} answers a FlightItem of the day's flights between the two
 * cities; CreateFlightOrder stores a FlightOrder (items = its id); GetMyFlightOrderList / GetMyWaitFlightOrderList;
 * CancelFlightOrder ?id; CreateFlightBill {OrderIds, AddressId} stores a FlightBill with the address and the
 * orders, which leave the billable list (FlightBillOrder), and answers its id; GetFlightBillOrderList (by passenger
 * and departure day) / GetFlightBillList; page CategoryFlightOrder (the "jsoninfo:" data and buttons of its bridge).</li>
 * <li>User: GetTravellerAndEpUser {OrgId, FullNameOrMobilePhone}: the session user's travellers plus the org's
 * members; DeleteTraveller {TravellerIds}; DeleteUserCollection {CollectionType, Ids}: the session user's
 * collections of those objects.</li>
 * <li>House: SearchHouseInfo (q, cityId, peopleNum, min/maxPriceNight, bedRoomNum, in the order of sortType, paged); GetHouseInfo/{id} (with the session
 * user's collection mark and its next 90 days, futureDays); CreateHouseOrder {Id, request}; getOrderInfo/{id}; PayHouseOrder {Id, request:
 * {password, details}} checks the password (MD5 as posted) and the accounts' points; searchOrderList {orderStatus:
 * 0 = all}; searchIndexOrderList (orders in progress); changeOrderStatus {Id, request: {confirmType}} (false
 * cancels, true checks out); openTheDoor; CreateHouseContinueOrder; ReUnifiedHouseOrder and, for a flight order,
 * Pay/ReUnifiedOrder (WeChat: an unpaid prepay id); createEvaluateInfo (and the house's scores). Each step is logged (HouseOrderLog).</li>
 * <li>Category (help association): SearchCategoryList {Cat}; Search{Car,Place,Hr}CategoryMessages (by key, city,
 * district and class); SearchCategoryHotelInfoList (by city and name, sorted);
 * CreateCategoryHotelOrder; SearchCategoryHotelOrder; CancelCategoryHotelOrders; CommentMessageOrder;
 * SearchCategoryMessageOrderList; CallRefundPointOrderRequest; page CategoryMessageOrderInfo.
 * PointShop/getMyRecommendOrderSum.</li>
 * </ul>
 */
public class TravelActions implements ActionSet {
    private StubServer server;

    @Override
    public void install(StubServer server) {
        this.server = server;
        server.on("Hotel/GetHotelList", this::hotelList);
        server.on("Hotel/GetHotelNumber", this::categoryHotelNumber);
        server.on("Hotel/GetHotelDetailList", this::hotelDetail);
        server.on("Hotel/ValidateCreateOrder", this::validateHotelOrder);
        server.on("Hotel/UserBookHotelOrder", this::bookHotel);
        server.on("Hotel/GetHotelOrders", r -> Reply.page(newestFirst(orgOrders("HotelOrder", r)), r));
        server.on("Hotel/GetMyWaitConfirmOrderList", r -> Reply.page(newestFirst(ofOrg(server.store.where("WaitConfirmOrder", "DoConfirmSysUserId", r.userId()), r)), r));
        server.on("Hotel/CancelHotelOrder", r -> cancelHotelOrder(r, "HotelOrder"));
        server.on("Hotel/CancelConfirmHotelOrder", r -> cancelHotelOrder(r, "WaitConfirmOrder"));
        server.on("EpPolicy/GetBestEpPolicy", this::bestPolicy);

        server.on("Flight/SearchFlight", this::searchFlight);
        server.on("Flight/CreateFlightOrder", this::createFlightOrder);
        server.on("Flight/GetMyFlightOrderList", r -> Reply.page(newestFirst(orgOrders("FlightOrder", r)), r));
        server.on("Flight/GetMyWaitFlightOrderList", this::waitFlightOrders);
        server.on("Flight/CancelFlightOrder", this::cancelFlightOrder);
        server.on("Flight/CreateFlightBill", this::createFlightBill);
        server.on("Flight/GetFlightBillOrderList", this::flightBillOrders);
        server.on("Flight/GetFlightBillList", r -> Reply.page(newestFirst(ofOrg(server.store.where("FlightBill", "UserId", r.userId()), r)), r));
        server.page("CategoryFlightOrder", this::flightOrderPage);

        server.on("User/GetTravellerAndEpUser", this::travellers);
        server.on("User/DeleteTraveller", this::deleteTraveller);
        server.on("User/DeleteUserCollection", this::deleteCollection);

        server.on("House/SearchHouseInfo", this::searchHouse);
        server.on("House/GetHouseInfo", this::houseInfo);
        server.on("House/CreateHouseOrder", this::createHouseOrder);
        server.on("House/getOrderInfo", r -> Reply.ok(Store.visible(myHouseOrder(r, r.str("id")))));
        server.on("House/PayHouseOrder", this::payHouseOrder);
        server.on("House/searchOrderList", this::houseOrders);
        server.on("House/searchIndexOrderList", this::houseOrdersInProgress);
        server.on("House/changeOrderStatus", this::changeHouseOrderStatus);
        server.on("House/openTheDoor", this::openTheDoor);
        server.on("House/CreateHouseContinueOrder", this::continueHouseOrder);
        server.on("House/ReUnifiedHouseOrder", this::weChatUnifiedOrder);
        server.on("Pay/ReUnifiedOrder", this::weChatFlightOrder);
        server.on("House/createEvaluateInfo", this::evaluateHouse);

        server.on("Category/SearchCategoryList", r -> Reply.ok(list(server.store.where("Category", "Cat", r.str("Cat")))));
        server.on("Category/SearchCarCategoryMessages", r -> categoryMessages(r, 0));
        server.on("Category/SearchPlaceCategoryMessages", r -> categoryMessages(r, 1));
        server.on("Category/SearchHrCategoryMessages", r -> categoryMessages(r, 2));
        server.on("Category/SearchCategoryHotelInfoList", this::categoryHotels);
        server.on("Category/CreateCategoryHotelOrder", this::createCategoryHotelOrder);
        server.on("Category/SearchCategoryHotelOrder", this::categoryHotelOrders);
        server.on("Category/CancelCategoryHotelOrders", this::cancelCategoryHotelOrder);
        server.on("Category/CommentMessageOrder", this::commentCategoryHotelOrder);
        server.on("Category/SearchCategoryMessageOrderList", this::categoryMessageOrders);
        server.on("Category/CallRefundPointOrderRequest", this::refundCategoryMessageOrder);
        server.page("CategoryMessageOrderInfo", this::categoryMessageOrderPage);
        server.on("PointShop/getMyRecommendOrderSum", this::recommendOrderSum);
    }

    // ---------------------------------------------------------------- helpers

    private static final SimpleDateFormat SERVER_TIME = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);

    private static synchronized String now() {
        return SERVER_TIME.format(new Date());
    }

    private static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject obj(JsonObject o, String name) {
        return obj(Store.get(o, name));
    }

    private static JsonArray arr(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static double num(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static boolean contains(String text, String key) {
        return text != null && text.contains(key);
    }

    /** The "Param" object of a hotel request (the request itself when none). */
    private static JsonObject param(Request r) {
        JsonElement p = r.get("Param");
        return p != null && p.isJsonObject() ? p.getAsJsonObject() : r.params;
    }

    private static JsonArray list(List<JsonObject> records) {
        JsonArray array = new JsonArray();
        for (JsonObject record : records) {
            array.add(Store.visible(record));
        }
        return array;
    }

    /** One page of an array, by the pageIndex (from 1) and pageSize of a JSON object. */
    private static List<JsonObject> page(List<JsonObject> records, JsonObject p) {
        int size = (int) num(Store.str(p, "pageSize"));
        if (size <= 0) {
            return records;
        }
        int from = Math.min(((int) Math.max(num(Store.str(p, "pageIndex")), 1) - 1) * size, records.size());
        return records.subList(from, Math.min(from + size, records.size()));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> records) {
        List<JsonObject> sorted = new ArrayList<>(records);
        Collections.sort(sorted, (a, b) -> String.valueOf(Store.str(b, "CreatedOn")).compareTo(String.valueOf(Store.str(a, "CreatedOn"))));
        return sorted;
    }

    /**
     * The session user's records of the kind: of the posted org when OrgId is given ("-1", 全部组织: of any org),
     * else his personal ones.
     */
    private List<JsonObject> orgOrders(String kind, Request r) {
        String userId = r.userId();
        String orgId = r.str("OrgId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : server.store.where(kind, "UserId", userId)) {
            String orderOrg = Store.str(order, "OrgId");
            if (isEmpty(orgId) ? isEmpty(orderOrg) : "-1".equals(orgId) ? !isEmpty(orderOrg) : orgId.equals(orderOrg)) {
                found.add(order);
            }
        }
        return found;
    }

    private String orgName(String orgId) {
        JsonObject ep = isEmpty(orgId) ? null : server.store.byId("Ep", orgId);
        return ep == null ? "" : Store.str(ep, "OrgName");
    }

    private String userName(JsonObject user) {
        String name = Store.str(user, "FullName");
        return isEmpty(name) ? Store.str(user, "NickName") : name;
    }

    /**
     * Whether a city id posted by the app names the record's city. The hotel and house records keep the hotel
     * system's city ids (0101 北京, as the located city gives them); the city pickers give the national ones
     * (110100): kind HotelCity maps one to the other.
     */
    private boolean inCity(String posted, String cityId) {
        if (isEmpty(posted) || posted.equals(cityId)) {
            return true;
        }
        for (JsonObject city : server.store.where("HotelCity", "CityId", posted)) {
            if (String.valueOf(cityId).equals(Store.str(city, "ElongCityId"))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- hotels

    private List<JsonObject> hotels(JsonObject p) {
        String cityId = Store.str(p, "CityId");
        String text = Store.str(p, "QueryText");
        String stars = Store.str(p, "StarRate");
        double low = num(Store.str(p, "LowRate"));
        double high = num(Store.str(p, "HighRate"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject hotel : server.store.all("Hotel")) {
            JsonObject detail = obj(hotel, "Detail");
            double price = num(Store.str(obj(hotel, "DetailBook"), "LowRate"));
            if (!inCity(cityId, Store.str(hotel, "CityId"))) continue;
            if (!isEmpty(text) && !contains(Store.str(detail, "HotelName"), text) && !contains(Store.str(detail, "Address"), text)) continue;
            // StarRate 0 or empty: any star (ActivityPublishHotelList sends 0)
            if (!isEmpty(stars) && !"0".equals(stars) && !("," + stars + ",").contains("," + Store.str(detail, "StarRate") + ",")) continue;
            if (low > 0 && price < low || high > 0 && price > high) continue;
            found.add(hotel);
        }
        return found;
    }

    private Reply hotelList(Request r) {
        JsonObject p = param(r);
        List<JsonObject> all = hotels(p);
        if ((int) num(Store.str(p, "Sort")) == 2) {
            Collections.sort(all, (a, b) -> Double.compare(num(Store.str(obj(a, "DetailBook"), "LowRate")),
                    num(Store.str(obj(b, "DetailBook"), "LowRate"))));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject hotel : page(all, p)) {
            JsonObject row = new JsonObject();
            row.addProperty("HotelId", Store.str(hotel, "HotelId"));
            row.add("Detail", obj(hotel, "Detail"));
            row.add("DetailBook", obj(hotel, "DetailBook"));
            row.addProperty("HasDetail", true);
            rows.add(row);
        }
        JsonObject items = new JsonObject();
        items.addProperty("Count", all.size());
        items.add("hotels", rows);
        return Reply.ok(items).total(all.size());
    }

    /**
     * The hotels' details and rooms; each rate plan's TotalRate is the price of one room for the posted stay
     * (AverageRate a night, ArrivalDate to DepartureDate).
     */
    private Reply hotelDetail(Request r) {
        JsonArray rows = new JsonArray();
        JsonObject p = param(r);
        String ids = Store.str(p, "HotelIds");
        String arrival = Store.str(p, "ArrivalDate");
        String departure = Store.str(p, "DepartureDate");
        int nights = isEmpty(arrival) || isEmpty(departure) ? 1 : nights(arrival, departure);
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JsonObject hotel = server.store.byId("Hotel", id.trim());
            if (hotel != null) {
                JsonObject book = obj(hotel, "Book").deepCopy();
                for (JsonElement room : arr(Store.get(book, "rooms"))) {
                    for (JsonElement plan : arr(Store.get(obj(room), "RatePlans"))) {
                        obj(plan).addProperty("TotalRate", num(Store.str(obj(plan), "AverageRate")) * nights);
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("HotelId", id.trim());
                row.add("Detail", obj(hotel, "Detail"));
                row.add("DetailBook", book);
                rows.add(row);
            }
        }
        if (rows.size() == 0) {
            return Reply.fail(1, "酒店不存在");
        }
        JsonObject items = new JsonObject();
        items.add("hotels", rows);
        return Reply.ok(items).total(rows.size());
    }

    /** The rate plan of the hotel's room type, or null. */
    private JsonObject ratePlan(JsonObject hotel, String roomTypeId, String ratePlanId) {
        for (JsonElement room : arr(Store.get(obj(hotel, "Book"), "rooms"))) {
            for (JsonElement plan : arr(Store.get(obj(room), "RatePlans"))) {
                if (String.valueOf(roomTypeId).equals(Store.str(obj(plan), "RoomTypeId"))
                        && String.valueOf(ratePlanId).equals(Store.str(obj(plan), "RatePlanId"))) {
                    return obj(plan);
                }
            }
        }
        return null;
    }

    private Reply validateHotelOrder(Request r) {
        JsonObject p = param(r);
        JsonObject hotel = server.store.byId("Hotel", Store.str(p, "HotelId"));
        JsonObject result = new JsonObject();
        if (hotel == null || ratePlan(hotel, Store.str(p, "RoomTypeId"), Store.str(p, "RatePlanId")) == null) {
            result.addProperty("ResultCode", 1);
            result.addProperty("ErrorMessage", "该房型已满房，请选择其他房型");
        } else if (isEmpty(Store.str(p, "ArrivalDate")) || isEmpty(Store.str(p, "DepartureDate"))) {
            result.addProperty("ResultCode", 2);
            result.addProperty("ErrorMessage", "请选择入住和离店日期");
        } else {
            result.addProperty("ResultCode", 0);
            result.addProperty("ErrorMessage", "");
        }
        return Reply.ok(result);
    }

    private Reply bookHotel(Request r) {
        String userId = r.userId();
        JsonObject hotel = server.store.byId("Hotel", r.str("HotelId"));
        if (hotel == null) {
            return Reply.fail(1, "酒店不存在");
        }
        JsonObject detail = obj(hotel, "Detail");
        JsonObject position = obj(detail, "BaiduPosition");
        String arrival = r.str("ArrivalDate");
        JsonObject order = new JsonObject();
        order.addProperty("HotelOrderId", "HO" + System.currentTimeMillis() % 100000000);
        order.addProperty("UserId", userId);
        order.addProperty("OrgId", isEmpty(r.str("OrgId")) ? "" : r.str("OrgId"));
        order.addProperty("OrgName", orgName(r.str("OrgId")));
        order.addProperty("PayAccount", (int) num(r.str("PayAccount")));
        order.addProperty("HotelId", Store.str(hotel, "HotelId"));
        order.addProperty("HotelName", Store.str(detail, "HotelName"));
        order.addProperty("Address", Store.str(detail, "Address"));
        order.addProperty("Phone", Store.str(detail, "Phone"));
        order.addProperty("BaiduLat", num(Store.str(position, "lat")));
        order.addProperty("BaiduLon", num(Store.str(position, "lng")));
        order.addProperty("RoomTypeId", r.str("RoomTypeId"));
        order.addProperty("RatePlanId", r.str("RatePlanId"));
        order.addProperty("ArrivalDate", arrival);
        order.addProperty("DepartureDate", r.str("DepartureDate"));
        order.addProperty("NumberOfRooms", (int) num(r.str("NumberOfRooms")));
        order.addProperty("TotalPrice", num(r.str("TotalPrice")));
        order.addProperty("StarRate", (int) num(Store.str(detail, "StarRate")));
        order.add("Contact", r.get("contact"));
        JsonElement card = r.get("CreditCard");
        boolean guaranteed = card != null && card.isJsonObject();
        order.addProperty("IsGuaranteed", guaranteed);
        // 512 已经确认; a card order waits for the guarantee to go through (2 等待担保)
        order.addProperty("ShowStatus", guaranteed ? 2 : 512);
        order.addProperty("OrderStatus", 0);
        order.addProperty("IsCancelable", true);
        order.addProperty("CancelTime", (arrival != null && arrival.length() >= 10 ? arrival.substring(0, 10) : now().substring(0, 10)) + "T18:00:00");
        order.addProperty("CreatedOn", now());
        server.store.add("HotelOrder", order);
        JsonObject book = new JsonObject();
        book.addProperty("HotelOrderId", Store.str(order, "HotelOrderId"));
        book.addProperty("CancelTime", Store.str(order, "CancelTime"));
        JsonObject items = new JsonObject();
        items.add("book", book);
        return Reply.ok(items);
    }

    private Reply cancelHotelOrder(Request r, String kind) {
        String userId = r.userId();
        JsonObject order = server.store.byId(kind, r.str("OrderId"));
        if (order == null || !userId.equals(Store.str(order, "UserId")) && !userId.equals(Store.str(order, "DoConfirmSysUserId"))) {
            return Reply.fail(1, "订单不存在");
        }
        if (!Boolean.parseBoolean(Store.str(order, "IsCancelable"))) {
            return Reply.fail(1, "订单不能取消");
        }
        JsonObject values = new JsonObject();
        values.addProperty("ShowStatus", 256);
        values.addProperty("OrderStatus", 2);
        values.addProperty("IsCancelable", false);
        values.addProperty("CancelCode", (int) num(r.str("Cancelcode")));
        server.store.merge(kind, order, values);
        return Reply.ok(Store.visible(order)).msg("订单已取消");
    }

    private Reply bestPolicy(Request r) {
        for (JsonObject policy : server.store.where("EpPolicy", "OrgId", r.str("OrgId"))) {
            if (Boolean.parseBoolean(Store.str(policy, "IsDefault"))) {
                return Reply.ok(Store.visible(policy));
            }
        }
        return Reply.ok(JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- flights

    private Reply searchFlight(Request r) {
        String dep = r.str("DepCity");
        String arr = r.str("ArrCity");
        JsonArray flights = new JsonArray();
        String depCode = null;
        String arrCode = null;
        for (JsonObject flight : server.store.all("Flight")) {
            JsonObject from = obj(flight, "DepCity");
            JsonObject to = obj(flight, "ArrCity");
            if (String.valueOf(dep).equals(Store.str(from, "City")) && String.valueOf(arr).equals(Store.str(to, "City"))) {
                flights.add(flight.deepCopy());
                depCode = depCode == null ? Store.str(from, "AirportCode") : depCode;
                arrCode = arrCode == null ? Store.str(to, "AirportCode") : arrCode;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("DepDate", r.str("DepDate"));
        item.addProperty("DepCode", depCode);
        item.addProperty("ArrCode", arrCode);
        item.addProperty("AudletAirportTax", 50);
        item.addProperty("AudletFuelTax", 0);
        item.add("Flights", flights);
        return Reply.ok(item).total(flights.size());
    }

    private Reply createFlightOrder(Request r) {
        String userId = r.userId();
        JsonArray passengers = arr(r.get("passengers"));
        if (passengers.size() == 0) {
            return Reply.fail(1, "请选择乘机人");
        }
        JsonObject flight = server.store.find("Flight", "FlightNo", r.str("flightNo"));
        double ticket = 0;
        double tax = 0;
        if (flight != null) {
            for (JsonElement seat : arr(Store.get(flight, "Seats"))) {
                if (String.valueOf(r.str("seatClass")).equals(Store.str(obj(seat), "SeatCode"))) {
                    ticket = num(Store.str(obj(seat), "ParPrice"));
                    tax = num(Store.str(obj(seat), "AirportTax")) + num(Store.str(obj(seat), "FuelTax"));
                }
            }
        }
        JsonArray people = new JsonArray();
        for (JsonElement p : passengers) {
            JsonObject person = new JsonObject();
            person.addProperty("PassengerName", Store.str(obj(p), "FullName"));
            person.addProperty("IdCard", Store.str(obj(p), "IdCard"));
            person.addProperty("IdType", (int) num(Store.str(obj(p), "IdType")));
            person.addProperty("Phone", Store.str(obj(p), "Phone"));
            people.add(person);
        }
        JsonObject order = new JsonObject();
        order.addProperty("FlightBookId", "FO" + UUID.randomUUID().toString().substring(0, 8));
        order.addProperty("UserId", userId);
        order.addProperty("OrgId", isEmpty(r.str("OrgId")) ? "" : r.str("OrgId"));
        order.addProperty("OrgName", orgName(r.str("OrgId")));
        order.addProperty("FlightNo", r.str("flightNo"));
        order.addProperty("DepDate", r.str("depDate"));
        order.addProperty("DepTime", r.str("depTime"));
        order.addProperty("ArrTime", r.str("arrTime"));
        order.addProperty("DepCode", r.str("depCode"));
        order.addProperty("ArrCode", r.str("arrCode"));
        if (flight != null) {
            order.addProperty("FlightNoName", Store.str(obj(flight, "FlightCompany"), "AirlineName") + Store.str(flight, "FlightNo"));
            order.addProperty("DepCityName", Store.str(obj(flight, "DepCity"), "City"));
            order.addProperty("DepCityPort", Store.str(obj(flight, "DepCity"), "AirportName"));
            order.addProperty("ArrCityName", Store.str(obj(flight, "ArrCity"), "City"));
            order.addProperty("ArrCityPort", Store.str(obj(flight, "ArrCity"), "AirportName"));
            order.addProperty("DepTimeShow", Store.str(flight, "DepTimeShow"));
            order.addProperty("ArrTimeShow", Store.str(flight, "ArrTimeShow"));
        }
        order.addProperty("PlaneModel", r.str("planeModel"));
        order.addProperty("SeatClass", r.str("seatClass"));
        order.addProperty("SeatMsg", r.str("seatMsg"));
        order.addProperty("SeatDiscount", num(r.str("discount")));
        order.addProperty("OrderState", 0);
        order.addProperty("YxOrderStatusText", "待支付");
        order.addProperty("TotalTicketPrice", ticket * people.size());
        order.addProperty("TotalAirportTax", tax * people.size());
        order.addProperty("TotalPay", (ticket + tax) * people.size());
        order.add("Passengers", people);
        order.addProperty("CreatedOn", now());
        server.store.add("FlightOrder", order);
        return Reply.ok(Store.str(order, "FlightBookId"));
    }

    /** Orders of the session user's org members that wait for him to approve (ConfirmUserId). */
    private Reply waitFlightOrders(Request r) {
        String userId = r.userId();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : ofOrg(server.store.where("FlightOrder", "ConfirmUserId", userId), r)) {
            if ((int) num(Store.str(order, "OrderState")) == 0) {
                found.add(order);
            }
        }
        return Reply.page(newestFirst(found), r);
    }

    private Reply cancelFlightOrder(Request r) {
        String userId = r.userId();
        JsonObject order = server.store.byId("FlightOrder", r.str("id"));
        if (order == null || !userId.equals(Store.str(order, "UserId"))) {
            return Reply.fail(1, "订单不存在");
        }
        if ((int) num(Store.str(order, "OrderState")) != 0) {
            return Reply.fail(1, "订单不能取消");
        }
        JsonObject values = new JsonObject();
        values.addProperty("OrderState", 9);
        values.addProperty("YxOrderStatusText", "已取消");
        server.store.merge("FlightOrder", order, values);
        return Reply.ok(Store.visible(order)).msg("订单已取消");
    }

    private Reply createFlightBill(Request r) {
        String userId = r.userId();
        JsonObject address = server.store.find("Address", "AddressId", r.str("AddressId"));
        if (address == null) {
            address = server.store.byId("Address", r.str("AddressId"));
        }
        if (address == null) {
            return Reply.fail(1, "请选择寄送地址");
        }
        JsonArray orders = new JsonArray();
        double price = 0;
        for (JsonElement id : arr(r.get("OrderIds"))) {
            JsonObject order = server.store.byId("FlightBillOrder", id.getAsString());
            if (order == null || !userId.equals(Store.str(order, "UserId"))) {
                return Reply.fail(1, "订单不能开具行程单");
            }
            orders.add(Store.visible(order));
            price += num(Store.str(order, "Price"));
        }
        if (orders.size() == 0) {
            return Reply.fail(1, "请选择订单");
        }
        for (JsonElement order : orders) {
            server.store.remove("FlightBillOrder", server.store.byId("FlightBillOrder", Store.str(obj(order), "OrderId")));
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("FlightBillId", "FB" + UUID.randomUUID().toString().substring(0, 8));
        bill.addProperty("UserId", userId);
        bill.addProperty("ObjectId", userId);
        // ActivityItinerarySend posts "0" for no org, as ofOrg reads it
        bill.addProperty("OrgId", isEmpty(r.str("OrgId")) || "0".equals(r.str("OrgId")) ? "" : r.str("OrgId"));
        bill.addProperty("Addresss", isEmpty(Store.str(address, "AddressFomarted")) ? str(address, "Address") : str(address, "AddressFomarted"));
        bill.addProperty("LinkMan", str(address, "Linkman"));
        bill.addProperty("LinkPhone", str(address, "Telephone"));
        bill.addProperty("Amount", orders.size());
        bill.addProperty("OrderStatus", 0);
        bill.addProperty("PayPrice", 10);
        bill.addProperty("TotalPrice", price);
        bill.add("FlightOrderList", orders);
        bill.addProperty("CreatedOn", now());
        server.store.add("FlightBill", bill);
        // ActivityItinerarySend opens the new bill's page with items as its id
        return Reply.ok(Store.str(bill, "FlightBillId"));
    }

    /** The records of the posted OrgId; "", "-1" (全部, ActivityItinerarySend) and "0" (ActivityItinerarySent) mean all. */
    private static List<JsonObject> ofOrg(List<JsonObject> records, Request r) {
        String orgId = r.str("OrgId");
        if (isEmpty(orgId) || "-1".equals(orgId) || "0".equals(orgId)) {
            return records;
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : records) {
            if (orgId.equals(Store.str(record, "OrgId"))) {
                found.add(record);
            }
        }
        return found;
    }

    /** Flown orders of the session user without an itinerary yet: by passenger name and departure day (BeginDate..EndDate). */
    private Reply flightBillOrders(Request r) {
        String key = r.str("PassengerName");
        String begin = r.str("BeginDate");
        String end = r.str("EndDate");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : ofOrg(server.store.where("FlightBillOrder", "UserId", r.userId()), r)) {
            String day = str(order, "Depdate");
            day = day.length() > 10 ? day.substring(0, 10) : day;
            if (!isEmpty(key) && !contains(Store.str(order, "PassengerName"), key)) continue;
            if (!isEmpty(begin) && day.compareTo(begin.substring(0, Math.min(10, begin.length()))) < 0) continue;
            if (!isEmpty(end) && day.compareTo(end.substring(0, Math.min(10, end.length()))) > 0) continue;
            found.add(order);
        }
        return Reply.page(newestFirst(found), r);
    }

    /**
     * The flight order page: its script hands ActivityFlightOrderDetail "jsoninfo:" and ten comma-separated fields
     * (org, order, from, to, date, departure, arrival, flight, state, total), and its buttons call Android.click with
     * qrzf: (pay), jxzf: (Alipay), wxzf: (WeChat) or qxzz: (cancel) and the order id while the order waits for payment.
     */
    private Reply flightOrderPage(Request r) {
        JsonObject order = server.store.byId("FlightOrder", r.str("orderId"));
        if (order == null) {
            return Reply.html("<!DOCTYPE html><html><body><p>记录不存在</p></body></html>");
        }
        String id = str(order, "FlightBookId");
        String info = "jsoninfo:" + String.join(",", str(order, "OrgId"), id, str(order, "DepCityName"),
                str(order, "ArrCityName"), str(order, "DepDate"), str(order, "DepTimeShow"), str(order, "ArrTimeShow"),
                str(order, "FlightNoName"), str(order, "OrderState"), str(order, "TotalPay"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>机票订单详情</title></head><body>")
                .append("<h3>").append(str(order, "DepCityName")).append(" - ").append(str(order, "ArrCityName")).append("</h3>")
                .append("<p>").append(str(order, "FlightNoName")).append(" ").append(str(order, "DepDate")).append(" ")
                .append(str(order, "DepTimeShow")).append("</p><p>¥").append(str(order, "TotalPay")).append("</p>");
        if ((int) num(str(order, "OrderState")) == 0) {
            for (String[] button : new String[][]{{"qrzf:", "确认支付"}, {"jxzf:", "支付宝支付"}, {"wxzf:", "微信支付"}, {"qxzz:", "取消订单"}}) {
                html.append("<button onclick=\"Android.click('").append(button[0]).append(id).append("')\">")
                        .append(button[1]).append("</button>");
            }
        }
        html.append("<script>Android.alert(").append(new JsonPrimitive(info).toString()).append(");</script></body></html>");
        return Reply.html(html.toString());
    }

    private static String str(JsonObject record, String name) {
        String value = Store.str(record, name);
        return value == null ? "" : value;
    }

    // ---------------------------------------------------------------- travellers

    private Reply travellers(Request r) {
        String userId = r.userId();
        String key = r.str("FullNameOrMobilePhone");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject traveller : server.store.where("Traveller", "UserId", userId)) {
            found.add(traveller);
        }
        String orgId = r.str("OrgId");
        if (!isEmpty(orgId)) {
            for (JsonObject member : server.store.where("EpUser", "OrgId", orgId)) {
                JsonObject user = server.store.byId("User", Store.str(member, "UserId"));
                if (user != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("TravellerId", Store.str(user, "UserId"));
                    row.addProperty("ObjectId", Store.str(user, "UserId"));
                    row.addProperty("FullName", userName(user));
                    row.addProperty("Phone", Store.str(user, "MobilePhone"));
                    row.addProperty("IdType", (int) num(Store.str(user, "IdType")));
                    row.addProperty("IdCard", Store.str(user, "IdCard"));
                    found.add(row);
                }
            }
        }
        if (!isEmpty(key)) {
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject row : found) {
                if (contains(Store.str(row, "FullName"), key) || contains(Store.str(row, "Phone"), key)) {
                    kept.add(row);
                }
            }
            found = kept;
        }
        return Reply.page(found, r);
    }

    private Reply deleteTraveller(Request r) {
        String userId = r.userId();
        int removed = 0;
        for (JsonElement id : arr(r.get("TravellerIds"))) {
            JsonObject traveller = server.store.byId("Traveller", id.getAsString());
            if (traveller != null && userId.equals(Store.str(traveller, "UserId"))) {
                server.store.remove("Traveller", traveller);
                removed++;
            }
        }
        return removed == 0 ? Reply.fail(1, "常用旅客不存在") : Reply.ok(removed).msg("删除成功");
    }

    private Reply deleteCollection(Request r) {
        String userId = r.userId();
        List<String> ids = new ArrayList<>();
        for (JsonElement id : arr(r.get("Ids"))) {
            ids.add(id.getAsString());
        }
        int removed = 0;
        for (JsonObject collection : server.store.where("UserCollection", "UserId", userId)) {
            boolean sameType = isEmpty(r.str("CollectionType")) || r.str("CollectionType").equals(Store.str(collection, "CollectionType"));
            if (sameType && (ids.contains(Store.str(collection, "ObjectId")) || ids.contains(Store.str(collection, "Id")))) {
                server.store.remove("UserCollection", collection);
                removed++;
            }
        }
        return Reply.ok(removed).msg("删除成功");
    }

    // ---------------------------------------------------------------- short rent

    private boolean collected(String userId, String objectId) {
        if (userId == null) {
            return false;
        }
        for (JsonObject collection : server.store.where("UserCollection", "UserId", userId)) {
            if (objectId.equals(Store.str(collection, "ObjectId"))) {
                return true;
            }
        }
        return false;
    }

    /** A copy of the house with the viewer's collection mark. */
    private JsonObject houseFor(JsonObject house, Request r) {
        JsonObject copy = house.deepCopy();
        JsonObject user = r.user();
        boolean mine = collected(user == null ? null : Store.str(user, "UserId"), Store.str(house, "Id"));
        copy.addProperty("isAttention", mine);
        JsonObject ex = obj(copy, "exInfo");
        ex.addProperty("isMyCollected", mine);
        copy.add("exInfo", ex);
        copy.add("futureDays", futureDays(house));
        return copy;
    }

    /**
     * The house's next 90 days as ActivityHouseOrderCheckTime reads them: the night's price and whether the day can
     * be booked (0) or is taken by an order not cancelled (3 已被预订; its last day can still be a check-in day's end).
     */
    private JsonArray futureDays(JsonObject house) {
        List<String> taken = new ArrayList<>();
        for (JsonObject order : server.store.where("HouseOrder", "HouseInfoId", Store.str(house, "Id"))) {
            if ((int) num(Store.str(order, "orderStatus")) >= 3) continue;
            for (JsonElement d : arr(Store.get(order, "priceDetails"))) {
                taken.add(String.valueOf(Store.str(obj(d), "day")).substring(0, 10));
            }
        }
        double night = num(Store.str(obj(house, "price"), "priceNight"));
        String today = now().substring(0, 10);
        JsonArray days = new JsonArray();
        for (int i = 0; i < 90; i++) {
            String day = plusDays(today, i);
            JsonObject d = new JsonObject();
            d.addProperty("day", day + "T00:00:00");
            d.addProperty("price", night);
            d.addProperty("dateType", taken.contains(day) ? 3 : 0);
            days.add(d);
        }
        return days;
    }

    private Reply searchHouse(Request r) {
        String q = r.str("q");
        String cityId = r.str("cityId");
        double people = num(r.str("peopleNum"));
        double min = num(r.str("minPriceNight"));
        double max = num(r.str("maxPriceNight"));
        // 筛选's 居室: 1..3 bedrooms, 4 = four or more
        List<Integer> bedrooms = new ArrayList<>();
        for (JsonElement n : arr(r.get("bedRoomNum"))) {
            bedrooms.add(n.getAsInt());
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject house : server.store.all("HouseInfo")) {
            JsonObject location = obj(house, "locationInfo");
            double price = num(Store.str(obj(house, "price"), "priceNight"));
            if (!isEmpty(q) && !contains(Store.str(obj(house, "caption"), "caption"), q) && !contains(Store.str(location, "address"), q)
                    && !contains(Store.str(location, "businessName"), q) && !contains(Store.str(location, "districtName"), q)) continue;
            if (!inCity(cityId, Store.str(location, "cityId"))) continue;
            if (people > 0 && num(Store.str(obj(house, "baseInfo"), "housePeople")) < people) continue;
            if (!bedrooms.isEmpty() && !bedrooms.contains(Math.min(bedrooms(house), 4))) continue;
            if (min > 0 && price < min || max > 0 && price > max) continue;
            found.add(houseFor(house, r));
        }
        // sortType (SearchHouseSortType): 1 price high to low, 2 low to high, 3 best score, 4 most reviews, 5 most orders
        int sortType = (int) num(r.str("sortType"));
        String[][] sortKeys = {{"price", "priceNight"}, {"price", "priceNight"}, {"exInfo", "aveScore"}, {"exInfo", "evaluateCount"}, {"exInfo", "totalOrderCount"}};
        if (sortType >= 1 && sortType <= 5) {
            String[] key = sortKeys[sortType - 1];
            found.sort((a, b) -> Double.compare(num(Store.str(obj(b, key[0]), key[1])), num(Store.str(obj(a, key[0]), key[1]))));
            if (sortType == 2) {
                Collections.reverse(found);
            }
        }
        List<JsonObject> page = page(found, r.params);
        JsonArray items = new JsonArray();
        for (JsonObject house : page) {
            items.add(house);
        }
        return Reply.ok(items).total(found.size());
    }

    /** The house's bedrooms: its baseInfo.houseType entries of type 0 (HouseBaseType.Bedroom). */
    private static int bedrooms(JsonObject house) {
        int n = 0;
        for (JsonElement type : arr(Store.get(obj(house, "baseInfo"), "houseType"))) {
            if ((int) num(Store.str(obj(type), "type")) == 0) {
                n += (int) num(Store.str(obj(type), "num"));
            }
        }
        return n;
    }

        private Reply houseInfo(Request r) {
        JsonObject house = server.store.byId("HouseInfo", r.str("id"));
        return house == null ? Reply.fail(1, "房源不存在") : Reply.ok(houseFor(house, r));
    }

    private void log(String orderId, String remark) {
        JsonObject log = new JsonObject();
        log.addProperty("orderId", orderId);
        log.addProperty("createdOn", now());
        log.addProperty("remark", remark);
        server.store.add("HouseOrderLog", log);
    }

    private JsonObject myHouseOrder(Request r, String id) {
        String userId = r.userId();
        JsonObject order = server.store.byId("HouseOrder", id);
        if (order == null || !userId.equals(Store.str(order, "UserId"))) {
            throw new Reply.Failure(1, "订单不存在");
        }
        return order;
    }

    /** Days between two "yyyy-MM-dd..." dates (at least 1). */
    private static int nights(String begin, String end) {
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            long ms = day.parse(end.substring(0, 10)).getTime() - day.parse(begin.substring(0, 10)).getTime();
            return (int) Math.max(1, Math.round(ms / 86400000.0));
        } catch (Exception e) {
            return 1;
        }
    }

    private static String plusDays(String date, int days) {
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return day.format(new Date(day.parse(date.substring(0, 10)).getTime() + days * 86400000L));
        } catch (Exception e) {
            return date;
        }
    }

    private JsonObject newHouseOrder(JsonObject user, JsonObject house, JsonObject request) {
        String begin = Store.str(request, "beginDate");
        String end = Store.str(request, "endDate");
        if (isEmpty(begin) || isEmpty(end)) {
            throw new Reply.Failure(1, "请选择入住和退房时间");
        }
        int days = nights(begin, end);
        JsonObject price = obj(house, "price");
        int min = (int) num(Store.str(price, "minDays"));
        if (days < min) {
            throw new Reply.Failure(1, "至少入住" + min + "天");
        }
        double night = num(Store.str(price, "priceNight"));
        JsonArray details = new JsonArray();
        for (int i = 0; i < days; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("day", plusDays(begin, i));
            d.addProperty("amount", night);
            details.add(d);
        }
        JsonObject order = new JsonObject();
        order.addProperty("Id", "hord-" + UUID.randomUUID().toString().substring(0, 8));
        order.addProperty("UserId", Store.str(user, "UserId"));
        order.addProperty("userId", Store.str(user, "UserId"));
        order.addProperty("userName", userName(user));
        order.addProperty("orderNum", "H" + System.currentTimeMillis());
        order.addProperty("HouseInfoId", Store.str(house, "Id"));
        order.addProperty("houseName", Store.str(obj(house, "caption"), "caption"));
        order.addProperty("headImg", Store.str(house, "headImg"));
        order.add("locationInfo", obj(house, "locationInfo"));
        order.addProperty("orderStatus", 1);
        order.addProperty("payedDetailStauts", 0);
        order.addProperty("cancelingDetailStauts", 0);
        order.addProperty("successDetailStauts", 0);
        // the room fee of the stay (the screens show price + securityDeposit as the total)
        order.addProperty("price", night * days);
        order.addProperty("securityDeposit", num(Store.str(price, "securityDeposit")));
        order.addProperty("allRefundHours", (int) num(Store.str(price, "allRefundHours")));
        order.addProperty("days", days);
        order.addProperty("personNum", (int) Math.max(1, num(Store.str(request, "personNum"))));
        order.addProperty("linkMan", Store.str(request, "linkMan"));
        order.addProperty("linkPhone", Store.str(request, "linkPhone"));
        order.addProperty("beginDate", begin);
        order.addProperty("endDate", end);
        order.add("priceDetails", details);
        order.add("lockers", new JsonArray());
        order.add("msgList", new JsonArray());
        order.addProperty("isContinueOrder", false);
        order.addProperty("createdOn", now());
        order.addProperty("CreatedOn", Store.str(order, "createdOn"));
        return order;
    }

    private Reply createHouseOrder(Request r) {
        r.userId();
        JsonObject house = server.store.byId("HouseInfo", r.str("Id"));
        if (house == null) {
            return Reply.fail(1, "房源不存在");
        }
        JsonObject request = obj(r.get("request"));
        int people = (int) num(Store.str(request, "personNum"));
        int most = (int) num(Store.str(obj(house, "baseInfo"), "housePeople"));
        if (most > 0 && people > most) {
            return Reply.fail(1, "最多入住" + most + "人");
        }
        JsonObject order = server.store.add("HouseOrder", newHouseOrder(r.user(), house, request));
        log(Store.str(order, "Id"), "提交订单");
        return Reply.ok(Store.visible(order));
    }

    private static double total(JsonObject order) {
        double sum = 0;
        for (JsonElement d : arr(Store.get(order, "priceDetails"))) {
            sum += num(Store.str(obj(d), "amount"));
        }
        return sum + num(Store.str(order, "securityDeposit"));
    }

    /**
     * Pays from points (accountType 0: the org's when orgId is posted, else the user's own; 10 points a yuan) or the
     * org's credit (1, in yuan); online parts (Alipay,
     * WeChat) stay unpaid until their own notice, so such an order keeps waiting for payment.
     */
    private Reply payHouseOrder(Request r) {
        String userId = r.userId();
        JsonObject user = r.user();
        JsonObject order = myHouseOrder(r, r.str("Id"));
        int status = (int) num(Store.str(order, "orderStatus"));
        if (status != 0 && status != 1) {
            return Reply.fail(1, "订单已支付或已取消");
        }
        JsonObject request = obj(r.get("request"));
        String password = Store.str(request, "password");
        String expected = Store.str(user, "PayPassword") != null ? Store.str(user, "PayPassword") : Store.str(user, "Password");
        JsonArray details = arr(Store.get(request, "details"));
        boolean local = false;
        for (JsonElement d : details) {
            int type = (int) num(Store.str(obj(d), "accountType"));
            local |= type == 0 || type == 1;
        }
        if (local && (password == null || !password.equalsIgnoreCase(expected))) {
            return Reply.fail(1, "支付密码错误");
        }
        double paid = 0;
        boolean online = false;
        int onlineType = 0;
        JsonArray payDetails = new JsonArray();
        for (JsonElement d : details) {
            int type = (int) num(Store.str(obj(d), "accountType"));
            double amount = num(Store.str(obj(d), "amount"));
            JsonObject detail = new JsonObject();
            detail.addProperty("Id", UUID.randomUUID().toString());
            detail.addProperty("accountType", type);
            detail.addProperty("amount", amount);
            if (type == 0 || type == 1) {
                takeFromAccount(userId, Store.str(request, "orgId"), type, amount);
                paid += amount;
                detail.addProperty("paySuccess", true);
                detail.addProperty("payTime", now());
            } else {
                online = true;
                onlineType = type;
                detail.addProperty("paySuccess", false);
            }
            payDetails.add(detail);
        }
        JsonObject payDetail = new JsonObject();
        // PayType as ActivityHouseShortRentPay reads it: 2 Alipay, 3 WeChat (the part left to pay online), 0 paid here
        payDetail.addProperty("PayType", onlineType);
        payDetail.addProperty("outOrderId", Store.str(order, "Id"));
        payDetail.addProperty("totalAliPayAmount", online ? total(order) - paid : 0);
        if (onlineType == 2) {
            payDetail.addProperty("aliPayNoticeUrl", "api/App/Pay/NotifyUrl");
        } else if (onlineType == 3) {
            payDetail.add("WeiXinPayOrderInfo", weChatPrepay());
        }
        payDetail.add("details", payDetails);
        JsonObject values = new JsonObject();
        values.add("payDetail", payDetail);
        if (!online && paid + 0.001 >= total(order)) {
            values.addProperty("orderStatus", 2);
            values.addProperty("payedDetailStauts", 1);
            values.add("lockers", lockersFor(Store.str(order, "HouseInfoId")));
        }
        server.store.merge("HouseOrder", order, values);
        log(Store.str(order, "Id"), online ? "等待在线支付" : "支付成功");
        return Reply.ok(payDetail);
    }

    /** A door lock with a fresh password for a paid order. */
    private static JsonArray lockersFor(String houseId) {
        JsonArray lockers = new JsonArray();
        JsonObject lock = new JsonObject();
        lock.addProperty("Id", "lock-" + houseId);
        lock.addProperty("name", "大门");
        lock.addProperty("LockerType", 1);
        lock.addProperty("NowPassword", String.valueOf(100000 + new java.util.Random().nextInt(900000)));
        lockers.add(lock);
        return lockers;
    }

    /**
     * accountType 0 takes points (10 a yuan) from the user's own account, or from his org's account when orgId is
     * given; 1 takes the org's credit balance (yuan).
     */
    private void takeFromAccount(String userId, String orgId, int accountType, double amount) {
        JsonObject account;
        String kind;
        if (isEmpty(orgId)) {
            kind = "UserAccount";
            account = server.store.find(kind, "UserId", userId);
        } else {
            // the org's account as the paying user holds it (EpAccount records are per user and org)
            kind = "EpAccount";
            account = null;
            for (JsonObject a : server.store.where(kind, "OrgId", orgId)) {
                if (account == null || userId.equals(Store.str(a, "UserId"))) {
                    account = a;
                }
            }
        }
        String field = accountType == 1 && !isEmpty(orgId) ? "Balance" : "Point";
        double need = field.equals("Point") ? Math.round(amount * 10) : amount;
        double have = account == null ? 0 : num(Store.str(account, field));
        if (have + 0.001 < need) {
            throw new Reply.Failure(1, field.equals("Point") ? "积分余额不足" : "信用额度不足");
        }
        JsonObject values = new JsonObject();
        if (field.equals("Point")) {
            values.addProperty("Point", String.valueOf(Math.round(have - need)));
        } else {
            values.addProperty("Balance", have - need);
        }
        server.store.merge(kind, account, values);
    }

    private Reply houseOrders(Request r) {
        int status = (int) num(r.str("orderStatus"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : server.store.where("HouseOrder", "UserId", r.userId())) {
            int s = (int) num(Store.str(order, "orderStatus"));
            if (status == 0 || s == status || status == 1 && s == 0) {
                found.add(order);
            }
        }
        return Reply.page(newestFirst(found), r);
    }

    /** Orders waiting for payment or paid and not yet left (the drawer of the search screen). */
    private Reply houseOrdersInProgress(Request r) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : server.store.where("HouseOrder", "UserId", r.userId())) {
            int s = (int) num(Store.str(order, "orderStatus"));
            int payed = (int) num(Store.str(order, "payedDetailStauts"));
            if (s == 0 || s == 1 || s == 2 && payed != 4) {
                found.add(order);
            }
        }
        return Reply.page(newestFirst(found), r);
    }

    /**
     * confirmType false cancels (an unpaid order at once; a paid one asks for the refund: canceling), true checks
     * out a stay (or confirms a check-out that is under way).
     */
    private Reply changeHouseOrderStatus(Request r) {
        JsonObject order = myHouseOrder(r, r.str("Id"));
        boolean confirm = Boolean.parseBoolean(Store.str(obj(r.get("request")), "confirmType"));
        int status = (int) num(Store.str(order, "orderStatus"));
        JsonObject values = new JsonObject();
        String remark;
        if (!confirm) {
            if (status == 0 || status == 1) {
                values.addProperty("orderStatus", 99);
                remark = "取消订单";
            } else if (status == 2) {
                values.addProperty("cancelingDetailStauts", 1);
                remark = "申请取消";
            } else {
                return Reply.fail(1, "订单不能取消");
            }
        } else if (status == 2) {
            values.addProperty("payedDetailStauts", 4);
            values.addProperty("orderStatus", 3);
            values.addProperty("successDetailStauts", 1);
            values.addProperty("lastChangeStatusTime", now());
            remark = "退房";
        } else {
            return Reply.fail(1, "订单状态不能变更");
        }
        server.store.merge("HouseOrder", order, values);
        log(Store.str(order, "Id"), remark);
        return Reply.ok(Store.visible(order)).msg("操作成功");
    }

    private Reply openTheDoor(Request r) {
        String userId = r.userId();
        String lockId = r.str("id") != null ? r.str("id") : r.str("lockerId");
        for (JsonObject order : server.store.where("HouseOrder", "UserId", userId)) {
            if ((int) num(Store.str(order, "orderStatus")) != 2) continue;
            for (JsonElement lock : arr(Store.get(order, "lockers"))) {
                if (lockId == null || lockId.equals(Store.str(obj(lock), "Id"))) {
                    log(Store.str(order, "Id"), "开门：" + Store.str(obj(lock), "name"));
                    return Reply.ok(true).msg("开门成功");
                }
            }
        }
        return Reply.fail(1, "没有可以打开的门锁");
    }

    private Reply continueHouseOrder(Request r) {
        JsonObject parent = myHouseOrder(r, r.str("Id"));
        if ((int) num(Store.str(parent, "orderStatus")) != 2) {
            return Reply.fail(1, "只有入住中的订单可以续住");
        }
        JsonObject house = server.store.byId("HouseInfo", Store.str(parent, "HouseInfoId"));
        if (house == null) {
            return Reply.fail(1, "房源不存在");
        }
        JsonObject request = obj(r.get("request"));
        request.addProperty("personNum", Store.str(parent, "personNum"));
        request.addProperty("linkMan", Store.str(parent, "linkMan"));
        request.addProperty("linkPhone", Store.str(parent, "linkPhone"));
        JsonObject order = newHouseOrder(r.user(), house, request);
        order.addProperty("isContinueOrder", true);
        order.addProperty("parentOrderId", Store.str(parent, "Id"));
        order.addProperty("securityDeposit", 0);
        server.store.add("HouseOrder", order);
        log(Store.str(order, "Id"), "续住");
        return Reply.ok(Store.visible(order));
    }

    /** The billing stand-in: a WeChat prepay id; the order stays unpaid (no payment notice comes). */
    private Reply weChatUnifiedOrder(Request r) {
        r.userId();
        return Reply.ok(weChatPrepay());
    }

    /**
     * ActivityFlightOrderDetail's WeChat pay (page button wxzf:): PayId is the session user's flight order, which
     * must wait for payment; the billing stand-in answers a prepay id and the order stays unpaid.
     */
    private Reply weChatFlightOrder(Request r) {
        String userId = r.userId();
        JsonObject order = server.store.byId("FlightOrder", r.str("PayId"));
        if (order == null || !userId.equals(Store.str(order, "UserId"))) {
            return Reply.fail(1, "订单不存在");
        }
        if ((int) num(Store.str(order, "OrderState")) != 0) {
            return Reply.fail(1, "订单不需要支付");
        }
        return Reply.ok(weChatPrepay());
    }

    /**
     * The prepay_id is made up here from a random UUID, and return_code and result_code are always
     * SUCCESS. No request goes to WeChat Pay, whose unified-order call is what issues real prepay
     * ids, so WeChat Pay does not know this id.
     */
    private static JsonObject weChatPrepay() {
        JsonObject res = new JsonObject();
        res.addProperty("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        res.addProperty("return_code", "SUCCESS");
        res.addProperty("result_code", "SUCCESS");
        return res;
    }

    private Reply evaluateHouse(Request r) {
        JsonObject order = myHouseOrder(r, r.str("orderId"));
        if ((int) num(Store.str(order, "orderStatus")) != 3) {
            return Reply.fail(1, "退房后才能评价");
        }
        if (!isEmpty(Store.str(obj(order, "evaluateInfo"), "evaluate"))) {
            return Reply.fail(1, "已经评价过了");
        }
        JsonObject user = r.user();
        JsonObject evaluate = new JsonObject();
        evaluate.addProperty("houseId", Store.str(order, "HouseInfoId"));
        evaluate.addProperty("orderId", Store.str(order, "Id"));
        evaluate.addProperty("userId", Store.str(user, "UserId"));
        evaluate.addProperty("userShowName", userName(user));
        evaluate.addProperty("userFace", Store.str(user, "FaceUrl"));
        evaluate.addProperty("evaluate", r.str("evaluate"));
        evaluate.add("scoreList", obj(r.get("scoreList")));
        evaluate.addProperty("createdOn", now());
        server.store.add("HouseEvaluate", evaluate);
        JsonObject values = new JsonObject();
        values.add("evaluateInfo", evaluate);
        values.addProperty("successDetailStauts", 2);
        server.store.merge("HouseOrder", order, values);
        scoreHouse(Store.str(order, "HouseInfoId"));
        log(Store.str(order, "Id"), "评价");
        return Reply.ok(Store.visible(evaluate)).msg("评价成功");
    }

    /**
     * The house's scores from its reviews: each score of evalScoreInfo.scoreList is the reviews' mean, exInfo.aveScore
     * the mean of those, exInfo.evaluateCount the reviews, evalScoreInfo.goodPercent the share of reviews whose own mean
     * is 4 or more.
     */
    private void scoreHouse(String houseId) {
        JsonObject house = server.store.byId("HouseInfo", houseId);
        List<JsonObject> reviews = server.store.where("HouseEvaluate", "houseId", houseId);
        if (house == null) {
            return;
        }
        String[] names = {"environmentScore", "priceScore", "healthScore", "trafficScore", "serviceScore"};
        double[] sums = new double[names.length];
        int good = 0;
        for (JsonObject review : reviews) {
            double own = 0;
            for (int i = 0; i < names.length; i++) {
                double score = num(Store.str(obj(review, "scoreList"), names[i]));
                sums[i] += score;
                own += score / names.length;
            }
            good += own >= 4 ? 1 : 0;
        }
        JsonObject scoreList = new JsonObject();
        double average = 0;
        for (int i = 0; i < names.length; i++) {
            scoreList.addProperty(names[i], Math.round(sums[i] / reviews.size() * 10) / 10.0);
            average += sums[i] / reviews.size() / names.length;
        }
        JsonObject exInfo = obj(house, "exInfo");
        exInfo.addProperty("aveScore", Math.round(average * 10) / 10.0);
        exInfo.addProperty("evaluateCount", reviews.size());
        JsonObject evalScoreInfo = new JsonObject();
        evalScoreInfo.addProperty("goodPercent", Math.round(good * 1000.0 / reviews.size()) / 10.0);
        evalScoreInfo.add("scoreList", scoreList);
        JsonObject values = new JsonObject();
        values.add("exInfo", exInfo);
        values.add("evalScoreInfo", evalScoreInfo);
        server.store.merge("HouseInfo", house, values);
    }

    // ---------------------------------------------------------------- help association

    /**
     * The help offers of a category (0 car, 1 place, 2 people): by KeyWords in the caption, CityId, DistrictId and
     * the class posted (CarCategoryId / CarBrandCategoryId, PlaceClassId, HrClassId; "" = any).
     */
    private Reply categoryMessages(Request r, int category) {
        List<JsonObject> found = new ArrayList<>();
        String key = r.str("KeyWords");
        for (JsonObject message : server.store.where("CategoryMessage", "MessageCategory", String.valueOf(category))) {
            JsonObject car = obj(obj(message, "CarInfo"), "CarCategory");
            if (!isEmpty(key) && !contains(Store.str(message, "Caption"), key)) continue;
            if (!isEmpty(r.str("CityId")) && !inCity(r.str("CityId"), Store.str(message, "CityId"))) continue;
            if (!matches(r.str("DistrictId"), Store.str(message, "DistrictId"))) continue;
            if (!matches(r.str("CarCategoryId"), Store.str(car, "CarCategoryId"))) continue;
            if (!matches(r.str("CarBrandCategoryId"), Store.str(car, "CarBrandCategoryId"))) continue;
            if (!matches(r.str("PlaceClassId"), Store.str(obj(message, "PlaceInfo"), "PlaceClassId"))) continue;
            if (!matches(r.str("HrClassId"), Store.str(obj(message, "HrInfo"), "HrClassId"))) continue;
            found.add(message);
        }
        return Reply.page(newestFirst(found), r);
    }

    /** A posted filter value: empty matches all, else the record's value must equal it. */
    private static boolean matches(String posted, String value) {
        return isEmpty(posted) || posted.equals(value);
    }

    /**
     * The association hotels (kind CategoryHotel): of Location.CityId, with HotelName in the caption; Sort 1 by stars,
     * 2 cheapest first, 4 dearest first, 3 nearest to the posted Point first.
     */
    private Reply categoryHotels(Request r) {
        String cityId = Store.str(obj(r.get("Location")), "CityId");
        String name = r.str("HotelName");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject hotel : server.store.all("CategoryHotel")) {
            if (!isEmpty(cityId) && !inCity(cityId, Store.str(hotel, "CityId"))) continue;
            if (!isEmpty(name) && !contains(Store.str(hotel, "Caption"), name)) continue;
            found.add(hotel);
        }
        int sort = (int) num(r.str("Sort"));
        JsonObject point = obj(r.get("Point"));
        double lat = num(Store.str(point, "latitude"));
        double lng = num(Store.str(point, "longitude"));
        Collections.sort(found, (a, b) -> {
            switch (sort) {
                case 1:
                    return Double.compare(num(Store.str(b, "Star")), num(Store.str(a, "Star")));
                case 2:
                    return Double.compare(num(Store.str(a, "LowPrice")), num(Store.str(b, "LowPrice")));
                case 4:
                    return Double.compare(num(Store.str(b, "LowPrice")), num(Store.str(a, "LowPrice")));
                case 3:
                    return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
                default:
                    return 0;
            }
        });
        return Reply.page(found, r);
    }

    private static double distance(JsonObject hotel, double lat, double lng) {
        JsonObject point = obj(hotel, "point");
        return Math.hypot(num(Store.str(point, "lat")) - lat, num(Store.str(point, "lng")) - lng);
    }

    /** The association hotels of the posted city (?cityId), which the hotel list offers as 互助会酒店（n）. */
    private Reply categoryHotelNumber(Request r) {
        int n = 0;
        for (JsonObject hotel : server.store.all("CategoryHotel")) {
            if (inCity(r.str("cityId"), Store.str(hotel, "CityId"))) {
                n++;
            }
        }
        return Reply.ok(n).total(n);
    }

    private Reply createCategoryHotelOrder(Request r) {
        String userId = r.userId();
        JsonObject info = obj(r.get("HotelOrderInfo"));
        JsonObject room = null;
        JsonObject show = server.store.byId("CategoryHotelShow", Store.str(info, "HotelId"));
        for (JsonElement group : arr(show == null ? null : Store.get(show, "RoomsList"))) {
            for (JsonElement message : arr(Store.get(obj(group), "MessageList"))) {
                if (String.valueOf(Store.str(info, "RoomId")).equals(Store.str(obj(message), "RoomId"))) {
                    room = obj(message);
                }
            }
        }
        if (room == null) {
            return Reply.fail(1, "房间不存在");
        }
        if (userId.equals(Store.str(room, "CreatedBy"))) {
            return Reply.fail(1, "不能预订自己发布的房间");
        }
        int rooms = (int) Math.max(1, num(Store.str(info, "RoomAmount")));
        int nights = nights(String.valueOf(Store.str(info, "StartDate")), String.valueOf(Store.str(info, "Enddate")));
        String orderId = "cho-" + UUID.randomUUID().toString().substring(0, 8);
        JsonObject order = new JsonObject();
        order.addProperty("CategoryOrderId", orderId);
        order.addProperty("Caption", r.str("Caption"));
        order.addProperty("Remark", r.str("Remark"));
        order.addProperty("FkId", Store.str(info, "HotelId"));
        order.addProperty("Point", (int) Math.round(num(Store.str(room, "Price")) * rooms * nights));
        // the points to pay, which the order lists show and the cashier charges
        order.addProperty("ChargePoint", Store.str(order, "Point"));
        order.addProperty("OrderStatus", 0);
        order.addProperty("IsComment", false);
        order.addProperty("CreatedOn", now());
        order.addProperty("CreatedBy", userId);
        JsonObject record = new JsonObject();
        record.addProperty("OrderId", orderId);
        record.addProperty("UserId", userId);
        record.addProperty("SellerId", Store.str(room, "CreatedBy"));
        record.addProperty("CreatedOn", now());
        record.add("Order", order);
        info.addProperty("CateogryOrderId", orderId);
        JsonObject hotel = new JsonObject();
        hotel.addProperty("HotelId", Store.str(show, "HotelId"));
        hotel.addProperty("CatHotelId", Store.str(show, "HotelId"));
        hotel.addProperty("Caption", Store.str(show, "Caption"));
        hotel.add("ImgList", arr(Store.get(show, "ImgList")));
        info.add("HotelInfo", hotel);
        record.add("HotelOrderInfo", info);
        server.store.add("CategoryHotelOrder", record);
        JsonObject items = new JsonObject();
        items.addProperty("OrderId", orderId);
        items.addProperty("Point", Store.str(order, "Point"));
        return Reply.ok(items);
    }

    /** OrderSearchType 1: orders I placed, 0: orders of rooms I offer; OrderStatus -1 = all. */
    private Reply categoryHotelOrders(Request r) {
        String userId = r.userId();
        boolean provider = (int) num(r.str("OrderSearchType")) == 0;
        int status = r.str("OrderStatus") == null ? -1 : (int) num(r.str("OrderStatus"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : server.store.all("CategoryHotelOrder")) {
            if (!userId.equals(Store.str(record, provider ? "SellerId" : "UserId"))) continue;
            if (status != -1 && (int) num(Store.str(obj(record, "Order"), "OrderStatus")) != status) continue;
            found.add(record);
        }
        return Reply.page(newestFirst(found), r);
    }

    private JsonObject categoryHotelOrder(Request r) {
        String userId = r.userId();
        JsonObject record = server.store.byId("CategoryHotelOrder", r.str("OrderId"));
        if (record == null || !userId.equals(Store.str(record, "UserId")) && !userId.equals(Store.str(record, "SellerId"))) {
            throw new Reply.Failure(1, "订单不存在");
        }
        return record;
    }

    private Reply cancelCategoryHotelOrder(Request r) {
        JsonObject record = categoryHotelOrder(r);
        JsonObject order = obj(record, "Order");
        int status = (int) num(Store.str(order, "OrderStatus"));
        if (status == 3 || status == 5 || status == 6) {
            return Reply.fail(1, "订单不能取消");
        }
        // unpaid: cancelled at once; paid: the refund is asked for (取消中)
        order.addProperty("OrderStatus", status == 0 ? 5 : 4);
        JsonObject values = new JsonObject();
        values.add("Order", order);
        server.store.merge("CategoryHotelOrder", record, values);
        return Reply.ok(Store.visible(record)).msg("操作成功");
    }

    private Reply commentCategoryHotelOrder(Request r) {
        JsonObject record = categoryHotelOrder(r);
        JsonObject order = obj(record, "Order");
        if (Boolean.parseBoolean(Store.str(order, "IsComment"))) {
            return Reply.fail(1, "已经评价过了");
        }
        int score = (int) num(r.str("Score"));
        if (score < 1 || score > 5) {
            return Reply.fail(1, "请评分");
        }
        JsonObject user = r.user();
        JsonObject comment = new JsonObject();
        comment.addProperty("HotelId", Store.str(obj(record, "HotelOrderInfo"), "HotelId"));
        comment.addProperty("RoomId", Store.str(obj(record, "HotelOrderInfo"), "RoomId"));
        comment.addProperty("OrderId", Store.str(record, "OrderId"));
        comment.addProperty("NickName", userName(user));
        comment.addProperty("PhotoUrl", Store.str(user, "FaceUrl"));
        comment.addProperty("Comment", r.str("Comment"));
        comment.addProperty("Score", score);
        comment.addProperty("CreatedOn", now());
        server.store.add("HotelComment", comment);
        order.addProperty("IsComment", true);
        JsonObject values = new JsonObject();
        values.add("Order", order);
        server.store.merge("CategoryHotelOrder", record, values);
        return Reply.ok(Store.visible(comment)).msg("评价成功");
    }

    /**
     * ActivityOrderHelp posts SalesOrBuy 1 for the orders of my offers (SellerId), else 0 for my own orders, and
     * OrderStatus as the list shows it (OrderStatusShow: 0 待支付, 1 预约中, 2 已确认, 3 已取消; "" = all).
     * Orderstatus is the order's own state (0 待支付, 1 已支付, 2 预约中, 3 交易成功, 4 已评价, 5 取消中, 6 已取消).
     */
    private Reply categoryMessageOrders(Request r) {
        String userId = r.userId();
        boolean provider = (int) num(r.str("SalesOrBuy")) == 1;
        int status = isEmpty(r.str("OrderStatus")) ? -1 : (int) num(r.str("OrderStatus"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : server.store.all("CategoryMessageOrder")) {
            if (!userId.equals(Store.str(order, provider ? "SellerId" : "UserId"))) continue;
            if (status != -1 && (int) num(Store.str(order, "OrderStatusShow")) != status) continue;
            found.add(order);
        }
        return Reply.page(newestFirst(found), r);
    }

    /** The buyer cancels an unpaid order at once; for a paid one he asks for the refund (取消中). */
    private Reply refundCategoryMessageOrder(Request r) {
        String userId = r.userId();
        JsonObject order = server.store.byId("CategoryMessageOrder", r.str("OrderId"));
        if (order == null || !userId.equals(Store.str(order, "UserId"))) {
            return Reply.fail(1, "订单不存在");
        }
        int status = (int) num(Store.str(order, "Orderstatus"));
        if (status > 2 || Boolean.parseBoolean(Store.str(order, "HasCallRefund"))) {
            return Reply.fail(1, "订单不能退款");
        }
        JsonObject values = new JsonObject();
        if (status == 0) {
            values.addProperty("Orderstatus", 6);
            values.addProperty("OrderStatusShow", 3);
        } else {
            values.addProperty("HasCallRefund", true);
            values.addProperty("Orderstatus", 5);
            values.addProperty("RefundRemark", r.str("Text"));
        }
        server.store.merge("CategoryMessageOrder", order, values);
        return Reply.ok(Store.visible(order)).msg(status == 0 ? "订单已取消" : "退款申请已提交");
    }

    /** The help order page: its script hands ActivityOrderHelpDetails the order's id, state and points. */
    private Reply categoryMessageOrderPage(Request r) {
        JsonObject order = server.store.byId("CategoryMessageOrder", r.str("id"));
        if (order == null) {
            return Reply.html("<!DOCTYPE html><html><body><p>记录不存在</p></body></html>");
        }
        JsonObject info = new JsonObject();
        info.addProperty("OrderId", str(order, "OrderId"));
        info.addProperty("OrderStatus", (int) num(Store.str(order, "Orderstatus")));
        info.addProperty("Point", (int) num(Store.str(order, "point")));
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>订单详情</title></head><body><h3>"
                + str(order, "Caption") + "</h3><p>" + str(order, "point") + "积分</p><script>Android.alert("
                + new JsonPrimitive(info.toString()).toString() + ");</script></body></html>");
    }

    /** PointShopRecommendOrderSumInfo of the session user's recommended orders (of ProductId and returnStatus when posted). */
    private Reply recommendOrderSum(Request r) {
        String userId = r.userId();
        int sales = 0;
        double price = 0;
        double returned = 0;
        for (JsonObject order : server.store.where("RecommendOrder", "UserId", userId)) {
            if (!isEmpty(r.str("ProductId")) && !r.str("ProductId").equals(Store.str(order, "ProductId"))) continue;
            if (!isEmpty(r.str("ReturnStatus")) && (int) num(r.str("ReturnStatus")) != (int) num(Store.str(order, "ReturnStatus"))) continue;
            int amount = (int) num(Store.str(order, "Amount"));
            sales += amount;
            price += num(Store.str(order, "Price")) * amount;
            returned += num(Store.str(order, "ReturnMoney"));
        }
        JsonObject sum = new JsonObject();
        sum.addProperty("totalSales", sales);
        sum.addProperty("totalPrice", price);
        sum.addProperty("totalReturn", returned);
        return Reply.ok(sum);
    }
}
