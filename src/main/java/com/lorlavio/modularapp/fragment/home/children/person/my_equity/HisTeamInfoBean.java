/*
 * Holds one member's team headcount for each role plus a contribution value, and flattens them
 * into title/count rows. toList turns the parsed response into the five rows that the team-info
 * fragment's list adapter shows one per line.
 */
package com.lorlavio.modularapp.fragment.home.children.person.my_equity;

import java.util.ArrayList;
import java.util.List;

public class HisTeamInfoBean
{
    private int partnerPerson;
    /**
     * Kept as a string and shown as-is in the fragment's contribution text view.
     */
    private String teamContribution;
    private int agencyPerson;
    private int unionPerson;
    private int generalizePerson;
    private int comPerson;

    public int getPartnerPerson() {
        return partnerPerson;
    }

    public void setPartnerPerson(int partnerPerson) {
        this.partnerPerson = partnerPerson;
    }

    public String getTeamContribution() {
        return teamContribution;
    }

    public void setTeamContribution(String teamContribution) {
        this.teamContribution = teamContribution;
    }

    public int getAgencyPerson() {
        return agencyPerson;
    }

    public void setAgencyPerson(int agencyPerson) {
        this.agencyPerson = agencyPerson;
    }

    public int getUnionPerson() {
        return unionPerson;
    }

    public void setUnionPerson(int unionPerson) {
        this.unionPerson = unionPerson;
    }

    public int getGeneralizePerson() {
        return generalizePerson;
    }

    public void setGeneralizePerson(int generalizePerson) {
        this.generalizePerson = generalizePerson;
    }

    public int getComPerson() {
        return comPerson;
    }

    public void setComPerson(int comPerson) {
        this.comPerson = comPerson;
    }

    /**
     * Builds a new list on every call with exactly five entries, always in the same order. Each
     * entry pairs a fixed label with the current field value, so a count that was never set shows
     * as 0.
     */
    public List<ListViewBean> toList()
    {
        List<ListViewBean> list = new ArrayList<>();
        list.add(new ListViewBean("普通成员",this.comPerson));
        list.add(new ListViewBean("推广员",this.generalizePerson));
        list.add(new ListViewBean("经销商",this.agencyPerson));
        list.add(new ListViewBean("合伙人",this.partnerPerson));
        list.add(new ListViewBean("联合创始人",this.unionPerson));
        return list;
    }

    /**
     * One list row. Its fields are package-private so the fragment's adapter in the same package
     * can read tagTitle and tagCount directly. Reflection-based JSON parsing can also fill them.
     */
    public static class ListViewBean
    {
        String tagTitle;
        int tagCount;

        public ListViewBean(String tagTitle, int tagCount) {
            this.tagTitle = tagTitle;
            this.tagCount = tagCount;
        }
    }
}
