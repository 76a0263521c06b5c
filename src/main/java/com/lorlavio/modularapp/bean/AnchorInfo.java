/*
 * Serializable profile record for an anchor: avatar, follower count, follow state, chat group id,
 * money amounts, sex, and title, qualification and column names. Every member is a plain getter or
 * setter, except that isConcern derives the follow flag and getSpcolumnName prefixes the name with
 * an empty string.
 */
package com.lorlavio.modularapp.bean;

import java.io.Serializable;

public class AnchorInfo implements Serializable {

	/**
	 * A public static field that is not final; isConcern compares against the literal 1, not this
	 * field.
	 */
	public static int FOLLOW_STATE_1 = 1;
	
	/**头像*/
	private String headUrl;
	/**关注人数**/
	private int followCount;
	/**关注状态0--未关注 1--已关注*/
	private int followState;
	/**云信群主ID*/
	private String groupId;
	private double money;
	private int sex;
	/**总计 金币 + 鲜花(抵换钱)**/
	private double sumMoney;
	/**职称名称*/
	private String professionalName = "";
	/**资格证名称*/
	private String qualificationName = "";
	/**所属栏目id*/
	private String spcolumnId = "";
	/**所属栏目名称*/
	private String spcolumnName = "";
	
	
	
	
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public double getSumMoney() {
		return sumMoney;
	}
	public void setSumMoney(double sumMoney) {
		this.sumMoney = sumMoney;
	}
	public int getFollowCount() {
		return followCount;
	}
	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}
	public int getFollowState() {
		return followState;
	}
	public void setFollowState(int followState) {
		this.followState = followState;
	}
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public double getMoney() {
		return money;
	}
	public void setMoney(double money) {
		this.money = money;
	}
	public String getProfessionalName() {
		return professionalName;
	}
	public void setProfessionalName(String professionalName) {
		this.professionalName = professionalName;
	}
	public String getQualificationName() {
		return qualificationName;
	}
	public void setQualificationName(String qualificationName) {
		this.qualificationName = qualificationName;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public String getSpcolumnId() {
		return spcolumnId;
	}
	public void setSpcolumnId(String spcolumnId) {
		this.spcolumnId = spcolumnId;
	}
	public String getSpcolumnName() {
		// Concatenating with "" means a null column name comes back as the four-letter text
		// "null"; the field starts as "".
		return "" + spcolumnName;
	}
	public void setSpcolumnName(String spcolumnName) {
		this.spcolumnName = spcolumnName;
	}
	/**
	 * Only followState 1 counts as followed; 0 and any other value give false.
	 */
	public boolean isConcern() {
		return followState == 1;
	}
}
