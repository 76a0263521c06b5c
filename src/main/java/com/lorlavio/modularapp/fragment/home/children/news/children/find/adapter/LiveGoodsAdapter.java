/*
 * Binds a list of GoodsDataMultiple items into three row layouts, picked by view type 1, 2 or 3,
 * and decides which buy and collect buttons each row shows. convert branches on the holder's view
 * type and casts the item. It compares the item with the logged-in user's column id and membership
 * flag from JssUserManager, then sets button visibility, applies setBuyStyle or setFollowStyle,
 * and writes the price labels. Button taps are only registered here as child clicks, so whoever
 * attaches an item-child click listener to this adapter handles buying and collecting. Any
 * exception while binding a row is caught and printed, so that row stops binding at the failing
 * step.
 */
package com.lorlavio.modularapp.fragment.home.children.news.children.find.adapter;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lorlavio.lib_common.base.JssBaseFragment;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.fragment.home.children.news.children.course.bean.GoodsDataMultiple;
import com.lorlavio.modularapp.util.listAdapter.JssBaseViewHolder;

import java.util.List;

/**
 * The generic bound only requires MultiItemEntity, but every branch of convert casts the item to
 * GoodsDataMultiple. Any other item type throws ClassCastException, which the catch block in
 * convert swallows.
 */
public class LiveGoodsAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, JssBaseViewHolder> {
    /**
     * Passed to every network image load in convert as the loading scope for the holder's image
     * helpers.
     */
    private JssBaseFragment mFragment;
    private SuperButton tv_article_collect;
    private SuperButton tv_course_purchased;

    /**
     * The item's type must be 1, 2 or 3 to match one of the layouts registered below, because
     * convert has a branch only for those three view types.
     */
    public LiveGoodsAdapter(JssBaseFragment fragment, List<T> data) {
        super(data);
        this.mFragment = fragment;
        addItemType(1, R.layout.new_item_sellgoods_article_layout);//文章
        addItemType(2, R.layout.item_seriessellgoods_course_layout);//课程
        addItemType(3, R.layout.item_seriessellgoods_live_layout);//直播
    }

