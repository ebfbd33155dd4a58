package com.syderio.pokerking.api;

import com.syderio.common.PKRemoteImageManager;

/**
 * The app's image manager (avatars and gifts).
 */
public class RemoteImageManager extends PKRemoteImageManager {
}
