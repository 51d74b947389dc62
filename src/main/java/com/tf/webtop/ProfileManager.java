/*
 * Process-wide singleton that picks the profile owner once and loads or saves that user's profile
 * through the shared ProfileStore. determProfileOwner reads the default and last users from
 * UserProfileManager and records them in the store. It then calls loadProfile for the default
 * user. loadProfile sets the store's owner and makes it load, with the guest user taking a
 * separate path.
 */
package com.tf.webtop;

import com.tf.common.debug.DebugLog;
import com.tf.common.manager.ProfileStore;
import com.tf.common.manager.UserProfileManager;

public class ProfileManager {

	ProfileStore profileStore;
	static ProfileManager instance = new ProfileManager();
	private boolean determined = false;
	
	public static ProfileManager getInstance() {
		return instance;
	}

	ProfileManager() {
		this.profileStore = ProfileStore.getInstance();
	}
	
	/**
	 * The method is synchronized and checks the determined flag, so only the first call does the
	 * work and later calls return at once, even from other threads; the flag is set before
	 * anything else and stays set if a later step throws.
	 */
	public synchronized void determProfileOwner() {
		if (determined) {
			return;
		}
		
		determined = true;
		if (DebugLog.enabled) {
			System.out.println("+----------------------------+");
			System.out.println("|    Determ ProfileOwner     |");
			System.out.println("+----------------------------+");
		}

		String defaultUser = UserProfileManager.getInstance().getDefaultUser();		
		String lastUser = UserProfileManager.getInstance().getLastUser();

		this.profileStore.setOwner(defaultUser, true);
		this.profileStore.setLastUser(lastUser);
		loadProfile(defaultUser, true);
		
		if (DebugLog.enabled) {
			System.out.println("[MPM:determProfileOwner] Offline-ChooseLastUser : " + profileStore.getChosenUser());
		}
	}
	
	public void loadProfile(String userId, boolean online) {
		if (DebugLog.enabled) {
			DebugLog.print("[MFM:loadProfile] LOAD : " + userId + ", ONLINE = " + this.profileStore.isOnline());
		}
		
		if (userId.equals(ProfileStore.GUEST_USER)) {
			// '임시사용자' 프로필을 불러온다.
			if (DebugLog.enabled) {
				DebugLog.print("  >> loadProfile : GUESTUSER load.");
			}
			this.profileStore.setOwner(ProfileStore.GUEST_USER, online);
			this.profileStore.load();
			return;
		}
			
		// Regular users get the system properties saved before the owner switches; the guest
		// branch above skips this step.
		SystemProperties.getInstance().saveProperties();
		this.profileStore.setOwner(userId, online);
		this.profileStore.load();
	}
	
	public void loadProfile(String userId) {
		loadProfile(userId, false);
	}
	
	
	/**
	 * 현재 프로필을 저장한다. 실패하면 디버그 모드에서 로그만 남긴다.
	 */
	public void saveProfile() {
		try {
			profileStore.save();
		} catch (Exception e) {
			if (DebugLog.enabled) {
				System.out.println(">>ERROR<< [MPM] saveProfile fail : " + e.toString());
			}
		}
	}
}
