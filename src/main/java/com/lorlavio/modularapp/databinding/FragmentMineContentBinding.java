/*
 * Declares the binding for the fragment_mine_content layout: fifty-four typed view references and
 * a bindable click listener, onViewClick. The constructor takes every view as a separate parameter
 * in field order and stores it, so only the subclass's argument order decides which view lands in
 * which field. The listener setter is abstract, and the getter returns the stored field. The
 * inflate and bind overloads without a component pass DataBindingUtil.getDefaultComponent() to the
 * deprecated ones, which build the instance from this layout.
 */
package com.lorlavio.modularapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.ruffian.library.widget.RLinearLayout;
import com.lorlavio.lib_common.view.ratingbar.MaterialRatingBar;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.live.widget.JssSuperTextView;

public abstract class FragmentMineContentBinding extends ViewDataBinding {
  /**
   * JssSuperTextView comes from the app's live.widget package. tvPersonEarnings below is declared
   * with the com.allen.library SuperTextView type instead.
   */
  @NonNull
  public final JssSuperTextView Askshares;

  @NonNull
  public final JssSuperTextView InviteCode;

  @NonNull
  public final JssSuperTextView MakeMoney;

  @NonNull
  public final JssSuperTextView attention;

  /**
   * MaterialRatingBar comes from lib_common's ratingbar package, so this binding depends on that
   * module's class.
   */
  @NonNull
  public final MaterialRatingBar barCourseRating;

  @NonNull
  public final LinearLayout buyingLayout;

  /**
   * The value views use different types: AppCompatTextView here and plain TextView for
   * goldenMoneyTv and stockscoreTv. Code that handles them together can rely only on TextView
   * methods.
   */
  @NonNull
  public final AppCompatTextView buyingTv;

  @NonNull
  public final LinearLayout caiHuMoneyLayout;

  @NonNull
  public final AppCompatTextView caiHuMoneyTv;

  @NonNull
  public final JssSuperTextView collection;

  @NonNull
  public final JssSuperTextView column;

  @NonNull
  public final JssSuperTextView courseMenu;

  @NonNull
  public final JssSuperTextView discount;

  /**
   * Typed as plain View, so only View methods are available without a cast; footer is the same.
   */
  @NonNull
  public final View fakeStatusBar;

  @NonNull
  public final JssSuperTextView feedback;

  @NonNull
  public final View footer;

  @NonNull
  public final JssSuperTextView generalize;

  @NonNull
  public final LinearLayout goldenMoneyLayout;

  @NonNull
  public final TextView goldenMoneyTv;

  @NonNull
  public final JssSuperTextView guess;

  @NonNull
  public final JssSuperTextView haveWatch;

  /**
   * A plain LinearLayout, not the binding of an included layout as the header is in the
   * invite-register binding.
   */
  @NonNull
  public final LinearLayout header;

  @NonNull
  public final AppCompatImageView icHome;

  /**
   * Despite the ic prefix, icHomeMember is a text view, while icHome is an image view.
   */
  @NonNull
  public final AppCompatTextView icHomeMember;

  @NonNull
  public final JssSuperTextView icStock;

  @NonNull
  public final JssSuperTextView inviteRegister;

  @NonNull
  public final ImageView ivColumnHead;

  @NonNull
  public final ImageView jifentub;

  @NonNull
  public final JssSuperTextView match;

  @NonNull
  public final LinearLayout myFollowLayout;

  @NonNull
  public final AppCompatTextView myFollowValue;

  /**
   * RLinearLayout from the ruffian widget library; tvPersonHome below has the same type despite
   * its tv prefix.
   */
  @NonNull
  public final RLinearLayout openMyMemberShipStatus;

  @NonNull
  public final LinearLayout quanyi;

  @NonNull
  public final JssSuperTextView questionsAndAnswers;

  /**
   * SuperButton comes from com.allen.library, the same package as SuperTextView.
   */
  @NonNull
  public final SuperButton sbVideoFollow;

  @NonNull
  public final JssSuperTextView setting;

  @NonNull
  public final LinearLayout stockscoreLayout;

  @NonNull
  public final TextView stockscoreTv;

  @NonNull
  public final JssSuperTextView store;

  @NonNull
  public final TableLayout tableLayout;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final TextView tvMemberHint;

  @NonNull
  public final SuperTextView tvPersonEarnings;

  @NonNull
  public final RLinearLayout tvPersonHome;

  @NonNull
  public final JssSuperTextView tvPersonInvite;

  @NonNull
  public final TextView tvVideoTime;

  @NonNull
  public final AppCompatTextView userId;

  @NonNull
  public final AppCompatImageView userImg;

  @NonNull
  public final AppCompatTextView userName;

  /**
   * userlevel is a FrameLayout container, while userlevelice and userleveltext are TextViews.
   */
  @NonNull
  public final FrameLayout userlevel;

  @NonNull
  public final TextView userlevelice;

  @NonNull
  public final TextView userleveltext;

  @NonNull
  public final JssSuperTextView video;

  @NonNull
  public final JssSuperTextView zhengu;

  /**
   * Null until a listener is stored through the subclass's setOnViewClick; getOnViewClick reads it
   * directly.
   */
  @Bindable
  protected View.OnClickListener mOnViewClick;

