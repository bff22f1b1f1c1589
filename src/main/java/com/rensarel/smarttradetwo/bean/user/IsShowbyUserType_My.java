/*
 * Builds fixed menu tables that pair Android drawable resource ids from R.mipmap with string
 * resource ids from R.string. The constructor calls setDatas, which packs each icon and label into
 * a two-element int array. It appends each array to one of seven ArrayLists grouped by section:
 * approval, push, order, publish, store, company and user. The getters return the live lists, so a
 * caller that adds, removes or reorders entries changes what this instance holds. Every list is
 * filled in full on each construction.
 */
package com.rensarel.smarttradetwo.bean.user;

import com.rensarel.smarttradetwo.R;

import java.util.ArrayList;

public class IsShowbyUserType_My {
    /**
     * Each ima_ field holds a drawable resource id, and the tv_ field after it holds the matching
     * string resource id. The values come from the generated R class, so changing an icon or label
     * means changing the resource reference here.
     */
    private int ima_approval_wait = R.mipmap.img_my_approval_wait;
    private int tv_approval_wait = R.string.approval_wait;
    private int ima_approval_underway = R.mipmap.img_my_approval_underway;
    private int tv_approval_underway = R.string.approval_underway;
    private int ima_approval_history = R.mipmap.img_my_approval_history;
    private int tv_approval_history = R.string.approval_history;
    private int ima_push_send = R.mipmap.img_my_push_send;
    private int tv_push_send = R.string.push_send;
    private int ima_push_received = R.mipmap.img_my_push_received;
    private int tv_push_received = R.string.push_received;
    private int ima_push_set = R.mipmap.img_my_push_set;
    private int tv_push_set = R.string.set_company_push;
    private int ima_order_plane = R.mipmap.img_my_order_plane;
    private int tv_order_plane = R.string.plane_order;
    private int ima_order_hotel = R.mipmap.img_my_order_hotel;
    private int tv_order_hotel = R.string.hotel_order;
    private int ima_order_help = R.mipmap.img_my_order_help;
    private int tv_order_help = R.string.help_order;
    private int ima_order_gift = R.mipmap.img_my_order_gift;
    private int tv_order_gift = R.string.gift_order;
    private int ima_publish_new = R.mipmap.img_my_publish_new;
    private int tv_publish_new = R.string.publish_new;
    private int ima_publish_finished = R.mipmap.img_my_publish_finished;
    private int tv_publish_finished = R.string.publish_finished;
    private int ima_store_salesman = R.mipmap.img_my_store_salesman;
    private int tv_store_salesman = R.string.sales_management;
    private int ima_store_manage = R.mipmap.img_my_store_manage;
    private int tv_store_manage = R.string.store_manage;
    private int ima_store_report = R.mipmap.img_my_store_report;
    private int tv_store_report = R.string.report_template_management;
    private int ima_store_count = R.mipmap.img_my_store_count;
    private int tv_store_count = R.string.data_statistics;
    private int ima_company_card = R.mipmap.img_my_company_card;
    private int tv_company_card = R.string.company_card_title_str;
    private int ima_company_call = R.mipmap.img_my_company_call;
    private int tv_company_call = R.string.set_sign;
    private int ima_company_count = R.mipmap.img_my_company_count;
    private int tv_company_count = R.string.sign_count;
    private int ima_company_purview = R.mipmap.img_my_company_purview;
    private int tv_company_purview = R.string.permissions_manage;
    private int ima_user_travel = R.mipmap.img_my_user_travel;
    private int tv_user_travel = R.string.travel_policy;
    private int ima_user_sign = R.mipmap.img_my_user_sign;
    private int tv_user_sign = R.string.sign_history;
    /**
     * This entry uses the img_my_company_location drawable, so the location history row shares
     * that icon resource.
     */
    private int ima_user_location = R.mipmap.img_my_company_location;
    private int tv_user_location = R.string.location_history;
    private int ima_user_visit = R.mipmap.img_my_user_visit;
    private int tv_user_visit = R.string.store_visit_count;
    private int ima_tv_user_received = R.mipmap.img_my_user_received;
    private int tv_tv_user_received = R.string.received_gift;
    private int ima_user_mine = R.mipmap.img_my_user_mine;
    private int tv_user_mine = R.string.my_profile;
    private int ima_user_join = R.mipmap.img_my_user_join;
    private int tv_user_join = R.string.join_company;
    private int ima_user_register = R.mipmap.img_my_user_register;
    private int tv_user_register = R.string.register_company;
    private int ima_user_sms = R.mipmap.img_my_user_sms;
    private int tv_user_sms = R.string.message_exchange_code;

