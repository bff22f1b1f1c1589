/*
 * Each operation field starts as its own fresh no-permission Purview, with hasPurview false and an
 * empty ranges list. Reads never see null, and changing one field does not affect another.
 */
package com.rensarel.smarttradetwo.utils.purview;

import com.rensarel.smarttradetwo.bean.team.Purview;

/**
 * 一个功能模块的各项操作权限，没有配置的操作为无权限
 */
public class PurviewSingle {
    public Purview view = PurviewUtil.noPurview();
    public Purview edit = PurviewUtil.noPurview();
    public Purview disable = PurviewUtil.noPurview();
    public Purview approval = PurviewUtil.noPurview();
    public Purview relationEp = PurviewUtil.noPurview();
    public Purview use = PurviewUtil.noPurview();
    public Purview editService = PurviewUtil.noPurview();
    public Purview editPublisher = PurviewUtil.noPurview();
}
