/*
 * Adds a navigation call to the JavaScript bridge that finds a shooting group by id within a
 * firearm-filtered list and opens the detail screen, passing the group as an Intent extra under
 * GROUP_DATA.
 */
package com.ixnorel.rangebuddy.bridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.ixnorel.rangebuddy.activity.ViewDetailResultActivity;
import com.ixnorel.rangebuddy.util.MetaDataManager;
import com.ixnorel.rangebuddy.util.ShootingGroup;

import java.util.List;

public class NavigationBridge extends JavaScriptBridge {

	public NavigationBridge(Context cxt) {
		super(cxt);
	}

	@JavascriptInterface
	public void viewGroupDetail(String groupId, String filter) {
		ShootingGroup selectedGroup = null;
		// No reload is called here. If no id matches, selectedGroup stays null and the activity
		// starts with a null extra.
		List<ShootingGroup> gl = MetaDataManager.getGroupList(filter);
		for(ShootingGroup sg : gl) {
			if (sg.getGroupId().equals(groupId)) {
				selectedGroup = sg;
				break;
			}
		}

		Intent intent = new Intent(cxt, ViewDetailResultActivity.class);
		intent.putExtra(GROUP_DATA, selectedGroup);
		cxt.startActivity(intent);

	}
}
