/*
 * Holds the fields of a license as a serializable bean with chained setters. validateSelf prints
 * every field to standard error and accepts the license only when client, project, product and
 * tier are all set. mac, hostId and the deprecated demo flag are optional.
 */
package com.seldavex.pdf.pg.license;

import java.io.Serializable;

public class LicenseInfo implements Serializable {

    private static final long serialVersionUID = -2776312994201090396L;

    private String client;
    private String project;
    private String product;

    private String mac;

    private String hostId;

    private String tier;

    @Deprecated
    private String demo;

    public String getHostId() {
        return hostId;
    }

    /**
     * Unlike the other setters, this one returns nothing, so it cannot be chained.
     */
    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getClient() {
        return client;
    }

    public LicenseInfo setClient(String client) {
        this.client = client;
        return this;
    }


    public String getProject() {
        return project;
    }

    public LicenseInfo setProject(String project) {
        this.project = project;
        return this;
    }


    public String getProduct() {
        return product;
    }

    public LicenseInfo setProduct(String product) {
        this.product = product;
        return this;
    }

    @Deprecated
    public String getDemo() {
        return demo;
    }

    @Deprecated
    public LicenseInfo setDemo(String demo) {
        this.demo = demo;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public String getTier() {
        return tier;
    }

    public LicenseInfo setTier(String tier) {
        this.tier = tier;
        return this;
    }

    public LicenseInfo setMac(String mac) {
        this.mac = mac;
        return this;
    }

    /**
     * Returns this when the four required fields are non-null and null otherwise, so callers test
     * the result for null rather than catching an exception. The fields are printed first in
     * either case.
     */
    public LicenseInfo validateSelf() {
        System.err.println(toString());
        return client != null && project != null && product != null && tier != null
                ? this : null;
    }

    @Override
    public String toString() {
        return "LicenseInfo [client=" + client + ", project=" + project + ", product=" + product
                + ", tier=" + tier + ", (demo=" + demo + ")"
                + ", mac=" + mac + ", hostId="
                + hostId
                + "]";
    }
}
