package com.syderio.pokerking;

/**
 * The friends list: search, requests and removal.
 */
public class FriendListActivity extends BaseMainActivity {
}
