package com.rensarel.smarttradetwo.bean.user;

import java.io.Serializable;

/**
 * 会员成长规则中的一个等级（MemberRule.LevelList 的一项）
 */
public class GradeLevle implements Serializable {
}
