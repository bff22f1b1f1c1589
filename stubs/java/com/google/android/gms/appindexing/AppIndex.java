// Stands in for com.google.android.gms.appindexing.AppIndex of Google Play services app indexing
// (not served here): only the API token that a GoogleApiClient is built with.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");

    private AppIndex() {
    }
}
