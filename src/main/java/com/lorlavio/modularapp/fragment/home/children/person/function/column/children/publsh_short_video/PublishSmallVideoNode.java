/*
 * Holds one short video's publish data. Gson fills it from server replies, remapping two JSON
 * names onto differently named fields; the publish screens edit it; and toMap flattens it into the
 * string parameters sent when saving. Prices are stored raw and converted through
 * CommonUtil.coinrmb by the display getters, with getPrice and getnewPrice choosing the VIP price
 * for members. aPreview checks whether the required fields are filled.
 */
package com.lorlavio.modularapp.fragment.home.children.person.function.column.children.publsh_short_video;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.lorlavio.lib_common.bean.UserInfo;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.util.CommonUtil;

import java.io.Serializable;
import java.util.Map;

public class PublishSmallVideoNode implements Serializable, Cloneable {

    public final static int COMMENT_STATE_TRUE = 0;//是否允许评论：0：允许，1：否
    public final static int COMMENT_STATE_FALSE = 1;//是否允许评论：0：允许，1：否

    public static final int isBuy_1 = 1;  //是否购买  0 否 1 是
    private String smallVideoId, userId, spcolumnId;
    private boolean isDraft;//是否草稿
    private String marketId;//市场ID
    private String typeId;//类型ID
    private String mediaId, size;
    /**
     * Defaults to allowing comments.
     */
    private int commentState = COMMENT_STATE_TRUE;
    private String title, titleUrl;
    /**
     * Whole-number original price; for a charged video, aPreview requires it above 0 and toMap
     * sends it only when above 0.
     */
    private int originPrice;
	/**
	 * Raw prices are stored as doubles although their setters take int; getEditPrice and
	 * getnewPrice return them unconverted, while the other price getters convert them.
	 */
	private double vipPrice;
	private double price;
    /**
     * Returns the converted value, unlike getnewPrice, which returns the raw VIP price for
     * members.
     */
    public double getVipPrice() {
		return CommonUtil.coinrmb(vipPrice);
	}

	public void setVipPrice(int vipPrice) {
		this.vipPrice = vipPrice;
	}

	/**
	 * Captured from the user manager when the node is constructed; toMap takes its userId from
	 * here, not from the userId field.
	 */
	private UserInfo userToken = JssUserManager.getUserToken();

	private long duration;//视频时长

    private String headUrl;
    private String createDate;
	private Long  publishTime;
    private String spcolumnName ;
	private String updateDate;
	/**
	 * Starts empty so toMap falls back to its default cover address unless one is set.
	 */
	private String mediaUrl = "";

    private int isBuy; //是否购买1是0否
	private boolean isBuyJustNow;

	private String playURL;  //视频地址
    /**
     * Gson maps the JSON name marketName onto this field; aPreview requires it to be non-empty.
     */
    @SerializedName("marketName")
	private String selectMarketName = "";

	public int getCommentState() {
		return commentState;
	}

	public void setCommentState(int commentState) {
		this.commentState = commentState;
	}

