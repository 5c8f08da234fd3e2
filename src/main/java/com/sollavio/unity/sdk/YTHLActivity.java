package com.sollavio.unity.sdk;

import com.unity3d.player.UnityPlayerActivity;

/**
 * 游戏主界面（Unity）
 */
public class YTHLActivity extends UnityPlayerActivity {
}
