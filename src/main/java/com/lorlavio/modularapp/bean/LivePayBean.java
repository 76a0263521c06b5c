/*
 * Holds the payment and display state of one live room as plain fields with getters and setters,
 * and implements Serializable so the whole object can go through Java serialization. isPayOff is
 * the only method that derives a value: it turns the integer isPayed flag into a boolean. Every
 * other method stores or returns a field unchanged. roomId and liveIds start as empty strings;
 * every other String field stays null and every int stays 0 until a setter runs.
 */
package com.lorlavio.modularapp.bean;

import java.io.Serializable;

/*
* 当前类注释:  是否付费
*
* */
public class LivePayBean implements Serializable
{
    private int hasPurchaseGive;
    /**
     * Both ints start at 0 until set, and nothing in this class relates vipPrice to price or to
     * isVipRoom.
     */
    private int isVipRoom,vipPrice;
    private String validDateTo;

    private int status;
    private int type;

    private int price;
    /**
     * In isPayOff only the value 1 counts as paid, so 0, 2, the default 0 or any other number
     * reads as unpaid.
     */
    private int isPayed;

    private int isPwd;

    public String getSpId()
    {
        return spId;
    }

    public void setSpId(String spId)
    {
        this.spId = spId;
    }

    public String getRoomId()
    {
        return roomId;
    }

    public void setRoomId(String roomId)
    {
        this.roomId = roomId;
    }

    /**
     * The initializer binds to roomId alone, so spId starts null while roomId starts as an empty
     * string.
     */
    private String spId,roomId="";

    /**
     * Starts empty, so getLiveIds returns an empty string rather than null if nothing was set.
     * setLiveId and setLiveIds both write this one field, so whichever runs later wins.
     */
    private String liveIds ="";
    private String csTabId;

    private String themeName;

    private String spName;
    private String headUrl;
    private String csCoverUrl,coverUrl;


    private String csTitle;

    public int getHasPurchaseGive()
    {
        return hasPurchaseGive;
    }

    public void setHasPurchaseGive(int hasPurchaseGive)
    {
        this.hasPurchaseGive = hasPurchaseGive;
    }

    public String getValidDateTo()
    {
        return validDateTo;
    }

    public void setValidDateTo(String validDateTo)
    {
        this.validDateTo = validDateTo;
    }

    public int getIsVipRoom()
    {
        return isVipRoom;
    }

    public void setIsVipRoom(int isVipRoom)
    {
        this.isVipRoom = isVipRoom;
    }

    public int getIsPwd()
    {
        return isPwd;
    }

    public void setIsPwd(int isPwd)
    {
        this.isPwd = isPwd;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getCsTitle()
    {
        return csTitle;
    }

    public void setCsTitle(String csTitle)
    {
        this.csTitle = csTitle;
    }

    public int getPrice()
    {
        return price;
    }

    /**
     * Reads isPayed only, so setLiveIsPayed has no effect on the result; for example isPayed 1
     * gives true and isPayed 2 gives false.
     */
    public boolean isPayOff()
    {
        return isPayed==1;
    }

    public void setPrice(int price)
    {
        this.price = price;
    }

    public int getVipPrice()
    {
        return vipPrice;
    }

    public void setVipPrice(int vipPrice)
    {
        this.vipPrice = vipPrice;
    }

    public int getIsPayed()
    {

        return isPayed;
    }

    public void setIsPayed(int isPayed)
    {
        this.isPayed = isPayed;
    }

    public String getCsTabId()
    {
        return csTabId;
    }

    public void setCsTabId(String csTabId)
    {
        this.csTabId = csTabId;
    }

    public void setLiveId(String liveId)
    {
        this.liveIds = liveId;
    }

    public String getLiveIds()
    {
        return liveIds;
    }

    public int getLiveIsPayed()
    {
        return liveIsPayed;
    }

    public void setLiveIsPayed(int liveIsPayed)
    {
        this.liveIsPayed = liveIsPayed;
    }

    /**
     * Kept apart from isPayed and read only through getLiveIsPayed.
     */
    private int liveIsPayed;

    public void setLiveIds(String liveIds)
    {
        this.liveIds = liveIds;
    }

    public String getThemeName()
    {
        return themeName;
    }

    public void setThemeName(String themeName)
    {
        this.themeName = themeName;
    }


    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    private String note;

    public String getSpName()
    {
        return spName;
    }

    public void setSpName(String spName)
    {
        this.spName = spName;
    }

    public String getHeadUrl()
    {
        return headUrl;
    }

    public void setHeadUrl(String headUrl)
    {
        this.headUrl = headUrl;
    }

    public String getCoverUrl()
    {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl)
    {
        this.coverUrl = coverUrl;
    }

    public String getCsCoverUrl()
    {
        return csCoverUrl;
    }

    public void setCsCoverUrl(String csCoverUrl)
    {
        this.csCoverUrl = csCoverUrl;
    }

}
