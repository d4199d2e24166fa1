/*
 * Builds a province, city and district tree of Region objects from the bundled regions.json asset
 * and delivers it to a TaskListener. loadRegions signals start on the calling thread, then reads
 * and parses the file on a new background thread through readJSONObject. Every later callback,
 * whether success or error, is posted to the main looper through a Handler. Nothing is cached, so
 * each call reads and parses the asset again.
 */
package com.sysavex.controller;

import android.os.Handler;
import android.os.Looper;

import com.sysavex.MainApplication;
import com.sysavex.model.Region;
import com.sysavex.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域数据提供者
 *
 */
public class RegionDataProvider {

    /**
     * Lazily built single instance; the class holds no other state.
     */
    private static RegionDataProvider regionDataProvider;

    private RegionDataProvider() {

    }

    public static RegionDataProvider getInstance() {
        if (regionDataProvider == null) {
            synchronized (RegionDataProvider.class) {
                if (regionDataProvider == null) {
                    regionDataProvider = new RegionDataProvider();
                }
            }
        }
        return regionDataProvider;
    }

    /**
     * 读取地区数据
     *
     */
    public void loadRegions(final TaskListener<List<Region>> taskListener) {
        // A null listener means the file is not read at all.
        if (null != taskListener) {
            taskListener.onTaskStart();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // readJSONObject reports read and parse failures by returning null, which is
                    // turned into an error callback here rather than thrown.
                    JSONObject jsonObject = readJSONObject();
                    if (null == jsonObject) {
                        handleError(taskListener, "读取regisons.json数据错误!");
                    } else {
                        // Expected shape: a root object whose data.provinces is an array of
                        // provinces, each holding cities, each holding districts, with every node
                        // carrying a name; a missing data object or provinces array ends the task
                        // with an error.
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        if (null == dataObj) {
                            handleError(taskListener, "regisons.json数据被篡改!");
                        } else {
                            JSONArray provincesObj = dataObj
                                    .optJSONArray("provinces");
                            if (null == provincesObj) {
                                handleError(taskListener, "regisons.json数据被篡改!");
                            } else {
                                // 提取省份列表
                                final List<Region> result = new ArrayList<Region>();
                                // Provinces keep their order from the file, as do cities and
                                // districts within them.
                                for (int x = 0; x < provincesObj.length(); x++) {
                                    JSONObject provinceObj = provincesObj
                                            .optJSONObject(x);
                                    Region province = new Region();
                                    province.name = provinceObj
                                            .optString("name");
                                    JSONArray citiesArray = provinceObj
                                            .optJSONArray("cities");
                                    // A province with exactly one city skips the city level. For
                                    // example, one city with three districts gives the province
                                    // three district children, while two cities give it two city
                                    // children, each holding its own districts.
                                    if (citiesArray.length() == 1) { // 只有单个城市
                                        JSONObject cityObj = citiesArray
                                                .optJSONObject(0);
                                        JSONArray countysArray = cityObj
                                                .optJSONArray("districts");
                                        for (int z = 0; z < countysArray
                                                .length(); z++) {
                                            JSONObject obj = countysArray
                                                    .optJSONObject(z);
                                            Region county = new Region();
                                            county.name = obj.optString("name");
                                            province.childRegion.add(county);
                                        }
                                    } else { // 有多个城市
                                        for (int y = 0; y < citiesArray
                                                .length(); y++) {
                                            JSONObject cityObj = citiesArray
                                                    .optJSONObject(y);
                                            Region city = new Region();
                                            city.name = cityObj
                                                    .optString("name");
                                            JSONArray countysArray = cityObj
                                                    .optJSONArray("districts");
                                            for (int z = 0; z < countysArray
                                                    .length(); z++) {
                                                JSONObject obj = countysArray
                                                        .optJSONObject(z);
                                                Region county = new Region();
                                                county.name = obj
                                                        .optString("name");
                                                city.childRegion.add(county);
                                            }
                                            province.childRegion.add(city);
                                        }
                                    }
                                    result.add(province);
                                }
                                // The finished list is handed over on the main thread, followed by
                                // onTaskFinish, so both callbacks run on the UI thread like the
                                // error path.
                                new Handler(Looper.getMainLooper())
                                        .post(new Runnable() {

                                            @Override
                                            public void run() {
                                                taskListener.onTaskSucess(result);
                                                taskListener.onTaskFinish();
                                            }
                                        });
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 读取json字符串
     */
    private JSONObject readJSONObject() {
        // Opens regions.json from the application's assets, reads it whole into a string and
        // parses it; an IOException or JSONException is printed and turned into a null return.
        InputStream inputStream = null;
        try {
            inputStream = MainApplication.getInstance().getAssets()
                    .open("regions.json");
            String jsonString = IOUtils.readString(inputStream);
            JSONObject jsonObject = new JSONObject(jsonString);
            return jsonObject;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the stream on every path, including after an exception; a
            // failure while closing is only printed.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 统一出错处理方法
     */
    private <T> void handleError(final TaskListener<T> taskListener,
                                 final String errorMsg) {
        // Posts to the main thread so error callbacks arrive on the same thread as success; the
        // code 1 passed equals TaskListener.DATA_ERROR, and onTaskFinish always follows the
        // failure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                taskListener.onTaskFilad(1, errorMsg);
                taskListener.onTaskFinish();
            }
        });
    }
}