    @Override
    protected void convert(JssBaseViewHolder holder, T item) {

        // One try covers the whole bind. A null from getSpId, getColumnBean or
        // getUserToken().getUser() raises an exception that skips every later step for this row,
        // including prices and click registration.
        try {
            if (holder.getItemViewType() == 1) {
                GoodsDataMultiple multipleItem = (GoodsDataMultiple) item;
                SuperButton pay = holder.getView(R.id.tv_article_purchased);//购买
                SuperButton collect = holder.getView(R.id.tv_article_collect);//收藏
                //自己的专栏不显示按钮
                if (multipleItem.getSpId().equals(JssUserManager.getColumnBean().getSpcolumnId())){
                    // When the item's column id equals the logged-in user's own column id, both
                    // buttons are hidden. getSpId is dereferenced with equals, so a null id goes
                    // to the catch block.
                    holder.setVisible(R.id.tv_article_purchased,false);
                    holder.setVisible(R.id.tv_article_collect,false);
                }else {
                    // An item paid for earlier (isPayed 1) shows only the purchase button, which
                    // setBuyStyle(true, …) turns into a disabled "已购" outline.
                    if (multipleItem.getIsPayed()==1){//已购买
                        holder.setVisible(R.id.tv_article_purchased,true);
                        holder.setVisible(R.id.tv_article_collect,false);
                        setBuyStyle(true,pay);
                    }else {
                        // Membership decides which price is checked. Members compare vipPrice and
                        // others compare price. For example, with price 10 and vipPrice 0, a
                        // member sees the collect button and a non-member sees an enabled "购买"
                        // button.
                        if (JssUserManager.getUserToken().getUser().isOpenMember()){//开通了会员
                            if (multipleItem.getVipPrice()<=0){//免费
                                holder.setVisible(R.id.tv_article_purchased,false);
                                holder.setVisible(R.id.tv_article_collect,true);
                                // The collect button's look comes from isCollect: 1 gives the
                                // disabled "已收藏" style, and any other value gives the enabled "收藏"
                                // style.
                                setFollowStyle(multipleItem.getIsCollect()==1,collect);
                            }else {
                                holder.setVisible(R.id.tv_article_collect,false);
                                holder.setVisible(R.id.tv_article_purchased,true);
                                setBuyStyle(false,pay);
                            }
                        }else {//没开会员
                            if (multipleItem.getPrice()<=0){//免费
                                holder.setVisible(R.id.tv_article_purchased,false);
                                holder.setVisible(R.id.tv_article_collect,true);
                                setFollowStyle(multipleItem.getIsCollect()==1,collect);
                            }else {//收费
                                setBuyStyle(false,pay);
                                holder.setVisible(R.id.tv_article_collect,false);
                                holder.setVisible(R.id.tv_article_purchased,true);
                            }
                        }
                    }
                }

                // Runs after the button logic, so for a delisted item (upshelfNum 0) it overrides
                // the collect visibility chosen above and shows the sellout and sell views.
                if (multipleItem.getUpshelfNum()==0){//已下架的
                    holder.setVisible(R.id.tv_article_collect,false);
                    holder.setVisible(R.id.sellout,true);
                    holder.setVisible(R.id.sell,true);
                    holder.setVisible(R.id.tv_course_purchased,false);
                }

                //设置非会员价格
                if (multipleItem.getPrice() > 0) {
                    // The price is appended to "元" by string concatenation, so the label shows the
                    // number as Java prints it, for example 10 becomes "10元". Zero or negative
                    // prices show "免费", and the member price view is hidden.
                    holder.setText(R.id.tv_course_price, multipleItem.getPrice() + "元");
                    holder.setVisible(R.id.vipPriceTv, true);
                } else {
                    holder.setText(R.id.tv_course_price, "免费");
                    holder.setVisible(R.id.vipPriceTv, false);
                }
                //设置会员价格
                if (multipleItem.getVipPrice() > 0) {
                    // The member price text is written even when the view was just hidden because
                    // the regular price is free.
                    holder.setText(R.id.vipPriceTv, multipleItem.getVipPrice() + "元");
                } else {
                    holder.setText(R.id.vipPriceTv, "免费");
                }

                holder.setText(R.id.tv_article_title, multipleItem.getTitle());
                // The column avatar is loaded cropped to a circle, with the default head image as
                // the placeholder.
                holder.setCircleCropImageNetUrl(mFragment, R.id.iv_column_head, multipleItem.getHeadUrl(), R.mipmap.ic_default_specia_head);//专栏头像
                // These ids are registered as child clicks, so taps reach the adapter's item-child
                // click listener rather than a handler defined here.
                holder.addOnClickListener(R.id.layout_article_comment);//评论
                holder.setText(R.id.tv_column_name, multipleItem.getSpName());//专栏名
                holder.addOnClickListener(R.id.tv_article_purchased);//购买
                holder.addOnClickListener(R.id.tv_article_collect);//收藏
            } else if (holder.getItemViewType() == 2) {
                GoodsDataMultiple multipleItem = (GoodsDataMultiple) item;
                holder.setImageNetUrl(mFragment, R.id.iv_course_cover, multipleItem.getCoverUrl(), R.mipmap.ic_default_article_cover);//封面
                holder.setText(R.id.tv_course_title, multipleItem.getTitle());//课程标题
                holder.setText(R.id.tv_column_name, multipleItem.getSpName());//专栏名称

                SuperButton pay = holder.getView(R.id.tv_course_purchased);//购买
                SuperButton collect = holder.getView(R.id.tv_article_collect);//收藏
                //自己的专栏不显示按钮
                if (multipleItem.getSpId().equals(JssUserManager.getColumnBean().getSpcolumnId())){
                    holder.setVisible(R.id.tv_article_collect,false);
                    holder.setVisible(R.id.tv_course_purchased,false);
                }else {
                    if (multipleItem.getIsPayed()==1){//已购买
                        // Once bought, the collect button is reused to display "已购" and the
                        // purchase button is hidden. setBuyStyle still restyles that hidden
                        // button.
                        holder.setText(R.id.tv_article_collect,"已购");
                        holder.setVisible(R.id.tv_article_collect,true);
                        holder.setVisible(R.id.tv_course_purchased,false);
                        setBuyStyle(true,pay);
                    }else {
                        if (JssUserManager.getUserToken().getUser().isOpenMember()){//开通了会员
                            if (multipleItem.getVipPrice()<=0){//免费
                                holder.setVisible(R.id.tv_article_collect,true);
                                holder.setVisible(R.id.tv_course_purchased,false);
                                setFollowStyle(multipleItem.getIsCollect()==1,collect);
                            }else {
                                // setBuyStyle(false, …) below sets white text again, so both calls
                                // leave the purchase text white.
                                holder.setTextColor(R.id.tv_course_purchased, mContext.getResources().getColor(R.color.white));
                                holder.setVisible(R.id.tv_article_collect,false);
                                holder.setVisible(R.id.tv_course_purchased,true);
                                setBuyStyle(false,pay);
                            }
                        }else {//没开会员
                            if (multipleItem.getPrice()<=0){//免费
                                holder.setVisible(R.id.tv_article_collect,true);
                                holder.setVisible(R.id.tv_course_purchased,false);
                                setFollowStyle(multipleItem.getIsCollect()==1,collect);
                            }else {//收费
                                holder.setTextColor(R.id.tv_course_purchased, mContext.getResources().getColor(R.color.white));
                                holder.setVisible(R.id.tv_article_collect,false);
                                holder.setVisible(R.id.tv_course_purchased,true);
                                setBuyStyle(false,pay);
                            }
                        }
                    }
                }

                // Applied last so a delisted item overrides whatever button state the payment and
                // price checks produced.
                if (multipleItem.getUpshelfNum()==0){//已下架的
                    holder.setVisible(R.id.tv_article_collect,false);
                    holder.setVisible(R.id.sellout,true);
                    holder.setVisible(R.id.sell,true);
                    holder.setVisible(R.id.tv_course_purchased,false);
                }

                //设置非会员价格
                if (multipleItem.getPrice() > 0) {
                    holder.setText(R.id.tv_course_price, multipleItem.getPrice() + "元");
                    holder.setVisible(R.id.vipPriceTvke, true);
                } else {
                    holder.setText(R.id.tv_course_price, "免费");
                    holder.setVisible(R.id.vipPriceTvke, false);
                }
                //设置会员价格
                if (multipleItem.getVipPrice() > 0) {
                    holder.setText(R.id.vipPriceTvke, multipleItem.getVipPrice() + "元");
                } else {
                    holder.setText(R.id.vipPriceTvke, "免费");
                }
                holder.setCircleCropImageNetUrl(mFragment, R.id.iv_column_head, multipleItem.getHeadUrl(), R.mipmap.ic_default_specia_head);//专栏头像
                holder.addOnClickListener(R.id.tv_course_purchased);//购买
                holder.addOnClickListener(R.id.tv_article_collect);//收藏

            } else if (holder.getItemViewType() == 3) {
                GoodsDataMultiple multipleItem = (GoodsDataMultiple) item;
                // Click registration happens before any data-dependent step, so it still takes
                // effect if a later step throws.
                holder.addOnClickListener(R.id.tv_live_purchased);//购买
                holder.addOnClickListener(R.id.tv_article_collect);//收藏
                holder.setImageNetUrl(mFragment, R.id.iv_course_cover, multipleItem.getCoverUrl(), R.mipmap.ic_default_article_cover);//封面
                holder.setText(R.id.tv_course_title, multipleItem.getTitle());//标题
                holder.setText(R.id.tv_column_name, multipleItem.getSpName());//专栏名称

                // For the user's own column only the purchase button is hidden. The collect view
                // keeps the visibility it already had.
                if (multipleItem.getSpId().equals(JssUserManager.getColumnBean().getSpcolumnId())){
                    holder.setVisible(R.id.tv_live_purchased,false);
                }else {
                    if (multipleItem.getIsPayed()==1){//已购买
                        holder.setText(R.id.tv_article_collect,"已购");
                        holder.setVisible(R.id.tv_article_collect,true);
                        holder.setVisible(R.id.tv_live_purchased,false);
                    }else {
                        if (JssUserManager.getUserToken().getUser().isOpenMember()){//开通了会员
                            // A free item for the user's tier hides the purchase button and leaves
                            // the collect view unchanged.
                            if (multipleItem.getVipPrice()<=0){//免费
                                holder.setVisible(R.id.tv_live_purchased,false);
                            }else {
                                holder.setTextColor(R.id.tv_live_purchased, mContext.getResources().getColor(R.color.white));
                                holder.setVisible(R.id.tv_live_purchased,true);
                            }
                        }else {//没开会员
                            if (multipleItem.getPrice()<=0){//免费
                                holder.setVisible(R.id.tv_live_purchased,false);
                            }else {//收费
                                holder.setTextColor(R.id.tv_live_purchased, mContext.getResources().getColor(R.color.white));
                                holder.setVisible(R.id.tv_live_purchased,true);
                            }
                        }
                    }
                }

                // As in the other branches, a delisted item hides collect and shows the sellout
                // and sell views after the price checks.
                if (multipleItem.getUpshelfNum()==0){//已下架的
                    holder.setVisible(R.id.tv_article_collect,false);
                    holder.setVisible(R.id.sellout,true);
                    holder.setVisible(R.id.sell,true);
                    holder.setVisible(R.id.tv_course_purchased,false);
                }

                //设置非会员价格
                if (multipleItem.getPrice() > 0) {
                    holder.setText(R.id.tv_course_price, multipleItem.getPrice() + "元");
                    holder.setVisible(R.id.vipPriceTvke, true);
                } else {
                    holder.setText(R.id.tv_course_price, "免费");
                    holder.setVisible(R.id.vipPriceTvke, false);
                }
                //设置会员价格
                if (multipleItem.getVipPrice() > 0) {
                    holder.setText(R.id.vipPriceTvke, multipleItem.getVipPrice() + "元");
                } else {
                    holder.setText(R.id.vipPriceTvke, "免费");
                }
                holder.setCircleCropImageNetUrl(mFragment, R.id.iv_column_head, multipleItem.getHeadUrl(), R.mipmap.ic_default_specia_head);//专栏头像

            }
        } catch (Exception e) {
            // The exception is only printed and not rethrown, so the list keeps scrolling with
            // this row partly bound.
            e.printStackTrace();
        }
    }

