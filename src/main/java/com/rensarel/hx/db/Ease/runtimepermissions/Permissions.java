/*
 * Package-private enum with three states: GRANTED, DENIED, NOT_FOUND.
 */
package com.rensarel.hx.db.Ease.runtimepermissions;

enum Permissions {GRANTED, DENIED,NOT_FOUND}
