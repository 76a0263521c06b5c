// Stand-in for the NetEase IM UI kit (com.netease.nim.uikit), not served on Maven Central: called members only, plain working UI.
package com.netease.nim.uikit.business.contact.selector.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItemFilter;
import com.netease.nim.uikit.business.contact.core.item.ItemTypes;
import com.netease.nim.uikit.business.contact.core.provider.ContactDataProvider;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactSelectActivity extends UI {
    private static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String RESULT_DATA = "RESULT_DATA";

    public enum ContactSelectType {
        BUDDY, TEAM_MEMBER, TEAM
    }

    public static class Option implements Serializable {
        public ContactSelectType type = ContactSelectType.BUDDY;
        public String teamId;
        public String title = "";
        public boolean multi = true;
        public int maxSelectNum = 2000;
        public ContactItemFilter itemFilter;
    }

    public static Intent intent(Context context, Option option) {
        return new Intent(context, ContactSelectActivity.class).putExtra(EXTRA_DATA, option);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Option option = (Option) getIntent().getSerializableExtra(EXTRA_DATA);
        if (option == null) {
            option = new Option();
        }
        setTitle(option.title);
        final ArrayList<String> ids = new ArrayList<>();
        for (AbsContactItem item : candidates(option)) {
            if (option.itemFilter == null || !option.itemFilter.filter(item)) {
                // Rows show raw contact ids, and team members are never looked up for a nickname,
                // while the UI kit's picker shows display names with search and letter grouping.
                ids.add(((ContactItem) item).getContact().getContactId());
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final ListView list = new ListView(this);
        list.setChoiceMode(option.multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, option.multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, ids));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        final int max = option.maxSelectNum;
        ok.setOnClickListener(v -> {
            ArrayList<String> selected = new ArrayList<>();
            // Picks stop silently at maxSelectNum, keeping the first checked rows in list order;
            // the UI kit's picker blocks selection past the limit and shows a notice instead.
            for (int i = 0; i < ids.size() && selected.size() < max; i++) {
                if (list.isItemChecked(i)) {
                    selected.add(ids.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_DATA, selected));
            finish();
        });
        root.addView(ok);
        setContentView(root);
    }

    private static List<AbsContactItem> candidates(Option option) {
        if (option.type == ContactSelectType.TEAM_MEMBER) {
            List<AbsContactItem> items = new ArrayList<>();
            for (TeamMember member : NIMClient.getService(TeamService.class).queryMemberListBlock(option.teamId)) {
                items.add(new ContactItem(new MemberContact(member.getAccount()), ItemTypes.FRIEND));
            }
            return items;
        }
        return new ContactDataProvider(option.type == ContactSelectType.TEAM ? ItemTypes.TEAM : ItemTypes.FRIEND).provide(null);
    }

    private static final class MemberContact implements com.netease.nim.uikit.business.contact.core.model.IContact {
        private final String account;

        MemberContact(String account) {
            this.account = account;
        }

        @Override
        public String getContactId() {
            return account;
        }

        @Override
        public int getContactType() {
            return TYPE_FRIEND;
        }

        @Override
        public String getDisplayName() {
            return account;
        }
    }
}
