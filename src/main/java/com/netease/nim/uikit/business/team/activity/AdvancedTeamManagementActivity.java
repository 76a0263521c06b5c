/*
 * Activity for editing a team's settings, split between two back ends. Four modes (verification,
 * who may invite, who may edit team info, and invitee authentication) are changed through
 * MenuDialogs that call TeamService.updateTeam; each call either refreshes the row label or undoes
 * the dialog selection. The private switch, join price and minimum join level are sent through
 * GroupService, whose replies return to onResult or onError by method name. A groupUpdateConfig
 * success can go on to force the verification and invitee modes while the switch is on. Disband
 * and a completed transfer both post a MessageEvent on EventBus and finish, so the work itself is
 * done by a subscriber.
 */
package com.netease.nim.uikit.business.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.team.adapter.TeamMemberAdapter;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.team.model.ManagementTypeBean;
import com.netease.nim.uikit.business.team.model.MessageEvent;
import com.netease.nim.uikit.business.team.ui.TeamInputPopup;
import com.netease.nim.uikit.business.team.ui.TeamManagementPopup;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.ui.dialog.MenuDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.lorlavio.lib_common.bean.CommonBean;
import com.lorlavio.lib_common.bean.GroupStateBean;
import com.lorlavio.lib_common.common.group.GroupResultListener;
import com.lorlavio.lib_common.common.group.GroupService;
import com.lorlavio.lib_common.utils.GsonUtils;
import com.lorlavio.lib_common.utils.jss_user_manager.JssUserManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AdvancedTeamManagementActivity extends UI implements GroupResultListener {
    /**
     * Intent key for the team id; the Team and member list use the literal keys "team" and
     * "memberStr", which start and parseIntentData must keep in step.
     */
    private static final String EXTRA_ID = "EXTRA_ID";

    private TextView authenticationText;

    private TextView inviteText;

    private TextView infoUpdateText;

    private TextView inviteeAutenText;

    private MenuDialog authenticationDialog;

    private MenuDialog inviteDialog;

    private MenuDialog teamInfoUpdateDialog;

    private MenuDialog teamInviteeDialog;

    private View layoutAuthentication;

    private View layoutInvite;

    private View layoutInfoUpdate;

    private View layoutInviteeAuthen;

    /**
     * When true, the verification dialog opens on item 0 instead of the team's verify type, but
     * only if the dialog has not been built yet, because the index is read once at creation;
     * onResult sets it just before forcing the verify type.
     */
    private boolean selectAuthenticationIndex;

    /**
     * Same role as selectAuthenticationIndex for the invitee-authentication dialog; set by
     * onResult before it forces that mode.
     */
    private boolean selectTeamBeInviteIndex;

    private String teamId;

    private Team team;
    /**
     * Member account ids supplied by the caller; onTransferTeam needs more than one of them and
     * passes a copy as the selector's filter list.
     */
    private List<String> memberStr;
    private SuperTextView sTvAddTeam;

    private TextView tvLayoutTeamRank;
    private TextView tvTeamDisband;

    /**
     * Index into the two-entry rank list (0 for "所有用户", 1 for "会员用户"); initNetworkData writes it
     * from the server's lowLevel, a popup pick overwrites it, and it preselects the popup.
     */
    private int rankPosition;

    private View layoutTeamAdd;
    private View layoutTeamRank;

    private View layoutFileUpload;
    /**
     * Preselected index for the file-upload popup; starts at 0 and changes only when the user
     * picks an entry.
     */
    private int uploadPosition;
    private List<TeamMember> members;
    private TextView tvLayoutFileUpload;
    private TextView tvTeamPrice;

    private View layoutTeamUpgrade;
    private TextView tvLayoutTeamUpgrade;
    private View layoutTeamTransfer;
    private TextView tvLayoutTeamTransfer;
    private TextView toolbar_title;
    private List<TeamMemberAdapter.TeamMemberItem> dataSource;

    /**
     * Null until the groupInfo reply is parsed; initNetworkData does nothing while it is null.
     */
    private GroupStateBean groupStateBean;
    /**
     * This activity becomes the result listener in onCreate and is removed in onDestroy.
     */
    private GroupService groupService = new GroupService();
    /**
     * Request code for the contact selector opened by onTransferTeam and matched in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_TRANSFER = 101;
    private static final int REQUEST_CODE_MEMBER_LIST = 102;
    private static final int REQUEST_CODE_CONTACT_SELECT = 103;
    private static final int REQUEST_PICK_ICON = 104;

    /**
     * Team and the member list are cast to Serializable for the extras, so both objects must
     * implement it at runtime or the cast throws ClassCastException; memberStr must also be
     * non-null for onTransferTeam.
     */
    public static void start(Context context, String teamId, Team team, List<String> memberStr) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ID, teamId);
        intent.putExtra("team", (Serializable)team);
        intent.putExtra("memberStr", (Serializable)memberStr);
        intent.setClass(context, AdvancedTeamManagementActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before parseIntentData sends groupInfo, so the reply has somewhere
        // to land.
        groupService.setGroupResultListener(this);
        setContentView(R.layout.nim_advanced_team_management_activity);

        NimToolBarOptions options = new NimToolBarOptions();
        setToolBar(R.id.toolbar, options);
        // Order matters: teamId and team must be read before anything uses them, and initView plus
        // every find* call must bind views before initData writes the upgrade label and the four
        // mode labels.
        parseIntentData();
        initView();
        findLayoutAuthentication();
        findLayoutInvite();
        findLayoutInfoUpdate();
        findLayoutInviteeAuthen();
        findLayoutTeamRank();
        findLayoutFileUpload();
        findLayoutTeamUpgrade();
        findLayoutTeamTransfer();
        // Disband makes no request here; it posts MessageEvent(false) and closes, leaving the
        // action to the event's subscriber.
        tvTeamDisband = findViewById(R.id.tv_team_disband);
        tvTeamDisband.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(false));
                finish();
            }
        });
        initData();
    }

    private void parseIntentData() {
        // team must be present, because initData dereferences it straight away. The Team object is
        // assigned only here and is never updated afterwards, so its fields keep their launch
        // values for the whole screen.
        teamId = getIntent().getStringExtra(EXTRA_ID);
        team = (Team) getIntent().getSerializableExtra("team");
        memberStr = (List<String>) getIntent().getSerializableExtra("memberStr");
        // Asks the server for this group's state for the signed-in user; the JSON reply is parsed
        // in onResult under "groupInfo".
        groupService.groupInfo(JssUserManager.getUserToken().getUserId(), teamId);
    }

    private void initView() {
        toolbar_title = (TextView) findView(R.id.toolbar_title);
        sTvAddTeam = findViewById(R.id.stv_add_team);
        tvTeamPrice = findViewById(R.id.tv_team_add_price);
        tvTeamPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price label must hold an integer string for parseInt. A positive price such
                // as "30" opens the popup prefilled with "30"; "0" opens an empty popup.
                String price_str = tvTeamPrice.getText().toString();
                TeamInputPopup teamInputPopup = null;
                int price = Integer.parseInt(price_str);
                if (price > 0) {
                    teamInputPopup = new TeamInputPopup(AdvancedTeamManagementActivity.this, price_str);
                } else {
                    teamInputPopup = new TeamInputPopup(AdvancedTeamManagementActivity.this);
                }

                new XPopup.Builder(AdvancedTeamManagementActivity.this)
                        .hasShadowBg(true)
                        .asCustom(teamInputPopup).show();
                // The listener is attached after show(). Confirm writes the price into the label
                // first and then sends groupUpdateConfig with isCharge "2"; onResult later reads
                // that label again to decide the follow-up updates.
                teamInputPopup.setInputListener(new TeamInputPopup.OnTeamInputListener() {
                    @Override
                    public void onInputPriceConfirm(String price) {
                        tvTeamPrice.setText(price);
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", JssUserManager.getUserToken().getUserId());
                        params.put("isCharge", "2");
                        params.put("price", price);
                        params.put("groupNo", teamId);
                        groupService.groupUpdateConfig(params);
                    }

                    @Override
                    public void onInputPriceCancel() {

                    }
                });
            }
        });
        // Checked sends privateFlag "1" and unchecked sends "0", the same encoding initNetworkData
        // reads back, where any value other than "0" means checked.
        sTvAddTeam.setSwitchCheckedChangeListener(new SuperTextView.OnSwitchCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, String> params = new HashMap<>();
                params.put("userId", JssUserManager.getUserToken().getUserId());
                params.put("groupNo", teamId);
                if (isChecked) {
                    params.put("privateFlag", "1");
                } else {
                    params.put("privateFlag", "0");
                }
                // The reply arrives in onResult as "groupUpdateHideTeamNumsConfig"; no label or
                // state depends on it.
                groupService.groupUpdateHideTeamNumsConfig(params);
            }
        });
    }

    private void initData() {
        // The built-in title is blanked so only the custom toolbar_title text shows. The upgrade
        // row shows the member limit, so a limit of 200 reads "当前最多200人".
        setTitle("");
        toolbar_title.setText("群管理");
        tvLayoutTeamUpgrade.setText("当前最多" + team.getMemberLimit() + "人");
        setAuthenticationText(team.getVerifyType());
        updateInviteText(team.getTeamInviteMode());
        updateInfoUpateText(team.getTeamUpdateMode());
        updateBeInvitedText(team.getTeamBeInviteMode());
    }

    /**
     * Maps the server state onto the screen. privateFlag must be non-null because equals is called
     * on it. lowLevel 1 selects index 0, and any other value, such as 2, selects index 1.
     */
    private void initNetworkData() {
        if (groupStateBean == null) {
            return;
        }
        if (groupStateBean.getPrivateFlag().equals("0")) {
            sTvAddTeam.setSwitchIsChecked(false);
        } else {
            sTvAddTeam.setSwitchIsChecked(true);
        }
        if (groupStateBean.getLowLevel() == 1) {
            rankPosition = 0;
            tvLayoutTeamRank.setText("所有用户");
        } else {
            rankPosition = 1;
            tvLayoutTeamRank.setText("会员用户");
        }
    }


    // 验证方式
    private void findLayoutAuthentication() {
        // The four mode rows share a layout with item_title and item_detail; the detail view is
        // kept so later updates can rewrite it, and a click opens the matching menu.
        layoutAuthentication = findViewById(R.id.team_authentication_layout);
        ((TextView) layoutAuthentication.findViewById(R.id.item_title)).setText(R.string.team_authentication);
        authenticationText = layoutAuthentication.findViewById(R.id.item_detail);
        layoutAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeamAuthenMenu();
            }
        });
    }

    // 邀请他人
    private void findLayoutInvite() {
        layoutInvite = findViewById(R.id.team_invite_layout);
        ((TextView) layoutInvite.findViewById(R.id.item_title)).setText(R.string.team_invite);
        inviteText = layoutInvite.findViewById(R.id.item_detail);
        layoutInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeamInviteMenu();
            }
        });
    }

    // 群资料修改
    private void findLayoutInfoUpdate() {
        layoutInfoUpdate = findViewById(R.id.team_info_update_layout);
        ((TextView) layoutInfoUpdate.findViewById(R.id.item_title)).setText(R.string.team_info_update);
        infoUpdateText = layoutInfoUpdate.findViewById(R.id.item_detail);
        layoutInfoUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeamInfoUpdateMenu();
            }
        });
    }

    // 被邀请人身份验证
    private void findLayoutInviteeAuthen() {
        layoutInviteeAuthen = findViewById(R.id.team_invitee_authen_layout);
        ((TextView) layoutInviteeAuthen.findViewById(R.id.item_title)).setText(R.string.team_invitee_authentication);
        inviteeAutenText = layoutInviteeAuthen.findViewById(R.id.item_detail);
        layoutInviteeAuthen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeamInviteeAuthenMenu();
            }
        });
    }

    private void findLayoutTeamRank() {
        // The rank row is hidden with GONE but stays fully wired. Each pick sends lowLevel as the
        // entry's typeId, not its position: picking "会员用户" at position 1 sends "2", and a later
        // groupInfo with lowLevel 2 maps back to position 1.
        layoutTeamRank = findViewById(R.id.team_invitee_rank_layout);
        layoutTeamRank.setVisibility(View.GONE);
        TextView textView = ((TextView) layoutTeamRank.findViewById(R.id.item_title));
        textView.setText("入群最低等级");
        tvLayoutTeamRank = layoutTeamRank.findViewById(R.id.item_detail);
        layoutTeamRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ManagementTypeBean> list = new ArrayList<>();
                list.add(new ManagementTypeBean(1, "所有用户"));
                list.add(new ManagementTypeBean(2, "会员用户"));

                TeamManagementPopup teamRankPopup = new TeamManagementPopup(AdvancedTeamManagementActivity.this, "入群最低等级");
                teamRankPopup.setSelectedPost(rankPosition);
                teamRankPopup.setTypeList(list);
                new XPopup.Builder(AdvancedTeamManagementActivity.this)
                        .hasShadowBg(true)
                        .asCustom(teamRankPopup).show();
                teamRankPopup.setOnItemSelected(new TeamManagementPopup.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int post, ManagementTypeBean item) {
                        rankPosition = post;
                        tvLayoutTeamRank.setText(item.getTypeName());
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", JssUserManager.getUserToken().getUserId());
                        params.put("lowLevel", String.valueOf(item.getTypeId()));
                        params.put("groupNo", teamId);
                        groupService.groupUpdateConfig(params);
                    }
                });
            }
        });
    }

    private void findLayoutFileUpload() {
        // This row is hidden as well. Its listener is on the detail TextView, not the whole row,
        // and a pick changes only uploadPosition and the label; no request is sent.
        layoutFileUpload = findViewById(R.id.team_file_upload_layout);
        layoutFileUpload.setVisibility(View.GONE);
        TextView textView = ((TextView) layoutFileUpload.findViewById(R.id.item_title));
        textView.setText("群文件上传权限");
        tvLayoutFileUpload = layoutFileUpload.findViewById(R.id.item_detail);
        tvLayoutFileUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ManagementTypeBean> typeList = new ArrayList<>();
                typeList.add(new ManagementTypeBean(1, "群主"));
                typeList.add(new ManagementTypeBean(2, "管理员"));
                typeList.add(new ManagementTypeBean(3, "群员"));

                TeamManagementPopup teamManagementPopup = new TeamManagementPopup(AdvancedTeamManagementActivity.this, "群文件上传权限");
                teamManagementPopup.setSelectedPost(uploadPosition);
                teamManagementPopup.setTypeList(typeList);
                new XPopup.Builder(AdvancedTeamManagementActivity.this)
                        .hasShadowBg(true)
                        .asCustom(teamManagementPopup).show();
                teamManagementPopup.setOnItemSelected(new TeamManagementPopup.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, ManagementTypeBean item) {
                        uploadPosition = position;
                        tvLayoutFileUpload.setText(item.getTypeName());
                    }
                });
            }
        });
    }

    // 群升级
    private void findLayoutTeamUpgrade() {
        layoutTeamUpgrade = findViewById(R.id.team_invitee_upgrade_layout);
        ((TextView) layoutTeamUpgrade.findViewById(R.id.item_title)).setText("群升级");
        // The detail view holds the member-limit text written by initData.
        tvLayoutTeamUpgrade = layoutTeamUpgrade.findViewById(R.id.item_detail);
        layoutTeamUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    // 群转让
    private void findLayoutTeamTransfer() {
        layoutTeamTransfer = findViewById(R.id.team_invitee_transfer_layout);
        ((TextView) layoutTeamTransfer.findViewById(R.id.item_title)).setText("转让群");
        // The transfer row has no detail view; a click goes to onTransferTeam, which checks the
        // member count before opening the selector.
        layoutTeamTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTransferTeam();
            }
        });
    }

    /**
     * This helper and the three below turn an SDK enum into its display text through TeamHelper;
     * initData and the success callbacks use them so labels always come from the same mapping.
     */
    private void setAuthenticationText(VerifyTypeEnum authenticationType) {
        authenticationText.setText(TeamHelper.getVerifyString(authenticationType));
    }

    private void updateInviteText(TeamInviteModeEnum mode) {
        inviteText.setText(TeamHelper.getInviteModeString(mode));
    }

    private void updateInfoUpateText(TeamUpdateModeEnum mode) {
        infoUpdateText.setText(TeamHelper.getInfoUpdateModeString(mode));
    }

    private void updateBeInvitedText(TeamBeInviteModeEnum mode) {
        inviteeAutenText.setText(TeamHelper.getBeInvitedModeString(mode));
    }

    // 身份验证，重新出发菜单创建和网络请求
    private void showTeamAuthenMenu() {
        // The dialog is built once and reused, so its starting index is worked out only on the
        // first open: 0 if a forced update set selectAuthenticationIndex, otherwise the launch
        // verify type's value. A Cancel click or text that maps to no enum only dismisses the
        // dialog.
        if (authenticationDialog == null) {
            List<String> strings = TeamHelper.createAuthenMenuStrings();
            int index = selectAuthenticationIndex ? 0 : team.getVerifyType().getValue();
            authenticationDialog = new MenuDialog(this, strings, index, 3,
                    new MenuDialog.MenuDialogOnButtonClickListener() {
                        @Override
                        public void onButtonClick(String value) {
                            authenticationDialog.dismiss();
                            if (value.equals(getString(R.string.cancel))) {
                                return;
                            }
                            VerifyTypeEnum type = TeamHelper.getVerifyTypeEnum(value);

                            if (type == null) {
                                return;
                            }
                            setAuthentication(type);
                        }
                    }
            );
        }

        authenticationDialog.show();
    }

    private void setAuthentication(final VerifyTypeEnum type) {
        // A progress dialog covers the request and every callback closes it. Callers are the
        // dialog handler and onResult, and onResult may run before the dialog exists, which is why
        // the failure paths check it for null.
        DialogMaker.showProgressDialog(this, getString(R.string.empty));
        NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.VerifyType, type).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DialogMaker.dismissProgressDialog();
                setAuthenticationText(type);
                ToastHelper.showToast(AdvancedTeamManagementActivity.this, R.string.update_success);
            }

            @Override
            public void onFailed(int code) {
                // Both the failure and the exception paths undo the dialog selection and show a
                // toast.
                if (authenticationDialog != null) {
                    authenticationDialog.undoLastSelect();
                }
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(AdvancedTeamManagementActivity.this, String.format(getString(R.string.update_failed), code));
            }

            @Override
            public void onException(Throwable exception) {
                if (authenticationDialog != null) {
                    authenticationDialog.undoLastSelect();
                }
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(AdvancedTeamManagementActivity.this, "修改失败");
            }
        });
    }

    /**
     * Same lazy build-once pattern as the verification menu; the starting index always comes from
     * the team's invite mode, since no forced flag applies here.
     */
    private void showTeamInviteMenu() {
        if (inviteDialog == null) {
            List<String> strings = TeamHelper.createInviteMenuStrings();
            int index = team.getTeamInviteMode().getValue();
            inviteDialog = new MenuDialog(this, strings, index, 2,
                    new MenuDialog.MenuDialogOnButtonClickListener() {
                        @Override
                        public void onButtonClick(String value) {
                            inviteDialog.dismiss();
                            if (value.equals(getString(R.string.cancel))) {
                                return;
                            }
                            TeamInviteModeEnum type = TeamHelper.getInviteModeEnum(value);

                            if (type == null) {
                                return;
                            }
                            updateInviteMode(type);
                        }
                    }
            );
        }

        inviteDialog.show();
    }

    /**
     * Only the inviteDialog click handler calls this, so inviteDialog is already set when these
     * callbacks run. On success the label changes; on failure the dialog's last pick is undone so
     * it matches the label.
     */
    private void updateInviteMode(final TeamInviteModeEnum type) {
        DialogMaker.showProgressDialog(this, getString(R.string.empty));
        NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.InviteMode, type).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DialogMaker.dismissProgressDialog();
                updateInviteText(type);
                ToastHelper.showToast(AdvancedTeamManagementActivity.this, R.string.update_success);
            }

            @Override
            public void onFailed(int code) {
                inviteDialog.undoLastSelect();
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(AdvancedTeamManagementActivity.this, String.format(getString(R.string.update_failed), code));
            }

            @Override
            public void onException(Throwable exception) {
                inviteDialog.undoLastSelect();
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(AdvancedTeamManagementActivity.this, "修改失败");
            }
        });
    }

    /**
     * Built once from the launch update mode; Cancel or text with no matching enum closes it
     * without a request.
     */
    private void showTeamInfoUpdateMenu() {
        if (teamInfoUpdateDialog == null) {
            List<String> strings = TeamHelper.createTeamInfoUpdateMenuStrings();
            int index = team.getTeamUpdateMode().getValue();
            teamInfoUpdateDialog = new MenuDialog(this, strings, index, 2,
                    new MenuDialog.MenuDialogOnButtonClickListener() {
                        @Override
                        public void onButtonClick(String value) {
                            teamInfoUpdateDialog.dismiss();
                            if (value.equals(getString(R.string.cancel))) {
                                return;
                            }
                            TeamUpdateModeEnum type = TeamHelper.getUpdateModeEnum(value);
                            if (type == null) {
                                return;
                            }

                            updateInfoUpdateMode(type);
                        }
                    }
            );
        }

        teamInfoUpdateDialog.show();
    }

    /**
     * Reached only from teamInfoUpdateDialog's handler, so the dialog exists in both failure
     * paths; success rewrites the info-update label.
     */
    private void updateInfoUpdateMode(final TeamUpdateModeEnum type) {
        DialogMaker.showProgressDialog(this, getString(R.string.empty));
        NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.TeamUpdateMode, type).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DialogMaker.dismissProgressDialog();
                updateInfoUpateText(type);
                ToastHelper.showToast(AdvancedTeamManagementActivity.this, R.string.update_success);
            }

            @Override
            public void onFailed(int code) {
                teamInfoUpdateDialog.undoLastSelect();
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(AdvancedTeamManagementActivity.this, String.format(getString(R.string.update_failed), code));
            }

            @Override
            public void onException(Throwable exception) {
                teamInfoUpdateDialog.undoLastSelect();
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(AdvancedTeamManagementActivity.this, "修改失败");
            }
        });
    }

    /**
     * Starts at item 0 when onResult has already forced the invitee mode before the first open,
     * otherwise at the team's be-invite mode value.
     */
    private void showTeamInviteeAuthenMenu() {
        if (teamInviteeDialog == null) {
            List<String> strings = TeamHelper.createTeamInviteeAuthenMenuStrings();
            int index = selectTeamBeInviteIndex ? 0 : team.getTeamBeInviteMode().getValue();

            teamInviteeDialog = new MenuDialog(this, strings, index, 2,
                    new MenuDialog.MenuDialogOnButtonClickListener() {
                        @Override
                        public void onButtonClick(String value) {
                            teamInviteeDialog.dismiss();
                            if (value.equals(getString(R.string.cancel))) {
                                return;
                            }
                            TeamBeInviteModeEnum type = TeamHelper.getBeInvitedModeEnum(value);
                            if (type == null) {
                                return;
                            }
                            updateBeInvitedMode(type);
                        }
                    }
            );
        }

        teamInviteeDialog.show();
    }

    /**
     * Called from the dialog and also from onResult, where teamInviteeDialog may still be null;
     * hence the guarded undo in both failure paths.
     */
    private void updateBeInvitedMode(final TeamBeInviteModeEnum type) {
        DialogMaker.showProgressDialog(this, getString(R.string.empty));
        NIMClient.getService(TeamService.class).updateTeam(teamId, TeamFieldEnum.BeInviteMode, type).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                DialogMaker.dismissProgressDialog();
                updateBeInvitedText(type);
                ToastHelper.showToast(AdvancedTeamManagementActivity.this, R.string.update_success);
            }

            @Override
            public void onFailed(int code) {
                if (teamInviteeDialog != null) {
                    teamInviteeDialog.undoLastSelect();
                }
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(AdvancedTeamManagementActivity.this,
                        String.format(getString(R.string.update_failed), code));
            }

            @Override
            public void onException(Throwable exception) {
                if (teamInviteeDialog != null) {
                    teamInviteeDialog.undoLastSelect();
                }
                DialogMaker.dismissProgressDialog();
                ToastHelper.showToast(AdvancedTeamManagementActivity.this, "修改失败");
            }
        });
    }

    private void onTransferTeam() {
        // With one id or none, transfer is refused with a toast. Otherwise a single-pick
        // team-member selector is opened on a copy of memberStr, and the choice comes back to
        // onActivityResult under REQUEST_CODE_TRANSFER.
        if (memberStr.size() <= 1) {
            ToastHelper.showToast(this, R.string.team_transfer_without_member);
            return;
        }

        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "选择群转让的对象";
        option.type = ContactSelectActivity.ContactSelectType.TEAM_MEMBER;
        option.teamId = teamId;
        option.multi = false;
        option.maxSelectNum = 1;
        ArrayList<String> strings = new ArrayList<>();
        strings.addAll(memberStr);
        option.itemFilter = new ContactIdFilter(strings, false);
        NimUIKit.startContactSelector(this, option, REQUEST_CODE_TRANSFER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, such as backing out of the selector, is ignored, and the screen stays
        // open.
        if (resultCode != RESULT_OK) {
            return;
        }

        // A non-empty selection is posted as MessageEvent(true) carrying the chosen ids, and the
        // screen closes; the transfer itself is done by the event's subscriber. A null or empty
        // list leaves the screen as it was.
        if (requestCode == REQUEST_CODE_TRANSFER) {
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            if (selected != null && !selected.isEmpty()) {
                MessageEvent messageEvent = new MessageEvent(true);
                messageEvent.setTarget(selected);
                EventBus.getDefault().post(messageEvent);
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Dismisses every dialog that was created so none stays attached to the finished window,
        // then detaches this listener from groupService.
        super.onDestroy();
        if (authenticationDialog != null) {
            authenticationDialog.dismiss();
        }

        if (inviteDialog != null) {
            inviteDialog.dismiss();
        }

        if (teamInviteeDialog != null) {
            teamInviteeDialog.dismiss();
        }

        if (teamInfoUpdateDialog != null) {
            teamInfoUpdateDialog.dismiss();
        }
        if (groupService != null) {
            groupService.setGroupResultListener(null);
        }
    }

    @Override
    public void onResult(String method, int code, String msg) {
        // Shared by the price and rank updates. isPass is the verify enum for the "anyone may
        // join" text. With the switch on, the verify type is forced to isPass when the launch type
        // differs or the price label is above 0; the invitee mode is then forced to needAuth
        // unless it already matched at launch. Example: switch on, price "10", launch verify type
        // differs gives setAuthentication(isPass) followed by updateBeInvitedMode(needAuth). With
        // the switch off, nothing follows the toast.
        if (method.equals("groupUpdateConfig")) {
            ToastHelper.showToast(this, "修改成功");
            VerifyTypeEnum isPass = TeamHelper.getVerifyTypeEnum(NimUIKit.getContext().getString(R.string.team_allow_anyone_join));
            if ((team.getVerifyType() != isPass || Integer.parseInt(tvTeamPrice.getText().toString()) > 0) && sTvAddTeam.getSwitchIsChecked() && isPass != null) {
                selectAuthenticationIndex = true;
                setAuthentication(isPass);
            }
            TeamBeInviteModeEnum needAuth = TeamHelper.getBeInvitedModeEnum(NimUIKit.getContext().getString(R.string.team_invitee_need_authen));
            if (team.getTeamBeInviteMode() == needAuth) {
                return;
            }
            if (sTvAddTeam.getSwitchIsChecked()) {
                if (isPass == null) {
                    return;
                }
                selectTeamBeInviteIndex = true;
                updateBeInvitedMode(needAuth);
            }
        } else if (method.equals("groupInfo")) {
            // The TypeToken keeps the CommonBean<GroupStateBean> generic type for Gson despite
            // erasure; a null content object is handled by initNetworkData's early return.
            CommonBean<GroupStateBean> contentObject = (CommonBean<GroupStateBean>) GsonUtils.fromJson(msg,
                    new TypeToken<CommonBean<GroupStateBean>>() {
                    }.getType());
            groupStateBean = contentObject.getContentObject();
            initNetworkData();
        } else if (method.equals("groupUpdateHideTeamNumsConfig")) {
            System.out.print("ssss");
        }
    }

    @Override
    public void onError(String method, int code, String msg) {
        // Only groupUpdateConfig failures get a toast. The price or rank label was already changed
        // before the request, so after a failure it still shows the new value.
        if (method.equals("groupUpdateConfig")) {
            ToastHelper.showToast(this, "修改失败");
        }
    }
}
