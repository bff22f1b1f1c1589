package com.hyphenate.easeui.utils;

/**
 * 沉浸式状态栏，与 com.rensarel.smarttradetwo.utils.ImmersionStatus 同一个
 */
public class ImmersionStatus extends com.rensarel.smarttradetwo.utils.ImmersionStatus {
}
