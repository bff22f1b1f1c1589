package com.rensarel.smarttradetwo.utils.base_adapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends android.widget.BaseAdapter {

	/**
	 * 判断 某个list 是否为空
	 * 
	 * @param list
	 * @return
	 */
	public boolean isEmpty(List list) {
		// A null list and a list of size 0 both count as empty, so callers need no separate null
		// check.
		if (null != list && list.size() > 0) {
			return false;
		} else {
			return true;
		}
	}


	/**
	 * 得到 一个 List 集合，此方法可以防止 List 对象 为 null 时，无法调用 add 添加元素到集合中。
	 * 
	 * @param list
	 * @param <T>
	 * @return
	 */
	public <T> List<T> getBeans(List<T> list) {
		// A null argument gets a fresh list; a non-null one is returned as is, not copied.
		return list == null ? new ArrayList<T>() : list;
	}
}
