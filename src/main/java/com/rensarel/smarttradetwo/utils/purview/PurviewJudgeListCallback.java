/*
 * Called once with the same list after each row has been marked.
 */
package com.rensarel.smarttradetwo.utils.purview;

import java.util.List;

/**
 * 按权限标好的组织列表
 */
public interface PurviewJudgeListCallback<T> {
    void onGetList(List<T> list);
}
