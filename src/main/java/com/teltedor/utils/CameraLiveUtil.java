/*
 * Process-wide registry of CameraLive pollers keyed by camera id, created lazily on the first
 * getInstance call. Adding a poller whose id is already present replaces the earlier entry in the
 * map without stopping it.
 */
package com.teltedor.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CameraLiveUtil {

    Map<String, CameraLive> cameraLiveMap = new HashMap<>();
    public static CameraLiveUtil cameraLiveUtil = null;

    public static CameraLiveUtil getInstance(){
        if (cameraLiveUtil == null){
            cameraLiveUtil = new CameraLiveUtil();
        }
        return cameraLiveUtil;
    }


    /**
     * Stops every registered poller but keeps the entries, so getLive still finds them afterwards.
     */
    public void stopLive(){

        if (cameraLiveMap == null ){
            return;
        }
        Set<String> keySet = cameraLiveMap.keySet();

        for (String key : keySet) {
            CameraLive cameraLive = cameraLiveMap.get(key);
            cameraLive.stopLive();
        }
    }

    /**
     * Stops every poller first, then removes all entries.
     */
    public void clearMap() {
        stopLive();
        cameraLiveMap.clear();
    }

    public void addLive(CameraLive cameraLive){
        cameraLiveMap.put(cameraLive.cameraId, cameraLive);
    }


    /**
     * Returns null for an id that was never added or was removed by clearMap.
     */
    public CameraLive getLive(String cameraId) {
        return cameraLiveMap.get(cameraId);
    }
}
