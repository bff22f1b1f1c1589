package com.rensarel.smarttradetwo.d;

import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.After;
import org.junit.Before;

/**
 * What the part D test classes share: each test starts with user-1 (core.json: 13800000001 张伟, admin of ep-1,
 * password 123456) logged in on the main screen, whose pages' first requests are answered.
 */
public abstract class DApp extends ServerCase {
    static final String PASSWORD = "123456";
    protected ActivityMain main;

    @Before
    public void openMain() {
        main = App.main("13800000001", PASSWORD);
        Idle.forMillis(300);
        Idle.callsEnded();
    }

    /**
     * Lets the replies still on their way reach the screens that asked for them: the main looper outlives a test, so
     * a reply landing during the next test's login would run there against a user not yet stored.
     */
    @After
    public void settle() {
        Idle.forMillis(300);
        Idle.callsEnded();
    }
}
