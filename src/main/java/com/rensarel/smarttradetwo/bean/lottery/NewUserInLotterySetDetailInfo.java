/*
 * Bundles, for one user in one lottery setup, the user's entry, the setup itself and the setup's
 * list of level settings. All three are held by reference and returned exactly as stored, with no
 * computation.
 */
package com.rensarel.smarttradetwo.bean.lottery;

import java.io.Serializable;
import java.util.List;

public class NewUserInLotterySetDetailInfo implements Serializable {

    private NewLotteryUserSetInfo UserSetInfo;
    private NewLotterySetInfo Info;
    /**
     * Levels is null until set, and the getter hands out the stored list itself rather than a
     * copy.
     */
    private List<NewLotteryLevelSet> Levels;

    public NewLotteryUserSetInfo getUserSetInfo() {
        return UserSetInfo;
    }

    public void setUserSetInfo(NewLotteryUserSetInfo userSetInfo) {
        UserSetInfo = userSetInfo;
    }

    public NewLotterySetInfo getInfo() {
        return Info;
    }

    public void setInfo(NewLotterySetInfo info) {
        Info = info;
    }

    public List<NewLotteryLevelSet> getLevels() {
        return Levels;
    }

    public void setLevels(List<NewLotteryLevelSet> levels) {
        Levels = levels;
    }


}
