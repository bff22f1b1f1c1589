/*
 * Chat user whose username is lower-cased before EaseUser's constructor receives it.
 */
package com.rensarel.hx.db.Ease.bo;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * 机器人
 */
public class RobotUser extends EaseUser {
	public RobotUser(String username){
		super(username.toLowerCase());
	}
}
