package com.calvobex.sharelib.channel.wx;

import android.app.Activity;

/**
 * WeChat share channel. Only its name is used: the link and video share objects carry it as
 * activityName.
 */
public class WXChannelActivity extends Activity {
}
