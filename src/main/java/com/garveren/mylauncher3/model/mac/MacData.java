package com.garveren.mylauncher3.model.mac;

import java.util.List;

/**
 * Root of the MAC restriction list, decrypted from the mac_url server.
 */
public class MacData {
    private List<Datas> datas;

    public List<Datas> getDatas() {
        return datas;
    }
}
