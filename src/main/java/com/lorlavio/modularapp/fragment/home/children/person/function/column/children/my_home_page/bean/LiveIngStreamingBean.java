/*
 * Read-only holder of a live room: ids, names, images, market and price.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.my_home_page.bean;

/**
 * The column's live room as spColumnLiving returns it. Status 2 means on air.
 */
public class LiveIngStreamingBean {
    private String liveId;
    private int status;
    private String name;
    private String themeName;
    private String coverUrl;
    private String bgUrl;
    private String marketName;
    private String columnName;
    /**
     * Returned as stored; unlike RelativeNewsCourse, there is no coin conversion here.
     */
    private double originPrice;

    public String getLiveId() {
        return liveId;
    }

    public int getStatus() {
        return status;
    }

    public boolean isOnLive() {
        // Only status 2 gives true. Any other value, including the int default 0, reads as not on
        // air.
        return status == 2;
    }

    public String getName() {
        return name;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getColumnName() {
        return columnName;
    }

    public double getOriginPrice() {
        return originPrice;
    }
}
