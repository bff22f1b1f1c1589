/*
 * A HostnameVerifier that hands every check to the platform default verifier from
 * HttpsURLConnection, so it accepts exactly the host names that default accepts.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NullHostNameVerifier implements HostnameVerifier {  

    @Override  
    public boolean verify(String hostname, SSLSession session) { 
        // delegate to the platform's standard host name check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);  
    }  

}