    /**
     * The section lists are package-private and start empty, and setDatas fills them. Each element
     * is an int[] of length two, with the drawable id at index 0 and the string id at index 1.
     */
    ArrayList<int[]> approval = new ArrayList<int[]>();
    ArrayList<int[]> push = new ArrayList<int[]>();
    ArrayList<int[]> order = new ArrayList<int[]>();
    ArrayList<int[]> publish = new ArrayList<int[]>();
    ArrayList<int[]> store = new ArrayList<int[]>();
    ArrayList<int[]> company = new ArrayList<int[]>();
    ArrayList<int[]> user = new ArrayList<int[]>();


    /**
     * Field initializers run before this body, so every ima_ and tv_ id is already assigned when
     * setDatas reads them. A second call to setDatas on the same instance would append every entry
     * again and duplicate the rows.
     */
    public IsShowbyUserType_My() {
        setDatas();
    }

    /**
     * Returns the live list, not a copy. After construction it holds three entries, in the order
     * wait, underway, history.
     */
    public ArrayList<int[]> getApproval() {
        return approval;
    }

    public ArrayList<int[]> getPush() {
        return push;
    }

    public ArrayList<int[]> getOrder() {
        return order;
    }

    public ArrayList<int[]> getPublish() {
        return publish;
    }

    public ArrayList<int[]> getStore() {
        return store;
    }

    public ArrayList<int[]> getCompany() {
        return company;
    }

    public ArrayList<int[]> getUser() {
        return user;
    }

    /**
     * The order of the add calls sets the index order in each list. For example, order receives
     * plane, hotel, help and gift, so order.get(0) is {ima_order_plane, tv_order_plane}. The sizes
     * come out as approval 3, push 3, order 4, publish 2, store 4, company 4 and user 9, which
     * makes 29 pairs in all.
     */
    void setDatas() {
        // Each array copies the int values of the fields at call time, so the arrays already added
        // do not track the fields afterward.
        int[] l1 = {ima_approval_wait, tv_approval_wait};
        int[] l2 = {ima_approval_underway, tv_approval_underway};
        int[] l3 = {ima_approval_history, tv_approval_history};
        approval.add(l1);
        approval.add(l2);
        approval.add(l3);
        int[] p1 = {ima_push_send, tv_push_send};
        int[] p2 = {ima_push_received, tv_push_received};
        int[] p3 = {ima_push_set, tv_push_set};
        push.add(p1);
        push.add(p2);
        push.add(p3);
        int[] o1 = {ima_order_plane, tv_order_plane};
        int[] o2 = {ima_order_hotel, tv_order_hotel};
        int[] o3 = {ima_order_help, tv_order_help};
        int[] o4 = {ima_order_gift, tv_order_gift};
        order.add(o1);
        order.add(o2);
        order.add(o3);
        order.add(o4);
        int[] pu1 = {ima_publish_new, tv_publish_new};
        int[] pu2 = {ima_publish_finished, tv_publish_finished};
        publish.add(pu1);
        publish.add(pu2);
        int[] s1 = {ima_store_salesman, tv_store_salesman};
        int[] s2 = {ima_store_manage, tv_store_manage};
        int[] s3 = {ima_store_report, tv_store_report};
        int[] s4 = {ima_store_count, tv_store_count};
        store.add(s1);
        store.add(s2);
        store.add(s3);
        store.add(s4);
        int[] c1 = {ima_company_card, tv_company_card};
        int[] c2 = {ima_company_call, tv_company_call};
        int[] c3 = {ima_company_count, tv_company_count};
        int[] c4 = {ima_company_purview, tv_company_purview};
        company.add(c1);
        company.add(c2);
        company.add(c3);
        company.add(c4);
        // The user section is the longest, with nine pairs appended u1 through u9 in sequence, so
        // user.get(8) is the message exchange code entry.
        int[] u1 = {ima_user_travel, tv_user_travel};
        int[] u2 = {ima_user_sign, tv_user_sign};
        int[] u3 = {ima_user_location, tv_user_location};
        int[] u4 = {ima_user_visit, tv_user_visit};
        int[] u5 = {ima_tv_user_received, tv_tv_user_received};
        int[] u6 = {ima_user_mine, tv_user_mine};
        int[] u7 = {ima_user_join, tv_user_join};
        int[] u8 = {ima_user_register, tv_user_register};
        int[] u9 = {ima_user_sms, tv_user_sms};
        user.add(u1);
        user.add(u2);
        user.add(u3);
        user.add(u4);
        user.add(u5);
        user.add(u6);
        user.add(u7);
        user.add(u8);
        user.add(u9);
    }
}
