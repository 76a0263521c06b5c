package com.lorlavio.modularapp.fragment.home.children.person.base.signing;

/**
 * The organisation the user has signed with: logo, name, id, how many have signed and when; type 1 is a signed state.
 */
public class SigningInfo {

    private String orgId;
    private String orgName;
    private String logoUrl;
    private int signCount;
    private String createTime;
    private int type;

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getSignCount() {
        return signCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getType() {
        return type;
    }
}
