/*
 * Wraps the game's shop and red-packet server calls. Each method builds a JSON payload, wraps it
 * with a DecodeUtils action through setJSonObject, and posts it through a new OkhttpManager. It
 * reports the reply to the game through YTBridge.toCUinty under a matching pair of success and
 * fail keys. buyGoods, ShopSale, GetRedNumber and GetMoneyConfig return at once and deliver
 * results only through the bridge. GetCurrentTime, IsShowRed and RedMoneyShow instead block the
 * caller on a CountDownLatch until a callback fills an instance field, then return that field.
 */
package com.sollavio.unity.sdk.helper.shop;

import com.google.gson.Gson;
import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.model.BussiData;
import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.unitybridge.YTBridge;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDataHandler {

    private static ShopDataHandler instance;

    /**
     * Lazy singleton; the second null check inside the class lock keeps two first callers from
     * each creating an instance.
     */
    public static ShopDataHandler getInstance() {
        if (null == instance) {
            synchronized (ShopDataHandler.class) {
                if (null == instance) {
                    instance = new ShopDataHandler();
                }
            }
        }
        return instance;
    }


    // 购买商品
    public void buyGoods(String goodID, int number) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("item_id", goodID);
            // item_count is sent as a JSON number, while item_id stays a string.
            jsonObj.put("item_count", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.BUYGOODS, jsonObj), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.replog(DecodeUtils.BUYGOODS + "=" + response);
                Gson gson = new Gson();
                BussiData bussiData = gson.fromJson(response, BussiData.class);
                // Both branches read from the raw org.json object, so the failure text comes from
                // the reply's message field. If data or message is absent, get throws, only a
                // stack trace is printed, and neither buy key is sent.
                try {
                    JSONObject object = new JSONObject(response);
                    if (bussiData.getCode() == 0) {
                        YTBridge.getInstance().toCUinty("buy_success", object.get("data"));
                    } else {
                        YTBridge.getInstance().toCUinty("buy_fail", object.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String error) {
                super.onError(error);
                // A network error is forwarded as buy_fail with the error text, after the base
                // handler has run.
                YTBridge.getInstance().toCUinty("buy_fail", error);
            }
        });
    }

    // 商品出售
    public void ShopSale(String goodID, int number) {

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("item_id", goodID);
            jsonObj.put("item_count", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.SHOPSALE, jsonObj), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log(DecodeUtils.SHOPSALE + "=" + response);
                Gson gson = new Gson();
                BussiData bussiData = gson.fromJson(response, BussiData.class);
                // Failures here take the message from BussiData, so only the success branch needs
                // the second JSON parse.
                if (bussiData.getCode() == 0) {
                    try {
                        JSONObject object = new JSONObject(response);
                        YTBridge.getInstance().toCUinty("sale_success", object.get("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    YTBridge.getInstance().toCUinty("sale_fail", bussiData.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                YTBridge.getInstance().toCUinty("sale_fail", error);
            }
        });
    }

    // 获取可领取红包数量
    public void GetRedNumber() {

        // The query takes no parameters, so an empty object is wrapped; the REDNUMBER action alone
        // selects what is asked.
        JSONObject jsonObj = new JSONObject();
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.REDNUMBER, jsonObj), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.replog(DecodeUtils.REDNUMBER + "=" + response);
                Gson gson = new Gson();
                BussiData bussiData = gson.fromJson(response, BussiData.class);
                try {
                    JSONObject object = new JSONObject(response);
                    if (bussiData.getCode() == 0) {
                        // On code 0 the count's data element goes to the game as parsed; otherwise
                        // the server message goes out as redNum_fail.
                        YTBridge.getInstance().toCUinty("redNum_success", object.get("data"));
                    } else {
                        YTBridge.getInstance().toCUinty("redNum_fail", object.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                YTBridge.getInstance().toCUinty("redNum_fail", error);
            }
        });
    }

    /**
     * Shared by GetCurrentTime and its callbacks. Each call overwrites it in every path before its
     * latch opens, and then returns it.
     */
    private long current_time;

    // 阻塞等待服务器时间返回
    public long GetCurrentTime() {

        JSONObject jsonObj = new JSONObject();
        // A count of 1 means the first countDown releases the caller. Both onSuccess and onError
        // reach countDown on their normal paths.
        CountDownLatch done = new CountDownLatch(1);
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.NETTIME, jsonObj), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log(DecodeUtils.NETTIME + "=" + response);
                Gson gson = new Gson();
                try {
                    BussiData bussiData = gson.fromJson(response, BussiData.class);
                    JSONObject object = new JSONObject(response);
                    if (bussiData.getCode() == 0) {
                        // On code 0 the time is read from the typed BussiData data object, and the
                        // same data is also sent raw to the game as time_success.
                        current_time = bussiData.getData().getCurrent_time();
                        YTBridge.getInstance().toCUinty("time_success", object.get("data"));
                    } else {
                        current_time = 0;
                        YTBridge.getInstance().toCUinty("time_fail", object.get("message").toString());
                    }
                } catch (Exception e) {
                    current_time = 0;
                    e.printStackTrace();
                }
                LogUtils.log(current_time + "1111");
                done.countDown();
            }
            @Override
            public void onError(String error) {
                super.onError(error);
                current_time = 0;
                // current_time is set before countDown, and the latch release makes that write
                // visible to the thread waiting in await.
                done.countDown();
                YTBridge.getInstance().toCUinty("time_fail", error);
            }
        });
        try {
            // Blocks the calling thread until a callback runs. If the wait is interrupted, the
            // stack trace is printed and the field's current value is returned.
            done.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return current_time;
    }

    /**
     * Filled by the IsShowRed callbacks before the latch opens, then returned by that call.
     */
    private boolean isShowRed;

    //判断大红包领取按钮是否显示，阻塞等待服务器返回
    public boolean IsShowRed() {

        JSONObject jsonObj = new JSONObject();
        CountDownLatch done = new CountDownLatch(1);
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.ISSHOWRED, jsonObj), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log(DecodeUtils.ISSHOWRED + "=" + response);
                Gson gson = new Gson();
                try {
                    BussiData bussiData = gson.fromJson(response, BussiData.class);
                    JSONObject object = new JSONObject(response);
                    if (bussiData.getCode() == 0) {
                        // Any reply with code 0 counts as show, whatever data holds. Any other
                        // code, a parse exception or a network error yields false.
                        isShowRed = true;
                        YTBridge.getInstance().toCUinty("showRed_success", object.get("data"));
                    } else {
                        isShowRed = false;
                        YTBridge.getInstance().toCUinty("showRed_fail", object.get("message").toString());
                    }
                } catch (Exception e) {
                    isShowRed = false;
                    e.printStackTrace();
                }
                done.countDown();
            }
            @Override
            public void onError(String error) {
                super.onError(error);
                isShowRed = false;
                done.countDown();
                YTBridge.getInstance().toCUinty("showRed_fail", error);
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return isShowRed;
    }

    /**
     * Filled by the RedMoneyShow callbacks before the latch opens; it holds an empty string on
     * every failure path.
     */
    private String redMoney;

    //获取展示的红包金额，阻塞等待服务器返回
    public String RedMoneyShow() {

        JSONObject jsonObj = new JSONObject();
        CountDownLatch done = new CountDownLatch(1);
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.REDMONEYSHOW, jsonObj), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log(DecodeUtils.REDMONEYSHOW + "=" + response);
                Gson gson = new Gson();
                try {
                    BussiData bussiData = gson.fromJson(response, BussiData.class);
                    JSONObject object = new JSONObject(response);
                    if (bussiData.getCode() == 0) {
                        // data is converted with toString. A numeric data of 1.5 returns "1.5",
                        // and an object returns its JSON text.
                        redMoney = object.get("data").toString();
                        YTBridge.getInstance().toCUinty("redMoney_success", object.get("data"));
                    } else {
                        redMoney = "";
                        YTBridge.getInstance().toCUinty("redMoney_fail", object.get("message").toString());
                    }
                } catch (Exception e) {
                    redMoney = "";
                    e.printStackTrace();
                }
                done.countDown();
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                redMoney = "";
                done.countDown();
                YTBridge.getInstance().toCUinty("redMoney_fail", error);
            }
        });
        // Same blocking wait as GetCurrentTime: the caller resumes once either callback has set
        // redMoney and counted down.
        try {
            done.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return redMoney;
    }

    // 获取现金配置
    public void GetMoneyConfig() {

        JSONObject jsonObj = new JSONObject();
        OkhttpManager okhttpManager = new OkhttpManager();
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonObject(GameApplication.getInstance(), DecodeUtils.GETMONEYCONFIG, jsonObj), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.log(DecodeUtils.GETMONEYCONFIG + "=" + response);
                Gson gson = new Gson();
                BussiData bussiData = gson.fromJson(response, BussiData.class);
                try {
                    JSONObject object = new JSONObject(response);
                    if (bussiData.getCode() == 0) {
                        // The config is saved as JSON text under withdrawConfigs before the game
                        // is notified, so reads of that key see the latest successful reply. A
                        // failed request leaves the earlier saved value in place.
                        SharedPreferencesUtils.saveString(GameApplication.getInstance(),"withdrawConfigs",object.get("data").toString());
                        YTBridge.getInstance().toCUinty("config_success", object.get("data"));
                    } else {
                        YTBridge.getInstance().toCUinty("config_fail", object.get("message").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String error) {
                super.onError(error);
                // Network errors only notify the game as config_fail; the saved configuration is
                // not touched.
                YTBridge.getInstance().toCUinty("config_fail", error);
            }
        });
    }


}
