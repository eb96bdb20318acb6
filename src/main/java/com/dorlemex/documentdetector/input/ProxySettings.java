/*
 * Carries an HTTP proxy's address, optional credentials and two certificate resource ids, all
 * fixed by the constructor. The has-methods turn raw values into decisions: credentials count only
 * as a pair, and a certificate counts only when its id is nonzero.
 */
package com.dorlemex.documentdetector.input;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An HTTP proxy for the SDK's requests. The certificates are raw resource ids, 0 for none.
 */
public class ProxySettings implements Serializable {
    @SerializedName("hostname") private final String hostname;
    @SerializedName("port") private final int port;
    @SerializedName("user") private final String user;
    @SerializedName("password") private final String password;
    @SerializedName("proxyCertificate") private final int proxyCertificate;
    @SerializedName("mTLSCertificate") private final int mTLSCertificate;
    @SerializedName("mTLSPassword") private final String mTLSPassword;

    public ProxySettings(final String hostname, final int port, final String user, final String password,
                         final int proxyCertificate, final int mTLSCertificate, final String mTLSPassword) {
        this.hostname = hostname;
        this.port = port;
        this.user = user;
        this.password = password;
        this.proxyCertificate = proxyCertificate;
        this.mTLSCertificate = mTLSCertificate;
        this.mTLSPassword = mTLSPassword;
    }

    public String getHostname() {
        return this.hostname;
    }

    public int getPort() {
        return this.port;
    }

    public String getUser() {
        return this.user;
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Only a non-null pair counts: a user with a null password gives false, and so does a password
     * with a null user.
     */
    public boolean hasAuthentication() {
        return this.user != null && this.password != null;
    }

    /**
     * 0 serves as the no-certificate value because Android never assigns 0 as a resource id. Any
     * other value is taken as a raw resource id.
     */
    public boolean hasProxyCertificate() {
        return this.proxyCertificate != 0;
    }

    public boolean hasMTLSCertificate() {
        return this.mTLSCertificate != 0;
    }

    public int getProxyCertificate() {
        return this.proxyCertificate;
    }

    public int getMTLSCertificate() {
        return this.mTLSCertificate;
    }

    /**
     * Kept beside mTLSCertificate and returned as given, null included.
     */
    public String getMTLSPassword() {
        return this.mTLSPassword;
    }
}
