/*
 * Gives each bindable property name a fixed int id, numbered 0 to 37 in sorted name order, so
 * binding code can refer to a property by number instead of by string. The class is only a table
 * of constants and holds no state.
 */
package com.lorlavio.lib_common;

public class BR {
  /**
   * Id 0 is the only id that DataBinderMapperImpl.convertBrIdToString turns back into a name; it
   * returns "_all" for it and null for every other id here.
   */
  public static final int _all = 0;

  public static final int accountNumber = 1;

  public static final int accountNumberCurrentLength = 2;

  public static final int allInComeValue = 3;

  public static final int applyWithDraw = 4;

  public static final int availableMoney = 5;

  public static final int bean = 6;

  public static final int beans = 7;

  public static final int checkedChangListener = 8;

  public static final int costMoney = 9;

  public static final int finalWithDraw = 10;

  public static final int goodsInComeValue = 11;

  public static final int idCardNumber = 12;

  public static final int idCardNumberCurrentLength = 13;

  public static final int info = 14;

  public static final int infoItemBean = 15;

  public static final int inputFilter = 16;

  public static final int inputLimited = 17;

  public static final int itemBean = 18;

  public static final int leftStoneValue = 19;

  public static final int likeInComeValue = 20;

  public static final int liveInComeValue = 21;

  public static final int mBeam = 22;

  public static final int maySubmitted = 23;

  public static final int myFinanceInfo = 24;

  public static final int nonVipPriceInputLimit = 25;

  public static final int onClick = 26;

  public static final int onTextListener = 27;

  public static final int onViewClick = 28;

  public static final int onViewOnClick = 29;

  public static final int originalPriceInputLimit = 30;

  public static final int realName = 31;

  public static final int serviceMoney = 32;

  public static final int settingBean = 33;

  public static final int showIdCardNumberErrorMsg = 34;

  public static final int taxMoney = 35;

  public static final int type_for = 36;

  /**
   * Highest id in the table, so the ids cover 0 to 37, 38 names in all.
   */
  public static final int vipPriceInputLimit = 37;
}
