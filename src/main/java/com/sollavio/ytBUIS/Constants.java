/*
 * Holds the fixed string values the SDK sends with server requests and ad reports, plus the slot
 * ids for each ad kind. Every value is a String, and the short codes reuse the same digits across
 * groups, so 1 is the reward type, the launch status and the start status; the field a value goes
 * into decides what it means.
 */
package com.sollavio.ytBUIS;

/**
 * SDK 常量：日志标签、本地存储、服务器参数、广告类型与状态、各广告位 id。
 * 账号相关的 id 均为占位值，接入时替换为后台分配的真实 id。
 */
public class Constants {
    public static final String TAG = "YTSDK";
    // SharedPreferences 文件名
    public static final String USER_INFO = "yt_user_info";

    // 随每个服务器请求发送
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String PART_NO = "YOUR_PART_NO";

    // 广告平台：优量汇(GDT)、穿山甲(CSJ)
    public static final String MEDIA_YOULH = "1";
    public static final String MEDIA_SHANJA = "2";

    // 广告类型
    public static final String REWAD_ID = "1";
    /**
     * Ad-kind codes, passed to TuneUpAd and StateAd alongside a status code.
     */
    public static final String INSERT_ID = "2";
    public static final String FULL_ID = "3";
    public static final String BANNER_ID = "4";
    public static final String NATIVE_ID = "5";
    public static final String OPEN_ID = "6";

    // 广告请求状态
    public static final String LAUNCH_AD = "1";
    /**
     * The server sees LAUNCH_AD as the status field of a tune-up report.
     */
    public static final String FAIL_AD = "2";

    // 广告播放状态
    public static final String AD_START_ID = "1";
    /**
     * A state report with AD_START_ID counts as a show; AD_PALAYOK_ID together with REWAD_ID is
     * the case that earns a coupon.
     */
    public static final String AD_PALAYOK_ID = "2";
    public static final String AD_SKIP_ID = "3";
    public static final String AD_YICHANG_ID = "4";

    // 穿山甲代码位
    public static final String SPLASH_rit = "YOUR_CSJ_SPLASH_RIT";
    /**
     * The suffixes _A, _B and _C mark extra slots of the same ad kind.
     */
    public static final String INSERT_rit = "YOUR_CSJ_INSERT_RIT";
    public static final String INSERT_rit_A = "YOUR_CSJ_INSERT_RIT_A";
    public static final String INSERT_rit_B = "YOUR_CSJ_INSERT_RIT_B";
    public static final String BANNER_rit = "YOUR_CSJ_BANNER_RIT";
    public static final String BANNER_rit_A = "YOUR_CSJ_BANNER_RIT_A";
    public static final String BANNER_rit_B = "YOUR_CSJ_BANNER_RIT_B";
    public static final String REWARD_vertical_rit = "YOUR_CSJ_REWARD_VERTICAL_RIT";
    public static final String REWARD_vertical_rit_A = "YOUR_CSJ_REWARD_VERTICAL_RIT_A";
    public static final String REWARD_vertical_rit_B = "YOUR_CSJ_REWARD_VERTICAL_RIT_B";
    public static final String REWARD_vertical_rit_C = "YOUR_CSJ_REWARD_VERTICAL_RIT_C";
    public static final String REWARD_horizontal_rit = "YOUR_CSJ_REWARD_HORIZONTAL_RIT";
    public static final String FULL_vertical_rit = "YOUR_CSJ_FULL_VERTICAL_RIT";
    public static final String FULL_vertical_rit_A = "YOUR_CSJ_FULL_VERTICAL_RIT_A";
    public static final String FULL_horizontal_rit = "YOUR_CSJ_FULL_HORIZONTAL_RIT";

    // 优量汇广告位
    public static final String YLH_SPLASH = "YOUR_YLH_SPLASH";
    /**
     * These ids travel as placement_id in state reports and as the slot argument of red-packet
     * requests.
     */
    public static final String YLH_REWARD_V = "YOUR_YLH_REWARD_V";
    public static final String YLH_REWARD_V_A = "YOUR_YLH_REWARD_V_A";
    public static final String YLH_REWARD_V_B = "YOUR_YLH_REWARD_V_B";
    public static final String YLH_REWARD_V_C = "YOUR_YLH_REWARD_V_C";
    public static final String YLH_REWARD_H = "YOUR_YLH_REWARD_H";
    public static final String YLH_INSERT_A = "YOUR_YLH_INSERT_A";
    public static final String YLH_INSERT_B = "YOUR_YLH_INSERT_B";
    public static final String YLH_INSERT_VIDEO = "YOUR_YLH_INSERT_VIDEO";
    public static final String YLH_HENGFU_A = "YOUR_YLH_HENGFU_A";
    public static final String YLH_HENGFU_B = "YOUR_YLH_HENGFU_B";
}
