/*
 * An organisation row that records one boolean for each requested operation id, in order.
 */
package com.rensarel.smarttradetwo.utils.purview;

import java.util.List;

/**
 * 带多个权限结果的组织，第 pos 个结果对应第 pos 个权限
 */
public interface PurviewExtraMulti {
    void setPurview(int pos, boolean hasPurview);

    List<Boolean> getPurviewList();
}
