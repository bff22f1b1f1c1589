/*
 * Holds the logins of the field sales tests and a helper that logs one of them in and returns the
 * main screen once its first page requests have finished.
 */
package com.rensarel.smarttradetwo.fieldsales;

import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;

/**
 * The users of the field sales tests (field-sales.json: 13800000021 周晓, a salesman of ep-1; 13800000022 吴刚, its sales
 * director with the merchant-map and roll-call purviews; both password 123456) and how a test opens the main screen.
 */
class FieldSalesApp {
    static final String SALESMAN = "13800000021";
    static final String DIRECTOR = "13800000022";
    static final String PASSWORD = "123456";

    /** Logs the user in and opens the main screen, with its pages' first requests answered. */
    static ActivityMain main(String phone) {
        ActivityMain main = App.main(phone, PASSWORD);
        // The pause lets the pages start their first requests, so callsEnded has them to wait for.
        Idle.forMillis(500);
        Idle.callsEnded();
        return main;
    }
}
