/*
 * Lists the user's groups of one type, read in a blocking call from the IM SDK, and hands the
 * tapped group's id to the editor fragment's result helper before closing. The caller chooses the
 * type with an item-type code. The screen is started from a fragment with request code 20, so the
 * result goes back to that fragment.
 */
package com.lorlavio.modularapp.im.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.lorlavio.modularapp.fragment.home.children.person.function.column.children.column_my_info_detail_editor.ColumnMyInfoDetailEditorFragment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the groups they are in; the picked group id goes back to the fragment
 * that opened it (request code 20).
 */
public class TeamListActivity extends UI {
    private static final String EXTRA_DATA_ITEM_TYPES = "EXTRA_DATA_ITEM_TYPES";
    /**
     * This item-type code selects advanced groups and is also the default when the extra is
     * missing; any other value selects normal groups.
     */
    private static final int ITEM_TYPE_ADVANCED_TEAM = 131074;
    private static final int REQUEST_CODE = 20;

    public static void start(Fragment fragment, Activity activity, int itemType) {
        Intent intent = new Intent(activity, TeamListActivity.class);
        intent.putExtra(EXTRA_DATA_ITEM_TYPES, itemType);
        // Starting through the fragment sends the result to that fragment's own onActivityResult
        // with REQUEST_CODE; the activity argument only builds the intent.
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int itemType = getIntent().getIntExtra(EXTRA_DATA_ITEM_TYPES, ITEM_TYPE_ADVANCED_TEAM);
        TeamTypeEnum type = itemType == ITEM_TYPE_ADVANCED_TEAM ? TeamTypeEnum.Advanced : TeamTypeEnum.Normal;
        setTitle(type == TeamTypeEnum.Advanced ? "高级群" : "讨论组");
        List<Team> teams = NIMClient.getService(TeamService.class).queryTeamListByTypeBlock(type);
        List<String> names = new ArrayList<>();
        for (Team team : teams) {
            // Rows are built in the same order as teams, so a tapped position indexes straight
            // into teams; a group "A" with id "123" reads "A  (ID:123)".
            names.add(team.getName() + "  (ID:" + team.getId() + ")");
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The static helper on the editor fragment sets the result, and finish closes the
            // screen right after.
            ColumnMyInfoDetailEditorFragment.setFollowGroupIdResult(this, teams.get(position).getId());
            finish();
        });
        setContentView(listView);
    }
}