    /**
     * 购买按钮样式
     * */
    private void setBuyStyle(boolean b, SuperButton pay) {
        // true gives the disabled "已购" look: a one-pixel stroke in the pale brown colour on a
        // white fill. Being disabled, the button cannot be tapped to buy again.
        if (b) {//已购买
            pay.setText("已购");
            pay.setShapeStrokeWidth(1);
            pay.setTextColor(mContext.getResources().getColor(R.color.brown_EBE3D8));
            pay.setShapeStrokeColor(mContext.getResources().getColor(R.color.brown_EBE3D8));
            pay.setShapeSolidColor(mContext.getResources().getColor(R.color.white));
            pay.setEnabled(false);
        } else {
            // false gives the active "购买" look: white text on the red fill with no stroke, enabled
            // so the registered child click fires.
            pay.setText("购买");
            pay.setShapeStrokeWidth(0);
            pay.setTextColor(mContext.getResources().getColor(R.color.white));
            pay.setShapeSolidColor(mContext.getResources().getColor(R.color.color_red_ccfa3c55));
            pay.setEnabled(true);
        }
        // Called after the setters so the stroke and fill chosen above are applied to the button's
        // shape background.
        pay.setUseShape();
    }

    /**
     * 已收藏 收藏
     * */
    private void setFollowStyle(boolean b, SuperButton collect) {
        // Both states keep a one-pixel stroke. Collected uses the pale brown colour and disables
        // the button, while not collected uses the darker brown and stays tappable.
        if (b) {//已收藏
            collect.setText("已收藏");
            collect.setShapeStrokeWidth(1);
            collect.setTextColor(mContext.getResources().getColor(R.color.brown_EBE3D8));
            collect.setShapeStrokeColor(mContext.getResources().getColor(R.color.brown_EBE3D8));
            collect.setShapeSolidColor(mContext.getResources().getColor(R.color.white));
            collect.setEnabled(false);
        } else {
            collect.setText("收藏");
            collect.setShapeStrokeWidth(1);
            collect.setTextColor(mContext.getResources().getColor(R.color.brown_DDB888));
            collect.setShapeStrokeColor(mContext.getResources().getColor(R.color.brown_DDB888));
            collect.setShapeSolidColor(mContext.getResources().getColor(R.color.white));
            collect.setEnabled(true);
        }
        // Applied last, as in setBuyStyle, so the new stroke and fill colours take effect on the
        // button.
        collect.setUseShape();
    }

}
