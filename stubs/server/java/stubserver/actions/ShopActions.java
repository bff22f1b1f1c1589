// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver.actions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.ActionSet;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Gift shop, pay, retail, publishing, lottery: the actions whose answer is not a plain store/list of
 * what was posted.
 * <ul>
 * <li>Gift shop: PointShop/GetPointShopGoodInfo (?Id=) and GetPointShopGoodsList (the image as a whole address), AddShopingCart (a "ShopingCart" of the session user
 * holding a copy of the good), GetShopingCartInfoGroupedReplay (the user's carts grouped by the good's shop),
 * ChangeShopingCartAmount, DeletedShopingCart, CreateBatchOrder (one "PointShopOrder" per posted order line and
 * receiver, waiting for payment), BatchPayPointShopOrders (checks the pay password, charges the points or
 * accounts named in Pays and marks the orders paid; Alipay and WeChat answer unpaid), SearchPointShopOrderList
 * (GiftCardUserType 0: orders the user made, 1: orders given to him; OnlyLotteryGift: lottery prizes only; OrgId "0": all shops), GetPointShopOrderCount,
 * GSetMyReceivedGiftGoodAddress, DeletePointShopOrder, Files/GetImgThrmbnail (the posted imgFilePath as its own thumbnail).</li>
 * <li>Pay: Pay/Recharge (a new charge order id), Pay/CreatePay (checks the password; Alipay/WeChat answer an
 * unpaid partner order, points/balance/credit are charged here and a help or association-hotel order is marked paid), Pay/GetUserAccountByShopPointOrder and
 * Pay/GetUserAccountWithEpRestrict (the session user's account), Pay/Repayment (a repayment order id),
 * User/GetSummary (the stored summary with UnAcceptPointBonus counted from the bonuses), Points/GetUserBonusList (BonusType -1 = all; AcceptState 1 = not yet accepted, 2 = accepted),
 * Points/AcceptUserBonus (marks the session user's bonuses accepted and adds them to his points).</li>
 * <li>Gift cards, the older cashier, shop staff, histories, credit: PointShop/CheckPoingShopCardOrderPassword (a card
 * given to him is accepted with the code of its SMS, VerifyCode), PointShopExchangeCard (an accepted card's points go to
 * his own or his enterprise account), PayPointShopOrder / BatchPayPointShopOrder (the older cashier: Alipay unpaid, or
 * charged from the accounts after the password check), GetUserOrgList / SearchOrgUserList / AddOrgShopManagerUsers /
 * SaveUserShopManagerStatus / CheckUserIsShopManager (an enterprise's customer service and publishers, kept on the
 * members' EpUser records), Pay/GetUserTrans and GetEpTrans (his and his enterprises' histories, by pay and trade type
 * and dates), Pay/ApplyCreditLimit (the application kept, the account under way).</li>
 * <li>Retail: PosRetail/CreatePosOrder (answers the new order's id), GetPurchaseOrder / GetSalesOrder (the
 * user's orders as buyer / seller, grouped by date), GetUserPosRetailList (the PosUserId's shop and its goods).</li>
 * <li>Publishing: Category/GetMyCategoryList (MessagesType 0 = all, OrgId "0" = all, empty = personal; with the
 * CategoryMessage and CategoryHotel records the session user published), Category/CreateCategoryMessages (generic,
 * with CreatedBy, CreatedOn when new, BaseInfo's Point, PointUnit and place at the top, CategoryClassInfo and Tags from TagIds),
 * Category/DeleteCategoryMessagesByIds (DeleteCategoryMessagesInfos: [{Id}], the session user's only),
 * Category/TopCategoryInfo (TopCategoryMessagesInfos: pins them, GetMyCategoryList lists the pinned first),
 * hotels as help hotels (TravelActions' kind CategoryHotel): Category/CheckHotelRelease, GetHotelInfoById (a hotel of the hotel search
 * with its room types), GetMyCategoryHotelInfo, Create/EditCategoryHotelMessages.</li>
 * <li>Push/GetMyPlaceByCoord (the seeded "GeoPlace" nearest to Lat/Lng, as MyGeoInfo).</li>
 * <li>Retail: PosRetail/GetPosMallList (shops with goods, nearest first, filtered by PosName and BrandId),
 * PosRetail/CreatePosRetail (the posted goods in the user's shop, each with its Product), PosRetail/UpdatePosMall (the user's shop details, in his shop and his user record),
 * PosRetail/GetPosRetailHistory (the goods the user has published, by day).</li>
 * <li>Lottery: Lottery/editLotterySet (the set with its levels and users, and its row of the enterprise's list),
 * Lottery/makeLotteryNumBySetIdLevleId (a level's winning numbers drawn from the set's range), Lottery/BatchSaveLotteryNum,
 * Lottery/LSSearchUserLotteryList (a user's lotteries by type: 0 running, 1 drawn, 2 with his numbers, 3 won),
 * Lottery/LSGetUserLotteryDetailInfo (?setId=&amp;userId=), Lottery/LSGetUserLotteryStatus (Relevant: the lotteries the user takes part in, March: those still running;
 * replaces the corebase.json data entry, which answered the stored zero counts), Lottery/LsGetLotteryDetailInfo (?setId=: the set with its users), Lottery/GetMyLotteryNum (?setId=&amp;userIds=: draws numbers not drawn before in the set's
 * range, one per chance the user has left), Lottery/BuyMylotteryNum (chances of a points lottery bought with the user's points,
 * their numbers drawn), Lottery/LSTakeOffPoint and LSRefundPoint (?id=: a gift set's prize points taken from its enterprise's
 * points, or given back when it is cancelled), Lottery/lSPartEditLotterySetInfo (what may still change of a paid gift set),
 * Lottery/LotterySetOpenInfoById (opens a draw: its winners recorded), Lottery/SearchLotteryUsersInfo (a set's users, its
 * winners), Lottery/LSSetUserLotteryToRead (?id=: the user's note that he won is read), Lottery/saveLotteryNum (one level's
 * typed winning numbers), Lottery/deleteLotterySet (?id=: the set and its list row).</li>
 * </ul>
 */
public class ShopActions implements ActionSet {
    private static final int PAY_ALIPAY = 2;
    private static final int PAY_WECHAT = 7;
    private static final int ORDER_PAY_WAITING = 0;
    private static final int ORDER_NO_ACCEPT = 1;
    private static final int ORDER_ACCEPTED = 2;
    private static final int ORDER_EXCHANGED = 3;
    private static final int ORDER_SEND_WAITING = 4;
    private static final int CAT_GIFT_CARD = 1;

    private StubServer server;

    @Override
    public void install(StubServer server) {
        this.server = server;
        server.on("PointShop/GetPointShopGoodInfo", this::goodInfo);
        server.on("PointShop/GetPointShopGoodsList", this::goodsList);
        server.on("PointShop/AddShopingCart", this::addShopingCart);
        server.on("PointShop/GetShopingCartInfoGroupedReplay", this::groupedCart);
        server.on("PointShop/ChangeShopingCartAmount", this::changeCartAmount);
        server.on("PointShop/DeletedShopingCart", this::deleteCart);
        server.on("PointShop/CreateBatchOrder", this::createBatchOrder);
        server.on("PointShop/BatchPayPointShopOrders", this::batchPay);
        server.on("PointShop/SearchPointShopOrderList", this::searchOrders);
        server.on("PointShop/GetPointShopOrderCount", this::orderCount);
        server.on("PointShop/GSetMyReceivedGiftGoodAddress", this::setReceivedAddress);
        server.on("PointShop/DeletePointShopOrder", this::deleteOrder);
        // a gift image's thumbnail for sharing: the stand-in's images are small, so the image itself
        server.on("Files/GetImgThrmbnail", r -> Reply.ok(r.str("imgFilePath")));
        server.on("Pay/Recharge", r -> newOrderId(r, "Recharge"));
        server.on("Pay/Repayment", r -> newOrderId(r, "Repayment"));
        server.on("Pay/CreatePay", this::createPay);
        server.on("Pay/GetUserAccountByShopPointOrder", this::userAccount);
        server.on("Pay/GetUserAccountWithEpRestrict", this::userAccount);
        server.on("Points/AcceptUserBonus", this::acceptBonus);
        server.on("Points/GetUserBonusList", this::bonusList);
        server.on("User/GetSummary", this::summary);
        // gift cards, the older cashier, shop staff, account histories and credit applications
        server.on("PointShop/CheckPoingShopCardOrderPassword", this::acceptCard);
        server.on("PointShop/PointShopExchangeCard", this::exchangeCard);
        server.on("PointShop/PayPointShopOrder", this::payOrderOutside);
        server.on("PointShop/BatchPayPointShopOrder", this::batchPayOlder);
        server.on("PointShop/GetUserOrgList", this::userOrgList);
        server.on("PointShop/SearchOrgUserList", this::orgUserList);
        server.on("PointShop/AddOrgShopManagerUsers", this::addShopStaff);
        server.on("PointShop/SaveUserShopManagerStatus", this::saveShopStaff);
        server.on("PointShop/CheckUserIsShopManager", this::isShopManager);
        server.on("Pay/GetUserTrans", r -> trans(r, "UserTrans"));
        server.on("Pay/GetEpTrans", r -> trans(r, "EpTrans"));
        server.on("Pay/ApplyCreditLimit", this::applyCreditLimit);
        server.on("PosRetail/CreatePosOrder", this::createPosOrder);
        server.on("PosRetail/GetPurchaseOrder", r -> posOrders(r, "BuyerId"));
        server.on("PosRetail/GetSalesOrder", r -> posOrders(r, "SellerId"));
        server.on("PosRetail/GetUserPosRetailList", this::userPosRetailList);
        server.on("PosRetail/GetPosMallList", this::posMallList);
        server.on("PosRetail/CreatePosRetail", this::createPosRetail);
        server.on("PosRetail/UpdatePosMall", this::updatePosMall);
        server.on("Push/GetMyPlaceByCoord", this::placeByCoord);
        server.on("Category/GetMyCategoryList", this::myCategoryList);
        server.on("Category/CreateCategoryMessages", r -> {
            // the publisher, whom GetMyCategoryList lists it for; an edit (its Id posted) keeps its day
            r.params.addProperty("CreatedBy", r.userId());
            // a form that posts no AccountType (the product's) is the enterprise's when it names one, as the hotel form posts it
            if (r.get("AccountType") == null) {
                r.params.addProperty("AccountType", r.str("OrgId") == null || r.str("OrgId").isEmpty() ? 0 : 1);
            }
            if (server.store.byId("CategoryMessage", r.str("Id")) == null) {
                r.params.addProperty("CreatedOn", now());
            }
            // the price and place where the lists read them (Point, PointUnit, location) and the detail (BaseInfo.LocationInfo)
            JsonObject base = r.get("BaseInfo") != null && r.get("BaseInfo").isJsonObject() ? r.get("BaseInfo").getAsJsonObject() : new JsonObject();
            for (String key : new String[]{"Point", "PointUnit"}) {
                if (base.has(key)) {
                    r.params.add(key, base.get(key));
                }
            }
            if (base.has("locationInfo")) {
                base.add("LocationInfo", base.remove("locationInfo"));
                r.params.add("location", base.get("LocationInfo"));
            }
            // its category as the detail and 编辑 read it
            JsonObject category = server.store.byId("CategoryCagegory", r.str("CategoryClassId"));
            if (category != null) {
                JsonObject info = new JsonObject();
                info.addProperty("Id", Store.str(category, "Id"));
                info.addProperty("Name", Store.str(category, "Caption"));
                r.params.add("CategoryClassInfo", info);
            }
            // its 信息子类 (TagIds) as the detail reads them (Tags)
            if (r.get("TagIds") != null && r.get("TagIds").isJsonArray()) {
                JsonArray tags = new JsonArray();
                for (JsonElement tagId : r.get("TagIds").getAsJsonArray()) {
                    JsonObject tag = server.store.byId("CategoryCagegory", tagId.getAsString());
                    if (tag != null) {
                        JsonObject info = new JsonObject();
                        info.addProperty("Id", Store.str(tag, "Id"));
                        info.addProperty("Name", Store.str(tag, "Caption"));
                        tags.add(info);
                    }
                }
                r.params.add("Tags", tags);
            }
            return server.generic(r);
        });
        server.on("Category/DeleteCategoryMessagesByIds", this::deleteCategories);
        server.on("Category/CheckHotelRelease", this::checkHotelRelease);
        server.on("Category/GetHotelInfoById", this::hotelInfoById);
        server.on("Category/GetMyCategoryHotelInfo", this::myCategoryHotelInfo);
        server.on("Category/CreateCategoryHotelMessages", this::publishHotel);
        server.on("Category/EditCategoryHotelMessages", this::publishHotel);
        server.on("Lottery/GetMyLotteryNum", this::drawLotteryNumbers);
        server.on("Lottery/LsGetLotteryDetailInfo", this::lotteryDetail);
        server.on("Lottery/LSGetUserLotteryStatus", this::lotteryStatus);
        server.on("Lottery/LSSearchUserLotteryList", this::userLotteries);
        server.on("Lottery/editLotterySet", this::saveLotterySet);
        server.on("Lottery/makeLotteryNumBySetIdLevleId", this::makeWinningNumbers);
        server.on("Lottery/BatchSaveLotteryNum", this::saveWinningNumbers);
        server.on("Lottery/LSGetUserLotteryDetailInfo", this::userLotteryDetail);
        server.on("Lottery/BuyMylotteryNum", this::buyLotteryNumbers);
        server.on("Lottery/LSTakeOffPoint", this::takeOffPrizePoints);
        server.on("Lottery/LSRefundPoint", this::refundPrizePoints);
        server.on("Lottery/lSPartEditLotterySetInfo", this::partEditLotterySet);
        server.on("Lottery/LotterySetOpenInfoById", this::openLottery);
        server.on("Lottery/SearchLotteryUsersInfo", this::lotteryUsers);
        server.on("Lottery/LSSetUserLotteryToRead", this::setLotteryRead);
        server.on("Lottery/saveLotteryNum", this::saveLevelNumbers);
        server.on("Lottery/deleteLotterySet", this::deleteLotterySet);
        server.on("Category/TopCategoryInfo", this::topCategory);
        server.on("PosRetail/GetPosRetailHistory", this::posRetailHistory);
    }

    // ---- gift shop ----

    private Reply goodInfo(Request r) {
        String id = r.str("Id");
        if (id == null) {
            id = r.str("GoodId");
        }
        JsonObject good = server.store.byId("PointShopGood", id);
        return good == null ? Reply.fail(1, "商品不存在") : Reply.ok(server.wholeAddresses(good, "ImgUrl"));
    }

    /** The goods that match the posted values, their image as a whole address (the cart's lines keep the path, as the cart adds the host). */
    private Reply goodsList(Request r) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject good : server.select("PointShopGood", r, false)) {
            goods.add(server.wholeAddresses(good, "ImgUrl"));
        }
        return Reply.page(goods, r);
    }

    private Reply addShopingCart(Request r) {
        String userId = r.userId();
        JsonObject good = server.store.byId("PointShopGood", r.str("GoodId"));
        if (good == null) {
            return Reply.fail(1, "商品不存在");
        }
        JsonObject cart = new JsonObject();
        cart.addProperty("UserId", userId);
        cart.addProperty("SysUserId", userId);
        cart.addProperty("Amount", number(r.str("Amount"), 1));
        JsonElement model = r.get("ModelInfo");
        if (model != null) {
            cart.add("ModelInfo", model);
        }
        cart.add("GoodInfo", good.deepCopy());
        cart.addProperty("CreatedOn", now());
        return Reply.ok(server.store.add("ShopingCart", cart)).msg("加入购物车成功");
    }

    /** The user's cart as the app reads it: one entry per Cat (0 goods, 1 gift cards), each with its shops' lines. */
    private Reply groupedCart(Request r) {
        String userId = r.userId();
        Map<String, Map<String, JsonObject>> cats = new LinkedHashMap<>();
        for (JsonObject cart : server.store.where("ShopingCart", "UserId", userId)) {
            JsonObject good = cart.getAsJsonObject("GoodInfo");
            String cat = Store.str(good, "Cat") == null ? "0" : Store.str(good, "Cat");
            String orgId = Store.str(good, "orgId") == null ? "" : Store.str(good, "orgId");
            Map<String, JsonObject> groups = cats.computeIfAbsent(cat, c -> new LinkedHashMap<>());
            JsonObject group = groups.get(orgId);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("OrgId", orgId);
                group.addProperty("OrgName", Store.str(good, "orgName"));
                group.add("CartsAdp", new JsonArray());
                groups.put(orgId, group);
            }
            group.getAsJsonArray("CartsAdp").add(cart);
        }
        JsonArray response = new JsonArray();
        for (Map.Entry<String, Map<String, JsonObject>> cat : cats.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("Cat", number(cat.getKey(), 0));
            JsonArray orgGroups = new JsonArray();
            for (JsonObject group : cat.getValue().values()) {
                orgGroups.add(group);
            }
            entry.add("OrgGroups", orgGroups);
            response.add(entry);
        }
        return Reply.ok(response);
    }

    private Reply changeCartAmount(Request r) {
        String userId = r.userId();
        JsonArray changes = r.body != null && r.body.isJsonArray() ? r.body.getAsJsonArray() : single(r.params);
        for (JsonElement change : changes) {
            JsonObject values = change.getAsJsonObject();
            JsonObject cart = server.store.byId("ShopingCart", Store.str(values, "ShopingCartId"));
            if (cart != null && userId.equals(Store.str(cart, "UserId"))) {
                cart.addProperty("Amount", number(Store.str(values, "Amount"), 1));
            }
        }
        return Reply.ok(changes.size()).msg("修改成功");
    }

    private Reply deleteCart(Request r) {
        String userId = r.userId();
        int removed = 0;
        for (String id : ids(r, "ShopingCartId")) {
            JsonObject cart = server.store.byId("ShopingCart", id);
            if (cart != null && userId.equals(Store.str(cart, "UserId")) && server.store.remove("ShopingCart", cart)) {
                removed++;
            }
        }
        return Reply.ok(removed).msg("删除成功");
    }

    /**
     * One order per order line and receiver. A line is a cart (PointShopCatId: its good, amount and model; the
     * cart is emptied of it) or GoodId/Amount/Model. Receivers: addressInfo "888" is the buyer fetching it
     * himself, another addressInfo entry the id of an address the goods are sent to, a toUserInfo entry the
     * phone of the user the gift goes to; none: the buyer.
     */
    private Reply createBatchOrder(Request r) {
        JsonObject user = r.user();
        String userId = r.userId();
        JsonArray lines = r.get("OrderInfo") != null && r.get("OrderInfo").isJsonArray() ? r.get("OrderInfo").getAsJsonArray() : new JsonArray();
        if (lines.size() == 0) {
            return Reply.fail(1, "请选择商品");
        }
        List<JsonObject> receivers = new ArrayList<>();
        for (String id : strings(r.get("addressInfo"))) {
            JsonObject receiver = new JsonObject();
            if ("888".equals(id)) {
                receiver.addProperty("toSysuserId", userId);
            } else {
                JsonObject address = server.store.byId("Address", id);
                if (address == null) {
                    return Reply.fail(1, "收货地址不存在");
                }
                receiver.addProperty("toSysuserId", userId);
                receiver.addProperty("address", Store.str(address, "AddressFomarted"));
                receiver.addProperty("linkMan", Store.str(address, "Linkman"));
                receiver.addProperty("linkPhone", Store.str(address, "Telephone"));
            }
            receivers.add(receiver);
        }
        for (String phone : strings(r.get("toUserInfo"))) {
            JsonObject to = server.store.find("User", "MobilePhone", phone);
            JsonObject receiver = new JsonObject();
            receiver.addProperty("toSysuserId", to == null ? "" : Store.str(to, "UserId"));
            receiver.addProperty("toSysUserMobile", phone);
            receivers.add(receiver);
        }
        if (receivers.isEmpty()) {
            JsonObject self = new JsonObject();
            self.addProperty("toSysuserId", userId);
            receivers.add(self);
        }
        boolean money = number(r.str("PayType"), 0) == 0;
        JsonArray orders = new JsonArray();
        List<JsonObject> usedCarts = new ArrayList<>();
        for (JsonObject receiver : receivers) {
            for (JsonElement element : lines) {
                JsonObject line = element.getAsJsonObject();
                JsonObject cart = server.store.byId("ShopingCart", Store.str(line, "PointShopCatId"));
                if (cart != null && !userId.equals(Store.str(cart, "UserId"))) {
                    cart = null;
                }
                String goodId = cart != null ? Store.str(cart.getAsJsonObject("GoodInfo"), "GoodId") : Store.str(line, "GoodId");
                JsonObject good = server.store.byId("PointShopGood", goodId);
                if (good == null) {
                    return Reply.fail(1, "商品不存在");
                }
                int amount = number(Store.str(cart != null ? cart : line, "Amount"), 1);
                JsonElement modelValue = cart != null ? cart.get("ModelInfo") : line.get("Model");
                JsonObject model = modelValue != null && modelValue.isJsonObject() ? modelValue.getAsJsonObject() : good;
                JsonObject detail = new JsonObject();
                detail.addProperty("Amount", amount);
                detail.add("Model", model.deepCopy());
                detail.addProperty("GoodId", goodId);
                detail.addProperty("GoodName", Store.str(good, "Name"));
                detail.addProperty("GoodImgPath", Store.str(good, "ImgUrl"));
                JsonArray details = new JsonArray();
                details.add(detail);
                JsonObject order = receiver.deepCopy();
                order.addProperty("OrderId", "order-" + UUID.randomUUID());
                order.addProperty("UserId", userId);
                order.addProperty("createdBy", userId);
                order.addProperty("createdName", user == null ? "" : Store.str(user, "FullName"));
                order.addProperty("Cat", number(r.str("Cat"), 0));
                order.addProperty("OrderStauts", ORDER_PAY_WAITING);
                order.addProperty("PayAccountType", money ? 0 : 1);
                order.addProperty("TotalPrice", money ? decimal(Store.str(model, "Price")) * amount : 0);
                order.addProperty("TotalIntegral", money ? 0 : number(Store.str(model, "Integral"), 0) * amount);
                order.addProperty("Remark", r.str("UserRemark"));
                order.addProperty("OrgName", Store.str(good, "orgName"));
                order.addProperty("OrgID", Store.str(good, "orgId"));
                order.addProperty("CreatedOn", now());
                order.add("OrderDetailsInfo", details);
                orders.add(server.store.add("PointShopOrder", order));
                if (cart != null) {
                    usedCarts.add(cart);
                }
            }
        }
        for (JsonObject cart : usedCarts) {
            server.store.remove("ShopingCart", cart);
        }
        return Reply.ok(orders).msg("下单成功");
    }

    /** The values of a JSON array of plain values (nothing for anything else). */
    private static List<String> strings(JsonElement list) {
        List<String> values = new ArrayList<>();
        if (list != null && list.isJsonArray()) {
            for (JsonElement value : list.getAsJsonArray()) {
                if (value.isJsonPrimitive()) {
                    values.add(value.getAsString());
                }
            }
        }
        return values;
    }

    private Reply batchPay(Request r) {
        String userId = r.userId();
        checkPassword(r);
        JsonElement batch = r.get("BatchPay");
        if (batch == null || !batch.isJsonArray()) {
            return Reply.fail(1, "没有要支付的订单");
        }
        JsonObject partnerOrder = null;
        for (JsonElement element : batch.getAsJsonArray()) {
            JsonObject pay = element.getAsJsonObject();
            JsonObject order = server.store.find("PointShopOrder", "OrderId", Store.str(pay, "OrderId"));
            if (order == null || !userId.equals(Store.str(order, "UserId"))) {
                return Reply.fail(1, "订单不存在");
            }
            JsonObject outside = charge(userId, pay.getAsJsonArray("Pays"), Store.str(order, "OrderId"));
            if (outside != null) {
                partnerOrder = outside;
            } else {
                paid(order);
            }
        }
        if (partnerOrder == null) {
            partnerOrder = new JsonObject();
            partnerOrder.addProperty("PayType", PAY_CHARGED);
        }
        return Reply.ok(partnerOrder).msg("支付成功");
    }

    /** PayType the server answers for an order it paid itself (points, balance or credit). */
    private static final int PAY_CHARGED = 4;

    private Reply searchOrders(Request r) {
        String userId = r.userId();
        boolean received = "1".equals(r.str("GiftCardUserType"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : server.store.all("PointShopOrder")) {
            boolean mine = received ? userId.equals(Store.str(order, "toSysuserId")) && !"0".equals(Store.str(order, "OrderStauts"))
                    : userId.equals(Store.str(order, "createdBy"));
            boolean lotteryOnly = "true".equals(r.str("OnlyLotteryGift"));
            if (lotteryOnly && !"true".equals(Store.str(order, "IsLotteryGiftOrder"))) {
                continue;
            }
            if (mine && matches(order, r, "Cat") && matches(order, r, "OrderStauts") && matches(order, r, "PayAccountType")
                    && orgMatches(order, r.str("OrgId"))) {
                found.add(order);
            }
        }
        return Reply.page(found, r);
    }

    private Reply orderCount(Request r) {
        String userId = r.userId();
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject order : server.store.where("PointShopOrder", "createdBy", userId)) {
            if (matches(order, r, "Cat")) {
                int status = number(Store.str(order, "OrderStauts"), 0);
                counts.put(status, counts.containsKey(status) ? counts.get(status) + 1 : 1);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
            JsonObject count = new JsonObject();
            count.addProperty("OrderStatus", entry.getKey());
            count.addProperty("count", entry.getValue());
            list.add(count);
        }
        JsonObject replay = new JsonObject();
        replay.add("CountList", list);
        return Reply.ok(replay);
    }

    private Reply setReceivedAddress(Request r) {
        String userId = r.userId();
        JsonObject order = server.store.find("PointShopOrder", "OrderId", r.str("orderId"));
        if (order == null || !userId.equals(Store.str(order, "toSysuserId"))) {
            return Reply.fail(1, "订单不存在");
        }
        if (r.str("address") == null || r.str("address").isEmpty()) {
            return Reply.fail(1, "请选择收货地址");
        }
        order.addProperty("address", r.str("address"));
        order.addProperty("linkMan", r.str("linkMan"));
        order.addProperty("linkPhone", r.str("linkPhone"));
        return Reply.ok(order).msg("领取成功");
    }

    private Reply deleteOrder(Request r) {
        String userId = r.userId();
        int removed = 0;
        // the order list cancels {"Ids": [...]}
        for (String id : r.get("Ids") != null ? ids(r, "Ids") : ids(r, "OrderId")) {
            JsonObject order = server.store.find("PointShopOrder", "OrderId", id);
            if (order != null && userId.equals(Store.str(order, "createdBy")) && server.store.remove("PointShopOrder", order)) {
                removed++;
            }
        }
        return removed == 0 ? Reply.fail(1, "订单不存在") : Reply.ok(removed).msg("删除成功");
    }

    /**
     * A paid order waits to be sent. A paid gift card (Cat 1) given to a phone waits until its receiver accepts it with
     * the code the SMS to that phone carries (VerifyCode); one bought for oneself is accepted at once.
     */
    private void paid(JsonObject order) {
        order.addProperty("payDate", now());
        String phone = Store.str(order, "toSysUserMobile");
        if (number(Store.str(order, "Cat"), 0) != CAT_GIFT_CARD) {
            order.addProperty("OrderStauts", ORDER_SEND_WAITING);
        } else if (phone != null && !phone.isEmpty()) {
            order.addProperty("VerifyCode", String.format("%06d", new java.util.Random().nextInt(1000000)));
            order.addProperty("OrderStauts", ORDER_NO_ACCEPT);
        } else {
            order.addProperty("OrderStauts", ORDER_ACCEPTED);
        }
    }

    /**
     * {VerifyCode}: the gift card waiting to be accepted whose code that is (sent to the session user, or to a phone of
     * no user yet) becomes his and accepted (已接受), ready to be exchanged; another code is refused.
     */
    private Reply acceptCard(Request r) {
        String userId = r.userId();
        String code = r.str("VerifyCode");
        for (JsonObject order : server.store.where("PointShopOrder", "VerifyCode", code == null ? "" : code.trim())) {
            String to = Store.str(order, "toSysuserId");
            if (number(Store.str(order, "OrderStauts"), -1) == ORDER_NO_ACCEPT && (to == null || to.isEmpty() || to.equals(userId))) {
                order.addProperty("toSysuserId", userId);
                order.addProperty("OrderStauts", ORDER_ACCEPTED);
                return Reply.ok(Store.str(order, "OrderId")).msg("接受成功");
            }
        }
        return Reply.fail(1, "验证码错误");
    }

    /**
     * {OrderId, OrgId, AccountSet}: an accepted gift card of the session user is exchanged for its points (each line's
     * model points times its amount), credited to his own account (AccountSet 0) or to his account of the enterprise
     * OrgId (1); the card is then 已兑换.
     */
    private Reply exchangeCard(Request r) {
        String userId = r.userId();
        JsonObject order = server.store.find("PointShopOrder", "OrderId", r.str("OrderId"));
        if (order == null || !userId.equals(Store.str(order, "toSysuserId")) || number(Store.str(order, "Cat"), 0) != CAT_GIFT_CARD) {
            return Reply.fail(1, "礼品卡不存在");
        }
        if (number(Store.str(order, "OrderStauts"), -1) != ORDER_ACCEPTED) {
            return Reply.fail(1, "礼品卡不能兑换");
        }
        long points = 0;
        JsonElement details = order.get("OrderDetailsInfo");
        if (details != null && details.isJsonArray()) {
            for (JsonElement element : details.getAsJsonArray()) {
                JsonObject detail = element.getAsJsonObject();
                JsonElement model = detail.get("Model");
                int integral = model != null && model.isJsonObject() ? number(Store.str(model.getAsJsonObject(), "Integral"), 0) : 0;
                points += (long) integral * number(Store.str(detail, "Amount"), 1);
            }
        }
        JsonObject account = "1".equals(r.str("AccountSet")) ? epAccount(userId, r.str("OrgId"))
                : server.store.find("UserAccount", "UserId", userId);
        if (account == null) {
            return Reply.fail(1, "账户不存在");
        }
        put(account, "Point", decimal(Store.str(account, "Point")) + points);
        order.addProperty("OrderStauts", ORDER_EXCHANGED);
        order.addProperty("ExchangeDate", now());
        return Reply.ok(points).msg("兑换成功");
    }

    /**
     * The older cashier's Alipay pay of one order ({Password, OrderPay: {OrderId, PayType 4}}): the password is checked
     * and the partner order handed to Alipay (which answers unpaid) is answered.
     */
    private Reply payOrderOutside(Request r) {
        String userId = r.userId();
        checkPassword(r);
        JsonElement pay = r.get("OrderPay");
        JsonObject order = pay != null && pay.isJsonObject() ? server.store.find("PointShopOrder", "OrderId", Store.str(pay.getAsJsonObject(), "OrderId")) : null;
        if (order == null || !userId.equals(Store.str(order, "UserId"))) {
            return Reply.fail(1, "订单不存在");
        }
        if (number(Store.str(pay.getAsJsonObject(), "PayType"), -1) != 4) {
            return Reply.fail(1, "不支持的支付方式");
        }
        JsonArray pays = new JsonArray();
        JsonObject alipay = new JsonObject();
        alipay.addProperty("PayType", PAY_ALIPAY);
        alipay.addProperty("Money", decimal(Store.str(order, "TotalPrice")));
        pays.add(alipay);
        return Reply.ok(charge(userId, pays, Store.str(order, "OrderId")));
    }

    /**
     * The older cashier's pay of its orders ({OrgId, Password, OrderPays: [{OrderId, PayType}]}), in its own pay types:
     * 0 nothing to pay (the order costs nothing), 1 the money from the enterprise OrgId's balance, 2 the points from
     * the enterprise's points, 3 the points from the user's own. Each order is charged (or refused when the account
     * has too little) and marked paid.
     */
    private Reply batchPayOlder(Request r) {
        String userId = r.userId();
        checkPassword(r);
        JsonElement orderPays = r.get("OrderPays");
        if (orderPays == null || !orderPays.isJsonArray() || orderPays.getAsJsonArray().size() == 0) {
            return Reply.fail(1, "没有要支付的订单");
        }
        for (JsonElement element : orderPays.getAsJsonArray()) {
            JsonObject orderPay = element.getAsJsonObject();
            JsonObject order = server.store.find("PointShopOrder", "OrderId", Store.str(orderPay, "OrderId"));
            if (order == null || !userId.equals(Store.str(order, "UserId")) || number(Store.str(order, "OrderStauts"), -1) != ORDER_PAY_WAITING) {
                return Reply.fail(1, "订单不存在");
            }
            int payType = number(Store.str(orderPay, "PayType"), -1);
            double price = decimal(Store.str(order, "TotalPrice"));
            double integral = decimal(Store.str(order, "TotalIntegral"));
            JsonArray pays = new JsonArray();
            if (payType == 0) {
                if (price > 0 || integral > 0) {
                    return Reply.fail(1, "订单需要支付");
                }
            } else if (payType >= 1 && payType <= 3) {
                JsonObject pay = new JsonObject();
                // as CreatePay's types: 0 the enterprise's balance, 1 its points, 4 the user's points
                pay.addProperty("PayType", payType == 1 ? 0 : payType == 2 ? 1 : 4);
                pay.addProperty("OrgId", r.str("OrgId"));
                pay.addProperty("Money", payType == 1 ? price : integral);
                pays.add(pay);
            } else {
                return Reply.fail(1, "不支持的支付方式");
            }
            charge(userId, pays, Store.str(order, "OrderId"));
            paid(order);
        }
        JsonObject partnerOrder = new JsonObject();
        partnerOrder.addProperty("PayType", PAY_CHARGED);
        return Reply.ok(partnerOrder).msg("支付成功");
    }

    // ---- shop staff: the shop roles of an enterprise's members, kept on their EpUser records
    // (IsShopService: customer service, IsShopManager: publisher)

    /** ?userId=: the user's enterprises as the shop screens read them (Id, orgName, auth, epType, ConfirmState, his shop roles). */
    private Reply userOrgList(Request r) {
        String userId = r.str("userId") == null || r.str("userId").isEmpty() ? r.userId() : r.str("userId");
        JsonArray orgs = new JsonArray();
        for (JsonObject member : server.store.where("EpUser", "UserId", userId)) {
            JsonObject ep = server.store.byId("Ep", Store.str(member, "OrgId"));
            if (ep == null) {
                continue;
            }
            JsonObject org = new JsonObject();
            org.addProperty("Id", Store.str(ep, "OrgId"));
            org.addProperty("orgName", Store.str(ep, "OrgName"));
            org.addProperty("CreatedBy", Store.str(ep, "CreatedBy"));
            org.addProperty("auth", number(Store.str(ep, "AuthState"), 0));
            org.addProperty("epType", number(Store.str(ep, "EpType"), 1));
            org.addProperty("ConfirmState", "true".equals(Store.str(member, "ConfirmState")) ? 1 : 0);
            org.addProperty("IsRootManager", "true".equals(Store.str(member, "IsAdmin")));
            org.addProperty("IsShopManager", "true".equals(Store.str(member, "IsShopManager")));
            org.addProperty("IsShopService", "true".equals(Store.str(member, "IsShopService")));
            orgs.add(org);
        }
        return Reply.ok(orgs);
    }

    /**
     * {orgId, ShopManagerUserType, q}: the enterprise's members with that shop role (0 publishers, 1 customer service,
     * else all), q matching a name or phone; paged.
     */
    private Reply orgUserList(Request r) {
        int type = number(r.str("ShopManagerUserType"), -1);
        String q = r.str("q");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject member : server.store.where("EpUser", "OrgId", r.str("orgId") == null ? "" : r.str("orgId"))) {
            JsonObject user = server.store.byId("User", Store.str(member, "UserId"));
            boolean manager = "true".equals(Store.str(member, "IsShopManager"));
            boolean service = "true".equals(Store.str(member, "IsShopService"));
            if (user == null || (type == 0 && !manager) || (type == 1 && !service)
                    || (q != null && !q.isEmpty() && !contains(user, "FullName", q) && !contains(user, "MobilePhone", q))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("Id", Store.str(user, "UserId"));
            row.addProperty("UserOrgId", Store.str(member, "OrgId"));
            row.addProperty("nikeName", Store.str(user, "NickName"));
            row.addProperty("fullName", Store.str(user, "FullName"));
            row.addProperty("mobilePhone", Store.str(user, "MobilePhone"));
            row.addProperty("EasemobUserName", Store.str(user, "EasemobUserName"));
            row.addProperty("IsRootManager", "true".equals(Store.str(member, "IsAdmin")));
            row.addProperty("IsShopManager", manager);
            row.addProperty("IsShopService", service);
            row.addProperty("confirmState", "true".equals(Store.str(member, "ConfirmState")) ? 1 : 0);
            found.add(row);
        }
        return Reply.page(found, r);
    }

    /** {OrgId, Type, UsersId}: the listed members of the enterprise become its customer service (Type 0) or publishers (1). */
    private Reply addShopStaff(Request r) {
        r.userId();
        String role = shopRole(r.str("Type"));
        int added = 0;
        for (String userId : strings(r.get("UsersId"))) {
            JsonObject member = member(r.str("OrgId"), userId);
            if (member != null) {
                member.addProperty(role, true);
                added++;
            }
        }
        return added == 0 ? Reply.fail(1, "请选择企业成员") : Reply.ok(added).msg("添加成功");
    }

    /** {UserId, OrgId, IsShopService, IsShopManager}: the member's two shop roles. */
    private Reply saveShopStaff(Request r) {
        r.userId();
        JsonObject member = member(r.str("OrgId"), r.str("UserId"));
        if (member == null) {
            return Reply.fail(1, "不是企业成员");
        }
        for (String role : new String[]{"IsShopService", "IsShopManager"}) {
            if (r.str(role) != null) {
                member.addProperty(role, "true".equalsIgnoreCase(r.str(role)));
            }
        }
        return Reply.ok(member).msg("保存成功");
    }

    /** Whether the session user is a publisher (shop manager) of some enterprise. */
    private Reply isShopManager(Request r) {
        for (JsonObject member : server.store.where("EpUser", "UserId", r.userId())) {
            if ("true".equals(Store.str(member, "IsShopManager"))) {
                return Reply.ok(true);
            }
        }
        return Reply.ok(false);
    }

    private static String shopRole(String type) {
        if ("0".equals(type)) {
            return "IsShopService";
        }
        if ("1".equals(type)) {
            return "IsShopManager";
        }
        throw new Reply.Failure(1, "类型错误");
    }

    private JsonObject member(String orgId, String userId) {
        for (JsonObject member : server.store.where("EpUser", "OrgId", orgId == null ? "" : orgId)) {
            if (userId != null && userId.equals(Store.str(member, "UserId"))) {
                return member;
            }
        }
        return null;
    }

    // ---- pay ----

    private Reply newOrderId(Request r, String kind) {
        JsonObject order = r.params.deepCopy();
        order.addProperty("UserId", r.userId());
        order.addProperty("CreatedOn", now());
        // The repayment screen reads the reply without items and goes on only when its msg is not empty.
        return Reply.ok(Store.str(server.store.add(kind, order), "Id")).msg("提交成功");
    }

    /** The session user's account (his points and his shop points). */
    private Reply userAccount(Request r) {
        JsonObject account = server.store.find("UserAccount", "UserId", r.userId());
        return account == null ? Reply.fail(1, "账户不存在") : Reply.ok(account);
    }

    private Reply createPay(Request r) {
        String userId = r.userId();
        checkPassword(r);
        JsonElement pays = r.get("Pays");
        JsonObject outside = charge(userId, pays != null && pays.isJsonArray() ? pays.getAsJsonArray() : new JsonArray(), r.str("OrderId"));
        if (outside != null) {
            return Reply.ok(outside);
        }
        // a help order (OrderType 7, TravelActions' CategoryMessageOrder), an association-hotel order (8, CategoryHotelOrder),
        // a flight order (2, FlightOrder) or an itinerary's postage (0, FlightBill) is paid now
        int orderType = number(r.str("OrderType"), -1);
        String kind = orderType == 7 ? "CategoryMessageOrder" : orderType == 8 ? "CategoryHotelOrder"
                : orderType == 2 ? "FlightOrder" : orderType == 0 ? "FlightBill" : null;
        JsonObject order = kind == null ? null : server.store.byId(kind, r.str("OrderId"));
        if (order != null) {
            JsonObject values = new JsonObject();
            if (orderType == 7) {
                values.addProperty("Orderstatus", 1);
                values.addProperty("OrderStatusShow", 1);
            } else if (orderType == 8) {
                JsonObject state = order.getAsJsonObject("Order").deepCopy();
                state.addProperty("OrderStatus", 1);
                values.add("Order", state);
            } else if (orderType == 2) {
                values.addProperty("OrderState", 1);
                values.addProperty("YxOrderStatusText", "已支付");
            } else {
                // 已支付待寄送; the bill's page offers 支付邮费 while PayInfo.IsPaySuccess is not true
                values.addProperty("OrderStatus", 1);
                JsonObject payInfo = new JsonObject();
                payInfo.addProperty("IsPaySuccess", true);
                values.add("PayInfo", payInfo);
            }
            server.store.merge(kind, order, values);
        }
        JsonObject partnerOrder = new JsonObject();
        int payType = pays != null && pays.isJsonArray() && pays.getAsJsonArray().size() > 0
                ? number(Store.str(pays.getAsJsonArray().get(0).getAsJsonObject(), "PayType"), PAY_CHARGED) : PAY_CHARGED;
        partnerOrder.addProperty("PayType", payType);
        partnerOrder.addProperty("PartnerOrderId", r.str("OrderId"));
        return Reply.ok(partnerOrder).msg("支付成功");
    }

    /**
     * Charges the pays of one order. An Alipay or WeChat pay is not charged here: the answer is the partner
     * order the app hands to that outside billing (which answers unpaid). Otherwise every pay is taken from the
     * user's points (4), shop points (5), personal credit (3) or the enterprise's points (1) / credit (0), credit from
     * what is left of it (Balance: the screens show the used credit as CreditLimit - Balance);
     * a pay larger than what is left fails the whole order and nothing is charged.
     */
    private JsonObject charge(String userId, JsonArray pays, String orderId) {
        for (JsonElement element : pays) {
            int payType = number(Store.str(element.getAsJsonObject(), "PayType"), -1);
            if (payType == PAY_ALIPAY || payType == PAY_WECHAT) {
                JsonObject partnerOrder = new JsonObject();
                String payId = "pay-" + UUID.randomUUID();
                partnerOrder.addProperty("PayId", payId);
                partnerOrder.addProperty("PayType", payType);
                partnerOrder.addProperty("PartnerOrderId", orderId);
                partnerOrder.addProperty("Url", server.host() + "api/App/Pay/AliPay?payId=" + payId);
                if (payType == PAY_WECHAT) {
                    // what the app hands to WeChat pay
                    JsonObject prepay = new JsonObject();
                    prepay.addProperty("prepay_id", "wx" + payId.substring(4).replace("-", ""));
                    partnerOrder.add("WeiXinPayOrderInfo", prepay);
                }
                return partnerOrder;
            }
        }
        List<Runnable> takes = new ArrayList<>();
        for (JsonElement element : pays) {
            JsonObject pay = element.getAsJsonObject();
            final double money = decimal(Store.str(pay, "Money"));
            int payType = number(Store.str(pay, "PayType"), -1);
            String orgId = Store.str(pay, "OrgId");
            final JsonObject account;
            final String field;
            if (payType == 4 || payType == 3) {
                account = server.store.find("UserAccount", "UserId", userId);
                field = payType == 4 ? "Point" : "Balance";
            } else if (payType == 5) {
                account = bizAccount(userId, orgId);
                field = "Point";
            } else if (payType == 1 || payType == 0) {
                account = epAccount(userId, orgId);
                field = payType == 1 ? "Point" : "Balance";
            } else {
                throw new Reply.Failure(1, "不支持的支付方式");
            }
            if (account == null || decimal(Store.str(account, field)) < money) {
                throw new Reply.Failure(1, field.equals("Point") ? "积分不足" : "信用额度不足");
            }
            takes.add(() -> put(account, field, decimal(Store.str(account, field)) - money));
        }
        for (Runnable take : takes) {
            take.run();
        }
        return null;
    }

    private JsonObject bizAccount(String userId, String orgId) {
        JsonObject account = server.store.find("UserAccount", "UserId", userId);
        if (account != null && account.has("BizAccounts")) {
            for (JsonElement biz : account.getAsJsonArray("BizAccounts")) {
                if (orgId != null && orgId.equals(Store.str(biz.getAsJsonObject(), "OrgId"))) {
                    return biz.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject epAccount(String userId, String orgId) {
        for (JsonObject account : server.store.where("EpAccount", "OrgId", orgId)) {
            if (userId.equals(Store.str(account, "UserId"))) {
                return account;
            }
        }
        return null;
    }

    /** Keeps a number field in the record's own form: text when it was text (UserAccount.Point), else a number. */
    private static void put(JsonObject record, String field, double value) {
        String key = Store.key(record, field) == null ? field : Store.key(record, field);
        JsonElement old = record.get(key);
        String text = value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
        if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isString()) {
            record.addProperty(key, text);
        } else {
            record.addProperty(key, value);
        }
    }

    /** A pay password (MD5 as the app posts it) must be the user's pay password, or his login password. */
    private void checkPassword(Request r) {
        JsonObject user = r.user();
        String password = r.str("Password");
        String expected = user == null ? null : Store.str(user, "PayPassword") != null ? Store.str(user, "PayPassword") : Store.str(user, "Password");
        if (password == null || expected == null || !expected.equalsIgnoreCase(password)) {
            throw new Reply.Failure(1, "支付密码错误");
        }
    }

    /**
     * An account's history, newest first: the session user's (kind UserTrans) or that of his enterprises (EpTrans), of
     * the posted OrgId (empty: all), PayType and TradeType codes (lists; none: all) and Start/End dates (empty: any).
     */
    private Reply trans(Request r, String kind) {
        String userId = r.userId();
        String orgId = r.str("OrgId");
        List<String> payTypes = strings(r.get("PayType"));
        List<String> tradeTypes = strings(r.get("TradeType"));
        String start = r.str("Start");
        String end = r.str("End");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject tran : server.store.all(kind)) {
            String owner = kind.equals("UserTrans") ? Store.str(tran, "UserId") : member(Store.str(tran, "OrgId"), userId) != null ? userId : null;
            String date = String.valueOf(Store.str(tran, "CreateOn"));
            if (userId.equals(owner) && (orgId == null || orgId.isEmpty() || orgId.equals(Store.str(tran, "OrgId")))
                    && (payTypes.isEmpty() || payTypes.contains(Store.str(tran, "PayType")))
                    && (tradeTypes.isEmpty() || tradeTypes.contains(Store.str(tran, "TradeType")))
                    && (start == null || start.isEmpty() || date.compareTo(start) >= 0)
                    && (end == null || end.isEmpty() || date.compareTo(end) <= 0)) {
                found.add(0, tran);
            }
        }
        return Reply.page(found, r);
    }

    /**
     * {OrgId (empty: the user's own), Amount, RepaymentMode, IsPush, ...}: the application is kept (kind ApplyCreditLimit)
     * and the account shows it under way (ConfirmState 1, ApplyCreditLimit the amount); an account that has applied
     * already is refused.
     */
    private Reply applyCreditLimit(Request r) {
        String userId = r.userId();
        String orgId = r.str("OrgId");
        JsonObject account = orgId == null || orgId.isEmpty() ? server.store.find("UserAccount", "UserId", userId) : epAccount(userId, orgId);
        if (account == null) {
            return Reply.fail(1, "账户不存在");
        }
        if (number(Store.str(account, "ConfirmState"), 0) > 0) {
            return Reply.fail(1, "已申请过信用额度");
        }
        JsonObject application = r.params.deepCopy();
        application.addProperty("UserId", userId);
        application.addProperty("CreatedOn", now());
        server.store.add("ApplyCreditLimit", application);
        account.addProperty("ConfirmState", 1);
        account.addProperty("ApplyCreditLimit", decimal(r.str("Amount")));
        return Reply.ok(null).msg("申请成功");
    }

    /** The session user's summary, with UnAcceptPointBonus the points of his bonuses not yet accepted. */
    private Reply summary(Request r) {
        String userId = r.userId();
        JsonObject stored = server.store.find("UserSummary", "UserId", userId);
        JsonObject summary = stored == null ? new JsonObject() : stored.deepCopy();
        long unaccepted = 0;
        for (JsonObject bonus : server.store.where("PointBonus", "UserId", userId)) {
            if (!"true".equals(Store.str(bonus, "IsAccept"))) {
                unaccepted += number(Store.str(bonus, "Amount"), 0);
            }
        }
        summary.addProperty("UnAcceptPointBonus", unaccepted);
        return Reply.ok(summary);
    }

    /** The session user's bonuses of the posted BonusType (-1: all); AcceptState 1 not accepted, 2 accepted. */
    private Reply bonusList(Request r) {
        String userId = r.userId();
        String type = r.str("BonusType");
        String state = r.str("AcceptState");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject bonus : server.store.where("PointBonus", "UserId", userId)) {
            boolean accepted = "true".equals(Store.str(bonus, "IsAccept"));
            if ((type == null || "-1".equals(type) || type.equals(Store.str(bonus, "BonusType")))
                    && (!"1".equals(state) || !accepted) && (!"2".equals(state) || accepted)) {
                found.add(bonus);
            }
        }
        return Reply.page(found, r);
    }

    private Reply acceptBonus(Request r) {
        String userId = r.userId();
        List<String> ids = ids(r, "PointBonusId");
        long accepted = 0;
        for (JsonObject bonus : server.store.where("PointBonus", "UserId", userId)) {
            boolean wanted = ids.isEmpty() || ids.contains(Store.str(bonus, "PointBonusId"));
            if (wanted && !"true".equals(Store.str(bonus, "IsAccept"))) {
                bonus.addProperty("IsAccept", true);
                bonus.addProperty("AcceptDate", now());
                accepted += number(Store.str(bonus, "Amount"), 0);
            }
        }
        if (accepted == 0) {
            return Reply.fail(1, "没有可领取的奖励");
        }
        JsonObject account = server.store.find("UserAccount", "UserId", userId);
        if (account != null) {
            put(account, "Point", decimal(Store.str(account, "Point")) + accepted);
        }
        return Reply.ok(accepted).msg("领取成功");
    }

    // ---- retail ----

    private Reply createPosOrder(Request r) {
        String userId = r.userId();
        JsonElement lines = r.get("PosOrderDetailList");
        if (lines == null || !lines.isJsonArray() || lines.getAsJsonArray().size() == 0) {
            return Reply.fail(1, "请选择商品");
        }
        JsonObject mall = null;
        int amount = 0;
        double total = 0;
        for (JsonElement element : lines.getAsJsonArray()) {
            JsonObject line = element.getAsJsonObject();
            JsonObject retail = server.store.find("PosRetail", "RetailId", Store.str(line, "RetailId"));
            if (retail == null) {
                return Reply.fail(1, "商品已下架");
            }
            int count = number(Store.str(line, "Amount"), 0);
            if (count > decimal(Store.str(retail, "Stock"))) {
                return Reply.fail(1, "库存不足");
            }
            mall = server.store.find("PosMall", "MallId", Store.str(retail, "MallId"));
            amount += count;
            total += decimal(Store.str(line, "Price")) * count;
        }
        if (mall != null && userId.equals(Store.str(mall, "SysUserId"))) {
            return Reply.fail(1, "不能预订自己店铺的商品");
        }
        JsonObject buyer = r.user();
        JsonObject order = r.params.deepCopy();
        order.addProperty("BuyerId", userId);
        order.addProperty("BuyerName", buyer == null ? "" : Store.str(buyer, "FullName"));
        order.addProperty("SellerId", mall == null ? "" : Store.str(mall, "SysUserId"));
        order.addProperty("MallName", mall == null ? "" : Store.str(mall, "NickName"));
        order.addProperty("Amount", amount);
        order.addProperty("TotalPrice", total);
        order.addProperty("CreatedOn", now());
        return Reply.ok(Store.str(server.store.add("PosOrder", order), "Id"));
    }

    /** The user's orders (as buyer or seller), newest day first, each day with its orders. */
    private Reply posOrders(Request r, String role) {
        String userId = r.userId();
        Map<String, JsonArray> days = new LinkedHashMap<>();
        List<JsonObject> orders = server.store.where("PosOrder", role, userId);
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).deepCopy();
            if (role.equals("SellerId")) {
                order.addProperty("MallName", Store.str(order, "BuyerName"));
            }
            String created = Store.str(order, "CreatedOn");
            String day = created == null || created.length() < 10 ? "" : created.substring(0, 10);
            if (!days.containsKey(day)) {
                days.put(day, new JsonArray());
            }
            days.get(day).add(order);
        }
        List<JsonObject> dates = new ArrayList<>();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject date = new JsonObject();
            date.addProperty("Date", day.getKey());
            date.add("PosOrderList", day.getValue());
            dates.add(date);
        }
        return Reply.page(dates, r);
    }

    /**
     * Shops with goods on sale, nearest to the posted Lat/Lng first, each with its goods; PosName filters by the
     * shop's name or owner, BrandId (a list) by the goods' brand.
     */
    private Reply posMallList(Request r) {
        String name = r.str("PosName");
        double lat = decimal(r.str("Lat"));
        double lng = decimal(r.str("Lng"));
        List<String> brands = new ArrayList<>();
        if (r.get("BrandId") != null && r.get("BrandId").isJsonArray()) {
            for (JsonElement brand : r.get("BrandId").getAsJsonArray()) {
                brands.add(brand.getAsString());
            }
        }
        List<JsonObject> malls = new ArrayList<>();
        for (JsonObject stored : server.store.all("PosMall")) {
            if (name != null && !name.isEmpty() && !contains(stored, "OrgName", name) && !contains(stored, "NickName", name)) {
                continue;
            }
            JsonArray retails = new JsonArray();
            for (JsonObject retail : server.store.where("PosRetail", "MallId", Store.str(stored, "MallId"))) {
                JsonObject product = retail.getAsJsonObject("Product");
                if (brands.isEmpty() || (product != null && brands.contains(Store.str(product, "BrandId")))) {
                    retails.add(retail);
                }
            }
            if (retails.size() == 0) {
                continue;
            }
            JsonObject mall = stored.deepCopy();
            mall.add("PosRetailList", retails);
            double dLat = decimal(Store.str(mall, "Lat")) - lat;
            double dLng = (decimal(Store.str(mall, "Lng")) - lng) * Math.cos(Math.toRadians(lat));
            mall.addProperty("Distance", Math.round(Math.sqrt(dLat * dLat + dLng * dLng) * 111195));
            malls.add(mall);
        }
        malls.sort((a, b) -> Double.compare(decimal(Store.str(a, "Distance")), decimal(Store.str(b, "Distance"))));
        return Reply.page(malls, r);
    }

    /** The place (kind "GeoPlace": City, District, DistrictId, ElongCityId, Lat, Lng) nearest to the posted Lat/Lng. */
    private Reply placeByCoord(Request r) {
        double lat = decimal(r.str("Lat"));
        double lng = decimal(r.str("Lng"));
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject place : server.store.all("GeoPlace")) {
            double dLat = decimal(Store.str(place, "Lat")) - lat;
            double dLng = decimal(Store.str(place, "Lng")) - lng;
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = place;
            }
        }
        if (nearest == null) {
            return Reply.fail(1, "无法获取所在区域");
        }
        JsonObject info = new JsonObject();
        info.addProperty("Status", "OK");
        info.addProperty("FormattedAddress", Store.str(nearest, "City") + Store.str(nearest, "District"));
        info.add("Address", nearest);
        return Reply.ok(info);
    }

    private static boolean contains(JsonObject record, String field, String part) {
        String value = Store.str(record, field);
        return value != null && value.contains(part);
    }

    /** A shop (of the posted PosUserId, else of the session user) and its goods on sale, paged. */
    private Reply userPosRetailList(Request r) {
        String owner = r.str("PosUserId") != null && !r.str("PosUserId").isEmpty() ? r.str("PosUserId") : r.userId();
        JsonObject mall = server.store.find("PosMall", "SysUserId", owner);
        JsonObject list = new JsonObject();
        List<JsonObject> retails = mall == null ? new ArrayList<JsonObject>() : server.store.where("PosRetail", "MallId", Store.str(mall, "MallId"));
        int size = number(r.str("pageSize"), 0);
        int from = size > 0 ? (Math.max(number(r.str("pageIndex"), 1), 1) - 1) * size : 0;
        JsonArray page = new JsonArray();
        for (int i = from; i < retails.size() && (size == 0 || i < from + size); i++) {
            page.add(retails.get(i));
        }
        if (mall != null) {
            list.add("PosMall", mall);
        }
        list.add("PosRetails", page);
        return Reply.ok(list).total(retails.size());
    }

    /** The session user's shop lists the posted goods ("retail": [{ProductId, Price, Stock, Unit, Currency, OrgId}]), each with its product. */
    private Reply createPosRetail(Request r) {
        String userId = r.userId();
        JsonObject mall = server.store.find("PosMall", "SysUserId", userId);
        if (mall == null) {
            return Reply.fail(1, "请先完善零售资料");
        }
        JsonElement retail = r.get("retail");
        if (retail == null || !retail.isJsonArray() || retail.getAsJsonArray().size() == 0) {
            return Reply.fail(1, "请选择商品");
        }
        JsonArray created = new JsonArray();
        for (JsonElement element : retail.getAsJsonArray()) {
            JsonObject values = element.getAsJsonObject().deepCopy();
            JsonObject product = server.store.find("Product", "ProductId", Store.str(values, "ProductId"));
            if (product == null) {
                throw new Reply.Failure(1, "商品不存在");
            }
            values.addProperty("MallId", Store.str(mall, "MallId"));
            values.addProperty("UserId", userId);
            values.add("Product", product.deepCopy());
            values.addProperty("CreatedOn", now());
            created.add(server.store.add("PosRetail", values));
            // what she published, kept for her publishing history
            server.store.add("PosRetailHistory", values.deepCopy());
        }
        return Reply.ok(created).msg("发布成功");
    }

    /** The goods the session user has published in her shop (kind "PosRetailHistory"), newest day first, each day with its goods; paged by days. */
    private Reply posRetailHistory(Request r) {
        String userId = r.userId();
        Map<String, JsonArray> days = new LinkedHashMap<>();
        List<JsonObject> published = server.store.where("PosRetailHistory", "UserId", userId);
        for (int i = published.size() - 1; i >= 0; i--) {
            String created = Store.str(published.get(i), "CreatedOn");
            String day = created == null || created.length() < 10 ? "" : created.substring(0, 10);
            days.computeIfAbsent(day, d -> new JsonArray()).add(published.get(i));
        }
        List<JsonObject> dates = new ArrayList<>();
        for (Map.Entry<String, JsonArray> day : days.entrySet()) {
            JsonObject date = new JsonObject();
            date.addProperty("Date", day.getKey());
            date.add("PosRetailList", day.getValue());
            dates.add(date);
        }
        return Reply.page(dates, r);
    }

    /**
     * The posted shop details (NickName, Address, Weixin, Lat, Lng, CityName, LinkName, LinkPhone, OrgId) become the session
     * user's shop, and the shop of his user record (PosMall, which GetUserInfo and Login answer) with its enterprise.
     */
    private Reply updatePosMall(Request r) {
        String userId = r.userId();
        JsonObject mall = server.store.find("PosMall", "SysUserId", userId);
        JsonObject values = r.params.deepCopy();
        values.addProperty("SysUserId", userId);
        if (mall == null) {
            mall = server.store.add("PosMall", values);
        } else {
            server.store.merge("PosMall", mall, values);
        }
        JsonObject user = server.store.byId("User", userId);
        if (user != null) {
            JsonObject shop = user.get("PosMall") != null && user.get("PosMall").isJsonObject() ? user.getAsJsonObject("PosMall") : new JsonObject();
            for (String key : new String[]{"OrgId", "LinkName", "LinkPhone", "Address"}) {
                if (r.str(key) != null) {
                    shop.addProperty(key, r.str(key));
                }
            }
            JsonObject ep = server.store.byId("Ep", Store.str(shop, "OrgId"));
            if (ep != null) {
                shop.addProperty("OrgName", Store.str(ep, "OrgName"));
            }
            user.add("PosMall", shop);
            // the shop header reads the user's own Weixin
            if (r.str("Weixin") != null) {
                user.addProperty("Weixin", r.str("Weixin"));
            }
        }
        return Reply.ok(mall).msg("修改成功");
    }

    // ---- publishing ----

    /** The session user's publications of the posted MessagesType (0: all) and OrgId ("0": all, empty: his own, not an enterprise's), newest first. */
    private Reply myCategoryList(Request r) {
        String userId = r.userId();
        String type = r.str("MessagesType");
        String orgId = r.str("OrgId");
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> mine = server.store.where("Category", "UserId", userId);
        // what the publish forms stored: CreateCategoryMessages (products, services, cooperations: types 1-3, car
        // resources: 4) and CreateCategoryHotelMessages (type 5)
        for (JsonObject message : server.store.where("CategoryMessage", "CreatedBy", userId)) {
            int messagesType = number(Store.str(message, "MessagesType"), -1);
            int kind = messagesType >= 0 && messagesType < 3 ? messagesType + 1
                    : messagesType == 3 && number(Store.str(message, "CategoryMoreClassSet"), -1) == 0 ? 4 : -1;
            if (kind > 0) {
                mine.add(myCategory(Store.str(message, "Id"), kind, message, "HeadImgsUrl", "CreatedOn"));
            }
        }
        for (JsonObject hotel : server.store.where("CategoryHotel", "UserId", userId)) {
            mine.add(myCategory(Store.str(hotel, "HotelId"), 5, hotel, "HeadImg", "CreateOn"));
        }
        // oldest first, so newest first below; pinned ones (TopOn) after the others, the one pinned last at the end
        mine.sort((a, b) -> String.valueOf(Store.str(a, "CreatedOn")).compareTo(String.valueOf(Store.str(b, "CreatedOn"))));
        mine.sort((a, b) -> (Store.str(a, "TopOn") == null ? "" : Store.str(a, "TopOn")).compareTo(Store.str(b, "TopOn") == null ? "" : Store.str(b, "TopOn")));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject category = mine.get(i);
            if ((type == null || type.isEmpty() || "0".equals(type) || type.equals(Store.str(category, "CategoryMessageType")))
                    && (orgId == null || "0".equals(orgId) || orgId.equals(Store.str(category, "OrgId") == null ? "" : Store.str(category, "OrgId")))) {
                found.add(category);
            }
        }
        return Reply.page(found, r);
    }

    /** A stored publication as a row of GetMyCategoryList. */
    private JsonObject myCategory(String id, int type, JsonObject record, String image, String createdOn) {
        JsonObject row = new JsonObject();
        row.addProperty("CategoryId", id);
        row.addProperty("CategoryMessageType", type);
        row.addProperty("Caption", Store.str(record, "Caption"));
        row.addProperty("ImgUrl", Store.str(record, image));
        row.addProperty("CreatedOn", Store.str(record, createdOn));
        row.addProperty("OrgId", Store.str(record, "OrgId"));
        row.addProperty("TopOn", Store.str(record, "TopOn"));
        JsonObject ep = server.store.byId("Ep", Store.str(record, "OrgId"));
        row.addProperty("OrgName", ep == null ? null : Store.str(ep, "OrgName"));
        return row;
    }

    /** Removes the session user's publications listed in DeleteCategoryMessagesInfos ({Id, OrgId, CategoryType}). */
    private Reply deleteCategories(Request r) {
        String userId = r.userId();
        JsonElement infos = r.get("DeleteCategoryMessagesInfos");
        int removed = 0;
        if (infos != null && infos.isJsonArray()) {
            for (JsonElement info : infos.getAsJsonArray()) {
                String id = Store.str(info.getAsJsonObject(), "Id");
                JsonObject category = server.store.byId("Category", id);
                if (category != null && userId.equals(Store.str(category, "UserId")) && server.store.remove("Category", category)) {
                    removed++;
                }
                // or one the publish forms stored
                JsonObject message = server.store.byId("CategoryMessage", id);
                if (message != null && userId.equals(Store.str(message, "CreatedBy")) && server.store.remove("CategoryMessage", message)) {
                    removed++;
                }
                JsonObject hotel = server.store.byId("CategoryHotel", id);
                if (hotel != null && userId.equals(Store.str(hotel, "UserId")) && server.store.remove("CategoryHotel", hotel)) {
                    removed++;
                }
            }
        }
        return removed == 0 ? Reply.fail(1, "发布信息不存在") : Reply.ok(removed).msg("删除成功");
    }

    /** Pins the session user's publications listed in TopCategoryMessagesInfos ({Id, OrgId, CategoryType}): GetMyCategoryList lists them first. */
    private Reply topCategory(Request r) {
        String userId = r.userId();
        JsonElement infos = r.get("TopCategoryMessagesInfos");
        String pinned = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        int found = 0;
        for (JsonElement info : infos != null && infos.isJsonArray() ? infos.getAsJsonArray() : new JsonArray()) {
            String id = Store.str(info.getAsJsonObject(), "Id");
            JsonObject[] records = {server.store.byId("Category", id), server.store.byId("CategoryMessage", id), server.store.byId("CategoryHotel", id)};
            String[] owners = {"UserId", "CreatedBy", "UserId"};
            for (int i = 0; i < records.length; i++) {
                if (records[i] != null && userId.equals(Store.str(records[i], owners[i]))) {
                    records[i].addProperty("TopOn", pinned);
                    found++;
                }
            }
        }
        return found == 0 ? Reply.fail(1, "发布信息不存在") : Reply.ok(found).msg("置顶成功");
    }

    /** Whether the session user manages an enterprise's gift shop (an EpUser of his with IsShopManager): the publish centre then shows the mall row. */
    // ---- publishing hotels (kind "CategoryHotel" of TravelActions' help hotels: HotelId = the published hotel's id) ----

    /** The id of the published hotel for that source hotel (ElongHotelId), or of a hotel of one's own by name and city; null when none. */
    private Reply checkHotelRelease(Request r) {
        String elongId = r.str("ElongHotelId");
        String city = null;
        JsonElement location = r.get("LocationInfo");
        if (location != null && location.isJsonObject()) {
            city = Store.str(location.getAsJsonObject(), "CityId");
        }
        for (JsonObject hotel : server.store.all("CategoryHotel")) {
            boolean same = elongId != null && !elongId.isEmpty() ? elongId.equals(Store.str(hotel, "ElongHotelId"))
                    : r.str("HotelName") != null && r.str("HotelName").equals(Store.str(hotel, "Caption")) && (city == null || city.equals(cityOf(hotel)));
            if (same) {
                return Reply.ok(Store.str(hotel, "HotelId"));
            }
        }
        return Reply.ok(com.google.gson.JsonNull.INSTANCE);
    }

    private static String cityOf(JsonObject hotel) {
        JsonElement location = hotel.get("locationInfo");
        return location != null && location.isJsonObject() ? Store.str(location.getAsJsonObject(), "CityId") : null;
    }

    /** A hotel of the hotel search (kind "Hotel", ?catHotelId= its HotelId) in the shape of a hotel to publish, with its room types. */
    private Reply hotelInfoById(Request r) {
        JsonObject hotel = server.store.byId("Hotel", r.str("catHotelId"));
        if (hotel == null) {
            return Reply.fail(1, "酒店不存在");
        }
        JsonObject detail = hotel.has("Detail") ? hotel.getAsJsonObject("Detail") : new JsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("HotelId", Store.str(hotel, "HotelId"));
        info.addProperty("CatHotelId", Store.str(hotel, "HotelId"));
        info.addProperty("Caption", Store.str(detail, "HotelName"));
        info.addProperty("Address", Store.str(detail, "Address"));
        info.addProperty("HeadImg", Store.str(detail, "ThumbNailUrl"));
        info.addProperty("Star", number(Store.str(detail, "StarRate"), 0));
        JsonElement position = detail.get("BaiduPosition");
        if (position != null && position.isJsonObject()) {
            info.add("Point", position);
        }
        JsonObject location = new JsonObject();
        location.addProperty("CityId", Store.str(hotel, "CityId"));
        info.add("locationInfo", location);
        JsonArray rooms = new JsonArray();
        JsonElement book = hotel.get("Book");
        if (book != null && book.isJsonObject() && book.getAsJsonObject().get("rooms") != null) {
            for (JsonElement room : book.getAsJsonObject().getAsJsonArray("rooms")) {
                JsonObject type = new JsonObject();
                type.addProperty("HotelRoomId", Store.str(room.getAsJsonObject(), "RoomId"));
                type.addProperty("RoomName", Store.str(room.getAsJsonObject(), "Name"));
                type.addProperty("LowPrice", decimal(Store.str(room.getAsJsonObject(), "LowRate")));
                rooms.add(type);
            }
        }
        info.add("RoomsInfo", rooms);
        return Reply.ok(info);
    }

    /** A published hotel (?hotelId=) as the publisher edits it: {HotelInfo, Remark}. */
    private Reply myCategoryHotelInfo(Request r) {
        JsonObject hotel = server.store.byId("CategoryHotel", r.str("hotelId") != null ? r.str("hotelId") : r.str("catHotelId"));
        if (hotel == null) {
            return Reply.fail(1, "酒店不存在");
        }
        JsonObject message = new JsonObject();
        message.add("HotelInfo", hotel);
        message.addProperty("Remark", Store.str(hotel, "Remark"));
        return Reply.ok(message);
    }

    /**
     * Publishes (or, with a published id in HotelInfo.CatHotelId, updates) the posted HotelInfo with its room types as
     * a help hotel: listed with its lowest room price and its point; answers its id.
     */
    private Reply publishHotel(Request r) {
        String userId = r.userId();
        JsonElement posted = r.get("HotelInfo");
        if (posted == null || !posted.isJsonObject()) {
            return Reply.fail(1, "请填写酒店信息");
        }
        JsonObject values = posted.getAsJsonObject().deepCopy();
        JsonObject hotel = server.store.byId("CategoryHotel", Store.str(values, "HotelId"));
        if (hotel == null && Store.str(values, "CatHotelId") != null) {
            hotel = server.store.byId("CategoryHotel", Store.str(values, "CatHotelId"));
        }
        double low = 0;
        JsonElement rooms = values.get("RoomsInfo");
        if (rooms != null && rooms.isJsonArray()) {
            for (JsonElement room : rooms.getAsJsonArray()) {
                double price = decimal(Store.str(room.getAsJsonObject(), "PriceNight"));
                if (price <= 0) {
                    price = decimal(Store.str(room.getAsJsonObject(), "LowPrice"));
                }
                if (price > 0 && (low == 0 || price < low)) {
                    low = price;
                }
            }
        }
        values.addProperty("LowPrice", low);
        values.addProperty("UserId", userId);
        values.addProperty("OrgId", r.str("OrgId"));
        values.addProperty("Remark", r.str("Remark"));
        JsonElement point = values.get("Point");
        if (point != null && point.isJsonObject()) {
            JsonObject listed = new JsonObject();
            listed.addProperty("lat", Store.str(point.getAsJsonObject(), "Lat") != null ? Store.str(point.getAsJsonObject(), "Lat") : Store.str(point.getAsJsonObject(), "lat"));
            listed.addProperty("lng", Store.str(point.getAsJsonObject(), "Lng") != null ? Store.str(point.getAsJsonObject(), "Lng") : Store.str(point.getAsJsonObject(), "lng"));
            values.add("point", listed);
        }
        if (hotel == null) {
            values.addProperty("ElongHotelId", Store.str(values, "HotelId"));
            String id = "chotel-" + UUID.randomUUID();
            values.addProperty("HotelId", id);
            values.addProperty("CatHotelId", id);
            values.addProperty("CreateOn", now());
            hotel = server.store.add("CategoryHotel", values);
        } else {
            values.remove("HotelId");
            values.remove("CatHotelId");
            server.store.merge("CategoryHotel", hotel, values);
        }
        return Reply.ok(Store.str(hotel, "HotelId")).msg("发布成功");
    }

    // ---- lottery ----

    /** Relevant = the lotteries the session user takes part in (LotteryUserSet), March = those of them still running (status 1). */
    private Reply lotteryStatus(Request r) {
        String userId = r.userId();
        int relevant = 0;
        int running = 0;
        for (JsonObject userSet : server.store.where("LotteryUserSet", "userId", userId)) {
            relevant++;
            JsonObject set = server.store.find("LotterySet", "Id", Store.str(userSet, "SetId"));
            JsonElement info = set == null ? null : set.get("Info");
            if (info != null && info.isJsonObject() && "1".equals(Store.str(info.getAsJsonObject(), "status"))) {
                running++;
            }
        }
        JsonObject status = new JsonObject();
        status.addProperty("UserId", userId);
        status.addProperty("Relevant", relevant);
        status.addProperty("March", running);
        return Reply.ok(status);
    }

    /** A lottery set (Info, Levels) with the users taking part in it (UsersSetInfo). */
    private Reply lotteryDetail(Request r) {
        JsonObject set = server.store.find("LotterySet", "Id", r.str("setId"));
        if (set == null) {
            return Reply.fail(1, "抽奖不存在");
        }
        JsonObject detail = new JsonObject();
        detail.add("Info", set.get("Info"));
        detail.add("Levels", set.get("Levels"));
        JsonArray users = new JsonArray();
        for (JsonObject userSet : server.store.where("LotteryUserSet", "SetId", Store.str(set, "Id"))) {
            users.add(userSet);
        }
        detail.add("UsersSetInfo", users);
        return Reply.ok(detail);
    }

    /**
     * Saves a company lottery (a new one when no Id is posted): its settings with its levels (lset) and users (uset)
     * as the set's levelSet / userSet, and its row in the enterprise's list (kind "OrgLotterySet"); answers the set.
     * Each level gets a levelSetId; its prize goods (Products: GoodId, Amount, ModelInfo) are kept as the
     * ProductInfoList the screens read, and a set with prize goods is a gift set whose prize points the enterprise
     * still has to pay (GetGiftPointStatus 0, TotalNeedPoint). A new set is the enterprise's next period.
     */
    private Reply saveLotterySet(Request r) {
        r.userId();
        JsonObject values = r.params.deepCopy();
        JsonElement levels = values.remove("lset");
        JsonElement users = values.remove("uset");
        if (levels != null && levels.isJsonArray()) {
            boolean gift = false;
            for (JsonElement element : levels.getAsJsonArray()) {
                JsonObject level = element.getAsJsonObject();
                if (Store.str(level, "levelSetId") == null) {
                    level.addProperty("levelSetId", "level-" + UUID.randomUUID());
                }
                JsonElement products = level.get("Products");
                if (products != null && products.isJsonArray() && products.getAsJsonArray().size() > 0) {
                    JsonArray prizes = new JsonArray();
                    for (JsonElement product : products.getAsJsonArray()) {
                        JsonObject prize = product.getAsJsonObject().deepCopy();
                        JsonObject good = server.store.byId("PointShopGood", Store.str(prize, "GoodId"));
                        prize.add("GoodInfo", good == null ? new JsonObject() : good.deepCopy());
                        prizes.add(prize);
                    }
                    level.add("ProductInfoList", prizes);
                    gift = true;
                }
            }
            values.add("levelSet", levels);
            values.addProperty("IsGiftSet", gift);
        }
        if (users != null) {
            values.add("userSet", users);
        }
        values.remove("orgId");
        values.addProperty("orgID", r.str("orgId"));
        String id = Store.str(values, "Id");
        JsonObject set = id == null ? null : server.store.find("LotterySet", "Id", id);
        if (set == null) {
            id = "lottery-" + UUID.randomUUID();
            values.addProperty("Id", id);
            values.addProperty("status", 0);
            values.addProperty("GetGiftPointStatus", 0);
            int sequence = server.store.where("OrgLotterySet", "orgID", r.str("orgId")).size() + 1;
            values.addProperty("Sequence", sequence);
            values.addProperty("SequenceString", "第" + sequence + "期");
            set = server.store.add("LotterySet", values);
        } else {
            server.store.merge("LotterySet", set, values);
        }
        set.addProperty("TotalNeedPoint", prizePoints(set));
        saveListRow(set);
        return Reply.ok(set).msg("保存成功");
    }

    /** The set's row in its enterprise's list (kind "OrgLotterySet"), made or brought up to date from the set. */
    private void saveListRow(JsonObject set) {
        JsonObject listed = new JsonObject();
        for (String field : new String[]{"Id", "orgID", "beginDate", "endDate", "chanceType", "salesUnit", "integral", "beginNum",
                "totalNum", "autoOpen", "openDate", "numOpentoUser", "status", "IntegralLimit", "IsGiftSet", "GetGiftPointStatus",
                "TotalNeedPoint", "TotalRefundPoint", "Sequence", "SequenceString", "isCreateLotteryNum", "realOpenDate"}) {
            if (set.get(field) != null) {
                listed.add(field, set.get(field));
            }
        }
        listed.addProperty("beginNumNumber", Store.str(set, "beginNum"));
        JsonElement users = set.get("userSet");
        listed.addProperty("userNum", users != null && users.isJsonArray() ? users.getAsJsonArray().size() : 0);
        JsonObject row = server.store.find("OrgLotterySet", "Id", Store.str(set, "Id"));
        if (row == null) {
            listed.addProperty("SysTemDate", now());
            server.store.add("OrgLotterySet", listed);
        } else {
            server.store.merge("OrgLotterySet", row, listed);
        }
    }

    /** The points the set's prize goods cost: each good's points (ModelInfo.Integral) times its amount times the level's winners. */
    private static long prizePoints(JsonObject set) {
        long points = 0;
        for (JsonObject level : levels(set)) {
            JsonElement prizes = level.get("ProductInfoList");
            if (prizes != null && prizes.isJsonArray()) {
                for (JsonElement prize : prizes.getAsJsonArray()) {
                    JsonElement model = prize.getAsJsonObject().get("ModelInfo");
                    long integral = model != null && model.isJsonObject() ? (long) decimal(Store.str(model.getAsJsonObject(), "Integral")) : 0;
                    points += integral * number(Store.str(prize.getAsJsonObject(), "Amount"), 1) * number(Store.str(level, "num"), 0);
                }
            }
        }
        return points;
    }

    /** The levels of a set as its admin screens keep them (levelSet). */
    private static List<JsonObject> levels(JsonObject set) {
        List<JsonObject> levels = new ArrayList<>();
        JsonElement levelSet = set.get("levelSet");
        if (levelSet != null && levelSet.isJsonArray()) {
            for (JsonElement level : levelSet.getAsJsonArray()) {
                levels.add(level.getAsJsonObject());
            }
        }
        return levels;
    }

    /**
     * Changes what may still change of a gift set whose prize points are paid (lSPartEditLotterySetInfo): its dates,
     * chances, numbers and opening, its users (uset) and its levels' kinds (levelSet: levelSetId, setType); its
     * levels and prizes stay.
     */
    private Reply partEditLotterySet(Request r) {
        r.userId();
        JsonObject set = server.store.find("LotterySet", "Id", r.str("Id"));
        if (set == null) {
            return Reply.fail(1, "抽奖不存在");
        }
        if (number(Store.str(set, "GetGiftPointStatus"), 0) != 1) {
            return Reply.fail(1, "请先支付活动奖品积分");
        }
        JsonObject values = new JsonObject();
        for (String field : new String[]{"IntegralLimit", "beginDate", "endDate", "chanceType", "salesUnit", "beginNum", "totalNum",
                "autoOpen", "openDate", "numOpentoUser"}) {
            if (r.get(field) != null) {
                values.add(field, r.get(field));
            }
        }
        if (r.get("uset") != null && r.get("uset").isJsonArray()) {
            values.add("userSet", r.get("uset"));
        }
        server.store.merge("LotterySet", set, values);
        JsonElement kinds = r.get("levelSet");
        if (kinds != null && kinds.isJsonArray()) {
            for (JsonElement kind : kinds.getAsJsonArray()) {
                JsonObject level = levelSet(set, Store.str(kind.getAsJsonObject(), "levelSetId"));
                if (level != null && kind.getAsJsonObject().get("setType") != null) {
                    level.add("setType", kind.getAsJsonObject().get("setType"));
                }
            }
        }
        saveListRow(set);
        return Reply.ok(set).msg("保存成功");
    }

    /** The enterprise's point account (its first EpAccount), which pays a set's prize points. */
    private JsonObject orgPointAccount(JsonObject set) {
        List<JsonObject> accounts = server.store.where("EpAccount", "OrgId", Store.str(set, "orgID"));
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /** Pays a gift set's prize points (?id=) from its enterprise's points: the set may then start (GetGiftPointStatus 1). */
    private Reply takeOffPrizePoints(Request r) {
        r.userId();
        JsonObject set = server.store.find("LotterySet", "Id", r.str("id"));
        if (set == null) {
            return Reply.fail(1, "抽奖不存在");
        }
        int state = number(Store.str(set, "GetGiftPointStatus"), 0);
        if (!"true".equals(Store.str(set, "IsGiftSet")) || (state != 0 && state != 2)) {
            return Reply.fail(1, "本期没有待支付的奖品积分");
        }
        long need = prizePoints(set);
        JsonObject account = orgPointAccount(set);
        if (account == null || decimal(Store.str(account, "Point")) < need) {
            return Reply.fail(1, "企业积分不足");
        }
        put(account, "Point", decimal(Store.str(account, "Point")) - need);
        set.addProperty("TotalNeedPoint", need);
        set.addProperty("GetGiftPointStatus", 1);
        saveListRow(set);
        return Reply.ok(need).msg("支付成功");
    }

    /** Cancels a gift set whose prize points were paid (?id=) and gives the points back to its enterprise (GetGiftPointStatus 99). */
    private Reply refundPrizePoints(Request r) {
        r.userId();
        JsonObject set = server.store.find("LotterySet", "Id", r.str("id"));
        if (set == null) {
            return Reply.fail(1, "抽奖不存在");
        }
        if (number(Store.str(set, "GetGiftPointStatus"), 0) != 1) {
            return Reply.fail(1, "本期没有可退还的积分");
        }
        long paid = (long) decimal(Store.str(set, "TotalNeedPoint"));
        JsonObject account = orgPointAccount(set);
        if (account == null) {
            return Reply.fail(1, "企业账户不存在");
        }
        put(account, "Point", decimal(Store.str(account, "Point")) + paid);
        set.addProperty("TotalRefundPoint", paid);
        set.addProperty("GetGiftPointStatus", 99);
        saveListRow(set);
        return Reply.ok(paid).msg("退还成功");
    }

    /**
     * Opens a draw (LotterySetOpenInfoById, Id): draws the winning numbers of the levels that have none yet, finds
     * the users who hold them (numbers drawn by the users, LotteryNum, or given in the set's userSet: userNums) and
     * records them: each level its realWinnerCount and winPercent, each of its users in userSet his userNums and userWinLevel, the
     * set (and its list row, its users' UserLottery rows) status 3; the user side's Info and Levels (OpenNums,
     * ResultUsers), and for each winner an unread "you won" note (UserUnReadLottery) for his home screen.
     */
    private Reply openLottery(Request r) {
        r.userId();
        JsonObject set = server.store.find("LotterySet", "Id", r.str("Id"));
        if (set == null) {
            return Reply.fail(1, "抽奖不存在");
        }
        if (number(Store.str(set, "status"), 0) == 3) {
            return Reply.fail(1, "本期已开奖");
        }
        String setId = Store.str(set, "Id");
        List<JsonObject> levels = levels(set);
        for (JsonObject level : levels) {
            if (level.get("lotteryNum") == null || !level.get("lotteryNum").isJsonArray()) {
                level.add("lotteryNum", winningNumbers(set, level));
            }
        }
        // every user's numbers in the set
        Map<String, List<String>> numbers = new LinkedHashMap<>();
        JsonArray userSet = set.get("userSet") != null && set.get("userSet").isJsonArray() ? set.getAsJsonArray("userSet") : new JsonArray();
        for (JsonElement element : userSet) {
            JsonObject user = element.getAsJsonObject();
            List<String> his = numbers.computeIfAbsent(Store.str(user, "userId"), u -> new ArrayList<>());
            his.addAll(strings(user.get("userNums")));
        }
        for (JsonObject drawn : server.store.where("LotteryNum", "SetId", setId)) {
            numbers.computeIfAbsent(Store.str(drawn, "UserId"), u -> new ArrayList<>()).add(String.valueOf((long) decimal(Store.str(drawn, "Number"))));
        }
        JsonArray userLevels = new JsonArray();
        Map<String, JsonArray> wins = new LinkedHashMap<>();
        for (int i = 0; i < levels.size(); i++) {
            JsonObject level = levels.get(i);
            List<String> winning = strings(level.get("lotteryNum"));
            JsonArray openNums = new JsonArray();
            for (String n : winning) {
                JsonObject open = new JsonObject();
                open.addProperty("ParentId", Store.str(level, "levelSetId"));
                open.addProperty("Num", n);
                openNums.add(open);
            }
            JsonArray resultUsers = new JsonArray();
            int winners = 0;
            for (Map.Entry<String, List<String>> user : numbers.entrySet()) {
                JsonArray won = new JsonArray();
                for (String n : user.getValue()) {
                    if (winning.contains(n)) {
                        won.add(Long.parseLong(n));
                    }
                }
                if (won.size() == 0) {
                    continue;
                }
                winners += won.size();
                JsonObject win = new JsonObject();
                win.addProperty("levelSetId", Store.str(level, "levelSetId"));
                win.addProperty("name", Store.str(level, "name"));
                win.add("setType", level.get("setType"));
                win.addProperty("winTotal", won.size());
                win.add("winNums", won);
                wins.computeIfAbsent(user.getKey(), u -> new JsonArray()).add(win);
                JsonObject result = new JsonObject();
                result.addProperty("Id", user.getKey());
                result.addProperty("Number", won.size());
                result.addProperty("LotteryNums", String.join(",", strings(won)));
                resultUsers.add(result);
            }
            level.addProperty("realWinnerCount", winners);
            // the share of the users' numbers that won this level
            int held = 0;
            for (List<String> his : numbers.values()) {
                held += his.size();
            }
            level.addProperty("winPercent", String.valueOf(held == 0 ? 0 : (double) winners / held));
            JsonObject userLevel = new JsonObject();
            userLevel.addProperty("Id", Store.str(level, "levelSetId"));
            userLevel.addProperty("SetId", setId);
            userLevel.addProperty("name", Store.str(level, "name"));
            userLevel.add("num", level.get("num"));
            userLevel.add("setType", level.get("setType"));
            userLevel.add("sort", level.get("sort"));
            JsonElement prizes = level.get("ProductInfoList");
            userLevel.addProperty("HasGift", prizes != null && prizes.isJsonArray() && prizes.getAsJsonArray().size() > 0);
            userLevel.add("GiftList", prizes != null && prizes.isJsonArray() ? prizes : new JsonArray());
            userLevel.add("OpenNums", openNums);
            userLevel.add("ResultUsers", resultUsers);
            userLevels.add(userLevel);
        }
        // each user of the set with his numbers and what he won
        for (Map.Entry<String, List<String>> user : numbers.entrySet()) {
            JsonObject entry = null;
            for (JsonElement element : userSet) {
                if (user.getKey().equals(Store.str(element.getAsJsonObject(), "userId"))) {
                    entry = element.getAsJsonObject();
                }
            }
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty("userId", user.getKey());
                entry.addProperty("num", String.valueOf(user.getValue().size()));
                userSet.add(entry);
            }
            JsonObject person = server.store.byId("User", user.getKey());
            if (entry.get("userinfo") == null && person != null) {
                JsonObject info = new JsonObject();
                info.addProperty("UserId", user.getKey());
                info.addProperty("FullName", Store.str(person, "FullName"));
                info.addProperty("MobilePhone", Store.str(person, "MobilePhone"));
                entry.add("userinfo", info);
            }
            JsonArray userNums = new JsonArray();
            for (String n : user.getValue()) {
                userNums.add(Long.parseLong(n));
            }
            entry.add("userNums", userNums);
            entry.add("userWinLevel", wins.containsKey(user.getKey()) ? wins.get(user.getKey()) : new JsonArray());
            entry.addProperty("isWinner", wins.containsKey(user.getKey()));
        }
        set.add("userSet", userSet);
        set.addProperty("isCreateLotteryNum", true);
        set.addProperty("status", 3);
        set.addProperty("realOpenDate", now());
        JsonObject info = set.get("Info") != null && set.get("Info").isJsonObject() ? set.getAsJsonObject("Info") : new JsonObject();
        if (!set.has("Info")) {
            for (String field : new String[]{"Id", "beginDate", "endDate", "chanceType", "salesUnit", "IntegralLimit", "beginNum",
                    "totalNum", "autoOpen", "openDate", "numOpentoUser", "Sequence", "SequenceString", "IsGiftSet"}) {
                if (set.get(field) != null) {
                    info.add(field, set.get(field));
                }
            }
            info.addProperty("orgId", Store.str(set, "orgID"));
            JsonObject ep = server.store.byId("Ep", Store.str(set, "orgID"));
            info.addProperty("orgName", ep == null ? null : Store.str(ep, "OrgName"));
            set.add("Info", info);
            set.add("Levels", userLevels);
        }
        info.addProperty("status", 3);
        info.addProperty("statusString", "已结束已开奖");
        info.addProperty("isOpen", true);
        info.addProperty("realOpenDate", now());
        saveListRow(set);
        for (JsonObject lottery : server.store.where("UserLottery", "Id", setId)) {
            lottery.addProperty("status", 3);
            lottery.addProperty("statusString", "已结束已开奖");
            lottery.addProperty("IsWin", wins.containsKey(Store.str(lottery, "userId")));
        }
        for (String winner : wins.keySet()) {
            JsonObject note = new JsonObject();
            note.addProperty("UserId", winner);
            note.addProperty("SetId", setId);
            note.add("Info", info.deepCopy());
            note.add("Levels", set.get("Levels").deepCopy());
            server.store.add("UserUnReadLottery", note);
        }
        return Reply.ok(setId).msg("开奖成功");
    }

    /** A level's winning numbers (its num) drawn at random from the set's range, leaving out those of its other levels. */
    private static JsonArray winningNumbers(JsonObject set, JsonObject level) {
        long begin = (long) decimal(Store.str(set, "beginNum"));
        long total = (long) decimal(Store.str(set, "totalNum"));
        List<String> taken = new ArrayList<>();
        for (JsonObject other : levels(set)) {
            if (other != level) {
                taken.addAll(strings(other.get("lotteryNum")));
            }
        }
        List<String> left = new ArrayList<>();
        for (long n = begin; n < begin + total; n++) {
            if (!taken.contains(String.valueOf(n))) {
                left.add(String.valueOf(n));
            }
        }
        java.util.Collections.shuffle(left);
        int count = Math.min(number(Store.str(level, "num"), 0), left.size());
        JsonArray drawn = new JsonArray();
        for (String n : left.subList(0, count)) {
            drawn.add(n);
        }
        return drawn;
    }

    /**
     * The users of a set (SearchLotteryUsersInfo: Id) as its userSet holds them: onlyWinner those who won (in the
     * level levelSetId when posted), q filters by name or phone; paged by page/pageSize.
     */
    private Reply lotteryUsers(Request r) {
        JsonObject set = server.store.find("LotterySet", "Id", r.str("Id"));
        if (set == null) {
            return Reply.fail(1, "抽奖不存在");
        }
        String level = r.str("levelSetId");
        String q = r.str("q");
        boolean onlyWinner = "true".equals(r.str("onlyWinner"));
        List<JsonObject> found = new ArrayList<>();
        JsonElement userSet = set.get("userSet");
        for (JsonElement element : userSet != null && userSet.isJsonArray() ? userSet.getAsJsonArray() : new JsonArray()) {
            JsonObject user = element.getAsJsonObject();
            boolean won = false;
            JsonElement winLevels = user.get("userWinLevel");
            for (JsonElement win : winLevels != null && winLevels.isJsonArray() ? winLevels.getAsJsonArray() : new JsonArray()) {
                won |= level == null || level.isEmpty() || level.equals(Store.str(win.getAsJsonObject(), "levelSetId"));
            }
            JsonElement info = user.get("userinfo");
            String name = info != null && info.isJsonObject() ? Store.str(info.getAsJsonObject(), "FullName") : null;
            String phone = info != null && info.isJsonObject() ? Store.str(info.getAsJsonObject(), "MobilePhone") : null;
            boolean named = q == null || q.isEmpty() || (name != null && name.contains(q)) || (phone != null && phone.contains(q));
            if ((won || !onlyWinner) && named) {
                found.add(user);
            }
        }
        int size = number(r.str("pageSize"), 0);
        int from = size > 0 ? Math.min((Math.max(number(r.str("page"), 1), 1) - 1) * size, found.size()) : 0;
        return Reply.list(size > 0 ? found.subList(from, Math.min(from + size, found.size())) : found, found.size());
    }

    /** The session user has seen that he won in the set (?id=): its note leaves his unread ones. */
    private Reply setLotteryRead(Request r) {
        String userId = r.userId();
        int read = 0;
        for (JsonObject note : server.store.where("UserUnReadLottery", "UserId", userId)) {
            JsonElement info = note.get("Info");
            String setId = info != null && info.isJsonObject() ? Store.str(info.getAsJsonObject(), "Id") : Store.str(note, "SetId");
            if (r.str("id") != null && r.str("id").equals(setId) && server.store.remove("UserUnReadLottery", note)) {
                read++;
            }
        }
        return Reply.ok(read);
    }

    /** The level's (its num) winning numbers drawn at random from the set's range, leaving out those of its other levels. */
    private Reply makeWinningNumbers(Request r) {
        r.userId();
        JsonObject set = server.store.find("LotterySet", "Id", r.str("ustLotterySetId"));
        JsonObject level = set == null ? null : levelSet(set, r.str("ustLotteryLevelSet"));
        if (level == null) {
            return Reply.fail(1, "奖项不存在");
        }
        return Reply.ok(winningNumbers(set, level));
    }

    private static JsonObject levelSet(JsonObject set, String levelSetId) {
        JsonElement levels = set.get("levelSet");
        if (levels != null && levels.isJsonArray()) {
            for (JsonElement level : levels.getAsJsonArray()) {
                if (levelSetId != null && levelSetId.equals(Store.str(level.getAsJsonObject(), "levelSetId"))) {
                    return level.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Keeps the winning numbers of each posted level (LotteryLevelNumSet: [{SetId, LevelId, num: [...]}]) and marks the set's numbers made. */
    private Reply saveWinningNumbers(Request r) {
        r.userId();
        JsonElement sets = r.get("LotteryLevelNumSet");
        int saved = 0;
        if (sets != null && sets.isJsonArray()) {
            for (JsonElement element : sets.getAsJsonArray()) {
                JsonObject numbers = element.getAsJsonObject();
                JsonObject set = server.store.find("LotterySet", "Id", Store.str(numbers, "SetId"));
                JsonObject level = set == null ? null : levelSet(set, Store.str(numbers, "LevelId"));
                if (level == null) {
                    return Reply.fail(1, "奖项不存在");
                }
                level.add("lotteryNum", numbers.get("num"));
                set.addProperty("isCreateLotteryNum", true);
                JsonObject row = server.store.find("OrgLotterySet", "Id", Store.str(set, "Id"));
                if (row != null) {
                    row.addProperty("isCreateLotteryNum", true);
                }
                saved++;
            }
        }
        return saved == 0 ? Reply.fail(1, "请先生成中奖号") : Reply.ok(saved).msg("保存成功");
    }

    /** Keeps the winning numbers typed for one level (saveLotteryNum: SetId, LevelId, num: [...]); the set's numbers are made once all are saved. */
    private Reply saveLevelNumbers(Request r) {
        r.userId();
        JsonObject set = server.store.find("LotterySet", "Id", r.str("SetId"));
        JsonObject level = set == null ? null : levelSet(set, r.str("LevelId"));
        if (level == null) {
            return Reply.fail(1, "奖项不存在");
        }
        if (r.get("num") == null || !r.get("num").isJsonArray() || r.get("num").getAsJsonArray().size() == 0) {
            return Reply.fail(1, "请输入中奖号码");
        }
        level.add("lotteryNum", r.get("num"));
        return Reply.ok(r.get("num")).msg("保存成功");
    }

    /** Deletes a lottery of the enterprise (?id=): the set and its row of the enterprise's list. */
    private Reply deleteLotterySet(Request r) {
        r.userId();
        JsonObject set = server.store.find("LotterySet", "Id", r.str("id"));
        JsonObject row = server.store.find("OrgLotterySet", "Id", r.str("id"));
        if (set == null && row == null) {
            return Reply.fail(1, "抽奖不存在");
        }
        if (set != null) {
            server.store.remove("LotterySet", set);
        }
        if (row != null) {
            server.store.remove("OrgLotterySet", row);
        }
        return Reply.ok(1).msg("删除成功");
    }

    /**
     * The lotteries a user takes part in (kind "UserLottery", ?userId= else the session user; orgId when posted) of the
     * posted type: 0 running, 1 drawn (results), 2 those he has numbers in, 3 those he won.
     */
    private Reply userLotteries(Request r) {
        String userId = r.str("userId") == null || r.str("userId").isEmpty() ? r.userId() : r.str("userId");
        String orgId = r.str("orgId");
        int type = number(r.str("type"), 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject lottery : server.store.where("UserLottery", "userId", userId)) {
            if (orgId != null && !orgId.isEmpty() && !orgId.equals(Store.str(lottery, "orgId"))) {
                continue;
            }
            int status = number(Store.str(lottery, "status"), 0);
            boolean wanted = type == 0 ? status == 1 : type == 1 ? status == 3
                    : type == 2 ? "true".equals(Store.str(lottery, "IsGetNumbers")) : "true".equals(Store.str(lottery, "IsWin"));
            if (wanted) {
                found.add(lottery);
            }
        }
        return Reply.page(found, r);
    }

    /** One lottery (?setId=) as a user (?userId=) sees it: Info, Levels and his own chances and numbers (UserSetInfo). */
    private Reply userLotteryDetail(Request r) {
        JsonObject set = server.store.find("LotterySet", "Id", r.str("setId"));
        if (set == null) {
            return Reply.fail(1, "抽奖不存在");
        }
        String userId = r.str("userId") == null || r.str("userId").isEmpty() ? r.userId() : r.str("userId");
        JsonObject detail = new JsonObject();
        detail.add("Info", set.get("Info"));
        detail.add("Levels", set.get("Levels"));
        for (JsonObject userSet : server.store.where("LotteryUserSet", "SetId", Store.str(set, "Id"))) {
            if (userId.equals(Store.str(userSet, "userId"))) {
                detail.add("UserSetInfo", userSet);
            }
        }
        return Reply.ok(detail);
    }

    private Reply drawLotteryNumbers(Request r) {
        String setId = r.str("setId");
        String userId = r.str("userIds") == null || r.str("userIds").isEmpty() ? r.userId() : r.str("userIds");
        JsonObject set = server.store.find("LotterySet", "Id", setId);
        if (set == null) {
            return Reply.fail(1, "抽奖不存在");
        }
        JsonObject chance = null;
        for (JsonObject userSet : server.store.where("LotteryUserSet", "SetId", setId)) {
            if (userId.equals(Store.str(userSet, "userId"))) {
                chance = userSet;
            }
        }
        int left = chance == null ? 0 : number(Store.str(chance, "num"), 0);
        if (left <= 0) {
            return Reply.fail(1, "本期没有抽奖机会");
        }
        JsonArray numbers = drawNumbers(set, userId, left);
        chance.addProperty("num", 0);
        chance.addProperty("HasNums", true);
        return Reply.ok(numbers);
    }

    /**
     * Draws that many numbers for the user in the set, the next ones not drawn before (kind "LotteryNum"), and marks his
     * UserLottery of the set as holding numbers; answers them.
     */
    private JsonArray drawNumbers(JsonObject set, String userId, int count) {
        String setId = Store.str(set, "Id");
        long next = (long) decimal(Store.str(set, "BeginNum"));
        for (JsonObject drawn : server.store.where("LotteryNum", "SetId", setId)) {
            next = Math.max(next, (long) decimal(Store.str(drawn, "Number")) + 1);
        }
        JsonArray numbers = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject drawn = new JsonObject();
            drawn.addProperty("SetId", setId);
            drawn.addProperty("UserId", userId);
            drawn.addProperty("Number", next + i);
            server.store.add("LotteryNum", drawn);
            numbers.add(next + i);
        }
        // his lottery (kind "UserLottery") now lists under 我的号码 (userLotteries' type 2)
        for (JsonObject lottery : server.store.where("UserLottery", "Id", setId)) {
            if (userId.equals(Store.str(lottery, "userId"))) {
                lottery.addProperty("IsGetNumbers", true);
                lottery.addProperty("UserNumbers", number(Store.str(lottery, "UserNumbers"), 0) + count);
            }
        }
        return numbers;
    }

    /**
     * Buys chances of a points lottery and draws their numbers (BuyMylotteryNum: userId, setId, num): num times the
     * set's salesUnit points are taken from the user's points the set allows (IntegralLimit 0: his points of the
     * set's enterprise, 1: his own points, 2: the enterprise's first, then his own); answers the numbers drawn.
     */
    private Reply buyLotteryNumbers(Request r) {
        String userId = r.str("userId") == null || r.str("userId").isEmpty() ? r.userId() : r.str("userId");
        JsonObject set = server.store.find("LotterySet", "Id", r.str("setId"));
        if (set == null) {
            return Reply.fail(1, "抽奖不存在");
        }
        JsonObject info = set.get("Info") != null && set.get("Info").isJsonObject() ? set.getAsJsonObject("Info") : set;
        if (number(Store.str(info, "status"), 0) != 1) {
            return Reply.fail(1, "本期抽奖不在进行中");
        }
        int num = number(r.str("num"), 0);
        if (num <= 0) {
            return Reply.fail(1, "请输入抽奖次数");
        }
        long cost = num * (long) decimal(Store.str(info, "salesUnit"));
        int limit = number(Store.str(info, "IntegralLimit"), 1);
        JsonObject account = server.store.find("UserAccount", "UserId", userId);
        JsonObject biz = bizAccount(userId, Store.str(info, "orgId"));
        double merchant = limit != 1 && biz != null ? decimal(Store.str(biz, "Point")) : 0;
        double own = limit != 0 && account != null ? decimal(Store.str(account, "Point")) : 0;
        if (merchant + own < cost) {
            return Reply.fail(1, "积分不足");
        }
        double fromMerchant = Math.min(merchant, cost);
        if (fromMerchant > 0) {
            put(biz, "Point", merchant - fromMerchant);
        }
        if (cost > fromMerchant) {
            put(account, "Point", own - (cost - fromMerchant));
        }
        JsonArray numbers = drawNumbers(set, userId, num);
        for (JsonObject userSet : server.store.where("LotteryUserSet", "SetId", Store.str(set, "Id"))) {
            if (userId.equals(Store.str(userSet, "userId"))) {
                userSet.addProperty("HasNums", true);
            }
        }
        return Reply.ok(numbers).msg("抽奖成功");
    }

    // ---- helpers ----

    private static boolean matches(JsonObject record, Request r, String field) {
        return matches(record, r, field, field);
    }

    /** A posted filter value (skipped when absent or empty) must equal the record's field. */
    private static boolean matches(JsonObject record, Request r, String field, String param) {
        String wanted = r.str(param);
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        return wanted.equalsIgnoreCase(Store.str(record, field));
    }

    /** OrgId "0" (or none): every shop; else that shop's orders. */
    private static boolean orgMatches(JsonObject order, String orgId) {
        return orgId == null || orgId.isEmpty() || "0".equals(orgId) || orgId.equals(Store.str(order, "OrgID"));
    }

    /** The ids posted under the name (a value, a comma list or a JSON array) or as an array body. */
    private static List<String> ids(Request r, String name) {
        List<String> ids = new ArrayList<>();
        JsonElement value = r.get(name);
        if (value == null) {
            value = r.get("Id");
        }
        if (value == null && r.body != null && r.body.isJsonArray()) {
            value = r.body;
        }
        if (value != null && value.isJsonArray()) {
            for (JsonElement id : value.getAsJsonArray()) {
                ids.add(id.isJsonObject() ? Store.str(id.getAsJsonObject(), name) : id.getAsString());
            }
        } else if (value != null && value.isJsonPrimitive()) {
            for (String id : value.getAsString().split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static JsonArray single(JsonObject params) {
        JsonArray array = new JsonArray();
        array.add(params);
        return array;
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static double decimal(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
