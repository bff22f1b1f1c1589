package com.rensarel.smarttradetwo.activity.businessandmapnew;

public class ActivityShManage {
}
