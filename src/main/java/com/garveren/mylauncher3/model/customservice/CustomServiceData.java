package com.garveren.mylauncher3.model.customservice;

import java.util.List;

/**
 * Root of the custom-service data, from the custom_service_urls server or the bundled asset.
 */
public class CustomServiceData {
    private List<Datas> datas;

    public List<Datas> getDatas() {
        return datas;
    }
}
