/*
 * Renders a chat message that shares someone's game position, and puts viewing it behind a server
 * check and an optional payment. A tap sends a getisposition request through a MegaGameService
 * whose result listener is this holder. onResult then opens the position screen directly, shows a
 * payment popup, or shows a low-balance toast. Confirming in the popup sends positionmetal; its
 * success opens the same screen, and its failure toasts the server response. The popup's request
 * uses the bean field captured in inflateContentView, whereas binding, clicking and result
 * handling re-read the bean from the attachment.
 */
package com.lorlavio.modularapp.im.redpacket.session.viewholder;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.lorlavio.lib_common.common.megagame.MegaGameResultListener;
import com.lorlavio.lib_common.common.megagame.MegaGameService;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;
import com.lorlavio.modularapp.R;
import com.lorlavio.modularapp.activity.EmptyActivity;
import com.lorlavio.modularapp.fragment.home.children.news.marketcompetition.StockUserRankedFragment;
import com.lorlavio.modularapp.fragment.home.children.person.report.popup.PublicpaymentPopup;
import com.lorlavio.modularapp.im.main.model.SharePositionBean;
import com.lorlavio.modularapp.im.redpacket.session.extension.SharepositionAttachment;
import com.lorlavio.modularapp.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class SharePositionViewHolder extends MsgViewHolderBase implements MegaGameResultListener {
    /**
     * One service per holder. The holder registers itself as the listener in inflateContentView,
     * so results come back to onResult and onError tagged with the request name.
     */
    private MegaGameService guessApi = new MegaGameService();
    /**
     * Fee derived from payAmount in the most recent getisposition result, used both for the
     * balance check and in the popup text.
     */
    private int viewHoldFees;

    private TextView friendName;
    /**
     * Keeps the most recent popup so its pay-button callback can dismiss it.
     */
    private PublicpaymentPopup publicbouncedPopup;

    private SharePositionBean bean;

    public SharePositionViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected void inflateContentView() {
        friendName = (TextView) findViewById(R.id.friendName);
        guessApi.setMegaGameResultListener(this);
        // The popup's positionmetal request reads this field rather than the attachment, so it
        // holds whatever bean was attached when inflateContentView last ran.
        bean = ((SharepositionAttachment) message.getAttachment()).getBean();
    }

    @Override
    protected void bindContentView() {

        Drawable drawable = contentContainer.getBackground();
        if (drawable != null) {
            Drawable newDrawable = CommonUtil.tintDrawablese(drawable, android.R.color.white);
            contentContainer.setBackground(newDrawable);
        }

        SharePositionBean bean = ((SharepositionAttachment) message.getAttachment()).getBean();
        friendName.setText(bean.getGuessDescription());

    }

    @Override
    protected void onItemClick() {
        super.onItemClick();
        SharePositionBean bean = ((SharepositionAttachment) message.getAttachment()).getBean();
        Map<String, String> params = new HashMap<>();
        // Asks the server whether the current user may view watchUserId's position in this game;
        // the answer arrives in onResult under the tag getisposition.
        params.put("userId", JssUserManager.getUserToken().getUserId());
        params.put("gameId", bean.getGameId());
        params.put("watchUserId", bean.getBeAttentionId());
        guessApi.getisposition(params);
    }

    /**
     * The popup is built on every call, so it shows the current text. The listener is replaced
     * each time.
     */
    public void showPayPwdDialog(String name) {

        publicbouncedPopup = new PublicpaymentPopup(context, name);

        new XPopup.Builder(context)
                .hasShadowBg(true)
                .dismissOnTouchOutside(true)
                .asCustom(publicbouncedPopup)
                .show();
        publicbouncedPopup.setMemberListener(new PublicpaymentPopup.OnLiveMemberListener() {
            @Override
            public void onClickLiveFollow() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", JssUserManager.getUserToken().getUserId());
                params.put("gameId", bean.getGameId());
                // The same id that the check sent as watchUserId is sent here under the key
                // beAttentionUserId.
                params.put("beAttentionUserId", bean.getBeAttentionId());
                guessApi.positionmetal(params);
            }

            @Override
            public void onClickLivePAY() {
                // This callback only closes the popup; the positionmetal request is sent from
                // onClickLiveFollow.
                publicbouncedPopup.dismiss();
            }
        });
    }


    @Override
    public void onResult(String tag, int code, String response) {
        // Success of the paid request opens the same ranked-user fragment as the free path below,
        // with identical bundle keys.
        if (tag.equals("positionmetal")) {
            SharePositionBean bean = ((SharepositionAttachment) message.getAttachment()).getBean();
            Bundle mBundle = new Bundle();
            mBundle.putString("EnterFragment", StockUserRankedFragment.TAG);
            mBundle.putString("gameId", bean.getGameId());
            mBundle.putString("userId", bean.getBeAttentionId());
            mBundle.putString("nick", bean.getNickName());
            mBundle.putString("hedaurl", bean.getHeadurl());
            mBundle.putString("headline", bean.getHeadline());
            mBundle.putDouble("transactionFees", bean.getTransactionFees());
            EmptyActivity.entry(context, mBundle);
        }
        if (tag.equals("getisposition")) {
            JsonParser parser = new JsonParser();
            // Expects a JSON object with a content object that holds a boolean can and a number
            // payAmount; Gson's get returns null for a missing member, so the chained call then
            // throws.
            JsonObject data = parser.parse(response).getAsJsonObject().get("content").getAsJsonObject();
            boolean can = data.get("can").getAsBoolean();
            // Integer division: a payAmount of 125 gives a fee of 12, and 9 gives 0.
            viewHoldFees = data.get("payAmount").getAsInt() / 10;
            // The balance string is parsed as a double and truncated, so "37.9" becomes 37 before
            // it is compared with the fee.
            int money = (int) (Double.parseDouble(JssUserManager.getMyFinanceInfo().getConsumerMoneyValueStr()));
            // A user with too little balance is stopped only when payment is needed.
            if (!can && money < viewHoldFees) {
                ToastHelper.showToast(context, "余额不足请充值后尝试");
                return;
            }
            if (!can) {
                // Reached only when viewing must be paid for and the truncated balance covers the
                // fee; the popup text embeds the computed fee.
                showPayPwdDialog("查看他的持仓需要支付" + viewHoldFees + "元");
            } else {
                SharePositionBean bean = ((SharepositionAttachment) message.getAttachment()).getBean();
                // The key hedaurl carries the head URL, and transactionFees carries the bean's fee
                // as a double.
                Bundle mBundle = new Bundle();
                mBundle.putString("EnterFragment", StockUserRankedFragment.TAG);
                mBundle.putString("gameId", bean.getGameId());
                mBundle.putString("userId", bean.getBeAttentionId());
                mBundle.putString("nick", bean.getNickName());
                mBundle.putString("hedaurl", bean.getHeadurl());
                mBundle.putString("headline", bean.getHeadline());
                mBundle.putDouble("transactionFees", bean.getTransactionFees());
                EmptyActivity.entry(context, mBundle);
            }
        }
    }

    @Override
    public void onError(String tag, int code, String response) {
        // Only failures of the paid request are shown; a failed getisposition produces no feedback
        // here.
        if (tag.equals("positionmetal")) {
            ToastHelper.showToast(context, response);
        }
    }

    @Override
    protected int getContentResId() {
        // Shares its layout with the quiz holder; only friendName is looked up from it.
        return R.layout.im_share_quizzes_view_holder;
    }
}
