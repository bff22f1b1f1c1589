/*
 * Gives the shop tests a signed-in main screen. It launches the app, waits until the application's
 * config set is non-null, and only then signs in, so no sign-in starts before the config set
 * exists.
 */
package com.rensarel.smarttradetwo.shop;

import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;

/**
 * How the shop tests open the main screen: as the app starts from its launcher, with its config set loaded.
 */
class ShopApp {

    /**
     * Starts the app as its launcher does (ActivityStart loads the ConfigSet the screens read), logs the seed user
     * 13800000001 in and opens the main screen, whose pages then load.
     */
    static ActivityMain main() {
        return main("13800000001", "123456");
    }

    /** The same for another user of the server's data. */
    static ActivityMain main(String phone, String password) {
        App.launch();
        Idle.until("the config set", () -> BaseApplication.getInstance().getmConfigSet() != null);
        return App.main(phone, password);
    }
}
