/*
 * Holds the user-initialization response as Gson maps it. A top-level code and message wrap a
 * ContentData with user fields, and inside it sits a UserConfig of numeric game settings.
 * SplashGame001Activity parses the raw response into this type, checks code, then copies several
 * ContentData fields into SharedPreferences. Field names match the JSON keys exactly, because Gson
 * binds by field name when no naming annotation is present, so renaming a Java field silently
 * leaves it at its default. All three types implement Serializable and only carry values, with no
 * checks in any setter.
 */
package com.sollavio.unity.sdk.model;

import java.io.Serializable;
import java.util.List;

public class BussiData implements Serializable {

    /**
     * Result status of the request; SplashGame001Activity treats 0 as success and any other value
     * as a login failure. A response without a code key leaves this at 0, so it reads as success.
     */
    private int code;
    /**
     * Server text sent alongside code; the login flow in SplashGame001Activity does not read it.
     */
    private String message;
    /**
     * Null when the response has no data key or the key holds JSON null. The success path calls
     * getData() without a null check, so a code of 0 must come with a data object.
     */
    private ContentData data;

    /**
     * Getters and setters throughout the file have no side effects. Gson reads and writes the
     * fields directly by reflection, so logic added here would not run during parsing.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ContentData getData() {
        return data;
    }

    public void setData(ContentData data) {
        this.data = data;
    }

    /**
     * Declared as a non-static inner class, so each instance holds a reference to an enclosing
     * BussiData. Java serialization of a ContentData therefore also writes that outer object.
     */
    public class ContentData implements Serializable {

        /**
         * Maps the nested config object. The login flow does not read this field; it stores the
         * whole data JSON as a string, which includes config.
         */
        private UserConfig config;
        /**
         * Saved with saveInt under the key csj_play_ratio after a successful login.
         */
        private int csj_play_ratio;
        /**
         * Parsed as a long, so values beyond int range are accepted; the login flow does not read
         * it.
         */
        private long current_time;
        /**
         * is_new, is_pre_ad and is_record are ints, so Gson needs numeric JSON values for them. A
         * true or false in the JSON fails parsing with a JsonSyntaxException. Each one is saved
         * with saveInt under its own name after login.
         */
        private int is_new;
        private int is_pre_ad;
        private int is_record;
        /**
         * The elements are typed as Object, so Gson builds generic structures: maps for JSON
         * objects, lists, strings, booleans, and Double for every number.
         */
        private List<Object> list;
        /**
         * Kept as a String and saved unchanged under login_time; Gson does not parse it into a
         * date.
         */
        private String login_time;
        /**
         * Typed as Object, so it holds whatever generic structure Gson builds from the JSON, such
         * as a map.
         */
        private Object mission;
        /**
         * An int, so a value above Integer.MAX_VALUE or with a fractional part makes Gson parsing
         * fail.
         */
        private int red_package_amount;
        private long rp_num;
        /**
         * Saved under user_info_id after login. SplashGame001Activity sends a non-empty stored
         * value on later launches in place of the registration fields.
         */
        private String user_info_id;
        /**
         * Saved under wx_open_id after login; if the key is absent it is null and is passed to the
         * preferences helper as is.
         */
        private String wx_open_id;

        public int getIs_record() {
            return is_record;
        }

        public void setIs_record(int is_record) {
            this.is_record = is_record;
        }

        public int getIs_pre_ad() {
            return is_pre_ad;
        }

        public void setIs_pre_ad(int is_pre_ad) {
            this.is_pre_ad = is_pre_ad;
        }

        public int getCsj_play_ratio() {
            return csj_play_ratio;
        }

        public void setCsj_play_ratio(int csj_play_ratio) {
            this.csj_play_ratio = csj_play_ratio;
        }

        public int getIs_new() {
            return is_new;
        }

        public void setIs_new(int is_new) {
            this.is_new = is_new;
        }

        public Object getMission() {
            return mission;
        }

        public void setMission(Object mission) {
            this.mission = mission;
        }

        public long getRp_num() {
            return rp_num;
        }

        public void setRp_num(long rp_num) {
            this.rp_num = rp_num;
        }

        public long getCurrent_time() {
            return current_time;
        }

        public void setCurrent_time(long current_time) {
            this.current_time = current_time;
        }

        public UserConfig getConfig() {
            return config;
        }

        public void setConfig(UserConfig config) {
            this.config = config;
        }

        public int getRed_package_amount() {
            return red_package_amount;
        }

        public void setRed_package_amount(int red_package_amount) {
            this.red_package_amount = red_package_amount;
        }


        public List<Object> getList() {
            return list;
        }

        public void setList(List<Object> list) {
            this.list = list;
        }

        public String getWx_open_id() {
            return wx_open_id;
        }

        public void setWx_open_id(String wx_open_id) {
            this.wx_open_id = wx_open_id;
        }

