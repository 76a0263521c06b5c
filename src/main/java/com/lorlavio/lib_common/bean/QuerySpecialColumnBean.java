/*
 * Holds one special column's data as a mutable bean with plain get/set pairs and a toString that
 * prints every instance field. Public int constants name the codes 0 and 1 for followFlag, and 0,
 * 1 and 2 for the three status fields. The setters do not check values against them, so any int
 * can be stored. The one derived value, isConcerned, reduces followFlag to a flag.
 */
package com.lorlavio.lib_common.bean;

public class QuerySpecialColumnBean {
    public static final int followFlag_0 = 0;
    public static final int followFlag_1 = 1;
    public static final int idCardStatus_0 = 0;
    public static final int idCardStatus_1 = 1;
    public static final int idCardStatus_2 = 2;
    public static final int professionalStatus_0 = 0;
    public static final int professionalStatus_1 = 1;
    public static final int professionalStatus_2 = 2;
    public static final int qualificationStatus_0 = 0;
    public static final int qualificationStatus_1 = 1;
    public static final int qualificationStatus_2 = 2;
    private String description;
    private int followCount;
    private int followFlag;
    private String headUrl;
    private int idCardStatus;
    private String professionalName;
    private int professionalStatus;
    private String qualificationName;
    private int qualificationStatus;
    private String spcolumnId;
    private String spcolumnName;
    private int spcolumnType;
    private String spcolumnUserName;
    private String userId;

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description2) {
        this.description = description2;
    }

    public int getFollowCount() {
        return this.followCount;
    }

    public void setFollowCount(int followCount2) {
        this.followCount = followCount2;
    }

    public int getFollowFlag() {
        return this.followFlag;
    }

    /**
     * True only when followFlag equals 1, the value of followFlag_1; the default 0, or a code such
     * as 2, gives false.
     */
    public boolean isConcerned() {
        return this.followFlag == 1;
    }

    public void setFollowFlag(int followFlag2) {
        this.followFlag = followFlag2;
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    public void setHeadUrl(String headUrl2) {
        this.headUrl = headUrl2;
    }

    public int getIdCardStatus() {
        return this.idCardStatus;
    }

    /**
     * Stores the code as given; nothing limits it to idCardStatus_0 through idCardStatus_2, so a 3
     * is kept and returned unchanged. The professional and qualification status setters behave the
     * same way.
     */
    public void setIdCardStatus(int idCardStatus2) {
        this.idCardStatus = idCardStatus2;
    }

    public String getProfessionalName() {
        return this.professionalName;
    }

    public void setProfessionalName(String professionalName2) {
        this.professionalName = professionalName2;
    }

    public int getProfessionalStatus() {
        return this.professionalStatus;
    }

    public void setProfessionalStatus(int professionalStatus2) {
        this.professionalStatus = professionalStatus2;
    }

    public String getQualificationName() {
        return this.qualificationName;
    }

    public void setQualificationName(String qualificationName2) {
        this.qualificationName = qualificationName2;
    }

    public int getQualificationStatus() {
        return this.qualificationStatus;
    }

    public void setQualificationStatus(int qualificationStatus2) {
        this.qualificationStatus = qualificationStatus2;
    }

    public String getSpcolumnId() {
        return this.spcolumnId;
    }

    public void setSpcolumnId(String spcolumnId2) {
        this.spcolumnId = spcolumnId2;
    }

    public String getSpcolumnName() {
        return this.spcolumnName;
    }

    public void setSpcolumnName(String spcolumnName2) {
        this.spcolumnName = spcolumnName2;
    }

    public int getSpcolumnType() {
        return this.spcolumnType;
    }

    /**
     * spcolumnType has no named constants, unlike the flag and status fields, and is stored as
     * given.
     */
    public void setSpcolumnType(int spcolumnType2) {
        this.spcolumnType = spcolumnType2;
    }

    public String getSpcolumnUserName() {
        return this.spcolumnUserName;
    }

    public void setSpcolumnUserName(String spcolumnUserName2) {
        this.spcolumnUserName = spcolumnUserName2;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId2) {
        this.userId = userId2;
    }

    /**
     * Builds the text by concatenation, with string fields in single quotes and int fields bare. A
     * null string prints as the letters null inside the quotes, so a null spcolumnId shows as
     * spcolumnId='null', the same as a field holding that word. With followCount 5 and every other
     * field unset, the output begins QuerySpecialColumnBean{description='null', followCount=5,
     * followFlag=0.
     */
    public String toString() {
        return "QuerySpecialColumnBean{description='" + this.description + '\'' + ", followCount=" + this.followCount + ", followFlag=" + this.followFlag + ", headUrl='" + this.headUrl + '\'' + ", idCardStatus=" + this.idCardStatus + ", professionalName='" + this.professionalName + '\'' + ", professionalStatus=" + this.professionalStatus + ", qualificationName='" + this.qualificationName + '\'' + ", qualificationStatus=" + this.qualificationStatus + ", spcolumnId='" + this.spcolumnId + '\'' + ", spcolumnName='" + this.spcolumnName + '\'' + ", spcolumnType=" + this.spcolumnType + ", spcolumnUserName='" + this.spcolumnUserName + '\'' + ", userId='" + this.userId + '\'' + '}';
    }
}
