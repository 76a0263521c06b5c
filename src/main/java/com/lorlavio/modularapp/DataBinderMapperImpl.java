/*
 * Maps Android layout resource ids and root-view tags to data binding classes for 50 layouts, and
 * maps 38 binding variable ids to their names. A layout id is first turned into a dense local
 * number from 1 to 50 through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on that
 * number, checks that the view's tag matches the expected "layout/<name>_0" string, and builds the
 * matching binding over the view. getLayoutId works the other way, from a tag string back to a
 * resource id through InnerLayoutIdLookup, so an id it returns is one that getDataBinder accepts
 * for a view carrying that tag. All tables are static and filled once in static initializers, and
 * the methods only read them afterwards.
 */
package com.lorlavio.modularapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lorlavio.modularapp.databinding.FragmentAddAccountBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentAllAccountItemBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentAllTheBillsItemBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentApplyWithDrawAddInfoBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentApplyWithDrawDetailBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentApplyWithDrawDetailOnCaiHuMoneyBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentAudienceLiveBottomBarBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentBindingMobileBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentBindingPhoneBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentCaiHuMoneyBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentChangCaiHuiNumberBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentChbIncomeBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentDfferentCodeBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentExchangePayingPasswordBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentForgetPasswordBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentGoldenMoneyBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentGoldenStoneMoneyListItemBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentIncomeDetailLayoutBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentInputPasswordCaiHuMoneyWithdrawBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentInviteRegisterBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentMembersChooseItemBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentMembersSiginItemBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentMineContentBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentMyGoodsIncomeItemBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentMyIncomeBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentMyLikeIncomeItemBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentMyLookingIncomeItemBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentNewApplyWithDrawAddInfoBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentNewSignUpBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentNotificationBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentOfferRewardBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentPriceSettingBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentQuestionBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentRenewMoneyBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentRenewMoneyListItemBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentReplacePhoneNumberRequirAuthCodingBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentResettingPasswordBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentSettingPasswordNoTelBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentSettingPasswordWithTelBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentSignInByAccountBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentSignInByAuthCodeBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentSignInByPhoneBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentSkipSettingBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentUserAccountPasswordBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentWithDrawBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentWithDrawDetailListItemBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentWithDrawDetailPanelBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentWithDrawEarningsBindingImpl;
import com.lorlavio.modularapp.databinding.FragmentWithDrawRuleBindingImpl;
import com.lorlavio.modularapp.databinding.JssCommonHeaderDataBindingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold no state of their own. Every table is static, so separate instances share the
 * same data and give the same results for the same arguments.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout numbers run from 1 to 50 with no gaps and never use 0, because SparseIntArray.get
   * returns 0 for a missing key, so 0 means the layout is not handled here. The numbers follow the
   * alphabetical order of the layout names, not any grouping by screen. Each value must be unique,
   * because getDataBinder uses them as switch case labels and Java rejects duplicate labels.
   */
  private static final int LAYOUT_FRAGMENTADDACCOUNT = 1;

  private static final int LAYOUT_FRAGMENTALLACCOUNTITEM = 2;

  private static final int LAYOUT_FRAGMENTALLTHEBILLSITEM = 3;

  private static final int LAYOUT_FRAGMENTAPPLYWITHDRAWADDINFO = 4;

  private static final int LAYOUT_FRAGMENTAPPLYWITHDRAWDETAIL = 5;

  private static final int LAYOUT_FRAGMENTAPPLYWITHDRAWDETAILONCAIHUMONEY = 6;

  private static final int LAYOUT_FRAGMENTAUDIENCELIVEBOTTOMBAR = 7;

  private static final int LAYOUT_FRAGMENTBINDINGMOBILE = 8;

  private static final int LAYOUT_FRAGMENTBINDINGPHONE = 9;

  private static final int LAYOUT_FRAGMENTCAIHUMONEY = 10;

  private static final int LAYOUT_FRAGMENTCHANGCAIHUINUMBER = 11;

  private static final int LAYOUT_FRAGMENTCHBINCOME = 12;

  private static final int LAYOUT_FRAGMENTDFFERENTCODE = 13;

  private static final int LAYOUT_FRAGMENTEXCHANGEPAYINGPASSWORD = 14;

  private static final int LAYOUT_FRAGMENTFORGETPASSWORD = 15;

  private static final int LAYOUT_FRAGMENTGOLDENMONEY = 16;

  private static final int LAYOUT_FRAGMENTGOLDENSTONEMONEYLISTITEM = 17;

  private static final int LAYOUT_FRAGMENTINCOMEDETAILLAYOUT = 18;

  private static final int LAYOUT_FRAGMENTINPUTPASSWORDCAIHUMONEYWITHDRAW = 19;

  private static final int LAYOUT_FRAGMENTINVITEREGISTER = 20;

  private static final int LAYOUT_FRAGMENTMEMBERSCHOOSEITEM = 21;

  private static final int LAYOUT_FRAGMENTMEMBERSSIGINITEM = 22;

  private static final int LAYOUT_FRAGMENTMINECONTENT = 23;

  private static final int LAYOUT_FRAGMENTMYGOODSINCOMEITEM = 24;

  private static final int LAYOUT_FRAGMENTMYINCOME = 25;

  private static final int LAYOUT_FRAGMENTMYLIKEINCOMEITEM = 26;

  private static final int LAYOUT_FRAGMENTMYLOOKINGINCOMEITEM = 27;

  private static final int LAYOUT_FRAGMENTNEWAPPLYWITHDRAWADDINFO = 28;

  private static final int LAYOUT_FRAGMENTNEWSIGNUP = 29;

  private static final int LAYOUT_FRAGMENTNOTIFICATION = 30;

  private static final int LAYOUT_FRAGMENTOFFERREWARD = 31;

  private static final int LAYOUT_FRAGMENTPRICESETTING = 32;

  private static final int LAYOUT_FRAGMENTQUESTION = 33;

  private static final int LAYOUT_FRAGMENTRENEWMONEY = 34;

  private static final int LAYOUT_FRAGMENTRENEWMONEYLISTITEM = 35;

  private static final int LAYOUT_FRAGMENTREPLACEPHONENUMBERREQUIRAUTHCODING = 36;

  private static final int LAYOUT_FRAGMENTRESETTINGPASSWORD = 37;

  private static final int LAYOUT_FRAGMENTSETTINGPASSWORDNOTEL = 38;

  private static final int LAYOUT_FRAGMENTSETTINGPASSWORDWITHTEL = 39;

  private static final int LAYOUT_FRAGMENTSIGNINBYACCOUNT = 40;

  private static final int LAYOUT_FRAGMENTSIGNINBYAUTHCODE = 41;

  private static final int LAYOUT_FRAGMENTSIGNINBYPHONE = 42;

  private static final int LAYOUT_FRAGMENTSKIPSETTING = 43;

  private static final int LAYOUT_FRAGMENTUSERACCOUNTPASSWORD = 44;

  private static final int LAYOUT_FRAGMENTWITHDRAW = 45;

  private static final int LAYOUT_FRAGMENTWITHDRAWDETAILLISTITEM = 46;

  private static final int LAYOUT_FRAGMENTWITHDRAWDETAILPANEL = 47;

  private static final int LAYOUT_FRAGMENTWITHDRAWEARNINGS = 48;

  private static final int LAYOUT_FRAGMENTWITHDRAWRULE = 49;

  /**
   * The highest local number equals the count of layouts. A new layout would take 51 and needs its
   * own put in the static block below, a case in getDataBinder and a tag entry in
   * InnerLayoutIdLookup; without all of these, one direction of the mapping would not find it.
   */
  private static final int LAYOUT_JSSCOMMONHEADERDATABINDING = 50;

  /**
   * Maps a resource id to its local number. The initial capacity of 50 matches the 50 puts below,
   * so the backing arrays do not have to grow while the table fills. The table is written only
   * during class initialization and is read-only after that.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(50);

  static {
    // Each put pairs a resource id with its local number. The order of the puts does not affect
    // lookups, because SparseIntArray keeps its keys sorted and finds them by binary search.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_account, LAYOUT_FRAGMENTADDACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_account_item, LAYOUT_FRAGMENTALLACCOUNTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_the_bills_item, LAYOUT_FRAGMENTALLTHEBILLSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_apply_with_draw_add_info, LAYOUT_FRAGMENTAPPLYWITHDRAWADDINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_apply_with_draw_detail, LAYOUT_FRAGMENTAPPLYWITHDRAWDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_apply_with_draw_detail_on_cai_hu_money, LAYOUT_FRAGMENTAPPLYWITHDRAWDETAILONCAIHUMONEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_audience_live_bottom_bar, LAYOUT_FRAGMENTAUDIENCELIVEBOTTOMBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_binding_mobile, LAYOUT_FRAGMENTBINDINGMOBILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_binding_phone, LAYOUT_FRAGMENTBINDINGPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cai_hu_money, LAYOUT_FRAGMENTCAIHUMONEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chang_cai_hui_number, LAYOUT_FRAGMENTCHANGCAIHUINUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chb_income, LAYOUT_FRAGMENTCHBINCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dfferent_code, LAYOUT_FRAGMENTDFFERENTCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_exchange_paying_password, LAYOUT_FRAGMENTEXCHANGEPAYINGPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_forget_password, LAYOUT_FRAGMENTFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_golden_money, LAYOUT_FRAGMENTGOLDENMONEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_golden_stone_money_list_item, LAYOUT_FRAGMENTGOLDENSTONEMONEYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_income_detail_layout, LAYOUT_FRAGMENTINCOMEDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_input_password_cai_hu_money_withdraw, LAYOUT_FRAGMENTINPUTPASSWORDCAIHUMONEYWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invite_register, LAYOUT_FRAGMENTINVITEREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_members_choose_item, LAYOUT_FRAGMENTMEMBERSCHOOSEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_members_sigin_item, LAYOUT_FRAGMENTMEMBERSSIGINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine_content, LAYOUT_FRAGMENTMINECONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_goods_income_item, LAYOUT_FRAGMENTMYGOODSINCOMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_income, LAYOUT_FRAGMENTMYINCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_like_income_item, LAYOUT_FRAGMENTMYLIKEINCOMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_looking_income_item, LAYOUT_FRAGMENTMYLOOKINGINCOMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_apply_with_draw_add_info, LAYOUT_FRAGMENTNEWAPPLYWITHDRAWADDINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_new_sign_up, LAYOUT_FRAGMENTNEWSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_offer_reward, LAYOUT_FRAGMENTOFFERREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_price_setting, LAYOUT_FRAGMENTPRICESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_question, LAYOUT_FRAGMENTQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_renew_money, LAYOUT_FRAGMENTRENEWMONEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_renew_money_list_item, LAYOUT_FRAGMENTRENEWMONEYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_replace_phone_number_requir_auth_coding, LAYOUT_FRAGMENTREPLACEPHONENUMBERREQUIRAUTHCODING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resetting_password, LAYOUT_FRAGMENTRESETTINGPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_password_no_tel, LAYOUT_FRAGMENTSETTINGPASSWORDNOTEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_password_with_tel, LAYOUT_FRAGMENTSETTINGPASSWORDWITHTEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in_by_account, LAYOUT_FRAGMENTSIGNINBYACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in_by_auth_code, LAYOUT_FRAGMENTSIGNINBYAUTHCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in_by_phone, LAYOUT_FRAGMENTSIGNINBYPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_skip_setting, LAYOUT_FRAGMENTSKIPSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_account_password, LAYOUT_FRAGMENTUSERACCOUNTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_with_draw, LAYOUT_FRAGMENTWITHDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_with_draw_detail_list_item, LAYOUT_FRAGMENTWITHDRAWDETAILLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_with_draw_detail_panel, LAYOUT_FRAGMENTWITHDRAWDETAILPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_with_draw_earnings, LAYOUT_FRAGMENTWITHDRAWEARNINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_with_draw_rule, LAYOUT_FRAGMENTWITHDRAWRULE);
    // The only layout without the fragment_ prefix. Its tag string and binding class follow the
    // same naming rule as the others.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.jss_common_header_data_binding, LAYOUT_JSSCOMMONHEADERDATABINDING);
  }

  /**
   * Builds the binding for a layout with a single root view. Example: R.layout.fragment_my_income
   * becomes local number 25, the view tag must then be "layout/fragment_my_income_0", and the
   * result is a new FragmentMyIncomeBindingImpl over that view. A layout id that is not in the
   * table gives null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that was never put in the static block comes back as 0, the default SparseIntArray.get
    // returns for a missing key.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A result of 0 skips the tag checks entirely, so a view from an unrelated layout yields null
    // even when it has no tag, instead of throwing.
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. It is compared as an Object, so a tag that is not
      // a String fails the equals check in its case and reaches that case's
      // IllegalArgumentException.
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is a hard error. It is raised before the switch,
      // so a null tag never reaches the string comparisons.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag: the layout name wrapped as "layout/<name>_0". A
      // matching tag creates a new binding on every call, and nothing is cached here.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTADDACCOUNT: {
          // Calling equals on the string literal, not on the tag, works for any tag type. A String
          // with exactly this text passes, and anything else falls through to the throw.
          if ("layout/fragment_add_account_0".equals(tag)) {
            return new FragmentAddAccountBindingImpl(component, view);
          }
          // A known layout id with a different tag throws instead of returning null, so a view
          // inflated from another layout is never bound with this class. The message includes the
          // received tag to help find the mismatch.
          throw new IllegalArgumentException("The tag for fragment_add_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLACCOUNTITEM: {
          if ("layout/fragment_all_account_item_0".equals(tag)) {
            return new FragmentAllAccountItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_account_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLTHEBILLSITEM: {
          if ("layout/fragment_all_the_bills_item_0".equals(tag)) {
            return new FragmentAllTheBillsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_the_bills_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPLYWITHDRAWADDINFO: {
          if ("layout/fragment_apply_with_draw_add_info_0".equals(tag)) {
            return new FragmentApplyWithDrawAddInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_apply_with_draw_add_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPLYWITHDRAWDETAIL: {
          if ("layout/fragment_apply_with_draw_detail_0".equals(tag)) {
            return new FragmentApplyWithDrawDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_apply_with_draw_detail is invalid. Received: " + tag);
        }
        // Matching compares the whole string. A tag "layout/fragment_apply_with_draw_detail_0"
        // reaching this case is rejected even though it is a prefix of the expected text, and it
        // belongs to case 5 instead.
        case  LAYOUT_FRAGMENTAPPLYWITHDRAWDETAILONCAIHUMONEY: {
          if ("layout/fragment_apply_with_draw_detail_on_cai_hu_money_0".equals(tag)) {
            return new FragmentApplyWithDrawDetailOnCaiHuMoneyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_apply_with_draw_detail_on_cai_hu_money is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUDIENCELIVEBOTTOMBAR: {
          if ("layout/fragment_audience_live_bottom_bar_0".equals(tag)) {
            return new FragmentAudienceLiveBottomBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audience_live_bottom_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBINDINGMOBILE: {
          if ("layout/fragment_binding_mobile_0".equals(tag)) {
            return new FragmentBindingMobileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_binding_mobile is invalid. Received: " + tag);
        }
        // fragment_binding_phone and fragment_binding_mobile are separate layouts with local
        // numbers 9 and 8, and each case accepts only its own tag.
        case  LAYOUT_FRAGMENTBINDINGPHONE: {
          if ("layout/fragment_binding_phone_0".equals(tag)) {
            return new FragmentBindingPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_binding_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAIHUMONEY: {
          if ("layout/fragment_cai_hu_money_0".equals(tag)) {
            return new FragmentCaiHuMoneyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cai_hu_money is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGCAIHUINUMBER: {
          if ("layout/fragment_chang_cai_hui_number_0".equals(tag)) {
            return new FragmentChangCaiHuiNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chang_cai_hui_number is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHBINCOME: {
          if ("layout/fragment_chb_income_0".equals(tag)) {
            return new FragmentChbIncomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chb_income is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDFFERENTCODE: {
          if ("layout/fragment_dfferent_code_0".equals(tag)) {
            return new FragmentDfferentCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dfferent_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXCHANGEPAYINGPASSWORD: {
          if ("layout/fragment_exchange_paying_password_0".equals(tag)) {
            return new FragmentExchangePayingPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exchange_paying_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORGETPASSWORD: {
          if ("layout/fragment_forget_password_0".equals(tag)) {
            return new FragmentForgetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGOLDENMONEY: {
          if ("layout/fragment_golden_money_0".equals(tag)) {
            return new FragmentGoldenMoneyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_golden_money is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGOLDENSTONEMONEYLISTITEM: {
          if ("layout/fragment_golden_stone_money_list_item_0".equals(tag)) {
            return new FragmentGoldenStoneMoneyListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_golden_stone_money_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINCOMEDETAILLAYOUT: {
          if ("layout/fragment_income_detail_layout_0".equals(tag)) {
            return new FragmentIncomeDetailLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_income_detail_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINPUTPASSWORDCAIHUMONEYWITHDRAW: {
          if ("layout/fragment_input_password_cai_hu_money_withdraw_0".equals(tag)) {
            return new FragmentInputPasswordCaiHuMoneyWithdrawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_input_password_cai_hu_money_withdraw is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINVITEREGISTER: {
          if ("layout/fragment_invite_register_0".equals(tag)) {
            return new FragmentInviteRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite_register is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEMBERSCHOOSEITEM: {
          if ("layout/fragment_members_choose_item_0".equals(tag)) {
            return new FragmentMembersChooseItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_members_choose_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEMBERSSIGINITEM: {
          if ("layout/fragment_members_sigin_item_0".equals(tag)) {
            return new FragmentMembersSiginItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_members_sigin_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINECONTENT: {
          if ("layout/fragment_mine_content_0".equals(tag)) {
            return new FragmentMineContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYGOODSINCOMEITEM: {
          if ("layout/fragment_my_goods_income_item_0".equals(tag)) {
            return new FragmentMyGoodsIncomeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_goods_income_item is invalid. Received: " + tag);
        }
        // fragment_my_income (25) and the item layouts my_goods (24), my_like (26) and my_looking
        // (27) are independent entries. They share no code path beyond the common pattern of tag
        // check and construction.
        case  LAYOUT_FRAGMENTMYINCOME: {
          if ("layout/fragment_my_income_0".equals(tag)) {
            return new FragmentMyIncomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_income is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYLIKEINCOMEITEM: {
          if ("layout/fragment_my_like_income_item_0".equals(tag)) {
            return new FragmentMyLikeIncomeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_like_income_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYLOOKINGINCOMEITEM: {
          if ("layout/fragment_my_looking_income_item_0".equals(tag)) {
            return new FragmentMyLookingIncomeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_looking_income_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWAPPLYWITHDRAWADDINFO: {
          if ("layout/fragment_new_apply_with_draw_add_info_0".equals(tag)) {
            return new FragmentNewApplyWithDrawAddInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_apply_with_draw_add_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWSIGNUP: {
          if ("layout/fragment_new_sign_up_0".equals(tag)) {
            return new FragmentNewSignUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_sign_up is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATION: {
          if ("layout/fragment_notification_0".equals(tag)) {
            return new FragmentNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOFFERREWARD: {
          if ("layout/fragment_offer_reward_0".equals(tag)) {
            return new FragmentOfferRewardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_offer_reward is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRICESETTING: {
          if ("layout/fragment_price_setting_0".equals(tag)) {
            return new FragmentPriceSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_price_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUESTION: {
          if ("layout/fragment_question_0".equals(tag)) {
            return new FragmentQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_question is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRENEWMONEY: {
          if ("layout/fragment_renew_money_0".equals(tag)) {
            return new FragmentRenewMoneyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_renew_money is invalid. Received: " + tag);
        }
        // Item layouts are treated exactly like full layouts. The mapper makes no distinction and
        // returns a new binding instance for each call.
        case  LAYOUT_FRAGMENTRENEWMONEYLISTITEM: {
          if ("layout/fragment_renew_money_list_item_0".equals(tag)) {
            return new FragmentRenewMoneyListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_renew_money_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREPLACEPHONENUMBERREQUIRAUTHCODING: {
          if ("layout/fragment_replace_phone_number_requir_auth_coding_0".equals(tag)) {
            return new FragmentReplacePhoneNumberRequirAuthCodingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_replace_phone_number_requir_auth_coding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESETTINGPASSWORD: {
          if ("layout/fragment_resetting_password_0".equals(tag)) {
            return new FragmentResettingPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resetting_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGPASSWORDNOTEL: {
          if ("layout/fragment_setting_password_no_tel_0".equals(tag)) {
            return new FragmentSettingPasswordNoTelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_password_no_tel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGPASSWORDWITHTEL: {
          if ("layout/fragment_setting_password_with_tel_0".equals(tag)) {
            return new FragmentSettingPasswordWithTelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_password_with_tel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNINBYACCOUNT: {
          if ("layout/fragment_sign_in_by_account_0".equals(tag)) {
            return new FragmentSignInByAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_in_by_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNINBYAUTHCODE: {
          if ("layout/fragment_sign_in_by_auth_code_0".equals(tag)) {
            return new FragmentSignInByAuthCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_in_by_auth_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNINBYPHONE: {
          if ("layout/fragment_sign_in_by_phone_0".equals(tag)) {
            return new FragmentSignInByPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_in_by_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSKIPSETTING: {
          if ("layout/fragment_skip_setting_0".equals(tag)) {
            return new FragmentSkipSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_skip_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERACCOUNTPASSWORD: {
          if ("layout/fragment_user_account_password_0".equals(tag)) {
            return new FragmentUserAccountPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_account_password is invalid. Received: " + tag);
        }
        // fragment_with_draw has the shortest name of the five with_draw layouts. Exact matching
        // keeps this case from accepting "layout/fragment_with_draw_rule_0", which belongs to case
        // 49.
        case  LAYOUT_FRAGMENTWITHDRAW: {
          if ("layout/fragment_with_draw_0".equals(tag)) {
            return new FragmentWithDrawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_with_draw is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWITHDRAWDETAILLISTITEM: {
          if ("layout/fragment_with_draw_detail_list_item_0".equals(tag)) {
            return new FragmentWithDrawDetailListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_with_draw_detail_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWITHDRAWDETAILPANEL: {
          if ("layout/fragment_with_draw_detail_panel_0".equals(tag)) {
            return new FragmentWithDrawDetailPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_with_draw_detail_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWITHDRAWEARNINGS: {
          if ("layout/fragment_with_draw_earnings_0".equals(tag)) {
            return new FragmentWithDrawEarningsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_with_draw_earnings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWITHDRAWRULE: {
          if ("layout/fragment_with_draw_rule_0".equals(tag)) {
            return new FragmentWithDrawRuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_with_draw_rule is invalid. Received: " + tag);
        }
        // The last case, for local number 50. A layout added to the table also needs a case here;
        // otherwise its nonzero local number matches no case and the call reaches return null
        // below without any error.
        case  LAYOUT_JSSCOMMONHEADERDATABINDING: {
          if ("layout/jss_common_header_data_binding_0".equals(tag)) {
            return new JssCommonHeaderDataBindingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for jss_common_header_data_binding is invalid. Received: " + tag);
        }
      }
    }
    // Reached for ids missing from INTERNAL_LAYOUT_ID_LOOKUP, and for any local number without a
    // case. Null tells the caller that this mapper produced no binding.
    return null;
  }

  /**
   * Variant for a layout whose binding spans several root views. Only the first view's tag is
   * read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before anything else, so a null or empty array returns null instead of failing when
    // views[0] is read below.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation and zero rule as the single-view method: an unknown id gives 0, and 0 leads
    // straight to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags of the other views are not checked here.
      final Object tag = views[0].getTag();
      // As with a single view, a missing tag on a known layout throws RuntimeException before any
      // matching.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    // Returned for null or empty input and for layout ids not in the table.
    return null;
  }

  /**
   * The reverse of the tag check in getDataBinder: tag text goes in and a resource id comes out.
   * Example: "layout/fragment_question_0" gives R.layout.fragment_question, while
   * "layout/fragment_question_1" or any text not listed gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null returns 0 at once. 0 is also the not-found value that callers get for every unknown
    // tag.
    if (tag == null) {
      return 0;
    }
    // Reading sKeys is the first use of InnerLayoutIdLookup, which runs its static block;
    // HashMap.get then returns null for a key that is not present.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check has to come before unboxing, because unboxing a null Integer to int throws
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name through InnerBrLookup. Example: 26 gives "onClick"
   * and 9 gives "costMoney", while a negative id or any id from 38 up gives null, because
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call reads InnerBrLookup.sKeys, which triggers that class's static block; later
    // calls reuse the table it built.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Each call builds a new list and two new mapper instances, and nothing is kept between calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 fits the two adds below exactly.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The base-adapters mapper comes first, then the one from com.lorlavio.lib_common. This order is
    // the order of the returned list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lorlavio.lib_common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static block runs only when sKeys is first read, so the 38 names are not
   * built until convertBrIdToString needs them.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 38 matches keys 0 to 37, which have no gaps.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(38);

    static {
      // Id 0 is "_all", the data binding library's id that stands for every property of an object;
      // the named variables start at 1.
      sKeys.put(0, "_all");
      // Ids after 0 follow the alphabetical order of the names, from "accountNumber" at 1 to
      // "vipPriceInputLimit" at 37. Keeping that order means a new name placed in the middle
      // shifts the id of every name after it.
      sKeys.put(1, "accountNumber");
      sKeys.put(2, "accountNumberCurrentLength");
      sKeys.put(3, "allInComeValue");
      sKeys.put(4, "applyWithDraw");
      sKeys.put(5, "availableMoney");
      sKeys.put(6, "bean");
      sKeys.put(7, "beans");
      sKeys.put(8, "checkedChangListener");
      sKeys.put(9, "costMoney");
      sKeys.put(10, "finalWithDraw");
      sKeys.put(11, "goodsInComeValue");
      sKeys.put(12, "idCardNumber");
      sKeys.put(13, "idCardNumberCurrentLength");
      sKeys.put(14, "info");
      sKeys.put(15, "infoItemBean");
      sKeys.put(16, "inputFilter");
      sKeys.put(17, "inputLimited");
      sKeys.put(18, "itemBean");
      sKeys.put(19, "leftStoneValue");
      sKeys.put(20, "likeInComeValue");
      sKeys.put(21, "liveInComeValue");
      // Names are stored exactly as spelled, with case kept. Lookups go only from id to name, so
      // the spelling never takes part in a comparison here.
      sKeys.put(22, "mBeam");
      sKeys.put(23, "maySubmitted");
      sKeys.put(24, "myFinanceInfo");
      sKeys.put(25, "nonVipPriceInputLimit");
      sKeys.put(26, "onClick");
      sKeys.put(27, "onTextListener");
      sKeys.put(28, "onViewClick");
      sKeys.put(29, "onViewOnClick");
      sKeys.put(30, "originalPriceInputLimit");
      sKeys.put(31, "realName");
      sKeys.put(32, "serviceMoney");
      sKeys.put(33, "settingBean");
      sKeys.put(34, "showIdCardNumberErrorMsg");
      sKeys.put(35, "taxMoney");
      sKeys.put(36, "type_for");
      // The last entry, id 37, one below the capacity given above.
      sKeys.put(37, "vipPriceInputLimit");
    }
  }

  /**
   * Holder class for the tag-to-id map, filled the first time getLayoutId reads it. Its keys are
   * the same strings the switch in getDataBinder expects, so an id found here passes that method's
   * tag check for a view with the same tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap(50) rounds up to a 64-slot table with a resize threshold of 48 at the default 0.75
     * load factor, so filling 50 entries doubles the table once, to 128 slots, during
     * initialization.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(50);

    static {
      // Keys have the form "layout/<name>_0", identical to the tag literals in getDataBinder. The
      // values are resource ids, not the local numbers used by INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/fragment_add_account_0", R.layout.fragment_add_account);
      sKeys.put("layout/fragment_all_account_item_0", R.layout.fragment_all_account_item);
      sKeys.put("layout/fragment_all_the_bills_item_0", R.layout.fragment_all_the_bills_item);
      sKeys.put("layout/fragment_apply_with_draw_add_info_0", R.layout.fragment_apply_with_draw_add_info);
      sKeys.put("layout/fragment_apply_with_draw_detail_0", R.layout.fragment_apply_with_draw_detail);
      sKeys.put("layout/fragment_apply_with_draw_detail_on_cai_hu_money_0", R.layout.fragment_apply_with_draw_detail_on_cai_hu_money);
      sKeys.put("layout/fragment_audience_live_bottom_bar_0", R.layout.fragment_audience_live_bottom_bar);
      sKeys.put("layout/fragment_binding_mobile_0", R.layout.fragment_binding_mobile);
      sKeys.put("layout/fragment_binding_phone_0", R.layout.fragment_binding_phone);
      sKeys.put("layout/fragment_cai_hu_money_0", R.layout.fragment_cai_hu_money);
      sKeys.put("layout/fragment_chang_cai_hui_number_0", R.layout.fragment_chang_cai_hui_number);
      sKeys.put("layout/fragment_chb_income_0", R.layout.fragment_chb_income);
      sKeys.put("layout/fragment_dfferent_code_0", R.layout.fragment_dfferent_code);
      sKeys.put("layout/fragment_exchange_paying_password_0", R.layout.fragment_exchange_paying_password);
      sKeys.put("layout/fragment_forget_password_0", R.layout.fragment_forget_password);
      sKeys.put("layout/fragment_golden_money_0", R.layout.fragment_golden_money);
      sKeys.put("layout/fragment_golden_stone_money_list_item_0", R.layout.fragment_golden_stone_money_list_item);
      sKeys.put("layout/fragment_income_detail_layout_0", R.layout.fragment_income_detail_layout);
      sKeys.put("layout/fragment_input_password_cai_hu_money_withdraw_0", R.layout.fragment_input_password_cai_hu_money_withdraw);
      sKeys.put("layout/fragment_invite_register_0", R.layout.fragment_invite_register);
      sKeys.put("layout/fragment_members_choose_item_0", R.layout.fragment_members_choose_item);
      sKeys.put("layout/fragment_members_sigin_item_0", R.layout.fragment_members_sigin_item);
      sKeys.put("layout/fragment_mine_content_0", R.layout.fragment_mine_content);
      // Each tag appears once. A repeated key would replace the earlier value without error,
      // because HashMap.put overwrites an existing entry.
      sKeys.put("layout/fragment_my_goods_income_item_0", R.layout.fragment_my_goods_income_item);
      sKeys.put("layout/fragment_my_income_0", R.layout.fragment_my_income);
      sKeys.put("layout/fragment_my_like_income_item_0", R.layout.fragment_my_like_income_item);
      sKeys.put("layout/fragment_my_looking_income_item_0", R.layout.fragment_my_looking_income_item);
      sKeys.put("layout/fragment_new_apply_with_draw_add_info_0", R.layout.fragment_new_apply_with_draw_add_info);
      sKeys.put("layout/fragment_new_sign_up_0", R.layout.fragment_new_sign_up);
      sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout/fragment_offer_reward_0", R.layout.fragment_offer_reward);
      sKeys.put("layout/fragment_price_setting_0", R.layout.fragment_price_setting);
      sKeys.put("layout/fragment_question_0", R.layout.fragment_question);
      sKeys.put("layout/fragment_renew_money_0", R.layout.fragment_renew_money);
      sKeys.put("layout/fragment_renew_money_list_item_0", R.layout.fragment_renew_money_list_item);
      sKeys.put("layout/fragment_replace_phone_number_requir_auth_coding_0", R.layout.fragment_replace_phone_number_requir_auth_coding);
      sKeys.put("layout/fragment_resetting_password_0", R.layout.fragment_resetting_password);
      sKeys.put("layout/fragment_setting_password_no_tel_0", R.layout.fragment_setting_password_no_tel);
      sKeys.put("layout/fragment_setting_password_with_tel_0", R.layout.fragment_setting_password_with_tel);
      sKeys.put("layout/fragment_sign_in_by_account_0", R.layout.fragment_sign_in_by_account);
      sKeys.put("layout/fragment_sign_in_by_auth_code_0", R.layout.fragment_sign_in_by_auth_code);
      sKeys.put("layout/fragment_sign_in_by_phone_0", R.layout.fragment_sign_in_by_phone);
      sKeys.put("layout/fragment_skip_setting_0", R.layout.fragment_skip_setting);
      sKeys.put("layout/fragment_user_account_password_0", R.layout.fragment_user_account_password);
      sKeys.put("layout/fragment_with_draw_0", R.layout.fragment_with_draw);
      sKeys.put("layout/fragment_with_draw_detail_list_item_0", R.layout.fragment_with_draw_detail_list_item);
      sKeys.put("layout/fragment_with_draw_detail_panel_0", R.layout.fragment_with_draw_detail_panel);
      sKeys.put("layout/fragment_with_draw_earnings_0", R.layout.fragment_with_draw_earnings);
      sKeys.put("layout/fragment_with_draw_rule_0", R.layout.fragment_with_draw_rule);
      // The last of the 50 entries, matching case 50 in getDataBinder and the last put in the
      // outer static block.
      sKeys.put("layout/jss_common_header_data_binding_0", R.layout.jss_common_header_data_binding);
    }
  }
}