  /**
   * Parameters follow field order, sorted by name with capitalised names first. Many neighbours
   * share a type, such as the runs of JssSuperTextView, so a swapped argument still compiles and
   * silently crosses two fields.
   */
  protected FragmentMineContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, JssSuperTextView Askshares, JssSuperTextView InviteCode,
      JssSuperTextView MakeMoney, JssSuperTextView attention, MaterialRatingBar barCourseRating,
      LinearLayout buyingLayout, AppCompatTextView buyingTv, LinearLayout caiHuMoneyLayout,
      AppCompatTextView caiHuMoneyTv, JssSuperTextView collection, JssSuperTextView column,
      JssSuperTextView courseMenu, JssSuperTextView discount, View fakeStatusBar,
      JssSuperTextView feedback, View footer, JssSuperTextView generalize,
      LinearLayout goldenMoneyLayout, TextView goldenMoneyTv, JssSuperTextView guess,
      JssSuperTextView haveWatch, LinearLayout header, AppCompatImageView icHome,
      AppCompatTextView icHomeMember, JssSuperTextView icStock, JssSuperTextView inviteRegister,
      ImageView ivColumnHead, ImageView jifentub, JssSuperTextView match,
      LinearLayout myFollowLayout, AppCompatTextView myFollowValue,
      RLinearLayout openMyMemberShipStatus, LinearLayout quanyi,
      JssSuperTextView questionsAndAnswers, SuperButton sbVideoFollow, JssSuperTextView setting,
      LinearLayout stockscoreLayout, TextView stockscoreTv, JssSuperTextView store,
      TableLayout tableLayout, LinearLayout topPanel, TextView tvMemberHint,
      SuperTextView tvPersonEarnings, RLinearLayout tvPersonHome, JssSuperTextView tvPersonInvite,
      TextView tvVideoTime, AppCompatTextView userId, AppCompatImageView userImg,
      AppCompatTextView userName, FrameLayout userlevel, TextView userlevelice,
      TextView userleveltext, JssSuperTextView video, JssSuperTextView zhengu) {
    // _localFieldCount is passed straight to the base class; this class keeps no count of its own.
    super(_bindingComponent, _root, _localFieldCount);
    this.Askshares = Askshares;
    this.InviteCode = InviteCode;
    this.MakeMoney = MakeMoney;
    this.attention = attention;
    this.barCourseRating = barCourseRating;
    this.buyingLayout = buyingLayout;
    this.buyingTv = buyingTv;
    this.caiHuMoneyLayout = caiHuMoneyLayout;
    this.caiHuMoneyTv = caiHuMoneyTv;
    this.collection = collection;
    this.column = column;
    this.courseMenu = courseMenu;
    this.discount = discount;
    this.fakeStatusBar = fakeStatusBar;
    this.feedback = feedback;
    this.footer = footer;
    this.generalize = generalize;
    this.goldenMoneyLayout = goldenMoneyLayout;
    this.goldenMoneyTv = goldenMoneyTv;
    this.guess = guess;
    this.haveWatch = haveWatch;
    this.header = header;
    this.icHome = icHome;
    this.icHomeMember = icHomeMember;
    this.icStock = icStock;
    this.inviteRegister = inviteRegister;
    this.ivColumnHead = ivColumnHead;
    this.jifentub = jifentub;
    this.match = match;
    this.myFollowLayout = myFollowLayout;
    this.myFollowValue = myFollowValue;
    this.openMyMemberShipStatus = openMyMemberShipStatus;
    this.quanyi = quanyi;
    this.questionsAndAnswers = questionsAndAnswers;
    this.sbVideoFollow = sbVideoFollow;
    this.setting = setting;
    this.stockscoreLayout = stockscoreLayout;
    this.stockscoreTv = stockscoreTv;
    this.store = store;
    this.tableLayout = tableLayout;
    this.topPanel = topPanel;
    this.tvMemberHint = tvMemberHint;
    this.tvPersonEarnings = tvPersonEarnings;
    this.tvPersonHome = tvPersonHome;
    this.tvPersonInvite = tvPersonInvite;
    this.tvVideoTime = tvVideoTime;
    this.userId = userId;
    this.userImg = userImg;
    this.userName = userName;
    this.userlevel = userlevel;
    this.userlevelice = userlevelice;
    this.userleveltext = userleveltext;
    this.video = video;
    this.zhengu = zhengu;
  }

  /**
   * Abstract, so the subclass supplies how a new listener is stored and applied; assigning
   * mOnViewClick directly would bypass that.
   */
  public abstract void setOnViewClick(@Nullable View.OnClickListener onViewClick);

  @Nullable
  public View.OnClickListener getOnViewClick() {
    return mOnViewClick;
  }

  @NonNull
  public static FragmentMineContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated view is added to root; when it is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This deprecated form is the one that actually calls inflateInternal with the
    // fragment_mine_content layout and the given component.
    return ViewDataBinding.<FragmentMineContentBinding>inflateInternal(inflater, R.layout.fragment_mine_content, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the overload below, which passes no parent, so the view comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMineContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMineContentBinding>inflateInternal(inflater, R.layout.fragment_mine_content, null, false, component);
  }

  public static FragmentMineContentBinding bind(@NonNull View view) {
    // Uses the default component. The overload below casts the result, assuming the view was
    // inflated from fragment_mine_content.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMineContentBinding)bind(component, view, R.layout.fragment_mine_content);
  }
}
