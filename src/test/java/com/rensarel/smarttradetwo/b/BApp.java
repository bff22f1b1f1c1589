package com.rensarel.smarttradetwo.b;

import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;

/**
 * The users of the part B tests (part-b.json: 13800000021 周晓, a salesman of ep-1; 13800000022 吴刚, its sales
 * director with the merchant-map and roll-call purviews; both password 123456) and how a test opens the main screen.
 */
class BApp {
    static final String SALESMAN = "13800000021";
    static final String DIRECTOR = "13800000022";
    static final String PASSWORD = "123456";

    /** Logs the user in and opens the main screen, with its pages' first requests answered. */
    static ActivityMain main(String phone) {
        ActivityMain main = App.main(phone, PASSWORD);
        Idle.forMillis(500);
        Idle.callsEnded();
        return main;
    }
}