        public String getLogin_time() {
            return login_time;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }

        public String getUser_info_id() {
            return user_info_id;
        }

        public void setUser_info_id(String user_info_id) {
            this.user_info_id = user_info_id;
        }
    }

    /**
     * Also a non-static inner class of BussiData. Every field is a plain int that stays 0 when its
     * key is missing. The key list below leaves out exchange_ratio, which this class maps as well.
     */
    public class UserConfig implements Serializable {
        /**
         * water_min : int
         * water_max : int
         * water_time : int
         * big_turn_num : int
         * big_turn_time : int
         * steal_num : int
         * steal_time : int
         * gift_num : int
         * gift_time : int
         * slogan_time : int
         * treasure_open_num : int
         * ai_steal_percent : int
         * user_steal_percent : int
         * account_init_money : int
         * gold_ad_num : int
         * gold_ad_time : int
         * watering_ad_num : int
         * watering_ad_time : int
         */

        private int account_init_money; //账户初始化金币数量
        private int ai_steal_percent;
        private int big_turn_num;
        private int big_turn_time;
        /**
         * Maps the exchange_ratio key even though the key list above does not name it.
         */
        private int exchange_ratio;
        private int gift_num;
        private int gift_time;
        private int gold_ad_num;
        private int gold_ad_time;
        private int slogan_time;
        private int steal_num;
        private int steal_time;
        private int treasure_open_num;
        private int user_steal_percent;
        /**
         * water_max and water_min are stored independently; nothing here checks that the minimum
         * does not exceed the maximum.
         */
        private int water_max;
        private int water_min;
        private int water_time;
        private int watering_ad_num;
        private int watering_ad_time;

        public int getWater_min() {
            return water_min;
        }

        public void setWater_min(int water_min) {
            this.water_min = water_min;
        }

        public int getWater_max() {
            return water_max;
        }

        public void setWater_max(int water_max) {
            this.water_max = water_max;
        }

        public int getWater_time() {
            return water_time;
        }

        public void setWater_time(int water_time) {
            this.water_time = water_time;
        }

        public int getBig_turn_num() {
            return big_turn_num;
        }

        public void setBig_turn_num(int big_turn_num) {
            this.big_turn_num = big_turn_num;
        }

        public int getBig_turn_time() {
            return big_turn_time;
        }

        public void setBig_turn_time(int big_turn_time) {
            this.big_turn_time = big_turn_time;
        }

        public int getSteal_num() {
            return steal_num;
        }

        public void setSteal_num(int steal_num) {
            this.steal_num = steal_num;
        }

        public int getSteal_time() {
            return steal_time;
        }

        public void setSteal_time(int steal_time) {
            this.steal_time = steal_time;
        }

        public int getGift_num() {
            return gift_num;
        }

        public void setGift_num(int gift_num) {
            this.gift_num = gift_num;
        }

        public int getGift_time() {
            return gift_time;
        }

        public void setGift_time(int gift_time) {
            this.gift_time = gift_time;
        }

        public int getSlogan_time() {
            return slogan_time;
        }

        public void setSlogan_time(int slogan_time) {
            this.slogan_time = slogan_time;
        }

        public int getTreasure_open_num() {
            return treasure_open_num;
        }

        public void setTreasure_open_num(int treasure_open_num) {
            this.treasure_open_num = treasure_open_num;
        }

        public int getAi_steal_percent() {
            return ai_steal_percent;
        }

        public void setAi_steal_percent(int ai_steal_percent) {
            this.ai_steal_percent = ai_steal_percent;
        }

        public int getUser_steal_percent() {
            return user_steal_percent;
        }

        public void setUser_steal_percent(int user_steal_percent) {
            this.user_steal_percent = user_steal_percent;
        }

        public int getAccount_init_money() {
            return account_init_money;
        }

        public void setAccount_init_money(int account_init_money) {
            this.account_init_money = account_init_money;
        }

        public int getGold_ad_num() {
            return gold_ad_num;
        }

        public void setGold_ad_num(int gold_ad_num) {
            this.gold_ad_num = gold_ad_num;
        }

        public int getGold_ad_time() {
            return gold_ad_time;
        }

        public void setGold_ad_time(int gold_ad_time) {
            this.gold_ad_time = gold_ad_time;
        }

        public int getWatering_ad_num() {
            return watering_ad_num;
        }

        public void setWatering_ad_num(int watering_ad_num) {
            this.watering_ad_num = watering_ad_num;
        }

        public int getWatering_ad_time() {
            return watering_ad_time;
        }

        public void setWatering_ad_time(int watering_ad_time) {
            this.watering_ad_time = watering_ad_time;
        }

        public int getExchange_ratio() {
            return exchange_ratio;
        }

        public void setExchange_ratio(int exchange_ratio) {
            this.exchange_ratio = exchange_ratio;
        }
    }
}
