package com.garveren.mylauncher3.model.advertisement;

import java.util.List;

/**
 * Root of the marquee advertisement data, decrypted from the advertisement_urls server.
 */
public class AdvtisementData {
    private List<Datas> datas;

    public List<Datas> getDatas() {
        return datas;
    }
}
