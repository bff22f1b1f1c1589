package com.rensarel.smarttradetwo.activity.businessandmap;

public class ActivityDataTotal {
}