	public Long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Long publishTime) {
		this.publishTime = publishTime;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public boolean isBuyJustNow() {
		return isBuyJustNow;
	}

	public void setBuyJustNow(boolean buyJustNow) {
		isBuyJustNow = buyJustNow;
	}

	/**
	 * A second draft flag, separate from isDraft: the host fragment sets isDraft before loading a
	 * saved video and sets this one after the load.
	 */
	public boolean isDrafts() {
		return isDrafts;
	}

	public void setDrafts(boolean drafts) {
		isDrafts = drafts;
	}

	/**
	 * Filled from the JSON name typeName.
	 */
	@SerializedName("typeName")
    private String SmallVideoTypeName = "";
	private boolean isDrafts = false;//是否草稿


	public int getIsBuy() {
		return isBuy;
	}

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

	/**
	 * True only when isBuy equals isBuy_1 (1); any other value, including 0, gives false.
	 */
	public boolean isBuyed() {
		return isBuy == isBuy_1;
	}

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
	}

    public String getSpcolumnName() {
        return spcolumnName;
    }

    public void setSpcolumnName(String spcolumnName) {
        this.spcolumnName = spcolumnName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
	}

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
	}

	private int commentNum;  //评论数

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

	private int readNum;  //观看数

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public String getPlayURL() {
        return playURL;
	}

	public void setPlayURL(String playURL) {
		this.playURL = playURL;
	}

    private boolean isStartPaying;//是否已经判断了是否付费
    public boolean isStartPaying() {
		return isStartPaying;
	}

    public void setIsStartPaying(boolean startPaying) {
        isStartPaying = startPaying;
    }

    private int uiPosition;

    public void setUiPosition(int uiPosition) {
        this.uiPosition = uiPosition;
    }

    public int getUiPosition() {
        return uiPosition;
    }

    private String professionalName;

    public String getProfessionalName() {
        return professionalName;
    }

    public void setProfessionalName(String professionalName) {
        this.professionalName = professionalName;
    }

    public String getSelectMarketName() {
        return selectMarketName;
    }

	/**
	 * Requires market name, media id, title and type id to be non-empty; a charged video (isCharge
	 * 1) also needs originPrice above 0. For example, isCharge 1 with originPrice 0 returns false,
	 * while isCharge 0 with originPrice 0 returns true.
	 */
	public boolean aPreview() {
        if (TextUtils.isEmpty(selectMarketName)) {
			return false;
		}
        if (TextUtils.isEmpty(mediaId)) {
			return false;
		}
        if (TextUtils.isEmpty(title)) {
			return false;
		}
        if (TextUtils.isEmpty(typeId)) {
			return false;
		}
		if (isCharge == 1) {
            if (originPrice > 0) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

    public String getSmallVideoTypeName() {
        return SmallVideoTypeName;
	}

    public void setSmallVideoTypeName(String selectMarkeSmallVideoTypeNametName) {
        this.SmallVideoTypeName = selectMarkeSmallVideoTypeNametName;
	}

	public void setSelectMarketName(String selectMarketName) {
		this.selectMarketName = selectMarketName;
	}

    private int isCharge;//是否收费 0：免费，1：收费

    public int getIsCharge() {
        return isCharge;
    }

	public void setIsCharge(int isCharge) {
		this.isCharge = isCharge;
	}

    private boolean isDataChange;//数据是否改变

    public boolean isDataChange() {
        return isDataChange;
    }

    public void setDataChange(boolean dataChange) {
        isDataChange = dataChange;
	}

    /**
     * Lists only the id, category, media, comment and price fields.
     */
    @Override
    public String toString() {
        return "PublishSmallVideoNode{" +
                "smallVideoId='" + smallVideoId + '\'' +
                ", userId='" + userId + '\'' +
                ", spcolumnId='" + spcolumnId + '\'' +
                ", isDraft=" + isDraft +
				", marketId='" + marketId + '\'' +
				", typeId='" + typeId + '\'' +
				", mediaId='" + mediaId + '\'' +
                ", size='" + size + '\'' +
				", duration='" + duration + '\'' +
				", commentState='" + commentState + '\'' +
				", title='" + title + '\'' +
				", titleUrl='" + titleUrl + '\'' +
				", isCharge='" + isCharge + '\'' +
				", originPrice=" + originPrice +
				", vipPrice=" + vipPrice+
				", price=" + price +
                '}';
	}

    public String getSmallVideoId() {
        return smallVideoId;
    }

    public void setSmallVideoId(String smallVideoId) {
        this.smallVideoId = smallVideoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSpcolumnId() {
        return spcolumnId;
	}

	public void setSpcolumnId(String spcolumnId) {
		this.spcolumnId = spcolumnId;
	}

	public boolean isDraft() {
		return isDraft;
	}

	public void setDraft(boolean draft) {
		isDraft = draft;
	}

	public String getMarketId() {
		return marketId;
	}

	public void setMarketId(String marketId) {
		this.marketId = marketId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }


    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }
    /**
     * Members get the converted VIP price, everyone else the converted normal price; the user
     * lookup runs on every call.
     */
    public double getPrice() {
    	if(JssUserManager.getUserToken().getUser().isOpenMember()) {
			return CommonUtil.coinrmb(vipPrice);
		}else {
			return CommonUtil.coinrmb(price);
		}
	}
	/**
	 * Makes the same member choice as getPrice but returns the value without conversion.
	 */
	public double getnewPrice() {
		if(JssUserManager.getUserToken().getUser().isOpenMember()) {
			return vipPrice;
		}else {
			return price;
		}
	}

	public double getPriceValue() {
		return CommonUtil.coinrmb(price);
	}
	public double getEditPrice() {
		return price;
	}

	public void setPrice( int price) {
		this.price = price;
	}

	/**
	 * Builds the save parameters. smallVideoId, spcolumnId (taken from columnId, not the field),
	 * title, userId, duration, commentState and mediaUrl are always put; the other ids, size and
	 * titleUrl only when non-empty.
	 */
	public Map<String, String> toMap(String columnId, boolean isPublish) {
		Map<String, String> map = new ArrayMap<String, String>();
		map.put("smallVideoId", smallVideoId);
		map.put("spcolumnId", columnId);
        if (!CommonUtil.isEmpty(marketId)) {
			map.put("marketId", marketId);
		}
        if (!CommonUtil.isEmpty(typeId)) {
			map.put("typeId", typeId);
		}
		map.put("title", title);
        if (!CommonUtil.isEmpty(titleUrl)) {
			map.put("titleUrl", titleUrl);
		}
        map.put("userId", userToken.getUserId());
        if (!CommonUtil.isEmpty(mediaId)) {
			map.put("mediaId", "" + mediaId);
		}
        if (!CommonUtil.isEmpty(size)) {
			map.put("size", size);
		}
		// Numbers are sent as decimal strings; for example, a duration of 90 becomes "90".
		map.put("duration", "" + duration);
		map.put("commentState", "" + commentState);
		// Price keys go out only for charged videos. price and vipPrice are doubles, so a price
		// set to 100 is sent as "100.0", while the int originPrice 100 is sent as "100" and is
		// left out when 0.
		if (isCharge == 1) {
			map.put("price", String.valueOf(price));
            if (originPrice > 0) {
				map.put("originPrice", String.valueOf(originPrice));
			}
            if (vipPrice >= 0) {
				map.put("vipPrice", String.valueOf(vipPrice));
			}
		}
		// An empty or null mediaUrl is replaced by a fixed default image address.
		if(!TextUtils.isEmpty(mediaUrl)) {
			map.put("mediaUrl", mediaUrl);
		} else {
			map.put("mediaUrl", "http://vod.videohost.example/image/default/730E7095116544D9B90F6A1AE3010464-6-2.PNG");
		}
		return map;
	}
}
